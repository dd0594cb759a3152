package com.cytabex.yaya.support.app.module.support.holder;

/**
 * Row of the DaCall list. The screen showing the list implements Listener and hands itself to the
 * list adapter, which passes it on to each row.
 */
public class DaCallHolder {

    public interface Listener {
    }
}
