/*
 * Runs the same SMS-code login chain as LoginPresenter, but against ILoginViewV2 and the base2
 * presenter base. The code-request response goes to the view whatever its content. The isNew flag
 * from the login reply is carried through getUserInfo to loginComplete. The user's mobile number
 * is stored alongside the id. As before, the login token must be saved as "session" before the
 * profile request is made.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.entity.resbean.AuthCodeBean;
import com.privezo.bsh.entity.resbean.LoginInfo;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.ILoginViewV2;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.utils.UserSpUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * @description 登录 presenter 类
 */
public class LoginPresenterV2 extends BasePresenter<ILoginViewV2> {

    /**
     * Package-private and created once per presenter from the activity passed to the constructor.
     */
    UserModule userModule;

    public LoginPresenterV2(Activity mContext, ILoginViewV2 mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * @description 请求验证码
     * @param phone
     */
    public void getAuthCode(String phone){
        userModule.reqAuthCode(phone, new DisposableObserver<AuthCodeBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(AuthCodeBean bean) {
                Logger.json(new Gson().toJson(bean));
                // Every code response is forwarded to genCodeFinish whatever its code, so the view
                // decides how to treat success and failure.
                mView.genCodeFinish(bean);
            }
        });
    }

    /**
     * @description 请求用户登录信息
     * @param reqLoginBean
     */
    public void getLogin(ReqLoginBean reqLoginBean){
        userModule.reqLogin(reqLoginBean, new DisposableObserver<LoginInfo>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(LoginInfo bean) {
                // the response carries the session token, so it is not logged
                if (bean == null) {
                    return;
                }else if (200 == bean.getCode()) {
                    SpUtils.setParam(mContext,"session",bean.getData().getToken());
                    // isNew has to be passed along here: getUserInfo's own response is what
                    // triggers loginComplete, and the profile reply does not carry the flag.
                    getUserInfo(bean.getData().isNew());
                }else {
                    ToastUtils.showToast(bean.getMsg());
                }

            }
        });
    }

    /**
     * @description 登录成功后请求用户信息
     */
    public void getUserInfo(boolean isNew){
        // isNew is not sent with the request; the observer captures it and forwards it to
        // loginComplete when the profile arrives.
        userModule.reqUserInfo(new DisposableObserver<UserInfo>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(UserInfo bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    SpUtils.setParam(AppUtils.getContext(), "userId", bean.getData().getUser().getId());
                    // The mobile number is stored under the plain string key "userPhone" next to
                    // "userId", so any reader must use the same key spelling.
                    SpUtils.setParam(AppUtils.getContext(), "userPhone", bean.getData().getUser().getMobile());
                    UserSpUtils.saveUserInfo(AppUtils.getContext(), new Gson().toJson(bean));
                    mView.loginComplete(bean,isNew);
                }
            }
        });
    }

}
