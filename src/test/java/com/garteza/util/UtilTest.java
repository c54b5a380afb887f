/*
 * Runs the helpers of both util packages against Robolectric's application and checks each answer.
 * The helpers cover emptiness and defaults, typed lookups, text, files, preferences, timers,
 * toasts, resources and ViewOperator. Where both packages offer the same helper, the same inputs
 * go to each and the answers must match. Timer and toast checks advance the looper with the
 * inherited idle and idleFor, so each schedule can be traced to the millisecond.
 */
package com.garteza.util;

import android.content.ContextWrapper;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirevio.mame.AppCase;
import com.mirevio.mame.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The rules of com.garteza.util and com.zenvidex.mame4droid.util that the jobs rest on.
 */
public class UtilTest extends AppCase {

    /**
     * A fresh folder per test, deleted afterwards, so the asset copies start from known files.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptinessCountsNullEmptyTextArraysCollectionsMapsAndSparseArrays() {
        for (Object empty : new Object[]{null, "", new int[0], new String[0], new ArrayList<>(), new HashMap<>(), new SparseArray<>()}) {
            assertTrue(String.valueOf(empty), O.iE(empty));
            assertTrue(com.zenvidex.mame4droid.util.O.iE(empty));
        }
        // A single space, a one-element array, the number 0 and a bare Object all count as
        // non-empty.
        for (Object full : new Object[]{" ", new int[1], Collections.singletonList(1), 0, new Object()}) {
            assertTrue(O.iNE(full));
            assertFalse(com.zenvidex.mame4droid.util.O.iE(full));
        }
        assertTrue(O.iN("null"));
        // iN matches only the String "null"; a StringBuilder with the same text does not count.
        assertFalse(O.iN(new StringBuilder("null")));
    }

    @Test
    public void defaultsFallBackOnNullOrEmptyAndRefuseANullDefault() {
        assertEquals("d", O.Default(null, "d"));
        // Default falls back only on null, so empty text is kept. ED also falls back on the text
        // "null" and on an empty list.
        assertEquals("", O.Default("", "d"));
        assertEquals("d", O.ED("null", "d"));
        assertEquals("d", O.ED(new ArrayList<>(), "d"));
        assertEquals("d", com.zenvidex.mame4droid.util.O.ED("", "d"));
        // Both packages refuse a null default with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> O.Default("x", null));
        assertThrows(IllegalArgumentException.class, () -> com.zenvidex.mame4droid.util.O.Default("x", null));
        assertEquals("(5)", O.sD(5, "-", "(", ")"));
        // sD wraps a value in the given prefix and suffix, and gives the fallback text for null.
        assertEquals("-", O.sD(null, "-", "(", ")"));
        // s gives empty text for zero, and otherwise the prefix followed by the value, x1.5 here.
        assertEquals("", O.s(0f, "x"));
        assertEquals("x1.5", O.s(1.5f, "x"));
    }

    @Test
    public void mapAndListLookupsCheckTypeAndRange() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("int", 7);
        map.put("long", 7L);
        map.put("flag", true);
        map.put("text", "t");
        assertEquals(7, O.MapInt(map, "int"));
        // MapInt answers only for an Integer: the Long 7 and a missing key both give -1.
        assertEquals(-1, O.MapInt(map, "long"));
        assertEquals(-1, O.MapInt(map, "missing"));
        assertTrue(O.MapBool(map, "flag"));
        // MapBool on non-Boolean text is false, and MapStr on an Integer gives null rather than
        // its text.
        assertFalse(O.MapBool(map, "text"));
        assertEquals("t", O.MapStr(map, "text"));
        assertNull(O.MapStr(map, "int"));
        assertNull(O.MapGet("not a map", "text"));
        List<String> names = new ArrayList<>(Arrays.asList("x"));
        map.put("names", names);
        assertSame(names, O.MapGet(map, "names", List.class));
        assertEquals(7, (int) com.zenvidex.mame4droid.util.O.<Number>MapGet(map, "int", Number.class).intValue());
        assertSame(names, O.As((Object) names, List.class));
        assertEquals(7, com.zenvidex.mame4droid.util.O.As((Object) 7, Number.class));
        assertNull(com.zenvidex.mame4droid.util.O.As(new Object(), String.class));
        // A JSON null inside an array survives as a null element, unlike a null object field.
        assertEquals(Arrays.asList("x", null), GsonHelper.toMap("{\"a\": [\"x\", null]}").get("a"));
        List<String> list = Arrays.asList("a", "b");
        assertEquals("b", O.ListGet(list, 1));
        // ListGet gives null for any index outside 0 to size minus one, at either end.
        assertNull(O.ListGet(list, 2));
        assertNull(O.ListGet(list, -1));
        assertNull(com.zenvidex.mame4droid.util.O.ListGet(list, 2));
    }

    @Test
    public void numbersTextJoinsAndBlanks() {
        // Signs, decimals and zero pass in both packages; exponent form, letters, empty text and
        // null fail.
        for (String number : new String[]{"-12.50", "+5", "0"}) {
            assertTrue(number, O.iaN(number));
            assertTrue(com.zenvidex.mame4droid.util.O.iaN(number));
        }
        for (String text : new String[]{"1e3", "abc", "", null}) {
            assertFalse(String.valueOf(text), O.iaN(text));
            assertFalse(com.zenvidex.mame4droid.util.O.iaN(text));
        }
        assertEquals("a、b", O.join("、", "a", "b"));
        assertEquals("", O.join(",", new ArrayList<>()));
        // join skips null and empty parts, whether they come one by one or as a list, and joining
        // nothing gives empty text.
        assertEquals("a,b", O.join(",", "a", null, "", "b"));
        assertEquals("a,b", O.join(",", Arrays.asList("a", "", null, "b")));
        assertEquals("ab", O.RemoveBlank(" a\t\nb "));
        assertThrows(NullPointerException.class, () -> O.cANN("a", null));
    }

    @Test
    public void assetsCopyKeepsAnExistingFileWhileTheEmulatorCopyOverwrites() throws Exception {
        File dir = folder.getRoot();
        // A four-byte file is written first, so the test can see whether the copy leaves it alone.
        Files.write(new File(dir, "nss.zip").toPath(), "keep".getBytes());
        assertTrue(F.AssetsCopy(RuntimeEnvironment.getApplication(), dir.getPath(), "nss.zip"));
        // This copy keeps an existing file, so the length stays 4. A file not yet present is
        // written in full from assets.
        assertEquals(4, new File(dir, "nss.zip").length());
        assertTrue(F.AssetsCopy(RuntimeEnvironment.getApplication(), dir.getPath(), "pgm.zip"));
        assertEquals(22, new File(dir, "pgm.zip").length());
        assertFalse(F.AssetsCopy(RuntimeEnvironment.getApplication(), dir.getPath(), "missing.zip"));

        assertTrue(com.zenvidex.mame4droid.util.F.AssetsCopy(RuntimeEnvironment.getApplication(), dir.getPath(), "nss.zip"));
        // The other package's copy overwrites, so the file takes the asset's 22 bytes. It reports
        // false when the target folder is missing.
        assertEquals(22, new File(dir, "nss.zip").length());
        assertFalse(com.zenvidex.mame4droid.util.F.AssetsCopy(RuntimeEnvironment.getApplication(), dir.getPath() + "/none", "nss.zip"));

        F.mkdirUnlessExist(dir + "/a/b");
        assertTrue(F.CheckExist(dir + "/a", "b"));
        // Rename gives null for an empty source, the new File on success, and null again once the
        // source has moved.
        assertNull(F.Rename("", dir + "/c"));
        assertEquals(new File(dir, "c"), F.Rename(dir + "/a", dir + "/c"));
        assertNull(F.Rename(dir + "/a", dir + "/d"));
        assertEquals("加载错误", AssetUtil.LoadByName("missing.html"));
    }

    @Test
    public void preferencesIgnoreANullKey() {
        SpHelper.setSp("S", "flag", true);
        SpHelper.setSp("S", "count", 3);
        SpHelper.setSp("S", "when", 5L);
        SpHelper.setSp("S", "name", "n");
        SpHelper.setSp("S", null, "ignored");
        assertTrue(SpHelper.getSp("S", "flag", false));
        assertEquals(3, SpHelper.getSp("S", "count", 0));
        assertEquals(5L, SpHelper.getSp("S", "when", 0L));
        assertEquals("n", SpHelper.getSp("S", "name", ""));
        // A null key is ignored on write. On read it does not return the caller's default for int
        // or String: the int read gives -1 despite the 9, and the String read gives null. The
        // boolean read gives true.
        assertTrue(SpHelper.getSp("S", null, true));
        assertEquals(-1, SpHelper.getSp("S", null, 9));
        assertNull(SpHelper.getSp("S", null, "d"));
        SpHelper.clearSp("S");
        // After clearSp the stored true is gone, and the default false comes back.
        assertFalse(SpHelper.getSp("S", "flag", false));
    }

    @Test
    public void timeoutsAndIntervalsRunOnScheduleUntilCleared() {
        List<String> runs = new ArrayList<>();
        Runnable once = () -> runs.add("once");
        Runnable cancelled = () -> runs.add("cancelled");
        Runnable tick = () -> runs.add("tick");
        TimeUtil.setTimeout(once, 100);
        TimeUtil.setTimeout(cancelled, 100);
        TimeUtil.clearTimeout(cancelled);
        TimeUtil.setInterval(tick, 300);
        // A second interval for the same runnable replaces the first. Ticks land at 200, 400 and
        // 600 ms, three in all; both schedules together would have made five.
        TimeUtil.setInterval(tick, 200);
        idleFor(99);
        assertTrue(runs.isEmpty());
        // The timeout fires exactly at 100 ms, and the cleared one never runs.
        idleFor(1);
        assertEquals(Arrays.asList("once"), runs);
        idleFor(500);
        assertEquals(Arrays.asList("once", "tick", "tick", "tick"), runs);
        TimeUtil.clearInterval(tick);
        idleFor(1000);
        assertEquals(4, runs.size());

        Runnable[] stopsItself = new Runnable[1];
        stopsItself[0] = () -> {
            runs.add("last");
            TimeUtil.clearInterval(stopsItself[0]);
        };
        // An interval that clears itself inside its own run fires once, 100 ms after it is set.
        TimeUtil.setInterval(stopsItself[0], 100);
        idleFor(1000);
        assertEquals(Arrays.asList("once", "tick", "tick", "tick", "last"), runs);
    }

    @Test
    public void toastsJoinTheirPartsAndSkipEmptyText() {
        T.msg("roms已下载 ", 3, " ", null);
        idle();
        // Parts join with no separator, and null becomes the text "null".
        assertEquals("roms已下载 3 null", toastText());
        T.msg((Object) null);
        T.msg0("");
        idle();
        // A lone null part and empty text show no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
        T.msg0("短");
        idle();
        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void appLookupsFindActivitiesResourcesAndVersions() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The lookup unwraps nested ContextWrappers until it reaches the activity. The
        // application, or null, gives null.
        assertSame(activity, A.getActivityFromContext(new ContextWrapper(new ContextWrapper(activity))));
        assertNull(A.getActivityFromContext(RuntimeEnvironment.getApplication()));
        assertNull(A.getActivityFromContext(null));
        assertEquals(R.id.tv, A.getId("tv"));
        assertEquals(R.layout.f_home, A.getLayout("f_home"));
        // Names resolve to resource ids, and an unknown name gives 0.
        assertEquals(0, A.getRes("missing", "id"));
        assertEquals("1.0.6", A.getVersionName());
        // A blank package name, or one that is not installed, gives empty text.
        assertEquals("", A.getAppVersionName(" "));
        assertEquals("", A.getAppVersionName("com.not.installed"));
    }

    @Test
    public void viewOperatorFindsAndCachesChildrenAndTogglesVisibility() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView text = new TextView(root.getContext());
        text.setId(R.id.tv);
        root.addView(text);
        ViewOperator helper = ViewOperator.Create(root);
        assertSame(helper, root.getTag());
        assertSame(text, helper.getView(R.id.tv));
        root.removeView(text);
        // Found views are cached, so the removed child is still returned.
        assertSame(text, helper.getView(R.id.tv));
        assertNull(helper.getView(R.id.zip));
        // setGone(false) hides the view with GONE, while setVisible(false) uses INVISIBLE.
        helper.setGone(R.id.tv, false);
        assertEquals(View.GONE, text.getVisibility());
        helper.setVisible(R.id.tv, false);
        assertEquals(View.INVISIBLE, text.getVisibility());
        helper.setText(R.id.tv, 12);
        assertEquals("12", text.getText().toString());
        assertThrows(IllegalArgumentException.class, () -> new ViewOperator((View) null));

        FrameLayout box = new FrameLayout(root.getContext());
        box.setId(R.id.iv);
        root.addView(box);
        helper.setEnabled(R.id.iv, false).setCneterLine(R.id.tv).setUnderLine(R.id.tv);
        assertFalse(box.isEnabled());
        int flags = Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG;
        // Strike-through and underline are added on top of anti-aliasing, and seNoLine then clears
        // both while keeping anti-aliasing.
        assertEquals(flags, text.getPaint().getFlags() & flags);
        helper.seNoLine(R.id.tv);
        assertEquals(Paint.ANTI_ALIAS_FLAG, text.getPaint().getFlags() & flags);
    }
}
