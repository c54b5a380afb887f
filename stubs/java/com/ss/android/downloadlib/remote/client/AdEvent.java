/*
 * Stand-in for the ad SDK download library's event (no registry here serves it).
 */
package com.ss.android.downloadlib.remote.client;

public class AdEvent {
    public String name;
    public String hostPackage;
}
