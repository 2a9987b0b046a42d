/*
 * Submits a review built as a ReqCommentBean through UserModule and reports to ICommentView. Code
 * 200 calls updateView with no data, code 500 shows the server message as a toast, and other codes
 * and request errors only reach the log. The request is bracketed by onLoading and onLoadinged
 * like the other presenters.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqCommentBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICommentView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class CommentPresenter extends BasePresenter<ICommentView> {
    private UserModule userModule;

    public CommentPresenter(Activity mContext, ICommentView mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

    /**
     * Success carries no payload to the view, so the view must already hold whatever it needs to
     * show after submitting.
     */
    public void toEvaluation(ReqCommentBean reqCommentBean) {
        onLoading();
        userModule.toEvaluation(reqCommentBean, new DisposableObserver<ResSuccessBean>() {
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
                    mView.updateView();
                }
                else if(500==bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }
}
