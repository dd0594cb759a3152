/*
 * Records a voice clip of up to three minutes and hands it back to the calling screen as rich-text
 * edit data. A single button toggles between start, pause and resume. Recorder and compose events
 * arrive through onEvent and drive the progress bar, the stop at the time limit and the recorder
 * state. RecordingState holds the status and duration shared by the click handlers and the event
 * callbacks. The right title button stops recording and returns the file path and duration with
 * RESULT_OK.
 */
package com.cytabex.yaya.support.app.module.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.cytabex.util.FileUtil;
import com.cytabex.util.PermissionUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.jaltato.bar.StatusBarUtil;
import com.framework.common.utils.Logger;
import com.brinoria.xrichtext.RichTextEditor;
import com.util.audiocompose.AudioComposer;

import bindings.DiaryRecordingBinding;

import config.AppPaths;
import timeformat.TimeFormatter;
import compose.ComposeEvents;
import compose.ComposeManager;
import record.RecordEvents;
import recorder.RecorderManager;
import recording.RecordingService;

public class DiaryRecordingActivity extends BaseActivity
                        implements View.OnClickListener,
						TitleBar.TitleBarListener,
		                RecorderManager.RecorderListener{
	/**
	 * Request code passed to startActivityForResult; the caller matches it to read the "editData"
	 * extra.
	 */
	public static final int REQUEST_RECORD = 1000;

	private DiaryRecordingBinding binding;
	/**
	 * This UI toggle flips on every tap, while recorderState's status records whether a file has
	 * been started at all.
	 */
	private boolean recording = false;
	private RecordingState recorderState = new RecordingState();
	/**
	 * 180000 ms. The progress bar max is set to this value, so progress events in milliseconds can
	 * be applied directly.
	 */
	private final int maxDuration = 3*60*1000;
	/**
	 * Set only on the first start of a session; resumes keep writing to the same path.
	 */
	private String composePath;

	public static void start(Activity activity){
		Intent m_intent = new Intent(activity , DiaryRecordingActivity.class);
		activity.startActivityForResult(m_intent,REQUEST_RECORD);
	}

	@Override
	public void refresh() {
		StatusBarUtil.setStatusBarAndNavTint(this, true, R.color.status_white_bg,true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,R.layout.activity_diary_recording);
		binding.titleBar.setListener(this);
		binding.recordBtn.setOnClickListener(this);
		binding.progressLayout.progressBar.setMax(maxDuration);
		binding.progressLayout.progressBar.setProgress(0);
		binding.progressLayout.timeTxt.setText(TimeFormatter.formatSeconds(0));
		RecorderManager.getInstance().addListener(this);
		AudioComposer.init(getApplication() ,AppPaths.COMPOSE_DIR , Logger.isEnabled());
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onRightClick() {
		// The recorder finishes the file before it is handed back.
		stopRecording();
		//播放时长
		int duration = (int) TimeFormatter.getAudioDuration(composePath);
		// If the file length can't be read (-1), the last progress duration is used instead, in
		// seconds: 95000 ms gives 95, and the default -1 gives 0.
		if(duration==-1) duration = recorderState.getDuration()>0?(int)recorderState.getDuration()/1000:0;
		//构造编辑框的数据Data
		RichTextEditor.EditData editData = new RichTextEditor.EditData(composePath,"",duration);
		Intent m_intent = new Intent();
		// The caller must use this key to read the result.
		m_intent.putExtra("editData",editData);
		setResult(RESULT_OK,m_intent);
		finish();
	}

	private void startRecording() {
		// Status 0 means no file yet, so a new recording starts; any other status resumes the
		// paused one.
		if(recorderState.getStatus()==0){//未开始录音
			if(!PermissionUtil.checkAudioPermission(this,
					getString(R.string.record_jurisdiction_check_hint))) {
				// Resetting the toggle means the next tap tries to start again once permission is
				// granted.
				recording = false;
				return;
			}
			//生成临时目录
			FileUtil.makeDirs(AppPaths.RECORD_DIR,false,true);
			// The current time in milliseconds in the name gives each new session its own file.
			String recordName = "kmusic_"+System.currentTimeMillis()+".mp3";
			composePath = AppPaths.RECORD_DIR + "/" + recordName;
			Logger.log("recordName = [%s],composePath = [%s]" , recordName,composePath);
			AudioComposer.record(recordName,"",composePath);
		}else{
			//恢复录音
			RecordingService.resume();
		}
		binding.recordBtn.setImageResource(R.drawable.audio_pause_recording_icon);
		// Status becomes 1 on both start and resume. pauseRecording leaves it unchanged, so the
		// next tap resumes instead of starting over.
		recorderState.setStatus(1);
	}

	private void pauseRecording() {
		binding.recordBtn.setImageResource(R.drawable.audio_start_recording_icon);
		RecordingService.pause();
	}

	private void stopRecording(){
		binding.recordBtn.setImageResource(R.drawable.audio_start_recording_icon);
		AudioComposer.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.record_btn:
				if(recording){
					recording = false;
					pauseRecording();
				}else{
					recording = true;
					startRecording();
				}
				break;

			default:

				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown sits inside try, so a failure in any step still reaches super.onDestroy.
		try{
			stopRecording();
			ComposeManager.onDestroy();
			RecordEvents.onDestroy();
			RecorderManager.getInstance().removeListener(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onEvent(Object obj) {
		if(obj instanceof RecordEvents.Event.Start){		 //开始录音
			Logger.log("开始录音");
			recorderState.setCanRecord(false);
			recorderState.setMaxDuration(maxDuration);
		}else if(obj instanceof RecordEvents.Event.Progress){//录音进度
			long duration = ((RecordEvents.Event.Progress) obj).getDuration();
			Logger.log("录音进度(s)"+duration/1000);
			recorderState.setDuration(duration);
			binding.progressLayout.progressBar.setProgress((int)duration);
			binding.progressLayout.timeTxt.setText(TimeFormatter.formatSeconds((int) (duration / 1000)));
			// At 180000 ms the button is disabled and recording stops, so the clip cannot run past
			// the limit.
			if (duration >= maxDuration) {
				binding.recordBtn.setEnabled(false);
				stopRecording();
			}
		}else if(obj instanceof RecordEvents.Event.Failed){	 //录音失败
			Logger.log("录音失败");
			// Duration -1 and status 0 make the next tap start a fresh file, and make onRightClick
			// fall back to 0 seconds when the file length can't be read.
			recorderState.setDuration(-1);
			recorderState.setStatus(0);
			recording = false;
			stopRecording();
		}else if(obj instanceof RecordEvents.Event.Finished){//录音完成
			Logger.log("录音结束");
			if(!recorderState.isFinished()){
				recorderState.setStatus(2);
			}
			stopRecording();
		}else if(obj instanceof ComposeEvents.Event.Progress){//合并进度
			Logger.log("正在合并,%d",((ComposeEvents.Event.Progress) obj).getProgress());
		}else if(obj instanceof ComposeEvents.Event.Failed){//合并失败
			Logger.log("合并失败");
			// canRecord returns to true whether the merge fails or, below, succeeds.
			recorderState.setCanRecord(true);
		}else if(obj instanceof ComposeEvents.Event.Success){//合并成功
			Logger.log("合并成功,%s",((ComposeEvents.Event.Success) obj).getResult().getPath());
			recorderState.setCanRecord(true);
		}
	}

	/**
	 * Observable holder for the recorder status and timing that this activity reads and updates
	 * from both taps and recorder events.
	 */
	public static class RecordingState extends BaseObservable{
		/** 录音状态 0 null，1 recording 2 pause */
		private int status;
		/** 录音机是否可以开始录音，false表示录音中或合并中 */
		private boolean canRecord = true;
		/** 录音是否已经完成 */
		private boolean finished;
		/** 是否正在播放 */
		private boolean playing;
		/** 最大录音时长 */
		private long maxDuration;
		/** 录音时长，-1 表示无 */
		private long mDuration = -1;

		public void setMaxDuration(long maxDuration) {
			this.maxDuration = maxDuration;
		}

		public long getMaxDuration() {
			return maxDuration;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
			//通知数据绑定刷新状态
			notifyPropertyChanged(179);
		}

		public boolean getCanRecord() {
			return canRecord;
		}

		public void setCanRecord(boolean canRecord) {
			this.canRecord = canRecord;
		}

		public boolean isFinished() {
			return finished;
		}

		public void setFinished(boolean finished) {
			this.finished = finished;
		}

		public boolean isPlaying() {
			return playing;
		}

		public void setPlaying(boolean playing) {
			this.playing = playing;
		}

		public long getDuration() {
			return mDuration;
		}

		public void setDuration(long duration) {
			this.mDuration = duration;
		}

		/**
		 * A negative duration shows the prompt text; otherwise milliseconds become mm:ss. For
		 * example, 95000 gives "01:35", and minutes are not capped, so 3725000 gives "62:05".
		 */
		public static String formatDuration(long duration){
			String txt;
			if (duration < 0){
				txt = "点击开始，再按结束";
			} else {
				long second = duration / 1000;
				txt = String.format("%02d:%02d", second / 60, second % 60);
			}
			return txt;
		}
	}
}
