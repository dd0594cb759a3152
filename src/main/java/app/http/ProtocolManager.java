/*
 * Runs HttpRequest objects on background threads through a lazily created singleton. Plain
 * requests and uploads go to a cached thread pool, and downloads go to a separate three-thread
 * pool created on first use. Each submission attaches the returned Future to its request. The
 * static networkEnabled flag is read when a task runs, not when it is submitted; request and
 * upload tasks then still dispatch an empty HttpResponse, while download tasks only log.
 */
package app.http;

import com.framework.common.utils.Logger;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class ProtocolManager
{
	private static final String TAG = "ProtocolManager";

	private static ProtocolManager instance;

	private ThreadPoolExecutor executor;
	private ExecutorService scheduledExecutor;
	private static boolean networkEnabled = true;

	/**
	 * 设置是否允许发起网络请求
	 */
	public static void setNetworkEnabled(boolean networkEnabled)
	{
		ProtocolManager.networkEnabled = networkEnabled;
	}

	/**
	 * 单例模式
	 *
	 * @return instance
	 */
	public static ProtocolManager getInstance()
	{
		if (instance == null)
		{
			instance = new ProtocolManager();
		}
		return instance;
	}

	private ProtocolManager()
	{
		// The cast holds because newCachedThreadPool returns a ThreadPoolExecutor, which adds
		// threads on demand and reuses idle ones.
		executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	}

	/**
	 * 提交网络请求
	 */
	public void submitRequest(HttpRequest httpRequest)
	{
		if (httpRequest == null)
		{
			return;
		}

		try
		{
			// A rejected submission is printed, and the request then gets no Future and no
			// response.
			Future<?> future = executor.submit(new PollingTask(httpRequest));
			httpRequest.setFuture(future);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 提交上传请求
	 */
	public boolean submitUpload(HttpRequest httpRequest)
	{
		if (httpRequest == null)
		{
			return false;
		}

		try
		{
			Future<?> future = executor.submit(new ResponseTask(httpRequest));
			httpRequest.setFuture(future);
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 提交下载请求
	 */
	public boolean submitDownload(HttpRequest httpRequest)
	{
		if (httpRequest == null)
		{
			return false;
		}

		try
		{
			if (scheduledExecutor == null)
			{
				// Tasks are only submitted, never scheduled, so up to three downloads run at once
				// and later ones wait in the queue.
				scheduledExecutor = Executors.newScheduledThreadPool(3);
			}
			Future<?> future = scheduledExecutor.submit(new NetworkTask(httpRequest));
			httpRequest.setFuture(future);
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 上传请求并返回结果
	 */
	private class ResponseTask implements Runnable
	{
		private HttpRequest request;

		public ResponseTask(HttpRequest httpRequest)
		{
			request = httpRequest;
		}

		@Override
		public void run()
		{
			HttpResponse httpResponse = null;
			if (!ProtocolManager.networkEnabled)
			{
				Logger.e(TAG, "app not use the network");
			} else
			{
				httpResponse = HttpClientUtil.doUpload(request);
			}
			if (httpResponse == null)
			{
				// Replacing null means every upload task dispatches exactly one response, even
				// when the network is disabled.
				httpResponse = new HttpResponse(null);
			}
			request.dispatchResponse(httpResponse);
		}
	}

	/**
	 * 处理当前请求，返回结果
	 */
	private class PollingTask implements Runnable
	{
		private HttpRequest request;

		public PollingTask(HttpRequest httpRequest)
		{
			request = httpRequest;
		}

		@Override
		public void run()
		{
			// A request with retryable false is skipped entirely: nothing is executed and no
			// response is dispatched.
			if (request.retryable)
			{
				HttpResponse httpResponse = null;
				if (!ProtocolManager.networkEnabled)
				{
					Logger.e(TAG, "app not use the network");
				} else
				{
					httpResponse = HttpClientUtil.execute(request);
				}
				if (httpResponse == null)
				{
					httpResponse = new HttpResponse(null);
				}
				request.dispatchResponse(httpResponse);
			}
		}

		/**
		 * 依次轮询备用地址
		 */
		private HttpResponse pollUrls(List<String> backUpUrls)
		{
			HttpResponse httpResponse = null;
			if (backUpUrls != null && !backUpUrls.isEmpty())
			{
				for (int i = 0; i < backUpUrls.size(); i++)
				{
					String backUpUrl = backUpUrls.get(i);
					Logger.e(TAG, "开始轮询第" + (i + 1) + "个地址：" + backUpUrl);
					request.setUrl(backUpUrl);
					httpResponse = HttpClientUtil.execute(request);
					if (httpResponse.code == StatusCodes.CODE_NETWORK_ERROR ||
							httpResponse.statusCode <= 0 ||
							httpResponse.statusCode == HttpURLConnection.HTTP_OK)
					{
						return httpResponse;
					}
				}
			}
			// With no backups, the request runs once on its current URL.
			if (httpResponse == null)
			{
				httpResponse = HttpClientUtil.execute(request);
			}
			return httpResponse;
		}
	}

	/**
	 * NetworkTask 下载文件.
	 */
	private class NetworkTask implements Runnable
	{
		private HttpRequest request;

		public NetworkTask(HttpRequest httpRequest)
		{
			request = httpRequest;
		}

		@Override
		public void run()
		{
			if (!ProtocolManager.networkEnabled)
			{
				Logger.e(TAG, "app not use the network");
			} else
			{
				String url = request.getUrl();
				String userAgent = request.getUserAgent();
				String referer = request.getReferer();
				// The download result is not passed back to the request, and no response is
				// dispatched.
				HttpClientUtil.downloadFile(url, userAgent, referer);
			}
		}

	}

}
