/*
 * Gives fixed answers about how a wallpaper is set: useChooser is always true and hasFallback
 * always false. showFallback opens the ACTION_SET_WALLPAPER picker.
 */
package com.quavitix.DownloadWallpaperHd;

import android.app.Activity;
import android.content.Intent;

/**
 * How the wallpaper is set: through an ACTION_ATTACH_DATA chooser, and where no app takes it,
 * straight through WallpaperManager, as no other fallback is offered.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    public static boolean useChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // The null title leaves the chooser's default heading.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
