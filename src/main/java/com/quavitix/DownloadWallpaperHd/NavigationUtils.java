/*
 * Starts the intent from the given activity as it is, adding no flags and catching nothing.
 */
package com.quavitix.DownloadWallpaperHd;

import android.app.Activity;
import android.content.Intent;

public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
