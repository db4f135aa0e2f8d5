package com.dalderel.app;

import android.app.Application;
import android.content.SharedPreferences;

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

    private SharedPreferences getSettings() {
        return getSharedPreferences("app", MODE_PRIVATE);
    }

    public boolean isDownloadEnabled() {
        return getSettings().getBoolean("download_required", true);
    }

    public void setDownloadRequired(boolean required) {
        getSettings().edit().putBoolean("download_required", required).apply();
    }
}
