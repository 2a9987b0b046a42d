/*
 * Loads one page of the user's refund list through UserModule and passes it to the view when the
 * response code is 200. The loading state is shown before the request and cleared on either error
 * or completion. A null response or any other code changes nothing on screen.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.RefundListBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IRefundView;

import io.reactivex.observers.DisposableObserver;

public class RefundPresenter extends BasePresenter<IRefundView> {

    private UserModule userModule;

    public RefundPresenter(Activity mContext, IRefundView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * pageNumber is forwarded unchanged, so the caller chooses which page to request and how to
     * merge the result into what is already shown.
     */
    public void getRefundList(int pageNumber) {
        onLoading();
        userModule.getRefundList(pageNumber, new DisposableObserver<RefundListBean>() {
            @Override
            public void onError(Throwable throwable) {
                onLoadinged();
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                onLoadinged();
                Logger.d("Request is End");
            }

            @Override
            public void onNext(RefundListBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null)
                    return;

                if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }
            }
        });
    }
}
