package manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that wait for the diary reminder to be turned on for the current star user.
 * A listener is held until it is removed, so each add needs its remove.
 */
public class StarManager {

    public interface Listener {
        void onRemindEnabled();
    }

    private static StarManager instance;

    private final List<Listener> listeners = new ArrayList<>();

    private StarManager() {
    }

    public static synchronized StarManager getInstance() {
        if (instance == null) {
            instance = new StarManager();
        }
        return instance;
    }

    /**
     * Adding a listener twice keeps one entry.
     */
    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
