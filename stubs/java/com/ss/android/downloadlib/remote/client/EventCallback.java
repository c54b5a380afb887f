/*
 * Stand-in for the ad SDK download library's event callback (no registry here serves it). Nothing
 * in the app calls it back, so it has no members.
 */
package com.ss.android.downloadlib.remote.client;

public interface EventCallback {
}
