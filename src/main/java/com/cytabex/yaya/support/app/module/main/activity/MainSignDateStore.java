/*
 * Persists MainActivity.signDate in the shared PageCache under the host's runtime class name plus
 * "_signDate". It stores the field MainActivity compares in isNewSignDay. Each save, restore or
 * discard method only delegates to its write, read or remove counterpart.
 */
package com.cytabex.yaya.support.app.module.main.activity;

import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

public class MainSignDateStore {
    private PageCache preferences = ComponentFactory.getPageCache();

    public void saveSignDate(MainActivity host) {
        writeSignDate(host);
    }

    public void writeSignDate(MainActivity host) {
        preferences.put(host.getClass().getName() + "_signDate", "String", host.signDate);
    }

    public void restoreSignDate(MainActivity host) {
        readSignDate(host);
    }

    public void readSignDate(MainActivity host) {
        // Replaces the host field with the cached value, cast to String.
        host.signDate = (java.lang.String) preferences.get(host.getClass().getName() + "_signDate", "String");
    }

    public void discardSignDate(MainActivity host) {
        removeSignDate(host);
    }

    public void removeSignDate(MainActivity host) {
        preferences.remove(host.getClass().getName() + "_signDate");
    }
}
