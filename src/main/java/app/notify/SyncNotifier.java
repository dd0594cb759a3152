/*
 * Singleton registry whose notifySync calls onSync on every listener added through the inherited
 * addItem, in registration order, on the caller's thread.
 */
package app.notify;

import java.util.Enumeration;

public class SyncNotifier extends ListenerRegistry<SyncNotifier.SyncListener> {

    private static SyncNotifier instance;

    public static SyncNotifier getInstance() {
        if (instance == null) {
            synchronized (SyncNotifier.class) {
                if (instance == null) {
                    instance = new SyncNotifier();
                }
            }
        }
        return instance;
    }

    private SyncNotifier() {
    }

    public void notifySync() {
        // Vector's Enumeration is not fail-fast, so a listener that removes itself in onSync does
        // not raise ConcurrentModificationException.
        Enumeration<SyncListener> enu = getItems().elements();
        while (enu.hasMoreElements()) {
            SyncListener sync = enu.nextElement();
            sync.onSync();
        }
    }

    public interface SyncListener {
        void onSync();
    }
}
