/*
 * Keeps one int in a private preferences file, written by setIndex and read by getIndex.
 */
package com.quavitix.DownloadWallpaperHd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The photo position that Gallery157225_Content showed last.
 */
public final class ContentIndexStore {
    private static final String PREFERENCES = "content_index";
    private static final String KEY_INDEX = "index";

    private ContentIndexStore() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the position last stored, -1 when none
     */
    public static int getIndex(Context context) {
        // Photo positions start at 0, so -1 cannot be mistaken for a stored one.
        return preferences(context).getInt(KEY_INDEX, -1);
    }

    public static void setIndex(Context context, int index) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getIndex straight after sees the new value.
        preferences(context).edit().putInt(KEY_INDEX, index).apply();
    }
}
