/*
 * Each public method hands its arguments unchanged to one matching method of the index service and
 * passes the returned Observable, with the caller's observer, to toSubscribe. No state is kept
 * between calls: the Context is dropped and the service is fetched from ServiceFactory on every
 * request. Each request is its own subscription on the io scheduler, so nothing orders two answers
 * against each other; a request that needs an earlier answer must be started from that answer's
 * callback. Disposing an observer stops delivery for that one request only.
 */
package com.privezo.bsh.module;

import android.content.Context;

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
import com.privezo.bsh.net.ServiceFactory;
import com.privezo.bsh.service.IIndexService;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

/**
 * Home, goods, shop, cart, order and payment requests; each answer reaches the observer on the main
 * thread.
 */
public class IndexModule extends BaseModule {

    /**
     * The Context argument is neither stored nor used, so any Context, or null, may be passed.
     */
    public IndexModule(Context context) {
    }

    /**
     * The service is looked up anew for every request rather than held in a field, and
     * ServiceFactory decides whether the same instance comes back.
     */
    private IIndexService service() {
        return ServiceFactory.getIndexServiceInstance();
    }

    /**
     * Without a store id this calls getBanner(), and with one it calls getBanner(storeId); both
     * answers arrive as BannerBean.
     */
    public void reqBanner(DisposableObserver<BannerBean> observer) { toSubscribe(service().getBanner(), observer); }

    public void reqBanner(int storeId, DisposableObserver<BannerBean> observer) { toSubscribe(service().getBanner(storeId), observer); }

    /**
     * The map goes to getProducts unchanged, with no defaults added and no keys checked, and
     * reqSearchList, reqReviewList and reqAdvList treat their maps the same way.
     */
    public void reqIndexProducts(Map<String, String> map, DisposableObserver<GoodsBean> observer) { toSubscribe(service().getProducts(map), observer); }

    /**
     * Store ids are strings here and in the shop and menu requests, but reqBanner and
     * cancelCollectStore take an int, so the caller converts between the two.
     */
    public void getStoreInfo(String storeId, DisposableObserver<StoreInfoBean> observer) { toSubscribe(service().getStoreInfo(storeId), observer); }

    public void reqProductsInShop(String storeId, String cityId, DisposableObserver<ShopItemBean> observer) { toSubscribe(service().getProductsInShop(storeId, cityId), observer); }

    public void reqIndexMunu(String storeId, String cityId, DisposableObserver<HomeMenuBean> observer) { toSubscribe(service().getIndexMenu(storeId, cityId), observer); }

    public void reqCategory(DisposableObserver<CategoryBean> observer) { toSubscribe(service().getCategory(), observer); }

    /**
     * The answer is a raw String rather than a bean, as it is for cancelCollectGoods and
     * cancelCollectStore.
     */
    public void getIndexAdvertise(DisposableObserver<String> observer) { toSubscribe(service().getIndexAdvertise(), observer); }

    public void reqVerifyCity(String location, DisposableObserver<CityBean> observer) { toSubscribe(service().getVerifyCity(location), observer); }

    public void reqCityList(DisposableObserver<CityListBean> observer) { toSubscribe(service().getCityList(), observer); }

    public void reqCarList(DisposableObserver<ShopCarListBean> observer) { toSubscribe(service().getCarList(), observer); }

    public void getCarCount(DisposableObserver<CarCountBean> observer) { toSubscribe(service().getCarCount(), observer); }

    /**
     * The no-argument form names no item, while the other form names a single sku and count.
     * reqCreatOrder is split the same way: receiverId alone, or skuId, quantity and receiverId.
     */
    public void reqCheckOut(DisposableObserver<PerOrderBean> observer) { toSubscribe(service().getCheckout(), observer); }

    public void reqCheckOut(int skuId, int quantity, DisposableObserver<PerOrderBean> observer) { toSubscribe(service().getCheckout(skuId, quantity), observer); }

    /**
     * skuId and quantity travel as strings here, unlike checkNumber and reqAddCar, which take
     * ints; a quantity of 2 is passed as "2".
     */
    public void reqGoodsNum(String skuId, String quantity, DisposableObserver<ShopCarInfoBean> observer) { toSubscribe(service().getGoodsNum(skuId, quantity), observer); }

    public void reqCheckStatue(ReqCheckStatue checkStatue, DisposableObserver<ShopCarInfoBean> observer) { toSubscribe(service().getCheckStatue(checkStatue), observer); }

    /**
     * The whole id array is forwarded in one request, so one call covers several entries, and an
     * empty array still subscribes a request.
     */
    public void reqDelete(String[] ids, DisposableObserver<ShopCarInfoBean> observer) { toSubscribe(service().getDeleteGoods(ids), observer); }

    public void getOrderMessage(String[] ids, DisposableObserver<OrderMessageBean> observer) { toSubscribe(service().getOrderMessage(ids), observer); }

    public void reqCreatOrder(int receiverId, DisposableObserver<CreatOrderBean> observer) { toSubscribe(service().getMakeOrder(receiverId), observer); }

    public void reqCreatOrder(int skuId, int quantity, int receiverId, DisposableObserver<CreatOrderBean> observer) { toSubscribe(service().getMakeOrder(skuId, quantity, receiverId), observer); }

    public void reqPayInfo(ReqPayBean payBean, DisposableObserver<PayInfoBean> observer) { toSubscribe(service().getPayInfo(payBean), observer); }

    public void checkNumber(int skuId, int quantity, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().checkNumber(skuId, quantity), observer); }

    /**
     * recommenderId is forwarded without any check by this layer.
     */
    public void reqAddCar(int skuId, int quantity, String recommenderId, DisposableObserver<AddCarBean> observer) { toSubscribe(service().toAddrCar(skuId, quantity, recommenderId), observer); }

    public void getShopId(String id, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().getShopId(id), observer); }

    public void reqProductInfo(String productId, DisposableObserver<GoodsInfoBean> observer) { toSubscribe(service().getProductInfo(productId), observer); }

    /**
     * Adding a favourite takes a request bean and answers ResSuccessBean, but removing one takes a
     * bare int id and answers a String, so the two need observers of different types.
     */
    public void toCollectGoods(ReqCollectGood good, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toCollectGoods(good), observer); }

    public void cancelCollectGoods(int productId, DisposableObserver<String> observer) { toSubscribe(service().cancelCollectionProduct(productId), observer); }

    public void toCollectStore(ReqCollectStore store, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toCollectStore(store), observer); }

    public void cancelCollectStore(int storeId, DisposableObserver<String> observer) { toSubscribe(service().cancelCollectionStore(storeId), observer); }

    public void reqSearchList(Map<String, String> map, DisposableObserver<GoodsBean> observer) { toSubscribe(service().getSearchList(map), observer); }

    public void reqReviewList(Map<String, String> map, DisposableObserver<ReviewListBean> observer) { toSubscribe(service().getReviewList(map), observer); }

    public void toDeleteReview(int reviewId, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toDeleteReview(reviewId), observer); }

    public void reqAdvList(Map<String, String> map, DisposableObserver<AdvisoryBean> observer) { toSubscribe(service().getAdvList(map), observer); }

    /**
     * Paging uses pageNumber alone, and no page size is sent from here.
     */
    public void getMessageList(int pageNumber, DisposableObserver<AdvisoryBean> observer) { toSubscribe(service().getMessageList(pageNumber), observer); }

    public void reqCimmitAsk(AskBean askBean, DisposableObserver<ResSuccessBean> observer) { toSubscribe(service().toCommitAsk(askBean), observer); }
}
