/*
 * Shows one comment as a header with its replies below, loads reply pages through the cache store
 * and lets the user reply. Requests report back to this activity as a ServiceListener. The
 * onAction callbacks fill the adapter, toggle pull-to-load-more and end the progress state started
 * by onEnter. A sent reply is first echoed locally through the TYPE_COMMENT_REPLY_SEND branch and
 * then requested. A non-local send result carrying a String id is broadcast as
 * ACTION_COMMENT_SUCCESS_CHANGE_LOCAL, which this activity hears through onActionChanged to update
 * the local entry; it registers for these in onCreate and removes itself in onDestroy.
 */
package com.caltetia.yaya.module.common.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonProgressLayoutActivity;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.caltetia.yaya.module.common.adapter.AdapterHelper;
import app.datetime.DateUtils;
import app.notify.SessionManager;
import list.item.ErrorTipItem;

import java.util.List;

public class CommentReplyDetailActivity extends CommonProgressLayoutActivity implements
        PullToRefreshBase.OnRefreshListener2, ServiceListener, ActionChangedListener,
        CommonTitle.LegacyTitleListener, ErrorTipItem.ErrorRetryListener {

    /**
     * Sentinel meaning the activity was not opened by id; a reply-list result replaces the header
     * only when commentId differs from it.
     */
    private static final long DEFAULT_COMMENT_ID = -1;
    /**
     * comment's id key
     */
    public static final String KEY_COMMENT_ID = "commentId";

    /**
     * Extra holding the full Comment, shown as the header before any request.
     */
    public static final String KEY_COMMENT_SOURCE = "KEY_RESPONSE_COMMENT_SOURCE";

    private PullToRefreshRecyclerView refreshView;

    /**
     * reply data adapter
     */
    private CommentItemAdapter adapter;

    private WebToolsLayout toolsLayout;
    /**
     * comment
     */
    private Comment comment;

    /**
     * comment id
     */
    private long commentId = DEFAULT_COMMENT_ID;

    /**
     * One-based page counter. It is reset to 1 for a first page and post-incremented with each
     * request, so the first request sends 1 and the next sends 2.
     */
    private int pageIndex;

    private LinearLayout noDataLayout;
    private TextView noDataText;
    private FrameLayout contentFrame;
    private CommonTitle titleBar;

    /**
     * A non-Activity context has no task to join, so the new-task flag is added.
     */
    public static void start(Context packageContext, Comment comment) {
        Intent intent = new Intent(packageContext, CommentReplyDetailActivity.class);
        intent.putExtra(KEY_COMMENT_SOURCE, comment);
        if (!(packageContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        packageContext.startActivity(intent);
    }

    /**
     * Puts the Comment under the id key; loadData then takes commentId from it and waits for the
     * server to supply the header.
     */
    public static void startByCommentId(Context packageContext, Comment comment) {
        Intent intent = new Intent(packageContext, CommentReplyDetailActivity.class);
        intent.putExtra(KEY_COMMENT_ID, comment);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so that the notifier drops this activity.
        ServiceLocator.getActionNotifier().addDataListener(this);
    }

    @Override
    protected void onDestroy() {
        ServiceLocator.getActionNotifier().removeDataListener(this);
        super.onDestroy();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_star_home_response_comment);
    }

    @Override
    public void initViews() {
        super.initViews();

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        // Stays hidden until a 9001 error calls showEmptyState.
        noDataLayout.setVisibility(View.GONE);

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setListener(this);

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        refreshView.setOnRefreshListener(this);
        // Pull-to-load stays off until a reply-list result enables it.
        refreshView.setMode(Mode.DISABLED);
        RecyclerView view = refreshView.getRefreshableView();
        view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentItemAdapter(this);
        adapter.setItemListener(this);
        view.setAdapter(adapter);


        toolsLayout = (WebToolsLayout) findViewById(R.id.comment_input_area);
        // Only the input part of the tools bar is used here.
        toolsLayout.setShowCommentLayout(false);
        toolsLayout.setShowShareLayout(false);

        toolsLayout.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback() {
            @Override
            public void onInputClicked(boolean isExpandKeyboard) {
                // Passes the header's commentId as the payload; onSendComment handles a Long
                // payload as a reply to the header itself.
                CommentReplyDetailActivity.this.showCommentInput(isExpandKeyboard, "", comment.commentId);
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

        onExit();
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (null != intent) {
            // The source extra shows the header at once. The id extra leaves the header to the
            // first result, which is accepted because commentId is then set.
            if (intent.hasExtra(KEY_COMMENT_SOURCE)) {
                comment = (Comment) intent.getSerializableExtra(KEY_COMMENT_SOURCE);
                adapter.addHeader(comment);
                loadComments(true);
            } else if (intent.hasExtra(KEY_COMMENT_ID)) {
                comment = (Comment) intent.getSerializableExtra(KEY_COMMENT_ID);
                commentId = comment.commentId;
                loadComments(true);
            }
        }
    }

    private void loadComments(boolean isFirstPage) {
        if (isFirstPage) {
            pageIndex = 1;
            // The onEnter here is matched by the onExit at the end of every onAction callback.
            onEnter();
        }
        // With no comment, or a local one, nothing is requested. The empty-result path still runs,
        // so the list gets the no-more-data flag and the error tip without a network call.
        if (null != comment && !comment.isLocal()) {
            // Later pages pass the adapter's last start index together with pageIndex; the first
            // page passes 0.
            ServiceLocator.getServiceManager().getCacheStore().request(comment.modelId, comment.bussinessId,
                    comment.commentId, (isFirstPage ? 0 : adapter.getLastStartIndex()), pageIndex++, this);
        } else {
            onAction(ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_LIST, null, null);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onAction(ActionTypes type, Object returnObj) {
    }

    @Override
    public void onAction(ActionTypes type, Object returnObj, Object source) {
        // Every result ends the pull-to-refresh animation first, whatever its type.
        refreshView.onRefreshComplete();
        switch (type) {
            case TYPE_COMMENT_REPLY_LIST: {
                // Replaces the header only when the activity was opened by id, since otherwise the
                // header came with the intent.
                if (null != returnObj && commentId != DEFAULT_COMMENT_ID && returnObj instanceof Comment) {
                    comment = (Comment) returnObj;
                    adapter.addHeader(comment);
                }

                List<Comment> alRespComment = null == source ? null : (List<Comment>) source;
                int length = null == alRespComment ? 0 : alRespComment.size();
                // A page shorter than 10 marks the end: 7 replies set no-more-data, 10 do not. A
                // null list counts as 0.
                refreshView.setNoMoreData(length < 10);

                if (null != alRespComment) {
                    adapter.addItems(alRespComment);
                } else {
                    Logger.e(TAG, "TYPE_COMMENT_REPLY_LIST, null == returnObj");
                }

                // Called with code 0 after every list result, including an empty one.
                adapter.showErrorTip(0, 10, true);
                // Load-more is enabled only once the adapter holds children.
                refreshView.setMode(adapter.getChildCount() > 0 ? Mode.PULL_FROM_END : Mode.DISABLED);
                break;
            }
            // Reached locally from onSendComment with a local Comment2 and a null returnObj; a
            // non-local source with a String returnObj takes the second branch.
            case TYPE_COMMENT_REPLY_SEND: {
                clearLoadingText();
                Comment2 comment2 = (Comment2) source;

                Comment reComment = createComment(comment2.id, comment2.content, comment2.startIndex, comment2.replyId);
                reComment.toUserId = comment2.toUserId;
                reComment.toNickName = comment2.toNickName;
                reComment.isFilterComment = comment2.isFilterComment;

                // Local echo: adds the reply at the top, raises the header's reply count and
                // refreshes the header. A filtered reply is shown but not announced to other
                // listeners, and the toast appears only when isVisible is set.
                if (comment2.isLocal()) {
                    if (comment2.isVisible) {
                        showToast(TextUtils.isEmpty(comment2.prompt) ? "回复成功" : comment2.prompt);
                    }
                    adapter.addFirst(reComment);
                    if (!reComment.isFilterComment) {
                        ServiceLocator.getActionNotifier().notifyData("ACTION_COMMENT_REPLYNUM_CHANGED",
                                comment.commentId, null);
                    }
                    comment.replyCount++;
                    adapter.addHeader(comment);
                    AdapterHelper.resetState(adapter);
                    refreshView.setMode(Mode.PULL_FROM_END);
                } else if (null != returnObj && returnObj instanceof String) {
                    String id = returnObj.toString();
                    ServiceLocator.getActionNotifier().notifyData("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL",
                            id, reComment);
                }
                break;
            }
            default:
                break;
        }

        onExit();
    }

    @Override
    public void onAction(ActionTypes type, int errorCode, String errorMsg, Object source) {
        refreshView.onRefreshComplete();
        onExit();
        switch (type) {
            case TYPE_COMMENT_REPLY_LIST:
                // Error 9001 on the reply list swaps the whole screen to the empty state, input
                // included; other codes show an inline error tip.
                if (errorCode == 9001) {
                    showEmptyState();
                } else {
                    adapter.showErrorTip(errorCode, 10, true);
                }
                break;
            default:
                adapter.showErrorTip(errorCode, 10, true);
                break;
        }
    }

    private Comment createComment(String id, String content, long startIndex, long replyId) {
        // The reply is shown as written by the signed-in user, under the header comment.
        User user = SessionManager.getInstance().getCurrentUser();
        // The parent id is the header's commentId and the time is now; without a signed-in user,
        // the name and avatar are empty strings.
        return new Comment(id, comment.commentId, replyId, content, null == user ? "" : user.getNickName(),
                null == user ? "" : user.getHeadUrl(), DateUtils.getTimeMillis(), startIndex);
    }

    @Override
    public void onRefresh() {
        // Resets adapter state before reloading from page 1.
        AdapterHelper.resetState(adapter);
        loadComments(true);
    }

    @Override
    protected void onSendComment(String text, Object payload) {
        super.onSendComment(text, payload);

        // Falls back to ids of 0 when there is no header comment.
        int modelId = 0;
        long bussinessId = 0;
        if (null != comment) {
            modelId = comment.modelId;
            bussinessId = comment.bussinessId;
        }
        // Checks run in order: network first, then the send interval. A send that comes too fast
        // also cancels the input.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            showToastRes(R.string.no_network_to_remind);
        } else if (!CommentSpamGuard.isIntervalElapsed()) {
            showToastRes(R.string.send_fast);
            onCancel();
        } else {
            boolean isFilter = CommentSpamGuard.isRepeatComment(text);
            // Short-circuit: checkSendLimit runs only for a repeat comment. A new text is always
            // visible; a repeat is visible only when checkSendLimit returns false.
            boolean isVisible = !isFilter || !CommentSpamGuard.checkSendLimit();
            // A Long payload replies to the header, so there is no target nickname and the target
            // user id is 0.
            if (null != payload && payload instanceof Long) {
                Comment2 commentData = new Comment2(text, "", 0);
                commentData.markLocal();
                commentData.isVisible = isVisible;
                if (isFilter || (null != comment && comment.isLocal())) {
                    commentData.isFilterComment = true;
                }
                // The local echo is shown before any request, so the reply appears at once.
                onAction(ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND, null, commentData);
                // Repeat comments, and replies under a local header, stay local; no request is
                // sent for them.
                if (isFilter) {
                    Logger.e("commentReplySend", "commentReplySend is limit--");
                    return;
                }
                if (null != comment && comment.isLocal()) {
                    return;
                }
                onEnter();
                // The payload's string form is parsed back into the target comment id.
                long commentId = Long.parseLong(payload.toString());
                ServiceLocator.getServiceManager().getCacheStore().request(modelId, bussinessId, commentId, text, "",
                        0, commentData.id, this);
            } else if (null != payload && payload instanceof Comment) {
                // This local variable shadows the field, so the header is reached as this.comment
                // below.
                Comment comment = (Comment) payload;
                Comment2 commentData = new Comment2(text, comment.nickName, comment.userId);
                commentData.markLocal();
                commentData.isVisible = isVisible;
                if (isFilter || (null != this.comment && this.comment.isLocal())) {
                    commentData.isFilterComment = true;
                }
                onAction(ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND, null, commentData);
                if (isFilter) {
                    Logger.e("commentReplySend", "commentReplySend is limit--");
                    return;
                }
                if (null != this.comment && this.comment.isLocal()) {
                    return;
                }

                onEnter();
                ServiceLocator.getServiceManager().getCacheStore().request(modelId, bussinessId, comment.commentId, text,
                        comment.nickName, comment.userId, commentData.id, this);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads the next page, starting from the adapter's last start index.
        loadComments(false);
    }

    @Override
    public void onActionChanged(String actionFlag, Object returnObj, Object source) {
        Logger.i(TAG, String.format("onDataChanged,%s", actionFlag));
        // A praise on the header may arrive keyed by numeric commentId or by string id; it counts
        // only when source is null.
        if ("ACTION_COMMENT_PRAISE_CHANGED".equals(actionFlag)) {
            if (null != returnObj && returnObj instanceof Long) {
                long commentId = (Long) returnObj;
                if (comment.commentId == commentId && null == source) {
                    comment.praiseCount++;
                    adapter.addHeader(comment);
                }
            } else if (null != returnObj && returnObj instanceof String) {
                String id = (String) returnObj;
                if (comment.id.equals(id) && null == source) {
                    comment.praiseCount++;
                    adapter.addHeader(comment);
                }
            }
        } else if ("ACTION_COMMENT_REPLY_PRAISE_CHANGED".equals(actionFlag)) {
            if (null != returnObj && returnObj instanceof Long) {
                long id = (Long) returnObj;
                // A reply praise adds 1 to the matching reply.
                adapter.updatePraise(id, 1);
            }
        } else if ("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL".equals(actionFlag)) {
            // Replaces the entry with the given id by the comment built from the send result.
            if (null != returnObj && returnObj instanceof String && null != source && source instanceof Comment) {
                String id = (String) returnObj;
                Comment comment1 = (Comment) source;
                adapter.updateComment(id, comment1);
            }
        }
    }

    private void showEmptyState() {
        // Hides the list and the input bar and shows the not-found message.
        contentFrame.setVisibility(View.GONE);
        toolsLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(getString(R.string.no_resource_find_tip));
    }
}
