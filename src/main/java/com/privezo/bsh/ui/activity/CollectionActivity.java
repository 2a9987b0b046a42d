/*
 * Shows favourites as two pages, goods and shops, in a ViewPager with a MagicIndicator tab strip
 * above it. initView creates both fragments in tab order, sets the pager adapter, builds the
 * indicator, and then selects the first page. ViewPagerHelper.bind keeps the strip in step with
 * swipes, and each title's click listener moves the pager. Titles are taken from CHANNELS by
 * index, so their order must match the fragment list.
 */
package com.privezo.bsh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.ui.adapter.TabFragmentPagerAdapter;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.ui.fragmnet.CollectGoodsFragment;
import com.privezo.bsh.ui.fragmnet.CollectShopFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * 收藏界面
 */
public class CollectionActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Fragments in page order. Index i shows the title at mDataList index i.
     */
    private List<Fragment> list;
    private TabFragmentPagerAdapter adapter;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private static final String[] CHANNELS = new String[]{"商品", "店铺"};
    /**
     * A fixed-size list view over CHANNELS. Its size sets the number of tabs.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected int initLayout() {
        return R.layout.activity_collect;
    }

    /**
     * This screen reads no intent extras.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView() {
        list = new ArrayList<>();
        list.add(new CollectGoodsFragment());
        list.add(new CollectShopFragment());
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        // Opens on the goods page, index 0.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(App.getContext());
        // Adjust mode spreads the titles across the full width, sharing it by getTitleWeight.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the title list, and a null list gives an empty strip.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each plain title is wrapped in a badge view with auto-cancel turned on.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(App.getContext());

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(App.getContext());
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setBackground(AppCompatResources.getDrawable(App.getContext(), R.color.white));
                // Unselected titles are dark grey. The selected title uses the same red as the
                // indicator line.
                simplePagerTitleView.setNormalColor(Color.parseColor("#ff333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F63E3E"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured index, so tapping the second title shows page 1.
                        viewPager.setCurrentItem(index);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(true);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(App.getContext());
                // The line's leading edge accelerates and its trailing edge decelerates with
                // factor 1.6, so the line stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // A 1 dp line height, converted to pixels for this context's density.
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(Color.parseColor("#F63E3E"));
                // In wrap-content mode the line is as wide as the title text, not the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every branch returns 1.0, so the tabs share the width equally; with two tabs,
                // each takes half.
                if (index == 0) {
                    return 1.0f;
                } else if (index == 1) {
                    return 1.0f;
                } else {
                    return 1.0f;
                }
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binds after setNavigator, so pager scroll and selection events reach the navigator that
        // has already been built.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
