/*
 * Shows custom-layout toasts centred on screen, posting the work to a main-looper Handler so
 * callers on any thread can use it. The Object overloads turn their input into text and end at
 * msg(String). msg(String) skips missing text and uses the long duration; msg0 does the same with
 * the short one.
 */
package com.garteza.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteza.app.Application;
import com.mirevio.mame.R;

public class T {
    private static int toast_layout_resource = R.layout.toast_msg_bg;
    private static int toast_text_id = com.xzx.fc.R.id.text;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void msg(Object... objs) {
        StringBuilder sb = new StringBuilder();
        for(Object o : objs) {
            sb.append(o);
        }
        // A StringBuilder selects the Object overload, which converts it to a String. A call with
        // no arguments yields empty text and no toast.
        msg(sb);
    }
    public static void msg(Object obj) {
        L.i("APP Toast msg>>> ", obj);
        msg(String.valueOf(obj));
    }

    public static void msg(String msg) {
        L.e("APP Toast >>> ", msg);
        // Null, empty and "null" show nothing, so msg((Object) null) stops here after
        // String.valueOf.
        if (O.iN(msg)) return;
        handler.post(() -> {
            Application context = A.getApp();
            android.widget.Toast toast = new android.widget.Toast(context);
            // The layout is inflated without a parent, and its text view is found by a static id
            // that msg and msg0 share.
            View toastview = LayoutInflater.from(context).inflate(toast_layout_resource, null);
            toast.setView(toastview);
            TextView textView = toastview.findViewById(toast_text_id);
            textView.setText(msg);
            toast.setDuration(android.widget.Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void msg0(String msg) {
        L.e("APP Toast >>> ", msg);
        if (O.iN(msg)) return;
        handler.post(() -> {
            Application context = A.getApp();
            android.widget.Toast toast = new android.widget.Toast(context);
            View toastview = LayoutInflater.from(context).inflate(toast_layout_resource, null);
            toast.setView(toastview);
            TextView textView = toastview.findViewById(toast_text_id);
            textView.setText(msg);
            toast.setDuration(android.widget.Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
