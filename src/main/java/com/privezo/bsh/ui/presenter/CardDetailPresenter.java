/*
 * Loads one card's details and redeems the card through UserModule, reporting to ICardDetailView.
 * Each request calls onLoading before it starts and onLoadinged from whichever terminal event
 * RxJava delivers, onError or onComplete. A redemption answered with code 200 shows a success
 * toast, posts a MessageEvent with code 5001 on the default EventBus, and then requests the
 * details again for the same id so the view receives the card's new state.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CardDetailBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.SuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICardDetailView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class CardDetailPresenter extends BasePresenter<ICardDetailView> {
    private UserModule userModule;

    public CardDetailPresenter(Activity mContext, ICardDetailView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * Only a response with code 200 reaches updateData; a null response or any other code is
     * logged and dropped without telling the view.
     */
    public void getCardDetail(String id) {
        onLoading();
        userModule.getCardDetail(id, new DisposableObserver<CardDetailBean>() {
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
            public void onNext(CardDetailBean bean) {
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

    /**
     * id is final because onNext reuses it for the follow-up getCardDetail call; payMoney is
     * passed to the module as given.
     */
    public void toUseCard(final String id,String payMoney) {
        onLoading();
        userModule.toUseCard(id,payMoney, new DisposableObserver<SuccessBean>() {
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
            public void onNext(SuccessBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                }
                if (200 == bean.getCode()) {
                    ToastUtils.showToast("卡券使用成功！");
                    EventBus.getDefault().post(new MessageEvent<String>(5001, ""));
                    // This runs inside onNext, so the new request's onLoading comes before this
                    // request's onComplete calls onLoadinged.
                    getCardDetail(id);
                }
                else {
                    // Any code other than 200 shows the server's own message, so the wording of
                    // the error comes from the response.
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }
}
