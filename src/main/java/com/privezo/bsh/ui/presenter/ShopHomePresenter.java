/*
 * Drives a store's home page. It loads store information, checks and toggles whether the user has
 * collected the store, and checks whether the store is the user's default shop. Calls go through
 * IndexModule or UserModule. Some observers receive parsed beans, while others receive raw JSON
 * strings that are parsed here with Gson. None of these requests shows a loading state, and errors
 * are only logged or not handled at all.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.entity.reqbean.ReqCollectStore;
import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.CheckUserShopIsDefaultResBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IShopHomeView;
import com.privezo.bsh.utils.UserSpUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * 商家信息
 */
public class ShopHomePresenter extends BasePresenter<IShopHomeView>{

    /**
     * Handles the store-info, collect and cancel-collect requests.
     */
    private IndexModule indexModule;
    /**
     * Handles the collection check and the default-shop check.
     */
    private UserModule userModule;

    public ShopHomePresenter(Activity mContext, IShopHomeView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
        userModule = new UserModule(mContext);
    }

    /**
     * The bean goes to getStoreInfoFinish with no null or code check, so the view must deal with
     * failure responses itself.
     */
    public void getStoreInfo(String storeId){
        indexModule.getStoreInfo(storeId, new DisposableObserver<StoreInfoBean>() {
            @Override
            public void onNext(StoreInfoBean bean) {
                Logger.json(new Gson().toJson(bean));
                mView.getStoreInfoFinish(bean);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End!");
            }
        });
    }

    public void checkShopCollections(String storeId) {
        // The reply is a JSON string, parsed into CheckGoodsIsCollectionRespBean and passed to the
        // view without checking its code.
        userModule.checkShopIsCollection(storeId, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                CheckGoodsIsCollectionRespBean checkGoodsIsCollectionRespBean = new Gson().fromJson(s, CheckGoodsIsCollectionRespBean.class);
                mView.checkCollectionFinish(checkGoodsIsCollectionRespBean);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is end!");
            }
        });
    }

    /**
     * The store id is placed in the request's productId field. The reply goes to
     * collectionStoreFinish whatever its code.
     */
    public void collectionStore(String storeId) {
        ReqCollectStore collectStore = new ReqCollectStore();
        collectStore.setProductId(storeId);
        indexModule.toCollectStore(collectStore, new DisposableObserver<ResSuccessBean>() {
            @Override
            public void onNext(ResSuccessBean resSuccessBean) {
                Logger.json(new Gson().toJson(resSuccessBean));
                mView.collectionStoreFinish(resSuccessBean);
            }

            // Both onError and onComplete are empty, so a failed request produces no log entry and
            // no view callback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Takes an int id, unlike the string store id the other methods use. The raw JSON reply is
     * parsed to ResSuccessBean and given to removeFinish.
     */
    public void cancelCollectionStroe(int id) {
        indexModule.cancelCollectStore(id, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                ResSuccessBean resSuccessBean = new Gson().fromJson(s, ResSuccessBean.class);
                mView.removeFinish(resSuccessBean);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End!");
            }
        });
    }

    /**
     * Needs the logged-in user's id, which comes from the user-info JSON saved through
     * UserSpUtils. The request is sent only when that JSON parses into data that contains a user.
     * With no stored user, nothing is sent and an error is logged.
     */
    public void checkUserShopIsDefault(String storeId) {
        String info = UserSpUtils.getUserInfo(App.getContext());
        // Gson returns null for a null or empty string, and the check below treats that the same
        // as missing user info.
        UserInfo userInfo = new Gson().fromJson(info, UserInfo.class);
        if (userInfo != null && userInfo.getData()!= null&&userInfo.getData().getUser()!=null){
            UserInfo.DataBean.UserBean userBean = userInfo.getData().getUser();
            int id = userBean.getId();
            userModule.checkUserShopIsDefault(storeId,id, new DisposableObserver<String>() {
                @Override
                public void onNext(String s) {
                    Logger.json(s);
                    CheckUserShopIsDefaultResBean checkUserShopIsDefault = new Gson().fromJson(s, CheckUserShopIsDefaultResBean.class);
                    // Only a parsed reply with code 200 reaches the view. A null result or any
                    // other code is logged instead, so the view keeps its current state.
                    if (checkUserShopIsDefault!=null&& 200==checkUserShopIsDefault.getCode()){
                        mView.checkUserShopIsDefaultFinish(checkUserShopIsDefault);
                    }else {
                        Logger.e("检测店铺是否是美店");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.d("e:"+e);
                }

                @Override
                public void onComplete() {
                    Logger.d("Request is end!");
                }
            });
        }else {
            Logger.e("用户信息异常");
        }
    }
}
