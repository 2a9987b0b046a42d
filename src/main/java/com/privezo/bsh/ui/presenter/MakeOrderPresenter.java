/*
 * Handles order confirmation in two stages, each with a single-item form and a cart form.
 * toMakePerOrder asks the server for a checkout preview and passes it to updateData. toCreatOrder
 * then creates the order for a given receiverId and hands the result to toPayView along with the
 * caller's isNeedPay flag. Each pair of overloads differs only in which IndexModule request it
 * makes: single-item forms send skuId and quantity, cart forms send neither. Every request is
 * bracketed by onLoading and onLoadinged, and a 500 checkout reply shows the server message and
 * closes the screen.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IMakeOrderView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * @description 确认订单 presenter 类
 */
public class MakeOrderPresenter extends BasePresenter<IMakeOrderView> {

    /**
     * Created once from the constructor's activity and shared by all four requests.
     */
    private IndexModule indexModule;

    public MakeOrderPresenter(Activity mContext, IMakeOrderView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * @description 生成单品订单
     *
     * @param skuid
     * @param quantity
     */
    public void toMakePerOrder(int skuid, int quantity){
        // onLoadinged is called in both onError and onComplete. An RxJava observer receives
        // exactly one of those terminal events, so each onLoading here is matched by exactly one
        // onLoadinged.
        onLoading();
        indexModule.reqCheckOut(skuid, quantity, new DisposableObserver<PerOrderBean>() {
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
            public void onNext(PerOrderBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }else if(500 == bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                    mView.closeActivity();
                }
            }
        });
    }

    /**
     * @description 生成购物车订单
     */
    public void toMakePerOrder(){
        onLoading();
        // Cart checkout sends no item arguments; the response handling, including the 500 close
        // path, matches the single-item overload.
        indexModule.reqCheckOut(new DisposableObserver<PerOrderBean>() {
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
            public void onNext(PerOrderBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }else if(500 == bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                    mView.closeActivity();
                }
            }
        });
    }

    /**
     * @description 创建单品订单
     *
     * @param skuId
     * @param quantity
     * @param receiverId
     * @param isNeedPay 标志创建订单后，是否需要跳转到付款页面
     */
    public void toCreatOrder(int skuId, int quantity, int receiverId,boolean isNeedPay){
        onLoading();
        // isNeedPay is not sent to the server; the observer captures it and forwards it to
        // toPayView once the order is created.
        indexModule.reqCreatOrder(skuId, quantity, receiverId, new DisposableObserver<CreatOrderBean>() {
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
            public void onNext(CreatOrderBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    // A non-200 creation reply is dropped with no toast, unlike the 500 path in
                    // checkout, so the view gets no signal that creation did not succeed.
                    mView.toPayView(bean,isNeedPay);
                }
            }
        });
    }

    /**
     * @description 创建购物车订单
     *
     * @param receiverId
     * @param isNeedPay 标志创建订单后，是否需要跳转到付款页面
     */
    public void toCreatOrder(int receiverId,boolean isNeedPay){
        onLoading();
        // Cart order creation sends only receiverId; the response is handled exactly as in the
        // single-item overload.
        indexModule.reqCreatOrder(receiverId,new DisposableObserver<CreatOrderBean>() {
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
            public void onNext(CreatOrderBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    mView.toPayView(bean,isNeedPay);
                }
            }
        });
    }
}
