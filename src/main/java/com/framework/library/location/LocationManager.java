package com.framework.library.location;

import android.content.Context;
import android.location.Location;

import com.framework.common.utils.Logger;

import app.AppManager;

/**
 * 定位管理: takes the last position the system knows (network first, then gps, then passive),
 * stores it in the cache manager and tells the location listeners.
 */
public class LocationManager {
    private static final String TAG = "LocationManager";
    /** The city is not resolved on the device. */
    private static final String UNKNOWN_CITY = "0";

    private static final String[] PROVIDERS = {
            android.location.LocationManager.NETWORK_PROVIDER,
            android.location.LocationManager.GPS_PROVIDER,
            android.location.LocationManager.PASSIVE_PROVIDER,
    };

    /**
     * 刷新位置. Without a known position (or without the location permission) the cached one is
     * kept and the listener, when given, receives null.
     *
     * @param context  上下文
     * @param listener 本次结果的回调, may be null
     */
    public void refresh(Context context, LocationListener listener) {
        LocationBean bean = null;
        Location location = getLastKnownLocation(context);
        if (location != null) {
            bean = new LocationBean(location.getLatitude(), location.getLongitude(), UNKNOWN_CITY);
            AppManager.getInstance().getCacheManager().setLocation(bean);
            AppManager.getInstance().getUserManager().notifyLocation(bean);
        }
        Logger.d(TAG, "refresh: " + bean);
        if (listener != null) {
            listener.onLocationChanged(bean);
        }
    }

    private Location getLastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        android.location.LocationManager manager;
        try {
            manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (Exception e) {
            return null;
        }
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                // no location permission
            } catch (IllegalArgumentException e) {
                // provider missing on this device
            }
        }
        return null;
    }
}
