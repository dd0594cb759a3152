package event;

/**
 * Sent with ACTION_SUBSCRIBER_CHANGE when the user subscribed to or unsubscribed from a media
 * account; subscribeId is the id of the new subscription, 0 after unsubscribing.
 */
public class SubscribeChangeEvent {

    public boolean subscribed;

    public long subscribeId;

    public SubscribeChangeEvent(boolean subscribed, long subscribeId) {
        this.subscribed = subscribed;
        this.subscribeId = subscribeId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
