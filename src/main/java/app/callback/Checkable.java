/*
 * Lets a caller ask an object whether it is ready.
 */
package app.callback;

public interface Checkable {
    boolean isReady();
}
