/*
 * Fetches one page of home-screen products through IndexModule and hands a 200 reply to
 * IHomeListView.updateProducts. The page size is fixed and only the page number changes from call
 * to call. Loading hooks wrap each request.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IHomeListView;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class HomeListPresenter extends BasePresenter<IHomeListView> {

    private IndexModule indexModule;
    /**
     * Sent as the string "50" with every page. If pages count from 1, page 3 holds items 101 to
     * 150.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Replaced by a new map on every getProducts call, so a later request never carries an earlier
     * page's values.
     */
    private Map<String, String> request;

    public HomeListPresenter(Activity mContext, IHomeListView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * 获取首页商品信息
     */
    public void getProducts(int pageNumber) {
        onLoading();
        request = new HashMap<>();
        request.put("pageNumber", pageNumber + "");
        request.put("pageSize", PAGE_SIZE + "");
        indexModule.reqIndexProducts(request, new DisposableObserver<GoodsBean>() {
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
            public void onNext(GoodsBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null)
                    return;
                // Both code 200 and a non-null view are needed. Any other code is dropped without
                // a message.
                if (200 == bean.getCode() && bean != null && mView != null) {
                    mView.updateProducts(bean);
                }
            }
        });
    }
}
