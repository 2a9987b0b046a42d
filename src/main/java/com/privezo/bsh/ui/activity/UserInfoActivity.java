/*
 * Shows the user's nickname, username and avatar from the locally stored user JSON, and lets the
 * user replace the avatar. A tap on the picture row checks camera and storage permissions, then
 * asks the presenter to show the picture dialog. EventBus events with codes 101 to 105 then choose
 * gallery or camera, or close a dialog. Gallery picks and camera shots both pass through
 * onActivityResult into clipPhotoZoom, which starts a crop screen that writes to the path in
 * mFile. The crop result uploads that file through the presenter, and editAvatorFinish redraws the
 * avatar from the same file, so tempFile and mFile are the state shared across these steps.
 */
package com.privezo.bsh.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.CalendarDialog;
import com.privezo.bsh.ui.fragmnet.PicSettingDialog;
import com.privezo.bsh.ui.presenter.UserInfoPresenter;
import com.privezo.bsh.ui.view.IUserInfoView;
import com.privezo.bsh.utils.PicRotateUtil;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.utils.UserSpUtils;
import com.privezo.bsh.weidgets.CircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements IUserInfoView, EasyPermissions.PermissionCallbacks {
    private PicSettingDialog picSettingDialog;
    private CalendarDialog calendarDialog;
    /**
     * Request code for the permission request made in initView and on the picture row;
     * onPermissionsGranted reacts only to this code.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int PHOTO_REQUEST = 1002;// 从相册获取照片
    private static final int CAMERA_REQUEST = 1003;//拍照

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.civHeadPic)
    CircleImageView civHeadPic;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.ll_nickName)
    LinearLayout llNickName;

    /**
     * 裁剪后存储的图片路径
     */
    private String mFile;
    /**
     * Camera output file, named by toCameraView and read back when the CAMERA_REQUEST result
     * arrives; it stays null until the camera has been opened once.
     */
    private File tempFile;

    /**
     * The three permissions are treated as one set: the picture dialog opens only when
     * hasPermissions is true for the whole array, and onPermissionsGranted needs every entry
     * granted.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code for the crop screen, distinct from 1001 to 1003 so onActivityResult can tell
     * crop results from gallery and camera results.
     */
    private static final int CLIP_REQUEST=1004;


    @Override
    protected int initLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new UserInfoPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("个人信息");
        // Permissions are requested as soon as the screen is built, so a later tap on the picture
        // row usually finds them already held.
        checkPermission();
        EventBus.getDefault().register(this);

    }

    /**
     * Routes dialog events by code: 101 and 102 close the picture dialog and go to gallery or
     * camera through the presenter, 103 only closes it, 104 closes the calendar dialog, and 105
     * closes it and toasts the event message, which the cast requires to be a String. Codes 101 to
     * 103 need picSettingDialog already created by showPicDialog, and 104 and 105 need
     * calendarDialog from showCalender; other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 101:
                //相册
                picSettingDialog.dismiss();
                mPresenter.toPhotoView();
                break;
            case 102:
                //拍照
                picSettingDialog.dismiss();
                mPresenter.toCameraView();
                break;
            case 103:
                //取消设置
                picSettingDialog.dismiss();
                break;
            case 104:
                //取消日历
                calendarDialog.dismiss();
                break;
            case 105:
                //保存日历
                calendarDialog.dismiss();
                ToastUtils.showToast((String) messageEvent.getMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered keeps onDestroy from acting on an instance EventBus
        // does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载数据信息
        String info = UserSpUtils.getUserInfo(this);
        UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
        // Stored JSON without data or user leaves the views unchanged and only logs.
        if (userInfo.getData() == null || userInfo.getData().getUser() == null) {
            Logger.e("用户信息异常");
            return;
        }
        UserInfo.DataBean.UserBean userBean = userInfo.getData().getUser();
        //头像
        String avator = userBean.getHeadImgUrl();
        String nick = userBean.getNickname();
        String userName = userBean.getUsername();
        tvNick.setText(TextUtils.isEmpty(nick) ? "" : nick);
        tvUser.setText(TextUtils.isEmpty(userName) ? "" : userName);
        // Glide shows the default avatar while loading and again if the URL is missing or fails to
        // load.
        GlideApp.with(this).load(avator).placeholder(R.mipmap.avator_man_defalut).error(R.mipmap.avator_man_defalut).into(civHeadPic);
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.ll_pic, R.id.ll_nickName, R.id.ll_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pic: {
                // Without every permission in the array, the request goes out instead, and
                // onPermissionsGranted opens the dialog after a full grant.
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    mPresenter.showPicDialog();
                } else {
                    EasyPermissions.requestPermissions(this, "拍照必要的权限", REQUEST_CODE, permissions);
                }
            }
            break;
            case R.id.ll_nickName:
                startActivity(new Intent(this, NickNameActivity.class));
                break;
        }
    }

    private void checkPermission() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "拍照必要的权限", REQUEST_CODE, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the raw result into the onPermissionsGranted
        // and onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A partial grant, for example camera only, fails containsAll and leaves the dialog
        // closed; because initView uses the same code, a full grant from the first-launch request
        // also opens the dialog.
        if (requestCode == REQUEST_CODE && perms.containsAll(Arrays.asList(permissions))) {
            //必要的拍照权限已授予
            ToastUtils.showToast("授权成功");
            mPresenter.showPicDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial is reported; an ordinary denial is silent and the next
        // picture-row tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 权限被永久拒绝
            ToastUtils.showToast("缺少必要权限，请在设置中修改权限设置");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the gallery and camera codes, any result other than RESULT_OK, such as a cancelled
        // picker, does nothing.
        switch (requestCode) {
            case PHOTO_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 从相册选择，直接裁剪
                    Uri uri = data.getData();
                    //接下来开始裁剪
                    clipPhotoZoom(uri);
                }
                break;
            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {
                    //拍照时，经常会有方向不对的问题，即横屏或竖屏拍摄，保存图像是默认需要方向。对上述的方法修改
                    PicRotateUtil.changePic(tempFile);
                    Uri contentUri = null;
                    // From API 24 a file Uri handed to another app raises FileUriExposedException,
                    // so the crop input goes through the same FileProvider authority used in
                    // toCameraView.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentUri = FileProvider.getUriForFile(this, getPackageName() + ".android7.fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri（内容提供器）
                        clipPhotoZoom(contentUri);
                    } else {
                        clipPhotoZoom(Uri.fromFile(tempFile));
                    }
                }
                break;
            case CLIP_REQUEST:
                // The cropped image is read from mFile, the path passed as EXTRA_OUTPUT, and not
                // from data. Here RESULT_OK and data only show that the crop screen made one.
                if (resultCode == RESULT_OK && data != null) {
                    //上传图片
                    mPresenter.uploadPic(new File(mFile));
                    ToastUtils.showToast("上传图片");

                } else {
                    // Reached both for a cancelled crop and for a result without data.
                    Logger.e("data为空");
                }
                break;
        }
    }

    /**
     * 显示头像对话框
     */
    @Override
    public void showPicDialog() {
        // The dialog is created once and reused; a call while it is visible closes it, so the
        // method acts as a toggle.
        if (picSettingDialog == null) {
            picSettingDialog = new PicSettingDialog();
        }
        if (picSettingDialog.isVisible()) {
            picSettingDialog.dismiss();
        } else {
            picSettingDialog.show(getFragmentManager(), "headPic");
        }
    }

    @Override
    public void showCalender() {
        // Same create-once toggle as showPicDialog, kept under its own fragment tag.
        if (calendarDialog == null) {
            calendarDialog = new CalendarDialog();
        }
        if (calendarDialog.isVisible()) {
            calendarDialog.dismiss();
        } else {
            calendarDialog.show(getFragmentManager(), "calender");
        }

    }

    @Override
    public void editAvatorFinish(ResSuccessBean resSuccessBean) {
        // A null response is ignored with no toast; only code 200 counts as success.
        if (resSuccessBean == null) {
            return;
        }
        if (200 == resSuccessBean.getCode()) {
            //成功提示，重新加载头像
            ToastUtils.showToast("更新头像成功");
            // The new avatar is decoded from the local crop output in mFile rather than fetched
            // from a URL.
            Bitmap photo = BitmapFactory.decodeFile(mFile);
            GlideApp.with(this).load(photo).placeholder(R.mipmap.avator_man_defalut).error(R.mipmap.avator_man_defalut).into(civHeadPic);

        } else {
            //上传失败
            ToastUtils.showToast("更新头像失败");
        }
    }
    @Override
    public void toPhotoView() {
        // The chosen image's content Uri comes back as data.getData() under PHOTO_REQUEST.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, PHOTO_REQUEST);
    }

    @Override
    public void toCameraView() {
        //获取sd卡路径
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".png");
        Uri contentUri = null;
        // The millisecond timestamp gives each shot a new file name in the external storage root,
        // and tempFile keeps it for the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags, leaving only the write grant the camera app
            // needs to fill the FileProvider Uri.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(this, getPackageName() + ".android7.fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri（内容提供器）
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);//设置Uri
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }

        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Starts the crop action on the given image, asking for a square 1:1 crop scaled to 100 by 100
     * pixels. With return-data false the image does not travel in the result Intent; it is written
     * to the file from getPath, which the CLIP_REQUEST branch uploads.
     */
    private void clipPhotoZoom(Uri uri) {
        if (uri == null) {
            Logger.d("The uri is not exist.");
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Read and write grants let the crop app open a FileProvider content Uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // 裁剪宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪宽高大小定义
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        // 不直接返回图片数据
        intent.putExtra("return-data", false);
        // 指定目标路径
        File out = new File(getPath());
        // Creates the parent folder when missing; for the default path this is the external
        // storage root.
        if (!out.getParentFile().exists()) {
            out.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(out);
        // 指定输出位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CLIP_REQUEST);

    }

    /**
     * Fixes mFile to outtemp.png in the external storage root on first use, so every crop
     * overwrites the same file and editAvatorFinish decodes the latest one.
     */
    public String getPath() {
        if (mFile == null) {
            mFile = Environment.getExternalStorageDirectory() + "/outtemp.png";
        }
        return mFile;
    }
}
