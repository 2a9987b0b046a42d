/*
 * Shows one product's reviews in a paged list with pull-to-refresh and load-more. The product id
 * from the launch intent and a page counter go to the presenter on the first load, on each
 * load-more and on each refresh. The presenter answers through updateReview, which stops both
 * spinners and appends the returned page to the adapter. Refresh resets the counter to 1 and
 * empties the adapter before it asks again.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.adapter.ReviewAdapterV3;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.EvaluationPresenter;
import com.privezo.bsh.ui.view.IEvaluationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 全部评价
 */
public class EvaluationActivity extends BaseActivity<EvaluationPresenter> implements IEvaluationView,OnLoadMoreListener,OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Taken from the intent extra "productId" and passed on unchanged, so it is null if the extra
     * is absent.
     */
    private String productId;
    /**
     * One-based page index sent as a string. Only onRefresh lowers it, back to 1. Each load-more
     * raises it before the request, so after two load-mores the request asks for page "3".
     */
    private int pageNumber = 1;
    private ReviewAdapterV3 adapter;
    private LinearLayoutManager manager;

    @Override
    protected int initLayout() {
        return R.layout.activity_evalution;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // The activity is passed twice, once as the context and once as the IEvaluationView that
        // receives updateReview.
        mPresenter=new EvaluationPresenter(this,this);
        productId=intent.getStringExtra("productId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("全部评价");
        adapter=new ReviewAdapterV3(App.getContext());
        adapter.setCurrentType(1);
        manager=new LinearLayoutManager(App.getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        adapter.setmItemClickListener(v -> {

        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载更多
    }

    @Override
    protected void initData() {
        // Concatenating with an empty string turns the int into text, so the first request sends
        // "1".
        mPresenter.getReviewList(productId,""+pageNumber);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNumber++;
        mPresenter.getReviewList(productId,""+pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNumber=1;
        // The adapter is cleared before the request so that page 1 of the new response is not
        // appended after the old items.
        adapter.clearData();
        mPresenter.getReviewList(productId,""+pageNumber);
    }

    @Override
    public void updateReview(ReviewListBean reviewListBean) {
        // Both indicators are stopped on every response, because this one callback serves the
        // initial load, refresh and load-more, and it does so even when the response is null.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A null response adds nothing, so after a refresh the list stays empty.
        if(reviewListBean!=null){
            adapter.addData(reviewListBean.getData());
        }
    }
}
