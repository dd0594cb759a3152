/*
 * Runs a bound service that uploads picture tasks in two phases. First each task's MD5 is checked
 * with the server through PictureApi. The tasks left after that check are uploaded through the
 * shared UploadTaskManager, and each one that succeeds is then published. The status field and
 * per-phase counters, compared with totals taken when each phase starts, track progress. Results
 * arrive as EventBus events handled in onEvent. Tasks added during a batch wait in pendingTasks
 * and become the next batch when the current one ends.
 */
package com.cytabex.yaya.support.app.module.star.service;

import android.app.Service;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.qiniu.QiniuManager;
import com.jaltato.encryption.HexUtil;
import com.jaltato.encryption.DigestUtil;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;

import api.PictureApi;
import image.ImageUtils;
import manager.MessageManager;
import uploader.UploadTaskManager;
import uploader.UploadTaskManager.UploadEvent;
import uploader.UploadTaskManager.UploadTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadPictureService extends Service implements EventBus.EventListener {

	private PictureApi pictureApi;

	private UploadTaskManager taskManager;

	/**
	 * checkingTasks is the current batch, shrinking as tasks prove duplicate, fail or finish.
	 * pendingTasks holds tasks added mid-batch. uploadedTasks holds tasks that uploaded and carry
	 * a URL to publish.
	 */
	private List<UploadTask> pendingTasks = new ArrayList<>();
	private List<UploadTask> checkingTasks = new ArrayList<>();
	private List<UploadTask> uploadedTasks = new ArrayList<>();

	private int qiniuDoneCount; // 七牛上传完毕的
	private int md5CheckedCount; // 检查md5完成的

	/**
	 * The totals are snapshots of checkingTasks.size() taken when each phase starts, so removals
	 * from the list later on do not move the point at which a phase counts as complete.
	 */
	private int totalBeforeMd5;
	private int pendingCount;
	private int totalBeforeQiniu;

	private boolean canceled; // 是否在上传中取消

	private int status = 0;

	public static final int STATUS_NONE = 0;
	public static final int STATUS_MD5 = 1;
	public static final int STATUS_QINIU = 2;

	@Override
	public void onCreate() {
		super.onCreate();

		taskManager = QiniuManager.getInstance().getUploadTaskManager();
		pictureApi = MessageManager.getInstance().getPictureApi();
		EventBus.getInstance().register(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * A client binds and calls getService() to reach addTask, startUpload and getTasks on this
	 * instance.
	 */
	private UploadBinder binder = new UploadBinder();

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class UploadBinder extends Binder {

		public UploadPictureService getService() {
			return UploadPictureService.this;
		}
	}

	/**
	 * Setting canceled makes checkQiniuUploadFinish discard results that arrive later, and makes
	 * onMd5CheckFinished skip the upload phase.
	 */
	private void cancelAllUploads() {
		canceled = true;
		taskManager.cancelAll(1);
		Logger.warn("have canceled all upload picture task");
	}

	/**
	 * In the MD5 phase progress is reported as 0 of the batch size; otherwise it is finished
	 * uploads out of the upload total. For example, 3 of 5 uploaded posts UploadProgress(3, 5).
	 */
	private void notifyProgress() {
		EventBus.getInstance().post(new UploadProgress(status == STATUS_MD5 ? 0 : qiniuDoneCount, status == STATUS_MD5 ? totalBeforeMd5 : totalBeforeQiniu));
	}

	@Override
	public boolean onEvent(Object event) {
		if (event instanceof UploadEvent) {
			UploadTask task = ((UploadEvent) event).getTask();

			// Only type-1 tasks are handled. Token failures, upload failures and successes each
			// count one finished upload, while Canceled only logs and counts nothing.
			if (task.getType() == 1) {
				if (event instanceof UploadEvent.TokenFailed) {
					Logger.error("[%s]图集，获取token失败", task.getSource());
					checkingTasks.remove(task);

					qiniuDoneCount++;
					checkQiniuUploadFinish();
				} else if (event instanceof UploadEvent.UploadFailed) {
					Logger.error("[%s]图集，上传图片失败", task.getSource());
					checkingTasks.remove(task);

					qiniuDoneCount++;
					checkQiniuUploadFinish();

				} else if (event instanceof UploadEvent.Canceled) {
					Logger.warn("[%s]图集，取消上传", task.getSource());
				} else if (event instanceof UploadEvent.Succeeded) {
					Logger.info("[%s]图集，上传成功", task.getSource());
					checkingTasks.remove(task);

					qiniuDoneCount++;
					// The URL is kept on the task's UploadImage tag so publishing can send it once
					// the whole phase ends.
					String url = task.getResult().getFirstImageUrl();
					((UploadImage) task.getTag()).setUrl(url);
					uploadedTasks.add(task);
					checkQiniuUploadFinish();
				}
			}
		} else if (event instanceof HttpEvent.HttpSuccessEvent) {
			HttpTask t = ((HttpEvent.HttpSuccessEvent) event).getTask();
			// Each MD5 response counts once. An unsuccessful result drops the task as already
			// uploaded, and a successful one keeps it in the batch.
			if (t.getMethod().equals("jz.reinforce.photo.check.md5")) {
				md5CheckedCount++;

				ResultModel result = (ResultModel) ((HttpEvent.HttpSuccessEvent) event).getT();
				UploadTask task = (UploadTask) t.getTag();
				if (result.isSuccess()) {
					onMd5CheckFinished();
				} else {
					Logger.warn("[%s]这张照片已经上传过了", task.getSource());
					checkingTasks.remove(task);
					onMd5CheckFinished();
				}
			}
		} else if (event instanceof HttpEvent.ErrorEvent) {
			// A failed check request also drops its task, so the phase still reaches its total.
			HttpTask t = ((HttpEvent.ErrorEvent) event).getTask();
			if (t.getMethod().equals("jz.reinforce.photo.check.md5")) {
				md5CheckedCount++;
				UploadTask task = (UploadTask) t.getTag();
				checkingTasks.remove(task);
				onMd5CheckFinished();
			}
		} else if (event instanceof CancelEvent) {
			cancelAllUploads();
		}

		return false;
	}

	/**
	 * Runs after every MD5 response. An empty batch means every picture was dropped: status
	 * resets, a toast is shown, finish is posted and any pending tasks start a new batch.
	 * Otherwise the upload phase starts once all totalBeforeMd5 responses are in, unless a cancel
	 * arrived, in which case the flag is cleared instead. For example, with 4 tasks and 1
	 * duplicate, the 4th response leaves 3 tasks and the upload begins.
	 */
	private void onMd5CheckFinished() {
		if (checkingTasks.size() <= 0) {
			status = STATUS_NONE;
			ToastUtil.showShortToastRes(SupportApplication.getInstance(), R.string.same_picture);
			EventBus.getInstance().post(new UploadFinishEvent());
			if (!pendingTasks.isEmpty()) {
				checkingTasks.addAll(pendingTasks);
				pendingTasks.clear();
				startUpload();
			}
		} else if (md5CheckedCount >= totalBeforeMd5) {
			if (!canceled) {
				startQiniuUpload();
			} else {
				canceled = false;
				Logger.warn("重新设置为没有cancel状态");
			}
		}
	}

	/**
	 * 处理一个七牛上传任务结束
	 */
	private void checkQiniuUploadFinish() {
		// When canceled, each call empties every list and resets status, and the flag clears only
		// once the done count reaches the upload total. Otherwise, once the total is reached, each
		// uploaded image is published with its size, MD5 and type.
		Logger.info("checkQiniuUploadFinish, mCanceld=%b", canceled);
		if (canceled) {
			status = STATUS_NONE;
			checkingTasks.clear();
			pendingTasks.clear();
			uploadedTasks.clear();

			if (qiniuDoneCount >= totalBeforeQiniu) {
				canceled = false;
				Logger.warn("已经处理完所有的取消任务");
			}
		} else {
			notifyProgress();

			if (qiniuDoneCount >= totalBeforeQiniu) {
				status = STATUS_NONE;
				EventBus.getInstance().post(new UploadFinishEvent());

				int size = uploadedTasks.size();
				for (int i = 0; i < size; i++) {
					UploadTask task = uploadedTasks.get(i);
					UploadImage image = (UploadImage) task.getTag();
					pictureApi.publishPicture(image.getStarId(), image.getUrl(), image.getWidth(), image.getHeight(),
							image.getMd5(), image.getType(), null);
				}
				if (size > 0) {
					ToastUtil.showShortToastRes(getApplicationContext(), R.string.upload_success_tip);
				}

				// 上传期间排队的任务，接着上传
				if (!pendingTasks.isEmpty()) {
					checkingTasks.clear();
					checkingTasks.addAll(pendingTasks);
					pendingTasks.clear();
					startUpload();
				}
			}
		}
	}

	public List<UploadTask> getTasks() {
		return taskManager.getTasks(1);
	}

	/**
	 * While idle, the task joins the batch that is about to start; during either phase it waits.
	 * Adding starts nothing on its own, so startUpload must be called.
	 */
	public void addTask(UploadTask task) {
		Logger.debug("status=%d, task iamge path=%s", status, task.getSource());
		if (status == STATUS_NONE) {
			checkingTasks.add(task);
		} else {
			pendingTasks.add(task);
		}
	}

	/**
	 * Ignored while a phase runs or when the batch is empty. Otherwise it enters the MD5 phase,
	 * snapshots the batch size and sends one check per task, with the task as the tag so each
	 * response maps back to it.
	 */
	public void startUpload() {
		if (status != STATUS_NONE) {
			Logger.warn("正在上传图片, mStatus=%d", status);
			return;
		}

		if (checkingTasks.size() <= 0) {
			Logger.warn("没有可上传的任务");
			return;
		}

		Logger.info("startUpload");

		status = STATUS_MD5;

		pendingTasks.clear();  // 全部放进md5 list，放进去先清空等待
		pendingCount = 0;

		int size = checkingTasks.size();

		md5CheckedCount = 0;
		totalBeforeMd5 = size;

		Logger.debug("mTotalCountBeforeCheckMd5=%d", totalBeforeMd5);
		notifyProgress();

		for (int i = 0; i < size; i++) {
			UploadTask task = checkingTasks.get(i);
			UploadImage image = (UploadImage) task.getTag();
			pictureApi.checkMd5(image.getMd5(), task, null);
		}
	}

	/**
	 * Counters and uploadedTasks are reset for the new phase. totalBeforeQiniu counts only the
	 * tasks left after duplicates and failed checks were dropped.
	 */
	private void startQiniuUpload() {
		Logger.info("startQiniuUpload");
		status = STATUS_QINIU;
		qiniuDoneCount = 0;
		canceled = false;
		uploadedTasks.clear();

		totalBeforeQiniu = checkingTasks.size();
		Logger.debug("mTotalCountBeforeQiniuUpload=%d, now qiniu upload task size=%d", totalBeforeQiniu, taskManager.getTaskCount(1));
		notifyProgress();
		for (int i = 0; i < totalBeforeQiniu; i++) {
			taskManager.upload(checkingTasks.get(i));
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	public static class UploadImage {

		private String md5;
		private int width;
		private int mHeight;
		private long starId;
		private String mUrl;

		private int type;

		public UploadImage(long starId, String path) {
			this(starId, path, 1);
		}

		/**
		 * Computes the file's MD5 as hex and reads its pixel size. If the file is missing, the
		 * exception is only printed, leaving md5 null and width, height and type at 0.
		 */
		public UploadImage(long starId, String path, int type) {
			this.starId = starId;

			try {
				md5 = HexUtil.encode(DigestUtil.md5Stream(new FileInputStream(path)), false);
				Point point = ImageUtils.getImageSize(path);
				this.width = point.x;
				this.mHeight = point.y;
				this.type = type;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		public long getStarId() {
			return starId;
		}

		public String getMd5() {
			return md5;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return mHeight;
		}

		public void setUrl(String url) {
			mUrl = url;
		}

		public String getUrl() {
			return mUrl;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * Posted on the EventBus as a snapshot whose values are fixed at construction.
	 */
	public static class UploadProgress extends BaseObservable {
		private int current;
		private int total;

		public UploadProgress(int current, int total) {
			this.current = current;
			this.total = total;
		}

		@Bindable
		public int getCurrent() {
			return current;
		}

		@Bindable
		public int getTotal() {
			return total;
		}
	}

	/**
	 * Posted when a batch ends, including a batch in which every picture was dropped as a
	 * duplicate.
	 */
	public static class UploadFinishEvent {
	}

	/**
	 * Posting this on the EventBus makes onEvent cancel all type-1 uploads.
	 */
	public static class CancelEvent {
	}
}
