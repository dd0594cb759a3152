/*
 * Singleton that relays a visible or hidden flag to every registered visibility listener, in
 * registration order on the caller's thread. It stores no current state, so a listener added late
 * learns nothing until the next call.
 */
package app.notify;

public class VisibilityNotifier extends ListenerRegistry<VisibilityNotifier.VisibilityListener> {

    private static VisibilityNotifier instance;

    public static VisibilityNotifier getInstance() {
        if (instance == null) {
            synchronized (VisibilityNotifier.class) {
                if (instance == null) {
                    instance = new VisibilityNotifier();
                }
            }
        }
        return instance;
    }


    private VisibilityNotifier() {
    }

    public void notifyVisibilityChanged(boolean isVisible) {
        for (VisibilityListener task : getItems()) {
            task.onVisibilityChanged(isVisible);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

}
