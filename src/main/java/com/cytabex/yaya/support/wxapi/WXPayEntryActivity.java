package com.cytabex.yaya.support.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.notify.VisibilityNotifier;

import com.jaltato.log.AppLog;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat SDK callbacks for payment: it registers the app with the WeChat API and hands
 * each incoming intent to the SDK with itself as handler. On a pay response it closes itself and
 * notifies VisibilityNotifier, true for success and false for failure or cancel; requests from
 * WeChat are ignored.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(getClass().getName());

        // The same app id string both creates the API and registers it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent when this activity is reused
        // for another callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLog.debug(resp.transaction);
        // finish() only schedules the close, so the handling below still runs; every response
        // closes the activity, and non-pay types or unlisted codes notify nothing.
        finish();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    AppLog.info("WeiXin 支付回调成功");
                    VisibilityNotifier.getInstance().notifyVisibilityChanged(true);
                    break;
                case -1:
                    AppLog.error("WeiXin 支付失败了");
                    VisibilityNotifier.getInstance().notifyVisibilityChanged(false);
                    break;
                case -2:
                    AppLog.warn("WeiXin 用户取消了支付");
                    VisibilityNotifier.getInstance().notifyVisibilityChanged(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.verbose(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.verbose(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.verbose(getClass().getName());
    }

}
