// Stand-in for the AMap location SDK (com.amap.api.location), a device location service that no
// registry here serves. This machine has no location hardware: the place is the one the settings
// amap.latitude and amap.longitude (system properties) give; without them every request fails
// with error code 12 (no location available).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one result on the main thread, unless stopped before.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        try {
            AMapLocation location = new AMapLocation("amap", 0);
            location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude")));
            return location;
        } catch (RuntimeException e) {
            return new AMapLocation("amap", 12);
        }
    }
}
