/*
 * Shows a single store's page: a header with the store's name, address, logo and call button above
 * a ShopListFragment that lists the store's content. The store id comes from the "storeId" intent
 * extra. It feeds the store-info request, the fragment's arguments, the search screen and the
 * collect request. Store info loads on its own through IndexModule and fills the header fields. It
 * also saves the phone number that the call button needs. The fragment is given to HeaderViewPager
 * as its scrollable container, so the header and the list scroll together.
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

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqCollectStore;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.ui.fragmnet.ShopListFragment;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderViewPager;

import io.reactivex.observers.DisposableObserver;

/**
 * 商铺界面
 */

public class ShopActivity extends BaseFragmentActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_float)
    LinearLayout llFloat;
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
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.fm_content)
    FrameLayout fmContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Reused for each search tap, holding the store id for SearchActivity.
     */
    private Intent mIntent;
    private IndexModule indexModule;
    /**
     * Read from the intent; the header request, the fragment's arguments, search and collect all
     * use this one value.
     */
    private String storeId;
    private ShopListFragment shopListFragment;
    /**
     * Stays null until store info returns a non-empty phone, so call taps before then do nothing.
     */
    private String storePhone;

    @Override
    protected int initLayout() {
        return R.layout.activity_shop;
    }

    @Override
    protected void handleIntent(Intent intent) {
        storeId = intent.getStringExtra("storeId");
    }

    @Override
    protected void initView() {
        ivSearch.setVisibility(View.VISIBLE);
        // Must be created before getStoreInfo, which sends its request through this module.
        indexModule = new IndexModule(this);

        // The request runs on its own, so the fragment is set up without waiting for store info.
        getStoreInfo(storeId);
        shopListFragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        // The list fragment receives the same store id under the "storeId" key.
        bundle.putString("storeId", storeId);
        shopListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in fm_content instead of stacking a new one on
        // top.
        transaction.replace(R.id.fm_content, shopListFragment);
        transaction.commit();
        // Gives the HeaderViewPager the list fragment as its current scrollable container, so the
        // header and the list scroll together.
        scrollableLayout.setCurrentScrollableContainer(shopListFragment);
        // The scroll callback receives the current and maximum offsets, but its body is empty.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {


            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.ll_collect, R.id.iv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search://搜索
                mIntent = new Intent(this, SearchActivity.class);
                mIntent.putExtra("storeId", storeId);
                startActivity(mIntent);
                break;
            case R.id.ll_collect://收藏
                toCollect();
                break;
            case R.id.iv_call://电话
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed here.
                if (!TextUtils.isEmpty(storePhone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + storePhone));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 收藏
     */
    private void toCollect() {

        ReqCollectStore reqCollectStore = new ReqCollectStore();
        // The store id is sent in the request's product-id field.
        reqCollectStore.setProductId(storeId);
        indexModule.toCollectStore(reqCollectStore, new DisposableObserver<ResSuccessBean>() {
            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(ResSuccessBean resSuccessBean) {
                Logger.json(new Gson().toJson(resSuccessBean));
                if (null == resSuccessBean) {
                    return;
                }
                // Only code 200 shows a toast; any other code or an error is only logged.
                if (200 == resSuccessBean.getCode()) {
                    ToastUtils.showToast("收藏成功");
                }

            }
        });
    }

    /**
     * 获取店铺详情
     */
    private void getStoreInfo(String storeId) {
        indexModule.getStoreInfo(storeId, new DisposableObserver<StoreInfoBean>() {
            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(StoreInfoBean storeInfoBean) {
                Logger.json(new Gson().toJson(storeInfoBean));
                if (null == storeInfoBean) {
                    return;
                }
                // Each header field is set only when its value is non-empty, so missing fields
                // keep the layout's defaults.
                if (200 == storeInfoBean.getCode() && null != storeInfoBean.getData()) {
                    if (!TextUtils.isEmpty(storeInfoBean.getData().getName())) {
                        // The name fills both the header label and the toolbar title.
                        tvName.setText(storeInfoBean.getData().getName());
                        tvTitle.setText(storeInfoBean.getData().getName());
                    }
                    if (!TextUtils.isEmpty(storeInfoBean.getData().getAddress())) {
                        tvAddress.setText(storeInfoBean.getData().getAddress());
                    }
                    if (!TextUtils.isEmpty(storeInfoBean.getData().getLogo())) {
                        // The logo is loaded with the application context, shows default_pic until
                        // it arrives and is scaled with fitCenter.
                        GlideApp.with(App.getContext()).load(storeInfoBean.getData().getLogo()).placeholder(R.mipmap.default_pic).fitCenter().into(ivImage);
                    }
                    if (!TextUtils.isEmpty(storeInfoBean.getData().getPhone())) {
                        // Saving the phone number enables the call button in onViewClicked.
                        storePhone = storeInfoBean.getData().getPhone();
                    }

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
