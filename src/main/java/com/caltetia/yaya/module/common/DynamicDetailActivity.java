/*
 * Shows one dynamic with its comment list below it, and keeps both in step with like and comment
 * events raised elsewhere in the app. The static start methods pack the Dynamic and a
 * show-keyboard flag into the Intent. initViews builds the list, with the dynamic's view holder as
 * the comment adapter's header, and initData reads the extras, binds the holder, points the
 * CommentPanel at the dynamic and reloads. The activity is registered as a data listener on the
 * user manager from initLayout until onDestroy, and onActionChanged applies matching events to the
 * dynamic or the comment adapter. The progress layout is entered before the reload and left once
 * onListLoaded reports.
 */
package com.caltetia.yaya.module.common;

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
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.view.CommentArea;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.comment.CommentPanel;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;

public class DynamicDetailActivity extends CommonProgressLayoutActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, ActionChangedListener, CommonTitle.LegacyTitleListener, CommentPanel.CommentCallback {
    public static final String KEY_DYNAMIC = "KEY_DYNAMIC";
    public static final String KEY_SHOW_KEYBOARD = "KEY_SHOW_KEYBOARD";

    private CommonTitle title;

    private CommonDynamicViewHolder dynamicViewHolder;

    private CommentPanel commentManager;

    private Dynamic dynamic;
    private PullToRefreshRecyclerView pullToRefreshView;
    private WebToolsLayout commentInputArea;
    private boolean showKeyboard = false;//是否显示键盘

    public static void start(Context context, Dynamic dynamic) {
        start(context, dynamic, false);
    }

    public static void start(Context context, Dynamic dynamic, boolean showKeyboard) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(KEY_DYNAMIC, dynamic);
        intent.putExtra(KEY_SHOW_KEYBOARD, showKeyboard);
        // A start from a non-Activity context such as a service or the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to launch the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithModule(Context context, int module, Dynamic dynamic) {
        // Writes the module into the caller's own Dynamic before it is put into the Intent, so the
        // caller sees the changed moudleId afterwards.
        dynamic.moudleId = module;
        start(context, dynamic);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_star_home_dynamic_detail);
        // The listener added here must be removed in onDestroy, or the user manager keeps calling
        // a destroyed activity.
        appContext.getUserManager().addDataListener(this);
    }

    @Override
    protected void onDestroy() {
        appContext.getUserManager().removeDataListener(this);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();
        title = (CommonTitle) findViewById(R.id.title);
        title.setListener(this);

        // 评论输入区域
        commentInputArea = (WebToolsLayout) findViewById(R.id.comment_input_area);
        commentInputArea.setShowCommentLayout(false);
        commentInputArea.setShowShareLayout(false);
        // Only the input click does anything: it forwards its flag to showCommentInput as
        // needLogin. The share, collect and comment-count callbacks are empty.
        commentInputArea.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback() {

            @Override
            public void onInputClicked(boolean input) {
                showCommentInput(input);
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
        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Pulling starts disabled; the two refresh callbacks below only hand the gesture to
        // commentManager.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshView.setOnRefreshListener(this);
        RecyclerView listView = pullToRefreshView.getRefreshableView();

        listView.addOnScrollListener(new ScrollPauseListener());
        listView.setLayoutManager(new LinearLayoutManager(this));

        // The panel gets the pull-to-refresh view so it can run refresh and load-more itself. The
        // list shows the panel's wrapped adapter, not the raw comment adapter.
        commentManager = new CommentPanel(mContext, mInflater, pullToRefreshView);
        commentManager.setCallback(this);
        listView.setAdapter(commentManager.getWrappedAdapter());

        dynamicViewHolder = new CommonDynamicViewHolder(mContext, mInflater, listView);
        dynamicViewHolder.setGifAutoLoading(true);
        dynamicViewHolder.setBottomSpaceHeight(0);
        dynamicViewHolder.setFullMode(false);
        dynamicViewHolder.applyDetailStyle();
        // Tapping the comment area opens the input with needLogin false, unlike the toolbar, which
        // passes its own flag.
        dynamicViewHolder.setCommentListener(new CommentArea.CommentClickListener() {
            @Override
            public void onCommentClick() {
                showCommentInput(false);
            }
        });
        // 动态内容作为评论列表的头部
        commentManager.getCommentAdapter().addHeaderView(dynamicViewHolder.itemView);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            // Everything below needs a non-null Dynamic; without one nothing is bound or loaded
            // and the progress layout is never entered.
            dynamic = (Dynamic) intent.getSerializableExtra(KEY_DYNAMIC);
            showKeyboard = intent.getBooleanExtra(KEY_SHOW_KEYBOARD, false);

            if (dynamic != null) {
                dynamicViewHolder.bindItem(dynamic);
                // Comments are scoped by the dynamic's module and id, and the dynamic's author
                // becomes the reply target.
                commentManager.setModelAndBusiness(dynamic.moudleId, dynamic.id);
                commentManager.setTargetId(dynamic.getUserId());

                // The input opens on its own only for a logged-in user, and it is posted 150 ms
                // later on the main handler rather than run at once.
                if (showKeyboard && getLoginUser().isLogin) {
                    app.AppManager.mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showCommentInput(false);
                        }
                    }, 150);
                }

                // onEnter runs before reload; onListLoaded later calls onExit.
                onEnter();
                commentManager.reload();
            }

        }

    }

    private void showCommentInput(boolean needLogin) {
        if (commentManager != null) {
            // A dynamic with comments disabled gets a toast instead of the input dialog. If the
            // dynamic is null, the dialog still opens.
            if (dynamic != null && !dynamic.isCommentEnable()) {
                showToastRes(R.string.dynamic_disable_comment);
            } else {
                commentManager.showInputDialog("", null, needLogin);
            }

        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        commentManager.onRefresh(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        commentManager.onLoadMore(refreshView);
    }

    @Override
    public void onActionChanged(String type, Object obj1, Object obj) {
        // Events can arrive while the activity is finishing and are dropped then. In every branch
        // obj1 carries the target id or info, and obj decides whether the change applies.
        if (!isFinishing()) {
            Logger.i(TAG, String.format("onDataChanged,%s", type));
            if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(type)) {
                //动态点赞
                if (obj1 != null && obj1 instanceof PraiseArea.PraiseInfo) {
                    PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) obj1;
                    // The count moves only when obj is null and the praise is of the dynamic shown
                    // (same module and id); a non-null obj leaves it untouched.
                    if (obj == null && dynamic != null && dynamic.moudleId == info.moudleId && dynamic.id == info.dynamicId) {
                        dynamic.praiseNum++;
                        dynamicViewHolder.refreshPraise();
                    }
                }
            } else if ("ACTION_COMMENT_PRAISE_CHANGED".equals(type)) {
                //评论点赞
                if (obj1 != null && obj1 instanceof Long) {
                    long commentId = (Long) obj1;
                    if (obj == null) {
                        // The second argument is added to the like count and the third to the
                        // reply count. Here a like on comment 42 adds 1 like and 0 replies.
                        commentManager.getCommentAdapter().updatePraiseByCommentId(commentId, 1, 0);
                    }
                } else if (obj1 != null && obj1 instanceof String) {
                    // Comments known only by a String id are updated through a separate adapter
                    // lookup.
                    String vloufCommentId = (String) obj1;
                    if (obj == null) {
                        commentManager.getCommentAdapter().updatePraiseById(vloufCommentId, 1, 0);
                    }
                }
            } else if ("ACTION_COMMENT_REPLYNUM_CHANGED".equals(type)) {
                //评论回复数
                if (obj1 != null && obj1 instanceof Long) {
                    long commentId = (Long) obj1;
                    if (obj == null) {
                        // Same adapter call as for comment likes, but with the increments swapped:
                        // 0 likes and 1 reply.
                        commentManager.getCommentAdapter().updatePraiseByCommentId(commentId, 0, 1);
                    }
                }
            } else if ("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL".equals(type)) {
                if (obj1 != null && obj1 instanceof String) {
                    String vloufCommentId = (String) obj1;
                    if (obj != null && obj instanceof Comment) {
                        Comment comment = (Comment) obj;
                        // The local comment stored under the String id is replaced by the Comment
                        // object carried in obj.
                        commentManager.getCommentAdapter().updateCommentById(vloufCommentId, comment);
                    }
                }
            }
        }
    }

    @Override
    public void onCommentAdded(Comment comment) {
        if (dynamic != null) {
            // The count is raised locally before any broadcast. The ACTION_DYNAMIC_COMMENT_CHANGED
            // event sent below is not handled by onActionChanged, so this screen does not count
            // the comment twice.
            dynamic.commentNum++;
            dynamicViewHolder.refreshComments();

            // Filtered comments update only this screen's count and send no app-wide event.
            if (!comment.isFilterComment) {
                //通知评论数增加
                appContext.getUserManager().notifyData("ACTION_DYNAMIC_COMMENT_CHANGED", new PraiseArea.PraiseInfo(comment.modelId, comment.bussinessId), null);
            }


        }
    }

    @Override
    public void onListLoaded(int pageType) {
        // Every page type, first page or later, leaves the progress layout.
        onExit();
    }

    @Override
    public void onRetryClick() {
        // Only re-enters the progress layout; nothing here calls reload.
        onEnter();
    }

}
