package android.app.wallpaper;

/**
 * Test stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its method signatures but that the SDK 35 android-all jar lacks: without it, WallpaperManager
 * cannot load under Robolectric. Nothing uses it.
 */
public final class WallpaperDescription {
}
