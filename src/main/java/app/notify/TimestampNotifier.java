/*
 * Singleton that passes a timestamp and a today flag, both computed by the caller, to every
 * registered listener in registration order on the calling thread.
 */
package app.notify;

public class TimestampNotifier extends ListenerRegistry<TimestampNotifier.TimestampListener> {

    private static TimestampNotifier instance;

    public static TimestampNotifier getInstance() {
        if (instance == null) {
            synchronized (TimestampNotifier.class) {
                if (instance == null) {
                    instance = new TimestampNotifier();
                }
            }
        }
        return instance;
    }

    private TimestampNotifier() {
    }

    public void notifyTimestamp(long timestamp, boolean isToday) {
        // Adding or removing listeners from inside onTimestamp makes this fail-fast loop throw
        // ConcurrentModificationException.
        for (TimestampListener task : getItems()) {
            task.onTimestamp(timestamp, isToday);
        }
    }

    public interface TimestampListener {
        void onTimestamp(long timestamp, boolean isToday);
    }
}
