/*
 * Uploads local files to Qiniu storage and reports one combined result to a ServiceListener.
 * uploadFile and uploadFiles reset the shared state, fill taskQueue and call execute, which polls
 * a task and submits it to the cache store for a token. The token reply starts the Qiniu put, and
 * each successful put appends the file's url and size to response before execute runs again. With
 * the queue empty, execute posts response on the main handler if any url was collected, otherwise
 * a 9000 error without network or -1 with network. A new upload call resets the queue and response
 * of any earlier run on the same instance.
 */
package app.net;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import app.AppManager;
import com.framework.common.utils.NetworkUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回ActionTypes.TYPE_FILE_UPLOAD
 * errorCode={-1,9000}
 * data=FileUploadResponse
 */
public class QiniuUploadManager implements ServiceListener {
	/**
	 * Uploads run strictly one after another. Each task first requests a token, whose reply
	 * arrives in the three-argument onAction, and each successful upload calls execute() for the next task.
	 */
	private static final String TAG = "QiniuUploadManager";
	private ServiceListener listener;
	/**
	 * volatile so that a write from cancel() is seen by the reads in execute, uploadToQiniu and
	 * the cancellation signal, whichever threads run them.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Holds the task whose next task was submitted first; after that upload succeeds with
	 * gifUpload set, it receives the uploaded url as previewUrl and is requested again.
	 */
	private UploadTask currentTask;
	private LinkedList<UploadTask> taskQueue = new LinkedList<>();
	/**
	 * Accumulates ';'-joined urls and widthxheight sizes across tasks; null until the first
	 * successful upload.
	 */
	private FileUploadResponse response;

	private UploadManager uploadManager;

	public QiniuUploadManager(){
		Configuration config = new Configuration.Builder()
				.zone(AutoZone.autoZone)
				.build();
		// 重用uploadManager。一般地，只需要创建一个uploadManager对象
		uploadManager = new UploadManager(config);
	}

	private void setSingleTask(int type, String filePath) {
		taskQueue.clear();
		taskQueue.add(new UploadTask(type, filePath));
	}
	private void setTaskList(int type, List<String> filePaths) {
		taskQueue.clear();
		if (filePaths != null) {
			for (String path : filePaths) {
				taskQueue.add(new UploadTask(type, path));
			}
		}
	}

	/**
	 * An empty path returns at once without notifying the listener; uploadFiles does the same for
	 * a null or empty list.
	 */
	public void uploadFile(int type, String filePath, ServiceListener listener) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		this.listener = listener;
		response = null;
		currentTask = null;
		cancelled = false;
		setSingleTask(type, filePath);
		execute();
	}

	public void uploadFiles(int type, List<String> filePathList, ServiceListener listener) {
		if (filePathList == null || filePathList.isEmpty()) {
			return;
		}
		this.listener = listener;
		response = null;
		currentTask = null;
		cancelled = false;
		setTaskList(type, filePathList);
		execute();
	}

	/**
	 * 向服务器请求上传授权
	 * @param task
	 */
	private void submitTask(UploadTask task) {
		// This manager is the listener for the reply; the three-argument onAction expects an
		// UploadTask back that carries token, key and imageUrl.
		AppManager.getInstance().getSettingManager().getCacheStore().request(task, this);
	}

	private void execute() {
		if (cancelled) {
			return;
		}
		if (!taskQueue.isEmpty()) {
			UploadTask task = taskQueue.poll();
			// For a GIF task, a non-null next task is submitted first and the GIF task is kept as
			// currentTask; otherwise the task itself is submitted.
			if (task.isImage()) {
				UploadTask nextTask = task.getNextTask();
				if (nextTask != null) {
					currentTask = task;
					submitTask(nextTask);
				} else {
					submitTask(task);
				}
			} else {
				submitTask(task);
			}
		} else {
			// Success is reported only if a url was collected, e.g. two files give url "u1;u2" and
			// wAndH "640x480;100x100"; parseList runs before delivery.
			if (response != null && !TextUtils.isEmpty(response.url)) {
				response.parseList();
				notifyListenerWithData(listener, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, null, response);
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(YaYaApliction.getInstance())) {
				notifyListenerError(listener, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD,
						9000, null, null);
			} else {
				String failed = YaYaApliction.getInstance().getResources().getString(R.string.failed);
				notifyListenerError(listener, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, -1, failed, null);
			}
		}
	}

	/**
	 * 接口已指定文件，直接上传到七牛
	 */
	private void uploadToQiniu(final File file, final String key, final String token, final String imageUrl, final boolean gifUpload) {
		// A cancelled run, a null file or a null token returns silently: no listener is notified
		// and the queue is not advanced.
		if (cancelled || file == null || token == null) {
			return;
		}
		Logger.i(TAG, "token: ***");
		final long startTime  = System.currentTimeMillis();
		uploadManager.put(file, key, token,
			new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject res) {
					//res包含hash、key等信息，具体字段取决于上传策略的设置
					if(info.isOK()) {
						Logger.i(TAG, "Upload Success");
						int width = 0;
						int height = 0;
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// inJustDecodeBounds reads only the image header, so the size is
							// obtained without decoding pixels.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(file.getAbsolutePath(), options);
							width = options.outWidth;
							height = options.outHeight;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (response == null) {
							response = new FileUploadResponse();
						}
						// 上传的是GIF图
						if (gifUpload && currentTask != null) {
							currentTask.previewUrl = imageUrl;
							AppManager.getInstance().getSettingManager().getCacheStore().request(currentTask, QiniuUploadManager.this);
						} else {
							// 上传的是图片时，构造指定的url字符串返回
							String url = imageUrl;
							if (IImageUtil.isGif(imageUrl) && currentTask != null && !TextUtils.isEmpty(currentTask.previewUrl)) {
								url = currentTask.previewUrl + "?gifUrl=" + imageUrl;
							}
							if (TextUtils.isEmpty(response.url)) {
								response.url = url;
							} else {
								response.url += (";" + url);
							}
							if (TextUtils.isEmpty(response.wAndH)) {
								response.wAndH = width + "x"+height;
							} else {
								response.wAndH += (";" + width + "x"+height);
							}
							execute();
						}
						long elapsed = System.currentTimeMillis() - startTime;
					} else {
						Logger.i(TAG, "Upload Fail");
						// A failed put reports -1 at once and does not call execute, so the
						// remaining tasks stay in the queue.
						notifyListenerError(listener, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, -1, null, null);
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("key", key);
							jsonObject.put("code", "" + info.statusCode);
							jsonObject.put("info", "" + info.error);
							String uploadReport = jsonObject.toString();
							if (uploadReport.length()>500) {
								uploadReport.substring(0, 500);
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}
					Logger.i(TAG, key + ",\r\n " + info + ",\r\n " + res);
				}
			}, new UploadOptions(null, null, false, null, new UpCancellationSignal(){
				@Override
				public boolean isCancelled() {
					return cancelled;
				}
			})
		);
	}

	/**
	 * Stops further work but does not notify the listener.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Listener calls are posted to AppManager.mainHandler; a null listener drops the notification.
	 */
	public void notifyListener(final ServiceListener listener, final ActionTypes actionType, final Object data) {
		if (null != listener) {
			AppManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAction(actionType, data);
				}
			});
		}
	}
	public void notifyListenerWithData(final ServiceListener listener, final ActionTypes actionType, final Object data, final Object data2) {
		if (null != listener) {
			AppManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAction(actionType, data, data2);
				}
			});
		}
	}

	public void notifyListenerError(final ServiceListener listener, final ActionTypes actionType,
									final int errorCode, final String errorDes, final Object data) {
		if (null != listener) {
			AppManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAction(actionType, errorCode, errorDes, data);
				}
			});
		}
	}


	@Override
	public void onAction(ActionTypes actionType, Object extra) {
		notifyListener(listener, ActionTypes.TYPE_FILE_UPLOAD, null);
	}

	@Override
	public void onAction(ActionTypes actionType, Object resultType, Object data) {
		// Only token replies are handled, and data must be the UploadTask that was submitted;
		// anything else is reported as a -1 failure.
		switch (actionType) {
			case TYPE_COMMON_UPLOAD_TOKEN: {
				if (data == null || !(data instanceof UploadTask)) {
					String failed = YaYaApliction.getInstance().getResources().getString(R.string.failed);
					notifyListenerError(listener, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, -1, failed, null);
					return;
				}
				UploadTask task = (UploadTask) data;
				File file = new File(task.filePath);
				if (file != null) {
					uploadToQiniu(file, task.key, task.token, task.imageUrl, task.gifUpload);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onAction(ActionTypes actionType, int errorCode, String errorDes, Object data) {
		switch (actionType) {
			case TYPE_COMMON_UPLOAD_TOKEN:
				notifyListenerError(listener, ServiceListener.ActionTypes.TYPE_FILE_UPLOAD, errorCode, errorDes, null);
				break;
			default:
				break;
		}
	}

}
