/*
 * Spaces and colours a grid laid out by GridLayoutManager. getItemOffsets gives each cell a share
 * of the column gap, so that every cell loses the same width, and adds a bottom gap per row.
 * onDraw fills those offsets with the paint colour. The Builder reads the gaps from dimension
 * resources and the colour from a colour resource before build. Views under any other layout
 * manager get no offsets.
 */
package com.privezo.bsh.weidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：列间距horizontalSpan，行间距verticalSpan，间隔填充color；
 * 各列等宽，最后一行下方只在showLastLine时留间距
 */
public class GrideDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private GrideDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position, so it keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) return;
        int column = lookup.getSpanIndex(position, spanCount);
        int end = column + lookup.getSpanSize(position);
        // A cell counts as being in the last row when its span group equals that of the last item,
        // so every cell of a partly filled final row counts.
        boolean lastRow = lookup.getSpanGroupIndex(position, spanCount)
                == lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        // Left is column*gap/spanCount and right is gap minus end*gap/spanCount. Each cell
        // therefore gives up the same total width, and neighbours add up to one full gap: three
        // columns with a 30px gap get left/right offsets of (0,20), (10,10) and (20,0).
        outRect.set(column * horizontalSpan / spanCount, 0, horizontalSpan - end * horizontalSpan / spanCount,
                lastRow && !showLastLine ? 0 : verticalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int left = child.getLeft(), top = child.getTop(), right = child.getRight(), bottom = child.getBottom();
            // The three rectangles cover the offsets left and right of the child and the
            // full-width strip under it. Top offsets are always zero here, so nothing is drawn
            // above a cell.
            c.drawRect(bounds.left, top, left, bottom, paint);
            c.drawRect(right, top, bounds.right, bottom, paint);
            c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(@DimenRes int resId) {
            horizontalSpan = context.getResources().getDimensionPixelSize(resId);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int resId) {
            verticalSpan = context.getResources().getDimensionPixelSize(resId);
            return this;
        }

        public Builder setColorResource(@ColorRes int resId) {
            color = ContextCompat.getColor(context, resId);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        /**
         * Any value not set stays zero, which gives no gaps and a fully transparent colour.
         */
        public GrideDecoration build() {
            return new GrideDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
