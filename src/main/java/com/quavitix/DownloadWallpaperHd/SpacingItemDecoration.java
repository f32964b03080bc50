/*
 * Converts a dp spacing to pixels once and applies it as equal offsets around every entry.
 */
package com.quavitix.DownloadWallpaperHd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the given spacing on each side of every entry, so that neighbours stand the whole
 * spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float dp) {
        // At 4 dp and density 2.0 this gives 8 px / 2 = 4 px per side. Rounding happens after
        // halving, so 3 dp at density 1.5 gives 2 px per side and neighbours 4 px apart.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
