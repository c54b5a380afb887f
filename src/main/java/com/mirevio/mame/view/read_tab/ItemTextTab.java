/*
 * A single tab cell made of a text label and an indicator view, styled either as selected or as
 * plain. Create inflates the cell, adds it to the parent, sizes it and labels it from ZiXun by
 * index. onFinishInflate must run before any setSelected call, because it looks up the two child
 * views that setSelected restyles.
 */
package com.mirevio.mame.view.read_tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteza.util.DisplayUtil;
import com.mirevio.mame.R;

public class ItemTextTab extends FrameLayout {
    private TextView text;
    private View indicator;

    public ItemTextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text = findViewById(R.id.text);
        indicator = findViewById(R.id.indicator);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // setTextSize(float) takes scaled pixels, so the label grows from 16sp to 20sp and turns
        // fake-bold when selected, and the indicator is removed from layout otherwise.
        text.setTextSize(selected ? 20 : 16);
        text.getPaint().setFakeBoldText(selected);
        indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    static ItemTextTab Create(ViewGroup parent, int index) {
        // Inflating with a null root and then calling addView gives the tab the parent's default
        // layout params, which are edited in place to 50dp wide by 38dp high.
        ItemTextTab tab = (ItemTextTab) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_tab, null);
        parent.addView(tab);

        ViewGroup.LayoutParams lp = tab.getLayoutParams();
        lp.height = DisplayUtil.dp2px(38);
        lp.width = DisplayUtil.dp2px(50);

        tab.text.setText(ZiXun.GetTitleByIndex(index));
        // Only index 0 starts selected, which matches the selectedIndex of 0 that ViewTextTab
        // starts with.
        if(index == 0) tab.setSelected(true);
        return tab;
    }
}
