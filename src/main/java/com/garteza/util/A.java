/*
 * Keeps one process-wide Application reference and routes package, permission, resource, activity
 * and UI-thread helpers through it. The reference comes from init, where the first non-null call
 * wins, or, when nothing is stored yet, from getApp reading it by reflection from
 * android.app.ActivityThread and caching it. Most helpers call getApp first, so they throw
 * NullPointerException when no application can be found. runOnUiThread does not need the
 * application and only uses a Handler on the main looper.
 */
package com.garteza.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.garteza.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <pre>
 *     desc  : 程序相关工具类
 * </pre>
 */
public class A {

    /**
     * Written only by init while still null, and read on every getApp call.
     */
    private static Application sApplication;
    /**
     * Bound to the main looper, so runOnUiThread posts to the UI thread whichever thread loads
     * this class.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private A() {
        // Throws even when reached through reflection, so the class can only be used through its
        // static members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The application context must be com.garteza.app.Application, or this cast throws
        // ClassCastException.
        init((Application) context.getApplicationContext());
    }

    /**
     * 初始化工具类
     *
     * @param app 应用
     */
    public static void init(Application app) {
        // A second init with another Application leaves the first in place. Passing null leaves
        // the field null, so getApp falls back to the reflective lookup.
        if (sApplication == null) {
            sApplication = app;
        }
    }

    /**
     * 获取Application
     *
     * @return Application
     */
    public static Application getApp() {

        // Fast path once init or an earlier lookup has stored the application.
        if (sApplication != null) return sApplication;

        try {
            // Calls the static currentActivityThread, then getApplication on its result, to reach
            // the running process's Application.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method thread = activityThread.getMethod("currentActivityThread");
            Object thisThread = thread.invoke(null);
            Method app = activityThread.getMethod("getApplication");
            Object application = app.invoke(thisThread);
            // A null result is not cached, so a later call runs the lookup again.
            if (application == null)
                throw new NullPointerException("u should com.init first");
            // Caches through init so later calls take the fast path. The cast throws
            // ClassCastException if the running Application is not com.garteza.app.Application.
            init((Application) application);
            return sApplication;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reflection failures are printed and then reported the same way as a missing application.
        throw new NullPointerException("u should com.init first");
    }


    /**
     * Matches android.os.Process.myPid against the running app processes and returns that entry's
     * name. The loop has no upper bound, so the caller blocks, sleeping 100 ms between passes,
     * until the check on the name lets it return.
     */
    public static final String getProcessName() {
        final ActivityManager manager = (ActivityManager) A.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;

        // Retry until the current process shows up in the running process list
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo pi : list) {
                if (pi.pid == android.os.Process.myPid()) {
                    processName = pi.processName;
                    break;
                }
            }
            if (!O.iE(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt is printed and swallowed, so the retry loop keeps going.
                e.printStackTrace();
            }
        }
    }

    /**
     * True for null, empty and all-whitespace strings; for example " \t" gives true and " a" gives
     * false.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 应用的版本名称
     */
    public static String getAppVersionName(String packageName) {
        // A blank name gives "" without touching the package manager.
        if (isSpace(packageName)) return "";
        try {
            PackageManager pm = getApp().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // Flags 0 request no extra package data. An unknown package throws
            // NameNotFoundException, which is caught below and also gives "".
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void startActivity(Intent intent) {
        getApp().startActivity(intent);
    }

    public static String getPackageName() {
        return getApp().getPackageName();
    }

    public static String getVersionName() {
        // Version name of this app's own package.
        return getAppVersionName(getPackageName());
    }

    public static PackageManager getPackageManager() {
        return getApp().getPackageManager();
    }

    public static int checkCallingOrSelfPermission(String per) {
        return getApp().checkCallingOrSelfPermission(per);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getApp(), id);
    }

    public static ColorDrawable getColorDrawable(int id) {
        // Resolves the colour through Resources.getColor without a theme, unlike getColor above,
        // which goes through ContextCompat.
        return new ColorDrawable(getApp().getResources().getColor(id));
    }

    public static Drawable getDrawable(int resId) {
        return getApp().getResources().getDrawable(resId);
    }

    public static String getStringById(int id) {
        return getApp().getResources().getString(id);
    }

    /**
     * Both colour ids are resources that go through getColor.
     */
    public static Drawable getDrawable(int strokeWidth, int cornerRadius, int strokeColorId, int fillColorId) {
        // GradientDrawable defaults to a rectangle and uses the sizes as pixels; for example (2,
        // 8, strokeId, fillId) gives 8 px corners and a 2 px stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getColor(fillColorId));
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, getColor(strokeColorId));
        return drawable;
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears. A chain with no
     * Activity, such as the Application's, ends in null.
     */
    public static Activity getActivityFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static Activity getTopActivity(){
        // Called only for its side effect: it makes sure the application is stored, or throws,
        // before the top activity is read.
        getApp();
        return Application.getTopActivity();
    }

    /**
     * Looks a resource id up by name and type in this app's package. getIdentifier returns 0 when
     * nothing matches, so callers of the wrappers below must treat 0 as not found.
     */
    public static int getRes(String name, String type) {
        return getApp().getResources().getIdentifier(name, type, getPackageName());
    }

    public static int getId(String s) {
       return getRes(s, "id");
    }
    public static int getDrawableIdByString(String s) {
        return getRes(s, "drawable");
    }

    public static int getLayout(String s) {
        return getRes(s, "layout");
    }

    /**
     * Looks in the mipmap type and returns an id, not a Bitmap.
     */
    public static int getBitmap(String s) {
        return getRes(s, "mipmap");
    }
    public static int getColorId(String s) {
        return getRes(s, "color");
    }

    /**
     * Returns the id of a string resource, not its text; getStringById gives the text.
     */
    public static int getString(String s) {
        return getRes(s, "string");
    }

    public static void runOnUiThread(Runnable r) {
        // Always queues r on the main thread, even when the caller is already on it, so r runs
        // later rather than inline.
        handler.post(r);
    }
}
