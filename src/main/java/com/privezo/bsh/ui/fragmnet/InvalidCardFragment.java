/*
 * Lists the user's cards with status "2" in a paged list that supports pull-to-refresh and
 * load-more, with this fragment as both listeners. pullData and onLoadMore call toLoadMore, while
 * onRefresh clears the adapter and calls toRefresh. Every reply arrives in updateData, which
 * appends the page and switches to the empty view whenever the adapter holds nothing. pageNumber
 * holds the last page requested.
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

public class InvalidCardFragment extends LazyLoadBaseFragment<MyCardPresenter> implements ICardView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cl_empty)
    ConstraintLayout clEmpty;
    private CardListAdapterV2 adapter;
    private List<CardBean.DataBeanX.DataBean> beanList;
    /**
     * This status value is sent to the presenter, the adapter and the detail activity, where it
     * travels as the "statue" extra.
     */
    private static final String STATUE = "2";
    private Intent mIntent;
    private LinearLayoutManager manager;
    private int pageNumber = 1;

    public InvalidCardFragment() {
    }

    public static InvalidCardFragment newInstance() {
        InvalidCardFragment fragment = new InvalidCardFragment();

        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_card_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyCardPresenter(mActivity, this);
    }

    @Override
    protected void pullData() {
        pageNumber = 1;
        mPresenter.toLoadMore(STATUE, pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        beanList = new ArrayList<>();
        adapter = new CardListAdapterV2(App.getContext(), STATUE);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setmItemClickListener(new CardListAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int cardId) {
                mIntent = new Intent(mActivity, CardDetailActivityV2.class);
                mIntent.putExtra("cardId", cardId + "");
                mIntent.putExtra("statue", STATUE);
                startActivity(mIntent);
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // beanList is still empty at this point, so the adapter starts with no rows.
        adapter.addData(beanList);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request: after page 1, the next request is page 2,
        // then page 3.
        ++pageNumber;
        mPresenter.toLoadMore(STATUE, pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The adapter is cleared before the request so that the refreshed page 1 replaces the old
        // rows instead of following them.
        adapter.clearAll();
        pageNumber = 1;
        mPresenter.toRefresh(STATUE, pageNumber);
    }

    @Override
    public void updateData(CardBean cardBean) {
        // Both indicators are stopped whichever action made the request, even when the reply is
        // null.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (cardBean != null && cardBean.getData() != null) {
            adapter.addData(cardBean.getData().getData());
        }
        // The empty check counts the whole adapter, not just this page, so an empty page during
        // load-more keeps the existing rows visible.
        if (adapter.getData().size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        } else {
            clEmpty.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }
}
