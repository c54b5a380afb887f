/*
 * Caches two text strings from AssetUtil in static fields; Init must run before the getters, which
 * otherwise return the initial empty strings.
 */
package com.mirevio.mame.model;

import com.garteza.util.AssetUtil;

public class Article {
    private static String Instructions = "";

    private static String ServiceContract = "";

    public static void Init() {
        Instructions = AssetUtil.LoadYinSiShenMing();
        ServiceContract = AssetUtil.LoadFuWuXieYi();
    }

    public static String GetInstructions() { return Instructions; }

    public static String GetServiceContract() { return ServiceContract; }
}
