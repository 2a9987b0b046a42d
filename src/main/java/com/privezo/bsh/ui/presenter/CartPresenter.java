/*
 * Drives the shopping cart screen through IndexModule: loading the cart, changing selection,
 * changing a quantity and deleting items. The server returns cart items as a flat list, and
 * toChangeDataStructure regroups them by store into a ShoppingCarDataBean, the shape
 * ICartView.updateData takes, passing the original data alongside. A successful load also posts a
 * MessageEvent with code 1101 on the default EventBus. The selection, quantity and delete calls
 * pass the server's ShopCarInfoBean straight to the view, and the quantity and delete calls show
 * the server message when the code is 500.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.reqbean.ReqCheckStatue;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ShopCarInfoBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;
import com.privezo.bsh.entity.resbean.ShoppingCarDataBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.ICartView;
import com.privezo.bsh.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CartPresenter extends BasePresenter<ICartView> {
    private IndexModule indexModule;

    public CartPresenter(Activity mContext, ICartView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * Only a 200 response with non-null data is regrouped and announced; other responses leave the
     * view unchanged.
     */
    public void getCarList() {
        onLoading();
        indexModule.reqCarList(new DisposableObserver<ShopCarListBean>() {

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
            public void onNext(ShopCarListBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(bean==null){
                    return;
                }
                if(200==bean.getCode() && bean.getData()!=null){
                    toChangeDataStructure(bean.getData()); //转化数据处理
                    // Posted after the view has its data, because toChangeDataStructure calls
                    // updateData synchronously before returning.
                    EventBus.getDefault().post(new MessageEvent<String>(1101,"刷新购物车数量"));
                }
            }
        });
    }


    /**
     * Sends the selection change described by reqCheckStatue; on code 200 the returned
     * ShopCarInfoBean goes to updateAmount, and any other code is ignored without a toast.
     */
    public void toChangeStatue(ReqCheckStatue reqCheckStatue,final boolean isSelect){
        onLoading();
        indexModule.reqCheckStatue(reqCheckStatue, new DisposableObserver<ShopCarInfoBean>() {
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
            public void onNext(ShopCarInfoBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(bean==null){
                    return;
                }
                if(200==bean.getCode()){
                    if(mView!=null) {
                        mView.updateAmount(bean);
                    }
                }
            }
        });
    }

    /**
     * Sets skuId's quantity, both sent as strings; 200 updates the row through updateItemNum, 500
     * shows the server message, and other codes do nothing.
     */
    public void getGoodsNum(String skuId,String quantity){
        onLoading();
        indexModule.reqGoodsNum(skuId, quantity, new DisposableObserver<ShopCarInfoBean>() {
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
            public void onNext(ShopCarInfoBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(200==bean.getCode()){
                    if(mView!=null) {
                        mView.updateItemNum(bean);
                    }
                }
                else if(500==bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Deletes all given goods ids in one request, with the same 200 and 500 handling as
     * getGoodsNum but reporting to updateDelete.
     */
    public void getDelete(String[] goodsId){
        onLoading();
        indexModule.reqDelete(goodsId, new DisposableObserver<ShopCarInfoBean>() {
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
            public void onNext(ShopCarInfoBean bean) {
                Logger.json(new Gson().toJson(bean));
                if(200==bean.getCode()){
                    if(mView!=null) {
                        mView.updateDelete(bean);
                    }
                }
                else if(500==bean.getCode()){
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Builds the per-store cart in two passes: group items by store id, then convert each group
     * into a store entry with its goods and a store-level selection flag. Example: items A(store
     * 1, selected), B(store 2, unselected), C(store 1, selected) give store 1 with [A, C] marked
     * selected and store 2 with [B] marked unselected. bean.getCartItems() must be non-null.
     */
    private void toChangeDataStructure(ShopCarListBean.DataBean bean){
        final Map<Integer,List<ShopCarListBean.DataBean.CartItemsBean>> map=new HashMap<Integer,List<ShopCarListBean.DataBean.CartItemsBean>> ();
        // Each store's list keeps items in the order the server sent them.
        for(ShopCarListBean.DataBean.CartItemsBean itemsBean: bean.getCartItems()){
            if(map.containsKey(itemsBean.getStoreId())) {
                map.get(itemsBean.getStoreId()).add(itemsBean);
            }
            else{
                List<ShopCarListBean.DataBean.CartItemsBean> tmpList=new ArrayList<>();
                tmpList.add(itemsBean);
                map.put(itemsBean.getStoreId(),tmpList);
            }
        }


        ShoppingCarDataBean carDataBean=new ShoppingCarDataBean();
        List<ShoppingCarDataBean.DatasBean> datasBeanList=new ArrayList<>();
        // HashMap gives no iteration order, so stores may come out in a different order than they
        // first appeared among the cart items.
        for(Map.Entry<Integer,List<ShopCarListBean.DataBean.CartItemsBean>> entry:map.entrySet()){
            List<ShopCarListBean.DataBean.CartItemsBean> list=entry.getValue();
            ShoppingCarDataBean.DatasBean storeBean=new ShoppingCarDataBean.DatasBean();
            List<ShoppingCarDataBean.DatasBean.GoodsBean> goodsBeanList=new ArrayList<>();
            for(ShopCarListBean.DataBean.CartItemsBean itemsBean:list){
                ShoppingCarDataBean.DatasBean.GoodsBean goodsBean=new ShoppingCarDataBean.DatasBean.GoodsBean();
                // The ""+ prefix turns each number into its text form, e.g. a quantity of 3
                // becomes "3", since the goods bean stores these fields as strings.
                goodsBean.setGoods_id(""+itemsBean.getSkuId());
                goodsBean.setGoods_image(itemsBean.getThumbnail());
                goodsBean.setGoods_name(itemsBean.getSkuName());
                goodsBean.setGoods_num(""+itemsBean.getQuantity());
                goodsBean.setGoods_price(""+itemsBean.getPrice());
                goodsBean.setIsSelect(itemsBean.isSelected());
                goodsBean.setGoods_points(""+itemsBean.getExchangePoint());
                goodsBean.setGoods_price_market(""+itemsBean.getMarketPrice());
                goodsBean.setLimit(itemsBean.isLimit());
                goodsBean.setIsLimitCount(""+itemsBean.getLimitAmount());
                goodsBeanList.add(goodsBean);
            }

            // Buckets the store's goods by selection flag so the store counts as selected only
            // when all its goods agree. Example: [true, true] gives one key, true, so the store is
            // selected; [true, false] gives two keys, so it is not; [false, false] gives one key,
            // false.
            Map<Boolean,List<ShoppingCarDataBean.DatasBean.GoodsBean>> hashMap=new HashMap<>();
            for(ShoppingCarDataBean.DatasBean.GoodsBean goodsBean:goodsBeanList){
                if(hashMap.containsKey(goodsBean.getIsSelect())) {
                    hashMap.get(goodsBean.getIsSelect()).add(goodsBean);
                }
                else{
                    List<ShoppingCarDataBean.DatasBean.GoodsBean> tmpList=new ArrayList<>();
                    tmpList.add(goodsBean);
                    hashMap.put(goodsBean.getIsSelect(),tmpList);
                }

            }

            if(hashMap.size()>1){
                storeBean.setIsSelect_shop(false);
            }
            else{
                // With a single key, that key is the flag every item shares; the map cannot be
                // empty because each store group is created with one item already in it.
                storeBean.setIsSelect_shop(hashMap.keySet().iterator().next());
            }

            // Name and id come from the first item; every item in the list has this store id
            // because grouping was by store id.
            storeBean.setStore_id(""+list.get(0).getStoreId());
            storeBean.setStore_name(list.get(0).getStoreName());
            storeBean.setGoods(goodsBeanList);

            datasBeanList.add(storeBean);
        }

        // Code 200 is set by hand because this bean is built locally rather than received.
        carDataBean.setCode(200);
        carDataBean.setDatas(datasBeanList);
        if(mView!=null) {
            mView.updateData(carDataBean,bean);
        }
    }

}
