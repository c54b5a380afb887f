/*
 * Extends App with static flags computed once at class load from InCheckTime, which reports
 * whether fewer than CheckDay days have passed since a fixed reference date. onCreate also runs
 * Article.Init after the parent's setup.
 */
package com.garteza.app;

import com.mirevio.mame.model.Article;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Application extends App {

    private static final int CheckDay = 3;
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    public static boolean isOpen;

    /**
     * Static fields initialize in declaration order, so formatter already exists when InCheckTime
     * runs here.
     */
    public static final boolean IsChecking = InCheckTime();
    public static final boolean needHideAd = false && IsChecking;
    public static final boolean showUserInstructions = IsChecking;
    public static final boolean showRich = false && IsChecking;
    public static final boolean hideDownload = false && IsChecking;
    public static boolean adFlag = false;

    public static boolean InCheckTime() {
        boolean isCheck = false;
        int diff;
        Date info;
        try {
            info = formatter.parse("2023-5-17");
        } catch (ParseException e) {
            // A reference string that fails to parse reports checking as off.
            return isCheck;
        }
        Date date = new Date();
        //计算时间差的天数
        diff = ((int) ((date.getTime() - info.getTime()) / (1000 * 60 * 60 * 24)));
        // diff is whole elapsed days, truncated: 2.9 days gives 2, below CheckDay 3, so true; 3.0
        // days gives false; a clock before the reference gives a negative diff and true.
        isCheck = diff < CheckDay;
        return isCheck;
    }

    @Override
    public void onTerminate() {
        isOpen = false;
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Article.Init();
    }
}
