/*
 * Fetches the current user's info through a UserModule. The result is passed to
 * IUserView.updateData only when the response is non-null and has code 200. Failures are just
 * logged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IUserView;

import io.reactivex.observers.DisposableObserver;

public class UserPresenter extends BasePresenter<IUserView> {
    protected UserModule userModule;

    public UserPresenter(Activity mContext, IUserView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    public void getUserInfo() {
        // No loading calls wrap this request, so errors reach only the log and nothing is shown to
        // the user.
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
            public void onNext(UserInfo userInfo) {
                Logger.json(new Gson().toJson(userInfo));
                if (userInfo == null) {
                    return;
                }
                // The view is checked for null before use, but the data inside the response is
                // passed on unchecked.
                if (200 == userInfo.getCode() && mView != null) {
                    mView.updateData(userInfo);
                }
            }
        });
    }
}
