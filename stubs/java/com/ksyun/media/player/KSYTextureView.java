/*
 * Stand-in for the KSYun player's KSYTextureView (com.ksyun.media.player, not served by any
 * registry). A plain FrameLayout that draws nothing but its background; playback calls go to a
 * KSYMediaPlayer stand-in, whose listeners report prepared, info, seek-complete and completion
 * (see KSYMediaPlayer).
 */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class KSYTextureView extends FrameLayout {

    private final KSYMediaPlayer player = new KSYMediaPlayer();
    private boolean screenOnWhilePlaying;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        player.setDataSource(path, headers);
    }

    public String getDataSource() {
        return player.getDataSource();
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
        setKeepScreenOn(screenOnWhilePlaying && player.isPlaying());
    }

    public void pause() {
        player.pause();
        setKeepScreenOn(false);
    }

    public void stop() {
        player.stop();
        setKeepScreenOn(false);
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
        setKeepScreenOn(false);
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * Nothing is decoded, so there is no frame to hand back.
     */
    public Bitmap getScreenShot() {
        return null;
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    public void setBufferTimeMax(float seconds) {
        player.setBufferTimeMax(seconds);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        player.setTimeout(prepareTimeout, readTimeout);
    }

    public void setPlayerMute(int mute) {
        player.setPlayerMute(mute);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    /**
     * Empty here: with no decoder or surface, there is nothing to resume when the app returns to
     * the foreground.
     */
    public void runInForeground() {
    }

    public void runInBackground(boolean keepAudio) {
        if (!keepAudio) {
            player.pause();
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }
}
