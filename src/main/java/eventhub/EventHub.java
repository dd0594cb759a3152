package eventhub;

/**
 * The named events (an action such as a praise or comment change, with its parameter and an
 * extra value) that screens get from the action bus of EventBusHelper.
 */
public class EventHub {

    /**
     * Gets each named event.
     */
    public interface Receiver {
        void onEventReceived(String action, Object param, Object extra);
    }
}
