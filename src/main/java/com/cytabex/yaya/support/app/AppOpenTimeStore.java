/*
 * Persists an AppOpenTimer's start time in the page cache under the timer's class name plus
 * "_appOpenTime", so every AppOpenTimer shares one entry. The onAppOpen, onAppRestore and
 * onAppClose methods simply delegate to save, load and remove.
 */
package com.cytabex.yaya.support.app;

import com.cytabex.yaya.support.app.AnalyticsConstants.AppOpenTimer;
import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

/**
 * 持久化 AppOpenTimer 的启动时间
 * */
public class AppOpenTimeStore {

    private PageCache preferences = ComponentFactory.getPageCache();

    public void onAppOpen(AppOpenTimer timer) {
        saveOpenTime(timer);
    }

    public void saveOpenTime(AppOpenTimer timer) {
        preferences.put(timer.getClass().getName() + "_appOpenTime", "Long", timer.openTimeMillis);
    }

    public void onAppRestore(AppOpenTimer timer) {
        loadOpenTime(timer);
    }

    public void loadOpenTime(AppOpenTimer timer) {
        Long openTimeMillis = (Long) preferences.get(timer.getClass().getName() + "_appOpenTime", "Long");
        // The cached Long is unboxed into a primitive field, so a save must come before any load.
        timer.openTimeMillis = openTimeMillis;
    }

    public void onAppClose(AppOpenTimer timer) {
        removeOpenTime(timer);
    }

    public void removeOpenTime(AppOpenTimer timer) {
        preferences.remove(timer.getClass().getName() + "_appOpenTime");
    }

}
