/*
 * Stand-in for the ad SDK download library's package lookup (no registry here serves it).
 */
package com.ss.android.downloadlib.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadContext;

public class PackageInfoUtils {

    /**
     * The installed package named by the ad, or null when the ad names none or it isn't installed.
     */
    public static PackageInfo getPackageInfo(AdDownloadModel ad) {
        if (ad == null || TextUtils.isEmpty(ad.getPackageName())) {
            return null;
        }
        try {
            return DownloadContext.getContext().getPackageManager().getPackageInfo(ad.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
