/*
 * Initializes the advertising SDK once per process. Init passes a fixed configuration and a
 * callback that only logs the outcome, then asks the ad manager to request any permissions it
 * needs. A static flag makes every later call do nothing.
 */
package com.mirevio.mame.toutiao;

import android.content.Context;

import com.garteza.util.L;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TouTiaoAd {

    /**
     * Set after the first Init call whether or not the SDK callback later reports success or
     * failure.
     */
    private static boolean sInit = false;

    public static void Init(Context context){
        if (!sInit){
            TTAdSdk.init(context, buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    L.i("success: ", TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int code, String msg) {
                    L.i("fail:  code = ", code, " msg = ", msg);
                }
            });

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // 申请所需权限
            ttAdManager.requestPermissionIfNecessary(context);

            sInit = true;
        }
    }

    /**
     * Asynchronous initialization is enabled here, so Init's success or fail callback can fire
     * after Init has already returned.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView
                .appName("MAME模拟器_android")
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //开启调试日志
                .asyncInit(true) //异步初始化SDK
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .needClearTaskReset()
                .build();
    }

}
