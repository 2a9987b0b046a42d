/*
 * Shows the user's orders as an expandable list with pull-to-refresh and load-more, fed by
 * OrderAllPresenter through updateData. Refresh and the first lazy load clear the adapter and
 * request page 1, while load-more bumps the page counter first. Tapping an order's detail or
 * comment action records its group position in currentOperateIndex and opens another screen. When
 * that screen posts a MessageEvent on EventBus, onEventMainThread uses the stored index to patch
 * that one row's status or review flag in place instead of reloading. EventBus registration lasts
 * from initView to onDestroyView.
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
import com.privezo.bsh.ui.presenter.OrderAllPresenter;
import com.privezo.bsh.ui.view.IOrderAllView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderAllFragment extends LazyLoadBaseFragment<OrderAllPresenter> implements IOrderAllView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Intent mIntent;

    private List<OrderBean.DataBean.OrdersBean> beanList;
    private OrderListAdapterV2 adapter;
    private int pageNumber = 1;
    /**
     * Group position of the order whose detail or comment screen was opened last, or -1 when there
     * is none. Only the event handler reads it, and it resets it after a successful update.
     */
    private int currentOperateIndex = -1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility change drops the remembered row, so an event arriving after a tab switch
        // cannot patch a row picked earlier.
        currentOperateIndex = -1;
        isLoadData = false;
    }

    public static OrderAllFragment newInstance() {
        OrderAllFragment fragment = new OrderAllFragment();
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_order_all;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OrderAllPresenter(getActivity(), this);
    }

    @Override
    protected void pullData() {
        // Clearing before requesting page 1 keeps the first lazy load from showing rows left from
        // an earlier load.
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
        // Registration here is paired with unregister in onDestroyView, so events reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);

        beanList = new ArrayList<>();
        adapter = new OrderListAdapterV2(App.getContext(), beanList);

        elvShoppingCar.setAdapter(adapter);
        adapter.setOnItemClickListener(new OrderListAdapterV2.OnItemClickListener() {
            @Override
            public void onCheckOrder(String orderId, int groupPosition) {
                // Recorded so that a 4001 status event from the detail screen updates this row.
                currentOperateIndex = groupPosition;
                mIntent = new Intent(getHoldingActivity(), OrderDetailActivityV2.class);
                mIntent.putExtra("orderId", orderId);
                startActivity(mIntent);
            }

            @Override
            public void onCheckCard(String orderId) {
                mIntent = new Intent(getHoldingActivity(), MyCardActivity.class);
                mIntent.putExtra("orderId", orderId);
                startActivity(mIntent);
            }

            @Override
            public void onCheckReview(String orderId) {
                // 评价详情
                mIntent = new Intent(getHoldingActivity(), EvaluationActivity.class);
                mIntent.putExtra("productId", orderId);
                startActivity(mIntent);
            }

            @Override
            public void onComment(String orderId, String name, String imageUrl, String orderItemId, OrderBean.DataBean.OrdersBean groupItem, int groupPosition) {
                // Recorded so that a 60001 review event from the comment screen marks this row
                // reviewed.
                currentOperateIndex = groupPosition;
                mIntent = new Intent(getHoldingActivity(), CommentActivityV2.class);
                mIntent.putExtra("orderId", "" + orderId);
                mIntent.putExtra("name", name);
                mIntent.putExtra("imageUrl", imageUrl);
                mIntent.putExtra("orderItemId", orderItemId);
                // The whole order object travels as an Intent extra, so OrdersBean must stay
                // Serializable or Parcelable.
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
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNumber++;
        mPresenter.toLoadMore(pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        adapter.clearData();
        pageNumber = 1;
        mPresenter.toRefresh(pageNumber);
    }

    private void initExpandableListViewData(List<OrderBean.DataBean.OrdersBean> datas) {
        adapter.setData(datas);
        // 展开所有组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Every group is expanded after each load, so the child rows of all orders are visible
            // without a tap.
            elvShoppingCar.expandGroup(i);
        }
        //这是重写OnGroupClickListener方法，以此来屏蔽点击组监听事件。
        elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;  //只是屏蔽组的点击事件，但是不影响子item的点击事件。
            }
        });
    }

    @Override
    public void updateData(OrderBean bean) {
        // Both indicators are finished because this one callback answers both refresh and
        // load-more requests.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A missing or empty page is judged by what the adapter already holds. A load-more past
        // the last page keeps earlier pages shown. A refresh with no orders shows the empty
        // placeholder, because the refresh cleared the adapter first.
        if (bean == null || bean.getData() == null || bean.getData().getOrders() == null || bean.getData().getOrders().size() == 0) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                rlNoContant.setVisibility(View.VISIBLE);
                elvShoppingCar.setVisibility(View.GONE);
                return;
            } else {
                rlNoContant.setVisibility(View.GONE);
                elvShoppingCar.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            initExpandableListViewData(bean.getData().getOrders());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            // 订单状态
            case 4001:
                if (currentOperateIndex != -1) {
                    // For code 4001 the message must be an OrderStatusEntity, or the cast throws.
                    OrderStatusEntity data = (OrderStatusEntity) messageEvent.getMessage();
                    // Relies on the adapter list being unchanged since the tap, so that the index
                    // still names the same order.
                    OrderBean.DataBean.OrdersBean ordersBean = adapter.getData().get(currentOperateIndex);
                    ordersBean.setStatus(data.getStatus());
                    adapter.notifyDataSetChanged();
                    // Reset so that a second event of either code does nothing until another row
                    // is tapped.
                    currentOperateIndex = -1;
                }
                break;
            // 评价状态
            case 60001:
                if (currentOperateIndex != -1) {
                    OrderBean.DataBean.OrdersBean ordersBean = adapter.getData().get(currentOperateIndex);
                    // For code 60001 the message must be an Integer order id; the cast unboxes it
                    // and throws on any other type.
                    int orderId = (int) messageEvent.getMessage();
                    // An id for another order leaves both the row and the stored index unchanged,
                    // so a later event with the right id can still apply.
                    if (orderId != ordersBean.getId()){
                        return;
                    }
                    ordersBean.setIsReviewed(true);
                    adapter.notifyDataSetChanged();
                    currentOperateIndex = -1;
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the registration in initView; without it, the bus would keep
        // delivering to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
