/*
 * Shows a paged list of orders in an expandable list, fetched through OrderNoPayPresenter and
 * delivered back through updateData. Page 1 is requested by pullData or by pull-to-refresh, and
 * each of them empties the adapter first; each load-more gesture requests the next page number.
 * Tapping an order's detail or comment action stores its group position in currentOperateIndex
 * before the next screen opens. When an EventBus MessageEvent arrives later, that index selects
 * the row to change. The subscription lasts from initView to onDestroyView.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.other.OrderStatusEntity;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.ui.activity.AftersaleActivity;
import com.privezo.bsh.ui.activity.CommentActivityV2;
import com.privezo.bsh.ui.activity.EvaluationActivity;
import com.privezo.bsh.ui.activity.MyCardActivity;
import com.privezo.bsh.ui.activity.OrderDetailActivityV2;
import com.privezo.bsh.ui.adapter.OrderListAdapterV2;
import com.privezo.bsh.ui.base.LazyLoadBaseFragment;
import com.privezo.bsh.ui.presenter.OrderNoPayPresenter;
import com.privezo.bsh.ui.view.IOrderNoPayView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as both refresh listeners of refreshLayout, which initView
 * points at this fragment.
 */
public class OrderNoPayFragment extends LazyLoadBaseFragment<OrderNoPayPresenter> implements IOrderNoPayView, OnLoadMoreListener, OnRefreshListener {

    private Intent mIntent;
    @BindView(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;

    /**
     * Last page requested: reset to 1 on refresh and raised before each load-more call, so the
     * value handed to the presenter is always the page being asked for.
     */
    private int pageNumber = 1;
    private OrderListAdapterV2 adapter;
    /**
     * Empty list given to the adapter at construction; later rows arrive through adapter.setData,
     * and the code reads rows back through adapter.getData() rather than this field.
     */
    private List<OrderBean.DataBean.OrdersBean> beanList;
    /**
     * Group position of the order whose detail or comment screen was opened last, or -1 when no
     * event is awaited; the event handler reads it and sets it back to -1 after applying a change.
     */
    private int currentOperateIndex = -1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility change forgets the pending row, so an event that arrives after the user
        // switched away touches no row; the inherited isLoadData flag is cleared as well.
        currentOperateIndex = -1;
        isLoadData = false;
    }

    public static OrderNoPayFragment newInstance() {
        OrderNoPayFragment fragment = new OrderNoPayFragment();
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_order_all;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OrderNoPayPresenter(getActivity(), this);
    }

    @Override
    protected void pullData() {
        // The adapter is emptied before page 1 is requested, so a response with no orders reaches
        // the last branch of updateData and shows the placeholder.
        adapter.clearData();
        pageNumber = 1;
        mPresenter.toRefresh(pageNumber);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so each created view subscribes once;
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        beanList = new ArrayList<>();
        adapter = new OrderListAdapterV2(App.getContext(), beanList);
        elvShoppingCar.setAdapter(adapter);


        adapter.setOnItemClickListener(new OrderListAdapterV2.OnItemClickListener() {

            @Override
            public void onCheckOrder(String orderId, int groupPosition) {
                // Stored so that a 4001 or 60001 event sent while the detail screen is open can
                // find this row.
                currentOperateIndex = groupPosition;
                mIntent = new Intent(getHoldingActivity(), OrderDetailActivityV2.class);
                mIntent.putExtra("orderId", orderId);
                startActivity(mIntent);
            }

            @Override
            public void onCheckCard(String orderId) {
                // Card, review and after-sale actions leave currentOperateIndex as it is, so
                // events from those screens are dropped unless an earlier detail or comment tap is
                // still pending.
                mIntent = new Intent(getHoldingActivity(), MyCardActivity.class);
                mIntent.putExtra("orderId", orderId);
                startActivity(mIntent);
            }

            @Override
            public void onCheckReview(String orderId) {
                mIntent = new Intent(getHoldingActivity(), EvaluationActivity.class);
                // The received id is passed under the key productId, not orderId.
                mIntent.putExtra("productId", orderId);
                startActivity(mIntent);
            }

            @Override
            public void onComment(String orderId, String name, String imageUrl, String orderItemId, OrderBean.DataBean.OrdersBean groupItem, int groupPosition) {
                currentOperateIndex = groupPosition;
                mIntent = new Intent(getHoldingActivity(), CommentActivityV2.class);
                // The concatenation turns a null orderId into the text "null" rather than a null
                // extra.
                mIntent.putExtra("orderId", "" + orderId);
                mIntent.putExtra("name", name);
                mIntent.putExtra("imageUrl", imageUrl);
                mIntent.putExtra("orderItemId", orderItemId);
                mIntent.putExtra("orderItem", groupItem);
                startActivity(mIntent);
            }

            @Override
            public void onAfterSale(String order_id) {
                mIntent = new Intent(getHoldingActivity(), AftersaleActivity.class);
                mIntent.putExtra("orderId", order_id);
                startActivity(mIntent);
            }
        });


        // Both gestures are enabled; their callbacks below call the presenter, and updateData ends
        // whichever animation is running.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the call, so starting from page 1 the first load-more asks for page 2.
        pageNumber++;
        mPresenter.toLoadMore(pageNumber);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same steps as pullData: a pull-to-refresh starts again at page 1 on an emptied adapter.
        adapter.clearData();
        pageNumber = 1;
        mPresenter.toRefresh(pageNumber);

    }

    private void initExpandableListViewData(List<OrderBean.DataBean.OrdersBean> datas) {
        // The loop below counts groups through the adapter after this call, so it covers exactly
        // the orders just set.
        adapter.setData(datas);
        // 遍历所有group,将所有项设置成默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Collapsing and then expanding leaves every group expanded, whatever state it had
            // before.
            elvShoppingCar.collapseGroup(i);
            elvShoppingCar.expandGroup(i);//关键步骤1,初始化时，将ExpandableListView以展开的方式显示
        }
        // 取消group点击事件
        elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so ExpandableListView skips its own
                // expand or collapse and the groups stay open.
                return true;
            }
        });
    }


    @Override
    public void updateData(OrderBean bean) {
        // Both indicators are finished because this callback serves refresh and load-more alike
        // and cannot tell which one started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Three outcomes: a non-empty order list is shown; an empty or missing page while the
        // adapter still holds rows, for example page 3 returning 0 orders after 20 are shown,
        // leaves the list visible and unchanged; with no rows at all rlNoContant replaces the
        // list.
        if (bean != null && bean.getData() != null && bean.getData().getOrders() != null && bean.getData().getOrders().size() != 0) {
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            initExpandableListViewData(bean.getData().getOrders());
        } else if (adapter.getData() != null && adapter.getData().size() != 0) {
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
        } else {
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {

        // Each case returns early when no row is pending, so events without an earlier detail or
        // comment tap have no effect.
        switch (messageEvent.getCode()) {
            // order status changed
            case 4001:
                if (currentOperateIndex == -1) {
                    return;
                }
                OrderBean.DataBean.OrdersBean ordersBean;
                // Code 4001 carries an OrderStatusEntity; its status is written into the pending
                // row, and then that row is removed from the list.
                OrderStatusEntity orderStatusEntity = (OrderStatusEntity) messageEvent.getMessage();
                ordersBean = adapter.getData().get(currentOperateIndex);
                ordersBean.setStatus(orderStatusEntity.getStatus());
                adapter.getData().remove(ordersBean);
                adapter.notifyDataSetChanged();
                currentOperateIndex = -1;
                break;

            // order reviewed
            case 60001:
                if (currentOperateIndex == -1) {
                    return;
                }
                ordersBean = adapter.getData().get(currentOperateIndex);
                // Code 60001 carries the order id as an Integer, unboxed here; the row is marked
                // reviewed only if that id equals the pending row's id, and otherwise the index
                // stays set for a later event.
                int orderId = (int) messageEvent.getMessage();
                if (orderId != ordersBean.getId()) {
                    return;
                }
                ordersBean.setIsReviewed(true);
                adapter.notifyDataSetChanged();
                currentOperateIndex = -1;
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so a view created later can register again
        // without the double-registration error.
        EventBus.getDefault().unregister(this);
    }
}
