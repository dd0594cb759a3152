/*
 * Persists LaunchActivity.firstRunVersion in the shared PageCache. The key is the host's runtime
 * class name plus "_mCheckFirstRunByVersionName", so a subclass would get its own entry. Each
 * save, restore or discard method only delegates to its write, read or remove counterpart.
 */
package com.cytabex.yaya.support.app.module.launch.activity;

import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

public class LaunchVersionStore {
    private PageCache preferences = ComponentFactory.getPageCache();

    public void saveVersionName(LaunchActivity host) {
        writeVersionName(host);
    }

    public void writeVersionName(LaunchActivity host) {
        preferences.put(host.getClass().getName() + "_mCheckFirstRunByVersionName", "String", host.firstRunVersion);
    }

    public void restoreVersionName(LaunchActivity host) {
        readVersionName(host);
    }

    public void readVersionName(LaunchActivity host) {
        // Overwrites the host field with whatever the cache returns for the key, cast to String.
        host.firstRunVersion = (java.lang.String) preferences.get(host.getClass().getName() + "_mCheckFirstRunByVersionName", "String");
    }

    public void discardVersionName(LaunchActivity host) {
        removeVersionName(host);
    }

    public void removeVersionName(LaunchActivity host) {
        preferences.remove(host.getClass().getName() + "_mCheckFirstRunByVersionName");
    }
}
