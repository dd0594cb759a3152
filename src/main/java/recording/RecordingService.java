package recording;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.util.audiocompose.AudioComposer;

/**
 * Keeps the app running while AudioComposer records (it starts and stops this service), and lets
 * screens pause and resume the recording.
 */
public class RecordingService extends Service {

    public static void pause() {
        AudioComposer.pause();
    }

    public static void resume() {
        AudioComposer.resume();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AudioComposer.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
