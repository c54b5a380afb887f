/*
 * Stand-in for the ad SDK's constants (no registry here serves the ad SDK).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
