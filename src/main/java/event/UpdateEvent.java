package event;

/**
 * Posted on the EventBus after an item (a diary) was saved or changed; getT is the item as it is
 * now.
 */
public class UpdateEvent {

    private final Object t;

    public UpdateEvent(Object t) {
        this.t = t;
    }

    public Object getT() {
        return t;
    }
}
