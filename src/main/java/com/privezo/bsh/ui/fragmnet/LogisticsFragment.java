/*
 * Logistics information screen that inflates fragment_message and creates a LogisticsPresenter
 * bound to the holding activity. pullData, initView and both refresh callbacks have empty bodies,
 * so it requests and shows no data. It implements the load-more and refresh listener interfaces,
 * but this code does not attach it to any refresh layout.
 */
package com.privezo.bsh.ui.fragmnet;

import android.os.Bundle;
import android.view.View;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.LogisticsPresenter;
import com.privezo.bsh.ui.view.ILogisticsView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * description ： 物流信息界面
 */
public class LogisticsFragment extends BaseFragment<LogisticsPresenter> implements ILogisticsView, OnLoadMoreListener, OnRefreshListener {
    public LogisticsFragment() {
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LogisticsPresenter(getHoldingActivity(), this);
    }

    @Override
    protected void pullData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
