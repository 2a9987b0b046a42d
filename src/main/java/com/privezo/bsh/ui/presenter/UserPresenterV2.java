/*
 * Makes the same user-info request as UserPresenter, but is built from a Fragment on the base2
 * presenter. Only a non-null response with code 200 reaches IUserViewV2.updateData.
 */
package com.privezo.bsh.ui.presenter;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IUserViewV2;

import io.reactivex.observers.DisposableObserver;

public class UserPresenterV2 extends BasePresenter<IUserViewV2> {
    /**
     * Field initializers run after the super constructor returns, so this uses whatever mContext
     * the base class set from the fragment in its constructor.
     */
    UserModule userModule = new UserModule(mContext);

    public UserPresenterV2(Fragment mFragment, IUserViewV2 mView) {
        super(mFragment, mView);
    }

    public void getUserInfo() {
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
                // mView is checked for null here, but the data inside userInfo is not.
                if (200 == userInfo.getCode() && mView != null) {
                    mView.updateData(userInfo);
                }
            }
        });
    }
}
