package pay;

import android.app.Activity;

import com.cytabex.yaya.support.app.SupportApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts the payment of an order that the server prepared.
 * WeChat pay answers through WXPayEntryActivity, which passes the outcome on through
 * VisibilityNotifier. No Alipay SDK is part of this app, so an Alipay payment cannot be made and
 * is reported as not paid.
 */
public class PayManager {

    /** The same app id WXPayEntryActivity registers. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI createApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(SupportApplication.getInstance(), WX_APP_ID);
        api.registerApp(WX_APP_ID);
        return api;
    }

    public static boolean isWechatInstalled() {
        return createApi().isWXAppInstalled();
    }

    /**
     * Hands the prepared order to WeChat. Returns false when WeChat did not take it.
     */
    public static boolean payWithWechat(PayReq req) {
        return createApi().sendReq(req);
    }

    /**
     * orderInfo is the signed order string of the server. Without the Alipay SDK the listener is
     * told at once that nothing was paid.
     */
    public static void payWithAlipay(Activity activity, String orderInfo, WechatPayListener listener) {
        if (listener != null) {
            listener.onWechatPayFinished(false);
        }
    }
}
