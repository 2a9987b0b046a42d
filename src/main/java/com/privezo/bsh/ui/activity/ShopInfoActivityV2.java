/*
 * Shows a store's information page from a StoreInfoBean carried in the launching intent, with
 * name, round logo, address, phone, opening hours and an HTML introduction rendered in a WebView.
 * onCreate sets up the status bar against a placeholder view, initView configures the WebView, and
 * initData fills every view from the bean. Banner results are ignored because initBanner is empty.
 * Tapping the phone row opens the dialer with the bean's number.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.base2.PicTransBaseActivity;
import com.privezo.bsh.ui.presenter.ShopInfoPresenterV2;
import com.privezo.bsh.ui.view.IShopInfoViewV2;

public class ShopInfoActivityV2 extends PicTransBaseActivity<ShopInfoPresenterV2> implements IShopInfoViewV2{


    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.wb_content)
    WebView wbContent;
    @BindView(R.id.cl_phone)
    ConstraintLayout clPhone;
    /**
     * The store details read once from the intent and used by initData and the phone click; null
     * when the "StoreInfoBean" extra is missing.
     */
    private StoreInfoBean bean;
    private Intent mIntent;

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new ShopInfoPresenterV2(this,this);
        // The bean is read here, before initData, which depends on it.
        bean = (StoreInfoBean) intent.getSerializableExtra("StoreInfoBean");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_info_v2;

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses vStatusBar as the placeholder for the status bar area, after the base onCreate has
        // run.
        ImmersionBar.with(this).statusBarView(vStatusBar).init();
    }

    @Override
    protected void initView() {
        initWebView();
    }

    private void initWebView() {
        //支持通过JS打开新窗口
        wbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wbContent.getSettings().setJavaScriptEnabled(false);
        wbContent.getSettings().setAllowFileAccess(false);
        // Wide viewport together with overview mode makes the page lay out at the screen width
        // instead of a fixed desktop width.
        wbContent.getSettings().setUseWideViewPort(true);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setLoadWithOverviewMode(true);
        wbContent.getSettings().setDomStorageEnabled(true);
        wbContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不采用缓存
        wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置排列方式
        wbContent.getSettings().setDomStorageEnabled(true); //启用DOMStorage API
        wbContent.getSettings().setBlockNetworkImage(false);// 是否阻止网络图像
        // setMixedContentMode exists only from Lollipop (API 21), so older devices keep their
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //用当前WebView 打开链接
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //监听页面加载结束（替换上面设置的WebViewClient）
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measuring with UNSPECIFIED width and height lets the WebView take its full
                // content size once the page has finished loading, so the text is not cut off at
                // its first measured height.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // 重新测量
                wbContent.measure(w, h);
            }
        });
    }

    @Override
    protected void initData() {
        // Without a bean, every view keeps its layout default and the WebView loads nothing.
        if (bean != null) {
            String shopName = bean.getData().getName();//店铺名称
            tvShopName.setText(TextUtils.isEmpty(shopName) ? "" : shopName);

            // circleCrop crops the logo into a circle, with the default picture shown until it
            // loads.
            GlideApp.with(App.getContext()).load(bean.getData().getLogo())
                    .circleCrop()
                    .placeholder(R.mipmap.default_pic)
                    .into(ivLogo);

            String address = bean.getData().getAddress();//店铺地址
            tvAddress.setText(TextUtils.isEmpty(address) ? "" : address);

            String phone = bean.getData().getPhone();//店铺电话
            tvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);


            String openTime = bean.getData().getOpenTime();
            String closeTime = bean.getData().getCloseTime();
            // Same rule as the store home page: the dash is always there, so "09:00" with no
            // closing time shows "09:00-", and two empty times show "-".
            StringBuffer timebuffer = new StringBuffer();
            if (!TextUtils.isEmpty(openTime)) {
                timebuffer.append(openTime);
            }
            timebuffer.append("-");
            if (!TextUtils.isEmpty(closeTime)) {
                timebuffer.append(closeTime);
            }

            tvTime.setText(timebuffer.toString());

            String introduction = bean.getData().getIntroduction();//店铺介绍
            // The introduction is treated as an HTML fragment and loaded as UTF-8 text, with no
            // base URL, so only absolute links and image paths can resolve.
            wbContent.loadData(introduction, "text/html; charset=utf-8", "utf-8");
        }
    }

    @Override
    public void initBanner(BannerBean bean) {

    }

    @OnClick({R.id.iv_back, R.id.cl_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_phone:
                // The number is read from the bean at tap time; an empty number does not open the
                // dialer.
                if (!TextUtils.isEmpty(bean.getData().getPhone())){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + bean.getData().getPhone()));
                    startActivity(intent);
                }
                break;
        }
    }


}
