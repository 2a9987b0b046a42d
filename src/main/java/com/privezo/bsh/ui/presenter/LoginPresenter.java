/*
 * Drives a phone-number login in three steps: request an SMS code, submit the login, then load the
 * user profile. getLogin and getUserInfo are chained. A 200 login reply stores the returned token
 * under "session" and only then calls getUserInfo, whose 200 reply persists the user id and the
 * full profile JSON before telling the ILoginView that login finished. getAuthCode stands apart
 * and only shows a toast on success. Failures are logged, and only a non-200 login reply is shown
 * to the user, as its server message.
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
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ILoginView;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.utils.UserSpUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * @description 登录 presenter 类
 */
public class LoginPresenter extends BasePresenter<ILoginView> {

    /**
     * Created from the activity in the constructor; protected, so subclasses and same-package
     * classes can issue their own user requests through it.
     */
    protected UserModule userModule;

    public LoginPresenter(Activity mContext, ILoginView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * @description 请求验证码
     * @param phone
     */
    public void getAuthCode(String phone){
        // The view is never notified here: success shows only a toast, and any other code passes
        // silently.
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
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    ToastUtils.showToast("验证码发送成功！");
                }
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
                    // The token is stored as the session before getUserInfo starts, so
                    // anything reading "session" during that request sees the new value.
                    SpUtils.setParam(mContext,"session",bean.getData().getToken());
                    getUserInfo();
                }else {
                    // Any code other than 200 shows the server's msg text as a toast, and the
                    // profile request is not made.
                    ToastUtils.showToast(bean.getMsg());
                }

            }
        });
    }

    /**
     * @description 登录成功后请求用户信息
     */
    public void getUserInfo(){
        // Public and callable on its own, but within this class it runs only after getLogin has
        // stored the session token.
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
                    // Both the id and the complete response, re-serialized to JSON, are saved
                    // before loginComplete runs, so the view's handler can read them back from
                    // storage.
                    SpUtils.setParam(AppUtils.getContext(), "userId", bean.getData().getUser().getId());
                    UserSpUtils.saveUserInfo(AppUtils.getContext(), new Gson().toJson(bean));
                    mView.loginComplete(bean);
                }
            }
        });
    }

}
