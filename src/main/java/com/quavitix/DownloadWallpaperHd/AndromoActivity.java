/*
 * Sets up each screen in a fixed order: the subclass's layout first, then the action bar, which
 * isToolbarEnabled shows or hides. Up is enabled only when a parent class can be loaded.
 * NavigationHelper turns the names from getParentClassNamesArray into a class. onCreate uses that
 * lookup to decide on Up, and onOptionsItemSelected uses it again to start the parent. Subclasses
 * supply the layout, the flags and the parent names.
 */
package com.quavitix.DownloadWallpaperHd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the content, shows the action bar with Up where a parent
 * screen can be reached, and takes Up to that parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Finds the parent screen among the classes that getParentClassNamesArray names.
     */
    public static class NavigationHelper {
        /**
         * The first name that Class.forName can load wins, and names that fail to load are
         * skipped. An empty array, or one with no loadable name, gives null.
         */
        Class<?> findParentClass(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException ignored) {
                }
            }
            return null;
        }

        public boolean isParentReachable(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's layout is in place before the action bar is looked up and configured
        // below.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = new NavigationHelper().findParentClass(this);
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                // CLEAR_TOP brings an existing instance of the parent forward and drops the
                // screens above it, and finish removes this one, so Up does not stack a second
                // copy. With no loadable parent, the home item falls through to super.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Called where a deferred ad slot may be filled; nothing to do here.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
