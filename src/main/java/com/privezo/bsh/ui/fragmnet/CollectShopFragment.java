/*
 * Shows the user's collected shops in a vertical list with pull-to-refresh and load-more paging,
 * through CollectShopPresenter. pullData asks for the current page. onLoadMore moves to the next
 * page and onRefresh restarts at page 1 after emptying the adapter. Each reply reaches updateData,
 * directly or through flushData, which ends both indicators and appends the shops. Tapping a shop
 * opens ShopActivity with its store id.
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
import com.privezo.bsh.entity.resbean.CollectShopBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.activity.ShopActivity;
import com.privezo.bsh.ui.adapter.CollectShopAdapter;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.CollectShopPresenter;
import com.privezo.bsh.ui.view.ICollectShopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CollectShopFragment extends BaseFragment<CollectShopPresenter>
        implements ICollectShopView, OnLoadMoreListener, OnRefreshListener {
    private CollectShopAdapter adapter;
    private LinearLayoutManager manager;
    private Intent mIntent;
    private static String PAGE_SIZE = "50";
    /**
     * One-based number of the last page requested; all three request paths read it.
     */
    private int pageNumber = 1;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int initLayout() {
        // This reuses the goods layout, so that layout must provide the recyclerview and
        // refreshLayout ids bound above.
        return R.layout.fragment_collect_goods;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectShopPresenter(mActivity, this);

    }

    @Override
    protected void pullData() {
        mPresenter.getCollectShops(pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        adapter = new CollectShopAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setmItemClickListener(new CollectShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String storeId) {
                mIntent = new Intent(mActivity, ShopActivity.class);

                // The store id is passed on unchanged as a String extra under the key storeId.
                mIntent.putExtra("storeId",storeId);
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
        // The page is advanced before the call: after page 1, the first load-more requests page 2.
        ++pageNumber;
        mPresenter.getCollectShops(pageNumber);
    }

    @Override
    public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
        pageNumber = 1;
        // The list is emptied first because the page-1 reply is appended, not swapped in.
        adapter.clear();
        mPresenter.getCollectShops(pageNumber);
    }

    @Override
    public void updateData(CollectShopBean bean) {
        // Both indicators are ended because either gesture may have started this request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        adapter.addData(bean.getData());
    }

    /**
     * The presenter hands page 1 here; onRefresh has cleared the list, so it is appended like any page.
     */
    @Override
    public void flushData(CollectShopBean bean) {
        updateData(bean);
    }

    @Override
    public void removeFinish(ResSuccessBean resSuccessBean) {}
}
