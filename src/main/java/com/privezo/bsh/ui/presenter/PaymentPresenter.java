/*
 * Fetches payment info and order messages through IndexModule for an IPaymentView. getPayInfo
 * picks the view action by response code: 200 passes the bean to toPay and 88080 calls
 * toOrderList. getOrderMessage takes an array of order sns and calls updateView only when the
 * response has data and code 200. Both call onLoading before the request and onLoadinged from the
 * terminal callback.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.OrderMessageBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IPaymentView;

import io.reactivex.observers.DisposableObserver;

public class PaymentPresenter extends BasePresenter<IPaymentView> {
    private IndexModule indexModule;


    public PaymentPresenter(Activity mContext, IPaymentView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * The two code checks are independent ifs; a code matches at most one, and any other code
     * leaves the view untouched.
     */
    public void getPayInfo(ReqPayBean payBean) {
        onLoading();
        indexModule.reqPayInfo(payBean,
                new DisposableObserver<PayInfoBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // RxJava delivers either onError or onComplete, so onLoadinged runs once;
                        // a failure is only logged.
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
                        // Logged before this check, so a null bean appears as "null" in the log
                        // and is then dropped.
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
     * The array is handed to IndexModule as given, with no check here for null or empty input.
     */
    public void getOrderMessage(String[] orderSn) {
        onLoading();
        indexModule.getOrderMessage(orderSn,
                new DisposableObserver<OrderMessageBean>() {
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
                    public void onNext(OrderMessageBean bean) {
                        Logger.json(new Gson().toJson(bean));
                        if (bean == null) {
                            return;
                        }

                        // Data is checked before the code, so a 200 response with null data is
                        // dropped too.
                        if (bean.getData() != null) {
                            if (200 == bean.getCode()) {
                                mView.updateView(bean);
                            }
                        }
                    }
                });
    }
}
