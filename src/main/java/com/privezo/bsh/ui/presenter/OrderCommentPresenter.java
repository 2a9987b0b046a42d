/*
 * Fetches pages of orders with status "COMPLETED" through UserModule.reqOrders and passes each
 * response with code 200 to the IOrderCommentView. toRefresh and toLoadMore send the same request,
 * built from the constants for status, expiry flag and page size. Each call invokes onLoading
 * first, and whichever terminal callback fires calls onLoadinged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IOrderCommentView;

import io.reactivex.observers.DisposableObserver;

public class OrderCommentPresenter extends BasePresenter<IOrderCommentView> {
    private UserModule userModule;

    /**
     * Status filter sent unchanged with every list request.
     */
    private static final String STATUE = "COMPLETED";
    private static final String EXPIRED = "false";
    /**
     * Each request asks for at most 50 orders; the caller picks the page.
     */
    private static final int PAGE_SIZE = 50;

    public OrderCommentPresenter(Activity mContext, IOrderCommentView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    public void toRefresh(int pageNumber) {
        onLoading();
        userModule.reqOrders(pageNumber, PAGE_SIZE, STATUE, EXPIRED,
                new DisposableObserver<OrderBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // RxJava delivers onError or onComplete, not both, so onLoadinged runs
                        // once per request; a failure is only logged, never shown.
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
                        // Logging runs before this check, so a null payload is still logged (Gson
                        // renders it as "null") before being dropped.
                        if (bean == null) {
                            return;
                        }
                        // Any other code is ignored without telling the view.
                        if (200 == bean.getCode()) {
                            mView.updateData(bean);
                        }
                    }
                });
    }

    /**
     * Same request and handling as toRefresh; nothing passed to updateData tells the view which
     * method produced it.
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
