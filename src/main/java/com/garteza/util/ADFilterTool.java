/*
 * Reports whether a link contains any entry of the adBlockUrl string-array resource, reading the
 * array again on every call.
 */
package com.garteza.util;

import com.mirevio.mame.R;

public class ADFilterTool {
    public static boolean hasAd(String str) { //判断当前链接是否为广告链接
        String[] adUrlList = A.getApp().getResources().getStringArray(R.array.adBlockUrl);
        //如果当前链接中包含该关键词，就标记为广告
        for (String url : adUrlList) {
            if (str.contains(url)) {
                return true;
            }
        }
        return false;
    }
}
