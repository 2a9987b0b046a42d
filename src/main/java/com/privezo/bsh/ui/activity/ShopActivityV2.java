/*
 * Shows one store's home page from a store id in the launching intent. The id goes to a list
 * fragment placed in the content frame, and it drives three presenter requests made in initData:
 * the store details, whether the user has collected the store, and whether it is the user's
 * default store. Each request reports back through its own IShopHomeView callback, which fills the
 * header, sets the collection icon, or hides that icon. The isCollection flag is shared between
 * those callbacks and the collect button, and the phone number saved from the details is what the
 * phone row dials.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.CheckUserShopIsDefaultResBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.ShopListFragment;
import com.privezo.bsh.ui.presenter.ShopHomePresenter;
import com.privezo.bsh.ui.view.IShopHomeView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.GlideRoundTransform;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderViewPager;

/**
 * 描述 : 商家首页
 */
public class ShopActivityV2 extends BaseActivity<ShopHomePresenter> implements IShopHomeView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.ll_float)
    LinearLayout llFloat;
    @BindView(R.id.fm_content)
    FrameLayout fmContent;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_collections)
    ImageView ivCollections;
    /***   电话   ***/
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    /***   地址   ***/
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    /**
     * Store id read from the intent and used by initView and initData, so both rely on
     * initPresenter having run first; toCollect is the only place that parses it as a number.
     */
    private String storeId;
    private Intent mIntent;

    private ShopListFragment shopListFragment;
    /**
     * Set only when the store details carry a non-empty phone, so a tap on the phone row before
     * the details arrive, or for a store without a phone, does nothing.
     */
    private String storePhone;

    @Override
    protected void initPresenter(Intent intent) {
        // A missing "storeId" extra leaves storeId null, and that null is still passed on to the
        // fragment and to every presenter request.
        storeId = intent.getStringExtra("storeId");
        mPresenter = new ShopHomePresenter(this, this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_v2;

    }

    @Override
    protected void initView() {
        ivSearch.setVisibility(View.GONE);

        // The list fragment gets the same store id through its arguments bundle, so it can load
        // that store's items without reading the activity's intent.
        shopListFragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storeId", storeId);
        shopListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fm_content, shopListFragment);
        transaction.commit();

        // Registers the list fragment as the scrollable container of the header layout; the scroll
        // listener set next leaves every callback empty.
        scrollableLayout.setCurrentScrollableContainer(shopListFragment);
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });


    }

    @Override
    protected void initData() {
        // The three requests are issued one after another without waiting; each result comes back
        // through its own callback below.
        mPresenter.getStoreInfo(storeId);
        mPresenter.checkShopCollections(storeId);
        mPresenter.checkUserShopIsDefault(storeId);

    }

    /**
     * Chooses the request from the current flag: cancelling parses storeId with Integer.valueOf,
     * so it must be numeric text, while collecting passes the string unchanged.
     */
    private void toCollect() {
        if (isCollection) {
            //已经收藏
            mPresenter.cancelCollectionStroe(Integer.valueOf(storeId));
        } else {
            mPresenter.collectionStore(storeId);
        }
    }

    /**
     * Starts false and is changed only by a successful check, collect or cancel response, so the
     * icon shows "not collected" until the check answers.
     */
    private boolean isCollection;

    @OnClick({R.id.iv_back, R.id.iv_search,R.id.iv_collections,R.id.ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                break;
            case R.id.iv_collections:
                toCollect();
                break;
            case R.id.ll_phone:
                // Dialing only fills in the number; ACTION_DIAL opens the dialer and the user
                // still has to place the call.
                if (!TextUtils.isEmpty(storePhone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + storePhone));
                    startActivity(intent);
                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void getStoreInfoFinish(StoreInfoBean bean) {

        if (bean == null) {
            return;
        }
        // Only a code of 200 with non-null data updates the header; any other response leaves the
        // views as they are.
        if (200 == bean.getCode() && bean.getData() != null) {

            String name = bean.getData().getName();
            String phone = bean.getData().getPhone();
            String address = bean.getData().getAddress();
            String openTime = bean.getData().getOpenTime();
            String closeTime = bean.getData().getCloseTime();
            // The dash is always added, so opening "09:00" and closing "21:00" give "09:00-21:00",
            // an empty closing time gives "09:00-", and both empty give just "-".
            StringBuffer timebuffer = new StringBuffer();
            if (!TextUtils.isEmpty(openTime)) {
                timebuffer.append(openTime);
            }

            timebuffer.append("-");

            if (!TextUtils.isEmpty(closeTime)) {
                timebuffer.append(closeTime);
            }

            tvName.setText(TextUtils.isEmpty(name) ? "" : name);
            tvTitle.setText(TextUtils.isEmpty(name) ? "" : name);
            tvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
            // The address label always starts with "地址：", even when the address is empty.
            tvAddress.setText(TextUtils.isEmpty(address) ? "地址：" : "地址：" + address);
            tvTime.setText(timebuffer.toString());

            // A missing logo skips the Glide load, leaving whatever the image view already shows.
            if (!TextUtils.isEmpty(bean.getData().getLogo())) {
                GlideApp.with(App.getContext())
                        .load(bean.getData().getLogo())
                        .centerCrop()
                        .transform(new GlideRoundTransform(24, 0))
                        .placeholder(R.mipmap.default_pic)
                        .into(ivPic);
            }

            if (!TextUtils.isEmpty(bean.getData().getPhone())) {
                storePhone = bean.getData().getPhone();
            }
        }

    }

    @Override
    public void collectionStoreFinish(ResSuccessBean bean) {
        if (bean == null) {
            return;
        }

        // On success the flag and icon switch to collected at once, without re-running the
        // collection check.
        if (200 == bean.getCode()) {
            ToastUtils.showToast("收藏成功");
            isCollection = true;
            ivCollections.setImageResource(R.mipmap.goods_detail_collection_select);
        } else {
            Logger.e("收藏出错");
        }
    }

    @Override
    public void checkCollectionFinish(CheckGoodsIsCollectionRespBean checkGoodsIsCollectionRespBean) {
        // A null or non-200 check result keeps the previous flag, and the icon is still redrawn
        // from it.
        if (checkGoodsIsCollectionRespBean != null && 200 == checkGoodsIsCollectionRespBean.getCode()) {
            isCollection = checkGoodsIsCollectionRespBean.isData();
        }
        if (isCollection) {
            //已经收藏
            ivCollections.setImageResource(R.mipmap.goods_detail_collection_select);
        } else {
            ivCollections.setImageResource(R.mipmap.goods_detail_collection_normal);
        }
    }


    @Override
    public void removeFinish(ResSuccessBean resSuccessBean) {
        // A null result falls into the error branch, so it only logs and leaves the flag and icon
        // unchanged.
        if (resSuccessBean != null && 200 == resSuccessBean.getCode()) {
            ToastUtils.showToast("取消收藏成功");
            isCollection = false;
            ivCollections.setImageResource(R.mipmap.goods_detail_collection_normal);
        } else {
            Logger.e("取消收藏出错");
        }
    }

    @Override
    public void checkUserShopIsDefaultFinish(CheckUserShopIsDefaultResBean checkUserShopIsDefault) {
        // When the store is the user's default store, the collect icon is hidden, so it cannot be
        // collected or cancelled from this page.
        boolean isDefault= checkUserShopIsDefault.isData();
        if (isDefault){
            ivCollections.setVisibility(View.GONE);
        }else{
            ivCollections.setVisibility(View.VISIBLE);
        }

    }
}
