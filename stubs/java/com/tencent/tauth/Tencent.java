/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth, not served by any registry).
 * No QQ app is reached: login and both shares are answered cancelled through the listener's
 * onCancel, on the main thread, as when the user backs out of QQ. The open id and token the app
 * sets are kept in its QQToken; what the app hands QQ to share is kept in shares.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

    /** Each share the app handed QQ, the latest last: "QQ " or "Qzone " and its params. */
    public static final List<String> shares = Collections.synchronizedList(new ArrayList<String>());

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answerCancelled(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shares.add("QQ " + params);
        answerCancelled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shares.add("Qzone " + params);
        answerCancelled(listener);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * The stand-in starts no QQ screen, so no result ever comes back to hand on.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    static void answerCancelled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
