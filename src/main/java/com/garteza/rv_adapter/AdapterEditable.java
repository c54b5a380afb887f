package com.garteza.rv_adapter;

/**
 * 适配器是否可编辑.
 * 适配器需要知道在编辑状态下Item的状态,需要通过回调接口来解决模块化.
 */
public interface AdapterEditable {

    /**
     * 当编辑状态被改变时
     */
    void editChange();
}
