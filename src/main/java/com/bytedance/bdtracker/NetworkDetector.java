/*
 * Reads the network state through NetworkUtils and reports it to a callback. The same new Bundle
 * is passed to the callback and returned, so the callback can fill it for the caller.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Bundle;

public class NetworkDetector {

    public interface NetworkCallback {

        void onWifiConnectionAvaliable(Bundle bundle);

        void onMobileConnectionAvaliable(Bundle bundle);

        void onNoAvaliableConnection(Bundle bundle);


    }

    public enum NetworkType {
        NONE, MOBILE, WIFI
    }

    public static Bundle detectWeb(Context ctx, NetworkCallback callback) {
        Bundle bundle = new Bundle();
        // State 0 reports no connection, 2 mobile and 1 Wi-Fi. Each branch queries the state
        // again, and any other value calls no callback.
        if (NetworkUtils.getNetworkState(ctx) == 0) {
            callback.onNoAvaliableConnection(bundle);
        } else if (NetworkUtils.getNetworkState(ctx) == 2) {
            callback.onMobileConnectionAvaliable(bundle);
        } else if (NetworkUtils.getNetworkState(ctx) == 1) {
            callback.onWifiConnectionAvaliable(bundle);
        }
        return bundle;
    }
}
