/*
 * Exposes the Application as a static singleton and keeps one download flag in private
 * preferences; getInstance() returns null until onCreate has stored this instance.
 */
package com.dalderel.app;

import android.app.Application;

public class DalderelApp extends Application {

    private static DalderelApp instance;

    public static DalderelApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isDownloadEnabled() {
        // Defaults to true, so a fresh install reports a download as needed.
        return getSharedPreferences("app", MODE_PRIVATE).getBoolean("download_required", true);
    }

    public void setDownloadRequired(boolean required) {
        getSharedPreferences("app", MODE_PRIVATE).edit().putBoolean("download_required", required).apply();
    }
}
