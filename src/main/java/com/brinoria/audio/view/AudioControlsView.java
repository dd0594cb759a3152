/*
 * A compound view for one audio clip that shows elapsed and total time on a progress bar, with
 * play/pause and close buttons, and acts as the listener for the shared MusicPlayer. setData must
 * come first: it stores the clip's data and duration, which the play button and setAudioUrl rely
 * on. Clicks start, pause, resume or switch playback, and the player's callbacks (onStart,
 * onPause, onProgress, onCompletion, onStop, onError) redraw the icon and progress. The bar counts
 * whole seconds while the player works in milliseconds, so values are divided by 1000 on the way
 * in and multiplied on the way out.
 */
package com.brinoria.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.brinoria.xrichtext.R;
import com.brinoria.xrichtext.RichTextEditor;

import audio.MusicPlayer;

import com.framework.common.utils.NetworkUtils;
import gu.UrlUtils;

/**
 * 音频播放控制器
 */

public class AudioControlsView extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, MusicPlayer.PlayerListener {

    private TextView playDuration;
    private TextView totalDuration;
    private ProgressBar progressBar;

    private ImageView closeBtn;
    private ImageView playBtn;

    private View.OnClickListener closeClickListener;
    private RichTextEditor.EditData editData;

    public AudioControlsView(Context context) {
        super(context);
        initViews();
    }

    public AudioControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.common_audio_control, this);

        playDuration = findViewById(R.id.play_duration);
        totalDuration = findViewById(R.id.total_duration);
        progressBar = findViewById(R.id.progressBar);

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        playBtn = findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);
    }

    /**
     * 设置音频数据
     */
    public void setData(RichTextEditor.EditData editData) {
        // 大于1000视为毫秒，换算成秒
        if (editData.duration > 1000) {
            // For example, 185000 becomes 185; the passed object itself is changed, so callers see
            // the seconds value afterwards.
            editData.duration = editData.duration / 1000;
        }
        this.editData = editData;
        totalDuration.setText(formatTime(editData.duration));
        playDuration.setText(formatTime(0));

        // A zero or negative duration keeps the bar's previous max; onProgress later derives the
        // max from the player's reported total instead.
        if (editData.duration > 0) {
            progressBar.setMax(editData.duration);
        }

        // For a clip the player reports as cached, the view attaches itself as listener so later
        // player callbacks reach it, and shows the pause icon.
        if (MusicPlayer.isCached(editData.audioUrl)) {
            MusicPlayer.getInstance().setListener(AudioControlsView.this);
            setStatusIcon(true);
        } else {
            setStatusIcon(false);
        }
    }

    /**
     * Expects seconds, the same unit as the bar's max.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        playDuration.setText(formatTime(progress));
    }

    public void setMaxProgress(int maxProgress) {
        progressBar.setMax(maxProgress);
        totalDuration.setText(formatTime(maxProgress));
    }

    /**
     * 点击删除或播放按钮
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_btn) {/**点击关闭按钮*/
            // peekInstance may return null, so close stops only a player that already exists, then
            // hands the click on to the outside listener.
            MusicPlayer mAudioPlayer = MusicPlayer.peekInstance();//不实例化播放器
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }

            if (closeClickListener != null) {
                closeClickListener.onClick(view);
            }
        } else if (id == R.id.play_btn) {/**点击播放按钮*/
            if (editData == null) {
                return;
            }

            //网络音频需先检查当前网络是否允许播放
            if (UrlUtils.isHttpUrl(editData.audioUrl)) {
                // Only http URLs are checked against the network policy; other URLs skip this
                // check.
                if (!NetworkUtils.canPlayOnNetwork(getContext())) {
                    return;
                }
            }

            MusicPlayer mAudioPlayer = MusicPlayer.getInstance();
            if (mAudioPlayer.isPlaying()) {
                // While playing, a tap pauses; if the player holds a different URL, it then starts
                // this clip, so tapping another clip switches tracks instead of only pausing.
                mAudioPlayer.setListener(AudioControlsView.this).pause();//暂停播放

                if (mAudioPlayer.getCurrentUrl() != null &&
                        !mAudioPlayer.getCurrentUrl().equals(editData.audioUrl)) {
                    mAudioPlayer.setListener(AudioControlsView.this)
                            .playUrl(editData.audioUrl);//播放新音频
                }
            } else {
                // With no media loaded yet, playback starts from the URL.
                if (mAudioPlayer.mediaPlayer == null) {
                    mAudioPlayer.setListener(AudioControlsView.this)
                            .playUrl(editData.audioUrl);//播放新音频
                } else {
                    int progress = progressBar.getProgress();
                    // Resume only applies mid-clip and on the same URL: progress 42 of 185 seconds
                    // resumes at play(42000) ms. At 0 or at the end the clip restarts from its
                    // URL.
                    if (progress > 0 && progress < progressBar.getMax()) {

                        if (mAudioPlayer.getCurrentUrl() != null &&
                                !mAudioPlayer.getCurrentUrl().equals(editData.audioUrl)) {
                            mAudioPlayer.setListener(AudioControlsView.this)
                                    .playUrl(editData.audioUrl);//播放新音频
                        } else {
                            mAudioPlayer.setListener(AudioControlsView.this)
                                    .play(progress * 1000);//播放
                        }

                    } else {
                        mAudioPlayer.setListener(AudioControlsView.this)
                                .playUrl(editData.audioUrl);//播放新音频
                    }
                }
            }
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    public void setCloseTag(int pos) {
        closeBtn.setVisibility(VISIBLE);
        closeBtn.setTag(pos);
    }

    public void setShowCloseBtn(boolean isShow) {
        closeBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long time) {
        // Input is seconds: 3725 gives 1 h, 2 min, 5 s, formatted "01:02:05"; 125 gives "02:05",
        // since hours appear only when nonzero.
        long hour = time / 3600;
        long min = time % 3600 / 60;
        long second = time % 60;

        return (hour != 0L) ? String.format("%02d:%02d:%02d", hour, min, second) :
                String.format("%02d:%02d", min, second);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start and stop on a seek bar are passed straight to the player, which does the
        // seeking.
        MusicPlayer.getInstance().beginSeek();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MusicPlayer.getInstance().onStopTrackingTouch(seekBar);
    }

    /**
     * 开始播放
     */
    @Override
    public void onStart() {
        Logger.info("AudioControlsView", "onStart");
        setStatusIcon(true);
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion() {
        Logger.info("AudioControlsView", "onCompletion");
        // Completion clears both primary and secondary progress so the next play starts from an
        // empty bar.
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        playDuration.setText(formatTime(0));
        setStatusIcon(false);
    }

    /**
     * 播放出错
     */
    @Override
    public void onError() {
        Logger.info("AudioControlsView", "onError");
        setStatusIcon(false);
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
        Logger.info("AudioControlsView", "onPause");
        setStatusIcon(false);
    }

    /**
     * 停止播放
     */
    @Override
    public void onStop() {
        Logger.info("AudioControlsView", "onStop");
        setStatusIcon(false);
        progressBar.setProgress(0);
        playDuration.setText(formatTime(0));
    }

    /**
     * 缓冲更新
     */
    @Override
    public void onBufferingUpdate(int percent) {
        Logger.debug("AudioControlsView", "onBufferingUpdate percent = " + percent);
    }

    @Override
    public void onProgress(int progress, int totalDuration) {
        // The clip's own duration in seconds wins as max; without one, the player's total in
        // milliseconds is divided down, e.g. 185400 gives 185.
        if (editData != null && editData.duration > 0) {
            progressBar.setMax(editData.duration);
            this.totalDuration.setText(formatTime(editData.duration));
        } else {
            int min = totalDuration / 1000;
            progressBar.setMax(min);
            this.totalDuration.setText(formatTime(min));
        }
        int max = progressBar.getMax();
        // Progress arrives in milliseconds and is cut to whole seconds, then capped at a positive
        // max: 186200 ms gives 186, capped to 185.
        int pro = progress / 1000;
        if (pro > max && max > 0) {
            pro = max;
        }
        progressBar.setProgress(pro);
        playDuration.setText(formatTime(pro));
    }

    public void setStatusIcon(boolean isPlaying) {
        // Every icon change also re-enables the button.
        playBtn.setEnabled(true);
        playBtn.setImageResource(isPlaying ?
                R.drawable.audio_pause_icon : R.drawable.audio_play_icon);
    }

    public void setAudioUrl(String audioUrl) {
        // Needs setData to have run first, since editData is null until then.
        editData.audioUrl = audioUrl;
    }

    public void stop() {
        if (MusicPlayer.getInstance().isPlaying()) {
            // Stops only when the player reports it is playing.
            MusicPlayer.getInstance().stop();
        }
    }

}
