/*
 * Shows a store's detail page from a StoreInfoBean passed whole in the launching intent, so the
 * store details are not fetched here. initView fills the title, logo, name, address and
 * description from the bean, and initData asks the presenter for the store's banners by the bean's
 * id. The presenter answers through initBanner, which sizes the banner, binds its items and opens
 * an advert page when one is tapped. Without a bean, the views stay unfilled and no banner request
 * is made.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.ShopInfoPresenter;
import com.privezo.bsh.ui.view.IShopInfoView;
import com.privezo.bsh.utils.ScreenUtil;
import com.stx.xhb.xbanner.XBanner;

public class ShopInfoActivity extends BaseActivity<ShopInfoPresenter> implements IShopInfoView{

    @BindView(R.id.banner)
    XBanner banner;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;


    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rsl_view)
    NestedScrollView rslView;

    private Intent mIntent;
    /**
     * The store details shared by initView, initData and the call button; null when the intent
     * carries no "StoreInfoBean" extra.
     */
    private StoreInfoBean bean;

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;

    @BindView(R.id.iv_call)
    ImageView ivCall;

    @BindView(R.id.tv_shopDesc)
    TextView tvShopDesc;




    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new ShopInfoPresenter(this,this);
        // The bean is read here, before the view and data setup that both depend on it.
        bean = (StoreInfoBean) intent.getSerializableExtra("StoreInfoBean");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_info;

    }

    @Override
    protected void initView() {

        // The title bar and the name row both show the store name.
        if (bean!=null){
            tvTitle.setText(bean.getData().getName());
            GlideApp.with(App.getContext())
                    .load(bean.getData().getLogo())
                    .placeholder(R.mipmap.default_pic)
                    .into(ivImage);
            tvName.setText(bean.getData().getName());
            tvAddress.setText(bean.getData().getAddress());
            tvShopDesc.setText(bean.getData().getIntroduction());
        }

    }

    @Override
    protected void initData() {
        if (bean!=null){
            // Banners are requested by the store id held in the passed bean.
            mPresenter.getBanner(bean.getData().getId());
        }

        }

    @Override
    public void initBanner(BannerBean bean) {
        // The banner height is the screen width times 9 / 16 in integer math, so a 1080-pixel-wide
        // screen gives 9720 / 16 = 607 pixels, a 16:9 strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(App.getContext()) * 9 / 16);
        banner.setLayoutParams(layoutParams);
        // Each banner item uses layout_banner_item, and the list from the response is the data the
        // two callbacks below receive as their model.
        banner.setBannerData(R.layout.layout_banner_item, bean.getData());
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The model is cast back to a banner entry, and its url and title are passed to
                // the advert detail page under the keys "url" and "title".
                BannerBean.DataBean bean = (BannerBean.DataBean) model;
                mIntent = new Intent(ShopInfoActivity.this,AdvertiseDetailActivity.class);
                mIntent.putExtra("url",bean.getUrl());
                mIntent.putExtra("title",bean.getTitle());
                startActivity(mIntent);
            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each item's image view is found inside the inflated item layout, and its path is
                // loaded with the default picture as placeholder.
                ImageView ivBanner = view.findViewById(R.id.iv_banner);
                BannerBean.DataBean bean = (BannerBean.DataBean) model;
                GlideApp.with(App.getContext()).load(Uri.parse(bean.getPath())).placeholder(R.mipmap.default_pic).into(ivBanner);
            }
        });
        // Auto-play runs only when there is more than one banner, so a single banner stays still.
        banner.setAutoPlayAble(bean.getData().size() > 1);
        banner.setIsClipChildrenMode(true);
    }

    @OnClick({R.id.iv_back, R.id.iv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call:
                // The number is read from the intent bean on each tap, and no bean or an empty
                // phone means no dialer.
                if (bean != null && !TextUtils.isEmpty(bean.getData().getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + bean.getData().getPhone()));
                    startActivity(intent);
                }
                break;
        }
    }
}
