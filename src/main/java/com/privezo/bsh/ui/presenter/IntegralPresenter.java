/*
 * Fetches three kinds of home-screen data (banner, menu grid and advertisement) through one
 * IndexModule and hands each result to the IIntegralView. Each request passes the module a
 * DisposableObserver whose onNext decides what reaches the view, while onError and onComplete only
 * log or do nothing. Banner and menu results reach the view only when the response is non-null,
 * carries code 200 and the view reference is still set. The advertisement reply arrives as a raw
 * JSON string and is parsed here before delivery.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeAdvertiseRespBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IIntegralView;

import io.reactivex.observers.DisposableObserver;

/**
 * @description 首页 presenter 类
 */
public class IntegralPresenter extends BasePresenter<IIntegralView> {

    /**
     * Built once in the constructor from the activity passed in, and shared by all three requests.
     */
    private IndexModule indexModule;

    public IntegralPresenter(Activity mContext, IIntegralView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * @description 获取首页 banner
     * @param storeId
     */
    public void getBanner(int storeId){
        // A failed request or a non-200 banner response leaves the view untouched; the view gets
        // no error callback and nothing retries.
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
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    // The view reference can be cleared while the request is in flight, so it is
                    // checked just before use.
                    if(mView != null){
                        mView.initBanner(bean);
                    }
                }
            }
        });
    }

    /**
     * 获取首页金刚区数据
     *
     * @param storeId
     * @param cityId
     */
    public void getIndexMenu(String storeId, String cityId) {
        // Unlike getBanner, errors and completion are ignored here without logging.
        indexModule.reqIndexMunu(storeId, cityId, new DisposableObserver<HomeMenuBean>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(HomeMenuBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    if (mView != null) {
                        mView.initMenu(bean);
                    }
                }
            }
        });
    }

    /**
     * @description 首页广告
     */
    public void getIndexAdvertise(){

        indexModule.getIndexAdvertise(new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                // The module delivers the body as text, and Gson maps it straight onto
                // HomeAdvertiseRespBean. No code check happens, so the view receives the parsed
                // object whatever its status.
                HomeAdvertiseRespBean homeAdvertiseRespBean = new Gson().fromJson(s, HomeAdvertiseRespBean.class);

                mView.getAdvertiseFinish(homeAdvertiseRespBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
