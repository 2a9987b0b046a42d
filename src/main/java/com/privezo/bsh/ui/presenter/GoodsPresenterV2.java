/*
 * A second product detail presenter built on the base2 BasePresenter. It uses IndexModule for
 * product, cart, stock, review, Q&A and favorite requests, and UserModule to ask whether the
 * product is already a favorite. Favorite, unfavorite and favorite-check replies go to
 * IGoodsViewV2 whatever their code, so the view decides how to show them. Non-200 cart and stock
 * replies go through AuthorUtils.author instead of a plain toast. The favorite check and
 * unfavorite requests arrive as raw JSON strings that are parsed here with Gson; they skip the
 * loading hooks and ignore errors.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.resbean.AddCarBean;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.CarCountBean;
import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IGoodsViewV2;
import com.privezo.bsh.utils.AuthorUtils;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

public class GoodsPresenterV2 extends BasePresenter<IGoodsViewV2> {

    /**
     * Package-private and set once in the constructor. Both modules are built from the same
     * Activity.
     */
    IndexModule indexModule ;
    UserModule userModule ;


    public GoodsPresenterV2(Activity mContext, IGoodsViewV2 mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
        userModule = new UserModule(mContext);
    }


    /**
     * 检测当前商品是否收藏
     * @param productId
     */
    public void checkGoodsIsCollection(String productId) {
        // No loading hooks wrap this call. The string reply is parsed into
        // CheckGoodsIsCollectionRespBean and handed over with no code check, so the view must read
        // the result itself.
        userModule.checkGoodsIsCollection(productId, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                CheckGoodsIsCollectionRespBean checkGoodsIsCollectionRespBean = new Gson().fromJson(s, CheckGoodsIsCollectionRespBean.class);
                mView.checkCollectionFinish(checkGoodsIsCollectionRespBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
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
                // A 200 reply whose data is null also falls into the else branch, where it reaches
                // AuthorUtils with code 200.
                if (200 == bean.getCode() && bean.getData() != null){
                    // The cart figure is updated before the success toast is shown.
                    mView.updateCar(bean.getData().getQuantity());
                    ToastUtils.showToast("加入购物车成功");
                }else {
                    // 500 shows the server's message, 401 opens sign-in; other codes give no feedback.
                    AuthorUtils.author(bean.getCode(), bean.getMsg());
                }
            }
        });
    }

    /**
     * 判断库存是否充足
     */
    public void checkNumber(int skuid, int quantity) {
        onLoading();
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
                }else {
                    // Every non-200 code goes to AuthorUtils together with the server message, and
                    // the pay view does not open.
                    AuthorUtils.author(bean.getCode(), bean.getMsg());
                }
            }
        });
    }

    /**
     * 获取评价信息
     * @param  req
     */
    public void getReviewList(Map<String, String> req) {
        // The caller supplies the whole query map. A 200 page goes to updateReview, and any other
        // code becomes a toast of the server message.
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
        // Same 200-to-view, otherwise-toast handling as the review list, with the result going to
        // updateAdv.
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
                // There is no null or code test: the bean goes straight to collectionFinish, so
                // the view must check the code, and must allow for null.
                mView.collectionFinish(bean);
            }
        });
    }

    /**
     * 取消收藏商品
     * @param id
     */
    public void cancelCollectionGoods(int id) {
        // This call takes the favorite record id and receives a raw string. No loading hooks run,
        // and both errors and completion are ignored.
        indexModule.cancelCollectGoods(id, new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                Logger.json(s);
                // The raw string is logged, parsed into ResSuccessBean and passed to removeFinish
                // without checking its code.
                ResSuccessBean resSuccessBean = new Gson().fromJson(s, ResSuccessBean.class);
                mView.removeFinish(resSuccessBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取购物数量
     */
    public void getCarCount() {
        // Errors are neither logged nor shown, so a failed count leaves the cart figure unchanged.
        onLoading();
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
                    mView.updateCar(bean.getData());
                }
            }
        });
    }
}
