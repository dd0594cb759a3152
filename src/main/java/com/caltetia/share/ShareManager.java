package com.caltetia.share;

import android.app.Activity;
import android.content.Intent;

import app.share.callback.PlatformShareCallback;
import app.share.qq.QqShareManager;

/**
 * Hands a share to the platform it names. QQ and Qzone go through QqShareManager; WeChat and
 * Weibo have no SDK in this build, so a share to them ends as cancelled.
 */
public class ShareManager {

    private static ShareManager instance;

    private Activity activity;
    private PlatformShareCallback callback;

    public static ShareManager getInstance() {
        synchronized (ShareManager.class) {
            if (instance == null) {
                instance = new ShareManager();
            }
            return instance;
        }
    }

    private ShareManager() {
    }

    /**
     * Sets the activity and callback used by the following shares. Each call replaces both.
     */
    public void init(Activity activity, PlatformShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public ShareManager createHelper(Activity activity, PlatformShareCallback callback) {
        init(activity, callback);
        return this;
    }

    /**
     * 1 微信好友, 2 微信朋友圈, 3 QQ好友, 4 QQ空间, 5 微博 (6, copying the link, has no platform).
     */
    public static int getPlatformId(Platform platform) {
        return platform == null ? 0 : platform.ordinal() + 1;
    }

    public void shareWeixin(String title, String content, String url, Object data, int sourceType, long bussinessId) {
        shareWithoutSdk(Platform.WEIXIN);
    }

    public void shareWeixinCircle(String title, String content, String url, Object data, int sourceType, long bussinessId) {
        shareWithoutSdk(Platform.WEIXIN_CIRCLE);
    }

    public void shareSina(String title, String content, String url, Object data, int sourceType, long bussinessId) {
        shareWithoutSdk(Platform.SINA);
    }

    public void shareQQ(String title, String content, String url, Object data, int sourceType, long bussinessId) {
        startShare(Platform.QQ);
        qq().shareToQq(title, content, url, data, sourceType, bussinessId);
    }

    public void shareQZone(String title, String content, String url, Object data, int sourceType, long bussinessId) {
        startShare(Platform.QZONE);
        qq().shareToQzone(title, content, url, data, sourceType, bussinessId);
    }

    /**
     * Results of the QQ share activity come back through the hosting activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QqShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private QqShareManager qq() {
        QqShareManager manager = QqShareManager.getInstance().init(activity);
        manager.setShareCallback(callback);
        return manager;
    }

    private void startShare(Platform platform) {
        if (callback != null) {
            callback.onShareStart(platform);
        }
    }

    private void shareWithoutSdk(Platform platform) {
        startShare(platform);
        if (callback != null) {
            callback.onShareCancel();
        }
    }
}
