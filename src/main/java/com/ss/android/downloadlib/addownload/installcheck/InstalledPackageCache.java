/*
 * Keeps a process-wide, oldest-first list of recently installed packages, each a snapshot read
 * from the package manager when addPackage is called, and matches ad download models against it.
 * Every public lookup first runs purgeExpired, which drops records older than thirty minutes from
 * the head of the list. matchPackage looks at records stamped at or after the ad's download finish
 * time, fills one slot per kind of match, and returns the lowest filled slot paired with its
 * status code. Reads and writes of the list synchronize on the list itself.
 */
package com.ss.android.downloadlib.addownload.installcheck;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.utils.PackageInfoUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 维护一个比较小的近期已安装应用列表, 可以记录在某个时间段的安装包情况
 * 详细逻辑如下
 * 1. 记录完成安装的包名, 过期极限时间为 30 * 60 * 1000 ms, 每次访问时对过期的包名进行清理
 * 2. 在判定激活的情形的时候, 通过遍历查找有没有在时间段内, 且优先级最高的包名来判断是否正在安装中
 * 3. 可以从这个缓存中将某个包删除
 */
public class InstalledPackageCache {

    /**
     * Thirty minutes, which is 1,800,000 ms.
     */
    private static final long DEFAULT_EXPIRE_TIME = 30 * 60 * 1000L;

    /**
     * Parallel to the slots in matchPackage: index 0 is an exact app label match, 1 a label
     * containment, 2 a package name containment, 3 a similar package name, 4 an equal version name
     * and 5 an equal version code. A lower index wins when the result is built.
     */
    private static final int[] statusCodes = {
            3101,
            3102,
            3103,
            3201,
            3202,
            3203
    };

    /**
     * Records are appended at the tail, each stamped with the current time, so the head holds the
     * oldest; purgeExpired stops at the first unexpired record on that basis.
     */
    private final LinkedList<PackageRecord> records = new LinkedList<>();

    private static volatile InstalledPackageCache instance = null;

    private InstalledPackageCache() {
    }

    /**
     * Double-checked lazy creation; the volatile field makes the instance built inside the lock
     * visible to threads that skip the lock.
     */
    public static InstalledPackageCache getInstance() {
        if (instance == null) {
            synchronized (InstalledPackageCache.class) {
                if (instance == null) {
                    instance = new InstalledPackageCache();
                }
            }
        }
        return instance;
    }

    /**
     * 通过包名将一个记录加入到 records 中
     * 加入的时候对当前过期的安装包进行清理
     *
     * @param packageName 包名
     */
    public void addPackage(String packageName) {
        // The purge runs before the name check, so even an empty name clears expired records.
        purgeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Null comes back when the package is not installed or the lookup throws, and then nothing
        // is added. Adding the same name twice stores two records.
        final PackageRecord packageRecord = queryPackageRecord(packageName);
        if (packageRecord != null) {
            synchronized (records) {
                records.add(packageRecord);
            }
        }
    }

    /**
     * 删除record中的数据
     *
     * @param packageName 包名
     */
    public void removePackage(String packageName) {
        purgeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (records) {
            final Iterator<PackageRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                final PackageRecord record = iterator.next();
                // Only the first, oldest matching record is removed; any later duplicate for the
                // same name stays.
                if (packageName.equals(record.packageName)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 返回安装完成时间在广告的下载完成时间以后的安装包的记录
     *
     * @param ad 广告
     * @return 满足时间限制的第一个安装包的记录
     */
    public PackageRecord findRecordSince(com.ss.android.downloadad.api.model.AdDownloadModel ad) {
        if (ad == null) {
            return null;
        }
        purgeExpired();
        synchronized (records) {
            for (final PackageRecord packageRecord : records) {
                // The comparison is strict here, so a record stamped exactly at the download
                // finish time is not returned, while matchPackage does keep such a record. The
                // first hit is the oldest qualifying record.
                if (packageRecord.timestamp > ad.getDownloadFinishTime()) {
                    return packageRecord;
                }
            }
        }
        return null;
    }

    /**
     * 将一个广告与缓存的已安装应用进行匹配, 返回广告最有可能对应的状态值以及匹配度最高的安装包
     *
     * @param ad 广告
     * @return 返回值中的 first 是匹配到的安装包, second 是对应的状态值
     */
    public Pair<PackageRecord, Integer> matchPackage(com.ss.android.downloadad.api.model.AdDownloadModel ad) {
        if (ad == null) {
            return null;
        }
        try {
            purgeExpired();
            if (records.isEmpty()) {
                return null;
            }
            String adAppName = ad.getAppName();
            String adPackageName = ad.getPackageName();
            String adVersionName = ad.getVersionName();
            int adVersionCode = ad.getVersionCode();

            PackageInfo packageInfo = null;
            // One slot per status code; a slot keeps the record that produced that kind of match.
            PackageRecord[] records4Status = new PackageRecord[statusCodes.length];
            synchronized (records) {
                for (PackageRecord packageRecord : records) {
                    // 跳过早于下载完成时间的记录
                    if (packageRecord.timestamp < ad.getDownloadFinishTime()) {
                        continue;
                    }
                    // 按照优先级比较包的相似度
                    if (TextUtils.isEmpty(adAppName)) {
                        // Package info is looked up only when one of the ad's fields is empty, and
                        // is reused once a non-null result has been found.
                        if (packageInfo == null) {
                            packageInfo = PackageInfoUtils.getPackageInfo(ad);
                        }
                        if (packageInfo != null) {
                            try {
                                PackageManager pm = DownloadContext.getContext().getPackageManager();
                                // If the label lookup throws, adAppName stays empty and the label
                                // checks are skipped for this record.
                                adAppName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                            } catch (Throwable ignore) {
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(adAppName) && !TextUtils.isEmpty(packageRecord.appLabel)) {
                        // 应用名称相同或存在包含关系时, 放入对应的位置
                        adAppName = adAppName.toLowerCase();
                        if (adAppName.equals(packageRecord.appLabel)) {
                            records4Status[0] = packageRecord;
                            // An exact label match ends the whole scan, so slot 0 wins and later
                            // records are never examined.
                            break;
                        } else if (adAppName.contains(packageRecord.appLabel) || packageRecord.appLabel.contains(adAppName)) {
                            records4Status[1] = packageRecord;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(adPackageName)) {
                        if (packageInfo == null) {
                            packageInfo = PackageInfoUtils.getPackageInfo(ad);
                        }
                        if (packageInfo != null) {
                            adPackageName = packageInfo.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(adPackageName) && !TextUtils.isEmpty(packageRecord.packageName)) {

                        // 包名存在包含关系的情况
                        adPackageName = adPackageName.toLowerCase();
                        if (adPackageName.contains(packageRecord.packageName) ||
                                packageRecord.packageName.contains(adPackageName)) {
                            records4Status[2] = packageRecord;
                            break;
                        }
                        // 如果名称没有包含关系, 就去比较名称的相似度, 如果存在一定的相似度, 也认为这是同一类型的
                        if (records4Status[3] != null) {
                            continue;
                        }
                        if (isSimilarName(adPackageName, packageRecord.packageName)) {
                            records4Status[3] = packageRecord;
                            // A similar name moves on to the next record, so its version name and
                            // code are not compared.
                            continue;
                        }
                    }

                    // 版本名相同的情况
                    if (records4Status[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(adVersionName)) {
                        if (packageInfo == null) {
                            packageInfo = PackageInfoUtils.getPackageInfo(ad);
                        }
                        if (packageInfo != null) {
                            adVersionName = packageInfo.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(adVersionName) && !TextUtils.isEmpty(packageRecord.versionName)) {
                        adVersionName = adVersionName.toLowerCase();
                        if (adVersionName.equals(packageRecord.versionName)) {
                            records4Status[4] = packageRecord;
                            continue;
                        }
                    }

                    if (records4Status[5] == null) {
                        // A version code of zero or below counts as missing and is replaced from
                        // package info when that is available.
                        if (adVersionCode <= 0) {
                            if (packageInfo == null) {
                                packageInfo = PackageInfoUtils.getPackageInfo(ad);
                            }
                            if (packageInfo != null) {
                                adVersionCode = packageInfo.versionCode;
                            }
                        }
                        // If no package info is found, adVersionCode keeps its original value and
                        // is compared as it stands.
                        if (adVersionCode == packageRecord.versionCode) {
                            records4Status[5] = packageRecord;
                        }
                    }
                }
            }
            // For example, with slots 3 and 5 filled the loop returns slot 3 with status code
            // 3201.
            for (int i = 0; i < records4Status.length; i++) {
                PackageRecord record = records4Status[i];
                if (record != null) {
                    return new Pair<>(record, statusCodes[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // 删除所有过期的
    private void purgeExpired() {
        final long timeEnd = System.currentTimeMillis();
        synchronized (records) {
            final Iterator<PackageRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                final PackageRecord record = iterator.next();
                // 删除所有过期的包
                if (timeEnd - record.timestamp > DEFAULT_EXPIRE_TIME) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 从系统的 package manager 中查询一个已安装的包的记录
     * 如果包没有安装成功, 返回空
     *
     * @param packageName 包名
     * @return 包的记录
     */
    private PackageRecord queryPackageRecord(String packageName) {
        try {
            PackageManager pm = DownloadContext.getContext().getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch below turns that into a null result.
            final PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                // The timestamp is the time of this call, not the install time reported by the
                // system.
                return new PackageRecord(
                        packageName,
                        packageInfo.versionCode,
                        packageInfo.versionName,
                        pm.getApplicationLabel(packageInfo.applicationInfo).toString(),
                        System.currentTimeMillis()
                );
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true once two segments of source, other than vendor words, are found in dst. A
     * vendor word in source is skipped and, if dst holds the same word at its current start index,
     * that index moves past it. A match advances the start index only when it sits exactly at that
     * index; matches further along still count. Example: "com.foo.bar" vs "com.bar.foo.x": "com"
     * moves the index to 1, "foo" matches at 2 (count 1), "bar" matches at 1 (count 2), giving
     * true.
     */
    private static boolean isSimilarName(String source, String dst) {
        try {
            String[] sourcePackageSegments = source.split("\\.");
            String[] dstPackageSegments = dst.split("\\.");
            if (sourcePackageSegments.length == 0 || dstPackageSegments.length == 0) {
                return false;
            }
            int ignoreDstIndex = 0;
            int matchCount = 0;
            for (String sourceSegment : sourcePackageSegments) {
                boolean ignored = false;
                for (String vendorPrefix : vendorPrefixes) {
                    if (vendorPrefix.equals(sourceSegment)) {
                        ignored = true;
                        if (ignoreDstIndex < dstPackageSegments.length) {
                            if (vendorPrefix.equals(dstPackageSegments[ignoreDstIndex])) {
                                ignoreDstIndex++;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (ignored) {
                    continue;
                }
                // Every equal segment from the start index onward adds one to the count, so one
                // source segment that appears twice in dst reaches two matches by itself.
                for (int i = ignoreDstIndex; i < dstPackageSegments.length; i++) {
                    String dstSegment = dstPackageSegments[i];
                    if (sourceSegment.equals(dstSegment)) {
                        if (i == ignoreDstIndex) {
                            ignoreDstIndex++;
                        }
                        if (++matchCount >= 2) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compared with equals, so these match only in lower case; callers pass a lower-cased source.
     */
    private static final String[] vendorPrefixes = new String[]{"com", "android", "ss"};

    /**
     * Immutable snapshot of one installed package. versionName and appLabel are stored
     * lower-cased, and packageName is kept as given.
     */
    @SuppressWarnings("WeakerAccess")
    public static class PackageRecord {

        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;

        /**
         * Wall-clock milliseconds taken when the record was created; expiry and the download-time
         * checks compare against it.
         */
        public final long timestamp;


        private PackageRecord(String packageName, int versionCode, String versionName, String appLabel, long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName == null ? null : versionName.toLowerCase();
            this.appLabel = appLabel == null ? null : appLabel.toLowerCase();
            this.timestamp = timestamp;
        }
    }
}
