/*
 * Screen where the user writes a question about one product and submits it. The product arrives as
 * a GoodsInfoBean in the "GoodInfo" extra; initData shows its picture, name and price. On submit,
 * the product id and the trimmed text are wrapped in an AskBean and sent through AskPresenter.
 * When the presenter calls onSuccess, the input is cleared and the screen closes about a second
 * later.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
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
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;

/**
 * Description:商品咨询提交页面
 */

public class AskActivity extends BaseActivity<AskPresenter> implements IAskView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.edt_context)
    EditText edtContext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_oldPrice)
    TextView tvOldPrice;
    /**
     * Product shown and asked about; null when the extra is missing, in which case nothing is
     * displayed and submit is refused.
     */
    private GoodsInfoBean bean;


    @Override
    protected int initLayout() {
        return R.layout.activity_ask;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new AskPresenter(AskActivity.this, this);

        bean = (GoodsInfoBean) intent.getSerializableExtra("GoodInfo");

    }

    @Override
    protected void initView() {
        tvTitle.setText("商品咨询");
    }

    @Override
    protected void initData() {
        if (bean != null) {
            // Shows the placeholder image until the thumbnail loads.
            GlideApp.with(App.getContext()).load(bean.getData().getThumbnail()).placeholder(R.mipmap.default_pic).fitCenter().into(ivImage);
            tvName.setText(bean.getData().getName());
            // Cash price and points are joined into one line, e.g. price 12.5 and 30 points give
            // "￥12.5+30百豆".
            tvPrice.setText("￥" + bean.getData().getPrice() + "+" + bean.getData().getExchangePoint()+"百豆");
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // A missing bean gets the same prompt as empty content. The check uses the
                // trimmed text, which is what gets sent.
                if (TextUtils.isEmpty(edtContext.getText().toString().trim()) || bean == null) {
                    ToastUtils.showToast("请输入咨询内容！");
                    return;
                } else {
                    AskBean askBean = new AskBean();
                    // Only the product id and the question text are sent.
                    askBean.setProductId(bean.getData().getProductId());
                    askBean.setContent(edtContext.getText().toString().trim());

                    mPresenter.getCommitAsk(askBean);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast("提交成功！");
        // Clears the input right away so the sent text cannot be submitted again from this screen.
        edtContext.setText("");

        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // The one-second pause on a pool thread leaves the success toast visible
                    // before the screen finishes.
                    Thread.sleep(1000);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
