/*
 * Backs the after-sale screens: it loads what an order allows for service, submits repair,
 * exchange and return applications through UserModule, and checks form input before submission.
 * The three submit methods share one pattern: show loading and send the request. On code 200 they
 * call applyComplete, on code 500 they toast the server message, and they ignore any other code.
 * checkInfo and checkBankInfo stop at the first empty field and toast a prompt, and filterInfo
 * turns the user's ticked order items into request items.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqRepairBean;
import com.privezo.bsh.entity.reqbean.ReqReturnBean;
import com.privezo.bsh.entity.resbean.AfterSaleBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAftersaleView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AftersalePresenter extends BasePresenter<IAftersaleView> {
    /**
     * Created in the constructor and used by all four requests.
     */
    private UserModule userModule;

    public AftersalePresenter(Activity mContext, IAftersaleView mView) {
        super(mContext, mView);
        this.userModule = new UserModule(mContext);
    }

    /**
     * 去申请
     */
    public void toGetApplyInfo(String orderId) {
        // Loading is cleared by onError or onComplete, whichever ends the stream, so each request
        // calls onLoadinged once on every terminal path.
        onLoading();
        userModule.toApply(orderId, new DisposableObserver<AfterSaleBean>() {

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
            public void onNext(AfterSaleBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                }

                // 200 and 500 are checked separately; any other code neither updates the view nor
                // shows a message.
                if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }

                if (500 == bean.getCode()) {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 维修的申请
     */
    public void toRepair(ReqRepairBean reqRepairBean) {
        // Repair and exchange both send a ReqRepairBean and differ only in the UserModule call;
        // their replies are handled alike.
        onLoading();
        userModule.toRepair(reqRepairBean, new DisposableObserver<ResSuccessBean>() {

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
                    mView.applyComplete();
                }

                if (500 == bean.getCode()) {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 换货的申请
     */
    public void toReplacement(ReqRepairBean reqRepairBean) {
        onLoading();
        userModule.toReplacement(reqRepairBean, new DisposableObserver<ResSuccessBean>() {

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
                    mView.applyComplete();
                }

                if (500 == bean.getCode()) {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 退货申请
     */
    public void toReturns(ReqReturnBean reqReturnBean) {
        // Returns use their own ReqReturnBean request type, but the reply handling matches the
        // other submissions.
        onLoading();
        userModule.toReturns(reqReturnBean, new DisposableObserver<ResSuccessBean>() {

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
                    mView.applyComplete();
                }

                if (500 == bean.getCode()) {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure, so each call shows at most one
     * toast; true means every field passed.
     */
    public boolean checkInfo(String reason, String userName, String area, String address, String phone) {
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请填写原因！");
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请填写收货人！");
            return false;
        }
        if (TextUtils.isEmpty(area)) {
            ToastUtils.showToast("请选择所在地区！");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请填写详细地址！");
            return false;
        }
        // The phone must be exactly 11 characters, so a 10-character entry fails here; the
        // characters are not checked to be digits.
        if (TextUtils.isEmpty(phone) || (phone.length() != 11)) {
            ToastUtils.showToast("请填写正确联系方式！");
            return false;
        }
        return true;
    }


    /**
     * Checks a refund form whose fields change meaning with isAline. When it is true, area and
     * address hold the receiving bank and account, and all four fields are required. When it is
     * false, only reason and userName are required, and userName then holds the chosen refund
     * method.
     */
    public boolean checkBankInfo(String reason, String userName, String area, String address, boolean isAline) {
        if (isAline) {
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showToast("请填写原因！");
                return false;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast("请填写收货人！");
                return false;
            }
            if (TextUtils.isEmpty(area)) {
                ToastUtils.showToast("请填写收款银行！");
                return false;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showToast("请填收款账户！");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showToast("请填写原因！");
                return false;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast("请选择退款方式！");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds request items only from entries marked selected, copying id and quantity; three items
     * with only the second selected give a one-element list, and an empty input gives an empty
     * list.
     */
    public List<ReqRepairBean.ItemsBean> filterInfo(List<AfterSaleBean.DataBean.OrderBean.OrderItemsBean> localInfo) {
        List<ReqRepairBean.ItemsBean> newItemsBean = new ArrayList<>();
        for (int i = 0; i < localInfo.size(); i++) {
            AfterSaleBean.DataBean.OrderBean.OrderItemsBean itemBean = localInfo.get(i);
            if (itemBean.isSelect()) {
                ReqRepairBean.ItemsBean newItem = new ReqRepairBean.ItemsBean();
                newItem.setId(itemBean.getId());
                newItem.setQuantity(itemBean.getQuantity());
                newItemsBean.add(newItem);
            }
        }
        return newItemsBean;
    }
}
