/*
 * Lazily creates one IUserService and one IIndexService behind a shared lock, so concurrent first
 * calls build each proxy only once and later calls return the stored one.
 */
package com.privezo.bsh.net;

import com.privezo.bsh.service.IIndexService;
import com.privezo.bsh.service.IUserService;

public class ServiceFactory {

    protected static final Object MONITOR = new Object();

    public static IUserService iUserService;
    public static IIndexService indexService;

    public static IUserService getUserServiceInstance() {

        synchronized (MONITOR) {
            if (iUserService == null) {
                // Each first call constructs a new MainRetrofit, which rebuilds the static client
                // and Retrofit and also creates the other proxy, which this method does not keep.
                iUserService = new MainRetrofit().getIUserService();
            }
            return iUserService;
        }
    }



    public static IIndexService getIndexServiceInstance(){
        synchronized (MONITOR){
            if (indexService==null){
                indexService= new MainRetrofit().getIIndexService();
            }
            return indexService;
        }
    }

}
