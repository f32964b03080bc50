/*
 * Stores the application context in a static field on creation, so code without an activity can
 * reach resources and system services. getAppContext returns null until onCreate has run.
 */
package com.quavitix.DownloadWallpaperHd;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context for code that has none at hand, such as
 * FileAssetProvider's error message and WallpaperSupport.
 */
public class AndromoApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
