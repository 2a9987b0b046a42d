/*
 * Updates the user's nickname on the server and then mirrors the change in the locally stored user
 * profile. saveNick parses the raw JSON reply. On code 200 it notifies the view first, then reads
 * the cached UserInfo JSON, sets the new nickname on it and writes the whole object back, so later
 * reads of the cache see the new name. Any other reply shows a failure toast.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.INickNameView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.utils.UserSpUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter for the nickname screen; it holds one UserModule created from the constructor's
 * activity.
 */
public class NickNamePresenter extends BasePresenter<INickNameView> {

    private UserModule userModule;

    public NickNamePresenter(Activity mContext, INickNameView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * @description 保存修改的昵称
     *
     * @param nick
     */
    public void saveNick(final String nick){
        // The first editUserInfo argument is null and only nick is supplied; nick is final because
        // the observer reads it later to patch the cache.
        userModule.editUserInfo(null, nick, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                ResSuccessBean resSuccessBean = new Gson().fromJson(s, ResSuccessBean.class);
                if(resSuccessBean != null && 200 == resSuccessBean.getCode()){
                    mView.saveNickSuccess(resSuccessBean);
                    // The view is told about success before the cache is touched. If the cached
                    // profile is missing or lacks data or user, the server change stands while the
                    // cache keeps the old name.
                    String info = UserSpUtils.getUserInfo(mContext);
                    UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
                    if(userInfo == null || userInfo.getData() == null || userInfo.getData().getUser() == null){
                        Logger.e("用户信息异常");
                        return;
                    }
                    UserInfo.DataBean.UserBean userBean = userInfo.getData().getUser();
                    userBean.setNickname(nick);
                    // The whole UserInfo object is re-serialized, so every other cached field is
                    // written back exactly as it was read.
                    UserSpUtils.saveUserInfo(mContext,new Gson().toJson(userInfo));
                }else{
                    // Reached when Gson returns null or the code is anything other than 200.
                    ToastUtils.showToast("更新昵称失败");
                    Logger.e("更新用户信息出现异常");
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
