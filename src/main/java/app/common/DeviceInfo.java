package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cytabex.yaya.support.BuildConfig;

/**
 * What the app tells the server about the device and itself. collect fills the fields once at
 * start; they are sent as request headers (imsi, imei, src, clnt, appCode, appVer, androidid).
 * A value that cannot be read stays "" (0 for the version code).
 */
public class DeviceInfo {

    /** Subscriber id of the SIM (imsi header). */
    public String deviceSerial = "";

    /** Device id of the phone (imei header). */
    public String deviceId = "";

    /** Screen size in pixels, written as width*height (src header). */
    public String screenSize = "";

    /** Distribution channel of this build (clnt header). */
    public String appChannel = "";

    public int versionCode = 0;

    public String versionName = "";

    public String androidId = "";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public DeviceInfo collect(Context context) {
        appChannel = BuildConfig.FLAVOR;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            versionCode = BuildConfig.VERSION_CODE;
            versionName = BuildConfig.VERSION_NAME;
        }
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenSize = metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id != null ? id : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reading the SIM and device ids needs the phone-state permission; without it they stay "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String imsi = tm.getSubscriberId();
                deviceSerial = imsi != null ? imsi : "";
                String imei = tm.getDeviceId();
                deviceId = imei != null ? imei : "";
            }
        } catch (Exception e) {
            // SecurityException when the permission is not granted.
        }
        return this;
    }
}
