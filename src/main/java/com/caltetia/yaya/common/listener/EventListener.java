package com.caltetia.yaya.common.listener;

/**
 * Receives a named event (for example a praise or comment change) with its parameter and an
 * extra value.
 */
public interface EventListener extends ActionListener {

    public void onEventReceived(String action, Object param, Object extra);

    /**
     * Registered on the action bus, it gets each action there as a named event.
     */
    @Override
    default void onAction(String action, Object param, Object extra) {
        onEventReceived(action, param, extra);
    }
}
