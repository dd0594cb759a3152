package event;

/**
 * Posted on the EventBus after an item (a diary, a picture) was deleted; getT is the deleted item.
 */
public class DeleteEvent {

    private final Object t;

    public DeleteEvent(Object t) {
        this.t = t;
    }

    public Object getT() {
        return t;
    }
}
