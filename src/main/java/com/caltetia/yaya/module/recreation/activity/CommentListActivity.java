/*
 * Shows the comments for one ContentBean passed in the launching Intent, with a CommentPanel
 * running both the list and the input dialog. The start methods pack the bean and a keyboard flag
 * into extras. initViews wires the title, the input bar and the RecyclerView to the panel, and
 * loadData reads the extras and hands the panel module id 1 with the content's id and uid before
 * reloading. Event-bus actions adjust praise and reply counts, or swap a comment in the panel's
 * adapter. onCommentAdded bumps the bean's comment count and rebroadcasts it.
 */
package com.caltetia.yaya.module.recreation.activity;

import app.image.ScrollPauseListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonProgressLayoutActivity;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.caltetia.yaya.module.common.comment.CommentPanel;

import app.image.ImageLoader;
/**
 * 功能：评论的列表页
 */
public class CommentListActivity extends CommonProgressLayoutActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, ActionListener, CommonTitle.LegacyTitleListener, CommentPanel.CommentCallback {

    /**
     * Extras keys shared by startWithKeyboard, which writes them, and loadData, which reads them
     * back.
     */
    public static final String CONTENT_BEAN_KEY = "KEY_CONTENTBEAN";
    public static final String SHOW_KEYBOARD_KEY = "KEY_SHOW_KEYBOARD";

    private PullToRefreshRecyclerView refreshRecyclerView;
    private CommentPanel commentAdapter;

    private WebToolsLayout commentInputArea;
    private CommonTitle commonTitle;
    /**
     * Module id given to CommentPanel together with the content id; incoming praise events are
     * matched against the same value.
     */
    private int moudleId = 1;

    private ContentBean contentBean;
    //是否展示键盘
    private boolean showKeyboard = false;

    /**
     * Opens the list without popping up the comment input.
     */
    public static void start(Context context, ContentBean contentBean) {
        startWithKeyboard(context, contentBean, false);
    }

    public static void startWithKeyboard(Context context, ContentBean contentBean, boolean showKeyboard) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(CONTENT_BEAN_KEY, contentBean);
        intent.putExtra(SHOW_KEYBOARD_KEY, showKeyboard);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_star_home_dynamic_detail);
        // Registration here is paired with the unregister in onDestroy, so onAction receives
        // events for the activity's whole life.
        appContext.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        appContext.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();

        commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setTitle(R.string.comment);
        commonTitle.setListener(this);

        commentInputArea = (WebToolsLayout) findViewById(R.id.comment_input_area);
        commentInputArea.setShowCommentLayout(false);
        commentInputArea.setShowShareLayout(false);
        commentInputArea.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback() {
            @Override
            public void onInputClicked(boolean isDismiss) {
                showCommentInput(isDismiss);
            }

            @Override
            public void onShareClicked() {
            }

            @Override
            public void onCollectClicked() {
            }

            @Override
            public void onCommentNumClicked() {
            }
        });


        refreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Pull gestures start disabled; the refresh listener still forwards both pull callbacks to
        // CommentPanel.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshRecyclerView.setOnRefreshListener(this);

        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // CommentPanel owns the comment list and the input dialog; the RecyclerView gets its
        // wrapped adapter, and this activity hears back through the CommentCallback methods.
        commentAdapter = new CommentPanel(mActivity, mInflater, refreshRecyclerView);
        commentAdapter.setCallback(this);
        recyclerView.setAdapter(commentAdapter.getWrappedAdapter());
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without a ContentBean extra nothing below is configured or loaded, and the screen
            // stays as initViews left it.
            contentBean = (ContentBean) intent.getSerializableExtra(CONTENT_BEAN_KEY);
            showKeyboard = intent.getBooleanExtra(SHOW_KEYBOARD_KEY, false);
        }

        if (contentBean != null) {

            commentAdapter.setModelAndBusiness(moudleId, contentBean.id);
            commentAdapter.setTargetId(contentBean.uid);
            //自动弹出输入框
            if (showKeyboard && appContext.getUserManager().getLoginUser().isLogin) {
                // The keyboard request is dropped for users who are not logged in; for others the
                // input opens 150 ms later on the main handler instead of at once.
                app.AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCommentInput(false);
                    }
                }, 150);
            }

            // onEnter runs before the reload, and onListLoaded calls onExit when CommentPanel
            // reports the load done.
            onEnter();
            commentAdapter.reload();
        }
    }

    /**
     * 显示键盘
     */
    private void showCommentInput(boolean isDelete) {
        if (commentAdapter != null) {
            // A commentStatus of 0 blocks input: a toast is shown and no dialog opens, whether the
            // call comes from the input bar or the delayed auto-open.
            if (contentBean != null && contentBean.commentStatus == 0) {
                showToastRes(R.string.dynamic_disable_comment);
                return;
            }
            // A dialog already showing keeps its own hint and reply target.
            commentAdapter.showInputDialog("", null, isDelete);
        }
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        commentAdapter.onRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        commentAdapter.onLoadMore(refreshView);
    }

    @Override
    public void onListLoaded(int mCurrentCounter) {
        // Any finished load swaps the loading view for the content.
        onExit();
    }

    @Override
    public void onRetryClick() {
        onEnter();
    }

    @Override
    public void onAction(String key, Object newValue, Object sender) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing())
            return;

        Logger.i(TAG, String.format("onDataChanged,%s", key));

        if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(key)) {
            if (newValue != null && newValue instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) newValue;
                // Only events sent with a null sender for this content (same module and id) are
                // applied here; ones with a sender are left alone.
                if (sender == null && contentBean != null && info.moudleId == moudleId && info.dynamicId == contentBean.id) {
                    // Only the bean's count changes here; nothing in the list is redrawn.
                    contentBean.praiseCount++;
                }
            }
        } else if ("ACTION_COMMENT_PRAISE_CHANGED".equals(key)) {
            if (newValue != null && newValue instanceof Long) {
                // Comment praise ids arrive either as a Long, handled by updatePraiseByCommentId,
                // or as a String, handled by updatePraiseById; both get the same 1, 0 arguments,
                // and both only when sender is null.
                long commentId = ((Long) newValue).longValue();
                if (sender == null) {
                    commentAdapter.getCommentAdapter().updatePraiseByCommentId(commentId, 1, 0);
                }
            } else if (newValue != null && newValue instanceof String) {
                String tmpCid = (String) newValue;
                if (sender == null) {
                    commentAdapter.getCommentAdapter().updatePraiseById(tmpCid, 1, 0);
                }
            }
        } else if ("ACTION_COMMENT_REPLYNUM_CHANGED".equals(key)) {
            if (newValue != null && newValue instanceof Long) {
                if (sender == null) {
                    long id = ((Long) newValue).longValue();
                    // Reply-count changes use the same adapter call as Long praise ids, but with
                    // the arguments 0, 1.
                    commentAdapter.getCommentAdapter().updatePraiseByCommentId(id, 0, 1);
                }
            }
        } else if ("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL".equals(key)) {
            // Here newValue is the old comment id and sender is the replacing Comment; the adapter
            // swaps the entry whose id is oldCid for newComment.
            if (newValue != null && newValue instanceof String && sender != null && sender instanceof Comment) {
                String oldCid = (String) newValue;
                Comment newComment = (Comment) sender;

                commentAdapter.getCommentAdapter().updateCommentById(oldCid, newComment);
            }
        }
    }

    @Override
    public void onCommentAdded(Comment comment) {
        if (contentBean != null) {
            // The count rises for every added comment, but ACTION_DYNAMIC_COMMENT_CHANGED,
            // carrying the content id and the new count, is posted only for comments not marked
            // isFilterComment.
            contentBean.commentCount++;
            if (!comment.isFilterComment) {
                appContext.getEventBus().post("ACTION_DYNAMIC_COMMENT_CHANGED", Long.valueOf(contentBean.id), Integer.valueOf(contentBean.commentCount));
            }
        }
    }
}
