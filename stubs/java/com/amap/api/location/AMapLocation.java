// Stand-in for the AMap location SDK (com.amap.api.location), a device location service that no
// registry here serves: a place with an error code, 0 when it is a fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
