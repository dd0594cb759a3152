/*
 * Callback that reports a chosen support count, or that the picker was dismissed.
 */
package support.listener;

/**
 * Item的选择与关闭动作
 */
public interface SupportActionListener {
    void onSelected(int supportCount);

    void onDismissed();
}
