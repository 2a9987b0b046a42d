/*
 * Shows a paged list of orders in an expandable list whose groups are all kept open. The presenter
 * fetches each page and hands it back through updateData. Pull-to-refresh and pullData clear the
 * adapter and restart at page 1. Load-more asks for the next page. Order, comment and other
 * actions open activities, and the detail and comment actions record the tapped group in
 * currentOperateIndex. EventBus codes 4001 and 60001 later use that index to remove or mark the
 * row, then reset it to -1.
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
import com.privezo.bsh.ui.presenter.OrderUnshippedPresenter;
import com.privezo.bsh.ui.view.IOrderUnshippedView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderUnshippedFragment extends LazyLoadBaseFragment<OrderUnshippedPresenter> 
        implements IOrderUnshippedView, OnLoadMoreListener, OnRefreshListener{
    @BindView(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private OrderListAdapterV2 adapter;
    private List<OrderBean.DataBean.OrdersBean> beanList;
    private Intent mIntent;
    /**
     * Page requested next; onRefresh and pullData set it back to 1, onLoadMore raises it before
     * asking.
     */
    private int pageNumber = 1;  //页码--默认为1
    /**
     * -1 means no row is pending; the event handler returns early on -1, so only rows opened
     * through the detail or comment callbacks can be changed by an event.
     */
    private int currentOperateIndex = -1;  //当前操作的item位置

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Dropping the pending index on each visibility change keeps an event arriving later from
        // acting on a row chosen before the tab switched; the inherited isLoadData flag is cleared
        // as well.
        currentOperateIndex = -1;
        isLoadData = false;
    }



    public OrderUnshippedFragment() {

    }

    public static OrderUnshippedFragment newInstance() {
        OrderUnshippedFragment fragment = new OrderUnshippedFragment();
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_order_all;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OrderUnshippedPresenter(getActivity(), this);
    }

    @Override
    protected void pullData() {
        // Same steps as onRefresh: empty the list first so the first page is not shown after stale
        // rows.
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
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        beanList = new ArrayList<>();
        adapter = new OrderListAdapterV2(App.getContext(), beanList);
        elvShoppingCar.setAdapter(adapter);

        adapter.setOnItemClickListener(new OrderListAdapterV2.OnItemClickListener() {
            @Override
            public void onCheckOrder(String orderId, int groupPosition) {
                // The group position is kept so a 4001 or 60001 event sent after the detail screen
                // can find this row in adapter.getData().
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
            public void onCheckReview(String productId) {
                mIntent = new Intent(getHoldingActivity(), EvaluationActivity.class);
                mIntent.putExtra("productId", productId);
                startActivity(mIntent);
            }

            @Override
            public void onComment(String orderId, String name, String imageUrl, String orderItemId,
                                  OrderBean.DataBean.OrdersBean shopItem, int groupPosition) {
                currentOperateIndex = groupPosition;
                mIntent = new Intent(getHoldingActivity(), CommentActivityV2.class);
                // String concatenation turns a null orderId into the text "null" rather than a
                // null extra.
                mIntent.putExtra("orderId", orderId+"");
                mIntent.putExtra("name", name);
                mIntent.putExtra("imageUrl", imageUrl);
                mIntent.putExtra("orderItemId", orderItemId);
                // The whole order object travels as an extra, which this putExtra overload accepts
                // only for Serializable or Parcelable types.
                mIntent.putExtra("orderItem", shopItem);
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
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The counter moves before the request, e.g. after the first page it goes 1 to 2 and page
        // 2 is fetched.
        pageNumber++;
        mPresenter.toLoadMore(pageNumber);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        adapter.clearData();
        pageNumber = 1;
        mPresenter.toRefresh(pageNumber);
    }

    private void initExpandableListViewData(List<OrderBean.DataBean.OrdersBean> datas) {
        adapter.setData(datas);
        // Collapsing and then expanding every group after new data forces all of them open,
        // whatever state the list view held before.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elvShoppingCar.collapseGroup(i);
            elvShoppingCar.expandGroup(i);
        }
        //消费分组点击事件，分组始终保持展开
        elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so a tap can never collapse a group.
                return true;
            }
        });
    }

    @Override
    public void updateData(OrderBean bean) {

        //得到数据，关闭所有状态
        refreshLayout.finishLoadMore();
        // One callback answers both refresh and load-more, so both indicators are stopped
        // whichever one started.
        refreshLayout.finishRefresh();

        // A null or empty response is handled apart: the empty view appears only when the adapter
        // holds nothing yet; a load-more page with zero orders leaves the earlier orders on
        // screen.
        if (bean == null || bean.getData() == null || bean.getData().getOrders() == null || bean.getData().getOrders().size() == 0) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {//如果是第一页
                rlNoContant.setVisibility(View.VISIBLE);
                elvShoppingCar.setVisibility(View.GONE);
            } else {
                rlNoContant.setVisibility(View.GONE);
                elvShoppingCar.setVisibility(View.VISIBLE);
            }

            return;
        }

        rlNoContant.setVisibility(View.GONE);
        elvShoppingCar.setVisibility(View.VISIBLE);

        initExpandableListViewData(bean.getData().getOrders());
    }

    /**
     * EventBus接收数据
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent){
        switch (messageEvent.getCode()) {
            // 4001: the pending row gets the status carried by the event and is then taken out of
            // the list.
            case 4001: //确认收货成功/删除成功
                if (currentOperateIndex == -1) {
                    return;
                }

                OrderStatusEntity orderStatusEntity = (OrderStatusEntity) messageEvent.getMessage();
                // The row is looked up by the stored group position, which holds only while the
                // list is not reordered between the tap and the event.
                OrderBean.DataBean.OrdersBean entity = adapter.getData().get(currentOperateIndex);
                entity.setStatus(orderStatusEntity.getStatus());
                // Removal is by object, so the row fetched just above is the one dropped.
                adapter.getData().remove(entity);
                adapter.notifyDataSetChanged();
                // Resetting makes a repeated event do nothing.
                currentOperateIndex = -1;
                break;
            case 60001://评论成功
                if (currentOperateIndex == -1) {
                    return;
                }

                OrderBean.DataBean.OrdersBean ordersBean = adapter.getData().get(currentOperateIndex);
                // The message must be a boxed Integer; the cast and unboxing fail on any other
                // type.
                int orderId = (int) messageEvent.getMessage();
                // An id that differs from the pending row returns without touching it and leaves
                // the index set.
                if (orderId != ordersBean.getId()) {
                    return;
                }
                ordersBean.setIsReviewed(true);
                adapter.notifyDataSetChanged();
                currentOperateIndex = -1;
                break;


            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
