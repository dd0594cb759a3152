/*
 * Operations a panel exposes: loading state, a message from a string resource, visibility, and
 * show and hide events.
 */
package app.listener;

import android.support.annotation.StringRes;

/**
 * 面板View
 */
public interface PanelView {

    void setLoading(boolean isLoading);

    void showLoading(String title);

    boolean isVisible();

    void setMessageRes(@StringRes int messageRes);

    void onShow();

    void onHide();
}
