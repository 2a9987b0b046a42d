/*
 * Pages through all of the user's orders with UserModule.reqOrders, using a fixed page size and
 * constant filter strings. toRefresh and toLoadMore send the same request and both pass 200
 * responses to updateData; only the pageNumber given by the caller differs. Each request is
 * bracketed by onLoading and onLoadinged, which are called in both onError and onComplete.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IOrderAllView;

import io.reactivex.observers.DisposableObserver;

public class OrderAllPresenter extends BasePresenter<IOrderAllView> {

    /**
     * Both methods request 50 orders per page.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Both filter arguments are empty strings sent as-is with every request, and no method here
     * changes them.
     */
    private static final String STATUE = "";
    private static final String EXPIRED = "";

    private UserModule userModule;

    public OrderAllPresenter(Activity mContext, IOrderAllView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * @description 刷新数据
     *
     * @param pageNumber
     */
    public void toRefresh(int pageNumber){
        onLoading();
        userModule.reqOrders(pageNumber, PAGE_SIZE, STATUE, EXPIRED, new DisposableObserver<OrderBean>() {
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
            public void onNext(OrderBean bean) {
                Logger.json(new Gson().toJson(bean));
                // The bean is logged twice, once as JSON and once directly, before the null check
                // runs.
                Logger.d(bean);
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }
            }
        });
    }

    /**
     * @description 加载更多
     *
     * @param pageNumber
     */
    public void toLoadMore(int pageNumber){
        onLoading();
        // Identical request to toRefresh; only the caller's pageNumber differs.
        userModule.reqOrders(pageNumber, PAGE_SIZE, STATUE, EXPIRED, new DisposableObserver<OrderBean>() {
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
            public void onNext(OrderBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    // The view receives the same updateData callback as for a refresh, so it must
                    // know which call it made.
                    mView.updateData(bean);
                }
            }
        });
    }
}
