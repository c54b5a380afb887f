/*
 * Stand-in for the ad SDK's entry point (no registry here serves the ad SDK): init succeeds at
 * once and hands the context to the download library's DownloadContext; no ad service is reached.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.ss.android.downloadlib.addownload.DownloadContext;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean initSuccess;
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        DownloadContext.setContext(context.getApplicationContext());
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
