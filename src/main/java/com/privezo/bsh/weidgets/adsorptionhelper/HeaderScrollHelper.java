/*
 * Holds the current page's scrollable container and asks it for its view on every call. This lets
 * HeaderViewPager test whether the list is at its top and pass fling velocity on to it.
 */
package com.privezo.bsh.weidgets.adsorptionhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * HeaderViewPager的帮助类：判断当前可滚动的子View是否在顶部，并把剩余的惯性交给它
 */
public class HeaderScrollHelper {

    /**
     * 提供可滚动子View的页面（Fragment）实现此接口
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    // 页面的View可能尚未创建，每次用时再取
    private View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /**
     * 子View不能再向下拉（内容在顶部）或没有子View时为true
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * 以velocityY（像素/秒，向上为正）让子View继续惯性滚动
     */
    public void fling(int velocityY) {
        View view = getScrollableView();
        // Only a RecyclerView receives the fling; any other view ignores it.
        if (view instanceof RecyclerView) ((RecyclerView) view).fling(0, velocityY);
    }
}
