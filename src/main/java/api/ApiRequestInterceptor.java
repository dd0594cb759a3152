/*
 * Supplies the shared headers and parameters attached to API requests made through HttpTask. init
 * copies device and app values from the application context into static fields that getHeaders and
 * buildParams read later, so it has to run first or those values stay null. getHeaders adds the
 * cached location on each call, and buildParams merges caller parameters with fixed protocol keys,
 * the session and a page size, then signs the result.
 */
package api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.AppManager;
import app.common.SignUtil;
import app.notify.SessionManager;

import com.framework.library.location.LocationBean;
import com.cytabex.util.AppUtils;
import com.cytabex.util.DeviceUtils;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.SupportApplication;
import com.wbtech.ums.UmsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 接口请求拦截器
 */
public class ApiRequestInterceptor implements HttpTask.RequestInterceptor {
    public static final String API_VERSION = "1.0";
    /**
     * Set in init and sent as the appkey parameter; umsKey below is set alongside it and is used
     * here only as the signing key.
     */
    public static String APP_KEY;
    public static String umsKey;
    private static String imei;
    private static String imsi;
    private static String androidId;
    private static String appCode;
    private static String appVersion;
    private static String source;

    private static String channel;

    @Override
    public void init(Context applicationContext) {
        APP_KEY = UmsAgent.af(applicationContext);
        umsKey = UmsAgent.ag(applicationContext);

        imei = DeviceUtils.getImei(applicationContext);
        imsi = DeviceUtils.getImsi(applicationContext);
        androidId = DeviceUtils.getAndroidId(applicationContext);
        appCode = AppUtils.getAppCode(applicationContext) + "";
        appVersion = AppUtils.getAppVersionName(applicationContext);
        source = DeviceUtils.getSource(applicationContext);
        channel = AppUtils.getMetaData(applicationContext, "UMS_CHANNEL");
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> data = new HashMap<>();
        data.put("imei", imei);
        data.put("imsi", imsi);
        data.put("androidid", androidId);
        data.put("appCode", appCode);
        data.put("appVer", appVersion);
        data.put("src", source);
        data.put("clnt", channel);

        // 位置信息
        LocationBean locationBean = AppManager.getInstance().getCacheManager().getLocation();
        // With no cached location yet, lng, lat and citycode are sent as empty strings rather than
        // left out.
        data.put("lng", locationBean == null ? "" : (locationBean.longitude + ""));
        data.put("lat", locationBean == null ? "" : (locationBean.latitude + ""));
        data.put("citycode", locationBean == null ? "" : (locationBean.cityCode + ""));
        data.put("udid", UmsAgent.getDeviceId(SupportApplication.getInstance()));
        data.put("device", Build.MODEL);
        data.put("trackId", UUID.randomUUID().toString());
        return data;
    }

    @Override
    public Map<String, String> buildParams(String method, Map<String, String> params, List<String> ignoreSignKeys) {
        Map<String, String> data = new HashMap<>();

        if (params != null) {
            // Caller values are copied first, so the fixed keys written after this (format,
            // method, appkey, v) replace any the caller passed under the same names.
            data.putAll(params);
        }

        data.put("format", "json");

        if (method != null) {
            data.put("method", method);
        }

        data.put("appkey", APP_KEY);
        data.put("v", API_VERSION);

        //session: the current user's, unless the caller names one (a login asks for the details
        // of the account it signed in, with that account's session)
        String session = SessionManager.getInstance().getCurrentUser().getSession();
        if (!TextUtils.isEmpty(session) && !data.containsKey("session")) {
            data.put("session", session);
        }
        // The default page size of 10 applies only when the caller gave none.
        if (!data.containsKey("pageSize")) {
            data.put("pageSize", "10");
        }

        //sign
        data.put("sign", SignUtil.sign(data, ignoreSignKeys, umsKey));

        return data;
    }
}
