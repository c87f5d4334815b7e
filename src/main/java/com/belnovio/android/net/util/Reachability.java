package com.belnovio.android.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnovio.android.util.Utility;

/**
 * Which network the device is connected through, read from ConnectivityManager.
 */
public class Reachability {
    public enum NetworkStatus {
        /** No connected network (or no context / no permission to ask). */
        None,
        WiFi,
        Ethernet,
        Mobile,
        /** Connected through another kind of network (VPN, Bluetooth, ...). */
        Other
    }

    /**
     * The kind of the active network when it is connected, otherwise None.
     */
    public static NetworkStatus getNetworkStatus() {
        Context context = Utility.getContext();
        if (context == null) {
            return NetworkStatus.None;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return NetworkStatus.None;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkStatus.None;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkStatus.WiFi;
                case ConnectivityManager.TYPE_ETHERNET:
                    return NetworkStatus.Ethernet;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkStatus.Mobile;
                default:
                    return NetworkStatus.Other;
            }
        } catch (SecurityException e) {
            // ACCESS_NETWORK_STATE not granted
            return NetworkStatus.None;
        }
    }
}
