/*
 * Base fragment for a paged list. Subclasses supply the layout, RecyclerView, optional
 * SwipeRefreshLayout and an EventAdapter, implement load(page), and report each result through
 * finish. A status field gates loading: onRefresh and autoRefresh set REFRESH and load page 1,
 * onLoadMoreRequested sets MORE and loads page + 1, and finish updates the adapter and page before
 * stopAutoRefresh returns status to SHOW. The lifecycle runs onAttach (initDatasBeforeViews),
 * onCreate (_onCreate), and onCreateView (inflate, initViews, initViewsOptions). onViewCreated
 * then wires the list and starts the first load before initListeners. Scrolling past one screen
 * height shows an optional scroll-to-top view.
 */
package com.garteza.weight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteza.rv_adapter.EventAdapter;
import com.garteza.rv_adapter.SmartMap;
import com.garteza.util.DisplayUtil;
import com.garteza.util.L;
import com.garteza.util.O;
import com.garteza.util.TimeUtil;
import com.garteza.util.ViewOperator;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @param <Adapter> 根据第一个RecyclerView类型所绑定的适配器
 */
public abstract class OneListFragment<Adapter extends EventAdapter> extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        View.OnTouchListener {
    /**
     * The Content view.
     */
    public View contentView;
    /**
     * The Helper.
     */
    protected ViewOperator helper;
    /**
     * Last page loaded: 1 after a non-empty refresh, 0 after an empty refresh or a one-shot load,
     * and raised by one for each non-empty load-more; load-more requests page + 1.
     */
    private int page = 1;
    /**
     * True when the subclass returns no SwipeRefreshLayout; refreshes then load directly with no
     * spinner.
     */
    private boolean noRefreshLayout;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvList;
    private Adapter adapter;
    /**
     * Only from STATUS_SHOW can onRefresh or onLoadMoreRequested start a load, so requests that
     * arrive while one is pending are dropped.
     */
    private final static int STATUS_SHOW = 0;
    private final static int STATUS_REFRESH = 1;
    private final static int STATUS_MORE = 2;
    /**
     * Indexed by status for logging, so its order must match the constants above.
     */
    private final static String[] StatusString = new String[]{
            "STATUS_SHOW", "STATUS_REFRESH", "STATUS_MORE",
    };
    private int status = STATUS_SHOW;

    /**
     * One screen height in pixels, read once when the class is initialized.
     */
    private final static int TipTopLimitHight = DisplayUtil.SCREEN_HEIGHT_PX;

    private View scrollTop;
    //已被编辑类型的Item
    private List<SmartMap> editItems = new ArrayList<>();

    private long refreshMillis = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Running sum of every dy from onScrolled, used as the list's scroll offset for the
     * scroll-to-top view.
     */
    private int scrollY = 0;

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            resetScrollTop(scrollY += dy);
        }
    };

    private final View.OnClickListener scrollTopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rvList.smoothScrollToPosition(0);
        }
    };

    /**
     * These getters call getArguments() with no null check, so the fragment needs an arguments
     * Bundle before any of them runs.
     */
    protected boolean getBoolean(String key, boolean defaultValue) {
        return getArguments().getBoolean(key, defaultValue);
    }

    protected byte getByte(String key) {
        return getArguments().getByte(key);
    }

    protected Byte getByte(String key, byte defaultValue) {
        return getArguments().getByte(key, defaultValue);
    }

    protected char getChar(String key) {
        return getArguments().getChar(key);
    }

    protected char getChar(String key, char defaultValue) {
        return getArguments().getChar(key, defaultValue);
    }

    protected short getShort(String key) {
        return getArguments().getShort(key);
    }

    protected short getShort(String key, short defaultValue) {
        return getArguments().getShort(key, defaultValue);
    }

    protected int getInt(String key) {
        return getArguments().getInt(key);
    }

    protected int getInt(String key, int defaultValue) {
        return getArguments().getInt(key, defaultValue);
    }

    protected long getLong(String key) {
        return getArguments().getLong(key);
    }

    protected long getLong(String key, long defaultValue) {
        return getArguments().getLong(key, defaultValue);
    }

    protected float getFloat(String key) {
        return getArguments().getFloat(key);
    }

    protected float getFloat(String key, float defaultValue) {
        return getArguments().getFloat(key, defaultValue);
    }

    protected double getDouble(String key) {
        return getArguments().getDouble(key);
    }

    protected double getDouble(String key, double defaultValue) {
        return getArguments().getDouble(key, defaultValue);
    }

    protected String getString(String key) {
        return getArguments().getString(key);
    }

    protected String getString(String key, String defaultValue) {
        return getArguments().getString(key, defaultValue);
    }

    protected CharSequence getCharSequence(String key) {
        return getArguments().getCharSequence(key);
    }

    protected CharSequence getCharSequence(String key, CharSequence defaultValue) {
        return getArguments().getCharSequence(key, defaultValue);
    }

    protected Serializable getSerializable(String key) {
        return getArguments().getSerializable(key);
    }

    protected ArrayList<Integer> getIntegerArrayList(String key) {
        return getArguments().getIntegerArrayList(key);
    }

    protected ArrayList<String> getStringArrayList(String key) {
        return getArguments().getStringArrayList(key);
    }

    protected ArrayList<CharSequence> getCharSequenceArrayList(String key) {
        return getArguments().getCharSequenceArrayList(key);
    }


    protected boolean[] getBooleanArray(String key) {
        return getArguments().getBooleanArray(key);
    }

    protected byte[] getByteArray(String key) {
        return getArguments().getByteArray(key);
    }

    protected short[] getShortArray(String key) {
        return getArguments().getShortArray(key);
    }

    protected char[] getCharArray(String key) {
        return getArguments().getCharArray(key);
    }

    protected int[] getIntArray(String key) {
        return getArguments().getIntArray(key);
    }

    protected long[] getLongArray(String key) {
        return getArguments().getLongArray(key);
    }

    protected float[] getFloatArray(String key) {
        return getArguments().getFloatArray(key);
    }

    protected double[] getDoubleArray(String key) {
        return getArguments().getDoubleArray(key);
    }

    protected String[] getStringArray(String key) {
        return getArguments().getStringArray(key);
    }

    protected CharSequence[] getCharSequenceArray(String key) {
        return getArguments().getCharSequenceArray(key);
    }

    protected void _onCreate() {
    }

    protected void _onDestroy() {
    }


    protected abstract int getLayoutId();

    /**
     * 当请求的方法实体时，因是否可以一次所有
     *
     * @return ture-请求无分页，默认是false
     */
    protected boolean isOneRequest() {
        return false;
    }

    protected void beforeStatusRefresh() {
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Called on every scroll event as well as during wiring, so an override should return the same
     * view each time.
     */
    protected View getScrollTop() {
        return null;
    }

    protected Adapter getNormalAdapter() {
        return adapter;
    }

    public RecyclerView getRvList() {
        return rvList;
    }

    public SwipeRefreshLayout getSrlRefresh() {
        return srlRefresh;
    }

    public boolean isEditMode() {
        return O.iNE(editItems);
    }

    /**
     * @return 下拉刷新颜色
     */
    protected int[] setColorSchemeResources() {
        return new int[]{};
    }

    /**
     * 一经创建后无法更改样式
     *
     * @return LayoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.ItemDecoration setItemDecoration() {
        return null;
    }

    /**
     * 设置头部模块
     */
    protected ViewOperator setNormalHeadHelper() {
        return null;
    }

    /**
     * 设置请求失败模块
     */
    protected ViewOperator setEmptyHeadHelper() {
        return null;
    }

    protected abstract RecyclerView setRecyclerView();

    protected abstract SwipeRefreshLayout setSwipeRefreshLayout();

    protected abstract Adapter setNormalAdapter();

    protected void initViewsOptions() {

    }

    protected void initListeners() {

    }

    protected void initDatasBeforeViews() {
    }

    /**
     * 【重要】此刻的页面已经构建完毕，所有的初始化数据都应该在这里.
     */
    private void initDatasAfterViews() {
        L.i("initDatasAfterViews");
        // The refresh layout is resolved first so that noRefreshLayout is set before autoRefresh
        // at the end decides how to load.
        srlRefresh = setSwipeRefreshLayout();
        if (srlRefresh == null) {
            noRefreshLayout = true;
        } else {
            srlRefresh.setOnRefreshListener(this);
        }
        int[] progressColorID = setColorSchemeResources();
        if (srlRefresh != null && O.iNE(progressColorID)) {
            srlRefresh.setColorSchemeResources(progressColorID);
        }

        //自定义分割线
        RecyclerView.ItemDecoration itemDecoration = setItemDecoration();
        //效验RecyclerView实例
        rvList = O.cNN(setRecyclerView());
        rvList.setLayoutManager(createLayoutManager());
        if (itemDecoration != null) {
            rvList.addItemDecoration(itemDecoration);
        }
        // The adapter is attached before the load-more, empty and header helpers are bound to it,
        // and autoRefresh runs last so the first load finds everything wired.
        adapter = O.cNN(setNormalAdapter());
        rvList.setAdapter(adapter);
        //滑动返回顶部
        rvList.addOnScrollListener(recyclerScrollListener);
        if (getScrollTop() != null) {
            getScrollTop().setOnClickListener(scrollTopListener);
        }

        //绑定分页监听
        adapter.setOnLoadMoreListener(this, rvList);
        //绑定无数据监听
        adapter.setEmptyHelper(setEmptyHeadHelper());
        adapter.setNormalHeadHelper(setNormalHeadHelper());
        //首次加载
        autoRefresh();
    }

    /**
     * 滑动时调用
     *
     * @param dy 累计滑动的高度
     */
    private void resetScrollTop(int dy) {
        if (getScrollTop() == null) {
            return;
        }
        // Example: on a 1920 px screen, an offset of 2000 shows the view and exactly 1920 hides
        // it, because the test is strictly greater.
        getScrollTop().setVisibility(dy > TipTopLimitHight ? View.VISIBLE : View.GONE);
    }

    /**
     * 数据加载完成
     */
    public final int finish(List<SmartMap> array) {
        L.e(this.getClass().getSimpleName(), "数据读好了", "\n status=", StatusString[status], "\n", array);
        if (isOneRequest()) {
            page = 0;
            L.w("当前是否主线程=", Looper.getMainLooper() == Looper.myLooper());
            // RecyclerView rejects adapter updates while it is computing layout, so in that case
            // the new data waits 500 ms; loadMoreEnd and stopAutoRefresh below still run at once.
            if (!rvList.isComputingLayout()) {
                adapter.setNewData(array);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(array);
                    }
                }, 500);
            }
            adapter.loadMoreEnd();
            stopAutoRefresh();
            return page;
        }
        // Example: with page 2, a load-more returning 10 items sets page 3, so the next request
        // loads page 4; an empty result ends load-more and leaves page at 2.
        if (status == STATUS_MORE) {
            if (O.iE(array)) {
                //没有数据了
                adapter.loadMoreEnd();
            } else {
                //加载更多成功
                page += 1;
                adapter.addData(array);
                adapter.loadMoreComplete();
            }
            whenMoreFinish();
        } else if (status == STATUS_REFRESH) {
            // An empty refresh sets page 0, so a later load-more asks for page 1 again.
            if (O.iE(array)) {
                //没有数据了
                page = 0;
            } else {
                page = 1;
            }
            adapter.setNewData(array);
            whenRefreshFinish();
        }
        // If status was SHOW, neither branch runs and only the spinner and status are reset.
        stopAutoRefresh();
        return page;
    }

    protected void whenMoreFinish() {
    }

    protected void whenRefreshFinish() {
    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh or load-more is pending.
        if (status != STATUS_SHOW) {
            return;
        }
        beforeStatusRefresh();
        status = STATUS_REFRESH;
        load(1);
    }


    protected abstract void load(int page);


    @Override
    public void onLoadMoreRequested() {
        if (status != STATUS_SHOW) {
            return;
        }
        // Status is set before load, so a finish called synchronously from load still sees MORE.
        status = STATUS_MORE;
        load(page + 1);
    }


    /**
     * 自动刷新，从第一页开始加载.
     */
    public void autoRefresh() {
        L.w("\nstatus", status, "\nSTATUS_SHOW", STATUS_SHOW, "\nSTATUS_REFRESH", STATUS_REFRESH);
        // Without a refresh layout the load starts synchronously. Otherwise it is posted to the
        // layout so that setRefreshing(true) can show the spinner, and status is not changed until
        // that runnable runs.
        if (noRefreshLayout) {
            beforeStatusRefresh();
            refreshMillis = System.currentTimeMillis();
            status = STATUS_REFRESH;
            load(1);
        } else {
            srlRefresh.post(new Runnable() {
                @Override
                public void run() {
                    srlRefresh.setRefreshing(true);
                    beforeStatusRefresh();
                    status = STATUS_REFRESH;
                    load(1);
                }
            });
        }
        // Scrolls immediately, before a posted load starts.
        rvList.smoothScrollToPosition(0);
    }

    /**
     * 停止刷新.
     */
    public void stopAutoRefresh() {
        // The spinner hides after 300 ms, but status returns to SHOW at once, so a new request can
        // start before the spinner disappears.
        TimeUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                if (!noRefreshLayout) {
                    srlRefresh.setRefreshing(false);
                }
            }
        }, 300);
        status = STATUS_SHOW;
    }


    /**
     * 列表没有更多了
     */
    public void noMore() {
        adapter.loadMoreEnd();
    }

    /**
     * 如果不需要那么可以手动删除
     */
    public void deleteDatas(int position) {
        List<SmartMap> data = adapter.getData();
        // Example: with 5 items, removing position 1 leaves 4 and rebinds positions 1 to 3, while
        // removing position 4 leaves a size of 4 equal to the position, so no range update is
        // sent.
        data.remove(position);
        adapter.notifyItemRemoved(position);
        if (position != data.size()) { // 如果移除的是最后一个，忽略掉通知
            adapter.notifyItemRangeChanged(position, data.size() - position);
        }
    }

    public int getDataSize() {
        return adapter.getData().size();
    }

    public List<SmartMap> getData() {
        return adapter.getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initDatasBeforeViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        //点击View时，事件不传递出去
        contentView.setClickable(true);
        // helper is null until this runs, so subclasses can use it from initViews onward.
        helper = new ViewOperator(contentView);
        initViews();
        initViewsOptions();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root consumes every touch through onTouch, so touches never reach views beneath the
        // fragment.
        view.setOnTouchListener(this);
        initDatasAfterViews();
        initListeners();
    }

    protected void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _onCreate();
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the framework's own onDestroy.
        _onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
