/*
 * Binds one view to one asset path at request time, so the later delivery can check that pairing.
 */
package com.quavitix.DownloadWallpaperHd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded image to its view, but only while the view's tag still names that file: a
 * recycled view may wait for another file by then.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String file;

    public ImageLoadCallback(ImageView view, String file) {
        this.view = view;
        this.file = file;
    }

    public void onImageLoaded(BitmapDrawable image) {
        // Comparing with file.equals keeps a null tag from matching; Gallery157225_Content leaves
        // a null tag once a cached image is shown.
        if (file.equals(view.getTag())) {
            view.setImageDrawable(image);
        }
    }
}
