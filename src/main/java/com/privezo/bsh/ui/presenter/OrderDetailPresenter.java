/*
 * Backs an order detail screen: it loads one order by its sn, requests payment info, cancels an
 * order and marks one received, and sends each result to IOrderDetailView. Order calls go through
 * UserModule and the payment call through IndexModule; the constructor builds both from the same
 * Activity. Every method follows one pattern: onLoading before the request, then onLoadinged from
 * whichever terminal callback fires. In between, onNext logs the response as JSON and calls a view
 * method only when the response code matches. Errors are logged and never reported to the view.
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
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IOrderDetailView;

import io.reactivex.observers.DisposableObserver;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {
    /**
     * Serves getOrderDetail, toCancleOrder and toReceive; created once per presenter.
     */
    private UserModule userModule;
    /**
     * Serves only getPayInfo.
     */
    private IndexModule indexModule;

    public OrderDetailPresenter(Activity mContext, IOrderDetailView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
        indexModule = new IndexModule(mContext);
    }

    /**
     * sn is passed unchanged to UserModule.getOrderDetail; the view gets updateData only for a
     * non-null response with code 200.
     */
    public void getOrderDetail(String sn) {
        onLoading();
        userModule.getOrderDetail(sn,
                new DisposableObserver<OrderDetailBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // RxJava calls onError or onComplete for a subscription, not both, so
                        // onLoadinged pairs once with the onLoading above; the error message is
                        // only logged.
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
                        // The JSON log runs first, so a null response is logged as "null" before
                        // it is dropped.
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
     * One response can lead to different view actions by code: 200 hands the pay info to toPay,
     * 88080 sends the view to its order list, and any other code does nothing. Both checks run,
     * but a code can match only one of them.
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

                        if (88080 == bean.getCode()) {
                            mView.toOrderList();
                        }
                    }
                });
    }

    /**
     * On code 200 the view is told through orderCanceld; any other code, or a failure, leaves the
     * view without notice.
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
     * Same flow as toCancleOrder, using UserModule.toReceive and ending in orderReceived on code
     * 200.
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
