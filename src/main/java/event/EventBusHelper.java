package event;

import com.jaltato.util.xlistener.EventBus;

/**
 * Hands out the app's one EventBus, on which HTTP results without a callback, DeleteEvent and
 * UpdateEvent are posted. Screens register on it while they are alive.
 */
public class EventBusHelper {

    private static EventBusHelper instance;

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public EventBus getBus() {
        return EventBus.getInstance();
    }

    public EventBus getDispatcher() {
        return EventBus.getInstance();
    }
}
