/*
 * Walks Set as wallpaper through its paths. With permission, the photo is copied to a public
 * Pictures subfolder, registered in MediaStore and offered through an ACTION_ATTACH_DATA chooser.
 * A rationale dialog, a refusal, a device with no app for that chooser and an unreadable asset
 * each get their own test. Results are read from Robolectric's shadows: started activities,
 * permission requests, insert statements, the wallpaper bitmap and toasts. Menu group 1 is Set as
 * wallpaper, as GalleryTest shows.
 */
package com.quavitix.DownloadWallpaperHd;

import static com.quavitix.DownloadWallpaperHd.GalleryTest.choose;
import static com.quavitix.DownloadWallpaperHd.GalleryTest.startGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static File savedCopy(String name) {
        // The copies live in a fixed subfolder of public Pictures; the name picks which copy.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Download Wallpaper HD/" + name);
    }

    private static byte[] asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery157225/gallery_817638_627311_157225/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The intent handed to the ACTION_ATTACH_DATA chooser that the gallery started last. */
    private static Intent attachData(Gallery157225 gallery) {
        // getNextStartedActivity also consumes the recorded intent, so the next call sees the
        // following one.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void setAsWallpaperCopiesPhotoAndOffersItsMediaStoreUri() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Gallery157225 gallery = startGallery();

        choose(gallery, 0, 1);
        Intent attach = attachData(gallery);
        // The attached data is a MediaStore URI, not a file or provider one.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), attach.getData().getAuthority());
        assertArrayEquals(asset("photo_red.jpg"), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
        // The first recorded insert stores the copy's absolute path in the DATA column.
        assertEquals(savedCopy("wallpaper.jpg").getAbsolutePath(), shadowOf(gallery.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // A second copy does not overwrite the first: here the green photo is written as
        // wallpaper1.jpg.
        choose(gallery, 1, 1);
        attachData(gallery);
        assertArrayEquals(asset("photo_green.jpg"), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void grantAfterRationaleGoesOnToSetAsWallpaper() {
        // With a rationale due, the gallery shows its own dialog and requests nothing until the
        // positive button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery157225 gallery = startGallery();

        choose(gallery, 2, 1);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);

        // Granting first makes the shadow's permission state agree with the result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the interrupted action resumes by itself: the chooser opens and the copy
        // exists.
        attachData(gallery);
        assertTrue(savedCopy("wallpaper.jpg").exists());
    }

    @Test
    public void refusedPermissionDoesNothing() {
        Gallery157225 gallery = startGallery();

        // Without permission or a rationale, the request goes straight to the system.
        choose(gallery, 0, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing and writes no file.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(!savedCopy("wallpaper.jpg").exists());
    }

    @Test
    public void withoutAttachDataAppWallpaperIsSetFromAsset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // checkActivities makes startActivity throw when no activity resolves the intent. Here
        // that hits the ATTACH_DATA chooser and sends the gallery down its WallpaperManager path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery157225 gallery = startGallery();

        choose(gallery, 0, 1);
        // The system wallpaper holds a bitmap, but no success toast has been shown yet.
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0, ShadowToast.shownToastCount());
        // The toast waits for ACTION_WALLPAPER_CHANGED; idling delivers the broadcast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // Only the change that the gallery started is reported.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A gallery whose photo list, once set, names an asset that is not there. */
    public static class MissingPhotoGallery extends Gallery157225 {
        Resources missingPhoto;

        @Override
        public Resources getResources() {
            // Null until the test sets it, so setup runs with the real resources and the grid
            // builds normally.
            return missingPhoto != null ? missingPhoto : super.getResources();
        }
    }

    @Test
    public void unreadableAssetShowsFailure() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Built without an intent, as only the menu handler is exercised.
        MissingPhotoGallery gallery = Robolectric.buildActivity(MissingPhotoGallery.class).setup().get();
        Resources resources = gallery.getResources();
        // Same assets, metrics and configuration, but every string array becomes one missing file
        // name.
        gallery.missingPhoto = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return new String[]{"missing.jpg"};
            }
        };

        // Group 1 selects Set as wallpaper. Id 0 matches the only entry, as the share item for
        // entry 2 carries id 2 in GalleryTest.
        RoboMenuItem setAsWallpaper = new RoboMenuItem(0);
        setAsWallpaper.setGroupId(1);
        // Calls the handler directly rather than through the grid, whose entries were built from
        // the real list.
        gallery.onContextItemSelected(setAsWallpaper);
        // The asset cannot be read, so failure is toasted at once. A later change broadcast adds
        // no success toast, leaving the count at 1.
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
