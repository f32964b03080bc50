/*
 * Shows one photo. onCreate reads the position from the intent, stores it through
 * ContentIndexStore, builds the asset path from the photo list and asks ImageLoader for the image.
 * A cached image is shown at once; otherwise ImageLoadCallback puts it in place later, matched by
 * the path held in the view's tag. The other overrides answer AndromoActivity's questions, with
 * the parent screens named by the activity_001_classes array.
 */
package com.quavitix.DownloadWallpaperHd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * One photo of the gallery, full size, at the position given by the extra "index_position".
 */
public class Gallery157225_Content extends AndromoActivity {
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery157225_activity_title);

        // Without the extra, position 0 is shown. The position must lie within the photo array,
        // since indexing outside it throws before anything is displayed.
        int index = getIntent().getIntExtra("index_position", 0);
        ContentIndexStore.setIndex(this, index);

        String file = "Gallery157225/" + "gallery_817638_627311_157225" + "/"
                + getResources().getStringArray(R.array.Gallery157225_photo_files)[index];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before loadImage, so a callback that arrives later finds its path there.
        photo.setTag(file);
        BitmapDrawable cachedImage = ImageLoader.getInstance(this).loadImage(file, new ImageLoadCallback(photo, file));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // A cached image comes back with no callback to follow, so the tag has nothing left to
            // match.
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery157225_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_001_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
