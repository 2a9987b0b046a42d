/*
 * Runs the settings screen: it shows the app version, asks for storage and coarse-location
 * permissions, and asks the presenter to check for an update. showUpdate, the ISettingView
 * callback, creates and toggles an UpdateDialog. That dialog's choice comes back as a MessageEvent
 * through EventBus: code 2 dismisses it and starts the APK download, and code 1 only dismisses it.
 * The logout button opens a confirm dialog that posts event 4211 and closes the screen. EventBus
 * is registered in initView and unregistered in onDestroy, so events are received only between
 * those two calls.
 */
package com.privezo.bsh.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.dialog.creator.type.impl.DialogCreatorFactory;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.UpdateDialog;
import com.privezo.bsh.ui.presenter.SettingPresenter;
import com.privezo.bsh.ui.view.ISettingView;
import com.privezo.bsh.utils.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity<SettingPresenter> implements ISettingView, EasyPermissions.PermissionCallbacks {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * Built on the first exit tap and marked reuse(true), so later taps show the same dialog
     * instead of building a new one.
     */
    private SmartDialog mLogoutDialog;
    /**
     * Passed with the permission request so that EasyPermissions can match the result to it.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * hasPermissions must find all three granted, or the whole set is requested again.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};


    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new SettingPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Registering here lets onEventMainThread receive the update dialog's confirm and cancel
        // events.
        EventBus.getDefault().register(this);
        tvTitle.setText("设 置");
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as "V1.2.0".
        tvVersion.setText("V" + AppUtils.getAppVersionName(this));
    }

    @Override
    protected void initData() {
        // The permission request is not awaited, so the update check starts while the permission
        // prompt may still be open.
        checkPermission();
        mPresenter.updateVersion();
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event, whatever
     * the method's name suggests.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 2://确认升级
                // An event can arrive before showUpdate has created the dialog; in that case
                // nothing happens and no download starts.
                if (null != updateDialog) {
                    updateDialog.dismiss();
                    mPresenter.downloadApk();
                }
                break;
            case 1://取消升级
                if (null != updateDialog) {
                    updateDialog.dismiss();
                }
                break;

        }
    }


    private void checkPermission() {
        // The system prompt appears only when at least one permission in the set is missing; if
        // all are held, nothing is shown.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "软件必要的权限", REQUEST_CODE, permissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions route it to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app-settings dialog; a plain denial is dropped, and
        // the next initData asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    @SingleClick
    @OnClick({R.id.iv_back, R.id.ll_account, R.id.tv_exits, R.id.ll_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_account://个人信息
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.ll_about://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_exits://退出
                if (null == mLogoutDialog) {
                    mLogoutDialog = SmartDialog.newInstance(DialogCreatorFactory.ensure()
                            .confirmBtn("确定", new DialogBtnClickListener() {
                                @Override
                                public void onBtnClick(Dialog dialog, int buttonId, Object extraInfo) {
                                    // Code 4211 tells other subscribers that the user logged out;
                                    // the dialog is then dismissed and this screen is closed.
                                    EventBus.getDefault().post(new MessageEvent(4211, "退出"));
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .cancelBtn("取消", new DialogBtnClickListener() {
                                @Override
                                public void onBtnClick(Dialog dialog, int buttonId, Object extraInfo) {
                                    dialog.dismiss();
                                }
                            }).cancelBtnTextStyle(ContextCompat.getColor(App.getContext(), R.color.theme_black_statue), 16, false).message("确定退出此账号？")
                    ).reuse(true);
                }
                mLogoutDialog.show(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered avoids calling unregister for a subscriber EventBus
        // does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the single update dialog, created on the first showUpdate call.
     */
    private UpdateDialog updateDialog;

    @Override
    public void showUpdate(String isForce) {
        // The isForce argument is set only when the dialog is created, so later calls with a
        // different value do not change it.
        if (null == updateDialog) {
            updateDialog = new UpdateDialog();
            Bundle bundle = new Bundle();
            bundle.putString("isForce", isForce);
            updateDialog.setArguments(bundle);
        }
        // Each call toggles the dialog: a visible dialog is dismissed and a hidden one is shown.
        if (updateDialog.isVisible()) {
            updateDialog.dismiss();
        } else {
            updateDialog.show(getFragmentManager(), "headPic");
        }

    }
}
