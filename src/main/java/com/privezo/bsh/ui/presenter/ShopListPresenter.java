/*
 * Loads the products of one shop in a given city through IndexModule and passes a code-200
 * response to the view's updateData. No loading state is used. Errors are only logged, and
 * responses with other codes are dropped.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IShopListView;

import io.reactivex.observers.DisposableObserver;

public class ShopListPresenter extends BasePresenter<IShopListView> {

    private int pageNumber = 1;
    private static final int PAGE_SIZE = 50;
    private IndexModule indexModule;

    public ShopListPresenter(Activity mContext, IShopListView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * Both ids are passed to reqProductsInShop as given. The whole ShopItemBean goes to the view
     * only for code 200, and a null response is ignored.
     */
    public void getProducts(String shopId, String cityId) {
        indexModule.reqProductsInShop(shopId, cityId, new DisposableObserver<ShopItemBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(ShopItemBean bean) {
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
