package timeformat;

import android.media.MediaMetadataRetriever;

/**
 * Times of recorded audio: the clock text of a recording and the length of an audio file.
 */
public class TimeFormatter {

    /**
     * Seconds as mm:ss, e.g. 95 gives "01:35"; negative values count as 0.
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }

    /**
     * Length of the audio file at path in whole seconds, or -1 when it cannot be read.
     */
    public static long getAudioDuration(String path) {
        if (path == null) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration) / 1000;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }
}
