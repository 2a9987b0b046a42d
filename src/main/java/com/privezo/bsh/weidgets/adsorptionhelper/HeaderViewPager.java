/*
 * A vertical LinearLayout that scrolls its own content between 0 and the header's height maxY,
 * then leaves further scrolling to the current list. A drag starts only for mostly vertical moves
 * beyond the touch slop that shouldScroll allows. On release, a fast enough fling runs on a
 * Scroller through computeScroll. scrollTo clamps every move and reports it.
 */
package com.privezo.bsh.weidgets.adsorptionhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 吸顶布局：第一个子View是头部，上滑时整体上移直到头部滑出，下面的部分（如Tab与列表）吸顶；
 * 之后由当前列表（ScrollableContainer）滚动，列表回到顶部后下拉再拉出头部
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop, minVelocity, maxVelocity;
    private VelocityTracker tracker;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downX, downY, lastY;
    private boolean dragging, flingUp;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with unbounded height, so maxY is its full height plus
            // vertical margins: a 300px header with 10px margins gives maxY 320.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            maxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // 比可见高度多出头部的高度，头部滑出后下面的部分正好占满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // 最后一个match_parent的子View（列表容器）只占剩下的高度
        int last = getChildCount() - 1;
        // The extra pass runs only when there are at least two children and the last one asks for
        // match_parent.
        if (last < 1 || getChildAt(last).getLayoutParams().height != LayoutParams.MATCH_PARENT) return;
        int rest = getMeasuredHeight();
        for (int i = 0; i < last; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // For example, a visible height of 1000 and maxY 320 give a 1320px layout. With the
            // 320 header and a 100px tab bar above it, the last child gets 900, exactly the
            // visible height below the tab bar.
            rest -= getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        measureChildWithMargins(getChildAt(last), widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and the fling also pass through here, so the offset always stays within
        // 0..maxY, and an unchanged position fires no callback.
        y = Math.max(0, Math.min(y, maxY));
        if (y == getScrollY()) return;
        super.scrollTo(x, y);
        if (onScrollListener != null) onScrollListener.onScroll(y, maxY);
    }

    /**
     * dy>0为上滑：头部未完全滑出时由本控件滚动；下滑：列表在顶部且头部未完全显示时由本控件滚动
     */
    private boolean shouldScroll(float dy) {
        return dy > 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = downY - ev.getY();
        // A drag starts once the finger has moved beyond the slop, more vertically than
        // horizontally, in a direction shouldScroll allows. lastY restarts at that point, so the
        // slop distance does not show up as a jump.
        if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX) && shouldScroll(dy)) {
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = lastY = ev.getY();
        dragging = false;
        scroller.abortAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) down(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) return startDrag(ev);
        // Intercepting only while dragging leaves taps and horizontal swipes to the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    int dy = (int) (lastY - ev.getY());
                    scrollBy(0, dy);
                    // Subtracting only the whole pixels used keeps the fractional remainder for
                    // the next move.
                    lastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    tracker.computeCurrentVelocity(1000, maxVelocity);
                    // The velocity is negated so that an upward finger motion gives a positive
                    // value, matching the scroll direction.
                    int velocityY = (int) -tracker.getYVelocity();
                    if (Math.abs(velocityY) > minVelocity) {
                        flingUp = velocityY > 0;
                        // The fling has no 0..maxY bounds of its own; computeScroll stops it at
                        // either end.
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        invalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                tracker.recycle();
                tracker = null;
                break;
        }
        // Returning true keeps this view receiving the whole gesture, even while no drag has
        // started.
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        // An upward fling stops on reaching maxY, and a downward one on reaching 0.
        if (flingUp ? y >= maxY : y <= 0) {
            // 头部已滑出时，剩余的惯性交给列表
            if (flingUp) helper.fling((int) scroller.getCurrVelocity());
            scroller.abortAnimation();
        }
        scrollTo(0, y);
        invalidate();
    }
}
