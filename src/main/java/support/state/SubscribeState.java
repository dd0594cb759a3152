/*
 * Pairs a subscribed flag with the id of the subscription it refers to.
 */
package support.state;

/**
 * 订阅状态封装
 *
 */
public class SubscribeState {
    public boolean subscribed;
    public long subscribeId;

    public SubscribeState(boolean subscribed, long subscribeId) {
        this.subscribed = subscribed;
        this.subscribeId = subscribeId;
    }
}
