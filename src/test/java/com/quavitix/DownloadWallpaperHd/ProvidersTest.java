/*
 * Checks the two content providers behind sharing and setting wallpapers. FileAssetProvider is
 * queried and read through the ContentResolver for an asset photo and for a missing one, and it
 * must refuse writes. FileProviderWrapper is checked on the copy that Set as wallpaper leaves in
 * the public Pictures folder. The gallery helpers come from GalleryTest, and expected bytes are
 * read straight from the source rather than through a provider.
 */
package com.quavitix.DownloadWallpaperHd;

import static com.quavitix.DownloadWallpaperHd.GalleryTest.choose;
import static com.quavitix.DownloadWallpaperHd.GalleryTest.startGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private static final String PHOTO = "Gallery157225/gallery_817638_627311_157225/photo_green.jpg";
    /**
     * The provider's authority followed by the asset path, the form the share intent carries.
     */
    private static final Uri PHOTO_URI =
            Uri.parse("content://com.quavitix.DownloadWallpaperHd.provider.FileAssetProvider/" + PHOTO);

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when reading fails, and readAllBytes reads to
        // the end.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void sharedUriReadsPhotoThroughAssetProvider() throws IOException {
        byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));

        // The query answers the OpenableColumns plus mime_type, and the size must equal the
        // asset's byte count.
        try (Cursor cursor = resolver().query(PHOTO_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver().getType(PHOTO_URI));
        assertArrayEquals(photo, read(resolver().openInputStream(PHOTO_URI)));
        try (AssetFileDescriptor typed = resolver().openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null)) {
            assertArrayEquals(photo, read(typed.createInputStream()));
        }
    }

    @Test
    public void missingAssetFailsAndWritesChangeNothing() throws IOException {
        Uri missing = Uri.parse("content://com.quavitix.DownloadWallpaperHd.provider.FileAssetProvider/none.jpg");
        try {
            resolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // The exact message is part of the check, with the full URI at its end.
            assertEquals("Unable to open file " + missing, expected.getMessage());
        }
        try {
            resolver().openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException expected) {
            assertEquals("Unable to open file " + missing, expected.getMessage());
        }
        try (Cursor cursor = resolver().query(missing, null, null, null, null)) {
            // Metadata for a missing asset still gives a row: the name comes from the URI's last
            // segment, and the size column is left out.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }

        ContentValues values = new ContentValues();
        values.put(OpenableColumns.DISPLAY_NAME, "x.jpg");
        // Writes are refused: insert gives null, update and delete count 0, and the asset still
        // reads as before.
        assertNull(resolver().insert(PHOTO_URI, values));
        assertEquals(0, resolver().update(PHOTO_URI, values, null, null));
        assertEquals(0, resolver().delete(PHOTO_URI, null, null));
        assertArrayEquals(read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO)),
                read(resolver().openInputStream(PHOTO_URI)));
    }

    @Test
    public void fileProviderServesCopiedWallpaper() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // On a device the public Pictures folder lies in external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // Copying into public Pictures needs write permission; without it, the gallery asks first,
        // as WallpaperTest shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 1, group 1 runs Set as wallpaper on the green photo, leaving wallpaper.jpg in
        // the subfolder.
        choose(startGallery(), 1, 1);
        File copy = new File(pictures, "Download Wallpaper HD/wallpaper.jpg");

        // getUriForFile succeeds only when the provider's configured paths cover the copy's
        // folder; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.quavitix.DownloadWallpaperHd.provider.FileProviderWrapper", copy);
        assertEquals("com.quavitix.DownloadWallpaperHd.provider.FileProviderWrapper", uri.getAuthority());
        assertEquals("image/jpeg", resolver().getType(uri));
        assertArrayEquals(Files.readAllBytes(copy.toPath()), read(resolver().openInputStream(uri)));
    }
}
