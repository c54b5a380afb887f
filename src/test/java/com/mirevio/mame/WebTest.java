/*
 * Robolectric tests drive the tools grid fragment, WebActivity and the news fragment with its tab
 * row, and check their behaviour from the outside. Views are clicked, WebViewClient callbacks are
 * called directly with hand-built requests, and the results are read from started intents, the
 * shadow WebView's last loaded URL and last evaluated script, and tab selection state. Fragments
 * go into a fresh FragmentActivity through host, which commits them synchronously so their views
 * exist before any assertion. The last test checks the channel table's bounds directly.
 */
package com.mirevio.mame;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirevio.mame.view.read_tab.ViewTextTab;
import com.mirevio.mame.view.read_tab.ZiXun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * [web]: the tools grid, WebActivity and the news tab.
 */
public class WebTest extends AppCase {

    /**
     * Commits with commitNow so the fragment's view is built before returning; the activity is
     * returned because started intents are read from its shadow, not the fragment's.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Main-frame GET with a gesture and no headers; only the URL varies, which is all the client
     * callbacks under test read here.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Depth-first, so tiles come out in layout order; TextViews without an id are skipped, so
     * plain labels in the grid are not counted as tiles.
     */
    private static List<TextView> tiles(View view, List<TextView> into) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void everyToolTileOpensWebActivityWithItsOwnUrl() {
        BaiShiTongFragment fragment = new BaiShiTongFragment();
        FragmentActivity activity = host(fragment);
        List<TextView> tiles = tiles(fragment.getView(), new ArrayList<>());
        // Pins the grid at 33 tiles; together with the set size below, every tile must start an
        // activity with a URL no other tile uses, since a repeated URL would shrink the set.
        assertEquals(33, tiles.size());
        HashSet<String> urls = new HashSet<>();
        for (TextView tile : tiles) {
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent; the tile text in the message names the failing tile.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(tile.getText().toString(), WebActivity.class.getName(), intent.getComponent().getClassName());
            urls.add(intent.getStringExtra("url"));
        }
        assertEquals(33, urls.size());

        // One tile passes a script that hides the page footer and another passes none, so the js
        // extra is per tile and optional.
        fragment.getView().findViewById(R.id.youbianchaxun).performClick();
        Intent youbian = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.ip138.com/youbian/", youbian.getStringExtra("url"));
        assertEquals("document.getElementsByClassName(\"footer\")[0].hidden = true", youbian.getStringExtra("js"));
        fragment.getView().findViewById(R.id.huochechaxun).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("js"));
    }

    @Test
    public void webActivityLoadsTheUrlRunsTheJsWhenLoadedAndAnswersAdsEmpty() throws Exception {
        Intent intent = new Intent().putExtra("url", "http://m.ip138.com/youbian/").putExtra("js", "document.title = 'x'");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_data);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://m.ip138.com/youbian/", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Nothing runs at load time; the script must wait for onPageFinished, called by hand on
        // the next lines.
        assertNull(shadow.getLastEvaluatedJavascript());
        WebViewClient client = shadow.getWebViewClient();
        client.onPageFinished(web, "http://m.ip138.com/youbian/");
        assertEquals("document.title = 'x'", shadow.getLastEvaluatedJavascript());

        // A request to the ad host gets a response whose body is empty, so read returns -1 at
        // once; any other URL gets null and the WebView fetches it as usual.
        WebResourceResponse ad = client.shouldInterceptRequest(web, request("http://pos.baidu.com/s?id=1"));
        assertEquals(-1, ad.getData().read());
        assertNull(client.shouldInterceptRequest(web, request("http://m.ip138.com/style.css")));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webActivityWithoutJsRunsNoneAndBackLeaves() {
        // Without a js extra, finishing the page evaluates nothing, and back finishes the
        // activity, as the back icon does above.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "https://qq.ip138.com/train/")).setup().get();
        WebView web = activity.findViewById(R.id.wv_data);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://qq.ip138.com/train/");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * One child of the row per channel, in the order the channels are shown.
     */
    private static List<View> tabs(ReadFragment fragment) {
        ViewGroup row = fragment.getView().findViewById(R.id.ll);
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            tabs.add(row.getChildAt(i));
        }
        return tabs;
    }

    /**
     * Each tab must be selected exactly when its index matches, so this fails on a second selected
     * tab as well as on a missing one.
     */
    private static void assertOnlySelected(List<View> tabs, int index) {
        for (int i = 0; i < tabs.size(); i++) {
            assertEquals(i == index, tabs.get(i).isSelected());
        }
    }

    @Test
    public void newsTabsSelectOneChannelAndOpenDetailsButNotAds() {
        ReadFragment fragment = new ReadFragment();
        FragmentActivity activity = host(fragment);
        List<View> tabs = tabs(fragment);
        // Ten channel titles in this order, matching the ten entries the table reports in the last
        // test.
        String[] titles = {"推荐", "娱乐", "体育", "财经", "汽车", "科技", "军事", "房产", "时尚", "热点"};
        assertEquals(titles.length, tabs.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.get(i).findViewById(R.id.text)).getText().toString());
        }
        assertOnlySelected(tabs, 0);
        WebView web = fragment.getView().findViewById(R.id.web_view);
        // Channel 0 is selected and loaded on start; clicking index 2 below moves both the
        // selection and the loaded URL to that channel's own path.
        assertEquals("https://cpu.baidu.com/1022/YOUR_APP_ID", shadowOf(web).getLastLoadedUrl());

        tabs.get(2).performClick();
        assertOnlySelected(tabs, 2);
        assertEquals("https://cpu.baidu.com/1002/YOUR_APP_ID", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Detail links open WebActivity and return true; ad detail links also return true but
        // start nothing; a download link under detail still opens; a channel list link returns
        // false, so the WebView loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://cpu.baidu.com/detail/42")));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://cpu.baidu.com/detail/42", detail.getStringExtra("url"));
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://cpu.baidu.com/ad/detail/7")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://cpu.baidu.com/detail/download/9")));
        assertEquals("https://cpu.baidu.com/detail/download/9", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://cpu.baidu.com/1001/list")));
    }

    @Test
    public void textTabTellsOnlyOfAChangeAndBeforeItIsRecorded() {
        ReadFragment fragment = new ReadFragment();
        host(fragment);
        ViewTextTab tab = fragment.getView().findViewById(R.id.tab);
        List<Integer> heard = new ArrayList<>();
        // Added after the fragment is hosted, so the start-up selection of tab 0 is not heard;
        // clicking the already selected tab 0 and clicking tab 9 twice each report nothing beyond
        // the first change, giving 9 then 0.
        tab.setOnSelectedListener(heard::add);
        List<View> tabs = tabs(fragment);
        tabs.get(0).performClick();
        assertTrue(heard.isEmpty());
        tabs.get(9).performClick();
        tabs.get(9).performClick();
        tabs.get(0).performClick();
        assertEquals(java.util.Arrays.asList(9, 0), heard);
        assertOnlySelected(tabs, 0);
    }

    /**
     * Ten entries, indexes 0 to 9; both -1 and 10 throw IllegalStateException for the title and
     * for the URL.
     */
    @Test
    public void ziXunRejectsIndexesOutsideItsTable() {
        assertEquals(10, ZiXun.GetCount());
        assertEquals("热点", ZiXun.GetTitleByIndex(9));
        for (int index : new int[]{-1, 10}) {
            assertThrows(IllegalStateException.class, () -> ZiXun.GetTitleByIndex(index));
            assertThrows(IllegalStateException.class, () -> ZiXun.GetUrlByIndex(index));
        }
    }
}
