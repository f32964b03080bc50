/*
 * A single method, so an anonymous class or lambda can implement it.
 */
package com.quavitix.DownloadWallpaperHd;

/**
 * Told of a tap on a grid entry, with its adapter position.
 */
public interface PhotoClickListener {
    void openPhoto(int index);
}
