/*
 * Chooses the logging flag and server environment from the build flavour, then publishes the
 * chosen service address to SettingManager and applies it. initEnvironment must run before
 * anything reads ServerEnvironment or SettingManager.serviceAddress; SupportApplication calls it
 * early in onCreate.
 */
package com.cytabex.yaya.support.app;

import app.config.ServerEnvironment;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.BuildConfig;
import com.caltetia.yaya.logic.manager.SettingManager;

public class AppConfig {


    public static String agreementUrl = "http://file.example/static/release/html/app/user-center/agreement.html";

    private static ServerEnvironment settings;

    public static boolean enabled = true;

    public static void initEnvironment() {
        settings = ServerEnvironment.getInstance();
        if (isTestFlavor()) {
            Logger.DEBUG = true;
            settings.setTest(false);
            settings.setUmsDev(false);
            SettingManager.serviceAddress = settings.getServiceAddress();
        } else {
            Logger.DEBUG = false;
            settings.setRelease(true);
            settings.setUmsTest(true);
            SettingManager.serviceAddress = SettingManager.ServiceAddress.RELEASE;
        }
        SettingManager.applyServiceAddress();
    }

    /**
     * Compares the build flavour with one fixed string; with the BuildConfig shown in this project
     * the comparison is false.
     */
    public static boolean isTestFlavor() {
        return BuildConfig.FLAVOR.equals("TTXQ0001001");
    }
}
