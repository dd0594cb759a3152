/*
 * Keeps one shared instance whose activity and callback are set by init, so init must run before
 * any login method uses them. A QQ login fires onLoginStart, then points the shared QqShareManager
 * at this activity and callback and starts its login. The QQ result returns through
 * onActivityResult, forwarded by the hosting screen.
 */
package com.caltetia.share;

import android.app.Activity;
import android.content.Intent;

import app.share.callback.OtherLoginCallback;
import app.share.qq.QqShareManager;

/**
 * Third-party sign-in for the login screen. QQ goes through QqShareManager; WeChat and Weibo have
 * no SDK in this build, so their sign-in ends at once without an account.
 */
public class ThirdLoginHelper {

    private static ThirdLoginHelper instance;

    private Activity activity;
    private OtherLoginCallback callback;

    public static ThirdLoginHelper getInstance() {
        synchronized (ThirdLoginHelper.class) {
            if (instance == null) {
                instance = new ThirdLoginHelper();
            }
            return instance;
        }
    }

    private ThirdLoginHelper() {
    }

    /**
     * Replaces both values for every later login and returns this, so init and a login can be
     * chained.
     */
    public ThirdLoginHelper init(Activity activity, OtherLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        return this;
    }

    public void loginQq() {
        if (callback != null) {
            callback.onLoginStart();
        }
        QqShareManager manager = QqShareManager.getInstance().init(activity);
        manager.setLoginCallback(callback);
        manager.login();
    }

    public void loginWechat() {
        loginWithoutSdk();
    }

    public void loginWeibo() {
        loginWithoutSdk();
    }

    /**
     * Hands the hosting activity's results to the shared QqShareManager, where the login started
     * in loginQq completes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QqShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Start and end are sent back to back, so the screen sees a login that finishes without an
     * account; with no callback, nothing happens.
     */
    private void loginWithoutSdk() {
        if (callback != null) {
            callback.onLoginStart();
            callback.onLoginEnd();
        }
    }
}
