package recorder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the recorder's events (record.RecordEvents, compose.ComposeEvents) to the screens that
 * listen, on the main thread.
 */
public class RecorderManager {

    public interface RecorderListener {
        /** One of the RecordEvents.Event or ComposeEvents.Event objects. */
        void onEvent(Object obj);
    }

    private static final RecorderManager INSTANCE = new RecorderManager();

    private final CopyOnWriteArrayList<RecorderListener> listeners = new CopyOnWriteArrayList<>();

    private RecorderManager() {
    }

    public static RecorderManager getInstance() {
        return INSTANCE;
    }

    public void addListener(RecorderListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RecorderListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(Object event) {
        for (RecorderListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
