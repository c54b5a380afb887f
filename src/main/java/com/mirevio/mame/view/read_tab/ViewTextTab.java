/*
 * A horizontally scrolling tab strip that builds one ItemTextTab per ZiXun entry inside its
 * inflated child layout and keeps one tab selected. Clicks on the tabs reach onClick, which
 * restyles the old and new tabs and reports the new index to an optional listener.
 */
package com.mirevio.mame.view.read_tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirevio.mame.R;

import java.util.ArrayList;
import java.util.List;

public class ViewTextTab extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout tabLayout;


    public ViewTextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private List<View> items = new ArrayList<>();

    private int selectedIndex = 0;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = findViewById(R.id.ll);
        for (int i = 0; i < ZiXun.GetCount(); i++) {
            items.add(ItemTextTab.Create(tabLayout, i));
        }
        // Click listeners are set only on tabs held in items, so indexOf in onClick always finds
        // the clicked view.
        for (View view : items)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = items.indexOf(v);
        // Clicking the tab that is already selected changes nothing and does not notify the
        // listener.
        if (index == selectedIndex)
            return;
        items.get(selectedIndex).setSelected(false);
        items.get(index).setSelected(true);

        // The listener runs before selectedIndex is updated.
        if(listener != null)
            listener.onSelected(index);
        selectedIndex = index;
    }

    public interface OnSelectedListener {
        void onSelected(int index);
    }

    private OnSelectedListener listener;

    /**
     * Returns this so the call can be chained; passing null stops notifications.
     */
    public ViewTextTab setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }
}
