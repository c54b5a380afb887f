package com.garteza.util;

import android.util.Log;

/**
 * 日志工具类: every call joins its parts with no separator into one message, so
 * L.i("code = ", 3) logs "code = 3" and a null part adds the text "null".
 */
public class L {
    private static final String TAG = "garteza";

    public static void w(Object... objs) {
        Log.w(TAG, join(objs));
    }

    public static void i(Object... objs) {
        Log.i(TAG, join(objs));
    }

    public static void e(Object... objs) {
        Log.e(TAG, join(objs));
    }

    public static void d(Object... objs) {
        Log.d(TAG, join(objs));
    }

    private static String join(Object... objs) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objs) {
            sb.append(o);
        }
        return sb.toString();
    }
}
