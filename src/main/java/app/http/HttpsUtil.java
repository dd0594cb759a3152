/*
 * Posts a JSON string over HTTPS and returns the response body as text. openTrustedConnection
 * builds a TLS context with no client keys and the default trust managers. postJson sets the POST
 * headers and timeouts on that connection, writes the body, reads the whole reply, and closes the
 * streams and the connection in finally. Any exception is printed, and the method then returns an
 * empty string.
 */
package app.http;

import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsUtil
{
	private static final String TAG = "HttpsUtil";
	/** 链接超时 */
	public static final int TIME_OUT = 15000;
	/** json 传输类型 */
	public static final String CONTENT_TYPE_JSON = "application/json";
	/** 设置 字符 UTF-8 */
	public static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * 创建使用系统证书校验的 HTTPS 连接
	 */
	public static HttpsURLConnection openTrustedConnection(String url) throws Exception
	{
		URL myUrl = new URL(url);
		SSLContext sc = SSLContext.getInstance("TLS");

		// 使用系统默认的证书校验
		sc.init(new KeyManager[0], null, new SecureRandom());
		SSLSocketFactory socketFactory = sc.getSocketFactory();
		// This also replaces the process-wide default factory, so every HttpsURLConnection opened
		// later in the process uses it.
		HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
		HttpsURLConnection conn = (HttpsURLConnection) myUrl.openConnection();
		conn.setSSLSocketFactory(socketFactory);
		return conn;
	}

	/**
	 * POST Json数据
	 *
	 * @param data json数据
	 * @param url  请求服务器地址
	 * @return response服务器返回的json数据
	 */
	public static String postJson(String data, String url)
	{
		Logger.e(TAG, "url:" + url);
		Logger.e(TAG, "request:" + data);
		// Stays "" unless the whole body is read; an HTTP error status makes getInputStream throw,
		// and that also lands in the catch below.
		String response = "";
		OutputStream out = null;
		InputStream in = null;
		HttpsURLConnection connection = null;

		try
		{
			connection = HttpsUtil.openTrustedConnection(url);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("chatset", "UTF-8");
			connection.setConnectTimeout(HttpsUtil.TIME_OUT);
			connection.setReadTimeout(HttpsUtil.TIME_OUT);
			// A null or empty payload skips writing a body; the request still goes out when
			// getInputStream connects.
			if (!StringUtils.isEmpty(data))
			{
				// getBytes and the toString below both use the platform default charset.
				byte[] xmlbyte = data.getBytes();
				out = connection.getOutputStream();
				out.write(xmlbyte);
				out.flush();
			}
			in = connection.getInputStream();
			byte[] raw = new byte[1024];
			int i = 0;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((i = in.read(raw)) != -1)
			{
				buffer.write(raw, 0, i);
			}
			response = buffer.toString();
			Logger.e(TAG, "response:" + response);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException ioe)
				{

				}
			}
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException ioe)
				{

				}
			}
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return response;
	}
}
