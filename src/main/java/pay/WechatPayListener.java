package pay;

/**
 * Told how a payment started from the app ended: true only when it was paid.
 */
public interface WechatPayListener {
    void onWechatPayFinished(boolean isSuccess);
}
