/*
 * Reads whole asset files into UTF-8 strings through the application's AssetManager, with two
 * wrappers for fixed asset names.
 */
package com.garteza.util;

import java.io.InputStream;

public class AssetUtil {
    public static String LoadByName(String filename) {
        // Returned unchanged when opening or decoding fails, so callers get this text instead of
        // an exception.
        String str = "加载错误";
        try {
            try {
                try (InputStream in = A.getApp().getAssets().open(filename)) {
                    int length = in.available();
                    byte[] buffer = new byte[length];

                    in.read(buffer);
                    str = new String(buffer, "utf-8");
                }
            } catch (Exception e) {
                // Only the message is logged; the stack trace is dropped.
                L.e(e.getMessage());
            }
        } catch (Throwable t) {
            // any other failure falls back to the error text
        }
        return str;
    }

    public static String LoadFuWuXieYi() {
        return LoadByName("fwxy.html");
    }

    public static String LoadYinSiShenMing() {
        return LoadByName("yssm.html");
    }

}
