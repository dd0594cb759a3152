/*
 * Static factory methods hand out preference stores and reach the page cache. Each store method
 * builds a fresh instance on every call, so callers share no store object through this class, and
 * any shared state must live inside the stores themselves. The page cache is not built here but
 * fetched from PageCache.getInstance().
 */
package com.jaltato.preference;

import com.cytabex.yaya.support.app.AppOpenTimeStore;
import com.cytabex.yaya.support.app.module.launch.activity.LaunchVersionStore;
import com.cytabex.yaya.support.app.module.main.activity.MainSignDateStore;
import com.cytabex.yaya.support.core.jpush.PushSettingsStore;
import app.config.EnvironmentStore;
import app.integral.UserIdSetStore;
import pushdialog.WeekStatePersister;

/**
 * Creates the preference stores used across the app and gives access to the shared page cache.
 */
public class ComponentFactory {

    public static LaunchVersionStore createLaunchActivity() {
        return new LaunchVersionStore();
    }

    public static MainSignDateStore createMainActivity() {
        return new MainSignDateStore();
    }

    /**
     * Despite the get prefix, no instance is kept; each call constructs a new persister.
     */
    public static WeekStatePersister getWeekStatePersister() {
        return new WeekStatePersister();
    }

    public static UserIdSetStore getUserIdSetStore() {
        return new UserIdSetStore();
    }

    public static AppOpenTimeStore createAppHelper() {
        return new AppOpenTimeStore();
    }

    public static EnvironmentStore createDmHelper() {
        return new EnvironmentStore();
    }

    public static PushSettingsStore createJpushHelper() {
        return new PushSettingsStore();
    }

    /**
     * Empties the cache that PageCache.getInstance() returns; nothing held by this class is reset.
     */
    public static void clear() {
        PageCache.getInstance().clear();
    }

    /**
     * Returns the result of PageCache.getInstance() rather than constructing an object, unlike the
     * store methods above.
     */
    public static PageCache getPageCache() {
        return PageCache.getInstance();
    }
}
