/*
 * Stand-in for the ad SDK download library's cipher (no registry here serves it). The settings
 * hide their strings and no working decoder may be written, so this decodes nothing: the text
 * comes back as given.
 */
package com.ss.android.socialbase.appdownloader.utils;

public class CipherUtils {

    public static String decrypt(String text, String key) {
        return text;
    }
}
