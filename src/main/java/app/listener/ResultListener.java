/*
 * Reports an outcome as a success flag, a message and a payload object, or reports a cancellation.
 */
package app.listener;

/**
 * 结果监听器
 */
public interface ResultListener {
    void onResult(boolean success, String message, Object object);
    void onCancel();
}
