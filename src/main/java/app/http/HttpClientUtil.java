/*
 * Sends HTTP requests through Apache Commons HttpClient 3 and turns the replies into HttpResponse
 * objects. execute routes a request to doGet or doPost by its method name, while doUpload sends
 * files as a multipart POST and downloadFile saves a response body to disk. Each request method
 * builds a fresh HttpClient, copies the request headers onto the method, executes it, gathers the
 * response headers into a map, reads the body as UTF-8 only when the request's auto-redirect flag
 * is set, and releases the connection in a finally block. Exceptions are not thrown to the caller.
 * They are folded into an HttpResponse built from an error code, whose statusCode is set to 404
 * unless the failure counts as a network error.
 */
package app.http;

import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

public class HttpClientUtil {

	/**
	 * Only doGet and doPost read this fallback; doUpload and downloadFile set no connection
	 * timeout.
	 */
	public static final int TIME_OUT = 10 * 1000;
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * Used as the name of a sub-folder under the save path, not as a file-name suffix: savePath
	 * /data/dl gives the folder /data/dl/.tmp.
	 */
	public static final String TEMP_SUFFIX = ".tmp";
	private static final String ERR_CONNECTION_REFUSED = "ECONNREFUSED";
	/**
	 * doGet and doPost match these against the upper-cased exception message, while doUpload
	 * matches the raw message.
	 */
	private static final String ERR_TIMEOUT = "TIMEOUT";
	private static final String ERR_NETWORK_UNREACHABLE = "ENETUNREACH";
	public static final int BUFFER_SIZE = 1024;
	private static final String TAG = HttpClientUtil.class.getCanonicalName();

	/**
	 * Only the exact, case-sensitive string GET goes to doGet. Any other value, null included,
	 * goes to doPost, because equals is called on the literal.
	 */
	public static HttpResponse execute(HttpRequest request) {
		HttpResponse result = null;
		if ("GET".equals(request.getRequestMethod())) {
			result = doGet(request);
		} else
			result = doPost(request);
		return result;
	}

	public static HttpResponse doPost(HttpRequest info) {
		HttpResponse result = null;
		PostMethod method = null;
		Map<String, String> headers = info.getHeaders();
		Object body = info.getBody();
		String url = info.getUrl();
		Logger.w(TAG, "http--url:" + url);
		try {
			HttpClient httpClient = new HttpClient();
			// A positive connect timeout is used directly, in milliseconds. Zero
			// or less falls back to TIME_OUT, which is 10 * 1000 = 10000 ms.
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(info.getConnectTimeout() > 0 ? info.getConnectTimeout()
							: TIME_OUT);
			method = new PostMethod(url);
			String reString = "";
			// A String body is sent as a UTF-8 JSON entity and a NameValuePair array as a form
			// body. Any other type, null included, sends no body and logs an empty request string.
			if (body instanceof String) {
				reString = String.valueOf(body);
				method.setRequestEntity(new StringRequestEntity(reString,
						CONTENT_TYPE_JSON, CHARSET_UTF8));
			} else if(body instanceof NameValuePair[]){
				NameValuePair[] params = (NameValuePair[]) body;
				method.setRequestBody(params);
				// Sets the charset HttpClient uses to encode the form pairs.
				method.getParams().setParameter("http.protocol.content-charset", "UTF-8");
				StringBuffer sb = new StringBuffer();
				if (params != null && params.length != 0) {
					for (NameValuePair item : params) {
						// For pairs a=1 and b=2 the log text becomes "a=1; b=2; ".
						sb.append(item.getName()).append("=").append(item.getValue() + "; ");
					}
			        reString = sb.toString();
				}
			}
			Logger.w(TAG, "http--request:" + reString);
			if (headers != null) {
				Iterator<Entry<String, String>> entries = headers.entrySet()
						.iterator();
				String headerTxt = "";
				while (entries.hasNext()) {
					Entry<String, String> entry = entries.next();
					headerTxt += entry + "; ";
					// setRequestHeader replaces any earlier header of the same name. Since the
					// source is a map, each name is sent once.
					method.setRequestHeader(entry.getKey(), entry.getValue());
				}
				Logger.w(TAG, "http--header:" + headerTxt);
			}
			httpClient.executeMethod(method);
			Header[] headers_response = method.getResponseHeaders();
			Map<String, String> responseHeaders = null;
			if (headers_response != null && headers_response.length > 0) {
				responseHeaders = new HashMap<String, String>();
				String headerTxt = "";
				for (Header header : headers_response) {
					headerTxt += header.getName() + "=" + header.getValue()
							+ "; ";
					// If the response repeats a header name, the later value overwrites the
					// earlier one in the map, so only the last one is kept.
					responseHeaders.put(header.getName(), header.getValue());
				}
				Logger.w(TAG, "http--responseHeader: " + headerTxt);
			}
			int statusCode = method.getStatusCode();
			Logger.d(TAG, "http--response status code: " + statusCode);
			boolean autoRedirect = info.isAutoRedirect();
			// When the flag is false, neither the body nor the collected headers reach the caller.
			// Only the status code is kept, on an HttpResponse built from null.
			if(autoRedirect)
			{
				String responseBody = new String(
						method.getResponseBody(), CHARSET_UTF8);
				result = new HttpResponse(responseHeaders, responseBody);
				Logger.logBody(TAG, responseBody, "http--responseBody:" + reString, info.getContentType());
			}
			else
			{
				result = new HttpResponse(null);
			}
			// Assigned after construction, so this overrides whatever status the constructor
			// stored.
			result.statusCode = statusCode;
		} catch (Exception e) {
			String message = e != null && e.getMessage() != null ? e.getMessage() : "";
			// 9000: network not available, 9002: timed out
			int code = -1;
			// The connectivity check runs first, so while the device is offline any exception
			// counts as a network error, even one whose message mentions a timeout.
			if(message.toUpperCase().contains(ERR_NETWORK_UNREACHABLE) || !isNetworkAvailable())
			{
				code = StatusCodes.CODE_NETWORK_ERROR;
			}
			else if(message.toUpperCase().contains(ERR_TIMEOUT))
			{
				code = 9002;
			}
			
			result = new HttpResponse(code);
			String errorInfo = "";
			if(code == StatusCodes.CODE_NETWORK_ERROR)
			{
				errorInfo = "网络不给力，" + message;
			}
			else
			{
				// Every code except the network error ends up here, the timeout code 9002 and the
				// default -1 alike. The constructor keeps that code, but statusCode becomes 404.
				result.statusCode = 404;
				errorInfo = "连接失败，" + message;
			}
			Logger.e(TAG, "http--response:" + errorInfo);
		} finally {
			if (method != null) {
				// Runs on both success and failure and only after the body has been read, so the
				// connection is returned once the method is done.
				method.releaseConnection();
			}
		}
		// Falls back to an empty response if result was never assigned.
		return result != null ? result : new HttpResponse(null);
	}

	/**
	 * Mirrors doPost, except that the request pairs are appended to the URL instead of sent as a
	 * body.
	 */
	public static HttpResponse doGet(HttpRequest info) {
		HttpResponse result = null;
		Map<String, String> headers = info.getHeaders();
		NameValuePair[] params = info.toPairArray();
		String url = info.getUrl();
		GetMethod method = null;
		try {
			HttpClient httpClient = new HttpClient();
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(info.getConnectTimeout() > 0 ? info.getConnectTimeout()
							: TIME_OUT);
			if (params != null && params.length != 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < params.length; i++) {
					if(i == 0)
					{
						sb.append("?");
					}
					else
					{
						sb.append("&");
					}
					sb.append(params[i].getName()).append("=").append(params[i].getValue());
				}
		        url += sb.toString();
			}
			
			Logger.d(TAG, "http--url:" + url);
			method = new GetMethod(url);
			method.getParams().setContentCharset("UTF-8");
			if (headers != null) {
				Iterator<Entry<String, String>> entries = headers.entrySet()
						.iterator();
				String headerTxt = "";
				while (entries.hasNext()) {
					Entry<String, String> entry = entries.next();
					headerTxt += entry + "; ";
					method.setRequestHeader(entry.getKey(), entry.getValue());
				}
				Logger.d(TAG, "http--header:" + headerTxt);
			}
			httpClient.executeMethod(method);
			Header[] headers_response = method.getResponseHeaders();
			Map<String, String> responseHeaders = null;
			if (headers_response != null && headers_response.length > 0) {
				responseHeaders = new HashMap<String, String>();
				String headerTxt = "";
				for (Header header : headers_response) {
					headerTxt += header.getName() + "=" + header.getValue()
							+ "; ";
					responseHeaders.put(header.getName(), header.getValue());
				}
				Logger.d(TAG, "http--responseHeader: " + headerTxt);
			}
			int statusCode = method.getStatusCode();
			Logger.d(TAG, "http--response status code: " + statusCode);
			boolean autoRedirect = info.isAutoRedirect();
			if(autoRedirect)
			{
				String responseBody = new String(
						method.getResponseBody(), CHARSET_UTF8);
				result = new HttpResponse(responseHeaders, responseBody);
				// Unlike doPost, the log label is a fixed string rather than the request text.
				Logger.logBody(TAG, responseBody, "http--responseBody:get", info.getContentType());
			}
			else
			{
				result = new HttpResponse(null);
			}
			result.statusCode = statusCode;
		} catch (Exception e) {
			String message = e != null && e.getMessage() != null ? e.getMessage() : "";
			// 9000: network not available, 9002: timed out
			int code = -1;
			if(message.toUpperCase().contains(ERR_NETWORK_UNREACHABLE) || !isNetworkAvailable())
			{
				code = StatusCodes.CODE_NETWORK_ERROR;
			}
			else if(message.toUpperCase().contains(ERR_TIMEOUT))
			{
				code = 9002;
			}
			
			result = new HttpResponse(code);
			String errorInfo = "";
			if(code == StatusCodes.CODE_NETWORK_ERROR)
			{
				errorInfo = "网络不给力，" + message;
			}
			else
			{
				result.statusCode = 404;
				errorInfo = "连接失败，" + message;
			}
			Logger.e(TAG, "http--response:" + errorInfo);
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return result != null ? result : new HttpResponse(null);
	}

	/**
	 * Returns true on success and false if an I/O error occurs or the final rename fails.
	 * Unchecked exceptions are not caught here; they leave the method after the finally block has
	 * closed the streams.
	 */
	public static boolean downloadFile(String url, String savePath,
			String fileName) {
		InputStream in = null;
		FileOutputStream out = null;
		boolean result = true;
		GetMethod method = null;
		try {
			HttpClient client = new HttpClient();
			method = new GetMethod(url);
			client.executeMethod(method);
			// getResponseBody buffers the whole body in memory. The length is -1 only when that
			// body is null.
			int fileLength = method.getResponseBody() != null ? method.getResponseBody().length : -1;
			in = method.getResponseBodyAsStream();
			// A null body skips writing and the method still returns true. A zero-length body
			// still creates an empty file.
			if (fileLength != -1) {
				FileNameUtils.makeDirs(new File(savePath));
				// write into a temporary sub-folder first, then move into place
				String tmpPath = savePath + File.separator + TEMP_SUFFIX;
				FileNameUtils.makeDirs(new File(tmpPath));
				String filePath = tmpPath + File.separator + fileName;
				Logger.e(TAG, "downloadFile:" + savePath);
				Logger.e(TAG, "downloadFile:" + tmpPath);
				Logger.e(TAG, "downloadFile:" + filePath);
				// Opening the stream truncates any temp file left with the same name.
				out = new FileOutputStream(filePath);
				byte buffer[] = new byte[BUFFER_SIZE];
				int x = 0;
				while ((x = in.read(buffer)) > 0) {
					out.write(buffer, 0, x);
				}
				out.flush();
				// The file is written completely in the temp folder and only then renamed into
				// savePath. renameTo's boolean becomes the return value.
				result = new File(filePath).renameTo(new File(savePath + "/"
						+ fileName));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Logger.exception(TAG, "downloadFile MalformedURLException: ", e);
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			Logger.exception(TAG, "uploadImg IOException: ", e);
			result = false;
		} finally {
			// The output is closed before the input and the connection. An IOException while
			// closing is only logged and does not change the result.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (method != null) {
					method.releaseConnection();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Logger.exception(TAG, "downloadFile IOException: ", e);
			}
		}
		return result;
	}

	/**
	 * Sends each file as one multipart part and the request pairs as the query string. Failures
	 * are classified like doPost, except that a missing file and a timeout are not told apart in
	 * the same way.
	 */
	public static HttpResponse doUpload(HttpRequest info) {
		HttpResponse result = null;
		PostMethod method = null;
		String url = info.getUrl();
		Logger.e(TAG, "http--url:" + url);
		try {
			HttpClient httpClient = new HttpClient();
			method = new PostMethod(url);
			method.getParams()
					.setParameter("http.protocol.content-charset", "UTF-8");

			String str = "";
			NameValuePair[] pairs = info.toPairArray();
			if (pairs != null && pairs.length > 0) {
				// The pairs go into the URL because the body is taken by the multipart entity.
				method.setQueryString(pairs);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < pairs.length; i++) {
					NameValuePair pair = pairs[i];
					sb.append(pair.getName()).append("=")
							.append(pair.getValue() + "; ");
				}
				str = sb.toString();
			}
			Logger.e(TAG, "http--request:" + str);
			List<File> files = info.getFiles();
			if (files != null && !files.isEmpty()) {
				Part[] parts = new Part[files.size()];
				for (int i = 0; i < files.size(); i++) {
					File file = files.get(i);
					// Each part's field name is the file's own name, so two files with the same
					// name produce parts with the same field name.
					FilePart filePart = new FilePart(file.getName(), file);
					parts[i] = filePart;
					Logger.e(TAG, "http--request-upload-file-:" + file.getAbsolutePath());
				}
				// With no files, no entity is set and the POST goes out without a body.
				method.setRequestEntity(new MultipartRequestEntity(parts,
						method.getParams()));
			}

			Map<String, String> headers = info.getHeaders();
			if (headers != null) {
				Iterator<Entry<String, String>> entries = headers.entrySet()
						.iterator();
				String headerTxt = "";
				while (entries.hasNext()) {
					Entry<String, String> entry = entries.next();
					headerTxt += entry + "; ";
					method.setRequestHeader(entry.getKey(), entry.getValue());
				}
				Logger.e(TAG, "http--header:" + headerTxt);
			}
			httpClient.executeMethod(method);
			Header[] responseHeaderArray = method.getResponseHeaders();
			Map<String, String> responseHeaders = null;
			if (responseHeaderArray != null && responseHeaderArray.length > 0) {
				responseHeaders = new HashMap<String, String>();
				String headerTxt = "";
				for (Header h : responseHeaderArray) {
					headerTxt += h.getName() + "=" + h.getValue() + "; ";
					responseHeaders.put(h.getName(), h.getValue());
				}
				Logger.e(TAG, "http--responseHeader: " + headerTxt);
			}
			int statusCode = method.getStatusCode();
			Logger.e(TAG, "http--response status code: " + statusCode);
			boolean autoRedirect = info.isAutoRedirect();
			if(autoRedirect)
			{
				String responseBody = new String(
						method.getResponseBody(), CHARSET_UTF8);
				result = new HttpResponse(responseHeaders, responseBody);
				Logger.logBody(TAG, responseBody, "http--responseBody:fileUpload", "fileUpload");
			}
			else
			{
				result = new HttpResponse(null);
			}
			result.statusCode = statusCode;
		} catch (Exception e) {
			// FilePart throws this when a listed file cannot be read. The result keeps -1 and is
			// neither logged nor overwritten with 404.
			if(e instanceof FileNotFoundException)
			{
				result = new HttpResponse(-1);
			}
			else
			{
				String message = e != null && e.getMessage() != null ? e.getMessage() : "";
				// 9000: network not available
				int code = -1;
				// This check is case-sensitive and has no timeout branch, so a timeout here is
				// reported with statusCode 404.
				if(message.contains(ERR_NETWORK_UNREACHABLE) || !isNetworkAvailable())
				{
					code = StatusCodes.CODE_NETWORK_ERROR;
				}
				
				result = new HttpResponse(code);
				String errorInfo = "";
				if(code == StatusCodes.CODE_NETWORK_ERROR)
				{
					errorInfo = "网络不给力，" + message;
				}
				else
				{
					result.statusCode = 404;
					errorInfo = "连接失败，" + message;
				}
				Logger.e(TAG, "http--response:" + errorInfo);
			}
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return result != null ? result : new HttpResponse(null);
	}
	
	/**
	 * The catch blocks above call this, so connectivity is checked at failure time rather than
	 * before the request.
	 */
	public static boolean isNetworkAvailable()
	{
		return NetworkUtils.getInstance().isNetworkAvailable();
	}
}
