package com.cytabex.yaya.support.app.module.common.activity;

/**
 * Steps of a screen that opens with a shared-element transition: the window feature is requested
 * before the content is set, the enter transition is held back until the content is ready, then
 * resumed.
 */
public interface ActivityCallback {

    void requestSharedElementTransition();

    void postponeTransition();

    void startPostponedTransition();

    /**
     * Position of the page shown now, whose view takes part in the transition.
     */
    int getCurrentPosition();
}
