/*
 * Requests pages of orders with status "PENDING_PAYMENT" through UserModule.reqOrders and hands
 * responses with code 200 to IOrderNoPayView.updateData. toRefresh and toLoadMore build identical
 * requests from the shared constants, differing only in the page number the caller passes. Both
 * call onLoading before the request and onLoadinged when it completes or fails.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IOrderNoPayView;

import io.reactivex.observers.DisposableObserver;

public class OrderNoPayPresenter extends BasePresenter<IOrderNoPayView> {
    private UserModule userModule;

    /**
     * Status filter sent unchanged with every request.
     */
    private static final String STATUE = "PENDING_PAYMENT";
    private static final String EXPIRED = "false";
    /**
     * Each page asks for up to 50 orders.
     */
    private static final int PAGE_SIZE = 50;

    public OrderNoPayPresenter(Activity mContext, IOrderNoPayView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    public void toRefresh(int pageNumber) {
        onLoading();
        userModule.reqOrders(pageNumber, PAGE_SIZE, STATUE, EXPIRED,
                new DisposableObserver<OrderBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Only one of onError and onComplete runs per request, so onLoadinged is
                        // called once; the error is logged and the view is not told.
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
                        // The response is logged first; Gson serializes null as "null", so a null
                        // emission still appears in the log before being discarded.
                        if (bean == null) {
                            return;
                        }
                        // Responses with any other code are dropped without notice.
                        if (200 == bean.getCode()) {
                            mView.updateData(bean);
                        }
                    }
                });
    }

    /**
     * Identical to toRefresh; the presenter sends nothing that lets the view tell a new first page
     * from an added one.
     */
    public void toLoadMore(int pageNumber) {
        onLoading();
        userModule.reqOrders(pageNumber, PAGE_SIZE, STATUE, EXPIRED,
                new DisposableObserver<OrderBean>() {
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
                        }
                        if (200 == bean.getCode()) {
                            mView.updateData(bean);
                        }
                    }
                });
    }

}
