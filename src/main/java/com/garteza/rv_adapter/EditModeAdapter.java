package com.garteza.rv_adapter;

import android.view.ViewGroup;

import com.garteza.closure.Handle;
import com.garteza.util.O;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 正常和选择模式
 */
public class EditModeAdapter extends EventAdapter implements AdapterEditable {

    /**
     * 选择复选框属性
     */
    public final static String K_CHECK = "K_CHECK";
    /**
     * 是否编辑模式
     */
    private boolean editMode = false;
    /**
     * 当选择改变后
     */
    private Handle<Integer> selectedChangeListener;

    /**
     * 正常和选择模式
     *
     * @param layoutId 布局ID
     */
    public EditModeAdapter(int layoutId) {
        // Each row's root view must implement EditModeView, because convert casts helper.itemView
        // to it.
        super(layoutId);
    }

    /**
     * 正常和选择模式
     *
     * @param layoutId 布局ID
     * @param data     数据
     */
    public EditModeAdapter(int layoutId, List<SmartMap> data) {
        super(layoutId, data);
    }

    public EditModeAdapter(List<SmartMap> data) {
        super(data);
    }

    public static EditModeAdapter Create(int layoutId) {
        return new EditModeAdapter(layoutId);
    }

    /**
     * 全选
     *
     * @param selected 是否选择
     */
    public void selectAll(boolean selected) {
        // Every item is written and the whole list refreshed, then editChange reports the new
        // count: all items when selecting, 0 when clearing.
        for (SmartMap item : mData) {
            item.set(EditModeAdapter.K_CHECK, selected);
        }
        notifyDataSetChanged();
        editChange();
    }

    /**
     * 选择状态修改
     *
     * @param index    位置
     * @param selected 是否选择
     */
    public void select(int index, boolean selected) {
        // This only writes the flag. It does not refresh the row or call editChange, so the caller
        // must do both.
        SmartMap ret = O.ListGet(mData, index);
        ret.set(K_CHECK, selected);
    }

    /**
     * 是否选择
     *
     * @param index 位置
     * @return 是否选择
     */
    public boolean isSelect(int index) {
        SmartMap ret = O.ListGet(mData, index);
        return ret.is(K_CHECK);
    }

    /**
     * 修改数据项
     *
     * @param index 下标
     * @param key   键值
     * @param val   值
     */
    public void changeItem(int index, String key, Object val) {
        SmartMap ret = O.ListGet(mData, index);
        ret.set(key, val);
        notifyItemChanged(index);
    }

    /**
     * 移除数据,并刷新
     *
     * @param list 需要移除的数据源
     */
    public void deleteItems(List<SmartMap> list) {
        // removeAll matches by HashMap equality, so any item whose entries equal an entry of list
        // is removed too. The selection listener is not notified.
        mData.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获得当前选项
     *
     * @return 获得当前选中数据
     */
    public List<SmartMap> getCheckItems() {
        // A new list is built on every call, so getCheckedCount and isAllChecked rescan all data
        // each time.
        List<SmartMap> ret = new ArrayList<>();
        for (SmartMap item : mData) {
            if (item.is(K_CHECK)) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * @return 选择数目
     */
    public int getCheckedCount() {
        return getCheckItems().size();
    }

    /**
     * @return 是否全部选中
     */
    public boolean isAllChecked() {
        // With no data this is true, since 0 == 0.
        return getCheckedCount() == mData.size();
    }

    /**
     * 设置编辑模式
     *
     * @param editMode 是否编辑模式
     * @return 适配器
     */
    public EditModeAdapter setEditMode(boolean editMode) {
        // Every row needs a rebind because convert picks its branch from this flag. Existing check
        // flags are kept.
        this.editMode = editMode;
        notifyDataSetChanged();
        return this;
    }

    /**
     * @return 是否编辑模式
     */
    public boolean getEditMode() {
        return editMode;
    }

    /**
     * 当编辑状态被改变时
     */
    @Override
    public void editChange() {
        // Without a listener a change is ignored.
        if (selectedChangeListener != null) {
            selectedChangeListener.call(getCheckedCount());
        }
    }

    /**
     * 选择数改变
     *
     * @param listener 监听器,带有被选择的数目信息
     * @return 当前适配器
     */
    public EditModeAdapter setSelectedChangeListener(Handle<Integer> listener) {
        this.selectedChangeListener = listener;
        return this;
    }

    /**
     * 可以编辑的条目
     */
    public interface EditModeView {

        /**
         * 渲染普通模式
         *
         * @param helper 显示帮助类
         * @param data   数据
         */
        void convertNormalMode(BaseViewHolder helper, SmartMap data);

        /**
         * 渲染编辑模式
         *
         * @param editable 编辑器
         * @param helper   显示帮助类
         * @param data     数据
         */
        void convertEditMode(AdapterEditable editable, BaseViewHolder helper, SmartMap data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, SmartMap data) {
        // In edit mode the adapter passes itself so the row can call editChange when its check
        // flag changes.
        EditModeView view = (EditModeView) helper.itemView;
        if (editMode) {
            view.convertEditMode(this, helper, data);
        } else {
            view.convertNormalMode(helper, data);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
