package com.privezo.bsh.utils;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * Values of the request headers; none is ever null.
 */
public class SystemUtils {

    public static String getSession(Context context) {
        return (String) SpUtils.getParam(context, "session", "");
    }

    /**
     * An id made on first use and kept with the app's settings.
     */
    public static String getMyUUID(Context context) {
        String uuid = (String) SpUtils.getParam(context, "uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SpUtils.setParam(context, "uuid", uuid);
        }
        return uuid;
    }

    /**
     * The push registration id, "" until push registers one.
     */
    public static String getRegisterId(Context context) {
        return (String) SpUtils.getParam(context, "registerId", "");
    }

    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName(context);
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    /**
     * An id derived from the device's build, the same for every app on the device.
     */
    public static String getDeviceId() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }
}
