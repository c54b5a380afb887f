/*
 * Checks the start of the app and its main screen. On a first launch SplashActivity shows an
 * agreement dialog whose two marks are red and clickable and open ArticleActivity. Agreeing saves
 * the choice in SpHelper and opens MajorActivity, while rejecting ends the process through
 * System.exit and saves nothing. Once the choice is saved, the splash skips the dialog and opens
 * the main screen after 5000 ms. The remaining tests cover the main screen's tabs and pager, the
 * double back press that exits, the fine-location request, the start-up ad being shown once, and
 * the About page's version and articles.
 */
package com.mirevio.mame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garteza.app.Application;
import com.garteza.util.AssetUtil;
import com.garteza.util.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * [build]: the start from SplashActivity, the agreement, the main screen and About.
 */
public class StartTest extends AppCase {

    /**
     * These exact strings must appear in the agreement text, since spans are found by searching
     * for them.
     */
    private static final String SERVICE = "《服务协议》";
    private static final String PRIVACY = "《隐私申明》";

    private SplashActivity firstLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Running the main looper lets the agreement dialog appear before any test reads it.
        idle();
        return splash;
    }

    private static TextView noteText() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv);
    }

    private static void clickMark(String mark) {
        Spanned text = (Spanned) noteText().getText();
        int start = text.toString().indexOf(mark);
        // Calls the first ClickableSpan that covers the mark directly, as a tap on it would.
        text.getSpans(start, start + mark.length(), ClickableSpan.class)[0].onClick(noteText());
    }

    /**
     * The article opened by the intent shows the title and the HTML body.
     */
    private static void assertArticle(Intent intent, String title, String body) {
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        // The shadow WebView records the data passed to loadDataWithBaseURL, which must be the
        // whole HTML body.
        assertEquals(body, shadowOf((android.webkit.WebView) article.findViewById(R.id.wv_data)).getLastLoadDataWithBaseURL().data);
        article.findViewById(R.id.iv_back).performClick();
        // The back icon must finish the article.
        assertTrue(article.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheAgreementWithBothMarksInRed() {
        firstLaunch();
        Spanned text = (Spanned) noteText().getText();
        // The whole text must equal the string resource, and each red span must start and end
        // exactly on its mark.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_note_tip), text.toString());
        for (String mark : new String[]{SERVICE, PRIVACY}) {
            int start = text.toString().indexOf(mark);
            ForegroundColorSpan[] colours = text.getSpans(start, start + mark.length(), ForegroundColorSpan.class);
            assertEquals(Color.RED, colours[0].getForegroundColor());
            assertEquals(start, text.getSpanStart(colours[0]));
            assertEquals(start + mark.length(), text.getSpanEnd(colours[0]));
        }
    }

    @Test
    public void marksOpenTheServiceAgreementAndThePrivacyStatement() {
        SplashActivity splash = firstLaunch();
        clickMark(SERVICE);
        String service = AssetUtil.LoadByName("fwxy.html");
        // Making sure the asset really holds HTML keeps the later comparison from passing on an
        // empty string.
        assertTrue(service.contains("<body>"));
        assertArticle(shadowOf(splash).getNextStartedActivity(), SERVICE, service);
        clickMark(PRIVACY);
        assertArticle(shadowOf(splash).getNextStartedActivity(), PRIVACY, AssetUtil.LoadByName("yssm.html"));
    }

    @Test
    public void agreeSavesTheChoiceAndOpensTheMainScreen() {
        SplashActivity splash = firstLaunch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Agreeing stores true under key "Agree" in the "UserNote" preferences, starts
        // MajorActivity and finishes the splash.
        assertTrue(SpHelper.getSp("UserNote", "Agree", false));
        assertEquals(MajorActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rejectEndsTheAppAndSavesNothing() {
        SplashActivity splash = firstLaunch();
        View reject = ShadowDialog.getLatestDialog().findViewById(R.id.tv_reject);
        // exits() turns the System.exit call into true; afterward nothing is saved and nothing is
        // started.
        assertTrue(exits(reject::performClick));
        assertFalse(SpHelper.getSp("UserNote", "Agree", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchOpensTheMainScreenAfterFiveSeconds() {
        // A saved agreement makes the splash skip the dialog.
        SpHelper.setSp("UserNote", "Agree", true);
        // create alone: the later steps of setup draw a frame, which moves the clock on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(4999);
        // Nothing is started at 4999 ms, and one more millisecond starts MajorActivity, so the
        // delay is exactly 5000 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1);
        assertEquals(MajorActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean selected(MajorActivity major, int id) {
        return major.findViewById(id).isSelected();
    }

    @Test
    public void mainScreenTabsSelectOneAndMoveThePager() {
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
        assertEquals(View.VISIBLE, major.findViewById(R.id.rl_bios).getVisibility());
        // Only the first three tabs are shown; rl_tools and rl_read stay hidden.
        assertEquals(View.GONE, major.findViewById(R.id.rl_tools).getVisibility());
        assertEquals(View.GONE, major.findViewById(R.id.rl_read).getVisibility());
        assertTrue(selected(major, R.id.rl_home));
        ViewPager pager = major.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());

        major.findViewById(R.id.rl_about).performClick();
        idle();
        // The About tab moves the pager to page 2 and becomes the only selected tab; Bios is page
        // 1.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected(major, R.id.rl_about));
        assertFalse(selected(major, R.id.rl_home) || selected(major, R.id.rl_bios));
        major.findViewById(R.id.rl_bios).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(selected(major, R.id.rl_about));

        pager.setCurrentItem(0);
        // Selection also follows the pager, so moving it to page 0 selects the Home tab.
        assertTrue(selected(major, R.id.rl_home));
        assertFalse(selected(major, R.id.rl_bios));
        major.findViewById(R.id.rl_bios).performClick();
        // No idle() here, so a tab click must move the pager at once.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinOneSecondExits() {
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
        major.onBackPressed();
        // The first press only shows a toast; the second comes at the same clock time, calls
        // System.exit and finishes the activity.
        assertEquals("再按一次返回键退出", toastText());
        assertFalse(major.isFinishing());
        assertTrue(exits(major::onBackPressed));
        assertTrue(major.isFinishing());
    }

    @Test
    public void fineLocationIsAskedWithCode1025OnlyWhenMissing() {
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
        // When fine location is missing it is asked for with request code 1025.
        assertEquals(1025, shadowOf(major).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(major).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MajorActivity granted = Robolectric.buildActivity(MajorActivity.class).setup().get();
        // Once the permission is granted, a new activity asks for nothing.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    private static long adsShown() {
        // Counts the "onAdShow" messages logged under the tag "garteza".
        return ShadowLog.getLogsForTag("garteza").stream().filter(log -> "onAdShow".equals(log.msg)).count();
    }

    @Test
    public void theStartUpAdIsShownOnceAfterTheSplash() {
        SpHelper.setSp("UserNote", "Agree", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(5000);
        // After 5000 ms with the agreement saved, the splash has set the start-up ad flag.
        assertTrue(Application.adFlag);
        ActivityController<MajorActivity> major = Robolectric.buildActivity(MajorActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertEquals(1, adsShown());
        major.pause().resume();
        // Built from the splash's intent, MajorActivity shows the ad once, and a pause and resume
        // does not show it again.
        assertEquals(1, adsShown());
    }

    @Test
    public void aboutShowsTheVersionAndBothArticles() {
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
        major.findViewById(R.id.rl_about).performClick();
        idle();
        // The About page must show the version text "v1.0.6", and both links open the same
        // articles as the agreement marks.
        assertEquals("v1.0.6", ((TextView) major.findViewById(R.id.app_version)).getText().toString());
        major.findViewById(R.id.service_contract).performClick();
        assertArticle(shadowOf(major).getNextStartedActivity(), SERVICE, AssetUtil.LoadByName("fwxy.html"));
        major.findViewById(R.id.privacy_agreement).performClick();
        assertArticle(shadowOf(major).getNextStartedActivity(), PRIVACY, AssetUtil.LoadByName("yssm.html"));
    }
}
