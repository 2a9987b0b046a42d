/*
 * Makes the same banner request as ShopInfoPresenter, but on the base2 presenter base with the V2
 * view interface. IndexModule fetches the banners for a store id, and only a non-null response
 * with code 200 reaches initBanner. No loading state is shown, and errors are only logged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IShopInfoViewV2;

import io.reactivex.observers.DisposableObserver;

public class ShopInfoPresenterV2 extends BasePresenter<IShopInfoViewV2> {

    private IndexModule indexModule;

    public ShopInfoPresenterV2(Activity mContext, IShopInfoViewV2 mView) {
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
                // Requires both code 200 and a non-null view, so a null view reference skips the
                // callback instead of throwing.
                if (200 == bean.getCode() && mView != null) {
                    mView.initBanner(bean);
                }
            }
        });
    }
}
