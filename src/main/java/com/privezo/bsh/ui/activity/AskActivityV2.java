/*
 * Newer product-consultation screen that uses the same AskPresenter and AskBean submission as the
 * older version, with a richer product header. initData fills the header from the GoodsInfoBean in
 * the "GoodInfo" extra: the store name as title, a rounded thumbnail, and a price block that
 * changes with whether the item has a cash price and bean points. Submitting sends the product id
 * and trimmed text. onSuccess clears the input and closes the screen after half a second.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.AskBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.AskPresenter;
import com.privezo.bsh.ui.view.IAskView;
import com.privezo.bsh.utils.DecimalFormatUtil;
import com.privezo.bsh.utils.MoneyTextUtil;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.GlideRoundTransform;

/**
 * Description:商品咨询界面
 */

public class AskActivityV2 extends BaseActivity<AskPresenter> implements IAskView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.edt_context)
    EditText edtContext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.cl_comment)
    ConstraintLayout clComment;
    @BindView(R.id.tv_money_price_market)
    TextView tvMoneyPriceMarket;
    @BindView(R.id.tv_price_market_left)
    TextView tvPriceMarketLeft;
    @BindView(R.id.tv_money_price)
    TextView tvMoneyPrice;
    @BindView(R.id.tv_price_left)
    TextView tvPriceLeft;
    @BindView(R.id.tv_money_bd)
    TextView tvMoneyBd;
    /**
     * Product from the "GoodInfo" extra; null leaves the default header and makes submit show the
     * prompt.
     */
    private GoodsInfoBean bean;

    @Override
    protected int initLayout() {
        return R.layout.activity_ask_v2;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new AskPresenter(AskActivityV2.this, this);

        bean = (GoodsInfoBean) intent.getSerializableExtra("GoodInfo");

    }

    @Override
    protected void initView() {
        tvTitle.setText("商品咨询");
    }

    @Override
    protected void initData() {
        if (bean != null) {
            String shopName = bean.getData().getStoreName();
            String name = bean.getData().getName();
            String pic = bean.getData().getThumbnail();
            Double price = bean.getData().getPrice();
            Double marketPrice = bean.getData().getMarketPrice();
            int bd = bean.getData().getExchangePoint();

            // Falls back to the generic title set in initView when the store name is empty.
            tvTitle.setText((TextUtils.isEmpty(shopName)) ? "商品咨询" : shopName);
            GlideApp.with(App.getContext()).load(pic).placeholder(R.mipmap.default_pic).
                    transform(new GlideRoundTransform(12, 0))
                    .into(ivImage);
            tvName.setText((TextUtils.isEmpty(name)) ? "" : name);
            // No cash price: both price labels and their prefixes are hidden, and only the points
            // show, without a plus sign, e.g. price 0 and 50 points give "50百豆".
            if (price <= 0) {
                tvPriceLeft.setVisibility(View.GONE);
                tvPriceMarketLeft.setVisibility(View.GONE);
                tvMoneyPrice.setVisibility(View.GONE);
                tvMoneyPriceMarket.setVisibility(View.GONE);
                tvMoneyBd.setText((bd) + "百豆");
            } else {
                // With a cash price, points are shown as an add-on, e.g. "+30百豆", and hidden
                // entirely when there are 0 points.
                tvMoneyBd.setText("+" + (bd) + "百豆");
                if (bd <= 0) {
                    tvMoneyBd.setVisibility(View.GONE);
                } else {
                    tvMoneyBd.setVisibility(View.VISIBLE);
                }
                // Both the price and the market price use the "0.00" pattern, so they always show
                // two decimals.
                tvMoneyPrice.setText(DecimalFormatUtil.getInstance().formatHalf("0.00", price));
                tvMoneyPriceMarket.setText(DecimalFormatUtil.getInstance().formatHalf("0.00", marketPrice));
            }
            // Applied in both branches, so the price view gets the same money styling even when it
            // is hidden.
            MoneyTextUtil.setMoney(tvMoneyPrice);
            // Strikes through the market price so it reads as the original price; invalidate
            // redraws it with the new paint flag.
            tvMoneyPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvMoneyPriceMarket.invalidate();
        }

    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast("提交成功！");
        edtContext.setText("");

        // A half-second pause on a pool thread before finishing lets the toast be seen.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    Thread.sleep(500);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Blocks submission when no product was passed, because the request needs its
                // product id.
                if (TextUtils.isEmpty(edtContext.getText().toString()) || bean == null) {
                    ToastUtils.showToast("请输入咨询内容！");
                    return;
                } else {
                    AskBean askBean = new AskBean();
                    askBean.setProductId(bean.getData().getProductId());
                    // Text is trimmed before sending.
                    askBean.setContent(edtContext.getText().toString().trim());

                    mPresenter.getCommitAsk(askBean);
                }

                break;
            default:
                break;
        }
    }
}
