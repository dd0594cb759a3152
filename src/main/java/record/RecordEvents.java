package record;

import android.os.Handler;
import android.os.Looper;

import com.util.audiocompose.AudioComposer;

import recorder.RecorderManager;

/**
 * Events of one recording, posted to the RecorderManager listeners on the main thread. While a
 * recording runs, a Progress event with the recorded time goes out every PROGRESS_INTERVAL ms.
 */
public class RecordEvents {

    private static final long PROGRESS_INTERVAL = 200;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!AudioComposer.isRecording()) {
                return;
            }
            if (!AudioComposer.isPaused()) {
                RecorderManager.getInstance().dispatch(new Event.Progress(AudioComposer.getDuration()));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public static void post(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecorderManager.getInstance().dispatch(event);
            }
        });
        if (event instanceof Event.Start) {
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        } else if (event instanceof Event.Failed || event instanceof Event.Finished) {
            handler.removeCallbacks(progressTask);
        }
    }

    /** Drops the events not yet delivered and stops the progress ticks. */
    public static void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class Event {

        public static class Start {
        }

        public static class Progress {
            private final long duration;

            public Progress(long duration) {
                this.duration = duration;
            }

            /** Recorded time in ms, pauses left out. */
            public long getDuration() {
                return duration;
            }
        }

        public static class Failed {
        }

        public static class Finished {
        }
    }
}
