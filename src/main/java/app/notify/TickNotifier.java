/*
 * Singleton that forwards each local timestamp it is given to every registered tick listener,
 * synchronously and in registration order. It keeps no timer of its own.
 */
package app.notify;

public class TickNotifier extends ListenerRegistry<TickNotifier.TickListener> {

    private static TickNotifier instance;

    public static TickNotifier getInstance() {
        if (instance == null) {
            synchronized (TickNotifier.class) {
                if (instance == null) {
                    instance = new TickNotifier();
                }
            }
        }
        return instance;
    }

    private TickNotifier() {
    }

    public void notifyTick(long localTimestamp) {
        // Listeners run on the caller's thread one after another, so a slow onTick delays every
        // later listener.
        for (TickListener task : getItems()) {
            task.onTick(localTimestamp);
        }
    }

    public interface TickListener {
        void onTick(long localTimestamp);
    }

}
