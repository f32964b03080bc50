/*
 * Asks WallpaperManager, through the application context, whether wallpapers can be set on this
 * device.
 */
package com.quavitix.DownloadWallpaperHd;

import android.app.WallpaperManager;
import android.os.Build;

public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * @return true where the device has no wallpaper support or does not allow setting it
     */
    public static boolean isUnavailable() {
        // Needs AndromoApplication.onCreate to have run, as the context comes from its static
        // field.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        if (manager == null) {
            return true;
        }
        // Each check runs only on releases that have its method: isSetWallpaperAllowed from N,
        // isWallpaperSupported from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }
}
