/*
 * Builds a product search query from the caller's filters plus the city and location saved in
 * SharedPreferences. It sends the query through IndexModule and passes a code-200 result to the
 * view's updateProducts. Optional filters are left out when empty, while paging, location and sort
 * order are sent on every call. Loading is shown before the request and cleared on error or
 * completion.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.entity.resbean.GoodsBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ISearchView;
import com.privezo.bsh.utils.AppUtils;
import com.privezo.bsh.utils.SpUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends BasePresenter<ISearchView> {

    private IndexModule indexModule;
    /**
     * A new map replaces this field on every search, so filters from an earlier call are never
     * carried into the next one.
     */
    private Map<String,String> request;
    /**
     * Stored as a string because every value in the query map is a string.
     */
    private static final String PAGE_SIZE = "50";

    public SearchPresenter(Activity mContext, ISearchView mView) {
        super(mContext, mView);
        indexModule = new IndexModule(mContext);
    }

    /**
     * The keyword, store, store category and product category are added only when
     * TextUtils.isEmpty is false, so both null and "" leave the key out. For example, keyWord
     * "tea" with every id empty sends pageNumber, pageSize, keyword, cityId, lat, lng and
     * orderType.
     */
    public void getSearchList(String keyWord,int pageNumber,String storeCatId,String productCatId,String storeId,String orderType) {
        onLoading();
        request = new HashMap<>();
        request.put("pageNumber", pageNumber+"");
        request.put("pageSize", PAGE_SIZE +"");
        if (!TextUtils.isEmpty(keyWord))
            request.put("keyword", keyWord);
        if (!TextUtils.isEmpty(storeId))
            request.put("storeId", storeId);
        if (!TextUtils.isEmpty(storeCatId))
            request.put("storeProductCategoryId",storeCatId);
        if (!TextUtils.isEmpty(productCatId))
            request.put("productCategoryId", productCatId);
        // Each preference is read with a "" default and cast to String. These keys are therefore
        // sent even before a city or location is saved, and the values must have been stored as
        // strings.
        request.put("cityId", (String) SpUtils.getParam(AppUtils.getContext(), "cityId", ""));
        request.put("lat", (String) SpUtils.getParam(AppUtils.getContext(), "latitude", ""));
        request.put("lng", (String) SpUtils.getParam(AppUtils.getContext(), "longitude", ""));
        // Unlike the optional filters above, orderType is put into the map even when it is null or
        // empty.
        request.put("orderType",orderType);
        indexModule.reqSearchList(request, new DisposableObserver<GoodsBean>() {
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
            public void onNext(GoodsBean bean) {
                Logger.json(new Gson().toJson(bean));
                if (bean == null)
                    return;

                if (200 == bean.getCode() && bean != null) {
                    mView.updateProducts(bean);
                }
            }
        });
    }
}
