package com.framework;

import android.app.Application;
import android.content.Context;

/**
 * 框架应用基类: keeps the application context for code that has none of its own.
 */
public class IApplication extends Application {
    /**
     * Set in onCreate, so getAppContext returns null for any caller that runs before that point.
     */
    private static Context appContext;
    /** 统计基线tag, as received from the UMS agent */
    private String tag;
    /** 统计客户端信息 */
    private String umsInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * 应用上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 保存统计基线tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 保存统计客户端信息
     */
    public void setUmsInfo(String umsInfo) {
        this.umsInfo = umsInfo;
    }
}
