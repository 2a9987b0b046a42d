/*
 * Keeps at most one AMap location client in a static field. Each request first tears down any
 * previous client, then starts a new one. The first callback destroys that client before
 * reporting, so each request gives exactly one answer, either a place or an error.
 */
package com.privezo.bsh.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.privezo.bsh.App;

/**
 * Locates the device once through AMap and reports the place or the failure.
 */
public class GDLocationUtil {

    private static AMapLocationClient mLocationClient;

    public interface MyLocationListener {
        void result(AMapLocation location);

        void error();
    }

    public static void getLocation(final MyLocationListener listener) {
        destroy();
        mLocationClient = new AMapLocationClient(App.getContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Destroying before calling the listener means a listener that starts a new
                // request keeps its fresh client, instead of having it torn down right afterwards.
                destroy();
                // Error code 0 is a fix; any other code is a failure.
                if (location != null && location.getErrorCode() == 0) {
                    listener.result(location);
                } else {
                    listener.error();
                }
            }
        });
        mLocationClient.startLocation();
    }

    public static void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
