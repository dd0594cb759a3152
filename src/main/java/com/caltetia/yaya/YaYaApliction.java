/*
 * Application entry point that stores itself as a static singleton on start. It adds native
 * library directories for non-updated system installs, collects device info, and reads a cached
 * flag that turns analytics, the protocol layer and module startup on or off through
 * setDebugEnabled. logoutAndRestart logs out, relaunches MainActivity and closes the other
 * activities after a short delay.
 */
package com.caltetia.yaya;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.framework.IApplication;
import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.app.module.main.activity.MainActivity;
import com.caltetia.yaya.module.common.webview.WebViewCache;
import com.wbtech.ums.UmsAgent;

import app.AppManager;
import app.common.DeviceInfo;
import com.framework.common.utils.NetworkUtils;
import app.http.ProtocolManager;
import app.loader.NativeLibLoader;

/**
 * 唠芽应用.
 *
 */
@Deprecated
public class YaYaApliction extends IApplication {

    public DeviceInfo sdkHelper;
    /**
     * Starts as true and is replaced in onCreate by the cached network setting.
     */
    public static boolean debugMode = true; // 测试模式
    protected static YaYaApliction instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object to any code that runs during or after the
        // steps below.
        instance = this;

        // An exception in any of these steps is printed and skips the remaining steps, but the
        // application still starts.
        try {
            // 初始化调试辅助工具
            initDebugTools();

            // 设置SDK-Helper
            sdkHelper = new DeviceInfo().collect(getApplicationContext());

            // 设置调试模式
            debugMode = AppManager.getInstance().getCacheManager().isAppNetworkEnabled();
            setDebugEnabled(debugMode);

            // 初始化应用模块
            if(debugMode) {
                initModules();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    WebViewCache.clearWebCache(this);//删除WebView缓存
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 单例对象
     */
    public static YaYaApliction getInstance() {
        return instance;
    }

    /**
     * 初始化应用模块
     */
    public void initModules() {
        final Context context = getApplicationContext();

        // 扩展模块初始化
        initExtras();

        // 更新地址文件
        AppManager.getInstance().refreshLocationIfStale(context);

    }

    /**
     * 初始化调试辅助工具
     */
    public void initDebugTools() {
        // 仅对未更新过的系统应用生效
        if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0
                && (this.getApplicationInfo().flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            NativeLibLoader.addNativeLibDirs(this);
        }
    }

    /**
     * 初始化额外的服务
     */
    public void initExtras() {
    }

    /**
     * 用户登录事件
     *
     * @param uid
     */
    public void onUserLogin(String uid) {
    }

    /**
     * 用户注销事件
     *
     * @param uid
     */
    public void onUserLogout(String uid) {
    }

    /**
     * 登出应用并重启应用
     */
    @Deprecated
    public void logoutAndRestart(final String message) {
        // Returns without doing anything whenever ClickUtils.isFastClick returns true for this
        // interval.
        if (ClickUtils.isFastClick(29999999))
            return;

        AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 注销逻辑
                AppManager.getInstance().logout();
                // 重新启动主界面
                Context appContext = getApplicationContext();
                Intent intent = new Intent(appContext, MainActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);

                Handler handler = AppManager.getInstance().handlers.get(MainActivity.class.getCanonicalName());
                // Other activities are finished only after the start of the new MainActivity has
                // been requested.
                AppManager.getInstance().finishActivitiesExceptMain();
            }
        }, 300);
    }

    /**
     * 获取应用的渠道ID
     *
     * @return
     */
    public String getChannel() {
        String channel = "";
        try {
            // Returns an empty string when there is no instance or the lookup throws, including
            // when the manifest has no meta-data; a missing UMS_CHANNEL key yields null instead.
            if (instance != null) {
                channel = instance.getPackageManager()
                        .getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("UMS_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 设置调试模式.
     *
     * @param isDebugEnabled
     */
    @Deprecated
    public void setDebugEnabled(boolean isDebugEnabled) {
        // BI统计
        UmsAgent.Z(isDebugEnabled);
        // 应用协议层控制
        ProtocolManager.setNetworkEnabled(isDebugEnabled);
        // 调试模式逻辑
        debugMode = isDebugEnabled;
        // 启用模式
        if (isDebugEnabled) {
            // 启用时初始化应用模块
            initModules();
        }
    }
}
