/*
 * Serves files bundled in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset name. Both open methods return an AssetFileDescriptor from the
 * AssetManager captured in onCreate, and turn any IOException into a FileNotFoundException with a
 * localized message. query answers with a single-row cursor describing the asset, and getType
 * reports image/jpeg for every URI. insert, delete and update change nothing and return null or 0.
 */
package com.quavitix.DownloadWallpaperHd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Captured once in onCreate and shared by both open methods and query.
     */
    private AssetManager assetManager;

    /**
     * Builds the exception text from a string resource with the URI as its format argument, using
     * the application-wide context rather than the provider's own.
     */
    private static String errorMessage(Uri uri) {
        return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null for every URI; data is served only through openAssetFile and
        // openTypedAssetFile.
        return null;
    }

    /**
     * Ignores the MIME filter and options, and resolves the URI exactly as openAssetFile does.
     */
    @NonNull
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Dropping the first character turns a path such as /Gallery157225/x/photo.jpg into the
        // asset name Gallery157225/x/photo.jpg.
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            // openFd only works for assets stored uncompressed in the package, so a compressed or
            // missing asset throws IOException and is reported as FileNotFoundException.
            return assetManager.openFd(filename);
        } catch (IOException ex) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    /**
     * The mode argument is not checked, so the asset is opened the same way whatever access is
     * requested.
     */
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assetManager.openFd(filename);
        } catch (IOException ex) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Size stays 0 when the asset cannot be opened, and that selects the shorter column set
        // below.
        long size = 0;
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(filename);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once; a failed close does not change the size already read.
                        afd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }
        // Columns and values are parallel arrays. With a size of 12345 the row is name, 12345,
        // image/jpeg, name; with 0 the SIZE column is left out. The projection, selection and sort
        // arguments are never consulted.
        String[] cols = size != 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
        } : new String[]{
                OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
        };
        // The last path segment serves as both display name and DATA value, and the MIME type is
        // fixed rather than read from the asset.
        Object resultCols[] = size != 0 ? new Object[]{
                uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
        };
        MatrixCursor cursor = new MatrixCursor(cols);

        cursor.addRow(resultCols);
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Same fixed type for every URI, matching the MIME_TYPE column that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
