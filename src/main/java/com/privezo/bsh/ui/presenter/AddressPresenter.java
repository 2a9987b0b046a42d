/*
 * Drives the address list screen: it loads the list, deletes one or several addresses, and marks
 * one as default through UserModule. Every request except delAddress brackets itself with
 * onLoading and onLoadinged and passes only replies with code 200 on to the view. Setting a
 * default does not change the view directly; it reloads the whole list, so the view learns of it
 * through updateView.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.AddressItemBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAddressView;

import io.reactivex.observers.DisposableObserver;

public class AddressPresenter extends BasePresenter<IAddressView> {
    /**
     * Built once in the constructor and shared by every request.
     */
    private UserModule userModule;

    public AddressPresenter(Activity mContext, IAddressView mView) {
        super(mContext, mView);
        this.userModule = new UserModule(mContext);
    }

    /**
     * Fetches all addresses and hands the whole AddressBean to the view; a null reply, a non-200
     * code or an error leaves the view unchanged.
     */
    public void getAddressList() {
        onLoading();
        userModule.reqAddressList(new DisposableObserver<AddressBean>() {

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
            public void onNext(AddressBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                }

                if (200 == bean.getCode()) {
                    mView.updateView(bean);
                }
            }
        });
    }


    /**
     * Deletes one address by int id and reports only through deleteComplete; this method does not
     * reload the list.
     */
    public void toDeleteAddress(int id) {
        onLoading();
        userModule.reqAddressDelete(id, new DisposableObserver<AddressItemBean>() {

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
            public void onNext(AddressItemBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                }

                if (200 == bean.getCode()) {
                    mView.deleteComplete();
                }
            }
        });
    }

    /**
     * Deletes several addresses in one request whose reply arrives as raw JSON text and is parsed
     * here into ResSuccessBean. Unlike the other requests it shows no loading and passes the
     * parsed bean to the view whatever its code.
     */
    public void delAddress(Long[] ids) {
        userModule.delAddress(ids, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                ResSuccessBean resSuccessBean = new Gson().fromJson(s, ResSuccessBean.class);
                mView.delAddressFinish(resSuccessBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and delAddressFinish is not called.
                Logger.e(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is end!");
            }
        });
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(long id) {
        // Takes a long id, unlike the int id in the edit presenter's setDefaultAddress.
        onLoading();
        userModule.setDefaultAddress(id, new DisposableObserver<ResSuccessBean>() {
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
                    // A 200 reloads the list, which calls onLoading again from inside this onNext
                    // before this request's onComplete runs.
                    getAddressList();
                }
            }
        });
    }
}
