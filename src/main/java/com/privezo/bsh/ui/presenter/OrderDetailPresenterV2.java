/*
 * Loads an order by sn, fetches payment info, cancels orders and confirms receipt for an
 * IOrderDetailViewV2. It is built on the base2 BasePresenter rather than the ui.base one.
 * UserModule handles the order calls and IndexModule the payment call, both created in the
 * constructor from the given Activity. Each method calls onLoading before its request and
 * onLoadinged from the terminal callback. onNext logs the response as JSON and forwards it to the
 * view only on a matching code. Failures are logged and not passed to the view.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IOrderDetailViewV2;

import io.reactivex.observers.DisposableObserver;

public class OrderDetailPresenterV2 extends BasePresenter<IOrderDetailViewV2> {
    /**
     * Used by getOrderDetail, toCancleOrder and toReceive; one instance per presenter.
     */
    private UserModule userModule;
    /**
     * Used only by getPayInfo for payment requests.
     */
    private IndexModule indexModule;

    public OrderDetailPresenterV2(Activity mContext, IOrderDetailViewV2 mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
        indexModule = new IndexModule(mContext);
    }

    /**
     * The view's updateData is called only when a non-null response carries code 200; other codes
     * are ignored silently.
     */
    public void getOrderDetail(String sn) {
        onLoading();
        userModule.getOrderDetail(sn,
                new DisposableObserver<OrderDetailBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Under RxJava's contract onError and onComplete are mutually exclusive,
                        // so each request reaches onLoadinged once; the throwable's message is the
                        // only trace of a failure.
                        onLoadinged();
                        Logger.e(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        onLoadinged();
                        Logger.d("Request is End");
                    }

                    @Override
                    public void onNext(OrderDetailBean bean) {
                        Logger.json(new Gson().toJson(bean));
                        // Logging comes before the null check, so Gson writes "null" for an empty
                        // emission, which then returns without touching the view.
                        if (bean == null) {
                            return;
                        }
                        if (200 == bean.getCode()) {
                            if (null != bean) {
                                mView.updateData(bean);
                            }
                        }
                    }
                });
    }

    /**
     * Response code decides the view action: 200 calls toPay with the bean, 88080 calls
     * toOrderList, and any other value does nothing.
     */
    public void getPayInfo(ReqPayBean payBean) {
        onLoading();
        indexModule.reqPayInfo(payBean,
                new DisposableObserver<PayInfoBean>() {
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
                    public void onNext(PayInfoBean bean) {
                        Logger.json(new Gson().toJson(bean));
                        if (bean == null) {
                            return;
                        }
                        if (200 == bean.getCode()) {
                            mView.toPay(bean);
                        }

                        // Checked separately from the 200 case; since a code has one value, at
                        // most one view action runs per response.
                        if (88080 == bean.getCode()) {
                            mView.toOrderList();
                        }
                    }
                });
    }

    /**
     * The order id goes to UserModule.toCancleOrder; orderCanceld fires only for code 200.
     */
    public void toCancleOrder(long orderId) {
        onLoading();
        userModule.toCancleOrder(orderId,
                new DisposableObserver<ResSuccessBean>() {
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
                        if (200 == bean.getCode()) {
                            if (null != bean) {
                                mView.orderCanceld();
                            }
                        }
                    }
                });
    }

    /**
     * Parallel to toCancleOrder, but calls UserModule.toReceive and reports through orderReceived.
     */
    public void toReceive(long orderId) {
        onLoading();
        userModule.toReceive(orderId,
                new DisposableObserver<ResSuccessBean>() {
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
                        if (200 == bean.getCode()) {
                            if (null != bean) {
                                mView.orderReceived();
                            }
                        }
                    }
                });
    }
}
