/*
 * Shows the user's collected shops as a paged list with pull-to-refresh and load-more; tapping a
 * row opens that shop, and manager mode lets the user select rows and delete them. Every request
 * goes through the presenter with the current pageNumber. Results come back through updateData,
 * which appends and ends load-more, or flushData, which replaces the list and ends refresh. After
 * each result the select-all icon is matched to the adapter's selection state. Deletion turns the
 * selected positions into ids for the presenter, and removeFinish drops those rows only when the
 * server answers with code 200.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CollectShopBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.activity.ShopActivityV2;
import com.privezo.bsh.ui.adapter.CollectShopAdapterV2;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.CollectShopPresenter;
import com.privezo.bsh.ui.view.ICollectShopView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.manageradapter.BaseManagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CollectShopFragmentV2 extends BaseFragment<CollectShopPresenter> implements ICollectShopView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cl_operate)
    ConstraintLayout clOperate;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    private CollectShopAdapterV2 adapter;
    private LinearLayoutManager manager;
    /**
     * Page counter shared by every request: it starts at 1, onRefresh resets it to 1, and
     * onLoadMore raises it before asking, so the first load-more asks for page 2.
     */
    private int pageNumber = 1;
    private Intent mIntent;
    @Override
    protected int initLayout() {
        return R.layout.fragment_collect_goods;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectShopPresenter(mActivity, this);
    }

    @Override
    protected void pullData() {
        // Asks for whatever page pageNumber holds, which is 1 unless load-more has already run.
        mPresenter.getCollectShops(pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        List<CollectShopBean.DataBean> dataBeans = new ArrayList<>();
        adapter = new CollectShopAdapterV2(dataBeans);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mIntent = new Intent(mActivity,ShopActivityV2.class);
                // Uses the fragment's adapter field, not the listener parameter of the same name,
                // and sends the shop id as a String built from getId().
                mIntent.putExtra("storeId",""+CollectShopFragmentV2.this.adapter.getItem(position).getId());
                startActivity(mIntent);
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Keeps the select icon in step with the adapter whenever it reports a change in the
        // select-all state.
        adapter.setOnSelectChangeListener(new BaseManagerAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChange(boolean isSelectAll) {
                if ( isSelectAll) {
                    ivSelect.setImageResource(R.mipmap.icon_check_v2);
                } else {
                    ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
                }
            }
        });
        // Sets the icon once at startup so it matches the adapter before any change is reported.
        if (adapter.isSelectAll()) {
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNumber++;
        mPresenter.getCollectShops(pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Selections are stored as row positions, so they are cleared before page 1 replaces the
        // rows; otherwise they would point at different shops.
        adapter.clearSelectItemList();
        pageNumber = 1;
        mPresenter.getCollectShops(pageNumber);
    }

    @Override
    public void updateData(CollectShopBean bean) {
        // Ends the load-more animation before the new page is appended; appending can change the
        // select-all state, so the icon is checked again.
        refreshLayout.finishLoadMore();
        adapter.addData(bean.getData());
        if (adapter.isSelectAll()) {
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void flushData(CollectShopBean bean) {
        // Ends the refresh animation, then replaces the whole list with the first page and checks
        // the select-all icon again.
        refreshLayout.finishRefresh();
        adapter.replaceData(bean.getData());
        if (adapter.isSelectAll()) {
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void removeFinish(ResSuccessBean resSuccessBean) {
        // Code 200 means the removal succeeded and the selected rows are dropped locally; on any
        // other code the server's message is still shown, but the list is left as it was.
        if (200 == resSuccessBean.getCode()) {
            ToastUtils.showToast(resSuccessBean.getData());
            adapter.removeItems();
        } else {
            ToastUtils.showToast(resSuccessBean.getData());
        }
    }

    /**
     * 退出管理模式
     */
    public void exitManagerMode() {
        clOperate.setVisibility(View.GONE);
        adapter.exitManagerMode();
    }

    /**
     * 进入管理模式
     */
    public void enterManagerMode() {
        clOperate.setVisibility(View.VISIBLE);
        adapter.enterManagerMode();
    }

    /**
     *
     * @return  是否处于管理模式
     */
    public boolean isManagerMode() {
        return adapter.isManagerMode();
    }

    @OnClick({R.id.iv_select, R.id.tv_delete, R.id.tv_select_all})
    public void onClick(View view) {
        // iv_select has no break, so it falls through to tv_select_all and both views toggle
        // select-all.
        switch (view.getId()) {
            case R.id.iv_select:
            //全选和取消全选
            case R.id.tv_select_all:
                adapter.selectAllOrCancelAll();
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }

    /**
     * 删除收藏店铺
     */
    private void delete(){
        // The adapter returns row positions, and each one is mapped to that row's getSfid(). For
        // example, selecting positions [0, 2] sends the sfids of rows 0 and 2. With nothing
        // selected, an empty array is sent.
        List<Integer> selectItems = adapter.getSelectItem();
        Long[] selectIds = new Long[selectItems.size()];
        for(int i =0;i < selectItems.size(); i ++) {
            selectIds[i] = adapter.getData().get(selectItems.get(i)).getSfid();
        }
        mPresenter.removeCollectionStroe(selectIds);
    }
}
