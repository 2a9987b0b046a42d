/*
 * Drives a product detail screen: it loads product info, reviews and Q&A entries, checks stock,
 * adds to cart, marks a favorite and reads the cart count, all through one shared IndexModule.
 * Every method calls onLoading before its request and onLoadinged on completion or error. A reply
 * reaches IGoodsView only when its code is 200. Other codes become a toast of the server message
 * in the info, review and Q&A loads, only for code 500 in cart and stock, and not at all for
 * favorites and cart count.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.resbean.AddCarBean;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.CarCountBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IGoodsView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

/**
 *  商品详情Presenter
 */
public class GoodsPresenter extends BasePresenter<IGoodsView> {

    /**
     * Created in the constructor and shared by every request below.
     */
    private IndexModule indexModule;

    public GoodsPresenter(Activity mContext, IGoodsView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * 请求商品详情
     */
    public void getProductInfo(String productId) {
        onLoading();
        indexModule.reqProductInfo(productId, new DisposableObserver<GoodsInfoBean>() {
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
            public void onNext(GoodsInfoBean bean) {
                Logger.json(new Gson().toJson(bean));
                // The null check runs before getCode is read. With a null item the view keeps
                // whatever it showed before.
                if (bean == null) return;
                if (200 == bean.getCode()){
                    mView.updateInfo(bean);
                }else{
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 加入购物车
     */
    public void toAddCar(int skuId, int quantity, String recommenderId) {
        onLoading();
        // skuId, quantity and recommenderId are forwarded to the module as given. quantity is the
        // number of units to add for that sku.
        indexModule.reqAddCar(skuId, quantity, recommenderId, new DisposableObserver<AddCarBean>() {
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
            public void onNext(AddCarBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null) return;
                // Both code 200 and a non-null data block are needed, because the cart badge reads
                // getData().getQuantity(). A 200 reply with no data falls to the next test, and
                // since it is not 500 it shows nothing.
                if (200 == bean.getCode() && bean.getData() != null){
                    mView.updateCar(bean.getData().getQuantity());
                }else if (500 == bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 判断库存是否充足
     */
    public void checkNumber(int skuid, int quantity) {
        onLoading();
        // Asks whether quantity units of skuid are in stock. Only a 200 reply calls toPayView, so
        // the pay screen opens after this check passes and not before.
        indexModule.checkNumber(skuid, quantity, new DisposableObserver<ResSuccessBean>() {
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
                    mView.toPayView();
                }else if (500 == bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 获取评价信息
     * @param  req
     */
    public void getReviewList(Map<String, String> req) {
        // The caller builds the query map, so paging keys and their values are whatever it puts
        // in. This presenter adds none.
        onLoading();
        indexModule.reqReviewList(req, new DisposableObserver<ReviewListBean>() {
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
            public void onNext(ReviewListBean bean) {
                Logger.json(new Gson().toJson(bean));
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
     * 加载问答信息
     * @param req
     */
    public void getAdvList(Map<String, String> req) {
        onLoading();
        // Handled like the review list (200 goes to the view, anything else becomes a toast), but
        // the result goes to updateAdv.
        indexModule.reqAdvList(req, new DisposableObserver<AdvisoryBean>() {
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
                if (bean == null) return;
                if (200 == bean.getCode()){
                    mView.updateAdv(bean);
                }else{
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 收藏商品
     * @param req
     */
    public void toCollectGoods(ReqCollectGood req) {
        onLoading();
        // Only success gives feedback, as a fixed toast. Failure codes are dropped, and the view
        // is not told whether the product is now a favorite.
        indexModule.toCollectGoods(req, new DisposableObserver<ResSuccessBean>() {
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
                    ToastUtils.showToast("收藏成功");
                }
            }
        });
    }

    /**
     * 获取购物数量
     */
    public void getCarCount() {
        onLoading();
        // Here errors are neither logged nor shown, and onNext skips the JSON log. A failed count
        // leaves the cart figure as it was.
        indexModule.getCarCount(new DisposableObserver<CarCountBean>() {
            @Override
            public void onError(Throwable throwable) {
                onLoadinged();
            }

            @Override
            public void onComplete() {
                onLoadinged();
                Logger.d("Request is End");
            }

            @Override
            public void onNext(CarCountBean bean) {
                if (bean == null) return;
                if (200 == bean.getCode()){
                    // getData is passed straight to updateCar. toAddCar feeds the same view method
                    // with the quantity from its reply, so both paths set one cart figure.
                    mView.updateCar(bean.getData());
                }
            }
        });
    }
}
