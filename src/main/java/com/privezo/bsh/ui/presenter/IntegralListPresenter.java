/*
 * Lists a shop's products for one city through IndexModule and passes a usable reply to
 * IIntegralListView.updateData. It sets no loading state, and failures are only logged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IIntegralListView;

import io.reactivex.observers.DisposableObserver;

public class IntegralListPresenter extends BasePresenter<IIntegralListView> {

    private IndexModule indexModule;

    public IntegralListPresenter(Activity mContext, IIntegralListView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * 获取商品信息
     */
    public void getProducts(String shopId, String cityId) {
        // shopId and cityId are forwarded unchanged. The list updates only when the code is 200,
        // the data is non-null and the view reference is set, so a 200 reply with no data leaves
        // the list as it was.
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
                if (bean == null) return;
                if (200 == bean.getCode() && bean.getData() != null && mView != null){
                    mView.updateData(bean);
                }
            }
        });
    }
}
