/*
 * Base activity that sets up a WebView, passes its page, progress, title, console, resource and
 * error events to overridable hooks, and runs HTML5 fullscreen video and WebView teardown.
 * onCreate sets the shared fields, then calls initParams, initViews and initListeners in that
 * order. initWebView2 does nothing unless mWebView is already set, and it reads cacheEnabled when
 * it runs, so both must be assigned first. Fullscreen state is shared by onShowCustomView,
 * exitCustomView and onBackPressed through customViewCallback and the visibility of
 * fullscreenContainer. Links with other schemes and all downloads go to other apps as ACTION_VIEW
 * intents.
 */
package com.caltetia.yaya.module.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.framework.common.utils.NetworkUtils;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.activity.CommonDialogActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.jaltato.log.AppLog;

import app.notify.SessionManager;

public abstract class BaseWebViewActivity extends CommonDialogActivity implements View.OnClickListener {
    protected static final String TAG = BaseWebViewActivity.class.getSimpleName();
    protected WebView mWebView;
    protected FrameLayout fullscreenContainer;
    /**
     * Cleared in onPageStarted and set in onPageFinished, so it only reflects the current load.
     */
    protected boolean pageFinished = false;
    /**
     * Set by markLoadFailed, which the default onWebError calls; subclasses read it to skip work
     * after a failed load.
     */
    protected boolean loadFailed = false;
    protected boolean pendingLoad = false;
    protected String originalUrl;
    protected String currentUrl;
    /**
     * Read by initWebView2 to pick the cache mode and by onDestroy to decide whether to clear the
     * cache.
     */
    protected boolean cacheEnabled = false;
    protected LayoutInflater mInflater;
    protected Activity activity;
    /**
     * When true, http and https links open in a new InteractWebActivity and this WebView stays on
     * its page.
     */
    protected boolean openInInteractPage = false;
    protected app.AppManager appManager;
    /**
     * Kept from onShowCustomView so that exitCustomView can tell the WebView the custom view is
     * gone.
     */
    WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three fields are set before the abstract init steps, so subclass code in those
        // steps can use them.
        activity = this;
        mInflater = LayoutInflater.from(this);
        appManager = app.AppManager.getInstance();

        initParams();
        initViews();
        initListeners();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView2() {
        if (mWebView == null) {
            return;
        }
        mWebView.setScrollbarFadingEnabled(true);

        // Downloads are not handled in the WebView; ExternalDownloadListener passes them to other
        // apps.
        final ExternalDownloadListener downloadListener = new ExternalDownloadListener();
        mWebView.setDownloadListener(downloadListener);

        final WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(false);
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        settings.setAllowFileAccess(true);
        // Network images are blocked at setup on every API level but KITKAT, and onPageFinished
        // lifts the block.
        settings.setBlockNetworkImage(Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT);
        // setMixedContentMode only exists from LOLLIPOP on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // With caching on, the app cache holds up to 1024 * 1024 * 10 = 10485760 bytes (10 MB)
        // under WebViewCache's directory. Otherwise every load uses LOAD_NO_CACHE.
        if (cacheEnabled) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(1024 * 1024 * 10);
            settings.setAppCachePath(WebViewCache.getCacheDirPath(this));
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Once the activity is finishing, titles no longer reach the subclass.
                if (!isFinishing()) {
                    onTitleReceived(view, title);
                    super.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!isFinishing()) {
                    BaseWebViewActivity.this.onProgress(view, newProgress);
                }
            }

            // Every console message, not only errors, is logged and passed to onConsoleError.
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                AppLog.i(TAG, "----js调用异常");
                BaseWebViewActivity.this.onConsoleError(cm);
                return super.onConsoleMessage(cm);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                AppLog.i(TAG, "---onShowCustomView");
                if (isFinishing()) {
                    return;
                }

                if (mWebView != null && fullscreenContainer != null) {
                    customViewCallback = callback;
                    mWebView.setVisibility(View.GONE);

                    fullscreenContainer.setVisibility(View.VISIBLE);
                    fullscreenContainer.addView(view);
                    enterFullScreen();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (isFinishing()) {
                    return;
                }
                AppLog.i(TAG, "---onHideCustomView");
                exitCustomView();
                super.onHideCustomView();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                onResourceLoad(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.i(TAG, "---shouldOverrideUrlLoading + url : " + url);
                boolean overriden = false;
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    overriden = true;
                    if (openInInteractPage) {
                        InteractWebActivity.start(activity, "", url);
                    } else {
                        overriden = false;
                    }
                } else {
                    overriden = true;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector makes the intent resolve only from its
                        // URI and the BROWSABLE category. setSelector needs API 15
                        // (ICE_CREAM_SANDWICH_MR1).
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return overriden;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLog.i(TAG, "---onPageFinished");
                pageFinished = true;
                BaseWebViewActivity.this.onPageLoaded(view, url);
                // On any network, images blocked at setup are unblocked once the page finishes.
                if (settings.getBlockNetworkImage()) {
                    if (!NetworkUtils.getInstance().isWifi()) {
                        settings.setBlockNetworkImage(false);
                    } else {
                        settings.setBlockNetworkImage(false);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
                BaseWebViewActivity.this.onPageStart(view, url, favicon);
                AppLog.i(TAG, "---onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isFinishing()) {
                    return;
                }
                mWebView.stopLoading();
                AppLog.logFormat("errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
                BaseWebViewActivity.this.onWebError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });
        // The WebView's own view state is kept out of the activity's saved instance state.
        mWebView.setSaveEnabled(false);
    }

    //退出自定义view
    private void exitCustomView() {
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        if (fullscreenContainer != null) {
            fullscreenContainer.setVisibility(View.GONE);
            fullscreenContainer.removeAllViews();
        }
        if (mWebView != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏
            quitFullScreen();
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    protected void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears FLAG_FULLSCREEN through the window attributes and also clears FLAG_LAYOUT_NO_LIMITS.
     */
    protected void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 标记加载失败
     */
    protected void markLoadFailed() {
        loadFailed = true;
    }

    /**
     * Overrides that do not call super leave loadFailed unset.
     */
    protected void onWebError(WebView view, int errorCode, String description, String failingUrl) {
        markLoadFailed();
    }

    /**
     * This hook and the empty ones below it are called from the clients set in initWebView2;
     * onProgress and onTitleReceived are skipped while finishing.
     */
    protected void onProgress(WebView view, int newProgress) {

    }

    protected void onConsoleError(ConsoleMessage consoleMessage) {

    }

    protected void onTitleReceived(WebView view, final String title) {

    }

    protected void onPageLoaded(WebView view, String url) {

    }

    protected void onPageStart(WebView view, String url, Bitmap favicon) {

    }

    protected void onResourceLoad(WebView view, String url) {

    }

    /**
     * 初始化参数
     */
    public abstract void initParams();

    /**
     * 初始化Views
     */
    public abstract void initViews();

    /**
     * 初始化监听
     */
    public abstract void initListeners();

    /**
     * 关闭请求
     */
    public abstract void onCloseAction();

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers resumes JavaScript timers for every WebView in the process, and pauseTimers
        // in onPause pauses them all, so the two stay paired.
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
            try {
                mWebView.getClass().getMethod("onResume")
                        .invoke(mWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
            try {
                mWebView.getClass().getMethod("onPause")
                        .invoke(mWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppLog.i("BaseWebViewActivity", "---onBackPressed");
        // Back first leaves fullscreen video; only otherwise does it reach onBackNavigation, which
        // is empty here, so without an override back does not finish the activity.
        if (fullscreenContainer != null && fullscreenContainer.getVisibility() == View.VISIBLE) {
            exitCustomView();
        } else {
            onBackNavigation();
        }
    }

    protected void onBackNavigation() {

    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                final ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                mWebView.removeAllViews();
                // The cache is cleared only when it was not meant to be kept between pages.
                if (!cacheEnabled) {
                    mWebView.clearCache(true);
                }
                mWebView.clearHistory();
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.setVisibility(View.GONE);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 替代Toast方法
     */
    public void showToastRes(@StringRes int resid) {
        showToast(getString(resid));
    }

    public void showToastResWithDuration(@StringRes int resid, int duration) {
        showToastWithDuration(getString(resid), duration);
    }

    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            showToastWithDuration(text, 1);
        }
    }

    /**
     * Null or empty text shows nothing. The toast is always short and uses the application
     * context.
     */
    public void showToastWithDuration(String text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showShortToast(getApplicationContext(), text);
        }
    }

    /**
     * Each non-null download URL is opened with ACTION_VIEW; if no activity can be started, the
     * exception is only printed.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (url != null) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public User getCurrentUser() {
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * Returns whether a logged-in user exists. When there is none and needStartLogin is true, it
     * also opens LoginActivity but still returns false, so the caller's action does not run now.
     */
    public boolean ensureLogin(boolean needStartLogin) {
        User user = getCurrentUser();
        boolean isLogin = user != null && user.isLogin();
        if (!isLogin && needStartLogin) {
            // 启动登录界面
            startActivity(new Intent(this, LoginActivity.class));
        }
        return isLogin;
    }

    /**
     * Delegates to onShow from CommonDialogActivity; finishLoading pairs it with onHide.
     */
    public void startLoading() {
        onShow();
    }

    public void finishLoading() {
        onHide();
    }

}
