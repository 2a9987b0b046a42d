/*
 * Shows the bound store's header (logo, name, address, phone) above a child product list, or a
 * scan panel when the account has no bound store. pullData and pull-to-refresh call the
 * presenter's getShopId(""). getShopIdFinish then picks the layout from the response code. For a
 * bound store it requests the store details, which come back through updateInfo, and posts event
 * 30001 carrying the store id so ShopListFragment reloads. Scanning checks the camera permission,
 * launches CaptureActivity and sends the code's last path segment to getBindingStoreInfo, whose
 * result opens StoreInfoDialog. That dialog's bind button posts event 1014, which returns here and
 * starts getShopId with the scanned id.
 */
package com.privezo.bsh.ui.fragmnet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.acker.simplezxing.activity.CaptureActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.ui.activity.MainActivity;
import com.privezo.bsh.ui.activity.ShopInfoActivityV2;
import com.privezo.bsh.ui.base2.BaseFragment;
import com.privezo.bsh.ui.presenter.ShopPresenter;
import com.privezo.bsh.ui.view.IShopView;
import com.privezo.bsh.utils.DensityUtils;
import com.privezo.bsh.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragmentV2 extends BaseFragment<ShopPresenter> implements IShopView {


    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_shop_phone)
    TextView tvShopPhone;
    @BindView(R.id.cl_shop_bottom)
    ConstraintLayout clShopBottom;
    @BindView(R.id.fm_content)
    FrameLayout fmContent;
    @BindView(R.id.scrollableLayout)
    NestedScrollView scrollableLayout;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    @BindView(R.id.ll_content)
    LinearLayout llContent;


    /**
     * Only initView uses these two, to attach the product list once.
     */
    private FragmentManager fm;
    private FragmentTransaction transaction;

    private ShopListFragment shopListFragment;

    /**
     * Set by events 1014 and 40001 and by a 30010 response. The 200 branch and the list fragment's
     * arguments read it.
     */
    private String storeId;
    private String storePhone;

    /**
     * Last details passed to updateInfo and forwarded to ShopInfoActivityV2. It is null until the
     * first updateInfo, and that null is what the click handler passes on.
     */
    private StoreInfoBean bean;

    public static ShopFragmentV2 newInstance() {
        ShopFragmentV2 fragment = new ShopFragmentV2();
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_shop_v2;
    }


    @Override
    protected void initPresenter() {
        mPresenter = new ShopPresenter(mActivity, this);
        // Registering right after the presenter exists lets the sticky subscriber below receive
        // events from then on.
        EventBus.getDefault().register(this);
    }

    /**
     * Handles only codes 1014 and 40001 and ignores the rest. Both expect the message to be a
     * String, or the cast throws ClassCastException.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 1014:
                // Code 1014 comes from StoreInfoDialog's bind button, so the scanned store id goes
                // straight to the bind request.
                storeId = (String) messageEvent.getMessage();
                //绑定店铺
                mPresenter.getShopId(storeId);
                break;

            case 40001:
                storeId = (String) messageEvent.getMessage();
                // pullData sends an empty id, so the stored storeId only takes effect if the
                // response comes back with code 200.
                pullData();
                break;

        }
    }


    @OnClick({R.id.cl_shop, R.id.tv_scan, R.id.iv_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_shop:
            case R.id.iv_logo:
                Intent intent = new Intent(getHoldingActivity(), ShopInfoActivityV2.class);
                // Carries whatever updateInfo last stored, possibly null.
                intent.putExtra("StoreInfoBean", bean);
                startActivity(intent);
                break;
            case R.id.tv_scan:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult with this same request
                    // code, and that method starts the scanner.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MainActivity.REQ_CODE_PERMISSION);
                } else {
                    startCaptureActivityForResult();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 61680 must match the request code used in startCaptureActivityForResult. Other results
        // are ignored here.
        if (requestCode == 61680) {
            switch (resultCode) {
                // 成功返回条码及二维码内容
                case Activity.RESULT_OK:
                    // Assumes a non-null data intent on RESULT_OK.
                    String source = data.getStringExtra("SCAN_RESULT");
                    Logger.d("绑定信息：" + source);
                    // Keeps the text after the last "/": "a/b/42" gives "42", and text without "/"
                    // is used whole. split drops trailing empty parts, so "a/b/" gives "b" and an
                    // empty string gives "".
                    String[] sourceStrArray = source.split("/");
                    String strId = sourceStrArray[sourceStrArray.length - 1];
                    getStoreInfo(strId);
                    break;
                case Activity.RESULT_CANCELED:
                    // On cancel, shows the scanner's own message if it returned one, otherwise a
                    // generic cancelled toast.
                    if (data != null) {
                        ToastUtils.showToast(data.getStringExtra("SCAN_RESULT"));
                    } else {
                        ToastUtils.showToast("已取消操作");
                    }
                    break;
            }
        }
    }

    /**
     * 获取二维码/条形码中店铺信息
     *
     * @param strID 店铺id
     */
    private void getStoreInfo(String strID) {
        mPresenter.getBindingStoreInfo(strID);
    }

    /**
     * Scanner options go in one bundle under "SETTING_BUNDLE": beep and vibration on, exposure
     * off, full-screen scan area, hint text shown.
     */
    private void startCaptureActivityForResult() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0x00);
        bundle.putByte("ORIENTATION_MODE", (byte) 0x02);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        startActivityForResult(intent, 61680);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MainActivity.REQ_CODE_PERMISSION) {
            // Only one permission is requested, so only the first result is checked. An empty
            // array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCaptureActivityForResult();
            } else {
                ToastUtils.showToast("若要使用该功能,请授权相机权限！");
            }
        }


    }

    @Override
    protected void pullData() {
        // The empty id makes the presenter look up the account's current binding rather than bind
        // a store.
        mPresenter.getShopId("");
    }

    @Override
    public void fitsLayoutOverlap() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarView(vStatusBar)
                .init();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //初始化商品列表Fragment
        shopListFragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storeId", storeId);
        shopListFragment.setArguments(bundle);
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        transaction.add(R.id.fm_content, shopListFragment);
        transaction.commit();
        //滑动监听，切换标题栏样式
        scrollableLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header becomes opaque once the page has scrolled at least 44dp. At density 3
                // that is 132px: scrollY 131 stays transparent and 132 turns white with dark
                // status-bar text.
                if (scrollY >= DensityUtils.dp2px(App.getContext(), 44)) {
                    vStatusBar.setBackgroundColor(Color.WHITE);
                    tvTitle.setTextColor(Color.BLACK);
                    tvTitle.setBackgroundColor(Color.WHITE);
                    ImmersionBar.with(ShopFragmentV2.this)
                            .statusBarDarkFont(true, 0.3f)
                            .init();
                } else {
                    vStatusBar.setBackgroundColor(Color.TRANSPARENT);
                    tvTitle.setTextColor(Color.WHITE);
                    tvTitle.setBackgroundColor(Color.TRANSPARENT);
                    ImmersionBar.with(ShopFragmentV2.this)
                            .statusBarDarkFont(false)
                            .init();
                }

            }
        });


        //下拉刷新
        srlContent.setEnableRefresh(true);
        // Only pull-down refresh is used. It repeats the same binding lookup as pullData.
        srlContent.setEnableLoadMore(false);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getShopId("");
            }
        });


    }


    /**
     * 更新店铺信息
     */
    @Override
    public void updateInfo(StoreInfoBean bean) {
        // Kept so a header tap can open ShopInfoActivityV2 with these details. getData() is
        // assumed non-null.
        this.bean = bean;
        //店铺地址
        if (!TextUtils.isEmpty(bean.getData().getAddress())) {
            tvShopAddress.setText(bean.getData().getAddress());
        } else {
            tvShopAddress.setText("");
        }

        //店铺名称
        if (!TextUtils.isEmpty(bean.getData().getName())) {
            tvShopName.setText(bean.getData().getName());
        } else {
            tvShopName.setText("");
        }
        //店铺logo
        if (!TextUtils.isEmpty(bean.getData().getLogo())) {
            // The logo is loaded only when a URL is present. Otherwise the previous image stays.
            GlideApp.with(App.getContext())
                    .load(bean.getData().getLogo())
                    .circleCrop()
                    .placeholder(R.mipmap.default_pic)
                    .into(ivLogo);
        }
        //店铺电话
        storePhone = bean.getData().getPhone();
        tvShopPhone.setText(TextUtils.isEmpty(storePhone) ? "" : storePhone);
    }

    @Override
    public void getShopIdFinish(ResSuccessBean bean) {
        // Stops the refresh spinner before the null check, so a failed request still ends the
        // refresh.
        if (srlContent.isRefreshing())
            srlContent.finishRefresh();
        if (bean == null)
            return;
        // 30010 means the response carries the bound id, which replaces storeId. 200 reuses the
        // current storeId. Both reset the header to its transparent style whatever the scroll
        // position, fetch the details and post 30001 so ShopListFragment reloads.
        if (30010 == bean.getCode()) {
            String shopBindId = bean.getData();
            llContent.setVisibility(View.VISIBLE);
            llScan.setVisibility(View.GONE);
            vStatusBar.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setBackgroundColor(Color.TRANSPARENT);
            ImmersionBar.with(ShopFragmentV2.this)
                    .statusBarDarkFont(false)
                    .init();
            storeId = shopBindId;
            mPresenter.getStoreInfo(storeId);
            //商品列表更新
            EventBus.getDefault().post(new MessageEvent<String>(30001
                    , shopBindId));
        }//扫码未注册
        else if (500 == bean.getCode()) {
            // Code 500 hides the store content and shows the scan panel with an opaque white
            // header.
            llContent.setVisibility(View.GONE);
            llScan.setVisibility(View.VISIBLE);
            vStatusBar.setBackgroundColor(Color.WHITE);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setBackgroundColor(Color.WHITE);
            ImmersionBar.with(ShopFragmentV2.this)
                    .statusBarDarkFont(true, 0.3f)
                    .init();
        }
        //请求成功直接更新信息
        else if (200 == bean.getCode()) {
            llContent.setVisibility(View.VISIBLE);
            llScan.setVisibility(View.GONE);
            vStatusBar.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setBackgroundColor(Color.TRANSPARENT);
            ImmersionBar.with(ShopFragmentV2.this)
                    .statusBarDarkFont(false)
                    .init();
            mPresenter.getStoreInfo(storeId);
            //商品列表更新
            EventBus.getDefault().post(new MessageEvent<String>(30001
                    , storeId));
        }
    }

    @Override
    public void getBindingStoreInfoFinish(StoreInfoBean storeInfoBean) {
        // Scanning only shows the store; binding happens only if the user confirms in the dialog.
        StoreInfoDialog dialog = new StoreInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("StoreInfoBean", storeInfoBean);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "info");

    }
}
