/*
 * Fetches a card's usage records from UserModule one page at a time and hands every 200-code page
 * to ICardUseView.updateData. toLoadMore and toRefresh send the same request and handle the result
 * the same way. The caller supplies the page number, and because both paths end in the same
 * updateData call, the view cannot tell from the presenter which path produced a page. Null
 * responses and other codes are only logged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CardUseBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICardUseView;

import io.reactivex.observers.DisposableObserver;

public class CardUsePresenter extends BasePresenter<ICardUseView> {
    private UserModule userModule;
    /**
     * Number of records requested per page, shared by both loading paths.
     */
    private static final int PAGE_SIZE=50;

    public CardUsePresenter(Activity mContext, ICardUseView mView) {
        super(mContext, mView);

        userModule = new UserModule(mContext);
    }

    /**
     * Requests page pageNumber for card id; the loading calls bracket the request exactly as in
     * the other presenters.
     */
    public void toLoadMore(String id,int pageNumber){
        onLoading();
        userModule.getCardUse(id,pageNumber,PAGE_SIZE, new DisposableObserver<CardUseBean>() {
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
            public void onNext(CardUseBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(bean==null){
                    return;
                }
                if(200==bean.getCode()){
                    mView.updateData(bean);
                }
            }
        });
    }

    /**
     * Same body as toLoadMore; only the name differs, so any refresh-specific handling must happen
     * in the caller or the view.
     */
    public void toRefresh(String id,int pageNumber){
        onLoading();
        userModule.getCardUse(id,pageNumber,PAGE_SIZE, new DisposableObserver<CardUseBean>() {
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
            public void onNext(CardUseBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(bean==null){
                    return;
                }
                if(200==bean.getCode()){
                    mView.updateData(bean);
                }
            }
        });
    }
}
