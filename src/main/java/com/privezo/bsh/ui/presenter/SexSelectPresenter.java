/*
 * Sends the user's chosen sex to the server through UserModule and reports the parsed reply to the
 * view. The reply arrives as a raw JSON string and is turned into an UpdateInfoRespBean here with
 * Gson. The response code is not checked, so the view decides what counts as success. Loading is
 * shown first; an error shows a fixed toast and clears it.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.UpdateInfoRespBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.ISexSelectView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class SexSelectPresenter extends BasePresenter<ISexSelectView> {

    UserModule userModule;

    public SexSelectPresenter(Activity mContext, ISexSelectView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    public void updateUserSex(String sex) {
        onLoading();
        // Only sex is supplied from this screen; the second user-info argument is passed as null.
        userModule.updateUserInfo(sex, null, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                UpdateInfoRespBean updateInfoRespBean = new Gson().fromJson(s, UpdateInfoRespBean.class);
                mView.UpdateFinish(updateInfoRespBean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("更新出现问题");
                onLoadinged();
            }

            @Override
            public void onComplete() {
                onLoadinged();
            }
        });
    }
}
