/*
 * Application subclass that records the activity currently in the foreground and exposes it
 * through a static accessor. onCreate stores the instance in mApp and registers lifecycle
 * callbacks. getTopActivity reads mActivity, which is set on resume and cleared on pause.
 */
package com.garteza.app;

import android.app.Activity;
import android.os.Bundle;

public class App extends android.app.Application {

    private static App mApp;

    private Activity mActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        initTopActivityHooker();
    }

    @Override
    public void onTerminate() {
        mActivity = null;
        mApp = null;
        super.onTerminate();
    }

    private void initTopActivityHooker() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused activity is the one recorded, so a pause arriving
                // after another activity resumed leaves the newer one in place.
                if (mActivity == activity) {
                    mActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static Activity getTopActivity() {
        // Returns null between a pause and the next resume; mApp is set only in onCreate and
        // nulled in onTerminate, so calling outside that window throws NullPointerException.
        return mApp.mActivity;
    }

}
