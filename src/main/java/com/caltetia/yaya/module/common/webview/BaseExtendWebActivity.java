/*
 * Turns a web page screen into an article view: the WebView is the header row of a comment list,
 * with a middle bar for praise and related content and a bottom tool bar for comment input,
 * comment count, share and collect. attachWebView builds either the base class's plain layout (no
 * tool bar, no comment list) or this list layout, and every feature that touches the list, panel
 * or middle bar checks for null so it does nothing in the plain layout. A comment started from the
 * page flows from onCommentEntered to showCommentInputWithLimit, then the dialog's submit
 * listener, then onCommentSubmit2, then CommentPanel.sendComment. Subclasses supply behaviour
 * through the empty hooks doPraise, onCollect, onScrolled and onScrollStateChanged.
 */
package com.caltetia.yaya.module.common.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.AppManager;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.H5Comment;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommentInputDialog;
import com.caltetia.yaya.module.common.PraiseCache;
import com.caltetia.yaya.module.common.WebMiddleTools;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.caltetia.yaya.module.common.comment.CommentAdapter;
import com.caltetia.yaya.module.common.comment.CommentPanel;
import com.jaltato.log.AppLog;

/**
 * Webview扩展类
 * 1.互动评论
 * 2.相关推荐
 * 3.点赞、阅读数
 * 4.小悠推荐
 *
 */
public class BaseExtendWebActivity extends com.caltetia.yaya.module.common.webview.WebViewActivity
        implements PullToRefreshBase.OnRefreshListener, ServiceListener, CommentPanel.CommentCallback {

    /** 判断是否启用互动评论功能，默认启用 */
    protected boolean commentEnabled = true;
    /** 是否使用默认模板, 默认不使用 **/
    protected boolean useDefaultLayout = false;
    /**
     * The list, panel and adapter are created only in the list-layout branch of attachWebView and
     * stay null when useDefaultLayout is true.
     */
    protected PullToRefreshRecyclerView refreshRecyclerView;
    protected RecyclerView recyclerView;
    protected CommentPanel commentManager;
    protected CommentAdapter commentAdapter;
    /** 头部View */
    private View headerView;

    /**
     * Built in both layout branches, so it exists whenever attachWebView has run.
     */
    protected WebToolsLayout toolsLayout;
    /**
     * Created only in the list layout; the praise and tag setters below check for null because of
     * this.
     */
    protected WebMiddleTools middleTools;
    protected LinearLayout relatedLayout;
    protected LinearLayout relatedIncludeLayout;
    /** 底部工具条是否可见 */
    protected boolean toolsVisible = true;
    protected LinearLayout adHolderLayout;

    /**
     * Loaded at the start of attachWebView, before either layout branch.
     */
    protected Animation applaudAnimation;

    /** 仅本地分享使用 **/
    protected String shareUrl;
    /**
     * Passed through filterUrl as the share text when the share button is clicked.
     */
    protected String shareContent = null;
    /** 评论回复主体ID **/
    protected int modelId = 0;
    /**
     * Set from the page in onCommentEntered and sent, together with modelId, to the comment panel
     * before each send.
     */
    protected int bussinessId;

    /**
     * Set from the page in onCommentEntered.
     */
    protected int categoryId;
    protected int episodeId;

    /**
     * The scroll offset recorded each time scrolling comes to rest while not jumped to the
     * comments; the comment-count button returns here on its second click.
     */
    private int savedScrollY;
    /**
     * Running sum of vertical scroll deltas from the list's scroll listener, i.e. distance
     * scrolled from the top. Scrolls of 400 and then -150 give 250.
     */
    protected int scrollOffset;
    /**
     * True after the comment-count button has jumped to the comments; the next click scrolls back
     * and clears it.
     */
    private boolean scrollFlipped = false;
    /**
     * Largest height seen for the first visible list child, taken as the height of the web header;
     * it only grows.
     */
    private int headerHeight;

    protected String getShareUrl() {
        // Falls back to currentUrl when no local share URL was set.
        return shareUrl != null ? shareUrl : currentUrl;
    }

    /**
     * The adapter's events are registered only if it already exists once the base onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if(commentAdapter != null)
            commentAdapter.registerEvents();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, mirroring the registration in onCreate.
        if(commentAdapter != null)
            commentAdapter.unregisterEvents();

        super.onDestroy();
    }

    @Override
    public void attachWebView() {
        applaudAnimation = AnimationUtils.loadAnimation(activity, R.anim.applaud_animation);

        // The plain layout hides the tool bar; the bottom bar visibility set at the end of this
        // method follows from toolsVisible.
        if(useDefaultLayout) {
            toolsVisible = false;
            super.attachWebView();
        } else {
            // Inflated without a parent because it is added later as a list header.
            headerView = mInflater.inflate(R.layout.activity_webview_header_layout, null);
            // 用于装载WebView
            LinearLayout webViewHeaderLayout = (LinearLayout) headerView.findViewById(R.id.web_header_layout);
            middleTools = (WebMiddleTools) headerView.findViewById(R.id.web_middle_tool);
            middleTools.setVisibility(View.GONE);
            // 放置相关推荐
            relatedIncludeLayout = (LinearLayout) headerView.findViewById(R.id.web_related_include);
            relatedLayout = (LinearLayout) headerView.findViewById(R.id.web_related);
            relatedIncludeLayout.setVisibility(View.GONE);
            // 小悠推荐
            adHolderLayout = (LinearLayout) headerView.findViewById(R.id.ad_holder_layout);
            adHolderLayout.setVisibility(View.GONE);

            // webViewLayout is passed only to resolve layout params; the view is attached further
            // down, after the old children are removed.
            View contentView = mInflater.inflate(R.layout.common_recyclerview_layout, webViewLayout, false);
            refreshRecyclerView = (PullToRefreshRecyclerView) contentView.findViewById(com.example.pay.R.id.recyclerview);
            // Pull-to-refresh starts disabled; onPageStart disables it again on every page load.
            refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            refreshRecyclerView.setOnRefreshListener(this);
            recyclerView = refreshRecyclerView.getRefreshableView();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The panel owns the comment adapter, so resetAdapter runs before the adapter is
            // fetched.
            commentManager = new CommentPanel(activity, mInflater, refreshRecyclerView);
            commentManager.resetAdapter();
            commentManager.setCallback(this);
            commentAdapter = commentManager.getCommentAdapter();

            recyclerView.setAdapter(commentManager.getWrappedAdapter());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Saving only while not jumped keeps the reader's article position intact
                    // while they are viewing the comments.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE && !scrollFlipped) {
                        savedScrollY = scrollOffset;
                    }

                    // Forwards to the subclass hook after the saved position has been updated.
                    BaseExtendWebActivity.this.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    BaseExtendWebActivity.this.onScrolled(recyclerView, dx, dy);

                    // The offset is updated after the hook, so the hook sees the offset from
                    // before this delta.
                    scrollOffset += dy;
                }
            });

            // 将WebView加入头部布局
            webViewHeaderLayout.addView(mWebView);

            commentAdapter.addHeaderView(headerView);

            if(currentUrl != null) {
                Logger.i("aaa", "weburl=" + currentUrl);
                mWebView.loadUrl(currentUrl);
            }

            webViewLayout.removeAllViews();
            webViewLayout.removeAllViewsInLayout();
            webViewLayout.addView(contentView);

            middleTools.setWebMiddleCallBack(new WebMiddleTools.PraiseClickCallback() {
                @Override
                public void onPraiseClicked() {
                    // Praise is allowed only once the page has finished, has not failed and the
                    // progress animation is not disabled; it then needs a network and an id not
                    // yet found in PraiseCache.
                    if(!progressAnimationDisabled && !loadFailed && pageFinished) {
                        /** 有网络 **/
                        if (NetworkUtils.getInstance().isNetworkAvailable()) {
                            /** 没有重复点赞 **/
                            if (!PraiseCache.isPraised(id)) {
                                doPraise();
                            } else {
                                showToast("你已赞过");
                            }
                        }else {
                            /** 没有网络 **/
                            showToastRes(R.string.no_network_to_remind);
                        }
                    }
                }
            });
        }

        // 工具栏布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Created in both layouts; its callbacks check that the page has finished loading.
        toolsLayout = new WebToolsLayout(getApplicationContext());
        toolsLayout.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback() {
            @Override
            public void onInputClicked(boolean focusOnly) {
                if(!progressAnimationDisabled && !loadFailed && pageFinished) {
                    // Model 1 with comments disabled shows a refusal instead of the input; in the
                    // plain layout commentManager is null and nothing opens.
                    if (modelId == 1 && !commentEnabled) {
                        showToastRes(R.string.cannot_comment);
                    } else {
                        if(commentManager != null)
                            commentManager.showInputDialog("", null, focusOnly);
                    }
                }
            }

            @Override
            public void onCommentNumClicked() {
                // Toggles between the article position and the start of the comments, which sits
                // at headerHeight.
                if(commentEnabled && !progressAnimationDisabled && !loadFailed && pageFinished && recyclerView != null
                        && recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(linearLayoutManager.getItemCount() != 0) {
                        // Child 0 is the first visible row, which is the header only near the top;
                        // keeping the maximum stops a shorter comment row from lowering
                        // headerHeight.
                        View header = linearLayoutManager.getChildAt(0);
                        int height = 0;
                        if(header != null) {
                            height = header.getHeight();
                        }
                        if(height > 0 && height > headerHeight) {
                            headerHeight = height;
                        }
                        // Both branches scroll by headerHeight minus scrollOffset. With
                        // headerHeight 1200, an offset of 300 scrolls by +900 and an offset of
                        // 1500 scrolls by -300.
                        if(!scrollFlipped) {
                            scrollFlipped = true;
                            if(scrollOffset <= headerHeight) {
                                recyclerView.smoothScrollBy(0, Math.abs(headerHeight - scrollOffset));
                            } else {
                                recyclerView.smoothScrollBy(0, -Math.abs(headerHeight - scrollOffset));
                            }
                        } else {
                            // Scrolls from headerHeight back to savedScrollY. With headerHeight
                            // 1200 and savedScrollY 300 it scrolls by -900; with savedScrollY 1500
                            // it scrolls by +300.
                            scrollFlipped = false;
                            if(savedScrollY <= headerHeight) {
                                recyclerView.smoothScrollBy(0, -Math.abs(headerHeight - savedScrollY));
                            } else {
                                recyclerView.smoothScrollBy(0, Math.abs(headerHeight - savedScrollY));
                            }
                        }
                    }
                }
            }

            @Override
            public void onShareClicked() {
                if(!progressAnimationDisabled && !loadFailed && pageFinished) {
                    // Uses the page title, the filtered share text, the local share URL or current
                    // URL, and the article id.
                    ShareDialog shareDialog = new ShareDialog(activity, title, filterUrl(shareContent), getShareUrl(),
                            getShareOutImage(), id, null);
                    shareDialog.show();
                }
            }

            @Override
            public void onCollectClicked() {
                if(!progressAnimationDisabled && !loadFailed && pageFinished) {
                    onCollect();
                }
            }
        });
        toolsLayout.setCollectShow(true);

        // In the plain layout toolsVisible is false, so the bar is added but hidden.
        bottomLayout.addView(toolsLayout, layoutParams);
        bottomLayout.setVisibility(toolsVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /*** 子类继承 */
    protected void onCollect() {}

    @Override
    protected void retryLoad() {
        super.retryLoad();

        // After a retry, the bottom bar is shown again after 500 ms, but only when comments are
        // enabled and the tool bar is meant to be visible.
        AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(commentEnabled && toolsVisible && bottomLayout != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * 设置评论文字
     *
     */
    protected void setCommentNum(int commentNum) {
        // The count is ignored while comments are disabled.
        if(commentEnabled && toolsLayout != null) {
            toolsLayout.setCommentNum(commentNum);
        }
    }

    protected void setPraiseNum(int praiseNum) {
        if(middleTools != null)
            middleTools.setPraiseNum(praiseNum);
    }

    /**
     * 播放点赞动画
     * @param praiseNum
     */
    protected void setPraiseAnimation(int praiseNum) {
        if(middleTools != null)
            middleTools.setPraiseAnimation(praiseNum);
    }

    /**
     * 重置点赞按钮成功状态
     */
    protected void resetPraiseState() {
        if(middleTools != null) {
            middleTools.resetPraiseNum();
        }
    }

    /**
     * 设置文章属性
     *
     * @param info
     */
    protected void setInfoTags(String[] info) {
        if(middleTools != null)
            middleTools.setInfoTag(info);
    }

    /**
     * Called from the praise button once the network and duplicate checks pass.
     */
    protected void doPraise() {}

    /**
     * Scroll hooks are called only from the list-layout scroll listener.
     */
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

    /**
     * Created lazily on first use and reused afterwards, so its submit listener is attached only
     * once.
     */
    protected CommentInputDialog emojiInputView;
    /**
     * 使用默认字数限制显示评论输入框
     *
     * @param hint
     */
    protected void showCommentInput(String hint, Object obj, boolean isClearAll) {
        // A limit of 0 leaves the dialog's maximum length as it is.
        showCommentInputWithLimit(hint, obj, isClearAll, 0);
    }

    protected void showCommentInputWithLimit(String hint, Object bindData, boolean clearAll, int countLimit) {
        if (emojiInputView == null) {
            emojiInputView = new CommentInputDialog(activity);
            emojiInputView.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
                @Override
                public void onSubmit(String content, Object obj) {
                    // Without a network the text is not sent and a reminder is shown.
                    if(!NetworkUtils.getInstance().isNetworkAvailable()){
                        showToastRes(R.string.no_network_to_remind);
                    } else {
                        onCommentSubmit2(content, obj);
                    }
                }
            });
        }

        // Settings are applied only when the dialog is closed, so a second request while it is
        // open is ignored.
        if (emojiInputView != null && !emojiInputView.isShowing()) {
            if (countLimit > 0) {
                emojiInputView.setDefaultMaxNum(countLimit);
            }

            // clearAll is handed to setFullInput; onCommentEntered fills it from the page's
            // isFirstShowEmoji.
            emojiInputView.setFullInput(clearAll);
            emojiInputView.showWithComment(hint, bindData);
        }
    }

    /**
     * A comment started from the page (onCommentEntered) goes out through the comment panel, for
     * the ids the page gave; the bound Comment, comment id or null is the key sendComment reads.
     */
    protected void onCommentSubmit2(String content, Object bindObj) {
        if (commentManager != null) {
            // The ids are set before every send because each page request in onCommentEntered can
            // change them.
            dismissCommentInput();
            commentManager.setModelAndBusiness(modelId, bussinessId);
            commentManager.sendComment(content, bindObj);
        }
    }

    protected void dismissCommentInput() {
        if(emojiInputView != null) {
            emojiInputView.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to the open input dialog so it can refresh its own state.
        if (emojiInputView != null) {
            emojiInputView.onResume();
        }
    }

    @Override
    protected void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);

        // Pull-to-refresh is disabled again for each new page; it is only touched when the list
        // layout exists.
        if(refreshRecyclerView != null) {
            refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onAction(ActionTypes actionType, Object data) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object param1, Object param2) {
    }

    @Override
    public void onAction(ActionTypes actionType, int param1, String param2, Object data) {

    }

    @Override
    protected void onCommentEntered(H5Comment h5bean) {
        // The ids are stored before the login check, so they are updated even when the user is
        // sent to log in.
        modelId = h5bean.modelId;
        categoryId = h5bean.categoryId;
        bussinessId = h5bean.bussinessId;
        episodeId = h5bean.episodeId;

        String toUser = h5bean.toNickname;
        // A logged-out user gets the login screen and no input dialog.
        if (getCurrentUser().isLogin()) {
            // With a target nickname, a Comment carrying that user and comment id is bound;
            // without one, a positive commentId alone is bound as a reply; otherwise null marks a
            // new top-level comment.
            if (!StringUtils.isEmpty(toUser)) {
                AppLog.i("@ 评论：" + toUser);
                Comment comment = new Comment();
                comment.commentId = h5bean.commentId;
                comment.nickName = toUser;
                comment.userId = h5bean.toUserId;
                showCommentInputWithLimit("", comment, h5bean.isFirstShowEmoji, h5bean.countLimit);
            } else {
                if (h5bean.commentId > 0) {
                    AppLog.i("回复评论");
                    // The id is bound as a boxed Integer, unlike the Comment object in the branch
                    // above.
                    showCommentInputWithLimit("", h5bean.commentId, h5bean.isFirstShowEmoji,
                            h5bean.countLimit);
                } else {
                    AppLog.i("评论");
                    showCommentInputWithLimit("", null, h5bean.isFirstShowEmoji, h5bean.countLimit);
                }
            }
        } else {
            LoginActivity.start(activity);
        }
    }

    /**
     * Empty; pull-to-refresh is kept disabled in this screen.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // Loading more comments is left to the panel; it does nothing in the plain layout.
        if(commentManager != null)
            commentManager.onLoadMore(refreshView);
    }

    @Override
    public void onCommentAdded(Comment comment) {

    }

    @Override
    public void onListLoaded(int resultSize) {

    }

    @Override
    public void onRetryClick() {

    }
}
