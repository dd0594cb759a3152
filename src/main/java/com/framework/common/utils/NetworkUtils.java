/*
 * Answers questions about the device's current network from the active NetworkInfo.
 * getActiveNetworkInfo turns a null context, a missing ConnectivityManager or an exception into
 * null, and each check then reads false. The static methods use the caller's context. The
 * singleton keeps the application context taken at its first getInstance and sends its instance
 * methods through the same helpers. Network type, MAC address and operator strings come from
 * DeviceUtils.
 */
package com.framework.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytabex.util.DeviceUtils;
import com.framework.IApplication;

/**
 * 网络状态工具, asking ConnectivityManager each time (nothing is cached).
 * <p>
 * The instance methods use the application context; the static ones take a context.
 */
public class NetworkUtils {
    /**
     * Created on the first getInstance call and shared afterwards; it is not rebuilt later.
     */
    private static NetworkUtils instance;
    /**
     * Fixed when the singleton is built. If it is null then, every instance check keeps returning
     * false for the life of the singleton.
     */
    private final Context context;

    private NetworkUtils(Context context) {
        this.context = context;
    }

    /**
     * Uses the application context, so it must not be called before the application's onCreate.
     */
    public static synchronized NetworkUtils getInstance() {
        // synchronized on the class, so two threads racing here cannot build two instances.
        if (instance == null) {
            instance = new NetworkUtils(IApplication.getAppContext());
        }
        return instance;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            // without the network-state permission
            return null;
        }
    }

    // ---------------------------------------------------------------- static, with a context

    /**
     * 网络是否可用 (the active network is connected).
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // isConnected excludes a network that is still connecting; isConnectedOrConnecting accepts
        // it.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 是否可以播放网络媒体: any connected network.
     */
    public static boolean canPlayOnNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 网络是否连接, on the application context.
     */
    public static boolean isConnected() {
        // The static form goes through the singleton, so it needs the application set up just as
        // getInstance does.
        return getInstance().isNetworkConnected();
    }

    // ---------------------------------------------------------------- instance

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(context);
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable(context);
    }

    public boolean isConnectedOrConnecting() {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Also true while the link is still being set up, unlike isNetworkAvailable.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 当前是否为wifi (connected).
     */
    public boolean isWifi() {
        return isWifiConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Requires both the wifi type and a finished connection, so an active mobile network gives
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public boolean isWifiConnectedOrConnecting() {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnectedOrConnecting();
    }

    /**
     * 当前是否为移动网络 (connected).
     */
    public boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Requires both the mobile type and a finished connection, so wifi or a link still
        // connecting gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }

    public boolean isMobileConnectedOrConnecting() {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnectedOrConnecting();
    }

    /**
     * 网络类型: "wifi", "mobile" or "" without a connection.
     */
    public String getType() {
        return DeviceUtils.getNetworkType(context);
    }

    public String getMacAddress() {
        return DeviceUtils.getMacAddress(context);
    }

    public String getOperator() {
        return DeviceUtils.getOperator(context);
    }
}
