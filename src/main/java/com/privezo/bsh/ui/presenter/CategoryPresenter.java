/*
 * Fetches category data from IndexModule and passes a 200-code CategoryBean to
 * ICategoryView.updateView. Unlike most presenters here, it calls neither onLoading nor
 * onLoadinged around the request, and errors are only logged.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.CategoryBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICategoryView;

import io.reactivex.observers.DisposableObserver;

public class CategoryPresenter extends BasePresenter<ICategoryView> {
    private IndexModule indexModule;

    public CategoryPresenter(Activity mContext, ICategoryView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }


    /**
     * A null response or any code other than 200 is dropped silently, so the view keeps whatever
     * it showed before.
     */
    public void getCategory() {
        indexModule.reqCategory(new DisposableObserver<CategoryBean>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.d("Request is End");
            }

            @Override
            public void onNext(CategoryBean bean) {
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

}
