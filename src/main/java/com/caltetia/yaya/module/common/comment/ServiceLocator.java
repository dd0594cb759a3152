package com.caltetia.yaya.module.common.comment;

import app.AppManager;
import com.caltetia.yaya.logic.manager.ListenerHub;
import com.caltetia.yaya.logic.manager.StoreProvider;

/**
 * Static access to the app-wide services the comment screens use: the notifier that carries
 * action changes between screens, and the service stores that send the requests.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static ListenerHub getActionNotifier() {
        return AppManager.getInstance().getUserManager();
    }

    public static StoreProvider getServiceManager() {
        return AppManager.getInstance().getSettingManager();
    }
}
