package com.framework.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cytabex.util.DeviceUtils;

/**
 * 设备标识
 */
public class DeviceUtil {

    /**
     * 设备标识: the IMEI when it can be read, else the ANDROID_ID, else "".
     */
    public static String getDeviceIdentifier(Context context) {
        if (context == null) {
            return "";
        }
        String imei = DeviceUtils.getImei(context);
        return !TextUtils.isEmpty(imei) ? imei : DeviceUtils.getAndroidId(context);
    }
}
