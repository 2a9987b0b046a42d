/*
 * Shows a paged, pull-to-refresh list of cards filtered by status "3", loading through
 * MyCardPresenter and rendering with CardListAdapterV2. initView wires up the adapter, the layout
 * manager and the refresh listeners. pullData, onRefresh and onLoadMore each send the status and
 * the current page to the presenter, which answers through updateData. updateData appends each
 * page to the adapter, ends the refresh and load-more animations, and swaps between the list and
 * the empty view. Tapping a card opens CardDetailActivityV2 with that card's id.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CardBean;
import com.privezo.bsh.ui.activity.CardDetailActivityV2;
import com.privezo.bsh.ui.adapter.CardListAdapterV2;
import com.privezo.bsh.ui.base.LazyLoadBaseFragment;
import com.privezo.bsh.ui.presenter.MyCardPresenter;
import com.privezo.bsh.ui.view.ICardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UsedCardFragment extends LazyLoadBaseFragment<MyCardPresenter> implements ICardView,OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cl_empty)
    ConstraintLayout clEmpty;

    /**
     * Status code sent with every presenter call, to the adapter and to the detail screen, so the
     * list and its detail view use one filter.
     */
    private final static String STATUE="3";//3：已使用
    private List<CardBean.DataBeanX.DataBean> beanList;
    private CardListAdapterV2 adapter;
    /**
     * Page to request next: set to 1 by pullData and onRefresh, and raised by one on each
     * load-more.
     */
    private int pageNumber = 1;
    private LinearLayoutManager manager;
    private Intent mIntent;

    public static UsedCardFragment newInstance() {
        UsedCardFragment usedCardFragment = new UsedCardFragment();
        return usedCardFragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_card_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter=new MyCardPresenter(mActivity,this);
    }

    @Override
    protected void pullData() {
        pageNumber=1;
        mPresenter.toLoadMore(STATUE,pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        beanList = new ArrayList<>();
        adapter = new CardListAdapterV2(App.getContext(),STATUE);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);

        adapter.setmItemClickListener(new CardListAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int cardId) {
                mIntent = new Intent(mActivity,CardDetailActivityV2.class);
                // The int id is sent as a String extra, so 42 becomes "42"; the detail screen gets
                // the same status under the key "statue".
                mIntent.putExtra("cardId",""+cardId);
                mIntent.putExtra("statue",STATUE);
                startActivity(mIntent);
            }
        });

        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        adapter.addData(beanList);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNumber++;
        mPresenter.toLoadMore(STATUE,pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing before the request leaves the list empty until updateData appends page 1.
        adapter.clearAll();
        pageNumber=1;
        mPresenter.toRefresh(STATUE,pageNumber);
    }

    @Override
    public void updateData(CardBean bean) {

        // Both are finished on every response, because updateData cannot tell whether a refresh or
        // a load-more triggered it.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (bean!=null){
            if (bean.getData()!=null){
                adapter.addData(bean.getData().getData());
            }
        }

        // Emptiness is judged on the adapter's whole list, not on this response. After a refresh
        // that returns no data the size is 0 and the empty view shows, while an empty later page
        // leaves the earlier cards visible.
        if (adapter.getData().size()==0){
            clEmpty.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }else {
            clEmpty.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

}
