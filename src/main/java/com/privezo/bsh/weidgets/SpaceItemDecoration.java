/*
 * Adds fixed pixel spacing around each list item through item offsets only; nothing is drawn.
 */
package com.privezo.bsh.weidgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表间距（像素）：左右各leftRight，每项下方及第一项上方topBottom
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets the top gap, so the space between two items is a single
        // topBottom, not two.
        outRect.set(leftRight, parent.getChildAdapterPosition(view) == 0 ? topBottom : 0, leftRight, topBottom);
    }
}
