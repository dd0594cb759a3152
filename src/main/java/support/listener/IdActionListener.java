/*
 * Callback that reports a selected id, or a cancellation.
 */
package support.listener;

/**
 * 只传递ID的监听
 *
 */
public interface IdActionListener {
    void onIdSelected(long id);

    void onCancel();
}
