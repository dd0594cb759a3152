package audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * The one player of the app's audio (weekly recommendation music, diary recordings). One url plays
 * at a time; the listener set last hears what happens. While playing, the listener is told the
 * position and the length in milliseconds once a second.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    public interface PlayerListener {
        void onStart();

        void onCompletion();

        void onError();

        void onPause();

        void onStop();

        void onBufferingUpdate(int percent);

        /**
         * progress and total in milliseconds.
         */
        void onProgress(int progress, int total);
    }

    private static final long PROGRESS_INTERVAL = 1000;

    private static MusicPlayer instance;

    /**
     * Null until the first url is played and after stop.
     */
    public MediaPlayer mediaPlayer;

    private PlayerListener listener;
    private String currentUrl;
    private boolean prepared;
    private boolean seeking;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                if (!seeking && listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * The player if one was made already, else null; makes none.
     */
    public static synchronized MusicPlayer peekInstance() {
        return instance;
    }

    /**
     * True when url is the one loaded and it is playing now.
     */
    public static boolean isCached(String url) {
        MusicPlayer player = peekInstance();
        return player != null && url != null && url.equals(player.currentUrl) && player.isPlaying();
    }

    public MusicPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Plays url from its start; what played before stops.
     */
    public void playUrl(String url) {
        release();
        currentUrl = url;
        prepared = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Goes on with the loaded url from positionMs.
     */
    public void play(int positionMs) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        mediaPlayer.seekTo(positionMs);
        mediaPlayer.start();
        startProgress();
        if (listener != null) {
            listener.onStart();
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    /**
     * Stops and lets the player go; the next play starts from a url again.
     */
    public void stop() {
        boolean hadPlayer = mediaPlayer != null;
        release();
        currentUrl = null;
        if (hadPlayer && listener != null) {
            listener.onStop();
        }
    }

    /**
     * The user started dragging the progress bar: progress reports stop until the drag ends.
     */
    public void beginSeek() {
        seeking = true;
    }

    /**
     * The user let go of the progress bar, whose progress is in seconds: playing goes on from
     * there.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seekBar.getProgress() * 1000);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        startProgress();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        if (listener != null) {
            listener.onError();
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
