/*
 * Common base for service requests: it delivers listener callbacks on the main looper and
 * decorates an HttpRequest before handing it to ProtocolManager. addRequestParams is the usual
 * path: it adds device and location headers, then the method, format, version, key, session and
 * signature parameters, then submits. addTokenParamsAndSubmit instead adds session, clientId and a
 * token and sends the request as an upload. submit and enqueue send the request as given.
 */
package app.service;

import android.os.Build;
import android.text.TextUtils;

import app.AppManager;
import app.common.DeviceInfo;
import app.common.MiscUtil;
import app.common.SignUtil;
import app.http.HttpRequest;
import app.http.ProtocolManager;
import app.notify.SessionManager;

import com.framework.common.utils.DeviceUtil;
import com.framework.library.location.LocationBean;
import com.cytabex.yaya.support.app.model.User;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.wbtech.ums.UmsAgent;

import java.util.UUID;

public class ServiceBase {
	
	public String deviceId;

	/**
	 * A null listener drops the result. Otherwise onAction runs later on the main thread,
	 * whichever thread called this.
	 */
	public void notifyCallback(final ServiceListener listener,
			final ActionTypes actionType, final Object data) {
		if (listener != null) {
			AppManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAction(actionType, data);
				}
			});
		}
	}
	
	public void notifyCallback(final ServiceListener listener,
			final ActionTypes actionType, final Object extra, final Object data) {
		if (listener != null) {
			AppManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAction(actionType, extra, data);
				}
			});
		}
	}

	public void notifyCallback(final ServiceListener listener, final ActionTypes actionType, 
			final int code, final String message, final Object data) {
		if (listener != null) {
			AppManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAction(actionType, code, message, data);
				}
			});
		}
	}

	public void addRequestParams(HttpRequest httpRequest) {
		// Adds headers first, then the signed parameters, and only then submits, so the sent
		// request carries both.
		addCommonHeaders(httpRequest);
		addSignedParams(httpRequest);

		ProtocolManager.getInstance().submitRequest(httpRequest);
	}

	public void addCommonHeaders(HttpRequest httpRequest) {
		// Any exception stops the remaining headers but is swallowed, so the request still goes
		// out with the headers added so far.
		try {
			DeviceInfo danceDevice = YaYaApliction.getInstance().sdkHelper;
			httpRequest.addRequestHeader("imsi", danceDevice.deviceSerial);
			httpRequest.addRequestHeader("imei", danceDevice.deviceId);
			httpRequest.addRequestHeader("src", danceDevice.screenSize);
			httpRequest.addRequestHeader("clnt", danceDevice.appChannel);
			httpRequest.addRequestHeader("appCode", ""+danceDevice.versionCode);
			httpRequest.addRequestHeader("appVer", ""+danceDevice.versionName);
			httpRequest.addRequestHeader("androidid", danceDevice.androidId);
			httpRequest.addRequestHeader("platform", "android");

			LocationBean loc = getAppManager().getCacheManager().getLocation();
			// Without a cached location, lng, lat and citycode are sent as empty strings rather
			// than left out.
			httpRequest.addRequestHeader("lng", (loc == null) ? "" : ""+ loc.longitude);
			httpRequest.addRequestHeader("lat", (loc == null) ? "" : "" + loc.latitude);
			httpRequest.addRequestHeader("citycode", (loc == null) ? "" : "" + loc.cityCode);

			httpRequest.addRequestHeader("udid", UmsAgent.getDeviceId(YaYaApliction.getInstance()));
			// Generates a fresh random id on every call, so each request gets its own trackId.
			httpRequest.addRequestHeader("trackId", UUID.randomUUID().toString());
			httpRequest.addRequestHeader("device", Build.MODEL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getDeviceId() {
		// Uses the deviceId field when it is set, and falls back to DeviceUtil when it is null or
		// empty.
		return !TextUtils.isEmpty(deviceId) ? deviceId : DeviceUtil.getDeviceIdentifier(YaYaApliction.getInstance());
	}

	/**
	 * To generate a request, it should contain the following params: 
	 * method -> API method name (the request path)
	 * format -> response format, always json
	 * v -> version of API
	 * appkey -> client id
	 * appVer -> app version name
	 * session -> session id, only for a logged-in user
	 * sign -> the signature of the request parameters, made with the key
	 */
	public void addSignedParams(HttpRequest httpRequest) {
		String key = "";
		String clientId = "";
		// If either lookup throws, clientId and key keep their empty defaults and signing goes
		// ahead with them.
		try {
			clientId = UmsAgent.af(YaYaApliction.getInstance());
			key = UmsAgent.ag(YaYaApliction.getInstance());
		} catch(Exception e) {
			e.printStackTrace();
		}

		// ServiceTask sets the content type to the request path, so the path becomes the method
		// parameter.
		httpRequest.addParam("method", httpRequest.getContentType());
		httpRequest.addParam("format", "json");
		httpRequest.addParam("v", "1.0");
		httpRequest.addParam("appkey", clientId);
		httpRequest.addParam("appVer",		MiscUtil.getVersionName(YaYaApliction.getInstance()));
		User user = SessionManager.getInstance().getCurrentUser();
		// !isLogin() == false reduces to isLogin(), so session is added only for a present,
		// logged-in user.
		if (user != null && !user.isLogin() == false) {
			httpRequest.addParam("session", user.getSession());
		}
		// Added after every other parameter, session included, so the map passed to SignUtil
		// already holds them.
		httpRequest.addParam("sign", SignUtil.sign(httpRequest.toMap(), null, key));
	}
	
	/**
	 * 添加 session、clientId 和 token 参数
	 */
	public void addTokenParams(HttpRequest httpRequest) {
		String key = "";
		String clientId = "";
		try {
			clientId = UmsAgent.af(YaYaApliction.getInstance());
			key = UmsAgent.ag(YaYaApliction.getInstance());
		} catch(Exception e) {
			e.printStackTrace();
		}

		User user = SessionManager.getInstance().getCurrentUser();
		if (user != null && !user.isLogin() == false) {
			httpRequest.addParam("session", user.getSession());
		}
		
		httpRequest.addParam("clientId", clientId);
		// The token digests clientId and key joined with no separator. Unlike addSignedParams,
		// this adds no method, format or sign parameters.
		httpRequest.addParam("token", SignUtil.digest(clientId + key));
	}
	
	public void submit(HttpRequest httpRequest) {
		// Sends the request unchanged; callers must add any headers and parameters themselves.
		ProtocolManager.getInstance().submitRequest(httpRequest);
	}
	
	public void addTokenParamsAndSubmit(HttpRequest httpRequest) {
		addTokenParams(httpRequest);
		ProtocolManager.getInstance().submitUpload(httpRequest);
	}
	
	public void enqueue(HttpRequest httpRequest) {
		ProtocolManager.getInstance().submitDownload(httpRequest);
	}

	public AppManager getAppManager() {
		return AppManager.getInstance();
	}

}
