/*
 * Shows one order's details and offers the actions its status allows. The presenter fetches the
 * order using the id from the launching intent. updateData stores the response in bean and derives
 * the labels, totals and button visibility from it. The click handler then reads bean to cancel,
 * confirm receipt, open the after-sale, evaluation, review or card screens, or start payment. The
 * price field links payment to its result: it holds the order amount minus the points deduction,
 * and when an EventBus event with code 2001 arrives the activity opens PayResultActivity with that
 * price and closes itself.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.ui.adapter.OrderDetailAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.dialog.CancelOrderInfoDialog;
import com.privezo.bsh.ui.presenter.OrderDetailPresenter;
import com.privezo.bsh.ui.view.IOrderDetailView;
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
 * @describe 订单详情
 */

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements
        IOrderDetailView {
    @BindView(R.id.iv_no_contant)
    ImageView ivNoContant;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_orderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tv_orderStatue)
    TextView tvOrderStatue;
    @BindView(R.id.ll_statue)
    LinearLayout llStatue;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.elv_shopping_car)
    NestedExpandaleListView elvShoppingCar;
    @BindView(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_sendType)
    TextView tvSendType;
    @BindView(R.id.tv_deadLine)
    TextView tvDeadLine;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_moneyStatue)
    TextView tvMoneyStatue;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_sever)
    TextView tvSever;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_chaKan)
    TextView tvChaKan;
    @BindView(R.id.tv_applay)
    TextView tvApplay;
    @BindView(R.id.ll_locate)
    LinearLayout llLocate;
    @BindView(R.id.tv_pingLun)
    TextView tvPingLun;
    @BindView(R.id.tv_kaQuan)
    TextView tvKaQuan;
    @BindView(R.id.tv_rewardPoint)
    TextView tvRewardPoint;
    @BindView(R.id.ll_reward)
    LinearLayout llReward;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_labelName)
    TextView tvLabelName;
    @BindView(R.id.ll_ems)
    LinearLayout llEms;
    /**
     * Adapter built over datas; updateData replaces its contents through
     * initExpandableListViewData rather than editing datas directly.
     */
    private OrderDetailAdapter detailAdapter;
    private List<OrderDetailBean.DataBean> datas;
    /**
     * Last response accepted by updateData; click actions read the order from here, so they expect
     * a detail to have loaded first.
     */
    private OrderDetailBean bean;
    private Intent mIntent;
    /**
     * orderSn is sent both to the detail request and as orderSns in the payment request;
     * orderStatus keeps the last status so orderCanceld can choose its reply.
     */
    private String orderSn, orderStatus;
    /**
     * Amount to pay after the points deduction, clamped at zero; set in updateData for
     * points-to-cash orders and again when paying in place, then passed to PayResultActivity.
     */
    private double price;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new OrderDetailPresenter(this, this);
        // The id arrives under the extra key "orderId" and is read here because initData uses it
        // for the detail request.
        orderSn = intent.getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive MessageEvent posts.
        EventBus.getDefault().register(this);

        tvTitle.setText("订单查看");
        datas = new ArrayList<>();
        detailAdapter = new OrderDetailAdapter(App.getContext(), datas);
        elvShoppingCar.setAdapter(detailAdapter);

        // Both callbacks are empty, so taps on shops and goods in the list do nothing.
        detailAdapter.setOnItemClickListener(new OrderDetailAdapter.OnItemClickListener() {
            @Override
            public void onShopClick(int shop_id) {

            }

            @Override
            public void onGoodClick(int good_id) {

            }
        });
    }

    @Override
    protected void initData() {
        // The detail arrives asynchronously through updateData.
        mPresenter.getOrderDetail(orderSn);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so it can start an activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Only code 2001 is handled; price is passed as text, e.g. 69.5 becomes "69.5", with fixed
        // order-type and payment-type labels.
        if (messageEvent.getCode() == 2001) {
            mIntent = new Intent(this, PayResultActivity.class);
            mIntent.putExtra("price", "" + price);
            mIntent.putExtra("orderSn", orderSn);
            mIntent.putExtra("orderType", "订单支付");
            mIntent.putExtra("payType", "微信支付");
            startActivity(mIntent);
            // Finishing removes the detail screen from the back stack, so leaving the result
            // screen does not return here.
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_applay, R.id.tv_cancle, R.id.tv_chaKan, R.id.tv_kaQuan, R.id.tv_pay, R.id.tv_pingLun, R.id.tv_receive, 2131296614})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_applay:
                mIntent = new Intent(this, AftersaleActivity.class);
                // The id is turned into a string with "" + because the after-sale screen reads it
                // as a string extra.
                mIntent.putExtra("orderId", "" + bean.getData().getId());
                startActivity(mIntent);
                break;
            case R.id.tv_cancle:
                mPresenter.toCancleOrder(bean.getData().getId());
                break;
            case R.id.tv_chaKan:
                mIntent = new Intent(this, MyEvaluationActivity.class);
                // Only the first order item's product id is passed, so multi-item orders open the
                // evaluation of that item.
                mIntent.putExtra("productId", "" + bean.getData().getOrderItems().get(0).getSku().getProductId());
                startActivity(mIntent);
                break;
            case R.id.tv_kaQuan:
                mIntent = new Intent(this, MyCardActivity.class);
                // Unlike the other screens, the card screen receives the id without string
                // conversion.
                mIntent.putExtra("orderId", bean.getData().getId());
                startActivity(mIntent);
                break;
            case R.id.tv_pay:

                List<String> sn = new ArrayList<>();
                sn.add(bean.getData().getSn());
                ReqPayBean payBean = new ReqPayBean();
                // With hasPayTran the app pays in place: the presenter fetches pay parameters and
                // answers through toPay. Otherwise the order's sn list is handed to
                // PaymentActivity.
                if (bean.getData().isHasPayTran()) {
                    payBean.setExtra("1");
                    // BigDecimal is built from text to subtract exactly: with amounts whose text
                    // is 10.1 and 0.2 it yields 9.9, where double subtraction gives
                    // 9.899999999999999.
                    BigDecimal amount = new BigDecimal("" + bean.getData().getAmount());
                    BigDecimal arrive = new BigDecimal("" + bean.getData().getArriveAiCash());
                    double money = amount.subtract(arrive).doubleValue();
                    // A deduction larger than the amount, e.g. 5 against 8, gives -3 and is
                    // clamped to 0.
                    price = money > 0 ? money : 0.00;
                    payBean.setOrderSns(orderSn);
                    payBean.setPaymentPluginId("weixinPublicPaymentPlugin");
                    mPresenter.getPayInfo(payBean);
                } else {
                    mIntent = new Intent(this, PaymentActivity.class);
                    // The cast is needed because putExtra has no List overload; ArrayList is
                    // Serializable.
                    mIntent.putExtra("orderArray", (Serializable) sn);
                    startActivity(mIntent);

                }
                break;
            case R.id.tv_pingLun:
                mIntent = new Intent(this, CommentActivity.class);
                mIntent.putExtra("orderId", "" + bean.getData().getId());
                // The review screen gets the first order item's name, thumbnail and id.
                mIntent.putExtra("name", bean.getData().getOrderItems().get(0).getName());
                mIntent.putExtra("imageUrl", bean.getData().getOrderItems().get(0).getThumbnail());
                mIntent.putExtra("orderItemId", "" + bean.getData().getOrderItems().get(0).getId());
                startActivity(mIntent);
                break;
            case R.id.tv_receive:
                // Success comes back through orderReceived.
                mPresenter.toReceive(bean.getData().getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void updateData(OrderDetailBean bean) {

        // A null response, data or item list returns early, leaving the screen and bean as they
        // were.
        if (bean == null || bean.getData() == null || bean.getData().getOrderItems() == null) {
            return;
        }
        this.bean = bean;
        // The single order is wrapped in a one-element list so the adapter shows it as one group.
        List<OrderDetailBean.DataBean> list = new ArrayList<>();
        list.add(bean.getData());
        initExpandableListViewData(list);
        tvOrderNumber.setText("编号：" + bean.getData().getSn());
        // The address block appears only for delivery orders; area name and address are joined
        // with no separator.
        if (bean.getData().isDelivery()) {
            llLocate.setVisibility(View.VISIBLE);
            tvName.setText(bean.getData().getConsignee());
            tvPhone.setText(bean.getData().getPhone());
            tvAddress.setText(bean.getData().getAreaName() + bean.getData().getAddress());
        } else {
            llLocate.setVisibility(View.GONE);
        }

        tvDate.setText(bean.getData().getCreatedDate());
        tvNum.setText("共计" + bean.getData().getQuantity() + "件商品");
        tvPrice.setText("￥" + bean.getData().getAmount());
        tvType.setText(bean.getData().getPaymentMethodName());
        tvSendType.setText(bean.getData().getShippingMethodName());

        //计算实付金额
        if (bean.getData().isPointToCash()) {
            BigDecimal amount = new BigDecimal("" + bean.getData().getAmount());
            BigDecimal arrive = new BigDecimal("" + bean.getData().getArriveAiCash());
            double money = amount.subtract(arrive).doubleValue();
            price = money > 0 ? money : 0;
            tvTotalPrice.setText("￥" + price);
        } else {
            tvTotalPrice.setText("￥" + bean.getData().getAmount());
        }

        tvDeadLine.setText("过期时间：" + bean.getData().getExpire());
        // Exactly one reward line is shown: the deduction for points-to-cash orders, otherwise
        // exchanged points if non-zero, otherwise reward points.
        if (bean.getData().isPointToCash()) {
            tvLabelName.setText("百豆抵用金额");
            // The int cast truncates, so a deduction of 12.8 shows as "-￥12".
            tvRewardPoint.setText("-￥" + (int) bean.getData().getArriveAiCash());
        } else if (0 != bean.getData().getExchangePoint()) {
            tvLabelName.setText("兑换百豆");
            tvRewardPoint.setText((int) bean.getData().getExchangePoint() + "百豆");
        } else {
            tvLabelName.setText("赠送百豆");
            tvRewardPoint.setText((int) bean.getData().getRewardPoint() + "百豆");
        }
        String status = bean.getData().getStatus();
        String type = bean.getData().getType();
        boolean isReviewed = bean.getData().isIsReviewed();
        boolean hasExpired = bean.getData().isHasExpired();
        // The pay button depends on amountPayable, not on the status.
        double pay = bean.getData().getAmountPayable();
        if (pay > 0) {
            tvPay.setVisibility(View.VISIBLE);
        } else {
            tvPay.setVisibility(View.GONE);
        }
        // The receive button needs both a SHIPPED status and an order that has not expired.
        if (!hasExpired && "SHIPPED".equals(status)) {
            tvReceive.setVisibility(View.VISIBLE);
        } else {
            tvReceive.setVisibility(View.GONE);
        }
        // For orders that are not expired, cancel is offered only while payment or review is
        // pending.
        if (!hasExpired) {
            if ("PENDING_PAYMENT".equals(status) || "PENDING_REVIEW".equals(status)) {
                tvCancle.setVisibility(View.VISIBLE);
            } else {
                tvCancle.setVisibility(View.GONE);
            }
        }
        // For RECEIVED or COMPLETED orders, a reviewed order offers its evaluation and an
        // unreviewed one offers writing a review; the other button is hidden either way.
        if (isReviewed) {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvChaKan.setVisibility(View.VISIBLE);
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
        // TICKET orders can open their cards, EXCHANGE orders get neither button, and the rest can
        // request after-sale once received or completed.
        if ("TICKET".equals(type)) {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvKaQuan.setVisibility(View.VISIBLE);
            } else {
                tvKaQuan.setVisibility(View.GONE);
            }
            tvApplay.setVisibility(View.GONE);
        } else if ("EXCHANGE".equals(type)) {
            tvKaQuan.setVisibility(View.GONE);
            tvApplay.setVisibility(View.GONE);
        } else {
            if ("RECEIVED".equals(status) || "COMPLETED".equals(status)) {
                tvApplay.setVisibility(View.VISIBLE);
            } else {
                tvApplay.setVisibility(View.GONE);
            }
            tvKaQuan.setVisibility(View.GONE);
        }

        // Saved so orderCanceld can tell a pending-payment cancel from one that needs a dialog.
        orderStatus = bean.getData().getStatus();
        // Switching on a String dereferences it, so a null status throws NullPointerException
        // here, unlike the null-safe equals checks above.
        switch (bean.getData().getStatus()) {
            case "PENDING_PAYMENT":
                tvOrderStatue.setText("等待付款");
                tvMoneyStatue.setText("应付金额");
                tvTips.setText("尊敬的客户，您的订单正在等待支付，请您及时支付订单款项！");
                tvDeadLine.setVisibility(View.VISIBLE);
                break;
            case "PENDING_REVIEW":
                tvOrderStatue.setText("等待审核");
                tvTips.setText("尊敬的用户，您的订单正在等待审核，请耐心等待！");
                tvDeadLine.setVisibility(View.GONE);
                break;
            case "PENDING_SHIPMENT":
                tvOrderStatue.setText("等待发货");
                tvTips.setText("尊敬的用户，您的订单正在等待发货，请耐心等待！");
                tvDeadLine.setVisibility(View.GONE);
                break;
            case "SHIPPED":
                tvOrderStatue.setText("已发货");
                tvTips.setText("尊敬的用户，您的订单已发货，请耐心等待！");
                tvDeadLine.setVisibility(View.GONE);
                break;
            case "RECEIVED":
                tvOrderStatue.setText("已收货");
                llTips.setVisibility(View.GONE);
                break;
            case "COMPLETED":
                tvOrderStatue.setText("已完成");
                tvTips.setText("尊敬的用户，您的订单已完成，祝您购物愉快！");
                tvDeadLine.setVisibility(View.GONE);
                tvSever.setText("收货不便时，选择免费代收服务！");
                break;
            case "FAILED":
                tvOrderStatue.setText("已失败");
                llStatue.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                break;
            case "CANCELED":
                tvOrderStatue.setText("已取消");
                llStatue.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                break;
            case "DENIED":
                tvOrderStatue.setText("已拒绝");
                llStatue.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                break;
            // An unlisted status leaves the status and tip texts as they were.
            default:
                break;
        }

        // This runs after the switch so expiry overrides the status text and hides the pay bar
        // whatever the status was.
        if (hasExpired) {
            tvOrderStatue.setText("已过期");
            llStatue.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
            tvTips.setText("尊敬的用户，您的订单已过期，祝您购物愉快！");
            tvDeadLine.setVisibility(View.GONE);
            if (bean.getData().getRewardPoint() > 0) {
                llReward.setVisibility(View.VISIBLE);
            } else {
                llReward.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void orderCanceld() {
        // A pending-payment order closes right away with a toast; any other status shows a dialog
        // and closes only when OK is pressed.
        if ("PENDING_PAYMENT".equals(orderStatus)) {
            ToastUtils.showToast("订单取消成功");
            finish();
        } else {
            CancelOrderInfoDialog dialog = new CancelOrderInfoDialog();
            dialog.setOnClickOkListener(new CancelOrderInfoDialog.OnClickOkListener() {
                @Override
                public void OnClickOk() {
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "order_cancel");

        }
    }

    @Override
    public void orderReceived() {
        // A pool thread waits one second before finishing the screen.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void toPay(final PayInfoBean infoBean) {
        // A new API object is created on each call; if WeChat is not installed, a toast is shown
        // and no request is sent.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WX_APP_ID");

        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信！");
            return;
        }
        // The pay request is built and sent on a pool thread; any exception is only logged, so the
        // user sees no error.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                PayInfoBean.DataBean dataBean = infoBean.getData();
                try {
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WX_APP_ID";
                    // These fields are copied verbatim from the server's pay info.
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
        // Opens the order list with "0" as a string extra under "index"; this screen stays open
        // beneath it.
        mIntent = new Intent(this, OrderAllActivity.class);
        mIntent.putExtra("index", "0");
        startActivity(mIntent);
    }


    /**
     * 初始化父类ExpandableListView数据，并显示
     *
     * @param datas
     */
    private void initExpandableListViewData(List<OrderDetailBean.DataBean> datas) {
        // A null or empty list shows the empty placeholder instead of the list.
        if (datas != null && datas.size() > 0) {
            // Clearing before setting replaces the groups rather than appending to them.
            detailAdapter.clearData();
            detailAdapter.setData(datas);
            // Every group is expanded so its items show without a tap.
            for (int i = 0; i < detailAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            // Returning true consumes group clicks, so groups cannot be collapsed.
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);

        } else {
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
        }
    }
}
