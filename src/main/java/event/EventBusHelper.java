package event;

import com.caltetia.yaya.module.search.EventManager;

/**
 * Hands out the app's action bus (EventManager, the one AppManager.getEventBus returns), on which
 * the "ACTION_*" changes are posted. Screens register their ActionListener on it while they are
 * alive.
 */
public class EventBusHelper {

    private static EventBusHelper instance;

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public EventManager getBus() {
        return EventManager.getInstance();
    }

    public EventManager getDispatcher() {
        return EventManager.getInstance();
    }
}
