/*
 * A fixed, ordered table of tab entries, each pairing a display title with a key, filled once in
 * the static block. Tabs address entries by list position: GetTitleByIndex supplies the labels and
 * GetUrlByIndex builds a request URL around the entry's key. Both throw IllegalStateException for
 * any index outside 0 to GetCount()-1.
 */
package com.mirevio.mame.view.read_tab;

import java.util.ArrayList;
import java.util.List;

public class ZiXun {
    private final static List<ZiXun> datas = new ArrayList<>();

    final String text;
    final String key;

    private ZiXun(String text, String key) {
        this.text = text;
        this.key = key;
    }

    private static ZiXun Create(String text, String key) {
        return new ZiXun(text, key);
    }

    static {
        // Insertion order is the tab order, so the first entry becomes the initially selected tab.
        datas.add(Create("推荐", "1022"));
        datas.add(Create("娱乐", "1001"));
        datas.add(Create("体育", "1002"));
        datas.add(Create("财经", "1006"));
        datas.add(Create("汽车", "1007"));
        datas.add(Create("科技", "1013"));
        datas.add(Create("军事", "1012"));
        datas.add(Create("房产", "1008"));
        datas.add(Create("时尚", "1009"));
        datas.add(Create("热点", "1021"));
    }

    public static int GetCount() {
        return datas.size();
    }

    public static String GetTitleByIndex(int index) {
        if (index < 0 || index >= datas.size())
            throw new IllegalStateException("invalid index! index=" + index);
        return datas.get(index).text;
    }

    public static String GetUrlByIndex(int index){
        if(index < 0 || index >= datas.size())
            throw new IllegalStateException("invalid index! index=" + index);
        return "https://cpu.baidu.com/" + datas.get(index).key + "/YOUR_APP_ID";
    }
}
