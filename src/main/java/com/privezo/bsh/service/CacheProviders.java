/*
 * Declares the RxCache providers. Each method takes a network Observable as its loader and returns
 * it wrapped by a persisted record named by @ProviderKey, and an EvictProvider argument can drop
 * that record before loading.
 */
package com.privezo.bsh.service;

import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.CategoryBean;
import com.privezo.bsh.entity.resbean.CityListBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;

import java.util.concurrent.TimeUnit;

public interface CacheProviders {

    /**
     * With a 1 ms lifetime, a banner stored at time t counts as expired from t + 1 ms, so the
     * loader is tried almost every time; DynamicKey keeps a separate record for each key value.
     */
    @LifeCache(duration = 1, timeUnit = TimeUnit.MILLISECONDS)
    @ProviderKey("cache_banner")
    Observable<BannerBean> getCacheBannerList(Observable<BannerBean> repositoryObservable, EvictProvider provider, DynamicKey key);

    @LifeCache(duration = 7, timeUnit = TimeUnit.MILLISECONDS)
    @ProviderKey("cache_menu")
    Observable<HomeMenuBean> getHomeMenuBean(Observable<HomeMenuBean> homeItemBeanObservable, EvictProvider evictProvider);

    @LifeCache(duration = 1, timeUnit = TimeUnit.MILLISECONDS)
    @ProviderKey("cache_cate")
    Observable<CategoryBean> getCategory(Observable<CategoryBean> bean, EvictProvider evictProvider);

    @LifeCache(duration = 1, timeUnit = TimeUnit.MILLISECONDS)
    @ProviderKey("cache_citys")
    Observable<CityListBean> getCityList(Observable<CityListBean> repositoryList, EvictProvider evictProvider);
}
