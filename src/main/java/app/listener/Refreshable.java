/*
 * A single hook for components that can reload their content.
 */
package app.listener;

/**
 * 刷新接口
 */
public interface Refreshable {
    void refresh();
}
