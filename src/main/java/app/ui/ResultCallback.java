/*
 * Callbacks for a success value, an error result and completion.
 */
package app.ui;

public interface ResultCallback {
    public void onSuccess(final Object value);
    public void onError(final Object result);
    public void onComplete();
}
