/*
 * Loads the user's saved shops page by page and removes saved shops through UserModule for
 * ICollectShopView. A page numbered 1 goes to flushData so the list starts over, and later pages
 * go to updateData. Removal decodes the raw JSON reply into a ResSuccessBean and always passes it
 * to removeFinish, whatever its code; it runs without onLoading, and errors and completion are
 * ignored.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CollectShopBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICollectShopView;

import io.reactivex.observers.DisposableObserver;

public class CollectShopPresenter extends BasePresenter<ICollectShopView> {
    private UserModule userModule;

    public CollectShopPresenter(Activity mContext, ICollectShopView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * onNext needs pageNumber to pick between flushData and updateData, which is why it is final;
     * nothing reaches the view unless the code is 200 and mView is non-null.
     */
    public void getCollectShops(final int pageNumber) {
        onLoading();
        userModule.getCollectShops(pageNumber, new DisposableObserver<CollectShopBean>() {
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
            public void onNext(CollectShopBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                }
                if (200 == bean.getCode() && mView!=null) {
                    if(pageNumber==1){
                        mView.flushData(bean);
                    }
                    else {
                        mView.updateData(bean);
                    }
                }
            }
        });
    }

    /**
     * Sends all given store ids in one removal request; removeFinish is the only way the view
     * hears the result.
     */
    public void removeCollectionStroe(Long[] ids){
        userModule.removeCollectionStore(ids, new DisposableObserver<String>() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(String s) {
                Logger.json(s);
                // Decoding is done here because this module call returns the raw response string
                // instead of a typed bean.
                ResSuccessBean resSuccessBean=new Gson().fromJson(s, ResSuccessBean.class);
                mView.removeFinish(resSuccessBean);
            }
        });
    }
}
