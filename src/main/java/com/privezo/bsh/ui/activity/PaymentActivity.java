/*
 * Flow: initPresenter turns the order sn list into an array, and initData asks the presenter for
 * the order summary, which returns through updateView. The pay button asks the presenter for pay
 * parameters, which return through toPay. toPay sends them to the WeChat SDK on a pool thread. The
 * outcome comes back as an EventBus MessageEvent, and the presenter can call toOrderList instead.
 * price is shared between updateView and the event handler.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.OrderMessageBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.PaymentPresenter;
import com.privezo.bsh.ui.view.IPaymentView;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Pays the orders of the "orderArray" extra (their sns) by WeChat: shows the amount, points and
 * deadline, then builds the WeChat pay request. Event 2001 (paid) opens the pay result; an order
 * that can no longer be paid (88080) goes to the order list.
 */
public class PaymentActivity extends BaseActivity<PaymentPresenter> implements IPaymentView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_bd)
    TextView tvBd;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private String[] orderSns;
    /**
     * Set only by updateView. Until the summary arrives it stays 0, and a 2001 event at that point
     * passes "0.0" to the result screen.
     */
    private double price;

    @Override
    protected int initLayout() {
        return R.layout.activity_payment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initPresenter(Intent intent) {
        mPresenter = new PaymentPresenter(this, this);
        // The extra is cast without a check. A missing extra gives an empty array, so the joins
        // below then produce "".
        List<String> sns = (List<String>) intent.getSerializableExtra("orderArray");
        orderSns = sns == null ? new String[0] : sns.toArray(new String[0]);
    }

    @Override
    protected void initView() {
        tvTitle.setText("订单支付");
        // Registered here and unregistered in onDestroy. Events are delivered on the main thread,
        // so the handler can start activities directly.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mPresenter.getOrderMessage(orderSns);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 2001) {
            Intent intent = new Intent(this, PayResultActivity.class);
            // Both values are passed as strings. For example, price 12.5 becomes "12.5", and sns
            // ["A1","B2"] become "A1,B2".
            intent.putExtra("price", "" + price);
            intent.putExtra("orderSn", TextUtils.join(",", orderSns));
            intent.putExtra("orderType", "订单支付");
            intent.putExtra("payType", "微信支付");
            startActivity(intent);
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_pay})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        ReqPayBean payBean = new ReqPayBean();
        // The server gets all orders in one request, as sns joined by commas, paid through the one
        // fixed plugin id.
        payBean.setOrderSns(TextUtils.join(",", orderSns));
        payBean.setPaymentPluginId("weixinPublicPaymentPlugin");
        mPresenter.getPayInfo(payBean);
    }

    @Override
    public void updateView(OrderMessageBean info) {
        price = info.getData().getAmount();
        tvPrice.setText("￥" + price);
        // The points are cut to an int, so 30.9 shows as "+30百豆". Zero or fewer points leave the
        // text empty.
        int bd = (int) info.getData().getExchangePoint();
        tvBd.setText(bd > 0 ? "+" + bd + "百豆" : "");
        String expire = info.getData().getExpire();
        tvTime.setText(TextUtils.isEmpty(expire) ? "" : "请在" + expire + "前完成支付");
    }

    @Override
    public void toPay(final PayInfoBean infoBean) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WX_APP_ID");
        // Without the WeChat app the user gets a toast and no request is built or sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信！");
            return;
        }
        // The request is built and sent off the main thread, so toPay returns at once. Any
        // exception inside, such as from a null data bean, is only logged, and the user sees
        // nothing.
        ThreadManager.getThreadPollProxy().execute(() -> {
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
        });
    }

    @Override
    public void toOrderList() {
        Intent intent = new Intent(this, OrderAllActivity.class);
        // The order list is opened with index passed as the string "0", and this screen closes so
        // back does not return to a payment.
        intent.putExtra("index", "0");
        startActivity(intent);
        finish();
    }
}
