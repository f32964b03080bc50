/*
 * Support-library FileProvider subclass that adds no behaviour of its own.
 */
package com.quavitix.DownloadWallpaperHd;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
