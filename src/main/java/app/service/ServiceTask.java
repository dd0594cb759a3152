/*
 * Runs one POST request to the service address and turns the JSON reply into a BaseBean of a given
 * class. The constructors or a deprecated request overload fill the fields. execute then builds
 * the request, with the path as its content type and the name-value pairs as parameters, and its
 * RequestListener later parses the reply and reports it. A ServiceTaskListener receives typed
 * onSuccess/onFailure calls and a plain ServiceListener receives onAction, both posted to the main
 * looper, with an optional ResultCallback posted after them. The done and canceled flags are
 * guarded by the task's own lock.
 */
package app.service;

import android.text.TextUtils;

import app.AppManager;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.caltetia.yaya.logic.manager.SettingManager;

import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

public class ServiceTask extends ServiceBase {

	private ActionTypes actionType;

	private String path;

	private String cacheKey;

	private List<NameValuePair> params;

	private Object tag;
	
	private Object extra;

	private Class beanClass;

	private ServiceListener listener;

	private ResultCallback resultCallback;

	/**
	 * Boxed flags that are read and written under synchronized(this). Every notifyCallback sets
	 * done; only cancel sets canceled.
	 */
	private Boolean canceled = false;

	private Boolean done = false;

	@Deprecated
	public ServiceTask() {
		// Default constructor
	}

	/**
	 * Only stores the arguments; nothing is sent until execute is called.
	 */
	public ServiceTask(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Class beanClass, ServiceListener listener, ResultCallback resultCallback, String cacheKey, Object tag, Object extra) {
		this.actionType = actionType;
		this.path = path;
		this.params = params;
		this.beanClass = beanClass;
		this.listener = listener;
		this.resultCallback = resultCallback;
		this.cacheKey = cacheKey;
		this.tag = tag;
		this.extra = extra;
	}

	public ServiceTask(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Class beanClass, ServiceListener listener) {
		this(actionType, path, params, beanClass, listener, null, null, null, null);
	}
	
	@Deprecated
	public void request(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Class<? extends BaseBean> beanClass, ServiceListener listener) {
		request(actionType, path, params, beanClass, listener, null, null, null, null);
	}

	@Deprecated
	public void request(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Object tag, Class<? extends BaseBean> beanClass, ServiceListener listener) {
		request(actionType, path, params, beanClass, listener, null, null, tag, null);
	}
	
	@Deprecated
	public void request(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Object tag, Class<? extends BaseBean> beanClass, ServiceListener listener, ResultCallback resultCallback) {
		request(actionType, path, params, beanClass, listener, resultCallback, null, tag, null);
	}
	
	@Deprecated
	public void request(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Class<? extends BaseBean> beanClass, ServiceListener listener, String cacheKey, Object tag, Object extra) {
		request(actionType, path, params, beanClass, listener, null, cacheKey, tag, extra);
	}
	
	/**
	 * All deprecated overloads end here. This overwrites the fields and executes at once, and the
	 * response handler reads those fields when the reply arrives, so one instance should carry one
	 * request at a time.
	 */
	@Deprecated
	public void request(ActionTypes actionType, String path,
			List<NameValuePair> params,
			Class<? extends BaseBean> beanClass, ServiceListener listener, ResultCallback resultCallback, String cacheKey, Object tag, Object extra) {
		this.actionType = actionType;
		this.path = path;
		this.params = params;
		this.beanClass = beanClass;
		this.listener = listener;
		this.resultCallback = resultCallback;
		this.cacheKey = cacheKey;
		this.tag = tag;
		this.extra = extra;
		
		execute();
	}
	
	public void execute() {
		HttpRequest httpRequest = new HttpRequest("POST");
		
		httpRequest.setUrl(SettingManager.SERVICE_ADDRESS);
		httpRequest.setContentType(path);
		httpRequest.addParams(params);

		httpRequest.setListener(new RequestListener() {
			@Override
			public void onCancel() {
				// A cancel goes through the three-argument notifyCallback with the tag as its
				// data, which also marks the task done.
				notifyCallback(listener, actionType, tag);
			}

			@Override
			public void onResponse(HttpResponse response) {
				BaseBean bean = null;
				String responseString = "";

				if (response.code == 0) {
					try {
						// beanClass needs a public no-argument constructor. Any failure while
						// creating or parsing the bean resets bean to null, so a code-0 reply that
						// won't parse is reported as a failure with code 0.
						bean = (BaseBean) Class.forName(beanClass.getName()).newInstance();
						responseString = response.getBodyString();

						JSONObject data = response.toJsonObject();
						if (extra == null)
							bean.parse(data);
						else
							bean.parseExtra(data, extra);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.printStackTrace(e);
						bean = null;
					}
				}

				if (bean != null) {
					// tag travels as extra and the bean as data here, so a plain listener receives
					// onAction(actionType, tag, bean).
					notifyCallback(listener, actionType, tag, bean);

					// The raw body is stored under cacheKey in the prefs, and only after a
					// successful parse.
					if (!TextUtils.isEmpty(cacheKey)) {
						AppManager.getInstance().getCacheManager().getPrefs()
								.putString(cacheKey, responseString);
					}
					
					if(resultCallback!=null){
						final BaseBean resultBean = bean;
						final String resultString = responseString;
						// Posted to the main handler after the listener's post, so on the main
						// looper the listener runs first.
						AppManager.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								resultCallback.onResult(resultBean,resultString);
							}
						});
					}
				} else {
					// A failure reports the response code and message, with the tag as data.
					notifyCallback(listener, actionType, response.code,
							response.message, tag);
					if(resultCallback!=null){
						AppManager.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								resultCallback.onFailure();
							}
						});
					}
				}
			}
		});

		// Called last so that the listener above is attached before the request is signed and
		// submitted.
		addRequestParams(httpRequest);
	}
	
	@Override
	public void notifyCallback(final ServiceListener listener,
			final ServiceListener.ActionTypes actionType, final Object data) {
		// Marks the task done even when there is no listener.
		setDone(true);
		
		if (listener != null) {
			// A ServiceTaskListener's onAction methods are final and empty, so it must be called
			// through its typed methods instead.
			if (listener instanceof ServiceTaskListener) {
				AppManager.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						((ServiceTaskListener)listener).onSuccess(ServiceTask.this);
					}
				});
			} else {
				super.notifyCallback(listener, actionType, data);
			}
		}
	}
	
	@Override
	public void notifyCallback(final ServiceListener listener,
			final ServiceListener.ActionTypes actionType, final Object extra, final Object data) {
		setDone(true);
		if (listener != null) {
			if (listener instanceof ServiceTaskListener) {
				AppManager.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						((ServiceTaskListener)listener).onSuccess(ServiceTask.this, data);
					}
				});
			} else {
				super.notifyCallback(listener, actionType, extra, data);
			}
		}
	}

	@Override
	public void notifyCallback(final ServiceListener listener, final ActionTypes actionType,
							   final int code, final String message, final Object data) {
		setDone(true);
		if (listener != null) {
			if (listener instanceof ServiceTaskListener) {
				AppManager.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						((ServiceTaskListener)listener).onFailure(ServiceTask.this, code, message);
					}
				});
			} else {
				super.notifyCallback(listener, actionType, code, message, data);
			}
		}
	}

	/**
	 * Only sets the flag that isCanceled and isFinished report.
	 */
	public void cancel() {
		synchronized (this) {
			canceled = true;
		}
	}

	public boolean isCanceled() {
		synchronized (this) {
			return canceled;
		}
	}

	/**
	 * Returns true once any notifyCallback has run or cancel was called. The nested isCanceled
	 * call re-enters the same lock.
	 */
	public Boolean isFinished() {
		synchronized (this) {
			return done||isCanceled();
		}
	}
	
	private void setDone(Boolean done) {
		synchronized (this) {
			this.done = done;
		}
	}
	public ActionTypes getActionType() {
		return actionType;
	}
	public Object getTag() {
		return tag;
	}
	
	/**
	 * Listener base that replaces the onAction callbacks with onSuccess and onFailure methods that
	 * receive the task. Overrides must call super, which logs the task's canceled flag and action
	 * type when Logger.DEBUG is set.
	 */
	public static class ServiceTaskListener implements ServiceListener {

		@Deprecated
		@Override
		public final void onAction(ActionTypes actionType, Object data) {
			/* ignore */
		}

		@Deprecated
		@Override
		public final void onAction(ActionTypes actionType, Object data,
								   Object extra) {
			/* ignore */
		}

		@Deprecated
		@Override
		public final void onAction(ActionTypes action, int errCode,
								   String errMsg, Object data) {
			/* ignore */
		}
		
		@android.support.annotation.CallSuper
		public void onSuccess(ServiceTask task) {
			if(Logger.DEBUG)Logger.debug("[%b, %s]", task.isCanceled(), task.actionType.toString());
		}
		
		@android.support.annotation.CallSuper
		public void onSuccess(ServiceTask task, Object data) {
			if(Logger.DEBUG)Logger.info("[%b, %s]", task.isCanceled(), task.actionType.toString());
		}

		@android.support.annotation.CallSuper
		public void onFailure(ServiceTask task, int errCode, String errMsg) {
			if(Logger.DEBUG)Logger.warn("[%b, %s]", task.isCanceled(), task.actionType.toString());
		}

	}

	/**
	 * An optional second consumer of the result. onResult gets the parsed bean and the raw body
	 * string; onFailure covers non-zero codes and parse failures. Both run on the main thread.
	 */
	public interface ResultCallback{
		void onResult(BaseBean data,String json);
		void onFailure();
	}
	
	/**
	 * Ignores both outcomes.
	 */
	public static class NoopResultCallback implements ResultCallback{
		@Override
		public void onResult(BaseBean data, String json) {
		}
		@Override
		public void onFailure() {
		}
	}

}
