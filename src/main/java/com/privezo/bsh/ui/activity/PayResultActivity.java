/*
 * Displays a payment result from four string extras, price, order number, order type and payment
 * type, set by the launcher such as OrderDetailActivity.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.PayResultPresenter;
import com.privezo.bsh.ui.view.IPayResultView;

/**
 * @describe 支付结果
 */

public class PayResultActivity extends BaseActivity<PayResultPresenter> implements IPayResultView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_statue)
    TextView tvStatue;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_method)
    TextView tvMethod;

    private String price, orderSn, orderType, payType;

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new PayResultPresenter(this, this);
        // Missing extras come back as null, which the empty checks in initView handle.
        price = intent.getStringExtra("price");
        orderSn = intent.getStringExtra("orderSn");
        orderType = intent.getStringExtra("orderType");
        payType = intent.getStringExtra("payType");
    }

    @Override
    protected void initView() {
        tvTitle.setText("支付结果");

        // Each text is set only when its extra is non-empty, so a missing one keeps the layout's
        // text; price "69.5" shows as "￥69.5元".
        if (!TextUtils.isEmpty(price)) {
            tvPrice.setText("￥" + price + "元");
        }

        if (!TextUtils.isEmpty(orderSn)) {
            tvNumber.setText(orderSn);
        }

        if (!TextUtils.isEmpty(orderType)) {
            tvType.setText(orderType);
        }

        if (!TextUtils.isEmpty(payType)) {
            tvMethod.setText(payType);
        }
    }

    /**
     * Nothing is requested; the screen shows only the values from the intent extras.
     */
    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
