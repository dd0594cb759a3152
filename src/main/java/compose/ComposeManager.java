package compose;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import recorder.RecorderManager;

/**
 * Composes a finished recording into its compose path and posts ComposeEvents to the
 * RecorderManager listeners on the main thread. With no background music the recorder writes
 * straight into the compose path, so composing only checks the file.
 */
public class ComposeManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void compose(final String composePath) {
        post(new ComposeEvents.Event.Progress(0));
        File result = new File(composePath);
        if (result.isFile() && result.length() > 0) {
            post(new ComposeEvents.Event.Progress(100));
            post(new ComposeEvents.Event.Success(result));
        } else {
            post(new ComposeEvents.Event.Failed());
        }
    }

    private static void post(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecorderManager.getInstance().dispatch(event);
            }
        });
    }

    /** Drops the compose events not yet delivered. */
    public static void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
