/*
 * Stand-in for the ad SDK download library's model of one downloaded ad (no registry here serves
 * it): the values that InstalledPackageCache reads.
 */
package com.ss.android.downloadad.api.model;

public class AdDownloadModel {
    private final String appName;
    private final String packageName;
    private final String versionName;
    private final int versionCode;
    private final long downloadFinishTime;

    public AdDownloadModel(String appName, String packageName, String versionName, int versionCode, long downloadFinishTime) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.downloadFinishTime = downloadFinishTime;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getDownloadFinishTime() {
        return downloadFinishTime;
    }
}
