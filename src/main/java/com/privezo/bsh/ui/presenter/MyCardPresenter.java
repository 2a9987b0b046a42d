/*
 * Pages through the user's cards filtered by a status string, using UserModule.reqCards with a
 * fixed page size. toRefresh and toLoadMore send the identical request and both call updateData. A
 * refresh is told apart from a load-more only by the pageNumber the caller passes and by how the
 * view treats the result. Each call is wrapped in onLoading and onLoadinged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CardBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICardView;

import io.reactivex.observers.DisposableObserver;

/**
 * @description 我的卡包 presenter 类
 */
public class MyCardPresenter extends BasePresenter<ICardView> {

    /**
     * Both methods request 50 cards per page, so a given page number selects the same slice in
     * either call.
     */
    private static final int PAGE_SIZE = 50;

    private UserModule userModule;

    public MyCardPresenter(Activity mContext, ICardView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * @description 加载更多
     *
     * @param statue 可用状态 未使用，已使用，以过期
     * @param pageNumber
     */
    public void toLoadMore(String statue,int pageNumber){
        onLoading();
        // statue is passed through unchanged; the argument order here is page number, page size,
        // status.
        userModule.reqCards(pageNumber, PAGE_SIZE, statue, new DisposableObserver<CardBean>() {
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
            public void onNext(CardBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    mView.updateData(bean);
                }
            }
        });
    }

    /**
     * @description 刷新
     *
     * @param statue 可用状态 未使用，已使用，以过期
     * @param pageNumber
     */
    public void toRefresh(String statue, int pageNumber){
        onLoading();
        // Same request as toLoadMore; starting over from the first page depends on the pageNumber
        // the caller supplies.
        userModule.reqCards(pageNumber, PAGE_SIZE, statue, new DisposableObserver<CardBean>() {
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
            public void onNext(CardBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    // The view gets the same updateData callback as for load-more, so it must
                    // track which kind of call it made.
                    mView.updateData(bean);
                }
            }
        });
    }

}
