/*
 * Binds fragment_system and creates a SystemPresenter. The data, view and refresh or load-more
 * callbacks have empty bodies, so nothing is loaded or refreshed.
 */
package com.privezo.bsh.ui.fragmnet;

import android.os.Bundle;
import android.view.View;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.SystemPresenter;
import com.privezo.bsh.ui.view.ISysytemView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SystemFragment extends BaseFragment<SystemPresenter> implements ISysytemView, OnLoadMoreListener, OnRefreshListener {


    @Override
    protected int initLayout() {
        return R.layout.fragment_system;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created but none of this class's methods call it.
        mPresenter = new SystemPresenter(getHoldingActivity(), this);
    }

    @Override
    protected void pullData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

}
