/*
 * Shows the user's points balance and a paged list of point log entries, filtered by three tabs
 * (all, income, expense). The balance comes from the "point" intent extra read in handleIntent.
 * The list is filled by getData, which asks UserModule for page pageNumber of PAGE_SIZE rows with
 * the current searchValue filter and appends each successful page to the adapter. Tab changes and
 * pull-to-refresh both clear the adapter and restart at page 1. Load-more raises pageNumber, and
 * the response observer lowers it again when a page errors or returns a non-200 code.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.IntegralBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.adapter.IntegralAdapter;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.weidgets.MyDecoration;
import com.privezo.bsh.weidgets.MyTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的百豆
 */

public class IntegralActivity extends BaseFragmentActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_message)
    MyTabLayout tabMessage;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.tv_canUse)
    TextView tvCanUse;
    @BindView(R.id.tv_pointsTips)
    TextView tvPointsTips;

    /**
     * Rows requested per page; sent together with pageNumber on every reqIntegrals call.
     */
    private static final int PAGE_SIZE = 50;
    private IntegralAdapter adapter;
    private List<IntegralBean> beans;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private UserModule userModule;
    /**
     * 1-based index of the page to request next; tab selection and refresh reset it to 1,
     * load-more raises it, and the observer lowers it on failure.
     */
    private int pageNumber = 1;
    private String point; //可使用的积分
    /**
     * Filter sent with each request: "" for all, "1" for income, "-1" for expense, assigned by the
     * tab listener; it stays null until a tab is selected.
     */
    private String searchValue;

    @Override
    protected int initLayout() {
        return R.layout.activity_integral;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Null when the starter sends no such extra, in which case initView leaves the balance
        // text untouched.
        point = intent.getStringExtra("point");
    }

    @Override
    protected void initView() {

        userModule = new UserModule(this);
        tvTitle.setText("我的百豆");

        // The "point" extra is a numeric string; a fractional value is truncated for display,
        // e.g. "12.8" shows as "12". The me tabs leave it out until the user's info has arrived.
        if (point != null) tvCanUse.setText(((int)Double.parseDouble(point)) + "");

        String[] titleArray = {"全部", "收入", "支出"};
        // The tab order must match the positions handled in onTabSelected: 0 all, 1 income, 2
        // expense.
        tabMessage.setTitle(Arrays.asList(titleArray));

        tabMessage.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position sets the server filter and passes the same index to the adapter as
                // its current type.
                switch (tab.getPosition()) {
                    case 0:
                        searchValue = "";
                        adapter.setCurrentType(0);
                        break;
                    case 1:
                        searchValue = "1";
                        adapter.setCurrentType(1);
                        break;
                    case 2:
                        searchValue = "-1";
                        adapter.setCurrentType(2);
                        break;
                }
                // Switching filters starts a new list: old rows are cleared before page 1 of the
                // new filter is requested, or rows from both filters would mix.
                pageNumber = 1;
                adapter.clearData();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        beans = new ArrayList<>();
        beans.add(new IntegralBean());
        adapter = new IntegralAdapter(App.getContext());
        linearLayoutManager = new LinearLayoutManager(App.getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        adapter.setmItemClickListener(new IntegralAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new MyDecoration(App.getContext(),
                LinearLayoutManager.VERTICAL));
        // This activity handles both gestures itself, in onRefresh and onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // First load: page 1, sent with searchValue as it stands when the view is set up.
        getData();
    }

    private void getData() {
        userModule.reqIntegrals(pageNumber, PAGE_SIZE, searchValue,
                new DisposableObserver<IntegralBean>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The page that failed is asked for again by the next load-more.
                        if (pageNumber > 1) pageNumber--;
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("Request is End");
                    }

                    @Override
                    public void onNext(IntegralBean integralBean) {
                        Logger.json(new Gson().toJson(integralBean));
                        // A null result returns here before the refresh and load-more indicators
                        // are finished.
                        if (integralBean == null) {
                            return;
                        }
                        // Any answer ends the refresh/load-more indicators; only a 200 appends the
                        // page's rows, and another code leaves the page to be asked for again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (200 == integralBean.getCode()) {
                            adapter.addData(integralBean.getData().getPointLogList());
                        } else if (pageNumber > 1) {
                            pageNumber--;
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_pointsTips, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pointsTips:
                Intent intent = new Intent(this, PointsTipsActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:

                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so getData asks for the following page, e.g. 1 becomes 2; the
        // observer steps it back to 1 if page 2 fails.
        pageNumber++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Cleared first so that page 1 replaces the rows already shown instead of being appended
        // after them.
        adapter.clearData();
        pageNumber = 1;
        getData();
    }
}
