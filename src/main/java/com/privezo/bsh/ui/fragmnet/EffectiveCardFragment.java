/*
 * Lazily loads a paged list of cards that all share status "1", showing an empty view when the
 * list has no rows. Refresh and the first load ask the presenter for page 1, and load-more asks
 * for the next page. Every result lands in updateData, which ends both animations, appends any
 * rows and switches between the list and the empty view. Because updateData only appends, each
 * reload path clears the adapter first. The fragment registers on the default EventBus in
 * initPresenter and reloads from page 1 when an event with code 5001 arrives.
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
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.activity.CardDetailActivityV2;
import com.privezo.bsh.ui.adapter.CardListAdapterV2;
import com.privezo.bsh.ui.base.LazyLoadBaseFragment;
import com.privezo.bsh.ui.presenter.MyCardPresenter;
import com.privezo.bsh.ui.view.ICardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectiveCardFragment extends LazyLoadBaseFragment<MyCardPresenter> implements ICardView, OnLoadMoreListener, OnRefreshListener{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cl_empty)
    ConstraintLayout clEmpty;
    /**
     * Status value sent with every request and also passed to the adapter and to the detail
     * screen.
     */
    private static final String STATUE = "1";

    private CardListAdapterV2 adapter;
    private LinearLayoutManager manager;
    private int pageNumber = 1;
    private Intent mIntent;

    public static EffectiveCardFragment newInstance() {
        EffectiveCardFragment fragment = new EffectiveCardFragment();

        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_card_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyCardPresenter(mActivity, this);
        // Registered here so that onEventMainThread receives events, which are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Code 5001 forces a full reload; the adapter is emptied first because updateData appends.
        if(messageEvent.getCode() == 5001){
            adapter.clearAll();
            pageNumber = 1;
            mPresenter.toRefresh(STATUE, pageNumber);
        }
    }

    @Override
    protected void pullData() {
        // Resets to page 1 so the lazy first load always starts at the top, whatever load-more has
        // done before.
        pageNumber = 1;
        mPresenter.toRefresh(STATUE, pageNumber);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        adapter = new CardListAdapterV2(App.getContext(), STATUE);
        manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setmItemClickListener(new CardListAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int cardId) {
                mIntent = new Intent(mActivity, CardDetailActivityV2.class);
                // The card id is passed as a String, together with this fragment's status.
                mIntent.putExtra("cardId","" + cardId);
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
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNumber++;
        mPresenter.toLoadMore(STATUE, pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the old rows before asking for page 1, since updateData would otherwise append
        // the page after them and duplicate rows.
        adapter.clearAll();
        pageNumber = 1;
        mPresenter.toRefresh(STATUE, pageNumber);
    }

    @Override
    public void updateData(CardBean bean) {
        refreshLayout.finishLoadMore();
        // Both animations are ended because this one callback serves both refresh and load-more.
        refreshLayout.finishRefresh();
        // If the bean or its data is null, nothing is appended, but the empty check below still
        // runs, so a failed first page shows the empty view.
        if (null != bean && null  != bean.getData()) {
            adapter.addData(bean.getData().getData());
        }
        if (adapter.getData().size() == 0) {
            // 内容为空时隐藏列表，显示空页面
            clEmpty.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        } else {
            clEmpty.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }

    }
}
