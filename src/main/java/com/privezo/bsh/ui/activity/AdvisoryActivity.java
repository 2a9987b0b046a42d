/*
 * Shows the consultation list for one product, paged from the bottom. initData asks
 * AdvisoryPresenter for the first page of the product id taken from the intent. Each load-more
 * gesture asks it for the next page, and updateReview passes every result to the adapter and ends
 * the loading indicator.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.ui.adapter.AdvisoryAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.AdvisoryPresenter;
import com.privezo.bsh.ui.view.IAdvisoryView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description:商品咨询列表
 */

public class AdvisoryActivity extends BaseActivity<AdvisoryPresenter> implements IAdvisoryView, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private LinearLayoutManager manager;
    private AdvisoryAdapter adapter;
    /**
     * Product id from the "productId" extra, passed unchanged to the first load and to every later
     * page request.
     */
    private String productId;

    @Override
    protected int initLayout() {
        return R.layout.activity_advisory;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new AdvisoryPresenter(AdvisoryActivity.this, this);
        productId = intent.getStringExtra("productId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("商品咨询");
        adapter = new AdvisoryAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        recyclerview.setAdapter(adapter);
        adapter.setCurrentType(-1);
        adapter.setmItemClickListener(new AdvisoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }
        });
        // Both listeners are registered, but pull-to-refresh is turned off, so the list only grows
        // through load-more.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {

        // First page. Later pages come from onLoadMore through the presenter's own paging.
        mPresenter.getAdvList(productId);


    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Paging state lives in the presenter; this only forwards the same product id.
        mPresenter.onloadMore(productId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void updateReview(AdvisoryBean bean) {
        // The loading indicator is stopped even when the result is null, so a failed page does not
        // leave it spinning.
        refreshLayout.finishLoadMore();
        if (bean != null) {

            adapter.addData(bean.getData());
        }
    }
}
