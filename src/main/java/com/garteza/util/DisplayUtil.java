package com.garteza.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 屏幕尺寸与单位换算. dp2px and SCREEN_HEIGHT_PX read the system display metrics, so they need no
 * context.
 */
public class DisplayUtil {

    public static final int SCREEN_HEIGHT_PX = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 50dp at density 3 gives 150px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
