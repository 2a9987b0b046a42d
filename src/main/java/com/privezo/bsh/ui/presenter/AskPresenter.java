/*
 * Submits a user question through IndexModule and tells the view on success. getCommitAsk shows
 * loading, sends the AskBean, and calls onSuccess only for a reply with code 200. Errors, null
 * replies and other codes are logged or ignored without reaching the view.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.AskBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAskView;

import io.reactivex.observers.DisposableObserver;

public class AskPresenter extends BasePresenter<IAskView> {

    /**
     * Created in the constructor and the only request source in this presenter.
     */
    private IndexModule indexModule;

    public AskPresenter(Activity mContext, IAskView mView) {
        super(mContext, mView);

        this.indexModule = new IndexModule(mContext);
    }

    public void getCommitAsk(AskBean bean) {
        onLoading();
        indexModule.reqCimmitAsk(bean, new DisposableObserver<ResSuccessBean>() {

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
            public void onNext(ResSuccessBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                }

                // Other codes get no toast and no callback, so the view receives nothing for them.
                if (200 == bean.getCode()) {
                    mView.onSuccess();
                }
            }
        });
    }
}
