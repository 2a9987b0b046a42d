/*
 * Presents one after-sales (refund) record. It loads the record's details, cancels it, and submits
 * return logistics, each through UserModule with an RxJava observer. Every call runs onLoading
 * before sending and onLoadinged from onError or onComplete, so the loading state is cleared
 * however the stream ends. Results reach the view only for response code 200. The two write
 * operations also toast the server message on code 500, and any other code changes nothing on
 * screen.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqRefundCancleBean;
import com.privezo.bsh.entity.resbean.RefundDetailBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IRefundDetailView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class RefundDetailPresenter extends BasePresenter<IRefundDetailView>{

    /**
     * Built in the constructor from the same Activity the base presenter receives, and shared by
     * all three requests.
     */
    private UserModule userModule;

    public RefundDetailPresenter(Activity mContext, IRefundDetailView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * Fetches the details for one after-sales id. On code 200 the whole bean goes to updateData; a
     * null bean or any other code leaves the view as it was, apart from clearing the loading
     * state.
     */
    public void getRefundDetail(String aftersalesId) {
        onLoading();
        userModule.getRefundDetail(aftersalesId, new DisposableObserver<RefundDetailBean>() {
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
            public void onNext(RefundDetailBean bean) {
                // The response is logged before the null check, so even a null bean is written to
                // the log.
                Logger.json(new Gson().toJson(bean));
                if (bean == null)
                    return;
                if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }
            }
        });
    }

    /**
     * Cancels the refund described by the request bean. Code 200 calls operateCommplet; code 500
     * shows bean.getMsg() as a toast. For example, a reply with code 500 produces a toast and no
     * view callback.
     */
    public void toCancleRefund(ReqRefundCancleBean refundCancleBean) {
        onLoading();
        userModule.toCancleRefund(refundCancleBean, new DisposableObserver<ResSuccessBean>() {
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
                if (bean == null)
                    return;
                if (200 == bean.getCode()) {
                    mView.operateCommplet();
                }

                // This check is separate from the 200 branch, but one code cannot match both, so
                // at most one of the callback and the toast happens.
                if (500 == bean.getCode())
                    ToastUtils.showToast(bean.getMsg());
            }
        });
    }

    /**
     * Sends the carrier id and tracking number for the given after-sales id, and handles the reply
     * the same way toCancleRefund does.
     */
    public void logisitCommit(String aftersalesId, String deliveryCorpId, String trackingNo) {
        onLoading();
        userModule.logisitCommit(aftersalesId, deliveryCorpId, trackingNo, new DisposableObserver<ResSuccessBean>() {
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
                if (bean == null)
                    return;
                if (200 == bean.getCode()) {
                    mView.operateCommplet();
                }

                if (500 == bean.getCode())
                    ToastUtils.showToast(bean.getMsg());
            }
        });
    }
}
