/*
 * Sends the user's sex and birthday through UserModule and hands the parsed reply to the view. The
 * reply arrives as a JSON string, which onNext parses into UpdateInfoRespBean and passes on
 * whatever its code. The class extends the BasePresenter from the base2 package, not the one the
 * other presenters use.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.UpdateInfoRespBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IBirthdaySelectView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class BirthdaySelectPresenter extends BasePresenter<IBirthdaySelectView> {

    UserModule userModule;

    public BirthdaySelectPresenter(Activity mContext, IBirthdaySelectView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    public void updateBirth(String sex, String birth) {
        onLoading();
        userModule.updateUserInfo(sex, birth, new DisposableObserver<String>() {
            @Override
            public void onNext(String value) {
                Logger.json(value);
                UpdateInfoRespBean updateInfoRespBean = new Gson().fromJson(value, UpdateInfoRespBean.class);
                mView.UpdateFinish(updateInfoRespBean);
            }

            @Override
            public void onError(Throwable e) {
                // On error the view gets only a toast, not UpdateFinish, and loading is cleared
                // after the toast.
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
