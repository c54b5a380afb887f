/*
 * Sets item offsets for a RecyclerView laid out by GridLayoutManager so that edge gaps and inner
 * gaps come out equal. Along the span axis, each cell's share of the gap is split by its span
 * index. Across it, only the first span group gets a leading gap and every item gets a trailing
 * one, so rows are separated by exactly one gap.
 */
package com.garteza.rv_adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 表格分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int topBottom;

    public GridItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    /**
     * Draws nothing extra; the gaps come only from getItemOffsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent must use a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            // A full-span item takes the whole gap on both sides.
            if (params.getSpanSize() == spanCount) {
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                // Example with spanCount 3 and leftRight 30: span indexes 0, 1 and 2 get
                // left/right of 30/10, 20/20 and 10/30. Each item gives up 40, and every gap, edge
                // or inner, is 30.
                outRect.left = (int) (leftRight * ((float) (spanCount - params.getSpanIndex()) / spanCount));
                outRect.right = (int) ((float) leftRight * (spanCount + 1) / spanCount - outRect.left);
            }
        } else {
            // Horizontal grids mirror the vertical case, with left/right and top/bottom swapped.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if (params.getSpanSize() == spanCount) {
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                outRect.top = (int) (topBottom * ((float) (spanCount - params.getSpanIndex()) / spanCount));
                outRect.bottom = (int) ((float) topBottom * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }

}
