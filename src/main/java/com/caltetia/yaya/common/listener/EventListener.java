package com.caltetia.yaya.common.listener;

/**
 * Receives a named event (for example a praise or comment change) with its parameter and an
 * extra value.
 */
public interface EventListener {

    public void onEventReceived(String action, Object param, Object extra);
}
