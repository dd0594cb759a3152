/*
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served by any registry).
 * No WeChat app is reached: see WXAPIFactory for how requests are answered.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    void detach();
}
