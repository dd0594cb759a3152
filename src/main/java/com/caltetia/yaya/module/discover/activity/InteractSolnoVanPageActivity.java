/*
 * Shows a star's home page: a header for the Star passed in the launching intent, above a paged
 * list of its dynamics in a pull-to-refresh RecyclerView, with a title bar that reacts to
 * scrolling. initContent reads the star, initViews wires the list, and loadData asks the service
 * store for a first page of 10. The three ServiceListener onAction overloads then handle request
 * start, success and failure for list loading, praise, focus and star detail. Adapter callbacks
 * route taps to the image viewer, video player, detail page, praise and focus requests. An event
 * bus, registered in onCreate and unregistered in onDestroy, delivers comment and praise count
 * changes from other screens through the string-keyed onAction.
 */
package com.caltetia.yaya.module.discover.activity;

import ui.decoration.ListDividerDecoration;
import android.animation.ValueAnimator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.StarDetailResponse;
import com.caltetia.yaya.common.bean.parser.StarDynamicResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.common.view.StarTitle;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.discover.adapter.StarDynamicDetailAdapter;
import com.caltetia.yaya.module.video.activity.SimpleVideoPlayActivity;
import com.wbtech.ums.UmsAgent;

import app.image.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * 交互的官方主页
 * <p>
 * 负责内容的显示,处理Item 图片点击(查看)、视频点击(播放)、点赞、喜欢、分享、
 * item点击(跳转到动态详情{@link InteractStarDynamicDetailActivity}) <br/>
 * 对Adapter处理的操作: {@link #onItemClick(int)}方法, {@link #onCommentClick(int)}方法,
 * {@link #onImageClick(int, ArrayList)}方法, {@link #onVideoClick(int)}
 */
public class InteractSolnoVanPageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<RecyclerView>, ServiceListener, ActionListener,
		LoginStateListener, CommonTitle.LegacyTitleListener, StarDynamicDetailAdapter.OnItemClickListener,
		StarDynamicDetailAdapter.OnMediaClickListener {

	/**
	 * Intent extra key under which start() stores the Serializable Star and initContent reads it
	 * back.
	 */
	public static final String KEY_STAR = "KEY_STAR";

	/**
	 * Request context handed to focusStar and returned in the callbacks: the clicked button, to
	 * disable, re-enable or animate, and the star id, to post on the event bus.
	 */
	public static class FocusParam {
		View view;
		long starId;

		public FocusParam(View view, long starId) {
			this.view = view;
			this.starId = starId;
		}
	}

	/**
	 * Views and list position of one praised item; position builds the in-flight flag key
	 * "TYPE_INFO_COMMENT_PRAISE" + position, and praiseText is the view animated after success.
	 */
	public static class PraiseHolder {
		public TextView praiseText;
		public ImageView icon;
		public TextView commentText;
		public int position;

		public PraiseHolder(TextView praiseText, ImageView icon,
				TextView commentText, int position) {
			this.praiseText = praiseText;
			this.icon = icon;
			this.commentText = commentText;
			this.position = position;
		}
	}

	private PullToRefreshRecyclerView refreshLayout;
	private RecyclerView recyclerView;
	private StarDynamicDetailAdapter adapter;
	private ViewGroup progressLayout;

	private Animation praiseAnimation;
	private ShareDialog shareDialog = null;
	/**
	 * Header holder captured in onHeaderBound; it stays null until the adapter binds the header,
	 * so each use checks it first.
	 */
	private StarDynamicDetailAdapter.DynamicViewHolder detailHolder;
	/**
	 * Null when the activity was started without KEY_STAR; loadData, onPullUpToRefresh and onLogin
	 * then request nothing.
	 */
	private Star star;
	private StarTitle starTitle;

	/*====================================== Activity 实现 ====================================================*/
	public static void start(Activity activity, Star star) {
		Intent intent = new Intent(activity, InteractSolnoVanPageActivity.class);
		intent.putExtra(KEY_STAR, star);
		activity.startActivity(intent);
	}

	/*====================================== BaseActivity 实现 ====================================================*/
	@Override
	public void initContent() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(KEY_STAR)) {
			star = (Star) intent.getSerializableExtra(KEY_STAR);
			// Records a star_click statistic with the star id as soon as the star is read.
			UmsAgent.b(context, "star_click", "1", star.id);
		}
		setContentView(R.layout.activity_interact_star_home_page);
	}

	@Override
	public void initViews() {
		starTitle = (StarTitle) findViewById(R.id.startitle);
		starTitle.setListener(this);

		refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
		// Load-more starts disabled; the success handler switches to PULL_FROM_END once a first
		// page with items arrives.
		refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshLayout.setOnRefreshListener(this);

		recyclerView = refreshLayout.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new StarDynamicDetailAdapter(this);
		recyclerView.setAdapter(adapter);
		adapter.setItemActionListener(this);
		// Scroll deltas go to starTitle, whose reference height is set in onHeaderSizeChanged.
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.addItemDecoration(new ListDividerDecoration());

		progressLayout = (ViewGroup) findViewById(R.id.progress_layout);
	}

	@Override
	public void loadData() {
		if (star != null) {
			starTitle.setTitle(star.realName);
			// The header is filled from the intent's star before the request, so it shows while
			// the list is loading.
			adapter.setHeader(star);
			// First-page request with page size 10 and last id 0; results and errors come back
			// through the onAction overloads.
			appContext.getSettingManager()
					.getServiceStore()
					.loadStarDynamicPage(star.id,
							1, 10, 0L,
							this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once under each interface; onDestroy unregisters both the same way so the bus
		// holds no reference to a destroyed activity.
		appContext.getEventBus().register((ActionListener) this);
		appContext.getEventBus().register((LoginStateListener) this);
	}

	@Override
	protected void onDestroy() {
		appContext.getEventBus().unregister((ActionListener) this);
		appContext.getEventBus().unregister((LoginStateListener) this);
		super.onDestroy();
		// The dialog is dismissed and the field cleared during teardown, so a showing dialog does
		// not outlive the activity.
		dismissShareDialog();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 处理 data event bus 数据变化
	 */
	@Override
	public void onAction(String key, Object param1, Object param2) {
		// param1 is the dynamic id as a Long; a null param2 asks the adapter to refresh that
		// item's comments, an Integer sets the exact count, and any other type is ignored.
		if ("ACTION_INTERACT_STAR_DYNAMIC_COMMENT_CHANGED".equals(key)) {
			// 刷新评论数量
			long dynamicId = (Long) param1;
			if (param2 == null) {
				adapter.refreshComment(dynamicId);
			} else {
				if (param2 instanceof Integer) {
					Integer count = (Integer) param2;
					adapter.setCommentCount(dynamicId, count.intValue());
				}
			}
		} else if ("ACTION_INTERACT_STAR_DYNAMIC_PRAISE_CHANGED"
				.equals(key)) {
			// 更新点赞的数据
			long dynamicId = (Long) param1;
			// A null count is passed straight to updatePraise, unlike the comment branch which
			// calls a different method.
			if (null == param2) {
				adapter.updatePraise(dynamicId, null);
			} else if (param2 instanceof Integer) {
				Integer praiseCount = (Integer) param2;
				adapter.updatePraise(dynamicId, praiseCount);
			}

		}
	}

	/**
	 * 处理数据加载的结果
	 */
	@Override
	public void onAction(ServiceListener.ActionTypes type, Object param1,
			Object param2) {
		// Runs for every result type so a pending pull indicator always stops.
		refreshLayout.onRefreshComplete();
		switch (type) {
		case TYPE_INTERACT_STAR_DYNAMIC:
			progressLayout.setVisibility(View.GONE);
			StarDynamicResponse starDyanmicResponse = (StarDynamicResponse) param2;
			// A null response clears the list.
			if (starDyanmicResponse == null) {
				Logger.e(TAG,
						"InteractStarDynamicResponse = null or dynamicList = null");
				adapter.setData(null);
			} else {
				List<Dynamic> dynamicList = starDyanmicResponse.dynamicList;
				adapter.setData(dynamicList);
				int size = 0;
				// A param1 of 1 is treated as a first page: pull-up is enabled only if at least
				// one item came back. Otherwise a non-empty page scrolls the list by the
				// scroll_by_space dimension.
				if (1 == ((Integer) param1)) {
					if (null == dynamicList || dynamicList.isEmpty()) {
						refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
				} else {
					if (dynamicList != null && dynamicList.size() > 0) {
						refreshLayout.getRefreshableView().smoothScrollBy(0,
								(int) getResources().getDimension(
										R.dimen.scroll_by_space));
					}
				}

				size = (dynamicList == null) ? 0 : dynamicList.size();
				// Fewer items than the page size of 10 marks the end: a page of 7 sets
				// no-more-data, while a page of exactly 10 does not, so one more request may
				// return empty.
				refreshLayout.setNoMoreData((size < 10) ? true : false);
			}
			break;

		case TYPE_INTERACT_STAR_DYNAMIC_PRAISE:
			Logger.i(TAG, "点赞成功!");
			PraiseHolder holder = (PraiseHolder) param1;
			// Clears the in-flight flag set when the request started, so the same position can be
			// praised again.
			putFlag(
					"TYPE_INFO_COMMENT_PRAISE" + holder.position, false);
			adapter.updatePraise(holder);
			startPraiseAnimation(holder.praiseText);
			break;

		case TYPE_INTERACT_STAR_FOCUS:
			Logger.i(TAG, "喜欢成功!");
			FocusParam focusParam = (FocusParam) param1;
			showToastRes(R.string.star_focus_success);
			adapter.refreshFocus();
			appContext
					.getEventBus()
					.post("ACTION_INTERACT_STAR_DYNAMIC_FOCUS_CHANGED",
							focusParam.starId,
							1);
			// The cast holds because onLoveClick builds FocusParam with a Button.
			playFocusAnimation((Button) focusParam.view);
			break;
		case TYPE_INTERACT_STAR_DETAIL:
			StarDetailResponse response = (StarDetailResponse) param2;
			// Star detail is reloaded after login; if the user already follows this star, other
			// screens get the same event as a successful focus and the header's follow button is
			// hidden.
			if (1 == response.star.isFocus) {
				adapter.refreshFocus();
				appContext
						.getEventBus()
						.post("ACTION_INTERACT_STAR_DYNAMIC_FOCUS_CHANGED",
								star.id, 1);
				if (null != detailHolder) {
					detailHolder.focusButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 请求发出时调用: 显示进度、标记点赞进行中、禁用喜欢按钮
	 */
	@Override
	public void onAction(ServiceListener.ActionTypes type, Object params) {
		switch (type) {
		case TYPE_INTERACT_STAR_DYNAMIC:
			// Only a first-page request shows the full progress layout; load-more relies on the
			// pull indicator.
			if (1 == ((Integer) params)) {
				progressLayout.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_INTERACT_STAR_DYNAMIC_PRAISE:
			// Set before the response arrives; onPraiseClick checks it to drop repeated taps, and
			// both the success and failure handlers clear it.
			putFlag(
					"TYPE_INFO_COMMENT_PRAISE" + ((PraiseHolder) params).position, true);
			break;
		case TYPE_INTERACT_STAR_FOCUS:
			// Disabled while the request runs; failure re-enables it, while success animates it
			// away instead.
			setButtonEnabled((Button) ((FocusParam) params).view, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 对失败做统一处理 ,包含需要恢复按钮的状态等
	 */
	@Override
	public void onAction(ServiceListener.ActionTypes type, int errCode, String errDesc,
			Object params) {
		refreshLayout.onRefreshComplete();
		switch (type) {
		case TYPE_INTERACT_STAR_DYNAMIC:
			progressLayout.setVisibility(View.GONE);
			// A failed list load leaves the adapter with no data.
			adapter.setData(null);
			break;
		case TYPE_INTERACT_STAR_FOCUS:
			FocusParam focusParam = (FocusParam) params;
			setButtonEnabled((Button) focusParam.view, true);
			break;
		case TYPE_INTERACT_STAR_DYNAMIC_PRAISE:
			PraiseHolder holder = (PraiseHolder) params;
			putFlag(
					"TYPE_INFO_COMMENT_PRAISE" + holder.position, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 列表滚动时更新标题栏
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			starTitle.addScrollOffset(recyclerView, dy);
		}
	};

	private void setButtonEnabled(Button button, boolean enabled) {
		button.setEnabled(enabled);
	}

	/*====================================== 分享功能 ====================================================*/
	private void showShare() {
		showShareDialog();
	}

	private void showShareDialog() {
		if (shareDialog == null) {
			// Built once from the star's fields on first show and reused afterwards;
			// dismissShareDialog drops it so the next show builds a fresh one.
			shareDialog = new ShareDialog(this, star.shareTitle,
					star.signature, buildShareUrl(),
					star.getFirstImage(), star.getShareType(), star.id, null);
		}
		if (!shareDialog.isShowing()) {
			shareDialog.show();
		}
	}

	private void dismissShareDialog() {
		if (shareDialog != null) {
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			shareDialog = null;
		}
	}

	private String buildShareUrl() {
		// An empty shareUrl gives an empty string; otherwise the star id is appended as a query,
		// e.g. shareUrl "abc" and id 42 give "abc?starId=42".
		return TextUtils.isEmpty(star.shareUrl) ? "" : star.shareUrl + "?starId="
				+ star.id;
	}

	/*====================================== 下拉、上拉加载更多 ====================================================*/

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		if (star != null) {
			// Load-more request: unlike loadData it passes 2 and the adapter's last id instead of
			// 1 and 0.
			appContext
					.getSettingManager()
					.getServiceStore()
					.loadStarDynamicPage(star.id, 2,
							10, adapter.getLastId(),
							this);
		}
	}

	/*====================================== 分享结果回调 ====================================================*/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to ShareManager so share flows started from the dialog can receive
		// their results.
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/*====================================== 列表点击事件的处理 ====================================================*/
	@Override
	public void onLoveClick(Button love, int position) {
		Logger.i(TAG, "onLoveClick " + position);
		// Disabled at once; re-enabled only when login is needed, otherwise it stays disabled
		// until the focus request fails or its animation ends.
		setButtonEnabled(love, false);
		LoginUser user = appContext.getUserManager().getLoginUser();
		if (user == null || !user.isLogin) {
			LoginActivity.start(this);
			setButtonEnabled(love, true);
			return;
		}
		appContext.getStarLogic()
				.focusStar(star.id, new FocusParam(love, star.id), this);
	}

	@Override
	public void onPraiseClick(PraiseHolder holder) {
		Logger.i(TAG, "onPraiseClick " + holder.position);
		// A request for this position is still running, so the tap is dropped.
		if (getFlag("TYPE_INFO_COMMENT_PRAISE" + holder.position)) {
			Logger.i(TAG, String.format("已经调用[%d]关注,忽略此次点击!", holder.position));
			return;
		}
		Dynamic dynamic = (Dynamic) adapter.getItem(holder.position);
		// When canPraise rejects the dynamic nothing is sent and no flag is set.
		if (InteractStarDynamicDetailActivity.canPraise(dynamic)) {
			appContext.getStarLogic()
					.praiseDynamic(dynamic.id, holder, this);
		}
	}

	@Override
	public void onLogin(LoginUser user) {
		if (star != null && user != null && user.isLogin) {
			// Reloads star detail to learn whether the new user already follows the star; handled
			// in the TYPE_INTERACT_STAR_DETAIL case.
			appContext.getSettingManager().getServiceStore()
					.loadStarDetailPage(star.id, 0, 0, this);
		}
	}

	@Override
	public void onLogout(LoginUser user) {

	}

	@Override
	public void onLeftClick() {
		finish();

	}

	@Override
	public void onRightClick() {
		showShare();

	}

	/**
	 * 开始点赞动画
	 */
	private void startPraiseAnimation(final TextView praiseText) {
		// A fresh animation is loaded each time; praiseText is shown for its run and hidden when
		// it ends.
		praiseAnimation = AnimationUtils.loadAnimation(context,
				R.anim.applaud_animation);
		praiseAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				praiseText.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		praiseText.setVisibility(View.VISIBLE);
		praiseText.startAnimation(praiseAnimation);

	}

	private void playFocusAnimation(final Button button) {
		// Alpha and scale fall together from 0.8 to 0 over 800 ms with deceleration; the
		// setAlpha(1.0f) below only lasts until the first update.
		ValueAnimator animator = ValueAnimator.ofFloat(0.8f, 0.0f);
		animator.setDuration(800L);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				button.setAlpha(value);
				button.setScaleX(value);
				button.setScaleY(value);
				// At the end the evaluator yields 0.8 + 1 × (0 − 0.8) = 0.0 exactly, so this runs
				// on the final frame: the header's follow button is hidden and enabled again.
				if (0.0f == value) {
					if (null != detailHolder) {
						detailHolder.focusButton.setVisibility(View.INVISIBLE);
						setButtonEnabled(detailHolder.focusButton, true);
					}
				}
			}
		});
		button.setVisibility(View.VISIBLE);
		button.setAlpha(1.0f);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	@Override
	public void onItemClick(int position) {
		Logger.i(TAG, "onItemClick " + position);
		InteractStarDynamicDetailActivity.start(this,
				(Dynamic) adapter.getItem(position));
	}

	@Override
	public void onCommentClick(int position) {
		Logger.i(TAG, "onCommentClick " + position);

	}

	@Override
	public void onHeaderBound(StarDynamicDetailAdapter.DynamicViewHolder holder) {
		// Kept so focus handling can hide the header's follow button later.
		detailHolder = holder;

	}

	@Override
	public void onImageClick(int position, ArrayList<String> images) {
		Logger.i(TAG, "onClickImage clicked position=" + position);
		ImageShowActivity.startWithSave(this, images, position, true);
	}

	@Override
	public void onVideoClick(int position) {
		Logger.i(TAG, "onClickVideo clicked position=" + position);
		// Plays the item's videoUrl in a separate player activity.
		Dynamic dynamic = (Dynamic) adapter.getItem(position);
		SimpleVideoPlayActivity.start(context, dynamic.videoUrl);
	}

	@Override
	public void onRetry() {
		// Retry repeats the first-page load from loadData, including the header and title.
		loadData();
	}

	@Override
	public void onHeaderSizeChanged(int w, int h) {
		Logger.i(TAG, String.format("header size[%d, %d]", w, h));
		// The title's scroll range is the header height minus the title bar, e.g. a 600 px header
		// and a 144 px title_height give 456.
		starTitle.setHeaderHeight((int) (h - getResources().getDimension(R.dimen.title_height)));
	}
}
