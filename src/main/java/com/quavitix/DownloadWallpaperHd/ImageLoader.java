/*
 * Decodes asset images on one background thread and keeps the results in an LruCache sized to an
 * eighth of the heap. loadImage answers from the cache at once. On a miss it queues a decode,
 * stores the result and posts it to the callback on the main thread, so views are touched only
 * there. One instance serves the whole app and holds the application's resources, not the calling
 * activity's.
 */
package com.quavitix.DownloadWallpaperHd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the assets off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        resources = context.getApplicationContext().getResources();
        // An eighth of the heap, counted in KB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * @return the cached image; else null, and the asset is decoded in the background and handed
     * to the callback on the main thread
     */
    public BitmapDrawable loadImage(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Tasks run one at a time in request order. A path asked for again before its decode
        // finishes is decoded again, as the cache holds only finished images.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable image = decode(assetPath);
                // A failed decode caches nothing and never calls back, so the view keeps what it
                // showed and the next request for that path tries again.
                if (image == null) {
                    return;
                }
                cache.put(assetPath, image);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(image);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        InputStream stream = null;
        try {
            stream = resources.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream gives null for data it cannot decode, which is passed on like a missing
            // asset.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
