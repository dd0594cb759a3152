/*
 * Stand-in for the KSYun player's KSYMediaPlayer (com.ksyun.media.player, not served by any
 * registry). It decodes and draws nothing: it keeps its data source, and reports through its
 * listeners, on the main thread, what a player of an empty (zero-length) media would: prepared
 * after prepareAsync, rendering-start info and then completion after start, seek-complete after
 * seekTo. Without a data source, prepareAsync reports MEDIA_ERROR_UNKNOWN.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class KSYMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String dataSource;
    private Map<String, String> headers;
    private SurfaceHolder display;
    private boolean screenOnWhilePlaying;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private int scalingMode;
    /**
     * Stored only: nothing here reads the buffer limit or the two timeouts, so a prepare or read
     * never times out, unlike the real player, which applies them to its network reads.
     */
    private float bufferTimeMax;
    private int prepareTimeout;
    private int readTimeout;
    private boolean muted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    /**
     * Kept but never called, since no video is decoded whose size could be reported; the real
     * player calls it once the picture size is known.
     */
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    KSYMediaPlayer() {
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        setDataSource(path, null);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        this.dataSource = path;
        this.headers = headers == null ? null : new HashMap<String, String>(headers);
        this.prepared = false;
        this.playing = false;
        this.position = 0;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (dataSource == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(KSYMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
            return;
        }
        final String source = dataSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || !source.equals(dataSource)) {
                    return;
                }
                prepared = true;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    /**
     * Drops what was playing and prepares the new source again; the player answers with
     * MEDIA_INFO_RELOADED instead of a second prepared call.
     */
    public void reload(String path, boolean flushBuffer) {
        if (released) {
            return;
        }
        dataSource = path;
        position = 0;
        final String source = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || source == null || !source.equals(dataSource)) {
                    return;
                }
                prepared = true;
                info(MEDIA_INFO_RELOADED, 0);
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (!prepared || playing) {
            return;
        }
        playing = true;
        final String source = dataSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing || released || source != dataSource) {
                    return;
                }
                info(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                // nothing to play: the empty media ends at once
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(KSYMediaPlayer.this);
                }
            }
        });
    }

    private void info(int what, int extra) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, what, extra);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        playing = false;
    }

    @Override
    public void stop() throws IllegalStateException {
        playing = false;
        prepared = false;
    }

    @Override
    public void reset() {
        playing = false;
        prepared = false;
        dataSource = null;
        headers = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        released = true;
        display = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // the media is empty, so every seek lands at its start
        position = Math.min(Math.max(0, msec), getDuration());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayable() {
        return prepared && !released;
    }

    /**
     * Fixed at 0 because nothing is decoded, where the real player returns the stream's picture
     * width; getVideoHeight below is 0 for the same reason.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * Percent buffered: all of it once prepared.
     */
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
        if (display != null) {
            display.setKeepScreenOn(screenOn);
        }
    }

    /**
     * Only stored for getVideoScalingMode; with no picture drawn, the mode changes nothing on
     * screen, unlike the real player.
     */
    public void setVideoScalingMode(int mode) {
        this.scalingMode = mode;
    }

    public int getVideoScalingMode() {
        return scalingMode;
    }

    public void setBufferTimeMax(float seconds) {
        this.bufferTimeMax = seconds;
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Any non-zero value counts as muted, and it is only kept for isPlayerMute, since there is no
     * audio to silence.
     */
    public void setPlayerMute(int mute) {
        this.muted = mute != 0;
    }

    public boolean isPlayerMute() {
        return muted;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
