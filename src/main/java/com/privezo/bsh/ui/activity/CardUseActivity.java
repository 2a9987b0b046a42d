/*
 * Lists the usage records of one card in pages with pull-to-refresh and load-more. The card id and
 * type name come from the intent, and the type name goes to the adapter. initData loads page 1.
 * Load-more asks for the next page, and refresh clears the list and starts again at page 1. Every
 * response appends its records to the adapter and stops both refresh indicators.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CardUseBean;
import com.privezo.bsh.ui.adapter.CardUseAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.CardUsePresenter;
import com.privezo.bsh.ui.view.ICardUseView;
import com.privezo.bsh.weidgets.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CardUseActivity extends BaseActivity<CardUsePresenter> implements ICardUseView, OnLoadMoreListener, OnRefreshListener {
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
    private CardUseAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Last page requested; starts at 1 and only goes up through load-more until a refresh resets
     * it.
     */
    private int pageNumber = 1;
    private String cardId;
    /**
     * Holds the ticket type display name sent by the card detail screen, not the type code.
     */
    private String cardType;

    @Override
    protected int initLayout() {
        return R.layout.activity_card_use;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new CardUsePresenter(this, this);
        cardId = intent.getStringExtra("cardId");
        cardType = intent.getStringExtra("cardType");
    }

    @Override
    protected void initView() {
        tvTitle.setText("使用记录");

        adapter = new CardUseAdapter(App.getContext(), cardType);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(12, 12));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {
        // The first page goes through toLoadMore, so it appends like a load-more; the list is
        // still empty at this point.
        mPresenter.toLoadMore(cardId,pageNumber);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The counter rises before the request, so after the first load the next call asks for
        // page 2.
        pageNumber++;
        mPresenter.toLoadMore(cardId,pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared before the request, so the refreshed page 1 is appended to an empty
        // list, not after old rows.
        adapter.clearData();
        pageNumber = 1;
        mPresenter.toRefresh(cardId,pageNumber);
    }

    @Override
    public void updateData(CardUseBean bean) {
        // Both indicators are stopped, since this one callback serves refresh and load-more alike.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        adapter.addData(bean.getData().getMemberTicketUsedList());
    }
}
