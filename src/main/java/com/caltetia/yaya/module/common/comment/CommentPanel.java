/*
 * Runs a comment list backed by a CommentAdapter with an empty-state footer. reload requests three
 * lists (the user's own, hot and all) through the cache store, and every answer returns through
 * onAction. receivedActions records which of the three have answered, by success or failure; once
 * all three have, the pull ends, the callback is told and the empty view is updated. onLoadMore
 * requests the next page of 10, using the last comment's startIndex as the cursor. sendComment
 * shows a new comment locally right away by feeding a local Comment2 through the same onAction
 * path, then sends it unless it is a duplicate.
 */
package com.caltetia.yaya.module.common.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.framework.common.base.IBaseActivity;
import com.framework.common.base.IBaseFragmentActivity;
import com.cytabex.util.ToastUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommentInputDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import list.item.NoDataView;
import app.AppManager;
import app.notify.SessionManager;

/**
 * DOC　列表panel：RecyclerView、NoDataView
 */

public class CommentPanel implements View.OnClickListener, ServiceListener {

	private Context mContext;
	private CommentAdapter commentAdapter;
	private AppManager serviceManager;

	private ServiceListener listener;
	private NoDataView emptyView;

	private PullToRefreshRecyclerView pullRefreshView;
	/**
	 * Action types that have answered the current load; the completion check compares its size
	 * with 3. Only reload and onLoadMore clear it, and sending never adds to it.
	 */
	private Set<ServiceListener.ActionTypes> receivedActions = new HashSet<ServiceListener.ActionTypes>();

	private int modelId;
	private long businessId;
	/**
	 * Used only as the target of a new top-level comment.
	 */
	private long targetId;
	/**
	 * Paging cursor for loadComments: 0 after reload, otherwise the last comment's startIndex.
	 */
	private long startIndex;

	/** 是否分页处理.true：首页不分页. */
	private boolean isFirstPage = true;
	private boolean isVideo;
	private boolean pullModeEnabled = true;
	/**
	 * Page number sent with the all-comments request: 1 on reload, 2 after the first page arrives,
	 * then one higher per appended page.
	 */
	private int pageIndex = 1;

	private CommentCallback callback;
	private CommentInputDialog inputDialog;

	private CommonEmojiInputView.OnTextChangedListener textChangedListener;
	private DialogInterface.OnDismissListener dismissListener;

	public CommentPanel(Context context, LayoutInflater inflater,
			PullToRefreshRecyclerView pullToRefreshRecyclerView) {
		this.mContext = context;
		commentAdapter = new CommentAdapter(context);
		serviceManager = AppManager.getInstance();

		this.pullRefreshView = pullToRefreshRecyclerView;
		emptyView = new NoDataView(context, inflater, pullToRefreshRecyclerView);
		emptyView.setDefaultPadding();
		emptyView.setOnClickListener(this);
		emptyView.setVisibility(View.GONE);

		// The empty view sits as a footer and starts hidden; updateEmptyView decides later whether
		// it shows.
		commentAdapter.addFooterView(emptyView.itemView);
	}

	public CommentAdapter getCommentAdapter() {
		return commentAdapter;
	}

	public RecyclerView.Adapter getWrappedAdapter() {
		return commentAdapter.getAdapter();
	}

	public void clearAll() {
		if (commentAdapter != null) {
			commentAdapter.clearAll();
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void resetAdapter() {
		if (commentAdapter != null) {
			commentAdapter.hideAllComments();
		}
	}

	public void setListener(ServiceListener listener) {
		this.listener = listener;
	}

	public void setModelAndBusiness(int modelId, long businessId) {
		this.modelId = modelId;
		this.businessId = businessId;

		// This setter always resets isVideo to false, unlike the video variant below.
		isVideo = false;
	}

	public void setModelAndBusinessVideo(int modelId, long businessId,
			boolean isVideo) {
		this.modelId = modelId;
		this.businessId = businessId;

		this.isVideo = isVideo;
	}

	public void setPullModeEnabled(boolean pullModeEnabled) {
		this.pullModeEnabled = pullModeEnabled;
	}

	/**
	 * Resets paging state before the three requests, so the all-comments answer is taken as a
	 * first page.
	 */
	public void reload() {
		receivedActions.clear();
		isFirstPage = true;
		pageIndex = 1;
		startIndex = 0;

		loadMyComments();
		loadHotComments();
		loadComments();
	}

	private void loadMyComments() {
		if (SessionManager.getInstance().getCurrentUser().isLogin()) {
			serviceManager.getSettingManager().getCacheStore()
					.requestMyCommentList(modelId, businessId, this);
		} else {
			// Without a login, no request is made, but the own-list answer counts as received so
			// the set can still reach three.
			receivedActions.add(ServiceListener.ActionTypes.TYPE_COMMENT_MYLIST);
		}
	}

	private void loadHotComments() {
		serviceManager.getSettingManager().getCacheStore()
				.request(modelId, businessId, this);
	}

	private void loadComments() {
		// The page size of 10 matches the limits used by setNoMoreData, hasFullPage and
		// updateEmptyView.
		serviceManager.getSettingManager().getCacheStore()
				.request(modelId, businessId, startIndex, 10, pageIndex,
						this);
	}

	@Override
	public void onAction(ServiceListener.ActionTypes types, Object key) {
		if (listener != null) {
			listener.onAction(types, key);
		}
	}

	@Override
	public void onAction(ServiceListener.ActionTypes types, Object key, Object data) {
		// Once the activity is finishing, answers are neither forwarded nor applied.
		if (isFinishing()) {
			return;
		}

		if (listener != null) {
			listener.onAction(types, key, data);
		}

		switch (types) {
			case TYPE_COMMENT_MYLIST:
				receivedActions.add(types);
				List<Comment> mylist = data == null ? null
						: (List<Comment>) data;
				if (commentAdapter != null) {
					commentAdapter.setComments(mylist);
				}
				break;
			case TYPE_COMMENT_HOTLIST:
				receivedActions.add(types);
				List<Comment> hotList = data == null ? null
						: (List<Comment>) data;
				if (commentAdapter != null) {
					commentAdapter.setHotComments(hotList);
				}
				break;
			case TYPE_COMMENT_LIST:
				receivedActions.add(types);
				List<Comment> list = data == null ? null : (List<Comment>) data;
				if (commentAdapter != null) {
					int size = list == null ? 0 : list.size();

					if (isFirstPage) {
						// The first page replaces the list, so the next load-more asks for page 2.
						pageIndex = 2;

						commentAdapter.setAllComments(list);

						if (pullModeEnabled) {
							// The first page decides whether pulling from the end stays possible:
							// DISABLED becomes PULL_FROM_END and PULL_FROM_START becomes BOTH when
							// comments arrived, while BOTH falls back to PULL_FROM_START and
							// PULL_FROM_END to DISABLED when none did.
							switch (pullRefreshView.getMode()) {
							case DISABLED:
								if (size > 0) {
									pullRefreshView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								}
								break;
							case PULL_FROM_START:
								if (size > 0) {
									pullRefreshView
											.setMode(PullToRefreshBase.Mode.BOTH);
								}
								break;
							case BOTH:
								if (size == 0) {
									pullRefreshView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								break;
							case PULL_FROM_END:
								if (size == 0) {
									pullRefreshView
											.setMode(PullToRefreshBase.Mode.DISABLED);
								}
								break;
							}
						}
					} else {
						// Load-more clears receivedActions and only this action type then answers,
						// so the three-answer check below never fires; the pull is ended and the
						// callback told here instead.
						pageIndex++;

						commentAdapter.appendAllComments(list);

						pullRefreshView.onRefreshComplete();
						if (callback != null) {
							callback.onListLoaded(0);
						}
					}
					// A short page means the end: 7 comments set no-more-data, while exactly 10
					// leave it off until a later page returns fewer.
					pullRefreshView.setNoMoreData(size < 10);
				}
				break;
			case TYPE_COMMENT_SEND:
			case TYPE_COMMENT_REPLY_SEND:
				// Sends and replies share this branch, both for the local copy and for the
				// server's answer.
				hideLoading();

				if (inputDialog != null && inputDialog.isShowing()) {
					inputDialog.setText("");
					inputDialog.dismiss();
				}
				Comment2 bean = data == null ? null : (Comment2) data;
				if (bean != null) {
					Comment comment = new Comment();
					comment.id = bean.id;
					// commentId and replyId, each with the content, are copied only when positive,
					// so a plain comment and a reply fill different fields.
					if (bean.commentId > 0) {
						comment.commentId = bean.commentId;
						comment.commentContent = bean.content;
					}
					if (bean.replyId > 0) {
						comment.replyId = bean.replyId;
						comment.replyContent = bean.content;
					}
					User user = SessionManager.getInstance().getCurrentUser();
					comment.userId = user.getUid();
					comment.isStar = false;
					// Because isStar was just set to false, the nickname always comes from
					// getNickName.
					if (comment.isStar && !TextUtils.isEmpty(user.getRealName())) {
						comment.nickName = user.getRealName();
					} else {
						comment.nickName = user.getNickName();
					}
					comment.portrait = user.getHeadUrl();
					comment.commentDate = bean.commentDate;
					comment.startIndex = bean.startIndex;
					comment.modelId = modelId;
					comment.bussinessId = businessId;
					//是否过滤评论
					comment.isFilterComment = bean.isFilterComment;

					// The local copy made by sendComment is added to the list; the toast appears
					// only when the send limit was not hit.
					if (bean.isLocal()) {
						if (bean.isVisible) {
							showToast("评论成功");
						}
						addComment(comment);

						if (callback != null) {
							callback.onCommentAdded(comment);
						}

						// A freshly added comment makes the list non-empty, so pull-from-end is
						// enabled, and since no server page follows it, no-more-data is set. A list
						// already pulling from the end keeps its no-more-data state, so the pages
						// still on the server can load.
						if (pullModeEnabled) {
							if (pullRefreshView.getMode() == PullToRefreshBase.Mode.DISABLED) {
								pullRefreshView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								pullRefreshView.setNoMoreData(true);
							} else if (pullRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								pullRefreshView
										.setMode(PullToRefreshBase.Mode.BOTH);
								pullRefreshView.setNoMoreData(true);
							} else if (pullRefreshView.getMode() == PullToRefreshBase.Mode.BOTH
									|| pullRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								boolean hasNoMoreData = pullRefreshView
										.getNoMoreData();
								pullRefreshView.setNoMoreData(hasNoMoreData);
							}
						}
					} else {
						// A server answer adds nothing to the list; when its key is a String, it
						// is passed on through the user manager with the built comment.
						if (key != null && key instanceof String) {
							String value = key.toString();
							AppManager.getInstance().getUserManager()
									.notifyData("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL",
											value, comment);
						}
					}
				}
				break;
		}

		// After a reload completes, the set stays full until the next reload or load-more, so any
		// later answer here, such as a sent comment, runs this block again.
		if (receivedActions.size() == 3) {
			pullRefreshView.onRefreshComplete();
			if (callback != null) {
				callback.onListLoaded(0);
			}
			updateEmptyView(0);
		}
	}

	@Override
	public void onAction(ServiceListener.ActionTypes types, int code, String message,
			Object key) {
		if (isFinishing()) {
			return;
		}

		if (listener != null) {
			listener.onAction(types, code, message, key);
		}

		switch (types) {
			case TYPE_COMMENT_MYLIST:
				receivedActions.add(types);
				break;
			case TYPE_COMMENT_HOTLIST:
				receivedActions.add(types);
				break;
			case TYPE_COMMENT_LIST:
				receivedActions.add(types);
				// A failed load-more asks for nothing else, so its pull ends here.
				if (!isFirstPage) {
					pullRefreshView.onRefreshComplete();
				}
				break;
			case TYPE_COMMENT_SEND:
			case TYPE_COMMENT_REPLY_SEND:
				hideLoading();
				// The server's message is shown when it is not empty; otherwise a default failure
				// text is shown.
				showToast(StringUtils.isEmpty(message) ? "评论失败" : message);
				break;
		}

		if (receivedActions.size() == 3) {
			pullRefreshView.onRefreshComplete();
			if (callback != null) {
				callback.onListLoaded(code);
			}
			// The error code goes to both the callback and the empty view, so the empty view can
			// show an error state instead of plain emptiness.
			updateEmptyView(code);
		}
	}

	public void addComment(Comment comment) {
		if (comment != null) {
            // A new comment ends the empty state, so the empty view is refreshed with code 0.
            commentAdapter.insertAllComment(comment);
			updateEmptyView(0);
		}
	}

	public boolean hasFullPage() {
		// True once the adapter holds at least one full page of 10.
		return commentAdapter != null && commentAdapter.getAllCount() >= 10;
	}

	private void updateEmptyView(int code) {
		int count = 0;
		if (commentAdapter != null) {
			count = commentAdapter.getAllCount();
		}
		// The adapter count, error code and page size of 10 are handed to the empty view to decide
		// what it shows.
		emptyView.showErrorWithType(count, code, 10);

		// With nothing to show, the adapter's comment sections are shown again, undoing
		// resetAdapter.
		if (count == 0 && commentAdapter != null) {
			commentAdapter.showAllComments();
		}
	}

	public void showToastRes(int res) {
		showToast(mContext.getString(res));
	}

	public void showToast(String msg) {
		if (mContext != null) {
			// The two base activity types show it themselves; on any other screen (the support
			// app's web pages stand on neither) it shows as the same short toast.
			if (mContext instanceof IBaseActivity) {
				((IBaseActivity) mContext).showToast(msg);
			} else if (mContext instanceof IBaseFragmentActivity) {
				((IBaseFragmentActivity) mContext).showToast(msg);
			} else {
				ToastUtil.showShortToast(mContext, msg);
			}
		}
	}

	public boolean isFinishing() {
		if (mContext != null) {
			// Contexts that are not activities count as never finishing.
			if (mContext instanceof Activity) {
				return ((Activity) mContext).isFinishing();
			}
			if (mContext instanceof FragmentActivity) {
				return ((FragmentActivity) mContext).isFinishing();
			}
		}
		return false;
	}

	public void onRefresh(PullToRefreshBase refreshView) {
		reload();
	}

	public void onLoadMore(PullToRefreshBase refreshView) {
		// Unlike reload, load-more keeps pageIndex and the lists already shown, and reads its
		// cursor from the last comment.
		receivedActions.clear();
		isFirstPage = false;

		setStartIndex(commentAdapter.getLastStartIndex());

		loadComments();
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setBusinessId(long businessId) {
		this.businessId = businessId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}

	public void showCommentInput(String hintText) {
		showInputDialog(hintText, null, false);
	}

	public void showCommentInputWithData(String hintText, Object data) {
		showInputDialog(hintText, data, false);
	}

	/**
	 * Opens the login screen and returns false when there is no user or the user is not logged in.
	 */
	private boolean ensureLogin() {
		User currentUser = SessionManager.getInstance().getCurrentUser();
		if (currentUser == null || !currentUser.isLogin()) {
			LoginActivity.start(mContext);
			return false;
		}
		return true;
	}

	public void showInputDialog(String hintText, Object data, boolean isFullInput) {
		if (!ensureLogin()) {
			return;
		}
		// The dialog is created once; the text and dismiss listeners are attached only here, so
		// they must be set before the first call to take effect.
		if (inputDialog == null) {
			inputDialog = new CommentInputDialog(mContext);
			inputDialog
					.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
						@Override
						public void onSubmit(String text, Object data) {
							sendComment(text, data);
						}
					});
			if (textChangedListener != null) {
				inputDialog.setOnTextChangedListener(textChangedListener);
			}
			if (dismissListener != null) {
				inputDialog.setOnDismissListener(dismissListener);
			}
		}
		// A dialog that is already showing is left as it is, with its hint and data unchanged.
		if (inputDialog != null && !inputDialog.isShowing()) {
			inputDialog.setFullInput(isFullInput);
			inputDialog.showWithComment(hintText, data);
		}
	}

	public void dismissInputDialog() {
		if (inputDialog != null && inputDialog.isShowing()) {
			inputDialog.dismiss();
		}
	}

	public void resumeInputDialog() {
		if (inputDialog != null) {
			inputDialog.onResume();
		}
	}

	public String getInputText() {
		return (inputDialog == null) ? "" : inputDialog.getText();
	}

	public void setOnTextChangedListener(CommonEmojiInputView.OnTextChangedListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * The checks run in order (login, loading dialog already showing, network, sending interval),
	 * and each one returns before the loading dialog is shown.
	 */
	public void sendComment(String message, Object key) {
		if (!ensureLogin()) {
			return;
		}

		if (isActivityUnavailable()) {
			return;
		}
		if (!NetworkUtils.getInstance().isNetworkAvailable()) {
			showToastRes(R.string.no_network_to_remind);
			return;
		}

		boolean isIntervalEnable = CommentSpamGuard.isIntervalElapsed();
		// Sending too soon shows a toast and closes the input dialog without sending anything.
		if (!isIntervalEnable) {
			showToastRes(R.string.send_fast);
			dismissInputDialog();
			return;
		}
		// The loading dialog is hidden by the send branches of onAction, which the local copy
		// below reaches at once.
		showLoading();
		// 判断是否重复评论
		boolean isDuplicated = CommentSpamGuard.isRepeatComment(message);
		// true则不提示评论成功
		boolean isLimit = false;
		// The send limit is checked only for repeated text; when it is hit, the local copy is
		// added without the success toast.
		if (isDuplicated) {
			// 限制重复评论
			isLimit = CommentSpamGuard.checkSendLimit();
		}
		// 重复评论只在本地显示，不发送
		if (key != null && key instanceof Long) {
			Comment2 bean = new Comment2(message, "", 0);
			bean.markLocal();
			bean.isVisible = !isLimit;
			if (isDuplicated) {
				//过滤评论列表
				bean.isFilterComment = true;
			}
			// The local copy goes through onAction with a null key before any request, so it shows
			// at once and the listener sees it too.
			onAction(
					ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND,
					null, bean);
			// A duplicate is shown locally only and is never sent.
			if (isDuplicated) {
				Logger.e("commentReplySend", "commentReplySend is limit--");
				return;
			} else {
				long commentId = Long.parseLong(key.toString());
				serviceManager
						.getSettingManager()
						.getCacheStore()
						.request(modelId, businessId, commentId, message, "",
								0, this);
			}
		} else if (key != null && key instanceof Comment) {
			Comment bean = (Comment) key;
			Comment2 c2 = new Comment2(message, bean.nickName, bean.userId);
			c2.markLocal();
			c2.isVisible = !isLimit;
			if (isDuplicated) {
				//过滤评论列表
				c2.isFilterComment = true;
			}
			onAction(ServiceListener.ActionTypes.TYPE_COMMENT_REPLY_SEND, null, c2);
			if (isDuplicated) {
				Logger.e("commentReplySend", "commentReplySend is limit--");
				return;
			} else {
				serviceManager
						.getSettingManager()
						.getCacheStore()
						.request(modelId, businessId, bean.commentId, message,
								bean.nickName, bean.userId, this);
			}
		} else {
			// This branch uses a different Comment2 constructor from the reply branches.
			Comment2 bean = new Comment2(message, false);
			bean.markLocal();
			bean.isVisible = !isLimit;
			if (isDuplicated) {
				//过滤评论列表
				bean.isFilterComment = true;
			}
			onAction(ServiceListener.ActionTypes.TYPE_COMMENT_SEND, null, bean);
			if (isDuplicated) {
				Logger.e("commentSend", "commentSend is limit--");
				return;
			} else {
				serviceManager
						.getSettingManager()
						.getCacheStore()
						.request(modelId, businessId, targetId,
								message, bean.id, this);
			}

		}
	}

	public boolean isActivityUnavailable() {
		if (mContext != null) {
			if (mContext instanceof IBaseActivity) {
				// Reports the activity as unavailable while its loading dialog is showing, so a
				// second send cannot start during a first; other contexts always return false.
				return ((IBaseActivity) mContext).isLoadingShowing();
			} else if (mContext instanceof IBaseFragmentActivity) {
				return ((IBaseFragmentActivity) mContext).isLoadingShowing();
			}
		}

		return false;
	}

	public void showLoading() {
		// Only the two base activity types have a loading dialog; on other contexts this and
		// hideLoading do nothing.
		if (mContext != null) {
			if (mContext instanceof IBaseActivity) {
				((IBaseActivity) mContext).showLoadingDialog();
			} else if (mContext instanceof IBaseFragmentActivity) {
				((IBaseFragmentActivity) mContext).showLoadingDialog();
			}
		}
	}

	public void hideLoading() {
		if (mContext != null) {
			if (mContext instanceof IBaseActivity) {
				((IBaseActivity) mContext).dismissLoadingDialog();
			} else if (mContext instanceof IBaseFragmentActivity) {
				((IBaseFragmentActivity) mContext).dismissLoadingDialog();
			}
		}
	}

	public void setCallback(CommentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The retry tap on the empty view is ignored without a network; otherwise the callback
			// is told, the lists reload and the empty view hides until the new answers decide
			// again.
			case R.id.no_data_layout:
				if ( !NetworkUtils.getInstance().isNetworkAvailable()) {
					showToastRes(R.string.no_network_to_remind);
					return;
				}
				if (callback != null) {
					callback.onRetryClick();
				}

				reload();

				emptyView.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Pauses the adapter's event registration; resumeAdapter registers it again.
	 */
	public void pauseAdapter() {
		if (commentAdapter != null) {
			commentAdapter.unregisterEvents();
		}
	}

	public void resumeAdapter() {
		if (commentAdapter != null) {
			commentAdapter.registerEvents();
		}
	}


	/**
	 * onListLoaded gets 0 after a successful load and the error code after a failed one;
	 * onCommentAdded fires for each locally added comment; onRetryClick fires just before a retry
	 * reload.
	 */
	public interface CommentCallback {

		void onListLoaded(int code);

		void onCommentAdded(Comment comment);

		void onRetryClick();

	}

}
