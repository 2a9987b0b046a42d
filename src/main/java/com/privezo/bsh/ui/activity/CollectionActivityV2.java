/*
 * Shows the same two favourites pages, goods and shops, under a custom tab layout, with a
 * manage/done button that switches the visible page's fragment in and out of manager mode. The
 * activity keeps direct references to both fragments so it can read and change their modes. The
 * button label is updated from the visible page's mode on every page change and every toggle. Each
 * fragment keeps its own mode, so switching pages leaves the other page's mode as it was.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.adapter.TabFragmentPagerAdapter;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.ui.fragmnet.CollectGoodsFragmentV2;
import com.privezo.bsh.ui.fragmnet.CollectShopFragmentV2;
import com.privezo.bsh.weidgets.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏界面
 */
public class CollectionActivityV2 extends BaseFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab)
    MyTabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private List<Fragment> list;
    private TabFragmentPagerAdapter adapter;

    private static final String[] CHANNELS = new String[]{"商品", "店铺"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @BindView(R.id.tv_manager)
    TextView tvManager;
    /**
     * Kept as fields as well as in the list, so that mode calls reach the same instances the
     * adapter shows.
     */
    private CollectGoodsFragmentV2 collectGoodsFragment;
    private CollectShopFragmentV2 collectShopFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_collect_v2;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView() {
        collectGoodsFragment = new CollectGoodsFragmentV2();
        collectShopFragment = new CollectShopFragmentV2();
        list = new ArrayList<>();
        list.add(collectGoodsFragment);
        list.add(collectShopFragment);
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        viewPager.setCurrentItem(0);

        // Changing pages does not change any mode. It only sets the label to match the new page's
        // mode.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, matching the two fragments added in
                // initView.
                if (position == 0) {
                    if (collectGoodsFragment.isManagerMode()) {
                        tvManager.setText("完成");
                    } else {
                        tvManager.setText("管理");
                    }
                } else if (position == 1) {
                    if (collectShopFragment.isManagerMode()) {
                        tvManager.setText("完成");
                    } else {
                        tvManager.setText("管理");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Links the tab layout to the pager, then sets the titles in fragment order.
     */
    private void initMagicIndicator() {
        tab.setupWithViewPager(viewPager);
        tab.setTitle(mDataList);
    }

    @OnClick({R.id.iv_back, R.id.tv_manager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manager:
                manager();
                break;
        }
    }

    /**
     * Toggles only the current page. For example, on the shop page while in manager mode, it exits
     * that mode and the label goes back to the manage text.
     */
    private void manager() {
        int current = viewPager.getCurrentItem();
        if (current == 0) {
            if (collectGoodsFragment.isManagerMode()) {
                collectGoodsFragment.exitManagerMode();
                tvManager.setText("管理");
            } else {
                collectGoodsFragment.enterManagerMode();
                tvManager.setText("完成");
            }
        } else if (current == 1) {
            if (collectShopFragment.isManagerMode()) {
                collectShopFragment.exitManagerMode();
                tvManager.setText("管理");
            } else {
                collectShopFragment.enterManagerMode();
                tvManager.setText("完成");
            }
        }
    }
}
