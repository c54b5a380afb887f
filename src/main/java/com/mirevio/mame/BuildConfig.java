package com.mirevio.mame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.mirevio.mame";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.0.6";

    public static final boolean MireVio = true && BuildConfig.DEBUG;
    public static final boolean UserInstructions = true && (BuildConfig.DEBUG || BuildConfig.MireVio == false);

    public static final boolean Rich = false && BuildConfig.MireVio;
    public static final boolean LackPermissionFinish = true && BuildConfig.MireVio;
    public static final boolean HideAd = false && BuildConfig.MireVio;
    public static final boolean HideDownload = true && BuildConfig.MireVio;

    public static final String PULISH_DATE = "2023-5-17";
}
