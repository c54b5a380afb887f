/*
 * Holds a custom permission name as a constant, laid out like android.Manifest.permission.
 */
package com.mirevio.mame;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.example.mame.openadsdk.permission.TT_PANGOLIN";
    }
}
