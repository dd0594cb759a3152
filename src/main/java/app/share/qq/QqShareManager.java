/*
 * Wraps the Tencent SDK to share to QQ or Qzone and to log in with QQ, as one shared instance.
 * init must run first with an Activity: it stores the activity and creates the Tencent object
 * once, and share and login calls return early while either is missing. doShare builds shares on
 * the inherited executor and hands a listener to the SDK. Login runs QqLoginListener, then
 * requestUnionId over HTTP, then requestUserInfo, and ends in notifyLoginSuccess or
 * notifyLoginResult. The host Activity must forward onActivityResult so SDK results reach the
 * stored listeners.
 */
package app.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytabex.yaya.http.okhttp.BaseHttpModel;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.caltetia.share.BaseShareManager;
import com.caltetia.share.OtherLogin;
import com.caltetia.share.Platform;
import com.jaltato.log.AppLog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareManager extends BaseShareManager {

    protected static final String TAG = QqShareManager.class.getSimpleName();

    private static QqShareManager instance = null;
    private QqLoginListener loginListener;
    private QqShareListener shareListener;
    private QqShareListener qzoneShareListener;
    private Tencent tencent;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static QqShareManager getInstance() {
        synchronized (QqShareManager.class) {
            if (instance == null) {
                instance = new QqShareManager();
            }
            return instance;
        }
    }

    /**
     * Each call replaces the stored activity, but tencent is created only by the first successful
     * call. An exception from createInstance is swallowed and leaves tencent null; isQqInstalled
     * then returns false, so login and doShare stop early. Returns the singleton so calls can be
     * chained.
     */
    public QqShareManager init(Activity context) {
        activity = context;
        try {
            if (tencent == null) {
                tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context.getApplicationContext());
            }
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * True only when init succeeded and the QQ package is present. A missing package shows a
     * toast, while a null tencent or activity returns false silently.
     */
    public boolean isQqInstalled() {
        if (tencent != null && activity != null) {
            if (QqInstallChecker.isAppInstalled("com.tencent.mobileqq", activity.getApplicationContext())) {
                return true;
            } else {
                showToast("您没有安装QQ，请先下载安装QQ~");
            }
        }
        return false;
    }

    public void shareToQq(final String title, final String summary, final String targetUrl,
                          final Object image, final int shareType,
                          final long bussinessId) {
        // Runs later on the executor, so this method returns before the share starts. shareType
        // and bussinessId travel to the listener and are reported back on completion.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                doShare(title, summary, targetUrl, image, shareType, bussinessId, false);
            }
        });
    }

    public void shareToQzone(final String title, final String summary, final String targetUrl,
                             final Object image, final int shareType, final long bussinessId) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                doShare(title, summary, targetUrl, image, shareType, bussinessId, true);
            }
        });
    }

    private void doShare(String title, String summary, String targetUrl, Object image,
                         int shareType, long bussinessId, boolean isQzone) {
        // If any condition fails, the share is dropped without calling any listener.
        if (tencent == null || activity == null || !isQqInstalled()) {

            return;
        }
        title = formatTitle(title);
        summary = formatSummary(summary);
        targetUrl = formatTargetUrl(targetUrl);
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putInt("req_type", 1);
        // imageUrl starts as the image argument only when it is a String. It is replaced by a
        // local path whenever resolveImageFile yields an existing file. For example, a String URL
        // that resolves to an existing file is sent as that file's absolute path, while a
        // non-String image with no file leaves imageUrl null.
        String imageUrl = null;
        if (image != null && (image instanceof String)) {
            imageUrl = image.toString();
        }
        File imageFile = resolveImageFile(activity, image);
        String lastImageUrl = null;
        if (imageFile != null && imageFile.exists()) {
            lastImageUrl = imageFile.getAbsolutePath();
        }
        if (!TextUtils.isEmpty(lastImageUrl)) {
            imageUrl = lastImageUrl;
        }
        // Qzone expects a list under "imageUrl" plus cflag, while QQ takes a single string. A new
        // listener is stored for each share, so onActivityResult hands the SDK result to the
        // listener of the latest share of that kind.
        if (isQzone) {
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imageUrl);
            params.putInt("cflag", 1);
            params.putStringArrayList("imageUrl", imageUrls);
            qzoneShareListener = new QqShareListener(Platform.QZONE, shareType, bussinessId);
            tencent.shareToQzone(activity, params, qzoneShareListener);
        } else {
            params.putString("imageUrl", imageUrl);
            shareListener = new QqShareListener(Platform.QQ, shareType, bussinessId);
            tencent.shareToQQ(activity, params, shareListener);
        }

    }

    /**
     * loginCallback hears onLoginStart before the SDK opens. One QqLoginListener is kept and
     * reused, since it holds no state.
     */
    public void login() {
        if (!isQqInstalled()) {
            return;
        }
        if (loginCallback != null) {
            loginCallback.onLoginStart();
        }
        if (loginListener == null) {
            loginListener = new QqLoginListener();
        }
        tencent.login(activity, "all", loginListener);
    }

    /**
     * Asks the QQ graph endpoint for the union id of the given token. Success and failure both
     * continue to requestUserInfo, passing an empty union id when none can be read, so the login
     * always reaches an outcome.
     */
    private void requestUnionId(final String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("unionid", "1");
        HttpTask.get("https://graph.qq.com/oauth2.0/me", "", params, BaseHttpModel.class, null, null,
                new HttpTask.ResultCallback() {
                    @Override
                    public void onSuccess(HttpTask httpTask, Object model, String content) {
                        String unionId = "";
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                // the response is wrapped as "callback( {...} );"
                                content = content.replaceFirst("callback\\( ", "");
                                // If the body is wrapped any other way, JSONObject throws, the
                                // error is logged, and the empty union id is kept.
                                content = content.replace(" );\n", "");
                                JSONObject jsonObject = new JSONObject(content);
                                if (jsonObject != null && jsonObject.length() > 0) {
                                    if (jsonObject.has("unionid")) {
                                        unionId = jsonObject.getString("unionid");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppLog.error(e);
                            }
                        }
                        requestUserInfo(unionId);
                    }

                    @Override
                    public void onFail(HttpTask httpTask, int code, String errorMsg) {
                        requestUserInfo("");
                    }
                }).setParser(new HttpTask.ResponseParser() {
            @Override
            public Object parse(String content, Class modelClass) {
                return null;
            }
        });
    }

    /**
     * Reads the profile with the token that QqLoginListener stored on tencent, so it must run
     * after setOpenId and setAccessToken. On ret 0, Gson maps the JSON onto OtherLogin and the
     * open id and union id are added. Cancel reports notifyLoginResult(true); every other outcome,
     * including a thrown exception, reports false.
     */
    private void requestUserInfo(final String unionId) {
        QQToken qqToken = tencent.getQQToken();
        UserInfo userInfo = new UserInfo(activity, qqToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onCancel() {
                AppLog.log("qq login getUserInfo onCancel");
                notifyLoginResult(true);
            }

            @Override
            public void onComplete(Object response) {
                try {
                    AppLog.log("qq login getUserInfo onComplete");
                    if (response == null) {
                        notifyLoginResult(false);
                        return;
                    }
                    JSONObject jsonResponse = (JSONObject) response;
                    AppLog.json(jsonResponse.toString());
                    int ret = jsonResponse.getInt("ret");
                    if (ret == 0) {
                        AppLog.log("qq login getUserInfo success");
                        Gson gson = new Gson();
                        OtherLogin otherLogin = gson.fromJson(jsonResponse.toString(), OtherLogin.class);
                        otherLogin.setOpenId(tencent.getOpenId());
                        otherLogin.setUnionid(unionId);
                        notifyLoginSuccess(otherLogin);
                    } else {
                        notifyLoginResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginResult(false);
                }
            }

            @Override
            public void onError(UiError error) {
                AppLog.log("qq login getUserInfo onError");
                notifyLoginResult(false);
            }
        });
    }

    /**
     * Each request code's result goes to the listener saved by the matching call, which is null if
     * that call never ran. Exceptions from the SDK are swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // request codes used by the Tencent SDK
            if (requestCode == 10104) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qzoneShareListener);
            } else if (requestCode == 10103) {
                Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
            } else if (requestCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
            // Only this request and result code pair goes to handleResultData, with the login
            // listener.
            if (requestCode == 10100 && resultCode == 11101) {
                Tencent.handleResultData(data, loginListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * One instance is made per share and carries the platform, shareType and bussinessId, so
     * completion can be reported with them.
     */
    private class QqShareListener implements IUiListener {

        public Platform platform = Platform.QQ;
        public int shareType;
        public long bussinessId;
        public boolean isVideo;

        public QqShareListener(Platform p, int shareType, long bussinessId) {
            platform = p;
            this.shareType = shareType;
            this.bussinessId = bussinessId;
        }

        @Override
        public void onCancel() {
            AppLog.log(TAG, "qq share onCancel");
            // Cancel reports notifyShareResult(true) and error reports false; only completion
            // carries the platform and ids.
            notifyShareResult(true);
        }

        @Override
        public void onComplete(Object v) {
            AppLog.log(TAG, "qq share onComplete");
            notifyShareComplete(platform, shareType, bussinessId, isVideo);
        }

        @Override
        public void onError(UiError e) {
            AppLog.log(TAG, "qq share onError");
            notifyShareResult(false);
        }
    }

    private class QqLoginListener implements IUiListener {

        @Override
        public void onCancel() {
            AppLog.log(TAG, "qq login onCancel");
            notifyLoginResult(true);
        }

        /**
         * On ret 0, the open id and token are saved on tencent before requestUnionId, because
         * requestUserInfo later reads them through getQQToken and getOpenId. A null response, a
         * non-zero ret or a missing key reports failure instead.
         */
        @Override
        public void onComplete(Object response) {
            AppLog.log(TAG, "qq login onComplete");
            if (response == null) {
                notifyLoginResult(false);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            try {
                int ret = jsonResponse.getInt("ret");
                if (ret == 0) {
                    AppLog.log(TAG, "qq login success");
                    String openId = jsonResponse.getString("openid");
                    String accessToken = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");
                    tencent.setOpenId(openId);
                    tencent.setAccessToken(accessToken, expires);
                    requestUnionId(accessToken);
                } else {
                    notifyLoginResult(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyLoginResult(false);
            }
        }

        @Override
        public void onError(UiError e) {
            AppLog.log(TAG, "qq login onError" + e);
            notifyLoginResult(false);
        }

    }

}
