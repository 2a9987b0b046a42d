/*
 * Shows collected goods with paging and a manager mode for deleting several items at once.
 * flushData replaces the whole list and updateData appends a page. After either one, and whenever
 * the adapter reports a change in selection, the select-all icon is set from
 * adapter.isSelectAll(). enterManagerMode and exitManagerMode show or hide the operate bar and
 * switch the adapter's mode. Delete maps the selected positions to pfid values and passes them to
 * the presenter. removeFinish drops the rows from the list only when the reply code is 200.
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
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CollectGoodsBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.adapter.CollectGoodsAdapterV2;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.CollectGoodsPresenter;
import com.privezo.bsh.ui.view.ICollectGoodsView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.manageradapter.BaseManagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsFragmentV2 extends BaseFragment<CollectGoodsPresenter>
        implements ICollectGoodsView, OnLoadMoreListener, OnRefreshListener {
    private CollectGoodsAdapterV2 adapter;
    private LinearLayoutManager manager;
    private Intent mIntent;
    private static String PAGE_SIZE = "50";
    /**
     * One-based number of the last page requested; load-more advances it and refresh resets it to
     * 1.
     */
    private int pageNumber = 1;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.cl_operate)
    ConstraintLayout clOperate;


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
        // The adapter starts with an empty mutable list that addData and replaceData fill later.
        List<CollectGoodsBean.DataBean> dataBeans = new ArrayList<>();
        adapter = new CollectGoodsAdapterV2(dataBeans);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is named explicitly because the callback parameter, also
                // called adapter, is a raw BaseQuickAdapter and hides the field.
                boolean isMarketable = CollectGoodsFragmentV2.this.adapter.getItem(position).isIsMarketable();
                if (isMarketable){
                    mIntent = new Intent(mActivity, GoodsActivityV2.class);
                    // The detail screen gets the item's id, while delete sends the item's pfid.
                    mIntent.putExtra("productId",""+CollectGoodsFragmentV2.this.adapter.getItem(position).getId());
                    startActivity(mIntent);
                }else {
                    // Items that are not marketable open nothing; only an error is logged.
                    Logger.e("商品已下架");
                }

            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // The icon follows selection changes made row by row, so the select-all state stays
        // correct while the user toggles items.
        adapter.setOnSelectChangeListener(new BaseManagerAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChange(boolean isSelectAll) {
                if (isSelectAll){
                    ivSelect.setImageResource(R.mipmap.icon_check_v2);
                }else {
                    ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
                }
            }
        });

        // This sets the icon's starting state before any data has arrived.
        if (adapter.isSelectAll()){
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        }else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
        ++pageNumber;
        mPresenter.getCollectGoods(pageNumber);
    }

    @Override
    public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
        // Selected positions are dropped because the refreshed rows will fill those positions. The
        // rows themselves stay visible until flushData's replaceData swaps them.
        adapter.clearSelectItemList();
        pageNumber = 1;
        mPresenter.getCollectGoods(pageNumber);
    }

    @Override
    public void updateData(CollectGoodsBean bean) {
        // Only the load-more indicator is ended here; flushData ends the refresh indicator.
        refreshLayout.finishLoadMore();
        // Appended rows can change whether everything is selected, so the icon is checked again
        // afterwards.
        adapter.addData(bean.getData());
        if (adapter.isSelectAll()){
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        }else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void flushData(CollectGoodsBean bean) {
        refreshLayout.finishRefresh();
        // replaceData swaps the whole list, so this path needs no earlier clear.
        adapter.replaceData(bean.getData());
        if (adapter.isSelectAll()){
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        }else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void removeFinish(ResSuccessBean resSuccessBean) {
        // Code 200 means success. In both branches the reply's data text is shown to the user as a
        // toast.
        if (200 == resSuccessBean.getCode()){
            ToastUtils.showToast(resSuccessBean.getData());
            // Rows leave the list only after the server has confirmed the removal.
            adapter.removeItems();
        }else {
            ToastUtils.showToast(resSuccessBean.getData());
        }
    }

    /**
     * The operate bar and the adapter's mode are changed together so the bar matches whether rows
     * can be selected.
     */
    public void exitManagerMode(){
        clOperate.setVisibility(View.GONE);
        adapter.exitManagerMode();
    }

    public void enterManagerMode(){
        clOperate.setVisibility(View.VISIBLE);
        adapter.enterManagerMode();
    }

    public boolean isManagerMode(){
        // The mode flag lives in the adapter, not in this fragment.
        return adapter.isManagerMode();
    }

    @OnClick({R.id.iv_select, R.id.tv_select_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            // The icon and the label share one toggle, so tapping either selects all rows or
            // clears the selection.
            case R.id.iv_select:
            case R.id.tv_select_all:
                adapter.selectAllOrCancelAll();
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }


    private void delete(){
        // The positions index into adapter.getData(); for example, positions [0, 2] give the pfids
        // of rows 0 and 2, in that order.
        List<Integer> selectPositions = adapter.getSelectItem();
        Long[] selectIds = new Long[selectPositions.size()];
        for (int i =0;i<selectPositions.size();i++){
            selectIds[i] = adapter.getData().get(selectPositions.get(i)).getPfid();
        }

        // With nothing selected, no request is sent and the user is prompted with a toast instead.
        if(selectIds.length > 0){
            mPresenter.removeCollectionGoods(selectIds);
        }else {
            ToastUtils.showToast("请选择要操作的商品");
        }
    }
}
