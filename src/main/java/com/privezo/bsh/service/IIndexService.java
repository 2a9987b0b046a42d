/*
 * Retrofit declarations for the index, store, area, cart, order, payment, favorite, review and
 * consultation endpoints. Each returns an RxJava Observable that sends its request when
 * subscribed. Every path starts with a slash, so Retrofit resolves it against the host of the base
 * URL and drops any path in that base. Proxies come from MainRetrofit, so each call also carries
 * the interceptor's headers.
 */
package com.privezo.bsh.service;

import com.privezo.bsh.entity.reqbean.AskBean;
import com.privezo.bsh.entity.reqbean.ReqCheckStatue;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.reqbean.ReqCollectStore;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.AddCarBean;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.CarCountBean;
import com.privezo.bsh.entity.resbean.CategoryBean;
import com.privezo.bsh.entity.resbean.CityBean;
import com.privezo.bsh.entity.resbean.CityListBean;
import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.entity.resbean.OrderMessageBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.entity.resbean.ShopCarInfoBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;
import com.privezo.bsh.entity.resbean.ShopItemBean;
import com.privezo.bsh.entity.resbean.StoreInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IIndexService {
    @GET("/app/index/ad_imgs")
    Observable<BannerBean> getBanner();

    /**
     * This overload uses the same path, but its primitive storeId is always sent, while the
     * no-argument form sends no storeId.
     */
    @GET("/app/index/ad_imgs")
    Observable<BannerBean> getBanner(@Query("storeId") int storeId);

    /**
     * Each map entry becomes a query parameter, and Retrofit throws IllegalArgumentException if a
     * key or value is null.
     */
    @GET("/app/index/index_products")
    Observable<GoodsBean> getProducts(@QueryMap Map<String, String> map);

    /**
     * The storeId is URL-encoded into the path segment, and a null value makes Retrofit throw
     * instead of sending.
     */
    @GET("/app/store/info/{storeId}")
    Observable<StoreInfoBean> getStoreInfo(@Path("storeId") String storeId);

    @GET("/app/index/store_products")
    Observable<ShopItemBean> getProductsInShop(@Query("storeId") String storeId, @Query("cityId") String cityId);

    @GET("/app/index/navigation")
    Observable<HomeMenuBean> getIndexMenu(@Query("storeId") String storeId, @Query("cityId") String cityId);

    @GET("/app/index/category")
    Observable<CategoryBean> getCategory();

    /**
     * The response body comes back as a raw String through the scalars converter, without Gson
     * parsing.
     */
    @GET("/app/index/ad")
    Observable<String> getIndexAdvertise();

    @GET("/app/area/gpsToCity")
    Observable<CityBean> getVerifyCity(@Query("location") String location);

    //获取城市列表
    @GET("/app/area/allCities")
    Observable<CityListBean> getCityList();

    //获取门店购物车商品列表
    @GET("/app/cart/list")
    Observable<ShopCarListBean> getCarList();

    //获取门店购物车商品数
    @GET("/app/cart/goods/count")
    Observable<CarCountBean> getCarCount();

    //购物车预结算
    @GET("/app/my/order/checkout")
    Observable<PerOrderBean> getCheckout();

    //修改商品数量
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/cart/modify")
    Observable<ShopCarInfoBean> getGoodsNum(@Query("skuId") String skuId,
                                            @Query("quantity") String quantity);

    //修改选择状态 或 全选
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/cart/select")
    Observable<ShopCarInfoBean> getCheckStatue(@Body ReqCheckStatue checkStatue);

    //移除购物车商品
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/cart/remove")
    Observable<ShopCarInfoBean> getDeleteGoods(@Body String[] ids);

    //获取订单信息
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/payment")
    Observable<OrderMessageBean> getOrderMessage(@Body String[] ids);

    //创建订单
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/create")
    Observable<CreatOrderBean> getMakeOrder(@Query("receiverId") int receiverId);

    //创建订单
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/create")
    Observable<CreatOrderBean> getMakeOrder(@Query("skuId") int skuId, @Query("quantity") int quantity,@Query("receiverId") int receiverId);

    //创建支付
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/payment")
    Observable<PayInfoBean> getPayInfo(@Body ReqPayBean payBean);

    //前入预结算
    @GET("/app/my/order/checkout")
    Observable<PerOrderBean> getCheckout(@Query("skuId") int skuId, @Query("quantity") int quantity);

    //校验库存
    @GET("/app/my/order/checkSku")
    Observable<ResSuccessBean> checkNumber(@Query("skuId") int skuId, @Query("quantity") int quantity);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/cart/add")
    Observable<AddCarBean> toAddrCar(@Query("skuId") int skuId, @Query("quantity") int quantity,@Query("recommenderId") String recommenderId);

    @GET("/app/my/index/bind")
    Observable<ResSuccessBean> getShopId(@Query("id") String id);

    /**
     * Here productId is a String, while the favorite-removal paths take an int; either way it is
     * written into the path as text.
     */
    @GET("/app/view/detail/{productId}")
    Observable<GoodsInfoBean> getProductInfo(@Path("productId") String productId);

    /**
     * Gson serializes the request object to JSON, since the scalars converter handles only strings
     * and primitives.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/index/product_favorite")
    Observable<ResSuccessBean> toCollectGoods(@Body ReqCollectGood good);

    /**
     * This call declares no content-type header and no body, and its result is read as plain text
     * by the scalars converter.
     */
    @POST("/app/my/index/product_favorite_remove/{productId}")
    Observable<String> cancelCollectionProduct(@Path("productId") int productId);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/index/store_favorite")
    Observable<ResSuccessBean> toCollectStore(@Body ReqCollectStore store);

    /**
     * Works like cancelCollectionProduct but for stores: an int id in the path, no body and a
     * plain-text response.
     */
    @POST("/app/my/index/store_favorite_remove/{storeId}")
    Observable<String> cancelCollectionStore(@Path("storeId") int storeId);

    /**
     * Follows the same QueryMap rules as getProducts but on the search path, so the map's keys
     * decide which filters are sent.
     */
    @GET("/app/view/search")
    Observable<GoodsBean> getSearchList(@QueryMap Map<String, String> map);

    @GET("/app/view/review/list")
    Observable<ReviewListBean> getReviewList(@QueryMap Map<String, String> map);

    /**
     * The pageNumber is a primitive, so it is always sent, even as 0.
     */
    @GET("/app/my/review/list")
    Observable<ReviewListBean> getMyReviewList(@Query("pageNumber") int pageNumber);

    /**
     * The reviewId travels in the query string, with no request body.
     */
    @POST("/app/my/review/delete")
    Observable<ResSuccessBean> toDeleteReview(@Query("reviewId") int reviewId);

    /**
     * All query parameters come from the map, as with getReviewList.
     */
    @GET("/app/consultation/list")
    Observable<AdvisoryBean> getAdvList(@QueryMap Map<String, String> map);

    @GET("/app/consultation/owner/list")
    Observable<AdvisoryBean> getMessageList(@Query("pageNumber") int pageNumber);

    /**
     * Gson sends the AskBean as the JSON body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/consultation/save")
    Observable<ResSuccessBean> toCommitAsk(@Body AskBean askBean);
}
