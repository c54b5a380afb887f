package com.garteza.util;

/**
 * Nothing here switches threads, unlike T. Toasts use the application context rather than any
 * activity.
 */
public class Toast {
    /**
     * Show a toast using {@link android.widget.Toast#makeText(android.content.Context, CharSequence, int)}
     * and show with {@link android.widget.Toast#show()}.
     *
     * @param msg      The message.
     * @param duration The duration.
     * @param gravity  The gravity.
     * @see android.widget.Toast#setGravity(int, int, int)
     */
    public static void show(CharSequence msg, int duration, int gravity) {
        final android.widget.Toast toast = android.widget.Toast.makeText(A.getApp(), msg, duration);
        // Zero offsets place the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Show a toast using {@link android.widget.Toast#makeText(android.content.Context, CharSequence, int)}
     * and show with {@link android.widget.Toast#show()}.
     *
     * @param msg The message.
     * @see android.widget.Toast#show()
     */
    public static void show(CharSequence msg) {
        android.widget.Toast.makeText(A.getApp(), msg, android.widget.Toast.LENGTH_LONG).show();
    }

    /**
     * Show a toast using {@link android.widget.Toast#makeText(android.content.Context, int, int)}
     * and show with {@link android.widget.Toast#show()}.
     *
     * @param id The id.
     * @see android.widget.Toast#show()
     */
    public static void show(int id) {
        android.widget.Toast.makeText(A.getApp(), id, android.widget.Toast.LENGTH_LONG).show();
    }
}
