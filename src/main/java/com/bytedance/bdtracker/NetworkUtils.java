/*
 * Both public methods go through activeNetwork, which returns null for a null context or a missing
 * ConnectivityManager. Each treats null, or a network that is not connected, as no connection.
 * getNetworkState gives a coarse int, and getNetworkTypeName refines mobile links by their radio
 * subtype.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection type of the active network. Callers compare the names with == against the literals
 * below, so only these constants are returned.
 */
public class NetworkUtils {
    public static final String NETWORK_TYPE_NONE = "none";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_2G = "2g";
    public static final String NETWORK_TYPE_3G = "3g";
    public static final String NETWORK_TYPE_4G = "4g";
    public static final String NETWORK_TYPE_MOBILE = "mobile";

    /**
     * 0 = no connection, 1 = wifi (or another non-mobile link), 2 = mobile data.
     */
    public static int getNetworkState(Context context) {
        // A null context does not throw; it reads as 0 here and as "none" below.
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only TYPE_MOBILE yields 2. For example, a phone on LTE data returns 2 here and "4g" from
        // getNetworkTypeName.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }

    /**
     * "none", "wifi", "2g", "3g", "4g" or "mobile" (an unclassified mobile link).
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        // Any non-mobile type, such as ethernet, is reported as "wifi".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_WIFI;
        }
        // The subtypes are grouped by generation. Codes not listed, including newer radio types,
        // fall to default and come back as "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_MOBILE;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The lookup goes through the application context, so it does not depend on the given
        // context being an Activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and both callers treat that
        // as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
