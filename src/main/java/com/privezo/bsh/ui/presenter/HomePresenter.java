/*
 * Loads the home screen's banner configuration and its section menu through IndexModule, passing
 * each 200 reply to IHomeView. Neither request calls the loading hooks. A failure, a non-200 code
 * or a missing view leaves the screen as it was.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IHomeView;

import io.reactivex.observers.DisposableObserver;

public class HomePresenter extends BasePresenter<IHomeView> {

    /**
     * Protected, so subclasses can send their own IndexModule requests with it.
     */
    protected IndexModule indexModule;

    public HomePresenter(Activity mContext, IHomeView mView) {
        super(mContext, mView);

        indexModule = new IndexModule(mContext);
    }

    /**
     * 获取首页动态配置信息
     */
    public void getBanner() {

        // Errors are only logged, and the banner stays as it was.
        indexModule.reqBanner(new DisposableObserver<BannerBean>() {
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
                if (bean == null) return;
                if (200 == bean.getCode() && mView != null) {
                    mView.initBanner(bean);
                }
            }
        });
    }

    /**
     * 获取首页栏目配置信息
     * @param storeId 门店ID
     * @param cityId 城市ID
     */
    public void getIndexMenu(String storeId, String cityId) {
        // storeId and cityId go to the module unchanged. The menu reaches initMenu only with code
        // 200 and a non-null view, while errors and completion are ignored without even a log
        // line.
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
                if (bean == null) return;
                if (200 == bean.getCode() && mView != null) {
                    mView.initMenu(bean);
                }
            }
        });
    }
}
