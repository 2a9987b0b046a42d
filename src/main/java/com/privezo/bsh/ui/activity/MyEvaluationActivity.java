/*
 * Paged review list for the productId taken from the launching intent. The first page loads in
 * initData, pull-to-refresh reloads from page 1, and load-more requests the next page. All results
 * come back through updateReview, which appends them to the adapter. Deleting an item is passed to
 * the presenter as toDeleteItem.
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
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.adapter.MyReviewAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.EvaluationPresenter;
import com.privezo.bsh.ui.view.IEvaluationView;
import com.privezo.bsh.weidgets.MyDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyEvaluationActivity extends BaseActivity<EvaluationPresenter> implements IEvaluationView, OnLoadMoreListener, OnRefreshListener {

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
    private MyReviewAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * One-based page number: it is reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int pageNumber = 1;
    private String productId;

    @Override
    protected int initLayout() {
        return R.layout.activity_evalution_my;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new EvaluationPresenter(this, this);
        // getStringExtra returns null when the extra is absent, and that value is passed on
        // unchanged.
        productId = intent.getStringExtra("productId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("商品评价");
        adapter = new MyReviewAdapter(App.getContext());
        adapter.setCurrentType(1);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setmItemClickListener(new MyReviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onItemDelete(int reviewId) {
                mPresenter.toDeleteItem(reviewId);
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new MyDecoration(App.getContext(), LinearLayoutManager.VERTICAL));

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }


    @Override
    protected void initData() {
        mPresenter.getReviewList(productId, pageNumber + "");
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The first load-more after the initial load asks for page 2 ("2"), because the counter
        // changes before the request.
        pageNumber++;
        mPresenter.getReviewList(productId, pageNumber + "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNumber = 1;
        // Rows are cleared before the request because updateReview only appends, so page 1 would
        // otherwise be added below the old rows.
        adapter.clearData();
        mPresenter.getReviewList(productId, pageNumber + "");
    }

    @Override
    public void updateReview(ReviewListBean bean) {
        // Both indicators are stopped whichever gesture started the request, and even when the
        // response is null.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (bean != null) {
            adapter.addData(bean.getData());
        }
    }
}
