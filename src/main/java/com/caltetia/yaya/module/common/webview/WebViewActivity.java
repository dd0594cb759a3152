/*
 * Shows a web page whose address comes from the launching Intent, with a title bar, a progress bar
 * and a retry view for failed loads, and gives the page a JavaScript bridge registered as
 * "object". The static start helpers put title, URL and flag extras into an Intent; initParams
 * reads them, then initViews finds the views, creates the WebView, registers JsBridge and loads
 * currentUrl. Page callbacks from the base class update shared fields such as pageUrl, loadFailed,
 * lotteryMessage, webviewClosed and title, which the bridge methods and back navigation then read.
 * Most bridge methods move onto the UI thread and either open native screens, start sharing, or
 * call protected hook methods that subclasses override. Native code answers the page by loading
 * "javascript:" URLs into the same WebView.
 */
package com.caltetia.yaya.module.common.webview;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppManager;
import app.common.DeviceInfo;
import app.datetime.ResourceUtils;
import app.notify.SessionManager;
import app.share.callback.PlatformShareCallback;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.util.AppUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.H5Comment;
import com.cytabex.yaya.support.app.model.ShareByJsInfo;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.fangroup.activity.FanGroupListActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.mine.PersonalCenterActivity;
import com.cytabex.yaya.support.app.module.mine.SettingActivity;
import com.caltetia.share.Platform;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.common.SelectImageActivity;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页显示
 */
public class WebViewActivity extends BaseWebViewActivity {

    /**
     * Local asset page loaded in place of a failed page; onPageStart treats loading it as a
     * failure, and goBackOrClose and goBackToStart stop walking history when it is showing.
     */
    public String defaultUrl = "file:///android_asset/news.html";

    //当前页面类型，由 JS 设置
    protected int pageType = 0;

    /**
     * When false, applyTitle writes an empty string to the title bar whatever the title is.
     */
    protected boolean showTitle = true;

    /**
     * Starts as the Intent's "title" extra; onTitleReceived replaces it with the page title when
     * it is empty or when webGoBack is set.
     */
    protected String title;

    protected String shareOutImage = null;
    protected TitleBar titleBar;
    /**
     * Declared long but filled from getIntExtra with default 0, so only an int extra named "id" is
     * read.
     */
    protected long id;
    protected View shareButton;
    protected View noDataView;
    protected TextView noDataText;
    /**
     * Last share payload parsed from the page by shareOut, shareWx or shareFriendsCircle; the
     * title bar share button reuses it, and onShareComplete reads its isCallback flag.
     */
    protected ShareByJsInfo shareInfo = null;
    /**
     * Cleared on every page start, so a value set by LotteryButtonClick lasts only for the current
     * page.
     */
    protected String lotteryMessage = null;
    private ShareManager shareHelper;
    protected ImageView rightImage;
    /**
     * When true, applyTitle replaces any title with the activity_detail string.
     */
    protected boolean adjustTitle;
    /**
     * Chooses what onBackNavigation does: walk the web history when true, close the screen when
     * false.
     */
    protected boolean webGoBack;
    protected RelativeLayout webViewLayout;
    protected RelativeLayout bottomLayout;
    /**
     * Set by the page through goBackTop; the next back press then unwinds the whole history
     * through goBackToStart, which clears it again.
     */
    protected boolean backToTopPending;
    /**
     * Set by the page through closeWebview so the next back press closes the screen; reset on
     * every page start.
     */
    protected boolean webviewClosed;
    protected boolean urlFilterEnabled = true;
    protected ProgressBar progressBar;
    /**
     * Written on the UI thread in onPageStart and read by bridge methods on the WebView's
     * JavaScript thread, so volatile makes the latest URL visible there.
     */
    private volatile String pageUrl;

    /**
     * Subclasses can set this before initViews runs to skip the simulated progress timer.
     */
    protected boolean progressAnimationDisabled = false;

    /**
     * Subclasses can swap the layout, but it must still hold every id that initViews looks up, or
     * those lookups fail.
     */
    protected int layoutResId = R.layout.activity_webview_layout;
    /**
     * 带BaseUrl
     */
    public static void startWithBaseUrl(Context activity, String title, String baseUrl,
                                        Map<String, String> params) {
        // The plain baseUrl goes in as "baseUrl" (read back as originalUrl), while the URL with
        // params appended is what gets loaded.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("baseUrl", baseUrl);
        String url = ClickUtils.appendParams(baseUrl, params);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }

    public static void start(Context activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }

    /**
     * 点击Web中的连接以后，返回时跳转回上一页
     */
    public static void startWithGoBack(Context activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", url);
        // Makes back presses walk the page history instead of closing at once.
        intent.putExtra("webGoBack", true);
        activity.startActivity(intent);
    }

    public static void startWithSession(Context activity, String title, String url) {
        Map<String, String> suffix = new HashMap<String, String>();
        // Adds the current user's session as a "session" query parameter, so the loaded URL
        // carries it.
        suffix.put("session", SessionManager.getInstance().getCurrentUser().getSession());
        url = ClickUtils.appendParams(url, suffix);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }

    /**
     * The layout is inflated here and initViews looks up views in it, so this must run first.
     */
    @Override public void initParams() {
        setContentView(layoutResId);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            currentUrl = intent.getStringExtra("webUrl");
            // The timestamp is added before currentUrl is stored, so retries and goBackOrClose
            // compare against the stamped URL.
            currentUrl = appendTimestamp(currentUrl);
            originalUrl = intent.getStringExtra("baseUrl");
            id = intent.getIntExtra("id", 0);
            shareOutImage = intent.getStringExtra("shareOutImage");
            webGoBack = intent.getBooleanExtra("webGoBack", false);
            adjustTitle = intent.getBooleanExtra("adjustTitle", false);
        }
    }

    protected String appendTimestamp(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?") && !url.contains("&timestamp=")) {
            url += ("&timestamp=" + System.currentTimeMillis());
        }
        return url;
    }

    /**
     * 初始化组件
     */
    @Override public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title bar's left button always goes through goBackOrClose, so it walks history even
        // when webGoBack is false, unlike onBackNavigation.
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                goBackOrClose();
            }
        });

        setTitle(title);

        // The share icon stays hidden until the page calls shareOut with the native share button
        // flag.
        titleBar.setRightBackgroundResource(R.drawable.share_white);
        shareButton = titleBar.getRightImg();
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);
        webViewLayout = (RelativeLayout) findViewById(R.id.webview_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noDataView = findViewById(R.id.webview_nodata);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        noDataView.setVisibility(View.GONE);
        // Tapping the retry view reloads only when a network is connected; otherwise it shows a
        // toast and leaves the view up.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!NetworkUtils.getInstance().isNetworkConnected()) {
                    showToastRes(R.string.no_network_to_remind);
                } else {
                    retryLoad();
                }
            }
        });
        fullscreenContainer = (FrameLayout) findViewById(R.id.web_full_video);
        // The simulated progress starts before the WebView exists, so the bar moves while the
        // first page is being set up.
        if (!progressAnimationDisabled) {
            startProgressTimer();
        }
        // initWebView must run before attachWebView, which adds mWebView to the layout and loads
        // currentUrl.
        initWebView();
        attachWebView();
    }

    /**
     * First tick after 100 ms; progressHandler then schedules the later ticks itself.
     */
    protected void startProgressTimer() {
        progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 100);
    }

    protected void setTitle(String title) {
        applyTitle(title, adjustTitle);
    }

    protected void applyTitle(String title, boolean adjusted) {
        if (titleBar != null) {
            //默认未加载的html标题
            if (title != null && ("news.html".equals(title) || "about:blank".equals(title) || (mWebView != null
                    && mWebView.getUrl() != null && mWebView.getUrl().endsWith(title)) || title.equals(getString(R
                    .string .webpage_not_find)))) {
                title = "";
            }
            this.title = title;
            if (adjusted) {
                this.title = ResourceUtils.getString(R.string.activity_detail);
            }
            titleBar.setTitleTxt(showTitle ? StringUtils.toString(this.title) : "");
        }
    }

    /**
     * initWebView2 comes from the base class; the bridge is registered as "object", so the page
     * calls window.object.<method>.
     */
    public void initWebView() {
        mWebView = new WebView(activity);
        initWebView2();
        mWebView.addJavascriptInterface(new JsBridge(), "object");
    }

    /**
     * The page is loaded only when the layout container exists; without it the WebView is created
     * but never shown or loaded.
     */
    public void attachWebView() {
        if (webViewLayout != null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT);

            webViewLayout.addView(mWebView, params);

            loadWebUrl();
        }
    }

    /**
     * Hides the failure view first, so it is not left over a page that now loads.
     */
    protected void retryLoad() {
        if (mWebView != null) {
            noDataView.setVisibility(View.GONE);
            loadWebUrl();
        }
    }

    /**
     * Load errors are printed and swallowed; failed network loads instead arrive through
     * markLoadFailed.
     */
    protected void loadWebUrl() {
        try {
            AppLog.i("---webUrl=" + currentUrl);
            mWebView.loadUrl(currentUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the failure view with a message chosen by connectivity, hides the bottom bar, then
     * loads defaultUrl. That load makes onPageStart set loadFailed again.
     */
    @Override protected void markLoadFailed() {
        super.markLoadFailed();
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
            if (NetworkUtils.getInstance().isNetworkConnected()) {
                noDataText.setText(getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getString(R.string.no_net_tip));
            }
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }

        //防止 "访问的页面未找到，请检查地址或返回原页面"  全屏展现
        if (mWebView != null) {
            mWebView.loadUrl(defaultUrl);
        }
    }

    /**
     * Each new page hides the share button, clears the lottery message and the close flag, and
     * records its URL for isTrustedPage.
     */
    @Override protected void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
        if (defaultUrl.equals(url)) {
            loadFailed = true;
        }

        // A share button shown for the previous page does not carry over; the new page must call
        // shareOut again.
        if (shareButton != null && shareButton.getVisibility() == View.VISIBLE) {
            shareButton.setVisibility(View.GONE);
        }
        lotteryMessage = null;
        webviewClosed = false;
        pageUrl = url;
    }

    private boolean isTrustedPage() {
        // Trusted: a page on the host of currentUrl, the url this screen or a subclass loads.
        String url = pageUrl;
        String host = url == null ? null : Uri.parse(url).getHost();
        String trustedHost = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
        return trustedHost != null && trustedHost.equalsIgnoreCase(host);
    }

    /**
     * After a failure, reaching a real page clears history, so back does not return to the failed
     * address or the placeholder page.
     */
    @Override protected void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        if (loadFailed) {
            if (!defaultUrl.equals(url) && mWebView != null) {
                //地址加载失败后，返回不会跳转到以前的页面
                mWebView.clearHistory();
            }
        }
    }

    private final static int PROGRESS_MSG = 1;
    /**
     * Simulated progress: one point every 50 ms up to 70, then one point every 100 ms up to 90,
     * then it stops rescheduling. From 0 that takes 3.5 s to reach 70 and 2 s more to reach 90.
     * Real progress from updateProgress can push the bar ahead, and the timer then continues from
     * that value.
     */
    Handler progressHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS_MSG:
                    if (progressBar != null) {
                        int tmpProgress = progressBar.getProgress();
                        if (tmpProgress < 70) {
                            progressBar.setProgress(++tmpProgress);
                            progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 50);
                        } else if (tmpProgress >= 70 && tmpProgress < 90) {
                            //进度变慢了。。
                            progressBar.setProgress(++tmpProgress);
                            progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 100);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Values below the bar's current value are ignored, so the bar never moves backwards: with the
     * timer at 75, a report of 60 does nothing and 80 sets 80. At 100 or above, the bar resets to
     * 0, the timer is removed and the bar is hidden; later loads show it again without restarting
     * the timer.
     */
    public void updateProgress(int newProgress) {
        if (progressBar != null && progressBar.getProgress() <= newProgress) {
            if (newProgress >= 100) {
                progressBar.setProgress(0);
                progressHandler.removeMessages(PROGRESS_MSG);
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }

    @Override protected void onDestroy() {
        // Removes pending ticks before the activity is torn down, so no tick touches destroyed
        // views.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override protected void onProgress(WebView view, int progress) {
        super.onProgress(view, progress);
        updateProgress(progress);
    }

    /**
     * The WebView calls these methods on its own JavaScript thread, not the UI thread. Methods
     * that touch views or start screens wrap the work in runOnUiThread; the flag setters write
     * fields directly.
     */
    public class JsBridge {

        /**
         * 客户端标志
         */
        @JavascriptInterface public void isClient() {
            AppLog.i("---JS isClient=");
            // Replies by calling the page's getDetailFlag('yes') and detailWinHeight with the
            // screen height in pixels.
            runOnUiThread(new Runnable() {
                public void run() {
                    AppLog.i("---JS load getDetailFlag=");
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:getDetailFlag('yes');");

                        // 获取屏幕高度
                        int height = ScreenUtil.getScreenHeight(activity);
                        AppLog.i("---JS load detailWinHeight=" + height);
                        mWebView.loadUrl("javascript:detailWinHeight(" + height + ");");
                    }
                }
            });

        }

        /**
         * 查看大图
         */
        @JavascriptInterface public void detailImageList(final String json) {
            Logger.i(TAG, "---JS 查看大图=" + json);
            runOnUiThread(new Runnable() {
                public void run() {
                    // Expects {"index":n,"imgSrc":"a,b,c"}; the comma list is split into image
                    // URLs and the viewer opens at index, so "u1,u2,u3" with index 1 opens on u2.
                    // Fast repeated calls are dropped.
                    if (!ClickUtils.isFastClick() && !StringUtils.isEmpty(json)) {
                        JSONObject obj = JsonUtils.parseObject(json);
                        int index = JsonUtils.getInt("index", obj);
                        String imgSrc = JsonUtils.getString("imgSrc", obj);
                        if (!StringUtils.isEmpty(imgSrc)) {
                            String[] imgArr = imgSrc.split(",");
                            ArrayList<String> list = new ArrayList<String>();
                            list.addAll(Arrays.asList(imgArr));
                            ImageShowActivity.start(activity, list, index);
                        }
                    }
                }
            });

        }

        /**
         * 上传图片
         */
        @JavascriptInterface public void uploadImage() {
            AppLog.i("---JS uploadImage");
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!ClickUtils.isFastClick()) {
                        onUploadImageRequested();
                    }
                }
            });
        }

        /**
         * 检查是否登录
         */
        @JavascriptInterface public void checkLogin() {
            AppLog.i("---JS checkLogin");
            runOnUiThread(new Runnable() {

                public void run() {
                    // Opens the login screen only when no user is logged in.
                    if (!getCurrentUser().isLogin()) {
                        LoginActivity.start(activity);
                    }
                }
            });
        }

        /**
         * 检查session是否有效
         */
        @JavascriptInterface public void checkSession() {
            AppLog.i("---JS checkSession");
            runOnUiThread(new Runnable() {

                // Opens the login screen every time; a logged-in user is logged out first.
                public void run() {
                    if (getCurrentUser().isLogin()) {
                        AppManager.getInstance().logout();
                    }
                    LoginActivity.start(activity);
                }
            });
        }


        /**
         * 分享
         * {"title":"座驾大放送","detail":"开着座驾，赢免费流量！","url":"http://www.baidu.com","img":"http://www.baidu
         * .com/1GA.png"}
         */
        @JavascriptInterface public void shareOut(final String json) {
            AppLog.i("---JS shareOut");
            runOnUiThread(new Runnable() {

                public void run() {
                    AppLog.i("---JS shareout json=" + json);
                    // Empty or unparsable JSON is ignored. With isShowNativeShareBtn set, only the
                    // title bar button is shown and sharing waits for a tap in onClick; otherwise
                    // sharing starts at once.
                    JSONObject obj = JsonUtils.parseObject(json);
                    if (obj != null && obj.length() > 0) {
                        shareInfo = new ShareByJsInfo();
                        AppLog.json(json);
                        shareInfo.parse(obj);
                        if (shareInfo.isShowNativeShareBtn) {
                            //显示分享按钮
                            shareButton.setVisibility(View.VISIBLE);
                        } else {
                            doShare(shareInfo);
                        }
                    }
                }

            });
        }

        /**
         * The no-argument form clears the lottery message; the overload below stores the page's
         * message.
         */
        @JavascriptInterface public void LotteryButtonClick() {
            AppLog.i("---JS LotteryButtonClick");
            runOnUiThread(new Runnable() {

                public void run() {
                    setLotteryMessage(null);
                }

            });
        }

        @JavascriptInterface public void LotteryButtonClick(final String message) {
            AppLog.i("---JS LotteryButtonClick message:" + message);
            runOnUiThread(new Runnable() {

                public void run() {
                    setLotteryMessage(message);
                }

            });
        }

        @JavascriptInterface public void LotterySucceed() {
            AppLog.i("---JS LotterySucceed");
            runOnUiThread(new Runnable() {

                public void run() {
                    onLotterySucceed();
                }

            });
        }
        @JavascriptInterface public void enterComment(final String commentData) {
            AppLog.i("---JS enterComment commentData:" + commentData);
            runOnUiThread(new Runnable() {

                public void run() {
                    // showInput chooses between opening the comment input and passing the comment
                    // straight to onCommentEntered.
                    if (!StringUtils.isEmpty(commentData)) {
                        JSONObject obj = JsonUtils.parseObject(commentData);
                        H5Comment comment = new H5Comment();
                        comment.parse(obj);
                        if (comment.showInput) {
                            showCommentInput(comment);
                        } else {
                            onCommentEntered(comment);
                        }
                    }
                }

            });
        }



        @JavascriptInterface public void joinSuccess() {

            AppLog.i("---JS joinSuccess");

            runOnUiThread(new Runnable() {

                public void run() {

                    onJoinSuccess();

                }

            });

        }

        @JavascriptInterface public void InteractiveChannel() {

            AppLog.i("---JS InteractiveChannel");
            runOnUiThread(new Runnable() {

                public void run() {
                    // Closes this screen at the page's request.
                    finish();
                }
            });
        }

        @JavascriptInterface public void activeInteractIdNum(final String json) {
            AppLog.i("---JS activeInteractIdNum json " + json);
            runOnUiThread(new Runnable() {

                public void run() {
                    if (!StringUtils.isEmpty(json)) {
                        JSONObject obj = JsonUtils.parseObject(json);

                        // Reads interactId, count, status and modelId and passes them to
                        // onInteractActivated in that order.
                        long trueSurprise = JsonUtils.getLong("interactId", obj);
                        int trueSurpriseNum = JsonUtils.getInt("count", obj);
                        int status = JsonUtils.getInt("status", obj);
                        int modelId = JsonUtils.getInt("modelId", obj);
                        onInteractActivated(trueSurprise, trueSurpriseNum, status, modelId);
                    }
                }
            });
        }


        /**
         * 老版本
         */
        @JavascriptInterface public void oldFamousComment() {
            AppLog.i("---JS oldFamousComment");
            runOnUiThread(new Runnable() {

                public void run() {
                    if (mWebView != null) {
                        String version = AppUtils.getVersionName(activity);
                        AppLog.i("---JS load getOldFamousComment= version " + version);
                        // The app's version name is sent inside single quotes as the argument of
                        // the page's getOldFamousComment.
                        mWebView.loadUrl("javascript:getOldFamousComment('" + version + "');");
                    }
                }
            });

        }

        /**
         * 新版本
         */
        @JavascriptInterface public void newVersion() {
            AppLog.i("---JS newVersion");
            runOnUiThread(new Runnable() {

                public void run() {
                    if (mWebView != null) {
                        String version = AppUtils.getVersionName(activity);
                        AppLog.i("---JS load getNewVersion= version " + version);
                        mWebView.loadUrl("javascript:getNewVersion('" + version + "');");
                    }
                }
            });

        }

        /**
         * 检查网络
         */
        @JavascriptInterface public int isNetwork() {
            // Answers synchronously on the bridge thread: 2 for Wi-Fi, 1 for another connected
            // network, 0 for none.
            AppLog.i("---JS isNetwork()");
            NetworkUtils networkUtil = NetworkUtils.getInstance();
            if (networkUtil.isNetworkConnected()) {
                if (networkUtil.isWifiConnected()) {
                    return 2;
                } else {
                    return 1;
                }
            }
            return 0;// 0代表网络不可用
        }

        /**
         * 回退到webview的栈底
         */
        @JavascriptInterface public void goBackTop() {
            AppLog.i("---JS goBackTop");
            // Only sets a flag; the history is unwound at the next back press through
            // goBackOrClose.
            backToTopPending = true;
        }

        /**
         * 关闭 webview
         */
        @JavascriptInterface public void closeWebview() {
            AppLog.i("---JS closeWebview");
            // Only sets a flag, so the next back press closes the screen; a new page start clears
            // it.
            webviewClosed = true;
        }

        @JavascriptInterface public void copyToClipboard(final String str) {
            Logger.e(TAG, "---JS copyToClipboard ----");
            Logger.e(TAG, "---str ----:" + str);
            runOnUiThread(new Runnable() {

                public void run() {
                    if (mWebView != null) {
                        try {
                            // Uses the text-only setText of ClipboardManager; on any failure it
                            // shows the copy error string instead of the success toast.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cmb.setText(str);
                            showToast("联系方式已复制到剪切板");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToastRes(R.string.constact_copy_err);
                        }
                    }
                }
            });

        }

        /**
         * 设置页面类型
         */
        @JavascriptInterface public void setPageType(int pageType) {
            AppLog.i("---JS setPageType" + pageType);
            // Written directly from the bridge thread; getPageType reads the same field back for
            // the page.
            WebViewActivity.this.pageType = pageType;
        }

        @JavascriptInterface public int getPageType() {
            return WebViewActivity.this.pageType;
        }


        /**
         * 跳转到外部浏览器
         *
         * @param json url
         *
         */
        @JavascriptInterface public void goExternalBrowser(final String json) {
            AppLog.i("---JS goExternalBrowser : " + json);
            runOnUiThread(new Runnable() {

                public void run() {
                    // Expects {"url":...} and opens it with ACTION_VIEW in a new task; errors such
                    // as no app able to open the URI are swallowed.
                    JSONObject obj = JsonUtils.parseObject(json);
                    if (obj != null && obj.length() > 0) {
                        String uri = JsonUtils.getString("url", obj);
                        if (!StringUtils.isEmpty(uri)) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(uri);
                                intent.setData(content_url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            });
        }

        /**
         * 输入评论内容
         */
        @JavascriptInterface public void showInputBox(final String json) {
            // Both back flags are cleared right away on the bridge thread, before the UI work
            // runs, so a pending goBackTop or closeWebview is cancelled.
            backToTopPending = false;
            webviewClosed = false;
            AppLog.i("---JS showInputBox : json:"+json);
            runOnUiThread(new Runnable() {

                public void run() {
                    JSONObject obj = JsonUtils.parseObject(json);
                    if (obj != null && obj.length() > 0) {
                        long commentId = JsonUtils.getLong("commentId", obj);
                        // The commentId arrives in showCommentInput boxed as a Long, while
                        // enterComment passes an H5Comment to the same method.
                        showCommentInput(commentId);
                    }

                }
            });
        }

        @JavascriptInterface public void delListItem(int type) {
            AppLog.i("---JS delListItem type:" + type);
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        @JavascriptInterface public void shareWx(final String json) {
            AppLog.i("---JS shareWx");
            runOnUiThread(new Runnable() {

                public void run() {
                    // Shares straight to the shareWeixin target without a dialog and replaces
                    // shareInfo, so onShareComplete checks this payload's isCallback.
                    if (!ClickUtils.isFastClick()) {
                        AppLog.i("---JS shareWx json=" + json);
                        JSONObject obj = JsonUtils.parseObject(json);
                        if (obj != null && obj.length() > 0) {
                            shareInfo = new ShareByJsInfo();

                            shareInfo.parse(obj);
                            getShareHelper(shareListener).shareWeixin(shareInfo.title, shareInfo.detail, shareInfo.url, shareInfo
                                    .img, 0, 0);
                        }
                    }
                }

            });
        }

        /*
         * 朋友圈
         */
        @JavascriptInterface public void shareFriendsCircle(final String json) {
            AppLog.i("---JS shareFriendsCircle");
            runOnUiThread(new Runnable() {

                public void run() {
                    // Same as shareWx, but through shareWeixinCircle.
                    if (!ClickUtils.isFastClick()) {
                        AppLog.i("---JS shareFriendsCircle json=" + json);
                        JSONObject obj = JsonUtils.parseObject(json);
                        if (obj != null && obj.length() > 0) {
                            shareInfo = new ShareByJsInfo();

                            shareInfo.parse(obj);
                            getShareHelper(shareListener).shareWeixinCircle(shareInfo.title, shareInfo.detail, shareInfo.url, shareInfo
                                    .img, 0, 0);
                        }
                    }
                }

            });
        }

        /**
         * 获取到客户端登录用户 udid
         */
        @JavascriptInterface public String getUdid() {
            AppLog.i("---JS getUdid");
            // Gives an empty string unless isTrustedPage matches the current page's host against
            // currentUrl.
            if (!isTrustedPage()) {
                return "";
            }
            String udid = UmsAgent.getDeviceId(activity);
            AppLog.i("---JS getUdid return udid :" + udid);
            return udid;
        }

        /**
         * 获取到客户端登录用户 session
         */
        @JavascriptInterface public String getSession() {
            AppLog.i("---JS getSession");
            User user = getCurrentUser();
            // Gives the session only when a user is logged in and the host check passes; otherwise
            // an empty string.
            if (user.isLogin() && isTrustedPage()) {
                return user.getSession();
            }

            return "";
        }

        @JavascriptInterface public void isSuccess() {
            AppLog.i("---JS isSuccess");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onOperationSuccess();
                }
            });
        }

        /**
         * 包装用户相关信息
         */

        @JavascriptInterface public String getUserInfo() {
            AppLog.i("---JS getUserInfo");
            // Same host check as getUdid before building the user JSON.
            if (!isTrustedPage()) {
                return "";
            }
            return buildUserInfoJson();
        }

        @JavascriptInterface public void isReplay() {
            AppLog.i("---JS isReplay");
        }

        /**
         * 获取钻石
         */
        @JavascriptInterface public int getDiamonds() {

            // Gives 0 on every call.
            return 0;
        }

        /**
         * 从web跳转到原生界面
         */
        @JavascriptInterface public void webGotoNative(final String json) {

            // A null argument is ignored without logging. Type 2 opens InfoWebViewActivity and
            // type 8 opens SupportDetailActivity with the given id; other types do nothing here.
            if (json != null) {
                AppLog.i("---JS webGotoNative json=" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj = JsonUtils.parseObject(json);
                        if (obj != null) {
                            long id = JsonUtils.getLong("id", obj);
                            String url = JsonUtils.getString("url", obj);
                            String title = JsonUtils.getString("title", obj);
                            int type = JsonUtils.getInt("type", obj);
                            switch (type) {
                                case 1:// 视频
                                    new Video(id);
                                    break;
                                case 2:// 资讯

                                    InfoWebViewActivity.launch(activity, id);
                                    break;
                                case 8:
                                    SupportDetailActivity.start(activity, id);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });
            }

        }

        /**
         * 个人中心
         */
        @JavascriptInterface public void userCenter(final String userId) {
            AppLog.i("---JS userCenter userId=" + userId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ClickUtils.isFastClick()) {
                        try {
                            // Parsing works as a check: a userId that is not a decimal long
                            // throws, the error is printed, and no screen opens.
                            Long.parseLong(userId);
                            PersonalCenterActivity.start(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        @JavascriptInterface public void applyHeader() {
            finish();
        }

        @JavascriptInterface public void confirmate(final String username, final String avatar) {
            finish();
        }

        @JavascriptInterface public String getDeviceInfo() {
            AppLog.i("---JS getDeviceInfo");
            // Same host check as the other identity getters; the JSON comes from
            // buildDeviceInfoJson.
            if (!isTrustedPage()) {
                return "";
            }
            return buildDeviceInfoJson();
        }

        /**
         * Runs on the bridge thread and starts the picker directly. "count" and "limit" go to
         * SelectImageActivity, and the page's "id" is kept so that notifyFileUploaded can return
         * it with the results.
         */
        @JavascriptInterface public void fileUpload(final String json) {
            AppLog.i("---JS fileUpload");
            try {
                JSONObject jsonObject = JsonUtils.parseObject(json);
                if (jsonObject != null) {
                    int count = JsonUtils.getInt("count", jsonObject);
                    boolean gif = JsonUtils.getBoolean("limit", jsonObject);
                    String id = JsonUtils.getString("id", jsonObject);
                    SelectImageActivity.startUploadImage(WebViewActivity.this, count, gif, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface public void gotoNativePage(final String json) {
            AppLog.debug("js gotoNativePage():" + json);

            // {"type":1} 1：我的荣誉;2:我的粉丝团;3:设置
            try {
                // Invalid JSON throws and is caught; optInt gives 0 for a missing type, which
                // matches no case. Each case starts its screen for a result and then records a
                // "my_points" event through UmsAgent while the activity is alive.
                JSONObject object = new JSONObject(json);
                int type = object.optInt("type");
                switch (type) {
                    case 1:
                        PersonalCenterActivity.startForResult(WebViewActivity.this);
                        if (activity != null && !activity.isFinishing()) {
                            UmsAgent.b(activity.getApplication(), "my_points", "2", 0);
                        }
                        break;
                    case 2:
                        FanGroupListActivity.startForResult(WebViewActivity.this);
                        if (activity != null && !activity.isFinishing()) {
                            UmsAgent.b(activity.getApplication(), "my_points", "3", 0);
                        }
                        break;
                    case 3:
                        SettingActivity.launchForResult(WebViewActivity.this);
                        if (activity != null && !activity.isFinishing()) {
                            UmsAgent.b(activity.getApplication(), "my_points", "4", 0);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void initListeners() {

    }

    /**
     * Any exception while reading the user or building the JSON makes this return an empty string.
     * getUserInfo and callRefreshWebView both check for that.
     */
    private String buildUserInfoJson() {
        String userInfo = "";
        try {
            User user = getCurrentUser();
            JSONObject json = new JSONObject();
            json.put("session", user.getSession());
            json.put("udid", UmsAgent.getDeviceId(activity));
            json.put("id", user.getUid());
            json.put("guid", user.getGuid());
            json.put("mobile", user.getMobile());
            json.put("nickName", user.getNickName());
            json.put("portrait", user.getHeadUrl());
            json.put("signature", user.getSignature());
            json.put("age", user.getAge());
            json.put("sex", user.getSex());
            json.put("userName", user.getUserName());
            userInfo = json.toString();
        } catch (Exception e) {

        }
        return userInfo;

    }

    /**
     * Reads the application's shared DeviceInfo fields and adds the fixed platform "android";
     * gives an empty string if anything throws.
     */
    private String buildDeviceInfoJson() {
        String deviceInfo = "";
        try {
            JSONObject json = new JSONObject();
            DeviceInfo sdkHelper = YaYaApliction.getInstance().sdkHelper;
            json.put("imsi", sdkHelper.deviceSerial);
            json.put("imei", sdkHelper.deviceId);
            json.put("src", sdkHelper.screenSize);
            json.put("clnt", sdkHelper.appChannel);
            json.put("appVer", sdkHelper.versionName);
            json.put("appCode", sdkHelper.versionCode);
            json.put("androidid", sdkHelper.androidId);
            json.put("platform", "android");
            deviceInfo = json.toString();
        } catch (Exception e) {

        }
        return deviceInfo;

    }

    /**
     * Hook called after every completed share with the platform id as a string; empty here.
     */
    protected void onSharePlatform(String platform) {
    }

    /**
     * Builds {"id":id,"img":[{"url":...,"wAndH":...}]} from the response's parallel URL and
     * width/height lists and passes it in single quotes to the page's fileUploadSuccess. For
     * example, two uploads give an "img" array of two objects. whList must have at least
     * getUrlSize entries, or the exception is printed and the page gets no reply.
     */
    protected void notifyFileUploaded(final FileUploadResponse response, final String id) {
        runOnUiThread(new Runnable() {

            //id,url,w,h
            public void run() {
                if (mWebView != null) {

                    AppLog.i("---JS load fileUploadSuccess");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", id);
                        JSONArray jsonArray = new JSONArray();

                        int size = response.getUrlSize();
                        List<String> urlList = response.mUrlList;
                        List<String> whList = response.mWHList;
                        for (int i = 0; i < size; i++) {
                            JSONObject ob = new JSONObject();
                            ob.put("url", urlList.get(i));
                            ob.put("wAndH", whList.get(i));
                            jsonArray.put(ob);
                        }
                        jsonObject.put("img", jsonArray);
                        String jsonStr = jsonObject.toString();
                        AppLog.i("---JS loadFileUploadJS json:" + jsonStr);
                        mWebView.loadUrl("javascript:fileUploadSuccess('" + jsonStr + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public String getShareOutImage() {
        return shareOutImage;
    }

    protected String filterUrl(String url) {
        if (urlFilterEnabled) {
        }
        return url;
    }

    /**
     * The left button goes through onBackNavigation, while either right-side id shares the last
     * payload, and only once a page has provided one.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                onBackNavigation();
                break;
            case R.id.right_btn:
            case R.id.img_right:
                if (shareInfo != null) {
                    doShare(shareInfo);
                }
                break;
        }
    }

    /**
     * Stops and pauses the WebView before finishing. pauseTimers pauses JavaScript and layout
     * timers for every WebView in the process, not just this one.
     */
    @Override public void onCloseAction() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        finish();
    }

    /**
     * webGoBack decides between walking web history and closing straight away.
     */
    @Override protected void onBackNavigation() {
        if (webGoBack) {
            goBackOrClose();
        } else {
            onCloseAction();
        }
    }

    /**
     * Checks in order: a page-requested close, then whether history exists and the placeholder is
     * not showing. On the start URL (currentUrl) it closes even with history; with a pending
     * goBackTop it unwinds to the start; otherwise it steps back once. For history [A, B, C]
     * showing C with no flags, one press goes to B.
     */
    protected void goBackOrClose() {
        if (webviewClosed) {
            onCloseAction();
        } else if (mWebView != null && mWebView.canGoBack() && !defaultUrl.equals(mWebView.getUrl())) {
            if (currentUrl != null && currentUrl.equals(mWebView.getUrl())) {
                onCloseAction();
            } else if (backToTopPending) {
                goBackToStart();
            } else {
                mWebView.goBack();
            }
        } else {
            onCloseAction();
        }
    }

    /**
     * Keeps stepping back while history remains and the placeholder is not showing, then clears
     * backToTopPending.
     */
    protected void goBackToStart() {
        if (mWebView != null && mWebView.canGoBack() && !defaultUrl.equals(mWebView.getUrl())) {
            mWebView.goBack();
            goBackToStart();
        } else {
            backToTopPending = false;
        }
    }

    @Override
    protected void onTitleReceived(WebView view, String title) {
        super.onTitleReceived(view, title);
        // The page's own title is taken only when no title was given at launch or in webGoBack
        // mode; applyTitle may still blank it as a placeholder.
        if (StringUtils.isEmpty(this.title) || webGoBack) {
            this.title = title;
            AppLog.debug("title:" + title);
            setTitle(this.title);
        }
    }

    //js异常回调
    @Override
    protected void onConsoleError(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            // Only ERROR-level console messages are checked. A message naming refreshWebView, for
            // example a failed page call made by callRefreshWebView, triggers
            // onRefreshWebViewError.
            if (ConsoleMessage.MessageLevel.ERROR == consoleMessage.messageLevel()) {
                String msg = consoleMessage.message();
                Logger.e(TAG, "---js异常=" + msg);
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.indexOf("refreshWebView") != -1) {
                        onRefreshWebViewError();
                    }
                }
            }
        }
    }

    protected void onRefreshWebViewError() {
    }

    /**
     * Hooks below are empty here; subclasses override them to react to the matching bridge calls.
     */
    protected void onCommentEntered(H5Comment comment) {
    }

    protected void onUploadImageRequested() {
    }

    protected void onJoinSuccess() {
    }

    /**
     * Cleared again by onPageStart, so the stored message belongs to the page that set it.
     */
    protected void setLotteryMessage(String message) {
        lotteryMessage = message;
    }

    protected void onLotterySucceed() {
    }

    protected void onOperationSuccess() {

    }


    protected void onInteractActivated(long trueSurprise, int trueSurpriseNum, int status, int modelId) {

    }

    /**
     * Passes the user JSON unquoted, as an object literal, to the page's refreshWebView; nothing
     * is sent when buildUserInfoJson gave an empty string, and errors are swallowed.
     */
    protected void callRefreshWebView() {
        runOnUiThread(new Runnable() {

            public void run() {
                try {
                    if (mWebView != null) {
                        String values = buildUserInfoJson();
                        if (!TextUtils.isEmpty(values)) {
                            AppLog.i("---JS load refreshWebView");
                            mWebView.loadUrl("javascript:refreshWebView(" + values + ");");
                        } else {
                            AppLog.i("---JS load refreshWebView json is empty");
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }


    protected void callImgPosition(final int position) {
        runOnUiThread(new Runnable() {

            public void run() {
                if (mWebView != null) {
                    AppLog.i("---JS load imgPosition=" + position);
                    mWebView.loadUrl("javascript:imgPosition(" + position + ");");
                }
            }
        });
    }

    /**
     * The comment id is sent inside single quotes as a string argument of pubComment.
     */
    protected void callPubComment(final String commentId) {
        runOnUiThread(new Runnable() {

            public void run() {
                if (mWebView != null) {
                    AppLog.i("---JS load commentId=" + commentId);
                    mWebView.loadUrl("javascript:pubComment('" + commentId + "')");
                }
            }
        });

    }

    protected void callCommentShare() {
        runOnUiThread(new Runnable() {

            public void run() {
                if (mWebView != null) {
                    AppLog.i("---JS load commentShare");
                    mWebView.loadUrl("javascript:commentShare()");
                }
            }
        });

    }

    /**
     * Gets an H5Comment from enterComment or a boxed Long from showInputBox; the base version
     * ignores both.
     */
    protected void showCommentInput(Object comment) {
    }

    /**
     * Only completion does anything; start and cancel are ignored.
     */
    protected PlatformShareCallback shareListener = new PlatformShareCallback() {

        @Override
        public void onShareStart(Platform platform) {
            //不做处理
        }

        @Override
        public void onShareCancel() {
            //不做处理
        }

        @Override
        public void onShareComplete(Platform platform) {
            // A reply goes to the page's shareSuccess only when the last payload asked for it with
            // isCallback; onSharePlatform runs for every completion with a non-null platform.
            if (platform != null) {
                String shareName = String.valueOf(ShareManager.getPlatformId(platform));
                if (shareInfo != null && shareInfo.isCallback && mWebView != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("platform", shareName);
                        AppLog.i("---JS load shareSuccess");
                        mWebView.loadUrl("javascript:shareSuccess('" + jsonObject.toString() + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onSharePlatform(shareName);
            }
        }
    };

    /**
     * Created once and reused, so the callback from the first call stays in effect for later
     * calls; every call in this class passes shareListener.
     */
    protected ShareManager getShareHelper(PlatformShareCallback callback) {
        if (shareHelper == null) {
            shareHelper = ShareManager.getInstance().createHelper(activity, callback);
        }
        return shareHelper;
    }

    /*
     * 分享
     */
    private void doShare(ShareByJsInfo shareInfo) {
        AppLog.debug("here");
        if (shareInfo != null) {
            final String title = shareInfo.title;
            final String content = shareInfo.detail;
            final String url = shareInfo.url;
            final String img = shareInfo.img;

            if (shareInfo.platformArr != null && !shareInfo.platformArr.isEmpty()) {
                //使用自定义排序分享板
                ShareDialog shareDialog = new ShareDialog(activity, title, content, url, img, 0, 0l, shareListener, shareInfo
                        .platformArr);
                shareDialog.show();
            } else {
                switch (shareInfo.platform) {
                    case 1:
                        getShareHelper(shareListener).shareWeixin(title, content, url, img, 0, 0l);
                        break;
                    case 2:
                        getShareHelper(shareListener).shareWeixinCircle(title, content, url, img, 0, 0l);
                        break;
                    case 3:
                        getShareHelper(shareListener).shareQQ(title, content, url, img, 0, 0l);
                        break;
                    case 4:
                        getShareHelper(shareListener).shareQZone(title, content, url, img, 0, 0l);
                        break;
                    case 5:
                        // The loading indicator is dismissed in both the success and error
                        // callbacks. A null short URL or an error falls back to the original URL.
                        startLoading();
                        // 先换成短链接再分享，失败时用原链接
                        AppManager.getInstance().getSettingManager().getCacheStore().requestShortUrl("YOUR_APP_KEY", "", url, new
                                ServiceListener() {
                                    @Override public void onAction(ActionTypes types, Object object) {
                                    }

                                    @Override
                                    public void onAction(ActionTypes types, Object object, Object object2) {
                                        finishLoading();
                                        if (object2 != null) {
                                            String sUrl = (String) object2;
                                            getShareHelper(shareListener).shareSina(title, content, sUrl, img, 0, 0l);
                                        } else {
                                            getShareHelper(shareListener).shareSina(title, content, url, img, 0, 0l);
                                        }
                                    }

                                    @Override
                                    public void onAction(ActionTypes types, int code, String msg, Object extra) {
                                        finishLoading();
                                        getShareHelper(shareListener).shareSina(title, content, url, img, 0, 0l);
                                    }
                                });
                        break;
                    default:
                        ShareDialog shareDialog = new ShareDialog(activity, title, content, url, img, 0l, shareListener);
                        shareDialog.show();
                        break;
                }
            }
        }
    }

    /**
     * Forwards results to ShareManager so share flows that return through activity results can
     * finish.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
