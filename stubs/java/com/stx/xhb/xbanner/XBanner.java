package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for XBanner (com.stx.xhb.xbanner): a ViewPager with one page per model, each inflated
 * from the given layout and filled by the loadImage callback; pages can be tapped and turn every
 * few seconds while autoplay is on.
 */
public class XBanner extends FrameLayout {
    private static final int INTERVAL_MS = 5000;
    private final ViewPager pager;
    private List<?> models = Collections.emptyList();
    private int layoutResId;
    private OnItemClickListener onItemClickListener;
    private XBannerAdapter adapter;
    private boolean autoPlayAble = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            postDelayed(this, INTERVAL_MS);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a pager is added, with no indicator dots or tip text, which the library shows by
        // default.
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return layoutResId == 0 ? 0 : models.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
                final Object model = models.get(position);
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, v, position);
                });
                if (adapter != null) adapter.loadBanner(XBanner.this, model, page, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(int layoutResId, List<?> models) {
        this.layoutResId = layoutResId;
        this.models = models == null ? Collections.emptyList() : models;
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Turning autoplay on starts it at once; the screens stop and restart it with their lifecycle. */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (autoPlayAble) startAutoPlay();
        else stopAutoPlay();
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlayAble) postDelayed(turn, INTERVAL_MS);
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }

    /** Gallery mode: the neighbouring pages show at the sides. */
    public void setIsClipChildrenMode(boolean on) {
        int side = on ? (int) (30 * getResources().getDisplayMetrics().density) : 0;
        pager.setPadding(side, 0, side, 0);
        pager.setClipToPadding(!on);
        pager.setPageMargin(side / 3);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
