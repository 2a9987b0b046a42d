/*
 * Each public method forwards its arguments to one method of the user service and hands the
 * returned Observable, with the caller's observer, to toSubscribe, which subscribes at once. Only
 * uploadPic and reqAuthCode add anything of their own: uploadPic builds multipart parts from a
 * File, and reqAuthCode appends a fixed client tag. No state is held, because the Context is
 * dropped and the service is fetched from ServiceFactory on each call.
 */
package com.privezo.bsh.module;

import android.content.Context;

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
import com.privezo.bsh.net.ServiceFactory;
import com.privezo.bsh.service.IUserService;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Account, address, card, favourite, order and after-sale requests; each answer reaches the
 * observer on the main thread.
 */
public class UserModule extends BaseModule {

    /**
     * The Context argument is neither stored nor used.
     */
    public UserModule(Context context) {
    }

    /**
     * The service is fetched on every call and never cached in this class.
     */
    private IUserService service() {
        return ServiceFactory.getUserServiceInstance();
    }

    /**
     * Sends the picture as the multipart part "file", with the part "fileType" set to "image".
     */
    public void uploadPic(File file, DisposableObserver<String> observer) {
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "image");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        toSubscribe(service().uploadPic(type, part), observer);
    }

    /**
     * The second argument is always the constant ANDROID, so callers pass only the phone number.
     */
    public void reqAuthCode(String phone, DisposableObserver<AuthCodeBean> observer) { toSubscribe(service().getAuthCode(phone, "ANDROID"), observer); }

    public void reqLogin(ReqLoginBean bean, DisposableObserver<LoginInfo> observer) { toSubscribe(service().getLogin(bean), observer); }

    public void reqUserInfo(DisposableObserver<UserInfo> observer) { toSubscribe(service().getUserInfo(), observer); }

    public void reqAddressList(DisposableObserver<AddressBean> observer) { toSubscribe(service().getAddressList(), observer); }

    public void reqAddressAdd(ReqAddress bean, DisposableObserver<AddressItemBean> observer) { toSubscribe(service().getAddressAdd(bean), observer); }

    public void reqAddressEdit(ReqAddress bean, DisposableObserver<AddressItemBean> observer) { toSubscribe(service().getAddressEdit(bean), observer); }

    /**
     * Address ids come in three shapes: an int for reqAddressDelete, a long for setDefaultAddress
     * and a Long array for delAddress.
     */
    public void reqAddressDelete(int id, DisposableObserver<AddressItemBean> observer) { toSubscribe(service().getAddressDelete(id), observer); }

    public void setDefaultAddress(long receiverId, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().setDefaultAddress(receiverId), observer); }

    public void delAddress(Long[] ids, DisposableObserver<String> observer) { toSubscribe(service().delAddress(ids), observer); }

    /**
     * pageNumber and pageSize are passed through with no defaults or bounds, so a page size of 0
     * or a negative page reaches the service exactly as given.
     */
    public void reqIntegrals(int pageNumber, int pageSize, String searchValue, DisposableObserver<IntegralBean> observer) { toSubscribe(service().getIntegral(pageNumber, pageSize, searchValue), observer); }

    public void reqCards(int pageNumber, int pageSize, String status, DisposableObserver<CardBean> observer) { toSubscribe(service().getCards(pageNumber, pageSize, status), observer); }

    /**
     * Both the card id and the amount are strings, so payMoney is sent as typed, for example
     * "12.50", with no numeric parsing here. The answer is a SuccessBean, not a ResSuccessBean.
     */
    public void toUseCard(String id, String payMoney, DisposableObserver<SuccessBean> observer) { toSubscribe(service().toUserCard(id, payMoney), observer); }

    public void getCardDetail(String id, DisposableObserver<CardDetailBean> observer) { toSubscribe(service().getCardDetail(id), observer); }

    public void getCardUse(String memberTicketId, int pageNumber, int pageSize, DisposableObserver<CardUseBean> observer) { toSubscribe(service().getCardUse(memberTicketId, pageNumber, pageSize), observer); }

    public void reqVersionInfo(DisposableObserver<UpdateBean> observer) { toSubscribe(service().getVersionInfo(), observer); }

    /**
     * gender and birth are sent in whatever string format the caller builds, and this class does
     * not validate them.
     */
    public void updateUserInfo(String gender, String birth, DisposableObserver<String> observer) { toSubscribe(service().updateUserInfo(gender, birth), observer); }

    public void editUserInfo(String imageUrl, String nickName, DisposableObserver<String> observer) { toSubscribe(service().editUserInfo(imageUrl, nickName), observer); }

    public void checkShopIsCollection(String storeId, DisposableObserver<String> observer) { toSubscribe(service().checkShopIsCollection(storeId), observer); }

    public void checkGoodsIsCollection(String productId, DisposableObserver<String> observer) { toSubscribe(service().checkGoodsIsCollection(productId), observer); }

    /**
     * memberId is a boxed Integer, so null reaches the service unchanged.
     */
    public void checkUserShopIsDefault(String storeId, Integer memberId, DisposableObserver<String> observer) { toSubscribe(service().checkUserShopIsDefault(storeId, memberId), observer); }

    /**
     * Favourite lists are paged by a single page number, and removal takes Long id arrays so that
     * several favourites go in one call.
     */
    public void getCollectGoods(int page, DisposableObserver<CollectGoodsBean> observer) { toSubscribe(service().getCollectGoods(page), observer); }

    public void getCollectShops(int page, DisposableObserver<CollectShopBean> observer) { toSubscribe(service().getCollectShops(page), observer); }

    public void removeCollectionGoods(Long[] ids, DisposableObserver<String> observer) { toSubscribe(service().removeCollectionGoods(ids), observer); }

    public void removeCollectionStore(Long[] ids, DisposableObserver<String> observer) { toSubscribe(service().removeCollectionStore(ids), observer); }

    /**
     * status and hasExpired are strings forwarded unchanged.
     */
    public void reqOrders(int pageNumber, int pageSize, String status, String hasExpired, DisposableObserver<OrderBean> observer) { toSubscribe(service().getOrders(pageNumber, pageSize, status, hasExpired), observer); }

    public void getOrderDetail(String sn, DisposableObserver<OrderDetailBean> observer) { toSubscribe(service().getOrderDetail(sn), observer); }

    /**
     * Cancelling an order and confirming receipt take a long order id, whereas toApply takes the
     * order id as a String and getOrderDetail takes the order's sn.
     */
    public void toCancleOrder(long orderId, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toCancleOrder(orderId), observer); }

    public void toReceive(long orderId, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toReceive(orderId), observer); }

    public void toEvaluation(ReqCommentBean bean, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toEvaluation(bean), observer); }

    public void getRefundList(int pageNumber, DisposableObserver<RefundListBean> observer) { toSubscribe(service().getRefundList(pageNumber), observer); }

    public void getRefundDetail(String aftersalesId, DisposableObserver<RefundDetailBean> observer) { toSubscribe(service().getRefundDetail(aftersalesId), observer); }

    public void toCancleRefund(ReqRefundCancleBean bean, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toCancleRefund(bean), observer); }

    /**
     * aftersalesId, deliveryCorpId and trackingNo are all forwarded as strings, with no check in
     * this layer.
     */
    public void logisitCommit(String aftersalesId, String deliveryCorpId, String trackingNo, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().logisitCommit(aftersalesId, deliveryCorpId, trackingNo), observer); }

    /**
     * The answer is an AfterSaleBean, the same type that AftersaleActivity.updateData turns into
     * its goods list.
     */
    public void toApply(String orderId, DisposableObserver<AfterSaleBean> observer) { toSubscribe(service().toApply(orderId), observer); }

    /**
     * A return uses its own ReqReturnBean, while replacement and repair share ReqRepairBean and
     * differ only in the service method called.
     */
    public void toReturns(ReqReturnBean bean, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toReturns(bean), observer); }

    public void toReplacement(ReqRepairBean bean, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toReplacement(bean), observer); }

    public void toRepair(ReqRepairBean bean, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toRepair(bean), observer); }
}
