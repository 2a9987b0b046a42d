/*
 * Declares the user-facing HTTP API as a Retrofit interface. Retrofit generates an implementation
 * in which each method builds one request from its annotations (HTTP method, path, query, form,
 * multipart or JSON body) and returns an RxJava Observable that emits the decoded response. No
 * request is sent until the Observable is subscribed, so the caller chooses threads and handles
 * errors at subscription. The endpoints cover file upload, an auth-code request and login, profile
 * data, the receiver address book, point logs, tickets and their use, favorites of products and
 * stores, orders, and after-sales requests such as cancellation, returns, replacement, repair and
 * shipment tracking.
 */
package com.privezo.bsh.service;

import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.reqbean.ReqCommentBean;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.entity.reqbean.ReqRefundCancleBean;
import com.privezo.bsh.entity.reqbean.ReqRepairBean;
import com.privezo.bsh.entity.reqbean.ReqReturnBean;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.AddressItemBean;
import com.privezo.bsh.entity.resbean.AfterSaleBean;
import com.privezo.bsh.entity.resbean.AuthCodeBean;
import com.privezo.bsh.entity.resbean.CardBean;
import com.privezo.bsh.entity.resbean.CardDetailBean;
import com.privezo.bsh.entity.resbean.CardUseBean;
import com.privezo.bsh.entity.resbean.CollectGoodsBean;
import com.privezo.bsh.entity.resbean.CollectShopBean;
import com.privezo.bsh.entity.resbean.IntegralBean;
import com.privezo.bsh.entity.resbean.LoginInfo;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.RefundDetailBean;
import com.privezo.bsh.entity.resbean.RefundListBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.SuccessBean;
import com.privezo.bsh.entity.resbean.UpdateBean;
import com.privezo.bsh.entity.resbean.UserInfo;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths that start with a slash resolve against the host of the Retrofit base URL and drop any
 * path the base URL has, while getVersionInfo's path has no leading slash and is appended to the
 * base URL's own path. Return types decide decoding: bean types are mapped by the converter set on
 * the Retrofit instance, and the Observable<String> methods need a converter that can produce a
 * plain string. With the RxJava 2 call adapter, a non-2xx status reaches the subscriber as an
 * error rather than as a value.
 */
public interface IUserService {

    @POST("/app/file/upload")
    @Multipart
    Observable<String> uploadPic(@Part("fileType") RequestBody type, @Part MultipartBody.Part file);

    /**
     * Overload for the same upload path in which the caller builds the whole request body, for
     * example a MultipartBody with its own boundary. Retrofit sends it unchanged with that body's
     * content type. Java picks this overload when a single RequestBody is passed.
     */
    @POST("/app/file/upload")
    Observable<String> uploadPic(@Body RequestBody body);


    /**
     * The phone argument travels under the query name username. Example: getAuthCode("p", "s")
     * requests /app/user/authCode?username=p&system=s. Retrofit URL-encodes each value and omits a
     * parameter whose argument is null.
     */
    @GET("/app/user/authCode")
    Observable<AuthCodeBean> getAuthCode(@Query("username") String phone, @Query("system") String system);

    /**
     * The explicit header fixes the request Content-Type to JSON with UTF-8. The ReqLoginBean is
     * serialized into the body by the configured converter, and the reply is decoded into
     * LoginInfo.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/user/login")
    Observable<LoginInfo> getLogin(@Body ReqLoginBean bean);

    /**
     * Sends a bare GET with no query or body, so the request itself names no user; any
     * identification rests on what the HTTP client adds to its calls.
     */
    @GET("/app/my/index")
    Observable<UserInfo> getUserInfo();

    /**
     * 获取地址列表
     * @return
     */
    @GET("/app/my/order/receivers")
    Observable<AddressBean> getAddressList();

    /**
     * 添加地址
     * @param bean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/addReceiver")
    Observable<AddressItemBean> getAddressAdd(@Body ReqAddress bean);

    /**
     * 修改地址
     * @param bean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/mergeReceiver")
    Observable<AddressItemBean> getAddressEdit(@Body ReqAddress bean);

    /**
     * 删除地址
     * @param id
     * @return
     */
    @DELETE("/app/my/order/delReceiver/{id}")
    Observable<AddressItemBean> getAddressDelete(@Path("id") int id);

    /**
     * 设置默认地址
     * @param receiverId
     * @return
     */
    @GET("/app/my/order/selectReceiver")
    Observable<ResSuccessBean> setDefaultAddress(@Query("receiverId")long receiverId);

    /**
     * 获取积分列表
     *
     * @return
     */
    @GET("/app/my/pointlog/list")
    Observable<IntegralBean> getIntegral(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize,
                                         @Query("searchValue") String searchValue);

    /**
     *获取卡卷列表
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("/app/my/ticket/list")
    Observable<CardBean> getCards(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize,
                                  @Query("status") String status);

    /**
     * 使用卡卷
     * @param id
     * @param payMoney
     * @return
     */
    @GET("/app/my/ticket/use")
    Observable<SuccessBean> toUserCard(@Query("id")String id,@Query("payMoney")String payMoney);

    /**
     * 获取卡卷详情
     * @param id
     * @return
     */
    @GET("/app/my/ticket/detail")
    Observable<CardDetailBean> getCardDetail(@Query("id")String id);

    /**
     * 获取卡卷使用记录
     * @param memberTicketId
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("/app/my/ticket/useLog")
    Observable<CardUseBean> getCardUse(@Query("memberTicketId")String memberTicketId,@Query("pageNumber")int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 检查更新
     * @return
     */
    @POST("api-customer/third/findCityAll")
    Observable<UpdateBean> getVersionInfo();

    /**
     * 更新用户信息
     * @param gender
     * @param birthday
     * @return
     */
    @POST("/app/user/updateInfo")
    Observable<String> updateUserInfo(@Query("gender")String gender, @Query("birth") String birthday);

    /**
     * 编辑用户信息
     * @param imageUrl
     * @param userName
     * @return
     */
    @FormUrlEncoded
    @POST("/app/my/index/updateInfo")
    Observable<String> editUserInfo(@Field("imageUrl")String imageUrl, @Field("nickName") String userName);

    /**
     * 商铺是否已收藏
     * @param shopId
     * @return
     */
    @GET("/app/my/index/isCollect")
    Observable<String> checkShopIsCollection(@Query("storeId")String shopId);

    /**
     * 商品是否已收藏
     * @param goodsId
     * @return
     */
    @GET("/app/my/index/isCollect")
    Observable<String> checkGoodsIsCollection(@Query("productId")String goodsId);

    /**
     * 获取商品收藏列表
     * @param page
     * @return
     */
    @GET("/app/my/index/plist")
    Observable<CollectGoodsBean> getCollectGoods(@Query("pageNumber")int page);

    /**
     * 获取商铺收藏列表
     * @param page
     * @return
     */
    @GET("/app/my/index/slist")
    Observable<CollectShopBean> getCollectShops(@Query("pageNumber")int page);

    /**
     * 取消商品收藏
     * @param ids
     * @return
     */
    @POST("/app/my/index/product_favorite_remove")
         Observable<String>removeCollectionGoods(@Body Long[] ids);

    /**
     * 取消商铺收藏
     * @param ids
     * @return
     */
    @POST("/app/my/index/store_favorite_remove")
         Observable<String>removeCollectionStore(@Body Long[] ids);

    /**
     * 获取订单列表
     * @return
     */
    @GET("/app/my/order/list")
    Observable<OrderBean> getOrders(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize,
                                    @Query("status") String status,@Query("hasExpired")String hasExpired);

    /**
     * 取消订单
     * @param orderId
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/cancel")
    Observable<ResSuccessBean> toCancleOrder(@Query("orderId")long orderId);

    /**
     * 获取退款列表
     * @param pageNumber
     * @return
     */
    @GET("/app/my/aftersales/list")
    Observable<RefundListBean>getRefundList(@Query("pageNumber")int pageNumber);

    /**
     * 取消退款
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/aftersales/cancel")
    Observable<ResSuccessBean> toCancleRefund(@Body ReqRefundCancleBean bean);

    /**
     * 获取退款详情
     * @param aftersalesId
     * @return
     */
    @GET("/app/my/aftersales/detail")
    Observable<RefundDetailBean> getRefundDetail(@Query("aftersalesId")String aftersalesId);

    /**
     * 确认收货
     * @param orderId
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/order/receive")
    Observable<ResSuccessBean>  toReceive(@Query("orderId")long orderId);

    /**
     * 评价
     * @param bean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/review/save")
    Observable<ResSuccessBean> toEvaluation(@Body ReqCommentBean bean);

    /**
     * 申请售后
     * @param orderId
     * @return
     */
    @GET("/app/my/aftersales/apply")
    Observable<AfterSaleBean> toApply(@Query("orderId")String orderId);

    /**
     * 申请退货
     * @param bean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/aftersales/returns")
    Observable<ResSuccessBean> toReturns(@Body ReqReturnBean bean);

    /**
     * 申请换货
     * @param bean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/aftersales/replacement")
    Observable<ResSuccessBean> toReplacement(@Body ReqRepairBean bean);
    /**
     * 申请维修
     * @param bean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/aftersales/repair")
    Observable<ResSuccessBean> toRepair(@Body ReqRepairBean bean);

    /**
     * 提交物流
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/app/my/aftersales/transit_tabs")
    Observable<ResSuccessBean> logisitCommit(@Query("aftersalesId")String aftersalesId, @Query("deliveryCorpId")String deliveryCorpId, @Query("trackingNo")String trackingNo);

    /**
     * 删除收货地址
     * @param checkAddressIds
     * @return
     */
    @POST("/app/my/order/delReceiver")
    Observable<String> delAddress(@Body Long[] checkAddressIds);

    /**
     * Looks an order up by its sn string, sent as a query value. For example, getOrderDetail("A1")
     * requests /app/my/order/detail?sn=A1, whereas cancel and receive identify the order by a
     * numeric orderId.
     */
    @GET("/app/my/order/detail")
    Observable<OrderDetailBean> getOrderDetail(@Query("sn")String sn);

    /**
     *检查商铺是否设为默认店铺
     * @param shopId
     * @return
     */
    @GET("/app/store/isDefaultStore")
    Observable<String> checkUserShopIsDefault(@Query("storeId")String shopId, @Query("memberId")Integer userId);
}
