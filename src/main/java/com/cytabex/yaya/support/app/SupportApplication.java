/*
 * Application class that keeps a static reference to itself and runs process-wide setup in a fixed
 * order in onCreate. Crash reporting and the page cache start first. AppConfig then chooses the
 * environment that analytics and HTTP read their addresses from, and image loading, sharing, push
 * and the remaining startup tasks follow.
 */
package com.cytabex.yaya.support.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import app.AppManager;
import app.config.ServerEnvironment;
import app.image.ImageLoader;
import api.ApiRequestInterceptor;
import api.HttpErrorHandler;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.core.jpush.PushManager;
import com.caltetia.share.ShareConfig;
import com.caltetia.yaya.YaYaApliction;
import com.jaltato.preference.PageCache;
import com.jaltato.log.AppLog;
import com.tencent.bugly.crashreport.CrashReport;
import startup.StartupInitializer;

public class SupportApplication extends YaYaApliction {

    private static SupportApplication instance;

    public static SupportApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex is loaded, so
        // it cannot wait until onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate so that getInstance is non-null for code that runs later,
        // such as Message.getWidth.
        instance = this;

        //Bugly错误收集系统(腾讯)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", !AppConfig.isTestFlavor());
        PageCache.init(this);
        // Must come before AnalyticsConstants.init and HttpTask.init, which both read addresses
        // from ServerEnvironment.
        AppConfig.initEnvironment();

        AppLog.setEnabled(AppConfig.isTestFlavor());

        AnalyticsConstants.init(this);
        AppManager.getInstance().refreshLocationIfStale(this);
        ImageLoader.init(this);

        HttpTask.init(AppConfig.isTestFlavor(), this, ServerEnvironment.getInstance().getServerAddress(),
                new ApiRequestInterceptor(), new HttpErrorHandler());

        ShareConfig.setApplication(this);

        PushManager.init(this);

        StartupInitializer.init(this);
    }

}
