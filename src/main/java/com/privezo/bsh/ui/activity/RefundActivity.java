/*
 * Lists after-sales records page by page in an ExpandableListView, with pull-to-refresh and
 * load-more from SmartRefreshLayout. initData asks RefundPresenter for page 1, onRefresh resets to
 * page 1 after clearing the adapter, and onLoadMore asks for the next page. The IRefundView
 * callback updateData stops both indicators and hands the record list to the adapter. Tapping a
 * record's check action opens RefundDetailActivity with that record's id.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.RefundListBean;
import com.privezo.bsh.ui.adapter.RefundListAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.RefundPresenter;
import com.privezo.bsh.ui.view.IRefundView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BaseActivity<RefundPresenter> implements IRefundView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<RefundListBean.DataBean.AftersalesModelListBean> listBeans;
    private RefundListAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * One-based page counter shared by initData, onRefresh and onLoadMore; after the first load,
     * two load-mores request pages 2 then 3, and a refresh goes back to 1.
     */
    private int pageNumber = 1;
    private Intent mIntent;

    @Override
    protected int initLayout() {
        return R.layout.activity_refund;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new RefundPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("售后列表");
        listBeans = new ArrayList<>();
        adapter = new RefundListAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter reports a record's id, which is passed to the detail screen under the "id"
        // extra.
        adapter.setOnItemClickListener(new RefundListAdapter.OnItemClickListener() {
            @Override
            public void onCheckOrder(String order_id) {
                //查看申请售后
                mIntent = new Intent(RefundActivity.this, RefundDetailActivity.class);
                mIntent.putExtra("id", order_id);
                startActivity(mIntent);
            }
        });
        elvShoppingCar.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {
        mPresenter.getRefundList(pageNumber);
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNumber++;
        mPresenter.getRefundList(pageNumber);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNumber = 1;
        // Old rows are cleared before page 1 is fetched so a refresh does not leave stale records
        // in the list.
        adapter.clearData();
        mPresenter.getRefundList(pageNumber);
    }

    /**
     * 更新数据
     */
    @Override
    public void updateData(RefundListBean bean) {
        // Both indicators are finished whichever gesture started the request, and even when the
        // response holds nothing.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null bean, null data or null record list leaves the adapter as it is.
        if (bean != null) {
            if (bean.getData() != null) {
                if (bean.getData().getAftersalesModelList() != null) {
                    initExpandableListViewData(bean.getData().getAftersalesModelList());
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initExpandableListViewData(List<RefundListBean.DataBean.AftersalesModelListBean> datas) {
        adapter.setData(datas);
        // Collapsing then expanding each group index leaves every group open; with three groups,
        // indices 0, 1 and 2 each end up expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elvShoppingCar.collapseGroup(i);
            elvShoppingCar.expandGroup(i);
        }
        // Returning true consumes every group-header tap, so a group cannot be collapsed by the
        // user; the listener is set again on each update, replacing the earlier one.
        elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }
}
