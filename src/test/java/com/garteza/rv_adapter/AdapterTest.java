/*
 * Feeds sample values and JSON through SmartMap and GsonHelper and asserts each conversion. It
 * then builds an EventAdapter inside a Robolectric activity to check which header view is attached
 * and where GridItemDecoration places each item.
 */
package com.garteza.rv_adapter;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteza.util.GsonHelper;
import com.garteza.util.ViewOperator;
import com.mirevio.mame.AppCase;
import com.mirevio.mame.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

/**
 * SmartMap's and GsonHelper's conversion rules, and the list rules the ROM cards rest on.
 */
public class AdapterTest extends AppCase {

    @Test
    public void smartMapReadsNumbersOnlyFromTheirOwnTypeOrNumericText() {
        SmartMap map = SmartMap.Create().set("int", 5).set("text", "12").set("decimal", "3.5").set("long", 7L)
                .set("double", 2.5).set("word", "abc").set("nothing", null);
        // num accepts an Integer, or text that parses as an int. A missing key gives -1; a Long or
        // non-numeric text gives the supplied default, 4 here.
        assertEquals(5, map.num("int"));
        assertEquals(12, map.num("text"));
        assertEquals(-1, map.num("missing"));
        assertEquals(4, map.num("long", 4));
        assertEquals(4, map.num("word", 4));
        // Decimal text fails the int parse, and the exception escapes instead of falling back.
        assertThrows(NumberFormatException.class, () -> map.num("decimal"));
        assertEquals(3.5, map.double_num("decimal"), 0);
        assertEquals(2.5, map.double_num("double"), 0);
        // Each typed reader answers only for its own type, so an Integer read as a double or a
        // long comes back as zero.
        assertEquals(0.0, map.double_num("int"), 0);
        assertEquals(7L, map.long_num("long"));
        assertEquals(0L, map.long_num("int"));
        assertEquals(3.5f, map.float_num("decimal"), 0);
        assertEquals("-1", map.numStr("missing"));
        // A key holding null counts as absent, so str falls back to its default.
        assertFalse(map.has("nothing"));
        assertEquals("d", map.str("nothing", "d"));
        assertEquals("5", map.str("int"));
    }

    @Test
    public void smartMapTruthMapsAndListsFollowTheirTypes() {
        HashMap<String, Object> plain = new HashMap<>();
        SmartMap nested = SmartMap.Create();
        SmartMap map = SmartMap.Create().set("yes", true).set("text", "true").set("upper", "TRUE")
                .set("plain", plain).set("nested", nested).set("list", new ArrayList<>(Arrays.asList(1)));
        // Only Boolean true or the exact text "true" counts as true. Upper-case TRUE is false, so
        // isnt reports it.
        assertTrue(map.is("yes") && map.is("text"));
        assertFalse(map.is("upper") || map.is("missing"));
        assertTrue(map.isnt("upper"));
        // A nested SmartMap is handed back as is, while a plain HashMap comes back as a different
        // object.
        assertSame(nested, map.map("nested"));
        assertTrue(map.isMap("plain"));
        assertNotSame(plain, map.map("plain"));
        // A missing key yields a detached empty map, so writing to it leaves the parent unchanged.
        map.map("missing").set("a", 1);
        assertFalse(map.containsKey("missing"));
        assertEquals(Arrays.asList(1), map.list("list"));
        assertTrue(map.isList("list"));
        assertTrue(map.mapList("missing").isEmpty());
        // The assignment to the declared list type throws, because the stored value is a Boolean.
        assertThrows(ClassCastException.class, () -> {
            List<Object> wrong = map.list("yes");
        });
    }

    @Test
    public void gsonHelperTurnsJsonIntoTextMapsAndLists() {
        // Numbers and booleans arrive as text and null fields are dropped. Nested objects become
        // SmartMaps and nested arrays become lists. Surrounding spaces are tolerated.
        SmartMap map = GsonHelper.toMap(" {\"n\": 3, \"b\": true, \"gone\": null, \"o\": {\"s\": \"x\"}, \"l\": [1, {\"k\": 2.5}, [\"y\"]]} ");
        assertEquals("3", map.get("n"));
        assertEquals("true", map.get("b"));
        assertFalse(map.containsKey("gone"));
        assertEquals("x", map.map("o").str("s"));
        List<Object> list = map.list("l");
        assertEquals("1", list.get(0));
        assertEquals("2.5", ((SmartMap) list.get(1)).get("k"));
        assertEquals(Arrays.asList("y"), list.get(2));
        // JSON of the wrong top-level shape yields an empty result instead of failing.
        assertTrue(GsonHelper.toMap("[1]").isEmpty());
        assertTrue(GsonHelper.toList("{}").isEmpty());
        assertEquals(Arrays.asList("1", "a"), GsonHelper.toList("[1, \"a\"]"));

        // Strings pass through unquoted. Maps print with two-space indents and no HTML escaping of
        // <a>.
        assertEquals("a", GsonHelper.toJson("a"));
        assertEquals("5", GsonHelper.toJson(5));
        assertEquals("{\n  \"k\": \"<a>\"\n}", GsonHelper.toJson(SmartMap.Create().set("k", "<a>")));
        assertEquals("x", GsonHelper.toBean("\"x\"", String.class));
    }

    @Test
    public void eventAdapterShowsTheEmptyHeaderOrTheNormalOneByTheData() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventAdapter adapter = EventAdapter.Create(R.layout.item_stock_list);
        ViewOperator empty = ViewOperator.Create(new TextView(activity));
        ViewOperator normal = ViewOperator.Create(new TextView(activity));
        adapter.setEmptyHelper(empty).setNormalHeadHelper(normal);

        // Both an empty list and null leave only the empty header, counted as one item.
        adapter.setNewData(new ArrayList<>());
        adapter.setNewData(null);
        assertEquals(1, adapter.getItemCount());
        assertNotNull(empty.getItemView().getParent());
        assertNull(normal.getItemView().getParent());

        adapter.setNewData(new ArrayList<>(Arrays.asList(SmartMap.Create(), SmartMap.Create())));
        // Two rows plus the normal header make three items, and the empty header is detached.
        assertEquals(3, adapter.getItemCount());
        assertNull(empty.getItemView().getParent());
        assertNotNull(normal.getItemView().getParent());
    }

    @Test
    public void gridDecorationSpreadsTheGapsEvenlyAcrossSpans() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        EventAdapter adapter = new EventAdapter(R.layout.item_stock_list, new ArrayList<>());
        for (int i = 0; i < 6; i++) {
            adapter.getData().add(SmartMap.Create().set("name", "r" + i).set("download", "r" + i + ".zip").set("img", ""));
        }
        grid.setAdapter(adapter);
        GridItemDecoration decoration = new GridItemDecoration(30, 12);
        grid.addItemDecoration(decoration);
        activity.setContentView(grid);
        idleFor(100);
        // Each row is left, right, top and bottom for items 0 to 3. A spacing of 30 over three
        // columns makes four edges of 30, shared out as 40 per item: column 0 gets 30+10, column 1
        // gets 20+20, column 2 gets 10+30. So each outer edge and each gap between columns (10+20,
        // 20+10) is 30, and only the first row gets a top of 12.
        int[][] expected = {{30, 10, 12, 12}, {20, 20, 12, 12}, {10, 30, 12, 12}, {30, 10, 0, 12}};
        for (int i = 0; i < expected.length; i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            assertArrayEquals("item " + i, expected[i], new int[]{rect.left, rect.right, rect.top, rect.bottom});
        }
    }
}
