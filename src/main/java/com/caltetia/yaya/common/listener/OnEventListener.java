package com.caltetia.yaya.common.listener;

/**
 * Receives a named event with up to two arguments.
 */
public interface OnEventListener {

    public void onEvent(String action, Object arg1, Object arg2);
}
