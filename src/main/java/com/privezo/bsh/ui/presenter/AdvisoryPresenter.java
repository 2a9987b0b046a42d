/*
 * Loads the advisory entries for one product a page at a time through IndexModule. pageNumber
 * lives in the presenter between calls: getAdvList sends the current page, and onloadMore advances
 * it before fetching. The view receives each page separately through updateReview.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAdvisoryView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class AdvisoryPresenter extends BasePresenter<IAdvisoryView> {
    private IndexModule indexModule;
    /**
     * Starts at 1 and is only ever increased, by onloadMore.
     */
    private int pageNumber = 1;

    public AdvisoryPresenter(Activity mContext, IAdvisoryView mView) {
        super(mContext, mView);
        this.indexModule = new IndexModule(mContext);
    }

    /**
     * 获取列表
     */
    public void getAdvList(String productId) {

        // The page goes out as text, so page 3 is sent as "3".
        Map<String, String> maps = new HashMap<>();
        maps.put("productId", productId);
        maps.put("pageNumber", "" + pageNumber);

        onLoading();
        indexModule.reqAdvList(maps, new DisposableObserver<AdvisoryBean>() {

            @Override
            public void onError(Throwable throwable) {
                onLoadinged();
                Logger.e(throwable.getMessage());
                // A failed page reaches the view as null, which stops its pull indicators.
                mView.updateReview(null);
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
                }

                if (200 == bean.getCode()) {
                    mView.updateReview(bean);
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 上拉加载的逻辑
     */
    public void onloadMore(String productId) {
        // Advances before the request, so from the initial 1 the first load-more asks for page 2.
        pageNumber += 1;
        getAdvList(productId);
    }


}
