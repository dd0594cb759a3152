/*
 * Two no-argument callbacks, one for entering and one for exiting.
 */
package app.ui;

public interface VisibilityListener {
    public void onEnter();
    public void onExit();
}
