/*
 * Reads device identifiers, screen size and network state from system services. Each call queries
 * the system afresh and keeps no state. Every reader except getSource wraps its work in a try that
 * turns any exception, such as a missing permission, into "". These readers also map a null
 * service or null value to "", so none of the methods returns null.
 */
package com.cytabex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts of the device that go with requests. A value that cannot be read (no permission, no SIM)
 * is "".
 */
public class DeviceUtils {

    /**
     * Can give null when the service is missing, so every caller tests the result before use.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // A device without telephony gives a null manager, and this returns "" in place of an
            // id.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // A null setting gives "", like the other readers.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The screen size "width*height" in pixels, sent as the src header.
     */
    public static String getSource(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 by 1920 pixels gives "1080*1920". This call has no try, unlike the
        // readers around it.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getMacAddress(Context context) {
        try {
            // The wifi service is taken from the application context, so the manager is not tied
            // to an activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The network operator code (MCC+MNC) of the SIM.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile" or "" when there is no connection.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected, for instance one still connecting,
            // counts as no connection.
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Any type other than wifi, ethernet included, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }
}
