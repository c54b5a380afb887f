/*
 * Tests the ROM card list, the download and JSON helpers, and a paged list fragment, with every
 * network call sent to an HttpServer on loopback that is started before each test and stopped
 * after it. Card tests build rows from maps that point at the server, then check the owned label,
 * the confirm and progress dialogs and the file written under the ROM folder on the sdcard
 * prepared by the rule. Download and sync tests call the helpers directly and wait for their
 * callbacks. The paged tests host a small OneListFragment subclass whose load method builds rows
 * from a list of page sizes, either at once or posted to the main looper.
 */
package com.mirevio.mame.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteza.rv_adapter.EditModeAdapter;
import com.garteza.rv_adapter.EventAdapter;
import com.garteza.rv_adapter.SmartMap;
import com.garteza.util.ViewOperator;
import com.garteza.util.http.Get;
import com.garteza.weight.OneListFragment;
import com.mirevio.mame.AppCase;
import com.mirevio.mame.R;
import com.mirevio.mame.SdcardRule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * [list]: ROM cards, HTTP and paged lists, against a local server on loopback.
 */
public class ListTest extends AppCase {

    /**
     * Where the cards look for an existing file to decide the owned label, and where downloads are
     * written.
     */
    private static final File ROMS = new File("/sdcard/MAME/roms");
    /**
     * Served as the body of every ROM and stream URL; only its length matters, as it is compared
     * with the size of each downloaded file.
     */
    private static final byte[] ROM = new byte[300_000];

    @Rule
    public final SdcardRule sdcard = new SdcardRule();

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // ROM and stream paths get the ROM bytes and every other path gets one JSON body;
            // /error answers 500, image paths 404 so card images and the not-found download fail,
            // and stream paths send no Content-Length.
            byte[] body = path.startsWith("/roms/") || path.startsWith("/stream/") ? ROM
                    : "{\"code\": 0, \"msg\": null, \"data\": {\"page\": 2, \"ok\": true, \"roms\": [{\"name\": \"拳皇97\", \"size\": 12.5}]}}".getBytes(StandardCharsets.UTF_8);
            // A length of 0 sends the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : path.startsWith("/img/") ? 404 : 200,
                    path.startsWith("/stream/") ? 0 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A card row: its download URL serves the ROM bytes and its image URL always answers 404.
     */
    private SmartMap rom(String name, String zip) {
        return SmartMap.Create().set("name", name).set("download", base + "/roms/" + zip).set("img", base + "/img/" + zip + ".png");
    }

    /**
     * Idles 100 ms after setting the data so the rows are laid out and bound before tests read
     * them by child index.
     */
    private RecyclerView cards(SmartMap... roms) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        EventAdapter adapter = EventAdapter.Create(R.layout.item_stock_list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setNewData(new ArrayList<>(Arrays.asList(roms)));
        idleFor(100);
        return list;
    }

    private static TextView text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static void assertOwned(RecyclerView list, int row, String label, int colour) {
        assertEquals(label, text(list, row, R.id.owned).getText().toString());
        assertEquals(list.getContext().getColor(colour), text(list, row, R.id.owned).getCurrentTextColor());
    }

    /**
     * Clicks a row, expects the download question, confirms it, and returns the progress dialog,
     * which must already be showing, so callers can wait for it to close.
     */
    private static ProgressDialog download(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否需要下载?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        return progress;
    }

    @Test
    public void cardsShowEachRomAndDownloadAMissingOne() throws Exception {
        // An empty kof97.zip is created first, so row 1 shows as owned and row 0 as missing;
        // clicking the owned row shows a toast instead of asking.
        ROMS.mkdirs();
        assertTrue(new File(ROMS, "kof97.zip").createNewFile());
        RecyclerView list = cards(rom("合金弹头", "mslug.zip"), rom("拳皇97", "kof97.zip"));
        assertEquals("合金弹头", text(list, 0, R.id.tv).getText().toString());
        assertEquals("mslug.zip", text(list, 0, R.id.zip).getText().toString());
        assertOwned(list, 0, "未下载", R.color.red);
        assertOwned(list, 1, "已下载", R.color.blue);

        list.getChildAt(1).performClick();
        idle();
        assertEquals("roms已下载，请打开模拟器选择名称为 kof97.zip 的文件", toastText());

        ProgressDialog progress = download(list, 0);
        // When the dialog closes, progress has reached 100, the row has rebound to owned, and the
        // file holds all 300,000 bytes.
        waitUntil(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertOwned(list, 0, "已下载", R.color.blue);
        assertEquals(ROM.length, new File(ROMS, "mslug.zip").length());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndLeavesNoFile() throws Exception {
        ROMS.mkdirs();
        RecyclerView list = cards(rom("合金弹头", "mslug.zip"));
        // With the server stopped the connection fails, yet the dialog still closes, no partial
        // file is left and the row stays missing.
        server.stop(0);
        ProgressDialog progress = download(list, 0);
        waitUntil(() -> !progress.isShowing());
        assertFalse(new File(ROMS, "mslug.zip").exists());
        assertOwned(list, 0, "未下载", R.color.red);
    }

    @Test
    public void anErrorStatusIsAFailureAndAnUnknownLengthStillCountsUpTo100() throws Exception {
        ROMS.mkdirs();
        List<Integer> notFound = new ArrayList<>();
        // A 404 yields a single -1 and no file; without a Content-Length every reported value
        // stays within 0 to 101, 101 marks the end, and the file is still complete.
        Get.Download("none.zip", base + "/img/none.zip", ROMS.getPath(), notFound::add);
        waitUntil(() -> !notFound.isEmpty());
        assertEquals(Arrays.asList(-1), notFound);
        assertFalse(new File(ROMS, "none.zip").exists());

        List<Integer> progress = new ArrayList<>();
        Get.Download("stream.zip", base + "/stream/stream.zip", ROMS.getPath(), progress::add);
        waitUntil(() -> progress.contains(101));
        assertTrue(progress.toString(), progress.stream().allMatch(p -> p >= 0 && p <= 101));
        assertEquals(ROM.length, new File(ROMS, "stream.zip").length());
    }

    @Test
    public void syncGivesTheJsonAsTextAndNullOnAServerError() throws Exception {
        List<SmartMap> got = new ArrayList<>();
        // Every JSON value is read back as text, such as code as "0" and size as "12.5"; a null
        // member is absent; num and is parse the page number and the flag; a 500 gives null and a
        // toast.
        Get.Sync(base + "/list.json", got::add);
        waitUntil(() -> got.size() == 1);
        SmartMap json = got.get(0);
        assertEquals("0", json.get("code"));
        assertFalse(json.containsKey("msg"));
        assertEquals(2, json.map("data").num("page"));
        assertTrue(json.map("data").is("ok"));
        assertEquals("12.5", json.map("data").mapList("roms").get(0).get("size"));

        Get.Sync(base + "/error", got::add);
        waitUntil(() -> got.size() == 2);
        assertNull(got.get(1));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A short paged list: rows by page from this list of sizes, answered after load returns.
     */
    public static class Roms extends OneListFragment<EventAdapter> {
        /**
         * Each page number passed to load, in call order.
         */
        final List<Integer> pages = new ArrayList<>();
        /**
         * Rows per page, read at index page - 1, so loading a page past the array's length throws
         * ArrayIndexOutOfBoundsException.
         */
        int[] sizes = {30, 30};
        /**
         * When true, finish runs inside load; otherwise it is posted to the main looper and runs
         * after load returns.
         */
        boolean finishAtOnce;
        private RecyclerView list;

        @Override
        protected int getLayoutId() {
            return R.layout.f_home;
        }

        @Override
        protected void initViews() {
            // setRecyclerView returns this field, so it stays null until this method has run.
            list = new RecyclerView(getActivity());
            ((ViewGroup) contentView).addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        protected RecyclerView setRecyclerView() {
            return list;
        }

        @Override
        protected SwipeRefreshLayout setSwipeRefreshLayout() {
            // No swipe layout; the refresh test calls onRefresh directly.
            return null;
        }

        @Override
        protected EventAdapter setNormalAdapter() {
            return EventAdapter.Create(R.layout.item_stock_list);
        }

        /**
         * Text the empty-header test expects when the first page has no rows.
         */
        @Override
        protected ViewOperator setEmptyHeadHelper() {
            TextView empty = new TextView(getActivity());
            empty.setText("暂无数据");
            return ViewOperator.Create(empty);
        }

        /**
         * Row downloads are named by page and index, so page 2, row 5 gives "rom2_5.zip"; images
         * are empty.
         */
        @Override
        protected void load(int page) {
            pages.add(page);
            List<SmartMap> rows = new ArrayList<>();
            for (int i = 0; i < sizes[page - 1]; i++) {
                rows.add(SmartMap.Create().set("name", "rom" + i).set("download", "rom" + page + "_" + i + ".zip").set("img", ""));
            }
            if (finishAtOnce) {
                finish(rows);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> finish(rows));
            }
        }
    }

    /**
     * Sizes are set before the fragment is attached, and the 100 ms idle lets a posted first page
     * finish before tests read it.
     */
    private static Roms host(int... sizes) {
        Roms roms = new Roms();
        roms.sizes = sizes;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, roms).commitNow();
        idleFor(100);
        return roms;
    }

    @Test
    public void aPagedListLoadsPageOneThenPageTwoAtTheEnd() {
        // Only page 1 is loaded on start; scrolling to its last row, 29, requests page 2 and
        // doubles the data to 60.
        Roms roms = host(30, 30);
        assertEquals(Arrays.asList(1), roms.pages);
        assertEquals(30, roms.getDataSize());
        roms.getRvList().scrollToPosition(29);
        idleFor(100);
        assertEquals(Arrays.asList(1, 2), roms.pages);
        assertEquals(60, roms.getDataSize());
    }

    @Test
    public void aPageFinishedInsideLoadIsKeptAndLaterLoadsStillRun() {
        // With finishAtOnce both later loads finish inside load: page 2 raises the data to 60, and
        // onRefresh requests page 1 again and resets it to 30.
        Roms roms = host(30, 30);
        roms.finishAtOnce = true;
        roms.getRvList().scrollToPosition(29);
        idleFor(100);
        assertEquals(60, roms.getDataSize());
        roms.onRefresh();
        assertEquals(Arrays.asList(1, 2, 1), roms.pages);
        assertEquals(30, roms.getDataSize());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyHeader() {
        // The empty header counts as one adapter item even though there is no data, and it shows
        // the fragment's text.
        Roms roms = host(0);
        assertEquals(0, roms.getDataSize());
        assertEquals(1, ((EventAdapter) roms.getRvList().getAdapter()).getItemCount());
        TextView empty = (TextView) ((EventAdapter) roms.getRvList().getAdapter()).getEmptyHelper().getItemView();
        assertTrue(empty.isShown());
        assertEquals("暂无数据", empty.getText().toString());
    }

    @Test
    public void editModeReportsTheNumberSelected() {
        // Only the two selectAll calls reach the listener, with 3 and 0; select(1, false) brings
        // the count to 2 without a report.
        List<Integer> counts = new ArrayList<>();
        EditModeAdapter adapter = new EditModeAdapter(R.layout.item_stock_list,
                new ArrayList<>(Arrays.asList(SmartMap.Create(), SmartMap.Create(), SmartMap.Create())));
        adapter.setSelectedChangeListener(counts::add);
        adapter.selectAll(true);
        assertTrue(adapter.isAllChecked());
        adapter.select(1, false);
        assertEquals(2, adapter.getCheckedCount());
        adapter.selectAll(false);
        assertEquals(Arrays.asList(3, 0), counts);
    }
}
