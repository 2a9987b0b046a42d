package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a container around one content
 * view. A downward drag when the content cannot scroll up refreshes, an upward drag when it cannot
 * scroll down loads more, once the drag passes a threshold. The content stays offset until the
 * matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private final int touchSlop, threshold;
    private float downY, offset;
    private int direction;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns nothing, as do the other setters and finish calls here, while the library's return
     * the layout so calls can be chained.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            moveContent(0, true);
        }
    }

    public void finishLoadMore() {
        if (loading) {
            loading = false;
            moveContent(0, true);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** True when the view or any view inside it can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (canScroll(g.getChildAt(i), direction)) return true;
        }
        return false;
    }

    /** The direction a pull may take from here: 1 refresh, -1 load more, 0 none. */
    private int pullDirection(float dy) {
        View c = content();
        if (c == null || refreshing || loading) return 0;
        if (dy > touchSlop && enableRefresh && !canScroll(c, -1)) return 1;
        if (dy < -touchSlop && enableLoadMore && !canScroll(c, 1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            direction = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            direction = pullDirection(ev.getY() - downY);
        }
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (direction == 0) direction = pullDirection(dy);
                if (direction != 0) moveContent(direction > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction != 0) release();
                direction = 0;
                return true;
        }
        return true;
    }

    private void release() {
        if (offset >= threshold && refreshListener != null) {
            refreshing = true;
            moveContent(threshold, true);
            refreshListener.onRefresh(this);
        } else if (offset <= -threshold && loadMoreListener != null) {
            loading = true;
            moveContent(-threshold, true);
            loadMoreListener.onLoadMore(this);
        } else {
            moveContent(0, true);
        }
    }

    /**
     * Only the content moves here, and no header or footer view is drawn in the gap it leaves,
     * unlike the library, which shows one while pulling and refreshing.
     */
    private void moveContent(float y, boolean animate) {
        offset = y;
        View c = content();
        if (c == null) return;
        if (animate) c.animate().translationY(y).setDuration(200).start();
        else c.setTranslationY(y);
    }
}
