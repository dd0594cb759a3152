/*
 * Sends the two advertising requests for SupportListApi, and both pass their result to the
 * caller's HttpTaskCallback. The paged request reads device details through the Context kept at
 * construction, adds the page position and posts to the API address from ServerEnvironment. The
 * home request asks for the banner list with no parameters.
 */
package app.api;

import android.content.Context;

import com.cytabex.util.DeviceUtils;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.LogicAd;
import com.cytabex.yaya.support.app.model.Model;

import app.api.spec.SupportListApi;
import app.config.ServerEnvironment;

import java.util.HashMap;
import java.util.Map;

public class AdApi implements SupportListApi{

	public static final String AD_UTIL_API = "jz.ad.mobile.util";
	public static final String BANNER_LIST_API = "jz.reinforce.banner.list";
	/**
	 * Source for the MAC address, operator and network type lookups in getSupportPage; it is set
	 * once by the constructor.
	 */
	private Context mContext;

	public AdApi(Context context) {
		this.mContext = context;
	}

	@Override
    public void getSupportPage(int pageId, HttpTask.HttpTaskCallback httpTaskCallback) {
        // Device description sent with each page request: brand, model and OS release from
        // android.os.Build, plus values read through DeviceUtils.
        Map<String, String> params = new HashMap<String, String>();
        params.put("vender",android.os.Build.BRAND); //品牌
        params.put("model",android.os.Build.MODEL);//型号
        params.put("osVersion",android.os.Build.VERSION.RELEASE);//系统版本
        params.put("mac", DeviceUtils.getMacAddress(mContext));//mac地址
        // Concatenating with the empty string turns the operator value into a String, whatever
        // type DeviceUtils returns.
        params.put("operator",""+ DeviceUtils.getOperator(mContext));//网络运营商
        params.put("network",DeviceUtils.getNetworkType(mContext));//网络类型
        
        Map<String,String> otherParams = new HashMap<String,String>();
        otherParams.put("position", String.valueOf(pageId));
        
        String api = ServerEnvironment.getInstance().getApiAddress();
        // The page position is merged into the device parameters, so for pageId 3 the request
        // carries "position"="3" next to the device keys.
        params.putAll(otherParams);
        // This constructor form takes the base address explicitly, unlike the HttpTask.create
        // calls elsewhere, and parses the reply as a plain Model.
        new HttpTask(api, AD_UTIL_API, params,Model.class, null,httpTaskCallback, null).execute();
    }
    
	@Override
    public void getSupportHome(HttpTask.HttpTaskCallback httpTaskCallback) {
		// No parameters are sent; the reply is parsed as LogicAd.Response.
		HttpTask.create(BANNER_LIST_API, null, LogicAd.Response.class, null, httpTaskCallback, null).submit();
	}


}
