package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's BadgePagerTitleView: wraps a title so a badge could sit on it. The
 * callers set no badge, so only the wrapping and the auto-cancel flag are kept.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView inner;
    private boolean autoCancelBadge;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView inner) {
        removeAllViews();
        this.inner = inner;
        addView((View) inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) inner.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) inner.onDeselected(index, totalCount);
    }

    @Override
    public int getContentWidth() {
        return inner == null ? 0 : inner.getContentWidth();
    }
}
