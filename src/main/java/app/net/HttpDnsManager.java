/*
 * Routes selected HTTP traffic through host-to-IP lookups from a qiniu DnsManager built over the
 * Android system resolver and a DnspodEnterprise resolver. resolveHost returns the first address
 * found. rewriteUrl swaps the host in a URL for that address and records the original host in a
 * HostConfiguration or header map. interceptRequest and interceptUrl do the same for WebView
 * loads, fetch the content themselves with HttpURLConnection and hand back a WebResourceResponse.
 * When SettingManager.httpDnsDisabled is set, rewriteUrl returns its input unchanged and the
 * intercept methods return null.
 */
package app.net;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodEnterprise;
import com.qiniu.android.dns.local.AndroidDnsServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HostConfiguration;

public class HttpDnsManager {
	
	/**
	 * Lazily created singleton; creation happens under the class lock, while the return reads the
	 * public field outside it.
	 */
	public static HttpDnsManager instance;
	public static HttpDnsManager getInstance() {
		synchronized (HttpDnsManager.class) {
			if (instance == null)
				instance = new HttpDnsManager();
		}
		return instance;
	}
	
    private HttpDnsManager() {
        try {
            // If building the resolvers throws, the exception is dropped and dnsManager stays
            // null, which resolveHost treats as no answer.
            IResolver localResolver = AndroidDnsServer.defaultResolver();
            IResolver dnsPodEnterpriseResolver = new DnspodEnterprise("YOUR_DNSPOD_ID", "YOUR_DNSPOD_KEY");
            IResolver[] resolvers = new IResolver[]{localResolver, dnsPodEnterpriseResolver};
            dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
        } catch (Exception e) {}
    }
    
    public DnsManager dnsManager;
    
    public String rewriteUrl(String urlString, Object conf) {

		if (SettingManager.httpDnsDisabled) {
			return urlString;
		}
		if (!TextUtils.isEmpty(urlString)){
			try {
				URL url = new URL(urlString);
				String host = url.getHost();
				if (!TextUtils.isEmpty(host) && host.contains(".cdn-host.example")){
					String ip = resolveHost(host);
					if (!TextUtils.isEmpty(ip)){
						// replaceFirst treats the host as a regular expression, where each dot
						// matches any character; the first match is normally the host right after
						// the scheme.
						urlString = urlString.replaceFirst(url.getHost(), ip);
						Logger.w("HttpDnsManager", "http--httpdns-url:" + urlString);
						if (conf != null && conf instanceof HostConfiguration){
							((HostConfiguration)conf).getParams().setVirtualHost(host);
						}else if (conf != null && conf instanceof HashMap){
							((HashMap<String, String>) conf).put("Host", " " + url.getHost());
							Logger.printf("[vp]dns host[%s]", url.getHost());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return urlString;
	}
    
    /**
     * Returns the first address of the query, or null for an empty host, a null dnsManager, an
     * empty result or a query exception.
     */
    public String resolveHost(String host) {
		String ip = null;
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		try {
			if (dnsManager != null) {
				String[] addresses = dnsManager.query(host);
				if (addresses != null && addresses.length > 0) {// 获取到了IP
					ip = addresses[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ip;
	}

    @SuppressLint("NewApi")
	public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request, String urlPrex) {
    	if (SettingManager.httpDnsDisabled) {
			return null;
		}
		try {
			if (request != null && request.getUrl() != null && request.getMethod().equalsIgnoreCase("get") && !TextUtils.isEmpty(urlPrex)) {
				// 得到当前要加载url的scheme
				String scheme = request.getUrl().getScheme().trim();
				Map<String, String> requestHeaders = request.getRequestHeaders();
				String urlString = request.getUrl().toString();// 当前需要进行加载的URL
				// 不是需要劫持的url，则执行默认流程
				if (!urlString.contains(urlPrex))
					return null;
				Logger.d("HttpDnsManager", "request url: " + urlString);
				// 只劫持 http/https 的URL
				if ( scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") ) {
					URL url = new URL(urlString);
					String host = url.getHost();
					// 根据域名得到IP地址
					String ip = resolveHost(host);
					if (ip != null) {
						Logger.w("HttpDnsManager","Get IP: " + ip + " for host: " + url.getHost() +" from HTTPDNS successfully!");
						// 使用IP替代原始URL中的域名(hosr),IP地址存在与ip变量中
						String newUrl = urlString.replaceFirst(url.getHost(), ip);
						Logger.w("HttpDnsManager", "http--httpdns-url:" + newUrl);
						HttpURLConnection conn = (HttpURLConnection) new URL(newUrl).openConnection();
						// 设置原始域名
						conn.setRequestProperty("Host", url.getHost());
						for (String key :requestHeaders.keySet() ) {
							conn.setRequestProperty(key, requestHeaders.get(key));
						}
						// Only a 200 response is used; any other code disconnects and returns
						// null.
						int code = conn.getResponseCode();
						Logger.w("HttpDnsManager", "response code :" + code);
						//200读取真实的资源
						if(HttpURLConnection.HTTP_OK != code){
							conn.disconnect();
							return null;
						}
						// 根据响应得到ContentType，供构造WebResourceResponse使用
						String contentType = parseMimeType(conn.getContentType());
						Logger.w("HttpDnsManager", "ContentType: " + contentType);
						// The connection stays open on this path because its stream is handed on;
						// the charset is fixed to UTF-8 whatever the server declared. An empty
						// content type falls through to disconnect and null.
						if (!TextUtils.isEmpty(contentType)) {
							// 采用8-bit 的 UTF编码
							return new WebResourceResponse(contentType, "UTF-8",
									conn.getInputStream());
						}
						conn.disconnect();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Same flow as interceptRequest but for a bare URL string: there is no method check, and no
     * request headers are copied besides Host.
     */
    public WebResourceResponse interceptUrl(WebView view, String urlString, String urlPrex) {
    	if (SettingManager.httpDnsDisabled) {
			return null;
		}
		try {
			if (!TextUtils.isEmpty(urlString) && Uri.parse(urlString).getScheme() != null && !TextUtils.isEmpty(urlPrex)) {
				// 得到当前要加载url的scheme
				String scheme = Uri.parse(urlString).getScheme().trim();
				// 不是需要劫持的url，则执行默认流程
				if (!urlString.contains(urlPrex))
					return null;
				Logger.d("HttpDnsManager", "request url: " + urlString);
				// 只劫持 http/https 的URL
				if ( scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") ) {
					URL url = new URL(urlString);
					String host = url.getHost();
					// 根据域名得到IP地址
					String ip = resolveHost(host);
					if (ip != null) {
						Logger.w("HttpDnsManager","Get IP: " + ip + " for host: " + url.getHost() +" from HTTPDNS successfully!");
						// 使用IP替代原始URL中的域名(hosr),IP地址存在与ip变量中
						String newUrl = urlString.replaceFirst(url.getHost(), ip);
						Logger.w("HttpDnsManager", "http--httpdns-url:" + newUrl);
						HttpURLConnection conn = (HttpURLConnection) new URL(newUrl).openConnection();
						// 设置原始域名
						conn.setRequestProperty("Host", url.getHost());
						int code = conn.getResponseCode();
						Logger.w("HttpDnsManager", "response code :" + code);
						//200读取真实的资源
						if(HttpURLConnection.HTTP_OK != code){
							conn.disconnect();
							return null;
						}
						// 根据响应得到ContentType，供构造WebResourceResponse使用
						String contentType = parseMimeType(conn.getContentType());
						Logger.w("HttpDnsManager", "ContentType: " + contentType);
						if (!TextUtils.isEmpty(contentType)) {
							// 采用8-bit 的 UTF编码
							return new WebResourceResponse(contentType, "UTF-8",
									conn.getInputStream());
						}
						conn.disconnect();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Keeps the part before the first ';', e.g. "text/html; charset=utf-8" gives "text/html"; null
	 * or empty input gives null.
	 */
	public String parseMimeType (String contentType) {
		try {
			if (!TextUtils.isEmpty(contentType)) {
				String[] subStrings = contentType.split(";");
				return subStrings[0];
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
