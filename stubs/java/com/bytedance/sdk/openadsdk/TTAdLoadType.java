/*
 * Stand-in for the ad SDK's load types (no registry here serves the ad SDK).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
