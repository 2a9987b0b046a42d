/*
 * Requests the banner images for one store through IndexModule and passes a code-200 response to
 * the view's initBanner. No loading state is shown and errors are only logged. A null response or
 * any other code leaves the view unchanged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IShopInfoView;

import io.reactivex.observers.DisposableObserver;

public class ShopInfoPresenter extends BasePresenter<IShopInfoView> {

    private IndexModule indexModule;

    public ShopInfoPresenter(Activity mContext, IShopInfoView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    public void getBanner(int storeId) {
        indexModule.reqBanner(storeId, new DisposableObserver<BannerBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(BannerBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null)
                    return;
                // mView is checked as well, so a null view reference skips the update instead of
                // throwing.
                if (200 == bean.getCode() && mView != null) {
                    mView.initBanner(bean);
                }
            }
        });
    }
}
