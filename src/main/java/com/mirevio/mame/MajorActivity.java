/*
 * Runs the app's main tabbed screen and a one-shot full-screen video ad. The static block builds
 * two parallel lists, fragment classes and tab view ids, from Application flags, so tab i always
 * pairs with pager page i. Tab clicks and pager swipes both go through selected(), which uses
 * preIndex to keep exactly one tab highlighted. onResume loads an ad only while Application.adFlag
 * is set, then clears the flag, and the ad is shown once its video is cached. Two back presses
 * within a second end the process.
 */
package com.mirevio.mame;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garteza.app.Application;
import com.garteza.util.L;
import com.garteza.util.SpHelper;
import com.garteza.util.Toast;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mirevio.mame.toutiao.TouTiaoAd;
import com.mirevio.mame.view.UserNoteDialog;

import java.util.ArrayList;
import java.util.List;

public class MajorActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Filled once, when the class loads, so the Application flags are read only at that time and
     * every later instance gets the same tabs.
     */
    private static final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private static final List<Integer> tabIds = new ArrayList<>();
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final long TIME = 1000L;

    private ViewPager viewPager;
    private View[] tabs;
    private int preIndex;

    /**
     * Time of the last back press that was not an exit; starting at 0 makes the first press always
     * show the toast.
     */
    private long time;

    static {
        fragmentClasses.add(HomeFragment.class);
        tabIds.add(R.id.rl_home);

        if (!Application.hideDownload) {
            fragmentClasses.add(ResourceFragment.class);
            tabIds.add(R.id.rl_bios);
        }

        if (Application.showRich) {
            fragmentClasses.add(BaiShiTongFragment.class);
            tabIds.add(R.id.rl_tools);
            fragmentClasses.add(ReadFragment.class);
            tabIds.add(R.id.rl_read);
        }

        //关于
        fragmentClasses.add(AboutFragment.class);
        tabIds.add(R.id.rl_about);
    }

    {
        // Instance initializers run after the static block, so the array length always equals the
        // number of tab ids.
        tabs = new View[tabIds.size()];
        // -1 means no tab is highlighted until initView selects tab 0.
        preIndex = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.isOpen = true;

        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_main);
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }
    }

    private void initView() {
        if (Application.hideDownload) {
            // rl_bios is missing from tabIds in this case, so the loop below never touches it and
            // it has to be hidden here.
            findViewById(R.id.rl_bios).setVisibility(View.GONE);
        }
        this.viewPager = this.findViewById(R.id.vp);

        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = this.findViewById(tabIds.get(i));
            tabs[i].setOnClickListener(this);

            // The tools and read ids are in tabIds only when showRich is true, so these tabs are
            // made visible only in that configuration.
            if (tabIds.get(i) == R.id.rl_tools && Application.showRich) {
                tabs[i].setVisibility(View.VISIBLE);
            }

            if (tabIds.get(i) == R.id.rl_read && Application.showRich) {
                tabs[i].setVisibility(View.VISIBLE);
            }
        }

        // Tab 0 is highlighted directly rather than through selected(), because selected() would
        // clear tabs[preIndex] and with preIndex at -1 that index is out of bounds.
        this.preIndex = 0;
        tabs[preIndex].setSelected(true);

        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), this, fragmentClasses);
        viewPager.setAdapter(mainAdapter);
        // A swipe selects the page's tab too, so the highlight follows the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected(position);
            }
        });

        // The dialog is shown until the "Agree" flag under "UserNote" is stored as true.
        if (Application.showUserInstructions && !SpHelper.getSp("UserNote", "Agree", false)) {
            UserNoteDialog.Create().show(getFragmentManager(), "UserNoteDialog");
        }
    }

    /**
     * Re-selecting the current tab does nothing; any index outside the tabs array throws.
     */
    private void selected(int index) {
        if (index == this.preIndex) {
            return;
        } else if (index < 0 || index >= tabs.length) {
            throw new IllegalStateException("invalid index! index=" + index);
        }

        tabs[index].setSelected(true);
        tabs[this.preIndex].setSelected(false);
        this.preIndex = index;

        // The pager moves last: its page change calls back here, and finds the index selected.
        if (index < fragmentClasses.size()) {
            this.viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onClick(View view) {
        // An id that is not in tabIds gives -1, which selected() rejects with an exception.
        int index = tabIds.indexOf(view.getId());
        selected(index);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores that time; a press at 10600 ms is 600 ms later and
        // exits, while one at 11200 ms is 1200 ms later, so it stores the new time and shows the
        // prompt again.
        long time = System.currentTimeMillis();
        if (time - this.time < TIME) {
            super.onBackPressed();
            this.finish();
            // Ends the whole process after finishing, not just this activity.
            System.exit(0);
        } else {
            this.time = time;
            Toast.show("再按一次返回键退出");
        }
    }

    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        // Written in full because this package has its own Manifest class, which would shadow
        // android.Manifest. Only fine location is checked, but the list lets more permissions be
        // added.
        if (!(checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            return;
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The result comes back through the framework's permission-result callback, tagged
            // with this request code.
            requestPermissions(requestPermissions, 1025);
        }
    }

    // 加载插屏广告
    private void loadPopup() {
        // Loading is asynchronous; only the cached-with-ad callback shows anything, so nothing
        // appears until the video is cached, and a load error is only logged.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(MajorActivity.this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(300, 300)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                L.i("onError(int " + code + ", String " + message + ")");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                L.w("onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)");
            }

            @Override
            public void onFullScreenVideoCached() {
                L.w("onFullScreenVideoAdLoad()");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                L.w("onFullScreenVideoCached()");
                showPopup(ad);
            }
        });
    }

    // 显示插屏广告
    private void showPopup(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                L.d("onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                L.d("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                L.d("onAdClose");
            }

            @Override
            public void onVideoComplete() {
                L.d("onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                L.d("onSkippedVideo");
            }
        });

        // The ad is shown over this activity with a fixed scene constant and no custom scene name.
        ad.showFullScreenVideoAd(MajorActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the flag check, so the helper is initialized whether or not
        // an ad is loaded.
        TouTiaoAd.Init(getApplication());

        if (!Application.adFlag) {
            return;
        }
        loadPopup();
        // Cleared as soon as the request starts, so a later resume does not load a second ad even
        // if this one fails.
        Application.adFlag = false;
    }
}
