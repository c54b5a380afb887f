/*
 * Drives real activities and the main screen through Robolectric lifecycles, then checks what App,
 * ActivityHandler, Application and MainAdapter report. The message and pager checks flush the main
 * looper with the inherited idle before asserting.
 */
package com.garteza.app;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mirevio.mame.AboutFragment;
import com.mirevio.mame.AppCase;
import com.mirevio.mame.HomeFragment;
import com.mirevio.mame.MainAdapter;
import com.mirevio.mame.MajorActivity;
import com.mirevio.mame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The app's own plumbing: the top activity, the handler bound to an activity, the check period
 * and the main pager's rebuild.
 */
public class AppTest extends AppCase {

    @Test
    public void topActivityFollowsResumeAndPause() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), App.getTopActivity());
        // The second activity is created and started while the first still leads. The top activity
        // follows whichever one resumed last, and the first one's later stop does not change it.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.pause();
        second.resume();
        first.stop();
        assertSame(second.get(), App.getTopActivity());
        second.pause();
        // Pausing the top activity while no other is resumed clears the top to null.
        assertNull(App.getTopActivity());
    }

    @Test
    public void activityHandlerDropsMessagesOnceTheActivityIsFinishing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> handled = new ArrayList<>();
        ActivityHandler handler = new ActivityHandler(activity, message -> handled.add(message.what));
        handler.sendEmptyMessage(1);
        idle();
        activity.finish();
        // Message 2 is sent after finish, so the handler drops it; message 1 was handled before
        // finish.
        handler.sendEmptyMessage(2);
        // A handler with no activity still delivers: dispatchMessage runs at once, so message 3 is
        // handled before the idle.
        new ActivityHandler(null, message -> handled.add(message.what)).dispatchMessage(Message.obtain(null, 3));
        idle();
        assertEquals(Arrays.asList(1, 3), handled);
    }

    @Test
    public void theCheckPeriodIsOverLongAfterThePublishDate() {
        assertFalse(Application.InCheckTime());
        assertFalse(Application.IsChecking);
    }

    @Test
    public void resettingTheMainPagesRebuildsThem() {
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
        ViewPager pager = major.findViewById(R.id.vp);
        MainAdapter adapter = (MainAdapter) pager.getAdapter();
        // Kept before the reset so the test can confirm the old first page leaves the fragment
        // manager once the pages are rebuilt.
        Fragment home = adapter.getItem(0);
        List<Class<? extends Fragment>> pages = Arrays.asList(AboutFragment.class, HomeFragment.class);
        adapter.resetField(pages);
        // Idling lets the pager apply the new page list before the count and the first page are
        // checked.
        idle();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof AboutFragment);
        assertFalse(home.isAdded());
        assertNotNull(major.findViewById(R.id.app_version));
        assertTrue(major.findViewById(R.id.app_version).isShown());
    }
}
