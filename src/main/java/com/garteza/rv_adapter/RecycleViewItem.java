package com.garteza.rv_adapter;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 事件源监听接口
 */
public interface RecycleViewItem {

    /**
     * 渲染方法实现
     *
     * @param helper     条目,显示框架
     * @param smartEvent 事件
     */
    void render(BaseViewHolder helper, SmartMap smartEvent);
}
