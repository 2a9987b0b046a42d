/*
 * Shows the detail screen for one order. The launching intent supplies an order number, initData
 * asks the presenter to load it, and the presenter calls back into updateData, which fills every
 * label and picks which action buttons appear from the order's status, type, expiry and amounts.
 * Clicks either open other screens using ids read from the stored bean, or call presenter actions
 * (cancel, confirm receipt, fetch payment info) whose results return through orderCanceld,
 * orderReceived and toPay. EventBus links this screen to others: it reacts to codes 2001 and
 * 60001, and posts code 4001 with the order's new status after a cancel or a receipt.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.other.OrderStatusEntity;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.ui.adapter.OrderDetailAdapterV2;
import com.privezo.bsh.ui.base2.PicTransBaseActivity;
import com.privezo.bsh.ui.dialog.CancelOrderInfoDialog;
import com.privezo.bsh.ui.presenter.OrderDetailPresenterV2;
import com.privezo.bsh.ui.view.IOrderDetailViewV2;
import com.privezo.bsh.utils.MoneyTextUtil;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.NestedExpandaleListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view interface, so the presenter built in initPresenter can push loaded data and
 * action results back into this activity.
 */
public class OrderDetailActivityV2 extends PicTransBaseActivity<OrderDetailPresenterV2> implements IOrderDetailViewV2 {


    /**
     * Title bar whose background, text colour and back icon are switched by the scroll listener in
     * initView.
     */
    @BindView(R.id.cl_title)
    ConstraintLayout clTitle;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_dead_line)
    TextView tvDeadLine;
    @BindView(R.id.cv_delivery)
    CardView cvDelivery;
    @BindView(R.id.tv_delivery_name)
    TextView tvDeliveryName;
    @BindView(R.id.tv_delivery_phone)
    TextView tvDeliveryPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Item list for the order; initExpandableListViewData keeps its groups expanded.
     */
    @BindView(R.id.elv_shopping_car)
    NestedExpandaleListView elvShoppingCar;
    @BindView(R.id.tv_order_pay_type)
    TextView tvOrderPayType;
    @BindView(R.id.tv_order_delivery_type)
    TextView tvOrderDeliveryType;

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_order_create_time)
    TextView tvOrderCreateTime;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;

    /**
     * Shows the cash deduction from points as a negative whole number; the bottom copy below gets
     * the same text.
     */
    @BindView(R.id.tv_bd_mopoints)
    TextView tvBdMoPoint;
    @BindView(R.id.tv_bd_mopoints_bottom)
    TextView tvBdMoPointBottom;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.tv_bd_exchange)
    TextView tvBdExchange;
    @BindView(R.id.tv_bd_exchange_bottom)
    TextView tvBdExchangeBottom;
    @BindView(R.id.tv_total_bd)
    TextView tvTotalBd;

    @BindView(R.id.tv_bd_give)
    TextView tvBdGive;
    @BindView(R.id.tv_order_price_actual)
    TextView tvOrderPriceActual;

    /**
     * Pay button, shown only while getAmountPayable is above zero.
     */
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_kaQuan)
    TextView tvKaQuan;
    @BindView(R.id.tv_applay)
    TextView tvApplay;
    @BindView(R.id.tv_pingLun)
    TextView tvPingLun;
    @BindView(R.id.tv_chaKan)
    TextView tvChaKan;
    @BindView(R.id.ll_dead_line)
    LinearLayout llDeadLine;
    @BindView(R.id.v_dead_line)
    View vDeadLine;
    @BindView(R.id.ll_statue)
    LinearLayout llStatue;
    @BindView(R.id.tv_phone_platform)
    TextView tvPhonePltform;
    @BindView(R.id.tv_phone_shop)
    TextView tvPhoneShop;
    @BindView(R.id.tv_customer)
    TextView tvCustomer;
    @BindView(R.id.sv_content)
    NestedScrollView svContent;

    /**
     * Empty list given to the adapter when it is built; later loads pass a fresh one-element list
     * to setData instead of filling this one.
     */
    private List<OrderDetailBean.DataBean> datas;
    private OrderDetailAdapterV2 detailAdapter;

    /**
     * Order number read from the intent's "orderId" extra; it is used to load the order, in the
     * WeChat pay request and in the pay-result screen.
     */
    private String orderSn;
    /**
     * Status from the last updateData; orderCanceld reads it to choose between finishing at once
     * and showing a dialog.
     */
    private String orderStatus;
    /**
     * Amount to pay, computed as amount minus getArriveAiCash and clamped at zero: amount 100.5
     * with 20 deducted gives 80.5, while 10 with 15 deducted gives 0. It is set in updateData only
     * for point-to-cash orders and again when paying, and is sent as text on event 2001; if
     * neither ran, "0.0" is sent.
     */
    private double price;
    /**
     * Shared by every navigation path; each use overwrites it before startActivity.
     */
    private Intent mIntent;

    /**
     * Null until the first successful updateData; click handlers and event 60001 read it directly,
     * so they depend on a load having finished.
     */
    private OrderDetailBean bean;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail_v2;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // The activity serves as both the context and the view for the presenter. The order number
        // comes from an extra named "orderId", not "orderSn".
        mPresenter = new OrderDetailPresenterV2(this, this);
        orderSn = intent.getStringExtra("orderId");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes vStatusBar take the status bar's height, so the transparent title bar sits under
        // the system bar.
        ImmersionBar.with(this)
                .statusBarView(vStatusBar)
                .init();
    }

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive the payment and review events.
        EventBus.getDefault().register(this);
        tvTitle.setText("订单详情");
        datas = new ArrayList<>();
        // The adapter gets the application context and the still-empty list; data arrives later
        // through initExpandableListViewData.
        detailAdapter = new OrderDetailAdapterV2(App.getContext(), datas);
        elvShoppingCar.setAdapter(detailAdapter);
        // Both callbacks are empty, so tapping a shop or a product in the list does nothing here.
        detailAdapter.setOnItemClickListener(new OrderDetailAdapterV2.OnItemClickListener() {
            @Override
            public void onShopClick(int shop_id) {

            }

            @Override
            public void onGoodClick(int good_id) {

            }
        });

        // Fires on every scroll step, so the title bar and status bar font are reapplied each
        // time, not only when crossing the top.
        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the bar is transparent with white title and icon and light
                // status text; scrolling even one pixel turns it white with black title, dark icon
                // and dark status text.
                if (scrollY <= 0) {
                    clTitle.setBackgroundColor(Color.TRANSPARENT);
                    tvTitle.setTextColor(Color.WHITE);
                    ivBack.setImageResource(R.mipmap.icon_back);
                    ImmersionBar.with(OrderDetailActivityV2.this)
                            .statusBarDarkFont(false)
                            .init();
                } else {
                    clTitle.setBackgroundColor(Color.WHITE);
                    tvTitle.setTextColor(Color.BLACK);
                    ivBack.setImageResource(R.mipmap.icon_back_v2);
                    ImmersionBar.with(OrderDetailActivityV2.this)
                            .statusBarDarkFont(true, 0.3f)
                            .init();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loading is asynchronous; nothing here waits for it, and the screen fills in when the
        // presenter calls updateData.
        mPresenter.getOrderDetail(orderSn);
    }

    /**
     * MAIN thread mode lets the handler touch views and start activities even when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            // Code 2001 is handled as a finished WeChat payment: the pay-result screen gets the
            // price last computed in price, the order number and fixed labels for the order and
            // payment types.
            case 2001:
                mIntent = new Intent(this, PayResultActivity.class);
                mIntent.putExtra("price", "" + price);
                mIntent.putExtra("orderSn", orderSn);
                mIntent.putExtra("orderType", "订单支付");
                mIntent.putExtra("payType", "微信支付");
                startActivity(mIntent);
                // Finishing removes this screen, so going back from the result screen skips the
                // old order state.
                finish();
                break;
            // Code 60001 marks the order as reviewed on the local bean and re-renders it without
            // reloading, which hides the comment button.
            case 60001:
                bean.getData().setIsReviewed(true);
                updateData(bean);
                break;
        }
    }


    /**
     * Every case except back, the platform phone line and customer service reads bean, so those
     * buttons expect a loaded order.
     */
    @OnClick({R.id.iv_back, R.id.tv_phone_shop, R.id.tv_customer, R.id.tv_receive, R.id.tv_cancle, R.id.tv_pay, R.id.tv_chaKan, R.id.tv_kaQuan, R.id.tv_applay, R.id.tv_phone_platform, R.id.tv_pingLun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_applay:
                mIntent = new Intent(this, AftersaleActivity.class);
                // The id goes as a String here, while the card screen below gets the id in its raw
                // type.
                mIntent.putExtra("orderId", "" + bean.getData().getId());
                startActivity(mIntent);
                break;

            case R.id.tv_cancle:
                mPresenter.toCancleOrder(bean.getData().getId());
                break;

            case R.id.tv_chaKan:
                //查看评论
                mIntent = new Intent(this, MyEvaluationActivity.class);
                // Only the first order item's product id is used, so the list must not be empty.
                mIntent.putExtra("productId", "" + bean.getData().getOrderItems().get(0).getSku().getProductId());
                startActivity(mIntent);
                break;

            case R.id.tv_customer:
                toCustomer();
                break;

            case R.id.tv_kaQuan:
                mIntent = new Intent(this, MyCardActivity.class);
                mIntent.putExtra("orderId", bean.getData().getId());
                startActivity(mIntent);
                break;

            case R.id.tv_pay:
                // The payment screen takes a list of order numbers; here it holds just this
                // order's.
                List<String> sn = new ArrayList<>();
                sn.add(bean.getData().getSn());
                ReqPayBean payBean = new ReqPayBean();
                // If the order has a pay transaction, the payable amount is worked out as in
                // updateData and WeChat pay info is requested for the intent's order number; the
                // presenter answers through toPay. Otherwise the generic payment screen opens with
                // the one-element list, which is an ArrayList and so can travel as Serializable.
                if (bean.getData().isHasPayTran()) {
                    payBean.setExtra("1");
                    BigDecimal amount = new BigDecimal("" + bean.getData().getAmount());
                    BigDecimal arrive = new BigDecimal("" + bean.getData().getArriveAiCash());
                    double money = amount.subtract(arrive).doubleValue();
                    price = money > 0 ? money : 0;
                    payBean.setOrderSns(orderSn);
                    payBean.setPaymentPluginId("weixinPublicPaymentPlugin");
                    mPresenter.getPayInfo(payBean);
                } else {
                    mIntent = new Intent(this, PaymentActivity.class);
                    mIntent.putExtra("orderArray", (Serializable) sn);
                    startActivity(mIntent);
                }
                break;

            case R.id.tv_phone_platform:
                phone("4000000000");
                break;

            case R.id.tv_phone_shop:
                // If the store phone is null or empty, a "no phone" toast shows instead of opening
                // the dialer.
                String phone = bean.getData().getStore().getPhone();
                if (!TextUtils.isEmpty(phone))
                    phone(phone);
                else
                    ToastUtils.showToast("无电话");
                break;

            case R.id.tv_pingLun:
                toCommentActivity();
                break;

            case R.id.tv_receive:
                mPresenter.toReceive(bean.getData().getId());
                break;
        }
    }

    /**
     * Sends the first order item's id, name and thumbnail as separate extras, then copies the
     * order into the OrderBean.OrdersBean form the comment screen expects. Only the order id and
     * each item's id, name and thumbnail are copied. updateData checks the item list for null but
     * not for emptiness, so get(0) needs at least one item.
     */
    private void toCommentActivity() {
        mIntent = new Intent(this, CommentActivityV2.class);
        mIntent.putExtra("orderId", "" + bean.getData().getId());
        mIntent.putExtra("name", bean.getData().getOrderItems().get(0).getName());
        mIntent.putExtra("imageUrl", bean.getData().getOrderItems().get(0).getThumbnail());
        mIntent.putExtra("orderItemId", "" + bean.getData().getOrderItems().get(0).getId());
        //原来实体类
        OrderDetailBean.DataBean orderDetailBeanDataBean = bean.getData();
        //需要的实体类
        OrderBean.DataBean.OrdersBean ordersBean = new OrderBean.DataBean.OrdersBean();
        ordersBean.setId(orderDetailBeanDataBean.getId());
        List<OrderBean.DataBean.OrdersBean.OrderItemsBean> orderItemsBeans = new ArrayList<>();
        List<OrderDetailBean.DataBean.OrderItemsBean> orderItemsBeansDetail = orderDetailBeanDataBean.getOrderItems();
        for (OrderDetailBean.DataBean.OrderItemsBean orderItemsBeanDetail : orderItemsBeansDetail) {
            OrderBean.DataBean.OrdersBean.OrderItemsBean orderItemsBean = new OrderBean.DataBean.OrdersBean.OrderItemsBean();
            orderItemsBean.setThumbnail(orderItemsBeanDetail.getThumbnail());
            orderItemsBean.setName(orderItemsBeanDetail.getName());
            orderItemsBean.setId(orderItemsBeanDetail.getId());
            orderItemsBeans.add(orderItemsBean);
        }
        ordersBean.setOrderItems(orderItemsBeans);
        // The copied bean goes as a single extra; the copy loop above keeps the items in the
        // detail bean's order.
        mIntent.putExtra("orderItem", ordersBean);
        startActivity(mIntent);
    }

    /**
     * Opens the in-app web screen with a fixed chat page and the title "online customer service".
     */
    private void toCustomer() {
        Intent intent = new Intent(this, CustomerActivity.class);
        intent.putExtra("url", "http://mad.miduoke.net/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID");
        intent.putExtra("title", "在线客服");
        startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    private void phone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Any null in the bean, its data or its item list returns early, leaving the previous bean and
     * views in place.
     */
    @Override
    public void updateData(OrderDetailBean bean) {
        if (bean == null || bean.getData() == null || bean.getData().getOrderItems() == null)
            return;
        this.bean = bean;

        // The adapter works on a list of DataBean groups, so the single order is wrapped as one
        // group.
        List<OrderDetailBean.DataBean> list = new ArrayList<>();
        list.add(bean.getData());
        initExpandableListViewData(list);

        //订单号
        String orderNo = bean.getData().getSn();
        tvOrderNo.setText(TextUtils.isEmpty(orderNo) ? "" : orderNo);

        //配送地址
        boolean isDelivery = bean.getData().isDelivery();
        if (isDelivery) {
            cvDelivery.setVisibility(View.VISIBLE);
            String deliveryName = bean.getData().getConsignee();
            String deliveryPhone = bean.getData().getPhone();
            String deliveryAreaName = bean.getData().getAreaName();
            String deliveryAddress = bean.getData().getAddress();
            // Area and street are joined with no separator; with both empty the address shows as
            // "".
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(deliveryAreaName)) {
                sb.append(deliveryAreaName);
            }
            if (!TextUtils.isEmpty(deliveryAddress)) {
                sb.append(deliveryAddress);
            }
            String address = sb.toString();
            tvDeliveryName.setText(TextUtils.isEmpty(deliveryName) ? "" : deliveryName);
            tvDeliveryPhone.setText(TextUtils.isEmpty(deliveryPhone) ? "" : deliveryPhone);
            tvAddress.setText(TextUtils.isEmpty(address) ? "" : address);
        } else {
            cvDelivery.setVisibility(View.GONE);
        }

        //订单创建时间
        String createTime = bean.getData().getCreatedDate();
        tvOrderCreateTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime);
        //商品总数
        tvTotalNum.setText("共" + bean.getData().getQuantity() + "件商品");
        //订单共计
        tvOrderPrice.setText("" + bean.getData().getAmount());
        //支付方式;
        String payMethodName = bean.getData().getPaymentMethodName();
        //配送方式;
        String shipMethodName = bean.getData().getShippingMethodName();
        tvOrderPayType.setText(TextUtils.isEmpty(payMethodName) ? "" : payMethodName);
        tvOrderDeliveryType.setText(TextUtils.isEmpty(shipMethodName) ? "" : shipMethodName);

        //商品总价
        if (bean.getData().isPointToCash()) {
            BigDecimal amount = new BigDecimal("" + bean.getData().getAmount());
            BigDecimal arrive = new BigDecimal("" + bean.getData().getArriveAiCash());
            double money = amount.subtract(arrive).doubleValue();
            //商品总价和实际付款;
            price = money > 0 ? money : 0;
            tvTotalPrice.setText("" + price);
            tvOrderPriceActual.setText("" + price);
        } else {
            //商品总价和实际付款;
            tvTotalPrice.setText("" + bean.getData().getAmount());
            tvOrderPriceActual.setText("" + bean.getData().getAmount());
        }

        // Only the total-price view gets MoneyTextUtil's formatting; the actual-payment view keeps
        // the plain text.
        MoneyTextUtil.setMoney(tvTotalPrice);

        //支付截止时间
        String expireTime = bean.getData().getExpire();
        tvDeadLine.setText(TextUtils.isEmpty(expireTime) ? "" : expireTime);

        // Point values are cast to int, which truncates: 12.9 shows as "-12".
        double pointToCash = bean.getData().getArriveAiCash();
        //灵动早币抵现抵扣;
        tvBdMoPoint.setText("-" + (int) pointToCash);
        //灵动币抵现;
        tvBdMoPointBottom.setText("-" + (int) pointToCash);

        double exChangePoint = bean.getData().getExchangePoint();
        //灵动币兑现;
        tvBdExchange.setText("" + (int) exChangePoint);
        tvBdExchangeBottom.setText("" + (int) exChangePoint);

        // The bean total line shows only for at least 1 point; 0.5 leaves it empty.
        if (exChangePoint >= 1) {
            tvTotalBd.setText("+ " + (int) exChangePoint + "百豆");
        } else {
            tvTotalBd.setText("");
        }

        double rewardPoint = bean.getData().getRewardPoint();
        //获赠灵动币;
        tvBdGive.setText("" + (int) rewardPoint);


        String status = bean.getData().getStatus();
        String type = bean.getData().getType();

        boolean isReviewed = bean.getData().isIsReviewed();
        boolean hasExpired = bean.getData().isHasExpired();

        //需要付款;
        if (bean.getData().getAmountPayable() > 0) {
            tvPay.setVisibility(View.VISIBLE);
        } else {
            tvPay.setVisibility(View.GONE);
        }

        //确认收货;
        if (!hasExpired && "SHIPPED".equals(status)) {
            tvReceive.setVisibility(View.VISIBLE);
        } else {
            tvReceive.setVisibility(View.GONE);
        }

        //取消订单;
        if (!hasExpired) {
            if ("PENDING_PAYMENT".equals(status) || "PENDING_REVIEW".equals(status)) {
                tvCancle.setVisibility(View.VISIBLE);
            } else {
                tvCancle.setVisibility(View.GONE);
            }
        }

        //查看评论;
        if (isReviewed) {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvChaKan.setVisibility(View.GONE);
            } else {
                tvChaKan.setVisibility(View.GONE);
            }
            tvPingLun.setVisibility(View.GONE);
        } else {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvPingLun.setVisibility(View.VISIBLE);
            } else {
                tvPingLun.setVisibility(View.GONE);
            }
            tvChaKan.setVisibility(View.GONE);
        }


        // Order type decides the extra buttons. TICKET shows the card button once received or
        // completed and hides all contact buttons. EXCHANGE hides all of them. Any other type
        // shows platform phone, store phone and customer service only once received or completed.
        // After-sale stays hidden for every type.
        if ("TICKET".equals(type)) {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvKaQuan.setVisibility(View.VISIBLE);
            } else {
                tvKaQuan.setVisibility(View.GONE);
            }

            tvApplay.setVisibility(View.GONE);
            tvPhonePltform.setVisibility(View.GONE);
            tvPhoneShop.setVisibility(View.GONE);
            tvCustomer.setVisibility(View.GONE);

        } else if ("EXCHANGE".equals(type)) {
            tvKaQuan.setVisibility(View.GONE);
            tvApplay.setVisibility(View.GONE);
            tvPhonePltform.setVisibility(View.GONE);
            tvPhoneShop.setVisibility(View.GONE);
            tvCustomer.setVisibility(View.GONE);

        } else {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvApplay.setVisibility(View.GONE);
                tvPhonePltform.setVisibility(View.VISIBLE);
                tvPhoneShop.setVisibility(View.VISIBLE);
                tvCustomer.setVisibility(View.VISIBLE);
            } else {
                tvApplay.setVisibility(View.GONE);
                tvPhonePltform.setVisibility(View.GONE);
                tvPhoneShop.setVisibility(View.GONE);
                tvCustomer.setVisibility(View.GONE);
            }
            tvKaQuan.setVisibility(View.GONE);
        }

        // Stored for orderCanceld. A status not listed below leaves the status text, icon and tips
        // as they were.
        orderStatus = bean.getData().getStatus();
        switch (bean.getData().getStatus()) {
            case "PENDING_PAYMENT":   //待付款;
                // Only pending-payment orders show the payment deadline row and its divider.
                llDeadLine.setVisibility(View.VISIBLE);
                vDeadLine.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.order_status_unpay);
                tvStatus.setText("待付款");
                tvTips.setText("尊敬的用户，你的订单还未付款，请尽快完成支付！");
                break;
            case "PENDING_REVIEW": //审核中;
                tvStatus.setText("审核中");
                ivStatus.setImageResource(R.mipmap.order_status_review);
                tvTips.setText("您提交的订单，商家正在审核，请耐心等待~！");
                break;
            case "PENDING_SHIPMENT":  //待发货;
                tvStatus.setText("待发货");
                ivStatus.setImageResource(R.mipmap.order_status_shipment);
                tvTips.setText("尊敬的用户，您的商品正在打包，请耐心等待！");
                break;
            case "SHIPPED":    //待收货;
                tvStatus.setText("待收货");
                ivStatus.setImageResource(R.mipmap.order_status_shiped);
                tvTips.setText("尊敬的用户，请查收您的商品，谢谢！");
                break;
            case "RECEIVED":    //已收货;
                tvStatus.setText("已收货");
                ivStatus.setImageResource(R.mipmap.order_status_received);
                tvTips.setText("尊敬的用户，您的商品已收货，谢谢您的惠顾！");
                break;
            case "COMPLETED":   //交易完成;
                tvStatus.setText("交易完成");
                ivStatus.setImageResource(R.mipmap.order_status_complete);
                tvTips.setText("交易已完成，欢迎您再次光临！");
                break;
            case "FAILED":    //交易失败;
                tvStatus.setText("交易失败");
                ivStatus.setImageResource(R.mipmap.order_status_failed);
                tvTips.setText("本次交易失败，敬请谅解，欢迎您再次光临！");
                // Failed, canceled and denied orders hide the llStatue block.
                llStatue.setVisibility(View.GONE);
                break;
            case "CANCELED":    //已取消;
                tvStatus.setText("已取消");
                ivStatus.setImageResource(R.mipmap.order_status_cancel);
                tvTips.setText("您的订单已取消，谢谢您的惠顾~！");
                llStatue.setVisibility(View.GONE);
                break;
            case "DENIED":    //商家拒绝;
                tvStatus.setText("商家拒绝");
                ivStatus.setImageResource(R.mipmap.order_status_denied);
                tvTips.setText("尊敬的用户，商家已拒绝您的订单，谢谢光临！");
                llStatue.setVisibility(View.GONE);
                break;
        }

        // Expiry overrides whatever the switch set, so this step has to come after it.
        if (hasExpired) {
            tvStatus.setText("订单过期");
            ivStatus.setImageResource(R.mipmap.order_status_expired);
            tvTips.setText("您提交的订单已过期，欢迎您再次光临！");
        }
    }

    @Override
    public void orderCanceld() {
        if ("PENDING_PAYMENT".equals(orderStatus)) {
            ToastUtils.showToast("订单取消成功");
            finish();
            EventBus.getDefault().post(new MessageEvent<OrderStatusEntity>(4001, new OrderStatusEntity("CANCELED")));
        } else {
            CancelOrderInfoDialog dialog = new CancelOrderInfoDialog();
            dialog.setOnClickOkListener(new CancelOrderInfoDialog.OnClickOkListener() {
                @Override
                public void OnClickOk() {
                    finish();
                    EventBus.getDefault().post(new MessageEvent<OrderStatusEntity>(4001, new OrderStatusEntity("PENDING_REVIEW")));
                }
            });
            dialog.show(getSupportFragmentManager(), "order_cancel");
        }
    }

    @Override
    public void orderReceived() {
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    finish();
                    EventBus.getDefault().post(new MessageEvent<OrderStatusEntity>(4001, new OrderStatusEntity("RECEIVED")));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void toPay(final PayInfoBean infoBean) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WX_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信！");
            return;
        }
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                PayInfoBean.DataBean dataBean = infoBean.getData();
                try {
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = dataBean.getPartnerid();
                    req.prepayId = dataBean.getPrepayid();
                    req.nonceStr = dataBean.getNonceStr();
                    req.timeStamp = dataBean.getTimeStamp();
                    req.packageValue = dataBean.getPackageX();
                    req.sign = dataBean.getSign(); // signed by the shop server, which holds the merchant key
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    @Override
    public void toOrderList() {
        mIntent = new Intent(this, OrderAllActivity.class);
        mIntent.putExtra("index", "0");
        startActivity(mIntent);
    }


    /**
     * Replaces the adapter's data and expands every group. The group click listener returns true,
     * which consumes the click, so groups cannot be collapsed. The listener is set again on every
     * call, replacing the previous one.
     */
    private void initExpandableListViewData(List<OrderDetailBean.DataBean> datas) {
        if (datas == null || datas.size() <= 0)
            return;
        detailAdapter.clearData();
        detailAdapter.setData(datas);
        for (int i = 0; i < detailAdapter.getGroupCount(); i++) {
            elvShoppingCar.expandGroup(i);//关键步骤1,初始化时，将ExpandableListView以选项组展开
        }
        //关键步骤2:设置选项组的点击监听事件
        elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

}
