/*
 * Shows one comment as a header with its paged replies below, and lets the user reply to the
 * comment or to any reply. start() packs the model, business and comment ids into extras,
 * initContent() reads them back and registers with the user manager, and initViews() wires the
 * refresh layout, adapter and bottom tools bar. onRefresh() and onLoadMore() both go through
 * requestReplies(), whose answer comes back through the onAction callbacks, where input is the
 * header comment and output the list of replies. The ReplyPresenter exists only after a response
 * has delivered a header, so every reply action checks it for null first.
 */
package com.caltetia.yaya.module.common.comment.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import app.image.ScrollPauseListener;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.module.common.CommonProgressLayoutActivity;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.caltetia.yaya.module.common.comment.ServiceLocator;

import app.notify.SessionManager;

import binding.CommonCommentReplyDetailBinding;

import replyadapter.ReplyAdapter;

import replypresenter.ReplyPresenter;

import java.util.List;

public class ReplyDetailActivity extends CommonProgressLayoutActivity
        implements SwipeRefreshLayout.OnRefreshListener, RefreshLoadLayout.OnRefreshListener,
        RefreshLoadLayout.LoadMoreListener, ServiceListener, ActionChangedListener, CommonTitle.LegacyTitleListener {

    /**
     * Extra keys shared by start() and initContent(); renaming one side alone makes the ids read
     * back as 0.
     */
    public static final String EXTRA_MODEL_ID = "KEY_MODEL_ID";
    public static final String EXTRA_BUSINESS_ID = "KEY_BUSINESS_ID";
    public static final String EXTRA_COMMENT_ID = "KEY_COMMENT_ID";

    private int modelId;
    private long commentId, businessId;
    /**
     * Page number sent with each request; reset to 1 on refresh and advanced only after a full
     * page arrives.
     */
    private int pageIndex;
    /**
     * Set when a request is issued but read by the response handlers when the answer arrives, to
     * decide whether to clear the header and child rows first.
     */
    private boolean isRefresh;

    private CommonCommentReplyDetailBinding binding;
    private ReplyAdapter adapter;
    private ReplyPresenter presenter;

    public static void start(Context context, int modelId, long commentId, long businessId) {
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra(EXTRA_MODEL_ID, modelId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        // Starting an activity from a non-Activity context such as an application or service
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        com.jaltato.bar.StatusBarUtil.setStatusBarAndNavTint(this, true,android.R.color.transparent,true);
    }

    @Override
    public void initContent() {
        // Missing extras default to 0, which is then passed unchanged to the cache store request.
        modelId = getIntent().getIntExtra(EXTRA_MODEL_ID, 0);
        commentId = getIntent().getLongExtra(EXTRA_COMMENT_ID, 0);
        businessId = getIntent().getLongExtra(EXTRA_BUSINESS_ID, 0);
        binding = DataBindingUtil.setContentView(this,R.layout.common_comment_reply_detail);
        // Registered here and removed in onDestroy, so the activity gets user data events only
        // while it exists.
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
        // Starts the title with a reply count of 0 until the first response supplies the header's
        // replyCount.
        binding.commonTitle.setTitle(String.format(getString(R.string.comment_reply_detail_title_format),0));
        binding.commonTitle.setListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView,this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(null);
        adapter = new ReplyAdapter(this,this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new app.image.ScrollPauseListener());
        binding.recyclerView.setItemAnimator(null);
        binding.refreshLayout.setRefreshing(true);
        binding.webToolsLayout.setShowCommentLayout(false);
        binding.webToolsLayout.setShowShareLayout(false);
        binding.webToolsLayout.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback(){
            @Override
            public void onInputClicked(boolean toComment) {
                if (presenter != null){
                    // The header at index 0 is the comment whose replies are shown; it stays null
                    // until a response has added it.
                    Comment header = (Comment) adapter.getHeader(0);
                    if (header != null){
                        // users may not reply to their own comment
                        if (header.userId == SessionManager.getInstance().getCurrentUser().getUid()){
                            showToastRes(R.string.can_not_reply_to_your_comments);
                        }else{
                            // An empty first argument and the toComment flag from the tools bar
                            // open the dialog against the header comment itself.
                            presenter.showReplyDialog("",header,toComment);
                        }
                    }
                }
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
    }

    @Override
    public void initListeners() {

    }

    private void showEmptyState(){
        // Only when both the header and the reply rows are missing does the screen switch to the
        // empty view; a header with no replies keeps the content visible.
        if (adapter.getChildCount() <= 0 && adapter.getHeaderCount() <= 0){
            binding.commonTitle.setTitle(getString(R.string.detail));
            binding.emptyContainer.setVisibility(View.VISIBLE);
            binding.webToolsLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);
            binding.emptyState.emptyText.setText(getString(R.string.comment_reply_detail_no_data));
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
    public void onRefresh() {
        pageIndex = 1;
        isRefresh = true;
        requestReplies();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        requestReplies();
    }

    @Override
    public void onRetry() {
        onLoadMore();
    }

    private void requestReplies(){
        // A refresh starts from offset 0; load-more passes the adapter's last item start index
        // together with pageIndex. Example: a refresh returns 10 replies, so pageIndex becomes 2
        // and the next load-more sends page 2 plus that last index.
        ServiceLocator.getServiceManager().getCacheStore().request(modelId,businessId,commentId,isRefresh ? 0 : adapter.getLastItemStartIndex(),pageIndex,this);
    }

    @Override
    public void onAction(ActionTypes actionType, Object output) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object input, Object output) {
        switch (actionType){
            case TYPE_COMMENT_REPLY_LIST:{
                // input carries the parent comment; when it is null the header stays as it was and
                // showEmptyState() decides whether anything is left to show.
                Comment header = input == null ? null : (Comment) input;
                if (header != null){
                    if (isRefresh){
                        adapter.clearHeader();
                    }
                    binding.commonTitle.setTitle(String.format(getString(R.string.comment_reply_detail_title_format),header.replyCount));
                    header.replyHead = true;
                    adapter.addHeader(header);
                    // A new presenter is built for each response that carries a header, so it
                    // always targets the latest header object.
                    presenter = new ReplyPresenter(this,header);
                    presenter.bindBusiness(modelId,businessId);
                }else{
                    showEmptyState();
                }
                List<Comment> replies = output == null ? null : (List<Comment>) output;
                int size = replies == null ? 0 : replies.size();
                if (size > 0){
                    if (isRefresh){
                        adapter.clearChild();
                    }
                    adapter.addChildList(replies);
                    // fewer than a full page of 10 means there is nothing more to load
                    if (size < 10){
                        binding.refreshLayout.setStatusNoMoreData(true);
                    }else{
                        binding.refreshLayout.setStatusLoading(true);
                        pageIndex ++ ;
                    }
                }else {
                    // An empty page also ends paging, and the empty view appears only if no header
                    // or rows were ever added.
                    binding.refreshLayout.setStatusNoMoreData(true);
                    showEmptyState();
                }
                binding.refreshLayout.setRefreshingDefault(isRefresh);
            }
            break;
        }
    }

    @Override
    public void onAction(ActionTypes actionType, int errorCode, String errorMessage, Object callbackExtra) {
        switch (actionType){
            case TYPE_COMMENT_REPLY_LIST:
                // A failed request keeps whatever rows are already loaded and only flags the load
                // status as failed.
                binding.refreshLayout.setStatusFailed(true);
                binding.refreshLayout.setRefreshingDefault(isRefresh);
                showEmptyState();
                break;
        }

    }

    @Override
    public void onActionChanged(String action, Object arg1, Object arg2) {
        // Events that arrive while the activity is finishing are dropped so no views or dialogs
        // are touched.
        if (isFinishing()){
            return;
        }
        if ("ACTION_COMMENT_CLICK_REPLY_LIST_ITEM".equals(action)){
            // arg2 is the tapped reply; the dialog opens with toComment false, targeting that
            // reply rather than the header.
            if (presenter != null && arg2 != null && arg2 instanceof Comment){
                Comment comment = (Comment) arg2;
                presenter.showReplyDialog("",comment,false);
            }
        } else if ("ACTION_COMMENT_ADD_REPLY".equals(action)){
            if (arg1 != null && arg1 instanceof Comment){
                Comment header = (Comment) arg1;
                binding.commonTitle.setTitle(String.format(getString(R.string.comment_reply_detail_title_format),header.replyCount));
            }
            if (arg2 != null && arg2 instanceof Comment){
                Comment comment = (Comment) arg2;
                // A newly posted reply goes in at position 0, above the replies already loaded.
                adapter.addChild(0,comment);
            }
        } else if ("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL".equals(action)){
            // arg1 must be a String and arg2 a Comment; any other shape is ignored.
            if (arg1 == null || !(arg1 instanceof String)
                    || arg2 == null || !(arg2 instanceof Comment)){
                return;
            }
            Comment local = (Comment) arg2;
            // Finds the first loaded reply whose id matches the confirmed comment, copies over its
            // startIndex, commentId and replyId, refreshes that row, and then stops searching.
            for (int index = 0;index < adapter.getChildCount(); index++){
                Comment comment = (Comment) adapter.getChild(index);
                if (comment.id.equals(local.id)){
                    comment.startIndex = local.startIndex;
                    comment.id = local.id;
                    comment.commentId = local.commentId;
                    comment.replyId = local.replyId;
                    adapter.updateChild(index,comment);
                    break;
                }
            }
        }
    }
}
