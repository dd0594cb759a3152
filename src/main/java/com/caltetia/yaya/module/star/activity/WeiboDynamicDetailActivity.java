/*
 * Shows one dynamic, passed in as a serialized extra, above its comment list, and lets the user
 * comment on it. initListeners builds a CommentPanel, whose wrapped adapter feeds the
 * RecyclerView, and adds a WeiboDynamicHolder's view as the comment adapter's header. initData
 * then binds the dynamic to that header, points the panel at the dynamic's moudleId and id, and
 * reloads the comments. Praise and comment events from the user manager update the header and
 * rows. Each new comment is broadcast back so that list screens can update their counts.
 */
package com.caltetia.yaya.module.star.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.AppManager;

import app.notify.SessionManager;

import app.weibo.holder.WeiboDynamicHolder;

import com.framework.common.utils.ClickUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonProgressLayoutActivity;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.caltetia.yaya.module.common.comment.CommentPanel;
import com.wbtech.ums.UmsAgent;

/**
 * 微博动态详情
 */
public class WeiboDynamicDetailActivity extends CommonProgressLayoutActivity
        implements OnRefreshListener<RecyclerView>, ActionChangedListener,
        CommonTitle.LegacyTitleListener, CommentPanel.CommentCallback {
    public static final String EXTRA_WEIBO_DYNAMIC = "KEY_WEIBO_DYNAMIC";
    public static final String EXTRA_SHOW_KEYBOARD = "KEY_SHOW_KEYBOARD";

    public static void start(Context context, WeiboDynamic dd) {
        start(context, dd, false);
    }

    public static void start(Context context, WeiboDynamic dd, boolean showKeyboard) {
        Intent intent = new Intent(context, WeiboDynamicDetailActivity.class);
        intent.putExtra(EXTRA_WEIBO_DYNAMIC, dd);
        intent.putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as an application context. An Activity context opens the screen in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private CommonTitle titleBar;
    private WeiboDynamicHolder dynamicView;
    private WebToolsLayout commentInputArea;
    private PullToRefreshRecyclerView refreshLayout;
    private CommentPanel commentAdapter;

    private WeiboDynamic dynamic;
    private boolean showKeyboard = false;

    @Override
    public void initView() {
        com.jaltato.bar.StatusBarUtil.setStatusBarAndNavTint(this, true, android.R.color.transparent, true);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_star_home_dynamic_detail);

        // Paired with removeDataListener in onDestroy; while registered, onActionChanged receives
        // praise and comment events.
        appHolder.getUserManager().addDataListener(this);
    }

    @Override
    protected void onDestroy() {
        appHolder.getUserManager().removeDataListener(this);
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setTitle(getString(R.string.detail));
        titleBar.setListener(this);

        commentInputArea = (WebToolsLayout) findViewById(R.id.comment_input_area);
        // The comment-count and share parts of the bottom bar are hidden, so of its callbacks only
        // onInputClicked does anything and the rest are left empty.
        commentInputArea.setShowCommentLayout(false);
        commentInputArea.setShowShareLayout(false);
        commentInputArea.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback() {
            @Override
            public void onInputClicked(boolean isEmotionDialog) {
                showCommentInput(isEmotionDialog);
            }

            @Override
            public void onCommentNumClicked() {
            }

            @Override
            public void onCollectClicked() {
            }

            @Override
            public void onShareClicked() {
            }
        });

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Pull gestures are off here, but the refresh and load-more callbacks are still forwarded
        // to the CommentPanel, which is also given refreshLayout.
        refreshLayout.setMode(Mode.DISABLED);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HeaderDecoration());

        // CommentPanel owns the comment list. Its wrapped adapter is what the RecyclerView shows,
        // its inner comment adapter takes the header and row updates, and it reports back through
        // the CommentCallback methods below.
        commentAdapter = new CommentPanel(mActivity, mInflater, refreshLayout);
        commentAdapter.setCallback(this);

        recyclerView.setAdapter(commentAdapter.getWrappedAdapter());

        dynamicView = new WeiboDynamicHolder(mActivity, mInflater,
                recyclerView, false, false, true);
        dynamicView.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard stops a quick second tap from opening the input
                // again.
                if (!ClickUtils.isFastDoubleClick()) {
                    showCommentInput(false);
                }
            }
        });

        // The dynamic's view becomes the comment adapter's header and is shown above the comment
        // rows.
        commentAdapter.getCommentAdapter().addHeaderView(dynamicView.itemView);
    }

    /**
     * Reopens the input dialog seeded with the panel's current input text, so text already typed
     * is passed back in.
     */
    private void showCommentInput(boolean isEmotionDialog) {
        if (commentAdapter != null) {
            commentAdapter.showInputDialog(commentAdapter.getInputText(),
                    null, isEmotionDialog);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            dynamic = (WeiboDynamic) intent.getSerializableExtra(EXTRA_WEIBO_DYNAMIC);
            showKeyboard = intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false);

            // With no dynamic in the intent, nothing is bound, onEnter is not called and comments
            // are never loaded.
            if (dynamic != null) {
                dynamicView.bindWeibo(dynamic, 0);
                dynamicView.setBottomLineVisible(false);

                commentAdapter.setModelAndBusiness(dynamic.moudleId, dynamic.id);

                // The input opens on start only when it was requested and the current user is
                // logged in. It is posted to the main handler to run 150 ms later rather than
                // during initData.
                if (showKeyboard &&
                        SessionManager.getInstance().getCurrentUser().isLogin()) {
                    AppManager.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCommentInput(false);
                        }
                    }, 150);
                }

                // onEnter runs before commentAdapter.reload(). onListLoaded calls onExit once the
                // panel reports a loaded list, and onRetryClick calls onEnter again.
                onEnter();
                commentAdapter.reload();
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
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        commentAdapter.onRefresh(refreshView);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        commentAdapter.onLoadMore(refreshView);
    }

    @Override
    public void onActionChanged(String type, Object obj1, Object obj2) {
        if (isFinishing()) {
            return;
        }

        // Praise events only touch the header, and only when their businessId matches this
        // dynamic's id.
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(type)) {
            if (obj1 != null && obj1 instanceof PraiseArea.PraiseParam) {
                PraiseArea.PraiseParam param = (PraiseArea.PraiseParam) obj1;

                if (dynamic != null && param.businessId == dynamic.id) {
                    dynamicView.onPraiseAdded();
                }
            }
        } else if ("ACTION_COMMENT_PRAISE_CHANGED".equals(type)) {
            // Comment praise events identify the comment by a String and add (1, 0). Reply-count
            // events below use a Long id and add (0, 1). Both apply only when obj2 is null.
            if (obj1 != null && obj1 instanceof String) {
                String commentId = (String) obj1;

                if (obj2 == null) {
                    commentAdapter.getCommentAdapter().updatePraiseById(commentId, 1, 0);
                }
            }
        } else if ("ACTION_COMMENT_REPLYNUM_CHANGED".equals(type)) {
            if (obj1 != null && obj1 instanceof Long) {
                long commentId = (Long) obj1;

                if (obj2 == null) {
                    commentAdapter.getCommentAdapter().updatePraiseByCommentId(commentId, 0, 1);
                }
            }
        } else if ("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL".equals(type)) {
            // Needs both the local id as a String and a Comment; the comment adapter's entry for
            // that local id is updated from the Comment.
            if (obj1 != null && obj1 instanceof String &&
                    obj2 != null && obj2 instanceof Comment) {
                String localId = (String) obj1;
                Comment comment = (Comment) obj2;

                commentAdapter.getCommentAdapter().updateCommentById(localId, comment);
            }
        }
    }

    @Override
    public void onCommentAdded(Comment comment) {
        if (dynamic == null) {
            return;
        }

        dynamicView.onCommentAdded();

        // A filtered comment still raises the header count but is not broadcast. Otherwise
        // ACTION_DYNAMIC_COMMENT_CHANGED goes out with a PraiseParam of the comment's modelId and
        // bussinessId and a null obj2, which is the form WeiboDynamicActivity accepts to add one
        // comment to its row.
        if (comment.isFilterComment == false) {
            appHolder.getUserManager().notifyData("ACTION_DYNAMIC_COMMENT_CHANGED",
                    new PraiseArea.PraiseParam(comment.modelId, comment.bussinessId), null);
        }

        UmsAgent.b(getApplicationContext(), "p_comment", "3", comment.bussinessId);
    }

    @Override
    public void onListLoaded(int size) {
        onExit();
    }

    @Override
    public void onRetryClick() {
        onEnter();
    }

    /**
     * Pairs an offset with a painted strip: getItemOffsets reserves headerHeight above adapter
     * position 0, and onDraw fills that band with the #f3f3f3 paint.
     */
    private class HeaderDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint;
        private int headerHeight;

        public HeaderDecoration() {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#f3f3f3"));
            mPaint.setAntiAlias(true);

            // Converted from dp to pixels once, in the constructor. getItemOffsets and onDraw must
            // use the same height, or the painted strip and the gap would not line up.
            headerHeight = ScreenUtil.dpToPx(getApplicationContext(), 10);
        }

        /**
         * RecyclerView的每一个Item都会调用这个方法
         *
         * @param outRect   存放了Item 的 left top right bottom 偏移值，默认都是0
         * @param view      RecyclerView的item对应的View
         * @param parent    RecyclerView
         * @param state     RecyclerView的状态
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view); // 获取Item的位置

            if (pos == 0) {
                outRect.top = headerHeight;//让第一个位置上方空出来
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Draws above the first attached child, whatever its adapter position. Nothing is
            // drawn when the list has no children. The rectangle spans the child's width and the
            // headerHeight pixels just above its top edge.
            if (parent.getChildCount() > 0) {
                View view = parent.getChildAt(0);//获取第一个子View

                c.drawRect(view.getLeft(), view.getTop() - headerHeight,
                        view.getRight(), view.getTop(), mPaint);
            }
        }
    }
}
