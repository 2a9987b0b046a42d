/*
 * Shows a two-column product grid inside a SmartRefreshLayout, paging through HomeListPresenter by
 * page number and appending each returned page to HomeListAdapter. Pull-to-refresh resets to page
 * 1 and clears the list, while load-more asks for the next page. The fragment also acts as the
 * scrollable container that HomeFragment's HeaderViewPager is given.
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
import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.adapter.HomeListAdapter;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.HomeListPresenter;
import com.privezo.bsh.ui.view.IHomeListView;
import com.privezo.bsh.weidgets.GrideDecoration;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderScrollHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HomeListFragment extends BaseFragment<HomeListPresenter> implements IHomeListView, HeaderScrollHelper.ScrollableContainer , OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private HomeListAdapter homeListAdapter;
    private GridLayoutManager gridLayoutManager;
    private Intent mIntent;
    /**
     * The page last requested, counted from 1. After two load-more gestures it is 3, and a refresh
     * sets it back to 1.
     */
    private int pageNumber = 1;

    @Override
    protected int initLayout() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HomeListPresenter(mActivity, this);
    }

    @Override
    protected void pullData() {
        //商品列表
        mPresenter.getProducts(pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //recyclerview
        homeListAdapter = new HomeListAdapter(App.getContext());
        gridLayoutManager = new GridLayoutManager(App.getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Of the values the adapter reports, only the id is used: it goes to GoodsActivityV2 as
        // productId.
        homeListAdapter.setmItemClickListener((View itemView, int position, String id, String price, String exchangePoint, String rewardPoint) -> {
            mIntent = new Intent(mActivity, GoodsActivityV2.class);
            mIntent.putExtra("productId", (id) + "");
            startActivity(mIntent);
        });
        GrideDecoration divider = new GrideDecoration.Builder(App.getContext()).setHorizontalSpan(R.dimen.common_vew_column_padding).setVerticalSpan(R.dimen.common_vew_raw_padding).setColorResource(R.color.colorWhite).setShowLastLine(true).build();
        recyclerview.addItemDecoration(divider);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(homeListAdapter);
        //上下拉刷新
        refreshLayout.setOnRefreshListener(this);
        //加载监听
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Returns the product RecyclerView as the view the enclosing header layout treats as
     * scrollable.
     */
    @Override
    public View getScrollableView() {
        return recyclerview;
    }
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The counter advances before the request, so the presenter receives the next page number.
        pageNumber++;
        mPresenter.getProducts(pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The reset and the clear both happen before the request, so the list stays empty until
        // page 1 returns.
        pageNumber = 1;
        homeListAdapter.clearData();
        mPresenter.getProducts(pageNumber);
    }

    @Override
    public void updateProducts(GoodsBean goodsBean) {
        // The same callback answers both refresh and load-more, so both finish calls run on every
        // response. The new page is then appended, which after a refresh refills the cleared
        // adapter.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        homeListAdapter.addData(goodsBean.getData());

    }
}
