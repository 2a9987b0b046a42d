/*
 * Saves a new or changed delivery address through UserModule and, when the result should be the
 * default, chains a second request to mark it so. getAddressAdd and getAddressEdit each send their
 * request and copy the returned receiver fields into a fresh AddressBean.DataBean. They then
 * either pass that bean straight to the view or hand it to setDefaultAddress. The two paths differ
 * only in where the default choice comes from: the add path reads it from the caller's request,
 * the edit path from the server's reply.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.AddressItemBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAddressEditView;

import io.reactivex.observers.DisposableObserver;

/**
 * Both add and edit end in mView.editComplete. This happens either directly or once
 * setDefaultAddress has answered 200 or failed.
 */
public class AddressEditPresenter extends BasePresenter<IAddressEditView> {
    /**
     * Created once in the constructor and shared by all three requests.
     */
    private UserModule userModule;

    public AddressEditPresenter(Activity mContext, IAddressEditView mView) {
        super(mContext, mView);
        this.userModule = new UserModule(mContext);
    }

    /**
     * Sends the edited address; the reply's data, not the request, decides whether the default
     * request follows.
     */
    public void getAddressEdit(ReqAddress address) {
        onLoading();
        userModule.reqAddressEdit(address, new DisposableObserver<AddressItemBean>() {

            // A failed request clears loading and logs only, so on this path the view gets no
            // editComplete.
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
                // A null reply ends the handler quietly, and any code other than 200 is ignored
                // the same way.
                if (bean == null) {
                    return;
                }

                if (200 == bean.getCode()) {
                    if (bean.getData().isDefaultX()) {// 当修改的是默认地址的时候直接执行设为默认
                        // Copies only receiver id, consignee, area name, address and phone; the
                        // default flag is not copied here and is set only once setDefaultAddress
                        // gets a 200.
                        AddressBean.DataBean dataBean = new AddressBean.DataBean();
                        dataBean.setReceiverId(bean.getData().getReceiverId());
                        dataBean.setConsignee(bean.getData().getConsignee());
                        dataBean.setAreaName(bean.getData().getAreaName());
                        dataBean.setAddress(bean.getData().getAddress());
                        dataBean.setPhone(bean.getData().getPhone());
                        // Because onNext runs before this observer's onComplete, setDefaultAddress
                        // calls onLoading before this request calls onLoadinged.
                        setDefaultAddress(bean.getData().getReceiverId(), dataBean);
                    } else {
                        AddressBean.DataBean dataBean = new AddressBean.DataBean();
                        dataBean.setReceiverId(bean.getData().getReceiverId());
                        dataBean.setConsignee(bean.getData().getConsignee());
                        dataBean.setAreaName(bean.getData().getAreaName());
                        dataBean.setAddress(bean.getData().getAddress());
                        dataBean.setPhone(bean.getData().getPhone());
                        mView.editComplete(dataBean);
                    }
                }
            }
        });
    }

    /**
     * Sends a new address; the default choice comes from the caller's ReqAddress, while the saved
     * fields and id come from the reply.
     */
    public void getAddressAdd(ReqAddress address) {
        onLoading();
        userModule.reqAddressAdd(address, new DisposableObserver<AddressItemBean>() {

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
                    // address is the method parameter captured by this anonymous observer, so it
                    // has to stay effectively final.
                    if (address.isDefault()) {// 如果设为默认地址，直接执行设为默认地址
                        AddressBean.DataBean dataBean = new AddressBean.DataBean();
                        dataBean.setReceiverId(bean.getData().getReceiverId());
                        dataBean.setConsignee(bean.getData().getConsignee());
                        dataBean.setAreaName(bean.getData().getAreaName());
                        dataBean.setAddress(bean.getData().getAddress());
                        dataBean.setPhone(bean.getData().getPhone());
                        // The id passed on is the receiver id taken from the reply, not anything
                        // from the request.
                        setDefaultAddress(bean.getData().getReceiverId(), dataBean);
                    } else {
                        AddressBean.DataBean dataBean = new AddressBean.DataBean();
                        dataBean.setReceiverId(bean.getData().getReceiverId());
                        dataBean.setConsignee(bean.getData().getConsignee());
                        dataBean.setAreaName(bean.getData().getAreaName());
                        dataBean.setAddress(bean.getData().getAddress());
                        dataBean.setPhone(bean.getData().getPhone());
                        mView.editComplete(dataBean);
                    }
                }
            }
        });
    }


    /**
     * 设置默认地址
     */
    public void setDefaultAddress(int id, AddressBean.DataBean dataBean) {
        // The address is saved already: a failed request still hands it to the view, not as the
        // default. A reply with a code other than 200 gives the add or edit path no editComplete.
        onLoading();
        userModule.setDefaultAddress(id, new DisposableObserver<ResSuccessBean>() {
            @Override
            public void onError(Throwable throwable) {
                onLoadinged();
                Logger.e(throwable.getMessage());
                mView.editComplete(dataBean);
            }

            @Override
            public void onComplete() {
                onLoadinged();
                Logger.d("Request is End");
            }

            @Override
            public void onNext(ResSuccessBean bean) {
                Logger.json(new Gson().toJson(bean));
                // A null reply likewise ends without editComplete.
                if (bean == null) {
                    return;
                }

                if (200 == bean.getCode()) {
                    // The flag is set on the same DataBean the caller built, so the view receives
                    // it marked as default only after a 200.
                    dataBean.setDefault(true);
                    mView.editComplete(dataBean);
                }
            }
        });
    }
}
