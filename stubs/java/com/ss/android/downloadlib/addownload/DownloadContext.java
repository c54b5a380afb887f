/*
 * Stand-in for the ad SDK download library's context holder (no registry here serves it): the ad
 * SDK stand-in's init hands it the context, and the settings JSON is empty until something sets it.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import org.json.JSONObject;

public class DownloadContext {

    private static Context context;
    private static JSONObject config = new JSONObject();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DownloadContext.context = context;
    }

    public static JSONObject getConfig() {
        return config;
    }

    public static void setConfig(JSONObject config) {
        DownloadContext.config = config;
    }
}
