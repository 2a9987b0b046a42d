/*
 * Shows a store's products as a two-column grid grouped by category. The store id comes from the
 * "storeId" argument at creation and is replaced by every event 30001, which triggers a reload.
 * Both pullData and getData skip the request while the id is empty. The presenter's result arrives
 * in updateData, which rebuilds every section. Tapping a product opens GoodsActivityV2 with its
 * id.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.adapter.GoodsSectionV2;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.ShopListPresenter;
import com.privezo.bsh.ui.view.IShopListView;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.weidgets.GrideDecoration;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderScrollHelper;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品列表
 */
public class ShopListFragment extends BaseFragment<ShopListPresenter> implements IShopListView , HeaderScrollHelper.ScrollableContainer {

    private String storeId;
    private SectionedRecyclerViewAdapter sectionAdapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String cityId;
    private GridLayoutManager gridLayoutManager;
    private Intent mIntent;


    @Override
    protected int initLayout() {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ShopListPresenter(mActivity, this);
        EventBus.getDefault().register(this);
        // Needs arguments to be set, as ShopFragmentV2 does. The id there may be null.
        storeId = getArguments().getString("storeId");
    }

    /**
     * Only code 30001 is handled; its message must be a String store id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 30001:
                storeId = (String) messageEvent.getMessage();
                getData();
                break;

        }
    }

    @Override
    protected void pullData() {
        cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
        Logger.d("storeId:" + storeId);
        // A null or empty id sends no request, so the grid keeps whatever it showed before.
        if(!TextUtils.isEmpty(storeId)){
            mPresenter.getProducts(storeId, "");
        }
    }

    private void getData(){
        cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
        Logger.d("storeId:" + storeId);
        if (!TextUtils.isEmpty(storeId)) {
            mPresenter.getProducts(storeId, "");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        gridLayoutManager = new GridLayoutManager(App.getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Section headers (view type 0) span both columns and products take one. A section with
        // three products fills a header row, then two items, then one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 分组标题占满整行
                return sectionAdapter.getSectionItemViewType(position) == 0 ? 2 : 1;
            }
        });

        recyclerview.addItemDecoration(new GrideDecoration.Builder(App.getContext())
                .setHorizontalSpan(R.dimen.dimen_10)
                .setVerticalSpan(R.dimen.dimen_10)
                .setColorResource(R.color.colorWhite)
                .setShowLastLine(true)
                .build());

        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(sectionAdapter);
        // Stops the list from handling nested scrolling itself, so the enclosing scroll view moves
        // the whole page.
        recyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    public View getScrollableView() {
        // Exposes the grid to HeaderScrollHelper as the scrollable part.
        return recyclerview;
    }

    /**
     * 更新列表数据
     */
    @Override
    public void updateData(ShopItemBean bean) {
        // Clears all sections first so a new store's data never mixes with the old. Each category
        // becomes one section titled by its name.
        sectionAdapter.removeAllSections();
        for (ShopItemBean.DataBean dataBean : bean.getData()){
            sectionAdapter.addSection(new GoodsSectionV2(dataBean.getName(), dataBean.getProducts(), new GoodsSectionV2.OnItemListener() {
                @Override
                public void onItemClick(View view, int position, int id ,String price
                        ,String exchangePoint ,String rewardPoint) {
                    mIntent = new Intent(getHoldingActivity(), GoodsActivityV2.class);
                    // The numeric id is passed as a String, so 42 becomes "42". Price and point
                    // values from the click are not forwarded.
                    mIntent.putExtra("productId",  "" + id);
                    startActivity(mIntent);
                }
            }));
        }
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initPresenter, so no events reach a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }
}
