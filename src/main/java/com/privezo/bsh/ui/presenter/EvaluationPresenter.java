/*
 * Loads a product's reviews one page at a time and deletes a single review, sending each request
 * through IndexModule and reporting to the IEvaluationView given at construction. Each request
 * calls onLoading before it starts and onLoadinged when its observer completes or fails. A 200
 * review page goes to the view and any other code is shown as the server's toast. A delete shows a
 * fixed toast on 200 and the server message on 500.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IEvaluationView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class EvaluationPresenter extends BasePresenter<IEvaluationView> {

    /**
     * Built once in the constructor from the same Activity and reused for every request this
     * presenter sends.
     */
    private IndexModule indexModule;

    public EvaluationPresenter(Activity mContext, IEvaluationView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * 请求评价列表
     */
    public void getReviewList(String productId, String pageNumber) {
        // Both values are sent as strings under the keys productId and pageNumber. The page number
        // is passed through unchanged, so the caller chooses which page to fetch.
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("pageNumber", pageNumber);

        onLoading();
        indexModule.reqReviewList(map, new DisposableObserver<ReviewListBean>() {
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
            public void onNext(ReviewListBean bean) {
                Logger.json(new Gson().toJson(bean));
                // A null item ends handling quietly. Neither updateReview nor a toast runs, so the
                // view is not told anything.
                if (bean == null) return;
                if (200 == bean.getCode()){
                    mView.updateReview(bean);
                }else{
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 删除评论
     * @param reviewId
     */
    public void toDeleteItem(int reviewId) {
        onLoading();
        // A successful delete only shows a toast. The view's list is not touched here.
        indexModule.toDeleteReview(reviewId, new DisposableObserver<ResSuccessBean>() {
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
                if (bean == null) return;
                if (200 == bean.getCode()){
                    ToastUtils.showToast("评价删除成功");
                }
                // Codes other than 200 and 500 give no feedback at all.
                if (500 == bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }
}
