/*
 * Shows the user's receiver addresses in a list and lets the user add, edit, pick or batch-delete
 * them. The presenter fetches the data, and its results come back through updateView and
 * delAddressFinish. Those two methods refill the adapter and keep the manage button and the bottom
 * operation bar consistent with the row count and the adapter's manager mode. When started with
 * the isAddressSelect extra, a tapped row is posted on EventBus with code 2101 and the screen
 * closes; otherwise rows open AddressEditActivity. An EventBus message with code 2011 clears the
 * selection and reloads the list, so the subscription registered in initView is removed in
 * onDestroy.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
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
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.ui.adapter.AddressAdapterV2;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.AddressPresenter;
import com.privezo.bsh.ui.view.IAddressView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.MyDecoration;
import com.privezo.bsh.weidgets.manageradapter.BaseManagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressActivity extends BaseActivity<AddressPresenter> implements IAddressView,OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.cl_operate)
    ConstraintLayout clOperate;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<AddressBean.DataBean> beanList;
    private AddressAdapterV2 adapter;
    private LinearLayoutManager linearLayoutManager;
    private Intent mIntent;
    /**
     * Read from the launching Intent; true turns row taps into a pick-and-return action instead of
     * opening the editor.
     */
    private boolean isAddressSelect;

    @Override
    protected int initLayout() {
        return R.layout.activity_address;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // Read from the passed Intent before the presenter is built; it defaults to false when the
        // extra is absent.
        isAddressSelect=intent.getBooleanExtra("isAddressSelect",false);
        mPresenter = new AddressPresenter(this, this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        tvTitle.setText("地址管理");
        beanList = new ArrayList<>();
        adapter = new AddressAdapterV2(beanList);
        linearLayoutManager = new LinearLayoutManager(App.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In pick mode the tapped bean goes to EventBus subscribers with code 2101 and the
                // activity finishes, so the caller receives the address without a result Intent.
                if (isAddressSelect) {
                    EventBus.getDefault().post(new MessageEvent<>(2101,(AddressBean.DataBean) adapter.getItem(position)));
                    finish();
                }else {
                    mIntent = new Intent(AddressActivity.this, AddressEditActivity.class);
                    mIntent.putExtra("bean", (AddressBean.DataBean) adapter.getItem(position));
                    startActivity(mIntent);
                }

            }
        });

        // Only the tv_edit child is handled; it opens the editor with the row's bean under the
        // "bean" extra, the same as a row tap outside pick mode.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_edit:
                        mIntent = new Intent(AddressActivity.this, AddressEditActivity.class);
                        mIntent.putExtra("bean", (AddressBean.DataBean) adapter.getItem(position));
                        startActivity(mIntent);
                        break;
                }
            }
        });

        // Keeps the select-all icon in step with selection changes reported by the adapter; the
        // block below applies the same rule once for the adapter's state at setup.
        adapter.setOnSelectChangeListener(new BaseManagerAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChange(boolean isSelectAll) {
                if (isSelectAll) {
                    ivSelect.setImageResource(R.mipmap.icon_check_v2);
                } else {
                    ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
                }
            }
        });
        if (adapter.isSelectAll()) {
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new MyDecoration(App.getContext(), LinearLayoutManager.VERTICAL));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Listeners are attached, but both pull-to-refresh and load-more are switched off, so
        // gestures do not reach the empty onRefresh and onLoadMore; the list comes from the single
        // request in initData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        mPresenter.getAddressList();
    }

    /**
     * Without a threadMode, EventBus calls this on the thread that posted the event, so the
     * adapter and view updates here assume the event was posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            // address list changed
            case 2011:
                // Selected positions are indices into the current data, so the selection is
                // cleared before the fresh list arrives in updateView; a kept index could
                // otherwise point at a different address.
                adapter.setNewData(beanList);
                adapter.clearSelectItemList();
                mPresenter.getAddressList();
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_select, R.id.tv_add, R.id.tv_delete, R.id.tv_manager, R.id.tv_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_select:
            case R.id.tv_select_all:
                selectAll();
                break;
            case R.id.tv_add:
                addAddress();
                break;
            case R.id.tv_delete:
                delete();
                break;
            // Toggles manager mode: entering it shows the operation bar with select-all and
            // delete, and leaving it hides the bar.
            case R.id.tv_manager:
                if (adapter.isManagerMode()) {
                    adapter.exitManagerMode();
                    tvManager.setText("管理");
                    clOperate.setVisibility(View.GONE);
                } else {
                    adapter.enterManagerMode();
                    tvManager.setText("完成");
                    clOperate.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    private void addAddress() {
        mIntent = new Intent(AddressActivity.this, AddressEditActivity.class);
        startActivity(mIntent);
    }

    private void selectAll() {
        adapter.selectAllOrCancelAll();
    }

    /**
     * Turns the adapter's selected positions into receiver ids for the presenter. Example: with
     * rows holding receiverIds 5, 7 and 9 and positions 0 and 2 selected, ids becomes [5, 9]. With
     * nothing selected, an empty array is passed on.
     */
    private void delete() {
        List<Integer> list = adapter.getSelectItem();
        List<AddressBean.DataBean> dataBeans = adapter.getData();
        Long[] ids = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = dataBeans.get(list.get(i)).getReceiverId();
        }
        mPresenter.delAddress(ids);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when this instance is not registered, such as when
        // initView never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }


    @Override
    public void updateView(AddressBean addressBean) {

        // A null response leaves the current rows in place, but the visibility and icon updates
        // below still run.
        if (addressBean != null) {
            adapter.replaceData(addressBean.getData());
        }
        // An empty list hides both the manage button and the operation bar; otherwise the button
        // text and the bar follow manager mode.
        if (adapter.getData().size() == 0) {
            tvManager.setVisibility(View.GONE);
            clOperate.setVisibility(View.GONE);
        } else {
            tvManager.setVisibility(View.VISIBLE);
            if (adapter.isManagerMode()) {
                tvManager.setText("完成");
                clOperate.setVisibility(View.VISIBLE);
            } else {
                tvManager.setText("编辑");
                clOperate.setVisibility(View.GONE);
            }
        }

        if (adapter.isSelectAll()) {
            ivSelect.setImageResource(R.mipmap.icon_check_v2);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_uncheck_v2);
        }
    }

    @Override
    public void deleteComplete() {

    }

    @Override
    public void delAddressFinish(ResSuccessBean resSuccessBean) {
        if (resSuccessBean==null)
        {
            return;
        }
        // Any code other than 200 counts as a failure: the data text is shown as a toast and the
        // rows stay as they are.
        if (200 != resSuccessBean.getCode()) {
            ToastUtils.showToast(resSuccessBean.getData());
            return;
        }
        // On success the selected rows are removed locally instead of reloading the list from the
        // server.
        adapter.removeItems();
        if (adapter.getData().size() == 0) {
            tvManager.setVisibility(View.GONE);
            clOperate.setVisibility(View.GONE);
            // When the last row is gone, manager mode is left so the screen returns to browse
            // mode.
            if (adapter.isManagerMode()) {
                adapter.exitManagerMode();
                tvManager.setText("管理");
            }
        } else {
            tvManager.setVisibility(View.VISIBLE);
            if (adapter.isManagerMode()) {
                tvManager.setText("完成");
                clOperate.setVisibility(View.VISIBLE);
            } else {
                tvManager.setText("编辑");
                clOperate.setVisibility(View.GONE);
            }
        }
    }
}
