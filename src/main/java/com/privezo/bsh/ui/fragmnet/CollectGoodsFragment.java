/*
 * Shows the user's collected goods in a vertical list with pull-to-refresh and load-more paging.
 * The first page comes from pullData through CollectGoodsPresenter. onLoadMore advances pageNumber
 * before asking for the next page. onRefresh resets it to 1 and empties the adapter before asking
 * again. Replies come back through updateData or flushData, which end both loading indicators and
 * append the rows. Tapping a row opens GoodsActivityV2 for that product.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CollectGoodsBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.adapter.CollectGoodsAdapter;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.CollectGoodsPresenter;
import com.privezo.bsh.ui.view.ICollectGoodsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CollectGoodsFragment extends BaseFragment<CollectGoodsPresenter>
        implements ICollectGoodsView, OnLoadMoreListener, OnRefreshListener {
    private CollectGoodsAdapter adapter;
    private LinearLayoutManager manager;
    private Intent mIntent;
    private static String PAGE_SIZE = "50";
    /**
     * One-based number of the last page requested; every request path reads it.
     */
    private int pageNumber = 1;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int initLayout() {
        return R.layout.fragment_collect_goods;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectGoodsPresenter(mActivity, this);

    }

    @Override
    protected void pullData() {
        mPresenter.getCollectGoods(pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The adapter and layout manager use the application context, not the hosting activity.
        adapter = new CollectGoodsAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setmItemClickListener(new CollectGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String goodId, String price) {
                mIntent = new Intent(mActivity, GoodsActivityV2.class);
                // The id is passed as a String extra under the key productId.
                mIntent.putExtra("productId",""+goodId);
                startActivity(mIntent);
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
        // Pre-increment gives the page to fetch: after page 1 has been shown, the first load-more
        // requests page 2.
        ++pageNumber;
        mPresenter.getCollectGoods(pageNumber);
    }

    @Override
    public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
        // Page 1 is requested again, so the counter must restart before the call.
        pageNumber = 1;
        // The old rows are dropped first, because the reply is appended rather than replacing the
        // list.
        adapter.clearData();
        mPresenter.getCollectGoods(pageNumber);
    }

    @Override
    public void updateData(CollectGoodsBean bean) {
        // Both indicators are finished because this one method ends either gesture, and it is
        // unknown which one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.addData(bean.getData());
    }

    /**
     * The presenter hands page 1 here; onRefresh has cleared the list, so it is appended like any page.
     */
    @Override
    public void flushData(CollectGoodsBean bean) {
        updateData(bean);
    }

    @Override
    public void removeFinish(ResSuccessBean resSuccessBean) {
    }
}
