/*
 * Shows a paged, vertically scrolling list of advisory entries. pullData and load-more ask
 * MessagePresenter for a page by number, and the presenter hands each result back through
 * updateData, which passes it to AdvisoryAdapter. The page counter is the only state these paths
 * share, so each request path sets it before calling the presenter.
 */
package com.privezo.bsh.ui.fragmnet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.Unbinder;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.ui.adapter.AdvisoryAdapter;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.MessagePresenter;
import com.privezo.bsh.ui.view.IMessageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MessageFragment extends BaseFragment<MessagePresenter> implements IMessageView, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    private AdvisoryAdapter advisoryAdapter;
    private LinearLayoutManager manager;
    /**
     * Pages start at 1. pullData starts again from page 1, as a new view holds no rows.
     */
    private int pageNumber = 1;

    @Override
    protected int initLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MessagePresenter(getHoldingActivity(), this);
    }


    @Override
    protected void pullData() {
        pageNumber = 1;
        mPresenter.getMessageList(pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        advisoryAdapter = new AdvisoryAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        advisoryAdapter.setmItemClickListener(new AdvisoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }
        });
        recyclerview.setAdapter(advisoryAdapter);
        recyclerview.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh is switched off, so the refresh gesture does not fire onRefresh. After
        // the first pull, only the load-more gesture drives paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter advances before the request, so after page 1 the first load-more asks for
        // page 2.
        pageNumber++;
        mPresenter.getMessageList(pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNumber = 1;
        // Old rows are cleared before page 1 is requested again, since updateData hands each page
        // to addData rather than replacing the list.
        advisoryAdapter.clearData();
        mPresenter.getMessageList(pageNumber);
    }

    @Override
    public void updateData(AdvisoryBean bean) {
        // Both indicators are finished because this one callback answers the first pull and every
        // load-more request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        advisoryAdapter.addData(bean.getData());
    }
}
