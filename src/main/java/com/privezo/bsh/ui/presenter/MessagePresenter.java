/*
 * Loads messages one page at a time through IndexModule and passes each 200 response to
 * IMessageView.updateData. Each request is wrapped in onLoading and onLoadinged, and onLoadinged
 * runs on whichever terminal event, error or completion, arrives.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IMessageView;

import io.reactivex.observers.DisposableObserver;

/**
 * @description 我的消息 presenter 类
 */
public class MessagePresenter extends BasePresenter<IMessageView> {

    /**
     * Created from the constructor's activity and used only by getMessageList.
     */
    private IndexModule indexModule;

    public MessagePresenter(Activity mContext, IMessageView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * @description 获取消息列表
     *
     * @param pageNumber 页码
     */
    public void getMessageList(int pageNumber){
        onLoading();
        // pageNumber is passed to the module unchanged. The view receives each page as a separate
        // bean, so the view decides whether to append or replace.
        indexModule.getMessageList(pageNumber, new DisposableObserver<AdvisoryBean>() {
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
            public void onNext(AdvisoryBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) {
                    return;
                } else if (200 == bean.getCode()) {
                    // Non-200 codes are dropped without notifying the view.
                    mView.updateData(bean);
                }
            }
        });
    }

}
