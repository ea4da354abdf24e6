/*
 * Reports whether the device has a usable connection, using the Context from the constructor or
 * setInContext. getNetworkState accepts a Wi-Fi link with an assigned address first and otherwise
 * falls back to the active network from the connectivity service. Each check swallows its
 * exceptions and answers false.
 */
package com.galvetro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    private Context inContext;


    public Context getInContext() {
        return inContext;
    }

    public void setInContext(Context inContext) {
        this.inContext = inContext;
    }

    public NetworkUtil(Context inContext) {
        this.inContext = inContext;
    }

    /**
     * 函数功能:检查网络连接是否有效
     */
    public boolean getNetworkState() {
        boolean isNetworkValid = false;
        // The connectivity check runs only when the Wi-Fi check fails.
        if (isWiFiActive()) {
            isNetworkValid = true;
        } else if (isNetworkAvailable()) {
            isNetworkValid = true;
        }
        return isNetworkValid;
    }

    /**
     * 检测机器连接WIFI是否成功
     */
    public boolean isWiFiActive() {
        boolean res = false;
        try {
            WifiManager mWifiManager = (WifiManager) inContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

			/*先判断当前网络连接是否是wifi*/
            int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
            if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }

    public boolean isNetworkAvailable() {
        boolean res = false;

        // A null inContext or a failing service lookup throws inside the try and ends in false.
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivity != null) {
                NetworkInfo info = mConnectivity.getActiveNetworkInfo();
                // No active network, or one reporting itself unavailable, leaves res false.
                if (info != null && info.isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return res;
    }
}
