/*
 * Hosts four tab fragments in one container and switches between them by hiding the current
 * fragment and showing the chosen one, so each fragment stays alive once added. On start it asks
 * for the device location, turns the coordinates into a city through IndexModule, and stores the
 * city id and name in shared preferences, using fixed defaults when location or lookup fails.
 * After a failed location, a failed lookup or any non-null lookup response it posts a MessageEvent
 * with code 1202. Incoming EventBus messages can refresh the cart badge or return to the first
 * tab. A QR scan result is cut to its last path segment and used to fetch store details, which are
 * shown in a reused dialog.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.acker.simplezxing.activity.CaptureActivity;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.CarCountBean;
import com.privezo.bsh.entity.resbean.CityBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base2.BaseActivityImmersionFragment;
import com.privezo.bsh.ui.fragmnet.CartFragment;
import com.privezo.bsh.ui.fragmnet.IntegralFragmentV2;
import com.privezo.bsh.ui.fragmnet.ShopFragmentV2;
import com.privezo.bsh.ui.fragmnet.StoreInfoDialog;
import com.privezo.bsh.ui.fragmnet.UserFragmentV2;
import com.privezo.bsh.ui.presenter.MainPresenter;
import com.privezo.bsh.ui.view.IMainView;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.GDLocationUtil;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.BadgeRadioButton.BadgeRadioButton;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivityImmersionFragment<MainPresenter> implements IMainView {
    /**
     * Request code checked in onRequestPermissionsResult; a camera grant under this code opens the
     * scanner.
     */
    public static final int REQ_CODE_PERMISSION = 0x1111;
    @BindView(R.id.today_tab)
    BadgeRadioButton todayTab;
    @BindView(R.id.record_tab)
    BadgeRadioButton recordTab;
    @BindView(R.id.contact_tab)
    BadgeRadioButton contactTab;
    @BindView(R.id.settings_tab)
    BadgeRadioButton settingsTab;
    @BindView(R.id.tabs_rg)
    RadioGroup tabsRg;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private IntegralFragmentV2 integralFragment;
    private ShopFragmentV2 shopFragment;
    private CartFragment cartFragment;
    private UserFragmentV2 userFragment;
    /**
     * Position of the fragment now shown; it starts at 0 because initView adds the first fragment
     * directly.
     */
    private int mIndex;
    /**
     * Indexed by tab position (0 integral, 1 shop, 2 cart, 3 user), matching the radio ids mapped
     * in initView and the switch in setIndexSelected; reordering one without the others shows the
     * wrong fragment.
     */
    private Fragment[] mFragments;
    private String ShopBindId = "";
    private Intent mIntent;
    /**
     * Created on the first successful store lookup and then reused, so later scans act on the same
     * instance.
     */
    private StoreInfoDialog dialog;
    private IndexModule indexModule;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new MainPresenter();
    }

    @Override
    protected void initView() {
        // Undone in onDestroy; without it onEventMainThread receives no events.
        EventBus.getDefault().register(this);
        integralFragment = IntegralFragmentV2.newInstance();
        shopFragment = ShopFragmentV2.newInstance();
        cartFragment = CartFragment.newInstance();
        userFragment = new UserFragmentV2();
        mFragments = new Fragment[]{integralFragment, shopFragment, cartFragment, userFragment};
        indexModule = new IndexModule(this);
        // Starts the location lookup, whose success callback uses indexModule, so indexModule has
        // to be built before this call.
        strtLocation();
        flContent.setVisibility(View.VISIBLE);
        // Checking a radio button lands here, whether the user touched it or setIndexSelected
        // called setChecked; the nested call returns early because mIndex was already updated.
        tabsRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.today_tab:
                    setIndexSelected(0);
                    break;
                case R.id.record_tab:
                    setIndexSelected(1);
                    break;
                case R.id.contact_tab:
                    setIndexSelected(2);
                    break;
                case R.id.settings_tab:
                    setIndexSelected(3);
                    break;

            }
        });
        // The first fragment is added without going through setIndexSelected, so it is visible
        // from the start.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.add(R.id.fl_content, integralFragment).commit();
        // mIndex already holds 0, so this returns at once; the fragment added above stays shown
        // and no radio button is checked here.
        setIndexSelected(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * 界面切换
     */
    private void setIndexSelected(int tabIndex) {
        // Skips redundant transactions and ends the loop caused by setChecked firing the group
        // listener again.
        if (mIndex == tabIndex) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        // Hiding instead of replacing keeps each fragment's views and state while another tab is
        // shown.
        mTransaction.hide(mFragments[mIndex]);
        // A fragment is added only the first time its tab is chosen; for example, choosing tab 2
        // the first time adds cartFragment, and later choices only show it.
        if (!mFragments[tabIndex].isAdded()) {
            mTransaction.add(R.id.fl_content, mFragments[tabIndex]).show(mFragments[tabIndex]);
        } else {
            mTransaction.show(mFragments[tabIndex]);
        }
        // Unlike commit(), commitAllowingStateLoss does not throw when called after the activity
        // has saved its state, for instance when an event arrives late.
        mTransaction.commitAllowingStateLoss();
        // Set before setChecked below so that the listener's nested call sees the same index and
        // stops.
        mIndex = tabIndex;
        switch (mIndex) {
            case 0:
                todayTab.setChecked(true);
                break;
            case 1:
                recordTab.setChecked(true);
                break;
            case 2:
                contactTab.setChecked(true);
                break;
            case 3:
                settingsTab.setChecked(true);
                break;
        }
    }

    /**
     * 开始定位
     */
    private void strtLocation() {
        // On success the coordinates go on to toVerifyCity; on failure the default city is stored
        // at once.
        GDLocationUtil.getLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                Logger.d("定位成功：" + location.toString());
                // Concatenating a double with "" gives its decimal text, for example 45.25 becomes
                // "45.25".
                String lng = location.getLongitude() + "";
                String lat = location.getLatitude() + "";
                if (!TextUtils.isEmpty(lat))
                    SpUtils.setParam(AppUtils.getContext(), "latitude", lat);
                if (!TextUtils.isEmpty(lng))
                    SpUtils.setParam(AppUtils.getContext(), "longitude", lng);
                // Latitude goes first, matching the format toVerifyCity documents, for example
                // "12.5,45.25".
                toVerifyCity(lat + "," + lng);
            }

            @Override
            public void error() {
                Logger.d("定位失败：");
                setDefaultCity();
                // Lets subscribers know the city step has ended even though no lookup ran.
                EventBus.getDefault().post(new MessageEvent(1202, "定位出错"));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Code 1101 re-fetches the cart count for the badge, and 6000 returns to the first tab
        // through setIndexSelected.
        switch (messageEvent.getCode()) {
            case 1101:
                getCarCount();
                break;
            case 1201:
                String city = (String) SpUtils.getParam(AppUtils.getContext(), "city", "");
                break;
            case 6000:
                setIndexSelected(0);
                break;
            case 1106:
                break;
            case 1107:
                break;

            default:
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView; the check keeps unregister from running for
        // an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with GDLocationUtil.getLocation in strtLocation and runs on every destroy after
        // the EventBus cleanup.
        GDLocationUtil.destroy();
    }


    @OnClick({R.id.tv_city, R.id.iv_search, R.id.ll_location, R.id.img_location})
    public void onViewClicked(View view) {
        // The city text and the location icon both open city selection.
        switch (view.getId()) {

            case R.id.iv_search:
                // Search opens with empty category ids and store id "5"; mIntent is overwritten on
                // each click.
                mIntent = new Intent(this, SearchActivity.class);
                mIntent.putExtra("storeCatId", "");
                mIntent.putExtra("storeId", "5");
                mIntent.putExtra("productCatId", "");
                startActivity(mIntent);
                break;
            case R.id.ll_location:
                break;
            case R.id.img_location:
            case R.id.tv_city:
                mIntent = new Intent(this, CityListActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }

    }


    /**
     * 扫码
     */
    private void startCaptureActivityForResult() {
        Intent intent = new Intent(this, CaptureActivity.class);
        Bundle bundle = new Bundle();
        //开启声音
        bundle.putBoolean("NEED_BEEP", true);
        //开启震动
        bundle.putBoolean("NEED_VIBRATION", true);
        //关闭手动曝光
        bundle.putBoolean("NEED_EXPOSURE", false);
        //闪光灯模式
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0);
        //屏幕方向
        bundle.putByte("ORIENTATION_MODE", (byte) 2);
        //是否全屏扫描（true 为全屏扫描，false 只识别矩形区域内的二维码）
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        //扫描框下文字提示
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        // onActivityResult checks the same request code, so changing one means changing the other.
        startActivityForResult(intent, 61680);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check before
        // reading index 0.
        if (requestCode == REQ_CODE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCaptureActivityForResult();
            } else {
                ToastUtils.showToast("若要使用该功能,请授权相机权限！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 61680) {
            switch (resultCode) {
                case RESULT_OK:
                    String source = data.getStringExtra("SCAN_RESULT");
                    Logger.d("绑定信息：" + source);
                    // The scan text is treated as a path and its last piece is the store id; for
                    // example "x/y/42" yields "42", and a text without "/" is used whole.
                    String[] sourceStrArray = source.split("/");
                    getStoreInfo(sourceStrArray[sourceStrArray.length - 1]);
                    break;
                case RESULT_CANCELED:
                    // A scan left with back may return no intent.
                    if (data == null) break;
                    // On cancel, when an intent is returned, the same extra carries a message that
                    // is shown as a toast.
                    String errorInfo = data.getStringExtra("SCAN_RESULT");
                    ToastUtils.showToast(errorInfo);
            }
        }
    }

    /**
     * 获取城市信息
     *
     * @param location 经纬度，纬度在前，经度在后，逗号隔开
     */
    private void toVerifyCity(String location) {
        Logger.d("获取城市信息：" + location);
        // The request runs asynchronously; the observer writes preferences and posts the 1202
        // event once a response or an error arrives.
        indexModule.reqVerifyCity(location, new DisposableObserver<CityBean>() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast("当前城市未开通！");
                setDefaultCity();
                EventBus.getDefault().post(new MessageEvent(1202, "城市信息拉取出错"));
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(CityBean value) {
                Logger.json(new Gson().toJson(value));
                // A null response returns before the 1202 post; this is the only path in this
                // observer that posts nothing.
                if (value == null) return;
                if (200 == value.getCode()) {
                    if (value.getData() != null) {
                        // The current-city keys and the location-city keys get the same id and
                        // name, so both start out equal to the located city.
                        SpUtils.setParam(AppUtils.getContext(), "cityId", value.getData().getId() + "");
                        SpUtils.setParam(AppUtils.getContext(), "city", value.getData().getName() + "");
                        SpUtils.setParam(AppUtils.getContext(), "locationCityId", value.getData().getId() + "");
                        SpUtils.setParam(AppUtils.getContext(), "locationCity", value.getData().getName() + "");
                    } else {
                        ToastUtils.showToast("当前城市未开通！");
                        setDefaultCity();
                    }
                } else setDefaultCity();
                // Posted for both 200 and non-200 codes, so listeners hear once for each non-null
                // response.
                EventBus.getDefault().post(new MessageEvent(1202, "城市信息拉取成功"));
            }
        });
    }

    /**
     * Writes the same four keys as a successful lookup, so readers of "cityId" or "city" find a
     * value after this runs.
     */
    private void setDefaultCity() {
        SpUtils.setParam(AppUtils.getContext(), "cityId", "2799");
        SpUtils.setParam(AppUtils.getContext(), "city", "西安市");
        SpUtils.setParam(AppUtils.getContext(), "locationCityId", "2799");
        SpUtils.setParam(AppUtils.getContext(), "locationCity", "西安市");
    }

    /**
     * 获取购物车数量
     */
    private void getCarCount() {
        indexModule.getCarCount(new DisposableObserver<CarCountBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.d(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(CarCountBean value) {
                Logger.json(new Gson().toJson(value));
                if (value == null) return;
                if (200 == value.getCode()) {
                    int tips = value.getData();
                    // A zero count passes -1 to the badge instead of 0; any other count is passed
                    // as is.
                    if (tips == 0) contactTab.setBadgeNumber(-1);
                    else contactTab.setBadgeNumber(tips);
                }
            }
        });
    }

    /**
     * 获取门店信息
     */
    private void getStoreInfo(String storeId) {
        indexModule.getStoreInfo(storeId, new DisposableObserver<StoreInfoBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.d(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(StoreInfoBean value) {
                Logger.json(new Gson().toJson(value));
                if (value == null) return;
                if (200 == value.getCode()) {
                    // Built once and kept in the field, so later scans reuse this instance.
                    if (dialog == null)
                        dialog = new StoreInfoDialog();

                    // A scan that succeeds while the dialog is visible closes it instead of
                    // showing the new details; otherwise the fresh store data is set as arguments
                    // before show.
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    } else {
                        Bundle args = new Bundle();
                        args.putSerializable("StoreInfoBean", value);
                        dialog.setArguments(args);
                        dialog.show(getSupportFragmentManager(), "info");
                    }
                }
            }
        });
    }

    /**
     * Starts at 0, so the first press is far more than 3000 ms later and shows the toast instead
     * of exiting.
     */
    private long lastClickBackTime = 0;

    @Override
    public void onBackPressed() {
        // Exits only on a second press within 3000 ms of the last recorded one; for example,
        // presses at 10000 and 12000 ms exit, while at 10000 and 14000 ms the second press just
        // restarts the window.
        if (System.currentTimeMillis() - lastClickBackTime < 3000) {
            super.onBackPressed();
        } else {
            lastClickBackTime = System.currentTimeMillis();
            ToastUtils.showToast("再次点击退出程序");
        }
    }
}
