/*
 * Drives the user profile screen. Dialog and navigation calls are forwarded straight to
 * IUserInfoView, while an avatar change runs as a two-step chain. uploadPic sends the picture file
 * and, on success, calls editUserInfo with the returned URL. editUserInfo updates the server,
 * patches the user info cached by UserSpUtils and tells the view. Both steps receive raw JSON
 * strings and parse them here with Gson.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.UploadPicResBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IUserInfoView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.utils.UserSpUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {
    UserModule userModule;

    public UserInfoPresenter(Activity mContext, IUserInfoView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    public void showPicDialog() {
        mView.showPicDialog();
    }

    public void showCalender() {
        mView.showCalender();
    }

    public void toPhotoView() {
        mView.toPhotoView();
    }

    public void toCameraView() {
        mView.toCameraView();
    }

    /**
     * An upload counts as done only when the parsed bean, its data and code 200 are all present.
     * The URL then goes on to editUserInfo with a null user name; otherwise a failure toast shows.
     * A transport error is only logged, with no toast.
     */
    public void uploadPic(File picFile) {
        userModule.uploadPic(picFile, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                UploadPicResBean resBean = new Gson().fromJson(s, UploadPicResBean.class);
                if (resBean != null && resBean.getData() != null && 200 == resBean.getCode()) {
                    String avator = resBean.getData().getUrl();
                    editUserInfo(avator, null);
                } else {
                    ToastUtils.showToast("图片上传失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is end!");
            }
        });
    }

    /**
     * The cached user info must hold both data and a user. If it does not, only an error is logged
     * and the view is never told.
     */
    public void editUserInfo(String imgUrl, String userName) {

        userModule.editUserInfo(imgUrl, userName, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                ResSuccessBean resSuccessBean = new Gson().fromJson(s, ResSuccessBean.class);
                String info = UserSpUtils.getUserInfo(mContext);
                UserInfo userInfo = new Gson().fromJson(info,UserInfo.class);
                if (userInfo.getData()!=null && userInfo.getData().getUser()!=null){
                    UserInfo.DataBean.UserBean userBean = userInfo.getData().getUser();
                    // Only the avatar field of the cached copy changes, and only once the server
                    // has answered 200; it is set to imgUrl exactly as passed.
                    if (resSuccessBean != null && 200 == resSuccessBean.getCode()) {
                        userBean.setHeadImgUrl(imgUrl);
                        UserSpUtils.saveUserInfo(mContext, new Gson().toJson(userInfo));
                    }
                    // Runs for any server answer once the cached user exists, including non-200
                    // ones, so the view has to check the code.
                    mView.editAvatorFinish(resSuccessBean);
                }else {
                    Logger.e("用户信息异常");
                }

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is end!");
            }
        });
    }
}
