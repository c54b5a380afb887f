/*
 * Splash screen that hands over to MajorActivity through one shared runnable, which sets
 * Application.adFlag unless ads are hidden, opens MajorActivity and finishes. First-time users
 * reach it through the user-note dialog; anyone who has agreed already gets it after a 5-second
 * timer.
 */
package com.mirevio.mame;

import android.app.Activity;
import android.os.Bundle;

import com.garteza.app.Application;
import com.garteza.util.JumpUtil;
import com.garteza.util.SpHelper;
import com.garteza.util.TimeUtil;
import com.mirevio.mame.view.UserNoteDialog;

public class SplashActivity extends Activity {

    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);

        // Kept in a field so onDestroy can cancel the same instance it scheduled.
        runnable = () -> {
            if (!Application.needHideAd) {
                Application.adFlag = true;
            }
            JumpUtil.toActivity(this, MajorActivity.class, null);
            finish();
        };

        //首次进入 应显示用户协议窗口
        if (!SpHelper.getSp("UserNote", "Agree", false)) {
            UserNoteDialog.Create(runnable).show(getFragmentManager(), "UserNoteDialog");
        } else {
            TimeUtil.setTimeout(runnable, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen, by back for example, cancels the timer.
        TimeUtil.clearTimeout(runnable);
        super.onDestroy();
    }
}
