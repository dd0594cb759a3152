/*
 * Shows the detail screen for one star dynamic: a header built from the Dynamic passed in the
 * intent, followed by a paged comment list in a pull-to-refresh RecyclerView. loadData starts two
 * requests, one for the first comment page and one for a fresh copy of the dynamic, and results
 * come back through the three onAction overloads (start, success, failure), each switching on the
 * action type. Praise taps are guarded by a per-position flag stored with putFlag, so repeated
 * taps while a request is pending are ignored. Comments are entered in a lazily built dialog that
 * is gated by commentStatus and login; a successful send appends the comment locally and posts a
 * change event on the event bus. Handlers such as sendComment and onPullUpToRefresh read dynamic
 * without a null check, so they rely on loadData having set it.
 */
package com.caltetia.yaya.module.discover.activity;

import ui.decoration.ListDividerDecoration;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.datetime.DateUtils;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.parser.CommentListResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonEmojiInputView;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.common.NotFoundActivity;
import com.caltetia.yaya.module.common.CommentInputDialog;
import com.caltetia.yaya.module.discover.adapter.StarDynamicDetailAdapter;
import com.caltetia.yaya.module.video.activity.SimpleVideoPlayActivity;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;
import app.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractStarDynamicDetailActivity extends BaseActivity
		implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, ServiceListener, StarDynamicDetailAdapter.OnItemActionListener {
	/**
	 * Extra key that start() writes the Dynamic under and loadData reads it back from; both sides
	 * must use this same key.
	 */
	private static final String STAR_INFO_KEY = "KEY_INTERACT_STAR_INFO";

	private PullToRefreshRecyclerView refreshView;
	private RecyclerView recyclerView;
	private StarDynamicDetailAdapter adapter;

	private CommonEmojiInputView commentInputArea;

	private Dynamic dynamic;

	private Animation praiseAnimation;
	private CommentInputDialog commentDialog;
	/**
	 * Header row holder captured in onHeaderBound; it stays null until the adapter binds the
	 * header, which is why every count update checks it first.
	 */
	private StarDynamicDetailAdapter.DynamicViewHolder headerHolder;

	private ViewGroup progressLayout;

	public static void start(Activity activity, Dynamic dynamic) {
		Intent intent = new Intent(activity, InteractStarDynamicDetailActivity.class);
		intent.putExtra(STAR_INFO_KEY, dynamic);
		activity.startActivity(intent);
	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_interact_star_dynamic_detail);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.title_txt)).setText(R.string.star_dynamic_detail);

		Button btnLeft = (Button) findViewById(R.id.left_btn);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);

		refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
		// Pull-up starts disabled. It switches to PULL_FROM_END only after a first page returns
		// comments or a comment is sent, so an empty list shows no load-more footer.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setOnRefreshListener(this);
		recyclerView = refreshView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(InteractStarDynamicDetailActivity.this));
		recyclerView.setAdapter(adapter = new StarDynamicDetailAdapter(mActivity));
		adapter.setListener(this);
		recyclerView.addItemDecoration(new ListDividerDecoration());

		commentInputArea = (CommonEmojiInputView) findViewById(R.id.comment_input_area);
		commentInputArea.setIsDialog(false);
		// Tapping the input strip opens the real input dialog; the flag is forwarded to
		// setFullInput to choose whether the full emoji input is shown.
		commentInputArea.setOnInputClickListener(new CommonEmojiInputView.OnInputClickListener() {
			@Override
			public void onInputClick(boolean flag) {
				showCommentInput(flag, "");
			}
		});

		progressLayout = (ViewGroup)findViewById(R.id.progress_layout);
	}

	@Override
	public void loadData() {
		if (null != getIntent() && null != getIntent().getExtras()) {
			dynamic = (Dynamic) getIntent().getExtras().get(STAR_INFO_KEY);

			if (null != dynamic) {
				// The header is added before any request, so the post shows at once with the
				// intent's counts; the detail response corrects those counts later.
				adapter.addHeader(dynamic);

				// First-page request with start 0. The TYPE_INFO_GET_COMMENT callbacks treat data
				// 1 as a first load, which shows the progress layout and appends even an empty
				// result, and any other value as a page append; this call passes 1 and
				// onPullUpToRefresh passes 2.
				appContext.getSettingManager().getCacheStore().request(
						5, 0,
						dynamic.id, 1, 0L,
						this);

				// 明星动态详情
				appContext.getStarLogic().requestDynamicDetail(dynamic.id, this);
			}
		} else
			Logger.i(TAG, "initData, null == intent");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * When commenting is closed, only the toast from canComment appears. Logged-out users are sent
	 * to LoginActivity. The dialog is built once and reused, and defaultInput is applied only if
	 * the dialog is not already showing.
	 */
	protected void showCommentInput(boolean isNeedEmojiInput, String defaultInput) {
		if (canComment(dynamic)) {
			LoginUser loginUser = appContext.getUserManager().getLoginUser();

			if (loginUser != null && loginUser.isLogin) {
				if (null == commentDialog) {
					commentDialog = new CommentInputDialog(mActivity);
					commentDialog.setOnSubmitListener(new CommonEmojiInputView.OnSubmitListener() {
						@Override
						public void onSubmit(String contentTxt, Object ext) {
							sendComment(contentTxt, ext);
						}
					});
				}

				commentDialog.setFullInput(isNeedEmojiInput);

				if (!commentDialog.isShowing())
					commentDialog.showWithComment(defaultInput, null);
			} else
				LoginActivity.start(this);
		}
	}

	/**
	 * Clearing the reference makes the next showCommentInput build a fresh dialog with a new
	 * submit listener. This runs after a send result and in onDestroy.
	 */
	protected void dismissCommentInput() {
		if (commentDialog != null && commentDialog.isShowing())
			commentDialog.dismiss();

		commentDialog = null;
	}

	private void sendComment(String content, Object ext) {
		// The success handler builds the local comment's text from its data argument, falling back
		// to an empty string when data is null.
		appContext.getSettingManager().getCacheStore().request(5, 0, dynamic.id, content, 0, this);
	}

	@Override
	public void onAction(ServiceListener.ActionTypes actionType, Object data) {
		switch (actionType) {
		case TYPE_INFO_SEND_COMMENT:
			showLoadingDialog();
			break;
		case TYPE_INTERACT_STAR_DYNAMIC_PRAISE:
			// Marks the praise as in flight as soon as the request starts, using the same key that
			// onPraiseClick checks.
			putFlag("TYPE_INFO_COMMENT_PRAISE" + ((InteractSolnoVanPageActivity.PraiseHolder) data).position, true);
			break;
		case TYPE_INFO_GET_COMMENT:
			if (1 == (int) data)
				progressLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAction(ServiceListener.ActionTypes actionType, Object data, Object actionResult) {
		// Whichever request finished, the refresh animation and loading dialog are ended before
		// the switch.
		refreshView.onRefreshComplete();

		dismissLoadingDialog();

		switch (actionType) {
		case TYPE_INFO_SEND_COMMENT:
			Logger.i(TAG, "发送评论成功!");

			// 关闭评论窗口
			dismissCommentInput();

			// The dialog has already been dismissed even when isSuccess is false; only a
			// successful result appends the comment.
			Comment2 commentResult = (Comment2) actionResult;
			if (commentResult.isSuccess) {
				showToastRes(R.string.comment_success);

				LoginUser loginUser = appContext.getUserManager().getLoginUser();
				String nickName = loginUser.nickName;
				String contentTxt = data == null ? "" : data.toString();
				// The comment is built locally from the server ids, the current user's nickname
				// and avatar, and the current time, so it appears without a re-fetch. loginUser is
				// non-null here because showCommentInput only opens the dialog for a logged-in
				// user.
				Comment newComment = new Comment(
						commentResult.id,
						commentResult.commentId,
						contentTxt,
						nickName,
						loginUser.headUrl,
						DateUtils.getTimeMillis(),
						0L);

				// addComment returns the header Dynamic, or null, and its commentNum feeds the
				// header's count text.
				Dynamic obj = adapter.addComment(newComment);
				if (obj != null && headerHolder != null) {
					headerHolder.commentCountText.setText("" + obj.commentNum);
				}

				appContext.getEventBus().post("ACTION_INTERACT_STAR_DYNAMIC_COMMENT_CHANGED", dynamic.id, null);

				// When the list had no comments, pull-up is enabled but marked as having no more
				// data, since the sent comment is the only one known locally.
				if (refreshView.getMode() == PullToRefreshBase.Mode.DISABLED) {
					refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					refreshView.setNoMoreData(true);
				}
			}
			break;
		case TYPE_INTERACT_STAR_DYNAMIC_PRAISE:
			Logger.i(TAG, "点赞成功!");

			InteractSolnoVanPageActivity.PraiseHolder holder = (InteractSolnoVanPageActivity.PraiseHolder) data;
			// The flag stays true after success, so later taps on the same position are ignored;
			// only the failure path sets it back to false.
			putFlag("TYPE_INFO_COMMENT_PRAISE" + holder.position, true);
			adapter.updatePraise(holder);
			playPraiseAnimation(holder.praiseText);

			appContext.getEventBus().post("ACTION_INTERACT_STAR_DYNAMIC_PRAISE_CHANGED", dynamic.id, null);
			break;
		case TYPE_INFO_GET_COMMENT:
			progressLayout.setVisibility(View.GONE);

			int type = (int) data;
			CommentListResult commentListResult = (CommentListResult) actionResult;

			if (null == commentListResult) {
				Logger.e(TAG, "互动明星动态的评论数据返回为空!");

				// A null result on a first load calls appendComments(null), the same as the
				// failure path; a null page result changes nothing.
				if (1 == type)
					adapter.appendComments(null);

				break;
			}

			List<Comment> comments = commentListResult.list;

			int size = comments == null
					? 0
					: comments.size();

			// A first load appends even an empty list and enables pull-up only when it holds at
			// least one comment. Later pages are appended only when non-empty, then scrolled by a
			// fixed dimension so the new rows come into view.
			if (1 == type) {
				adapter.appendComments(comments);

				if (size > 0)
					refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				if (size > 0) {
					adapter.appendComments(comments);
					refreshView.getRefreshableView().smoothScrollBy(0, (int) getResources().getDimension(R.dimen.scroll_by_space));
				}
			}

			// Fewer than 10 results is taken as the last page. For example, a page of 7 turns
			// loading off, while a page of exactly 10 leaves it on until a following empty page
			// turns it off.
			refreshView.setNoMoreData(size < 10);
			break;
		case TYPE_INTERACT_STAR_DYNAMIC_DETAIL:
			Dynamic resultDynamic = (Dynamic) actionResult;

			if (null != resultDynamic) {
				// When the server's count differs from the intent's copy, the local Dynamic and
				// the header are updated and an event carrying the new count is posted;
				// sendComment posts the same event with a null payload. Equal counts are only
				// logged.
				if (resultDynamic.commentNum != dynamic.commentNum) {
					Logger.w(TAG, String.format("[%s] comment number is not equal!old[%d],new[%d]", dynamic.id, dynamic.commentNum, resultDynamic.commentNum));

					appContext.getEventBus().post("ACTION_INTERACT_STAR_DYNAMIC_COMMENT_CHANGED", dynamic.id, resultDynamic.commentNum);

					dynamic.commentNum = resultDynamic.commentNum;
					if(null != headerHolder)
						headerHolder.commentCountText.setText("" + dynamic.commentNum);
				} else
					Logger.i(TAG, String.format("[%s] comment number is equal,comment number[%d]", dynamic.id, dynamic.commentNum));

				if (resultDynamic.praiseNum != dynamic.praiseNum) {
					Logger.w(TAG, String.format("[%s] praise number is not equal!old[%d],new[%d]", dynamic.id, dynamic.praiseNum, resultDynamic.praiseNum));

					appContext.getEventBus().post("ACTION_INTERACT_STAR_DYNAMIC_PRAISE_CHANGED", dynamic.id, resultDynamic.praiseNum);
					
					dynamic.praiseNum = resultDynamic.praiseNum;
					if(null != headerHolder)
						headerHolder.praiseCountText.setText("" + dynamic.praiseNum);
				} else
					Logger.i(TAG, String.format("[%s] praise number is equal,praise number[%d]", dynamic.id, dynamic.praiseNum));
			} else {
				// 数据为空,跳转404
				NotFoundActivity.start(mActivity);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAction(ServiceListener.ActionTypes actionType, int failedCode, String reason, Object data) {
		refreshView.onRefreshComplete();

		dismissLoadingDialog();

		switch (actionType) {
		case TYPE_INFO_SEND_COMMENT:
			if (!NetworkUtils.isNetworkAvailable(YaYaApliction.getInstance())) {
				showToastRes(R.string.no_network_to_remind);
			} else
				showToastRes(R.string.comment_failed);
			break;
		case TYPE_INTERACT_STAR_DYNAMIC_PRAISE:
			if (null != data)
				putFlag("TYPE_INFO_COMMENT_PRAISE" + ((InteractSolnoVanPageActivity.PraiseHolder) data).position, false);
			break;
		case TYPE_INFO_GET_COMMENT:
			progressLayout.setVisibility(View.GONE);
			adapter.appendComments(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderBound(StarDynamicDetailAdapter.DynamicViewHolder dynamicViewHolder) {
		headerHolder = dynamicViewHolder;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// The next page starts at adapter.getLastStartIndex(), and passing 2 sends the callback
		// into its append branch.
		appContext.getSettingManager().getCacheStore().request(
				5, 0,
				dynamic.id, 2, adapter.getLastStartIndex(),
				this);
	}

	@Override
	public void onRetry() {
		// Repeats only the first-page comment request from loadData; the detail is not requested
		// again.
		appContext.getSettingManager().getCacheStore().request(
				5, 0,
				dynamic.id, 1, 0L,
				this);
	}

	@Override
	public void onRetryClick() {

	}

	@Override
	public void onImageClick(int position, ArrayList<String> urls) {
		Logger.i(TAG, "onClickImage clicked position=" + position);

		ImageShowActivity.startWithSave(this, urls, position, true);
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public void onVideoClick(int position) {
		// 跳转播放界面
		SimpleVideoPlayActivity.start(mActivity, dynamic.videoUrl);
	}

	@Override
	public void onLoveClick(Button view, int position) {

	}

	/**
	 * Both checks count only status 1 as open and show a toast as a side effect when the feature
	 * is closed.
	 */
	public static boolean canPraise(Dynamic dynamic) {
		boolean isPraiseOpen = dynamic.praiseStatus == 1;
		if (!isPraiseOpen)
			ToastUtil.showToast(YaYaApliction.getInstance().getString(R.string.star_dynamic_disable_praise));

		return isPraiseOpen;
	}

	public static boolean canComment(Dynamic dynamic) {
		boolean isCommentOpen = dynamic.commentStatus == 1;
		if (!isCommentOpen)
			ToastUtil.showToast(YaYaApliction.getInstance().getString(R.string.star_dynamic_disable_comment));

		return isCommentOpen;
	}

	@Override
	public void onPraiseClick(InteractSolnoVanPageActivity.PraiseHolder holder) {
		Logger.i(TAG, "onPraiseClick " + holder.position);

		// The key is the prefix plus the position, so position 0 gives
		// "TYPE_INFO_COMMENT_PRAISE0". It is set in the start and success callbacks and cleared on
		// failure.
		if (getFlag("TYPE_INFO_COMMENT_PRAISE" + holder.position)) {
			Logger.i(TAG, String.format("已经调用[%d]关注,忽略此次点击!", holder.position));
		} else if (canPraise(dynamic)) {
			appContext.getStarLogic().praiseDynamic(dynamic.id, holder, this);
		}
	}

	private void playPraiseAnimation(final TextView textView) {
		// A new animation is loaded on every call, so the field always holds the latest one. The
		// text view is shown, animated, and hidden again when the animation ends.
		praiseAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.applaud_animation);
		praiseAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				textView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		textView.setVisibility(View.VISIBLE);
		textView.startAnimation(praiseAnimation);
	}

	@Override
	public void onCommentClick(int position) {
		Logger.i(TAG, "onCommentClick " + position);

		// 没有评论时才弹出评论输入框
		BaseBean bean = adapter.getItem(position);
		// Tapping comment on the header opens the input only when the dynamic has no comments yet.
		if (bean instanceof Dynamic && ((Dynamic) bean).commentNum == 0)
			showCommentInput(false, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses any open dialog as the activity is destroyed, so its window does not outlive
		// the activity.
		dismissCommentInput();
	}
}
