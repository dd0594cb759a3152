package com.jaltato.preference;

import com.cytabex.yaya.support.app.AppPreferences;
import com.cytabex.yaya.support.app.module.launch.activity.LaunchPreferences;
import com.cytabex.yaya.support.app.module.main.activity.MainPreferences;
import com.cytabex.yaya.support.core.jpush.JPushPreferences;
import app.config.EnvironmentStore;
import app.integral.UserIdSetStore;
import pushdialog.WeekStatePersister;

/**
 * Creates the preference stores used across the app and gives access to the shared page cache.
 */
public class ComponentFactory {

    public static LaunchPreferences createLaunchActivity() {
        // Every create method builds a new instance per call; callers wanting a single store must
        // keep the returned object.
        return new LaunchPreferences();
    }

    public static MainPreferences createMainActivity() {
        return new MainPreferences();
    }

    public static WeekStatePersister createCxHelper() {
        return new WeekStatePersister();
    }

    public static UserIdSetStore createDaHelper() {
        return new UserIdSetStore();
    }

    public static AppPreferences createAppHelper() {
        return new AppPreferences();
    }

    public static EnvironmentStore createDmHelper() {
        return new EnvironmentStore();
    }

    public static JPushPreferences createJpushHelper() {
        return new JPushPreferences();
    }

    /**
     * Empties the one shared page cache, so every caller holding the result of getPageCache sees
     * it cleared too.
     */
    public static void clear() {
        PageCache.getInstance().clear();
    }

    public static PageCache getPageCache() {
        return PageCache.getInstance();
    }
}
