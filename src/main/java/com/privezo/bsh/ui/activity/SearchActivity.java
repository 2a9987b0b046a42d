/*
 * Searches products and lists the results in a RecyclerView that pages by load-more. Every request
 * goes through SearchPresenter.getSearchList with the keyword from the search box, a page number,
 * the store and category filters taken from the starting intent, and the current order type;
 * updateProducts appends each returned page to the adapter. A new query, whether from the search
 * key, the search button or a sort choice, resets the page to 1 and clears the adapter first,
 * while load-more only increments the page. The score and sales tabs apply a fixed order, and the
 * third tab opens a popup of four further orders.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coder.zzq.smartshow.core.Utils;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.FilterBean;
import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.ui.adapter.FilterAdapter;
import com.privezo.bsh.ui.adapter.SearchListAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.SearchPresenter;
import com.privezo.bsh.ui.view.ISearchView;
import com.privezo.bsh.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements ISearchView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.sv_search)
    EditText svSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_score)
    ImageView ivScore;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.iv_sales)
    ImageView ivSales;
    @BindView(R.id.ll_sales)
    LinearLayout llSales;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.iv_sum)
    ImageView ivSum;
    @BindView(R.id.ll_sum)
    LinearLayout llSum;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_line_score)
    ImageView ivLineScore;
    @BindView(R.id.iv_line_sales)
    ImageView ivLineSales;
    @BindView(R.id.iv_line_sum)
    ImageView ivLineSum;
    private SearchListAdapter searchListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sort key sent with every request: TOP_DESC at start, SCORE_DESC or SALES_DESC from the tabs,
     * or a type chosen in the filter popup.
     */
    private String orderType;
    private int pageNumber = 1;
    private Intent mIntent;
    /**
     * The empty defaults are replaced in initPresenter by getStringExtra, which yields null for
     * any extra the starting intent does not carry.
     */
    private String storeId = "";
    private String storeCatId = "";
    private String productCatId = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new SearchPresenter(this, this);
        storeId = intent.getStringExtra("storeId");
        storeCatId = intent.getStringExtra("storeCatId");
        productCatId = intent.getStringExtra("productCatId");
    }

    @Override
    protected void initView() {
        // Set before any request so paging and the popup start from the default order.
        orderType = "TOP_DESC";
        //设置搜索事件监听
        svSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(svSearch);
                    String keyWord = svSearch.getText().toString().trim();
                    // Input that is empty after trimming, such as only spaces, shows a toast and
                    // sends no request.
                    if (!TextUtils.isEmpty(keyWord)) {
                        pageNumber = 1;
                        searchListAdapter.clearData();
                        mPresenter.getSearchList(keyWord, pageNumber, storeCatId, productCatId, storeId, orderType);
                    } else {
                        ToastUtils.showToast("搜索内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
        // The adapter is created after the search listener is registered, which works because that
        // listener only reads it on a later key press.
        searchListAdapter = new SearchListAdapter(App.getContext());
        linearLayoutManager = new LinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false);
        searchListAdapter.setmItemClickListener(new SearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String id, String price, String exchangePoint, String rewardPoint) {
                //跳转到商品详情
                mIntent = new Intent(SearchActivity.this, GoodsActivityV2.class);
                mIntent.putExtra("productId", "" + id);
                startActivity(mIntent);
            }
        });
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(searchListAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh is off; only load-more paging is enabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initData() {
        // The first page is fetched with an empty keyword and the default order, so the screen
        // opens showing the filtered products before anything is typed.
        mPresenter.getSearchList("", pageNumber, storeCatId, productCatId, storeId, "TOP_DESC");
    }


    /**
     * Applies a new order and restarts from page 1 with the current keyword, which may be empty
     * here, unlike the search paths that reject an empty keyword. For example, choosing sales
     * while the box holds a word clears the list and requests page 1 of that word ordered by
     * SALES_DESC.
     */
    private void flushProductList(String newOrderType) {
        orderType = newOrderType;
        pageNumber = 1;
        searchListAdapter.clearData();
        String keyWord = svSearch.getText().toString().trim();
        mPresenter.getSearchList(keyWord, pageNumber, storeCatId, productCatId, storeId, orderType);
    }

    @OnClick({R.id.iv_back, R.id.ll_sales, R.id.ll_score, R.id.ll_sum, R.id.tv_search, R.id.ll_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Same rules as the keyboard search action, but the keyboard is not hidden.
            case R.id.tv_search:
                String keyWord = svSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    pageNumber = 1;
                    searchListAdapter.clearData();
                    mPresenter.getSearchList(keyWord, pageNumber, storeCatId, productCatId, storeId, orderType);
                } else {
                    ToastUtils.showToast("搜索内容不能为空");
                }
                break;
            case R.id.ll_score:
                // The third tab's label may have been renamed by a popup choice, so it is reset to
                // its default text when another order is picked.
                tvSum.setText("综合");
                ivLineSum.setVisibility(View.GONE);
                ivLineSales.setVisibility(View.GONE);
                ivLineScore.setVisibility(View.VISIBLE);
                changeTextStatue(tvScore, tvSales, tvSum, tvFilter);
                flushProductList("SCORE_DESC");
                break;
            case R.id.ll_sales:
                ivLineSum.setVisibility(View.GONE);
                ivLineSales.setVisibility(View.VISIBLE);
                ivLineScore.setVisibility(View.GONE);
                tvSum.setText("综合");
                changeTextStatue(tvSales, tvSum, tvScore, tvFilter);
                flushProductList("SALES_DESC");
                break;
            case R.id.ll_sum:
                changeTextStatue(tvSum, tvSales, tvScore, tvFilter);
                ivLineSum.setVisibility(View.VISIBLE);
                ivLineSales.setVisibility(View.GONE);
                ivLineScore.setVisibility(View.GONE);
                // This tab sends no request itself; a request is made only when an item in the
                // popup is chosen.
                showFilterPop();
                break;
        }
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page uses the text in the box now and the current order; adapter contents are
        // kept and the new page is appended by updateProducts.
        String keyWord = svSearch.getText().toString().trim();
        pageNumber++;
        mPresenter.getSearchList(keyWord, pageNumber, storeCatId, productCatId, storeId, orderType);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * 显示筛选框
     */
    void showFilterPop() {
        // Builds a new popup on every call listing four orders, marks the current one as selected,
        // and replaces the third tab's label and order when an item is chosen.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_fliter, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSum.setImageResource(R.mipmap.icon_open);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rl_list);
        View viewBack = view.findViewById(R.id.view_back);
        final List<FilterBean> beans = new ArrayList<>();
        FilterBean filterBeanAll = new FilterBean(1, "综合", "TOP_DESC", "综合");
        FilterBean filterBeanDistance = new FilterBean(2, "离我最近", "DISTANCE_ASC", "距离");
        FilterBean filterBeanPriceAsc = new FilterBean(3, "价格从低到高", "PRICE_ASC", "价格升序");
        FilterBean filterBeanPriceDesc = new FilterBean(4, "价格从高到低", "PRICE_DESC", "价格降序");
        // orderType picks the preselected row; any other value, such as SCORE_DESC or SALES_DESC
        // set by the first two tabs, falls back to marking the first row.
        switch (orderType) {
            case "TOP_DESC":
                filterBeanAll.setSelect(true);
                break;
            case "DISTANCE_ASC":
                filterBeanDistance.setSelect(true);
                break;
            case "PRICE_ASC":
                filterBeanPriceAsc.setSelect(true);
                break;
            case "PRICE_DESC":
                filterBeanPriceDesc.setSelect(true);
                break;
            default:
                filterBeanAll.setSelect(true);
                break;
        }
        beans.add(filterBeanAll);
        beans.add(filterBeanDistance);
        beans.add(filterBeanPriceAsc);
        beans.add(filterBeanPriceDesc);
        FilterAdapter adapter = new FilterAdapter(R.layout.layout_filter_item, beans);
        LinearLayoutManager manager = new LinearLayoutManager(App.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen row's title becomes the tab label, the popup closes, then the list is
                // reloaded from page 1 with the row's type.
                tvSum.setText(beans.get(position).getTitle());
                popupWindow.dismiss();
                flushProductList(beans.get(position).getType());
            }
        });
        // Tapping the back view inside the popup closes it, which also restores the open icon
        // through the dismiss listener.
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup drops down directly under the sort bar, and the arrow switches to its closed
        // icon until dismissal swaps it back.
        popupWindow.showAsDropDown(llSort, 0, 0);
        ivSum.setImageResource(R.mipmap.icon_off);
    }

    /**
     * Bolds the first text view and sets the other three to normal; the tab handlers pass the
     * tapped tab first.
     */
    void changeTextStatue(TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        //当前变加粗
        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Gives the first arrow the orange down icon and resets the other three to the default
     * up-and-down icon.
     */
    void changeCornerStatue(ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        //当前箭头变橙色，其余恢复默认
        imageView1.setImageResource(R.mipmap.icon_arrowdown_orange);
        imageView2.setImageResource(R.mipmap.icon_arrow_downandup);
        imageView3.setImageResource(R.mipmap.icon_arrow_downandup);
        imageView4.setImageResource(R.mipmap.icon_arrow_downandup);
    }

    /**
     * Stops the load-more indicator and appends the page's products; older rows go away only
     * because the new-query paths clear the adapter before requesting.
     */
    @Override
    public void updateProducts(GoodsBean bean) {
        refreshLayout.finishLoadMore();
        searchListAdapter.addData(bean.getData());
    }
}
