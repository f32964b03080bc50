/*
 * Drives the gallery under Robolectric from the launcher intent. It checks the title, grid and
 * thumbnails, opens a photo and returns with Up, and reads the long-press menu and its share
 * intent. The static helpers startGallery, awaitImage, longPress and choose are shared with
 * ProvidersTest and WallpaperTest, so a change to them reaches those tests too. Grid positions 0,
 * 1 and 2 hold photo_red, photo_green and photo_blue. In the menu, group 1 is Set as wallpaper and
 * group 3 is Share.
 */
package com.quavitix.DownloadWallpaperHd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Starts the gallery from the launcher's intent, as the launcher would. */
    static Gallery157225 startGallery() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest makes Gallery157225 the launcher activity, then builds it with
        // that same intent. setup runs it through create, start, resume and visible.
        assertEquals(Gallery157225.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery157225.class, launch).setup().get();
    }

    /** Lets the image loader's background decoding reach the main thread, up to five seconds. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // ImageLoader decodes on its own thread and posts the result to the main looper, which
        // runs only when idled. Each turn therefore sleeps, then idles: 500 turns of 10 ms give
        // the five seconds.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    /** Long-presses grid entry {@code position} and returns the context menu's list. */
    static ListView longPress(Gallery157225 gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertTrue(recycler.getChildAt(position).performLongClick());
        // The context menu appears as an AlertDialog whose list holds the MenuItem entries.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Picks the context menu item of {@code group} for grid entry {@code position}. */
    static void choose(Gallery157225 gallery, int position, int group) {
        ListView menu = longPress(gallery, position);
        for (int i = 0; i < menu.getCount(); i++) {
            // Items are matched by group, not by title or place; a missing group fails the test.
            if (((MenuItem) menu.getAdapter().getItem(i)).getGroupId() == group) {
                // Idling lets the gallery's handling of the choice run before the caller checks
                // its results.
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    @Test
    public void launcherStartsGalleryWithTitleAndThumbnails() throws InterruptedException {
        Gallery157225 gallery = startGallery();

        assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle());
        assertTrue(gallery.getSupportActionBar().isShowing());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // 320 px wide: 106 px rounds up to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] photos = gallery.getResources().getStringArray(R.array.Gallery157225_photo_files);
        // Every photo must be laid out at once, so the whole list fits the test screen.
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            awaitImage(thumbnail);
        }
    }

    @Test
    public void tapOpensPhotoAndUpReturns() throws InterruptedException {
        Gallery157225 gallery = startGallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Position 1 is the green photo. The click only records an intent for
        // Gallery157225_Content, which the test then builds itself from that intent.
        recycler.getChildAt(1).performClick();

        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery157225_Content.class.getName(), open.getComponent().getClassName());
        Gallery157225_Content content = Robolectric.buildActivity(Gallery157225_Content.class, open).setup().get();
        assertEquals("Wallpapers", content.getSupportActionBar().getTitle());
        ImageView photo = content.findViewById(R.id.photo);
        awaitImage(photo);
        int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(48, 48);
        // A strong green channel with weak red and blue confirms that position 1 led to the green
        // file.
        assertTrue("photo 1 is the green one", Color.green(pixel) > 120 && Color.red(pixel) < 80 && Color.blue(pixel) < 100);
        // onCreate stored the position it showed.
        assertEquals(1, ContentIndexStore.getIndex(content));

        // The home item finds Gallery157225 through activity_001_classes, starts it and finishes
        // the photo screen.
        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery157225.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ListView menu = longPress(startGallery(), 2);

        // Exactly two entries: Set as wallpaper in group 1 and Share in group 3, whose item id
        // equals the pressed position 2.
        assertEquals(2, menu.getCount());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals("Share", share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void shareSendsProviderUriOfPhoto() {
        Gallery157225 gallery = startGallery();
        // Position 2, group 3: share the blue photo.
        choose(gallery, 2, 3);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is a FileAssetProvider URI naming the asset path itself, which ProvidersTest
        // shows is read straight from the assets.
        assertEquals(Uri.parse("content://com.quavitix.DownloadWallpaperHd.provider.FileAssetProvider/"
                        + "Gallery157225/gallery_817638_627311_157225/photo_blue.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
