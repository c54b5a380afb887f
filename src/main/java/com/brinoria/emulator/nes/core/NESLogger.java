/*
 * Gates debug, warning and error logging and stack-trace printing behind one static switch, so
 * every call does nothing until enabled is set to true; messages go to the Android log under one
 * fixed tag.
 */
package com.brinoria.emulator.nes.core;

import android.util.Log;

public final class NESLogger {
    private static final String TAG = "nes-view";
    public static boolean enabled = false;

    public static void d(String message) {
        if (!enabled) return;
        Log.d(TAG, message);
    }

    public static void w(String message) {
        if (!enabled) return;
        Log.w(TAG, message);
    }

    public static void e(String message) {
        if (!enabled) return;
        Log.e(TAG, message);
    }

    public static void printStackTrace(Exception er) {
        if (!enabled) return;
        er.printStackTrace();
    }
}
