/*
 * Presenter for a store screen that sends requests through an IndexModule built from the activity
 * and hands the results back to IShopView. Each request passes an anonymous DisposableObserver.
 * Most requests call onLoading before the request and onLoadinged in both onError and onComplete;
 * an Rx stream ends with only one of those, so the pair runs once per request. Responses are
 * logged as JSON first, and only those with code 200 reach the view or a toast. Errors are only
 * logged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqCollectStore;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IShopView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class ShopPresenter extends BasePresenter<IShopView> {

    /**
     * Created once in the constructor from the same activity, and used by every request method
     * here.
     */
    private IndexModule indexModule;

    public ShopPresenter(Activity mContext, IShopView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * Loads store details. updateInfo runs only when the response is non-null, has code 200 and
     * carries data, so any other answer leaves the screen unchanged.
     */
    public void getStoreInfo(String storeId) {
        onLoading();
        indexModule.getStoreInfo(storeId, new DisposableObserver<StoreInfoBean>() {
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
            public void onNext(StoreInfoBean storeInfoBean) {
                Logger.json(new Gson().toJson(storeInfoBean));
                if (storeInfoBean == null) {
                    return;
                }
                if (200 == storeInfoBean.getCode() && storeInfoBean.getData() != null) {
                    mView.updateInfo(storeInfoBean);
                }
            }
        });
    }

    /**
     * Sends the same request as getStoreInfo, but a valid answer goes to getBindingStoreInfoFinish
     * instead of updateInfo, so the view can tell the two uses apart.
     */
    public void getBindingStoreInfo(String storeId){
        onLoading();
        indexModule.getStoreInfo(storeId, new DisposableObserver<StoreInfoBean>() {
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
            public void onNext(StoreInfoBean storeInfoBean) {
                Logger.json(new Gson().toJson(storeInfoBean));
                if (storeInfoBean == null) {
                    return;
                }
                if (200 == storeInfoBean.getCode() && storeInfoBean.getData() != null) {
                    mView.getBindingStoreInfoFinish(storeInfoBean);
                }
            }
        });
    }

    public void toCollect(String storeId){
        ReqCollectStore reqBean=new ReqCollectStore();
        // The store id goes into the request's product-id field, which is the only value set on
        // it.
        reqBean.setProductId(storeId);
        onLoading();
        indexModule.toCollectStore(reqBean, new DisposableObserver<ResSuccessBean>() {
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
                // Only code 200 gives feedback to the user; any other code ends quietly apart from
                // the log.
                if (200 == bean.getCode()) {
                    ToastUtils.showToast("收藏成功");
                }
            }
        });
    }


    /**
     * Unlike the other calls, this one skips both the loading calls and the code check. Every
     * response that arrives is passed to getShopIdFinish, so the view must check its code itself.
     * Errors are logged at debug level only.
     */
    public void getShopId(String id) {
        indexModule.getShopId(id, new DisposableObserver<ResSuccessBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.d(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(ResSuccessBean bean) {

                Logger.json(new Gson().toJson(bean));
                mView.getShopIdFinish(bean);
            }
        });
    }

}
