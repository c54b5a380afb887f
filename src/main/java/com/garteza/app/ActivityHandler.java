/*
 * A Handler bound to an Activity that silently drops every message once that activity is
 * finishing, while a null activity lets all messages through.
 */
package com.garteza.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class ActivityHandler extends Handler {

    private Activity activity;

    public ActivityHandler(Activity activity){
        super();
        this.activity = activity;
    }

    public ActivityHandler(Activity activity, Callback callback){
        super(callback);
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The check runs at delivery time, so messages queued earlier are still discarded if the
        // activity began finishing since.
        if(activity == null || !activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
