/*
 * Feeds a list of SmartMap rows to BaseQuickAdapter and hands each row to its own item view for
 * drawing. Two optional ViewOperator helpers are set through chained setters. Each setNewData call
 * attaches one helper's view as a header and detaches the other's, depending on whether the new
 * list passes O.iE. A helper set after setNewData is not moved until the next setNewData call.
 */
package com.garteza.rv_adapter;

import com.garteza.util.O;
import com.garteza.util.ViewOperator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 框架本身组件,传入布局ID即可,数据为Map格式
 * 当数据为空默认会现实缺省显示
 */
public class EventAdapter extends BaseQuickAdapter<SmartMap, BaseViewHolder> {

    /**
     * 空数据时,显示
     */
    private ViewOperator emptyHelper;
    /**
     * 正常情况显示数据
     */
    private ViewOperator normalHeadHelper;

    public EventAdapter(int layoutResId, List<SmartMap> data) {
        super(layoutResId, data);
    }

    public EventAdapter(List<SmartMap> data) {
        super(data);
    }

    public EventAdapter(int layoutResId) {
        super(layoutResId);
    }

    public static EventAdapter Create(int layoutId) {
        return new EventAdapter(layoutId);
    }

    /**
     * The root view of the item layout must implement RecycleViewItem, or this cast throws
     * ClassCastException while binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, SmartMap data) {
        ((RecycleViewItem) helper.itemView).render(helper, data);
    }

    public ViewOperator getEmptyHelper() {
        return emptyHelper;
    }

    public ViewOperator getNormalHeadHelper() {
        return normalHeadHelper;
    }

    public EventAdapter setEmptyHelper(ViewOperator emptyHelper) {
        this.emptyHelper = emptyHelper;
        return this;
    }

    public EventAdapter setNormalHeadHelper(ViewOperator normalHeadHelper) {
        this.normalHeadHelper = normalHeadHelper;
        return this;
    }

    /**
     * The data goes to the base class first, so the header changes below act on the new list.
     * Adding or removing each helper's view is guarded by O.iE or O.iNE on that view's current
     * parent, so the header list changes only when that check passes. setGone is still called on
     * every helper that is set, whether or not its view moved.
     */
    @Override
    public void setNewData(List<SmartMap> data) {
        super.setNewData(data);
        boolean isEmpty = O.iE(data);
        if (isEmpty) {
            if (emptyHelper != null) {
                if (O.iE(emptyHelper.getItemView().getParent())) {
                    addHeaderView(emptyHelper.getItemView());
                }
                emptyHelper.setGone(true);
            }
            if (normalHeadHelper != null) {
                if (O.iNE(normalHeadHelper.getItemView().getParent())) {
                    removeHeaderView(normalHeadHelper.getItemView());
                }
                normalHeadHelper.setGone(false);
            }
        } else {
            if (emptyHelper != null) {
                if (O.iNE(emptyHelper.getItemView().getParent())) {
                    removeHeaderView(emptyHelper.getItemView());
                }
                emptyHelper.setGone(false);
            }
            if (normalHeadHelper != null) {
                if (O.iE(normalHeadHelper.getItemView().getParent())) {
                    addHeaderView(normalHeadHelper.getItemView());
                }
                normalHeadHelper.setGone(true);
            }
        }
    }
}
