package app.listener;

import android.support.annotation.ai_2;

/**
 * 面板View
 */
public interface PanelView {

    void setLoadingState(boolean isLoading);

    void setTitleText(String title);

    boolean isVisible();

    void setMessageRes(@ai_2 int messageRes);

    void onShow();

    void onHide();
}
