/*
 * Shows one store's products as a two-column grid with one section per category. The store id
 * comes from the fragment arguments and the city id from SpUtils. Both are sent to getProducts on
 * the first load and again whenever MessageEvent 1201 or 50001 arrives. The presenter's reply
 * comes back through updateData, which rebuilds every section. The RecyclerView is also handed to
 * HeaderScrollHelper as the scrollable part of the container.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.adapter.GoodsSectionV2;
import com.privezo.bsh.ui.base2.BaseFragmentNoImmersion;
import com.privezo.bsh.ui.presenter.IntegralListPresenter;
import com.privezo.bsh.ui.view.IIntegralListView;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderScrollHelper;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页列表数据展示
 *
 *
 */
public class IntegralListFragment extends BaseFragmentNoImmersion<IntegralListPresenter> implements IIntegralListView, HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private GridLayoutManager gridLayoutManager;
    private Intent mIntent;
    private String storeId;
    private String cityId;

    @Override
    protected int initLayout() {
        return R.layout.fragment_integral_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new IntegralListPresenter(mActivity, this);
        // getArguments() must be non-null and carry "storeId"; IntegralFragmentV2 supplies "5".
        // cityId is a snapshot, an empty string if no city is saved, and it changes only when an
        // event arrives.
        storeId = getArguments().getString("storeId");
        cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
    }

    @Override
    protected void pullData() {
        mPresenter.getProducts(storeId, cityId);
    }

    /**
     * 接收消息
     *
     * @param messageEvent 消息体
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Both codes re-read the saved city before reloading, so a city change or a tab switch
        // always queries the current city.
        switch (messageEvent.getCode()) {
            case 1201://刷新城市数据
                cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
                mPresenter.getProducts(storeId, cityId);
                break;
            case 50001:
                cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
                mPresenter.getProducts(storeId, cityId);
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        gridLayoutManager = new GridLayoutManager(App.getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //类型0占满一行，其余各占一列
                return sectionAdapter.getSectionItemViewType(position) != 0 ? 1 : 2;
            }
        });
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(sectionAdapter);
        // With nested scrolling off, the list's scrolls are not passed on as nested-scroll events
        // to a parent.
        recyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    public View getScrollableView() {
        return recyclerview;
    }

    /**
     * 更新数据
     *
     * @param responseBean ShopItemBean
     */
    @Override
    public void updateData(ShopItemBean responseBean) {
        // When data is null, the existing sections are left on screen unchanged.
        if (responseBean.getData() == null) {
            return;
        }
        // Old sections are removed first so that a reload replaces the list rather than appending
        // to it; notifyDataSetChanged at the end redraws everything.
        sectionAdapter.removeAllSections();
        for (ShopItemBean.DataBean categoryData : responseBean.getData()) {
            sectionAdapter.addSection(new GoodsSectionV2(categoryData.getName(), categoryData.getProducts(), new GoodsSectionV2.OnItemListener() {
                @Override
                public void onItemClick(View view, int position, int id, String price, String exchangePoint, String rewardPoint) {
                    mIntent = new Intent(getHoldingActivity(), GoodsActivityV2.class);
                    // The int id is turned into a string extra, so 42 becomes "42".
                    mIntent.putExtra("productId", id + "");
                    startActivity(mIntent);
                }
            }));
        }
        sectionAdapter.notifyDataSetChanged();
    }
}
