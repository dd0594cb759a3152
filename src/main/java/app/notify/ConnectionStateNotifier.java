/*
 * Broadcasts online and offline changes, with a local timestamp, to listeners held by one lazily
 * created shared instance. addListener skips a listener that is already present, so each is called
 * at most once per change. notifyStateChanged walks the vector and calls onStateChanged on each
 * listener, in registration order, on the caller's thread.
 */
package app.notify;

import java.util.Enumeration;
import java.util.Vector;

public class ConnectionStateNotifier {

    private static ConnectionStateNotifier instance;

    public static ConnectionStateNotifier getInstance() {
        if (instance == null) {
            synchronized (ConnectionStateNotifier.class) {
                if (instance == null) {
                    instance = new ConnectionStateNotifier();
                }
            }
        }
        return instance;
    }

    private Vector<ConnectionStateListener> listeners = new Vector<>();

    /**
     * Synchronized on the instance together with removeListener; notifyStateChanged does not take
     * this lock while it dispatches.
     */
    public synchronized void addListener(ConnectionStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ConnectionStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyStateChanged(boolean isOnline, long localTimestamp) {
        // Vector's Enumeration is not fail-fast, so a listener that unregisters inside
        // onStateChanged does not raise ConcurrentModificationException.
        Enumeration<ConnectionStateListener> enu = listeners.elements();
        while (enu.hasMoreElements()) {
            ConnectionStateListener task = enu.nextElement();
            task.onStateChanged(isOnline, localTimestamp);
        }
    }

    private ConnectionStateNotifier() {
    }

    public interface ConnectionStateListener {
        void onStateChanged(boolean isConnected, long localTimestamp);
    }
}
