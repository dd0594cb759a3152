package settings;

/**
 * Playback state of the week recommendation music, kept for the app's run: whether tracks start
 * by themselves, which recommendation (by id) the playing flag belongs to, whether it is playing,
 * and whether the user paused it by hand.
 */
public class PlaySettings {

    private static PlaySettings instance;

    private boolean autoPlay = true;
    private long playingId;
    private boolean playing;
    private boolean manuallyPaused;

    public static synchronized PlaySettings getInstance() {
        if (instance == null) {
            instance = new PlaySettings();
        }
        return instance;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getPlayingId() {
        return playingId;
    }

    public void setPlayingId(long playingId) {
        this.playingId = playingId;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isManuallyPaused() {
        return manuallyPaused;
    }
}
