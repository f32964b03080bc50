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
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        if (manager == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 24 && !manager.isSetWallpaperAllowed()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 23 && !manager.isWallpaperSupported();
    }
}
