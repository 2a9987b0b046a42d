/*
 * Builds an RxCache implementation of CacheProviders that persists records as Gson JSON in the
 * directory returned by FileUtil.createDir.
 */
package com.privezo.bsh.net.cache;

import com.privezo.bsh.service.CacheProviders;
import com.privezo.bsh.utils.FileUtil;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

public class CacheFactory {

    private static CacheProviders cacheProviders;

    public static synchronized CacheProviders getCacheProviders() {

        // A new RxCache is built on every call and replaces the field. With expired-data fallback
        // on, a loader that fails yields the last stored copy even after it has expired.
        cacheProviders = new RxCache.Builder()
                .useExpiredDataIfLoaderNotAvailable(true)
                .persistence(FileUtil.createDir(FileUtil.SDPATH), new GsonSpeaker())
                .using(CacheProviders.class);

        return cacheProviders;
    }
}
