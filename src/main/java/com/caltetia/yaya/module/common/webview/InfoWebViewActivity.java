/*
 * Shows an article page. Launched with only an article id, it first requests the article detail,
 * then loads that detail's htmlUrl. Replies come back through two onAction overloads: the one with
 * a return object handles success, and the one with a state and message is treated as failure.
 * They update id, currentUrl, the loading indicator and praise state. praiseInProgress allows one
 * praise request at a time, and loadStartTime, set when a real page finishes, lets onCloseAction
 * report the article read after more than 10 seconds.
 */
package com.caltetia.yaya.module.common.webview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.common.PraiseCache;

public class InfoWebViewActivity extends BaseExtendWebActivity {
    private int screenHeight;
    /**
     * Flipped on each onCollect call, before the collect result comes back.
     */
    public boolean collectToggled = false;
    private int unusedCounter = 0;
    private BaseViewHolder2 adapter;
    private int thumbnailWidth, thumbnailHeight;
    /**
     * Both start at 1, and doPraise only sends a praise while praiseStatus is 1.
     */
    private int commentStatus = 1, praiseStatus = 1;
    /**
     * Stays true from the praise request until either onAction overload handles
     * TYPE_INFO_SEND_PRAISE.
     */
    private boolean praiseInProgress = false;
    /**
     * Stays 0 until a real page finishes; onCloseAction treats 0 as never shown.
     */
    private long loadStartTime;

    /**
     * Opens the article with only its id; the page asks for the detail itself (see initParams).
     */
    public static void launch(Context context, long infoId) {
        context.startActivity(new Intent(context, InfoWebViewActivity.class).putExtra("onlyHasId", infoId));
    }

    @Override
    protected String getShareUrl() {
        // The share URL is built once from the cached prefix plus id, e.g. prefix "p/" and id 42
        // give "p/42". When the prefix is empty, currentUrl is returned, which may be null.
        if (TextUtils.isEmpty(shareUrl)) {
            String sharedUrl = app.AppManager.getInstance().getCacheManager().getInformationShareUrl();
            if (!TextUtils.isEmpty(sharedUrl)) {
                shareUrl = sharedUrl + id;
            }
        }
        return shareUrl != null ? shareUrl : currentUrl;
    }

    @Override
    public void initParams() {
        // These flags are set before super.initParams runs, so the base sees these values.
        webGoBack = false;
        showTitle = false;
        modelId = 1;
        cacheEnabled = false;
        openInInteractPage = true;
        super.initParams();

        Intent intent = getIntent();
        if (intent != null) {
            // The detail is requested only when there is no notifyMessage extra and onlyHasId is
            // non-zero. This activity is the listener, and the TYPE_INFORMATION_DETAIL cases of
            // onAction clear the loading state.
            if (!intent.hasExtra("notifyMessage") && intent.hasExtra("onlyHasId")) {
                long onlyHasId = intent.getLongExtra("onlyHasId", 0);
                if (onlyHasId != 0) {
                    startLoading();
                    // While true, onPageLoaded skips its delayed setup; each detail or notify
                    // reply sets it back to false.
                    progressAnimationDisabled = true;

                    appManager.getSettingManager().getStorage().requestDetail(onlyHasId, this);
                }
            }
        }
        toolsVisible = true;
        // 130 x 70 dp thumbnail size and the screen height, converted to pixels for this device.
        thumbnailWidth = ScreenUtil.dpToPx(activity, 130);
        thumbnailHeight = ScreenUtil.dpToPx(activity, 70);
        screenHeight = ScreenUtil.getScreenHeight(activity);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        initCommentBar();
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionId, Object object) {
        super.onAction(actionId, object);

    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // Runs only for a real page: not while waiting for a detail, not for defaultUrl and not
        // after a failure. After 800 ms on the main handler, it shows the middle tools with praise
        // state, reloads comments if commentEnabled, calls onContentShown, and shows the ad holder
        // only if it has children and adapter is set.
        if (!progressAnimationDisabled && !defaultUrl.equals(url) && !loadFailed) {
            loadStartTime = DateUtils.getTimeMillis();
            app.AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (middleTools != null) {
                        middleTools.setVisibility(View.VISIBLE);
                        middleTools.setPraiseStatus(id);
                    }
                    if (commentEnabled) {
                        refreshPraiseState();
                    }

                    onContentShown();
                    if (adHolderLayout != null) {
                        if (adHolderLayout.getChildCount() > 0 && adapter != null) {
                            adHolderLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 800);
        }
    }

    private void initCommentBar() {

    }

    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (adHolderLayout != null && adHolderLayout.getVisibility() == View.VISIBLE) {
                int[] pos = new int[2];
                adHolderLayout.getLocationInWindow(pos);
                int left = pos[0];
                int top = pos[1];
            }
        }
    }

    private void refreshPraiseState() {
        if (commentManager != null) {
            // Points the comment manager at model 1 and this article's id before reloading.
            commentManager.setModelAndBusiness(1, id);
            commentManager.reload();
        }
    }

    protected void onContentShown() {

    }

    @Override
    protected void doPraise() {
        if (praiseStatus != 1) {
            showToastRes(R.string.cannot_praise);
            return;
        }
        if (!praiseInProgress) {
            praiseInProgress = true;
            appManager.getSettingManager().getStorage().bindTextView(id, null, this);
        }
    }

    @Override
    protected void onCollect() {
        super.onCollect();

        // Delete and report results both refresh the collect state, and only when isCollected is
        // true.
        CollectManager.getInstance().collect(this, 1, id, new CollectManager.CollectListener() {
            @Override
            public void onResult(ServiceListener.ActionTypes actionType, boolean isCollected) {
                switch (actionType) {
                    case TYPE_COLLECT_DELETE:
                        if (isCollected && toolsLayout != null) {
                            toolsLayout.setCollectState(id);
                        }
                        break;
                    case TYPE_COLLECT_REPORT:
                        if (isCollected && toolsLayout != null) {
                            toolsLayout.setCollectState(id);
                        }
                        break;
                }
            }
        });
        if (collectToggled) {
            collectToggled = false;
        } else {
            collectToggled = true;
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionId, Object object, Object returnObject) {
        super.onAction(actionId, object, returnObject);
        if (isFinishing()) {
            return;
        }
        switch (actionId) {
            case TYPE_INFO_SEND_PRAISE:
                praiseInProgress = false;
                // The return value is read as an int; null or 0 means the praise failed. Otherwise
                // the id is stored in the prefs and in PraiseCache, so later setPraiseStatus calls
                // see it.
                if (returnObject == null || (int) returnObject == 0) {
                    showToastRes(R.string.praise_failed);
                } else {
                    app.AppManager.getInstance().getCacheManager().getPrefs().addPraiseId(id);
                    PraiseCache.praiseIds.add(id);
                    if (middleTools != null) {
                        middleTools.setPraiseStatus(id);
                    }

                    // If the request's object is a TextView, applaudAnimation plays on it: it is
                    // shown and then hidden when the animation ends.
                    TextView praiseTxt = object != null ? (TextView) object : null;
                    if (praiseTxt != null && applaudAnimation != null) {
                        applaudAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (praiseTxt != null) {
                                    praiseTxt.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        praiseTxt.setVisibility(View.VISIBLE);
                        praiseTxt.startAnimation(applaudAnimation);
                    }
                }
                break;
            case TYPE_INFORMATION_DETAIL:
                progressAnimationDisabled = false;
                finishLoading();
                // The page of the article the detail names is loaded once the detail has come.
                if (returnObject instanceof ContentBean) {
                    // id changes along with currentUrl, so later praise, collect and read reports
                    // use the article the detail names.
                    id = ((ContentBean) returnObject).id;
                    currentUrl = ((ContentBean) returnObject).htmlUrl;
                    loadWebUrl();
                }
                break;
            // A notify reply only ends the loading state.
            case TYPE_INFO_NOTIFY:
                progressAnimationDisabled = false;
                finishLoading();
                break;
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionId, int state, String message, Object returnObject) {
        super.onAction(actionId, state, message, returnObject);
        if (isFinishing()) {
            return;
        }
        switch (actionId) {
            // A failed praise shows a toast and lets the next tap try again.
            case TYPE_INFO_SEND_PRAISE:
                showToastRes(R.string.praise_failed);
                praiseInProgress = false;
                break;
            case TYPE_INFORMATION_DETAIL:
            case TYPE_INFO_NOTIFY:
                progressAnimationDisabled = false;
                finishLoading();
                // A failed detail or notify hides the bottom bar, sets currentUrl to a file URL
                // and marks the load failed, so onPageLoaded skips its setup.
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.GONE);
                }
                currentUrl = "file:///NULL";
                markLoadFailed();
                break;
        }
    }

    @Override
    public void onCommentAdded(Comment comment) {
    }

    @Override
    public void onCloseAction() {
        // Reports the article read only if it has an id, a page finished, the user is logged in
        // and more than 10 * 1000 = 10000 ms have passed. Closing 12000 ms after loadStartTime
        // reports it; closing at 8000 ms does not. The activity finishes either way.
        if (id != 0 && loadStartTime != 0 && getCurrentUser().isLogin() && DateUtils.getTimeMillis() - loadStartTime > (10 * 1000)) {
            appManager.getSettingManager().getStorage().markAsRead(id);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
