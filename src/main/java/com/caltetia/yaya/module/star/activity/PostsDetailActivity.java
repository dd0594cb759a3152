/*
 * Shows one post with its hot replies and paged replies in a pull-to-refresh list, and offers
 * praise, collect, share, reply and a more-menu for that post. initContent reads the post and mode
 * flags from the Intent, initViews builds the list with a spacer header, the post header and two
 * footers, and loadData draws the passed-in post at once and then starts a refresh. A refresh
 * sends three requests (detail, hot replies, first reply page) whose answers arrive in the
 * onAction overloads; receivedTypes collects their action types so the loading footer hides only
 * after all three have answered, while a later page or a retry hides it on the first answer.
 * Scrolling fades the title bar out and in, and event bus messages keep praise and collect state
 * in step with other screens.
 */
package com.caltetia.yaya.module.star.activity;

import ui.decoration.ListDividerDecoration;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.PostsReply;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.parser.PostsResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.MessageDialog;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.common.PostsMoreMenuDialog;
import com.caltetia.yaya.module.common.adapter.DynamicAdapter;
import com.caltetia.yaya.module.common.holder.EmptyStateHolder;
import com.caltetia.yaya.module.common.holder.PostsHeaderHolder;
import com.caltetia.yaya.module.common.view.CommonNoDataLayout;
import com.caltetia.yaya.module.community.activity.RingDetailActivity;
import com.caltetia.yaya.module.star.DynamicProvider;
import com.caltetia.yaya.module.star.adapter.PostsDetailAdapter;
import com.caltetia.yaya.module.star.view.PraisePopupWindow;
import com.wbtech.ums.UmsAgent;

import app.AppManager;

import app.common.MiscUtil;
import app.image.ImageLoader;
import app.recycler.RecyclerViewUtils;

import dynamic.DynamicActionListener;
import dynamic.DynamicListListener;
import dynamic.DynamicListProvider;
import dynamic.DynamicOperationListener;
import dynamic.DynamicStatusListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 动态贴子详情
 *
 */
public class PostsDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<RecyclerView>, ServiceListener,
		ActionListener, CommonTitle.LegacyTitleListener, DynamicProvider, PostsDetailAdapter.PostsDetailAdapterListener, DynamicActionListener, DynamicOperationListener, DynamicStatusListener, DynamicListListener {

	/**
	 * Rebuilt on every share tap from the current post's share title, content, link and first
	 * image.
	 */
	private ShareDialog shareDialog;

	/**
	 * Read from the launching Intent and handed to the more-menu dialog; isTopCreamAllowed sets it
	 * true only for the two launcher types it checks.
	 */
	private boolean topCreamEnable;

	/**
	 * Second footer, hidden until updateFooterState shows a state built from the data count and
	 * error code.
	 */
	private EmptyStateHolder emptyHolder;

	/**
	 * Pixel height of the title bar; the scroll threshold for hiding the title and, with
	 * statusBarHeight, the top inset in onScrollPosition.
	 */
	private int titleHeight;

	/**
	 * Created on the first showMoreMenu call and reused after that, rebound to the current post
	 * each time.
	 */
	private PostsMoreMenuDialog moreMenuDialog;

	/**
	 * Created by the first updateDynamicSource call; every read and write it makes goes through
	 * listProvider.
	 */
	private DynamicSource dynamicSource;

	/**
	 * Each DynamicSource method checks this for null and then returns empty, returns null or does
	 * nothing.
	 */
	private DynamicListProvider listProvider;

	/**
	 * The post travels as the Serializable extra "posts"; topCreamEnable comes from the caller's
	 * type, so a plain Context such as the application gives false.
	 */
	public static void start(Context context, Dynamic dynamic) {
		Intent starDiscoverIntent = new Intent(context,PostsDetailActivity.class);
		starDiscoverIntent.putExtra("posts", dynamic);
		starDiscoverIntent.putExtra("topCreamEnable",isTopCreamAllowed(context));
		context.startActivity(starDiscoverIntent);
	}

	/**
	 * Same extras as the Context overload; for an Activity caller the result is identical.
	 */
	public static void start(Activity activity, Dynamic dynamic) {
		Intent starDiscoverIntent = new Intent(activity,PostsDetailActivity.class);
		starDiscoverIntent.putExtra("posts", dynamic);
		starDiscoverIntent.putExtra("topCreamEnable",isTopCreamAllowed(activity));
		activity.startActivity(starDiscoverIntent);
	}

	/**
	 * Also sends isPicMode, which initViews hands to the header holder.
	 */
	public static void start(Context context, Dynamic dynamic, boolean isPicMode) {
		Intent intent = new Intent(context, PostsDetailActivity.class);
		intent.putExtra("posts", dynamic);
		intent.putExtra("topCreamEnable", isTopCreamAllowed(context));
		intent.putExtra("isPicMode", isPicMode);
		context.startActivity(intent);
	}

	/**
	 * Sends a bare Dynamic holding only id and fanId; the header shows this stub until the detail
	 * answer replaces currentDynamic.
	 */
	public static void start(Context context, long postsId, long fanId) {
		Intent intent = new Intent(context, PostsDetailActivity.class);
		Dynamic dynamic = new Dynamic();
		dynamic.id = postsId;
		dynamic.fanId = fanId;
		intent.putExtra("posts", dynamic);
		intent.putExtra("topCreamEnable", isTopCreamAllowed(context));
		context.startActivity(intent);
	}
	
	/**
	 * isHotTopic empties the title text and is passed to the header holder; fanId keeps the value
	 * a new Dynamic starts with.
	 */
	public static void startHotTopic(Context context, long postsId) {
		Intent intent = new Intent(context, PostsDetailActivity.class);
		Dynamic dynamic = new Dynamic();
		dynamic.id = postsId;
		intent.putExtra("posts", dynamic);
		intent.putExtra("isHotTopic", true);
		intent.putExtra("topCreamEnable", isTopCreamAllowed(context));
		context.startActivity(intent);
	}

	/**
	 * Null and every other context type give false.
	 */
	public static boolean isTopCreamAllowed(Context context) {
		if (context == null) {
			return false;
		} else if (context instanceof RingDetailActivity
				|| context instanceof FanAreaActivity) {
			return true;
		}
		return false;
	}

	@Override
	public void initContent() {
		setContentView(R.layout.activity_posts_detail_layout);
		// Without an Intent, currentDynamic stays null and the flags stay false; loadData, refresh
		// and the load helpers then send no requests.
		Intent intent = super.getIntent();
		if (null != intent) {
			currentDynamic = (Dynamic) intent.getSerializableExtra("posts");
			topCreamEnable = intent.getBooleanExtra("topCreamEnable", false);
			isPicMode = intent.getBooleanExtra("isPicMode", false);
			isHotTopic = intent.getBooleanExtra("isHotTopic", false);
		}
		// Registered here and unregistered in onDestroy, so event bus messages reach
		// onAction(String, Object, Object) only in between.
		appContext.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appContext.getEventBus().unregister(this);
	}

	@Override
	public void initViews() {
		// The title id comes from the share module's resources, not from this module's R.
		titleLayout = (CommonTitle) findViewById(com.caltetia.share.R.id.title_layout);
		titleLayout.setListener(this);
		titleLayout.setTitle(isHotTopic ? "" : getString(R.string.posts_detail));
		findViewById(R.id.reply_txt).setOnClickListener(this);

		pullRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
		// Pulling starts disabled; updateFooterState switches to PULL_FROM_END once the adapter
		// holds data, so load-more cannot fire on an empty list.
		pullRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullRecyclerView.setOnRefreshListener(this);
		RecyclerView recyclerView = pullRecyclerView.getRefreshableView();
		recyclerView.addItemDecoration(new ListDividerDecoration());
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new PostsDetailAdapter(context);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter.getAdapter());
		// Must run after titleHeight is needed only at scroll time, so installing the listener
		// before titleHeight is read below is harmless.
		setupScrollListener(recyclerView);

		progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
		// 出错布局
		noDataLayout = (CommonNoDataLayout) findViewById(R.id.no_data_layout);
		noDataLayout.setOnClickListener(this);

		zanBtn = (ImageButton) findViewById(R.id.zan_btn);
		collectBtn = (ImageButton) findViewById(R.id.collect_btn);
		zanBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);

		findViewById(R.id.share_btn).setOnClickListener(this);

		// 占位
		adapter.addHeaderView(new CommonTitle(context));
		// 填充内容组件
		headerHolder = new PostsHeaderHolder(context, mInflater, recyclerView);
		headerHolder.setPicMode(isPicMode);
		headerHolder.setHotTopic(isHotTopic);
		adapter.addHeaderView(headerHolder.rootView);
		
		// 占位控件，用以显示上方空白
		footerProgress = new ProgressLayout(context);
		// The loading footer is 250dp tall with its spinner 80dp from the top; hideFooterLoading
		// shrinks it to height 0 instead of removing it, and showFooterLoading puts this height
		// back.
		footerHeight = ScreenUtil.dpToPx(context, 250.0F);
		footerProgress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
		footerProgress.setVisible(true);
		footerProgress.setProgressBarGravityTop(ScreenUtil.dpToPx(context, 80.0F));
		adapter.addFooterView(footerProgress);

		emptyHolder = new EmptyStateHolder(context, mInflater, recyclerView);
		emptyHolder.initLayout();
		emptyHolder.setOnClickListener(this);
		//默认无数据状态是不可见的
		emptyHolder.setVisibility(View.GONE);
		adapter.addFooterView(emptyHolder.rootView);

		// Both heights are read here once and used by the scroll listener and onScrollPosition.
		titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
		statusBarHeight = ScreenUtil.getStatusBarHeight(context);
	}

	@Override
	public void loadData() {
		if (null != currentDynamic) {
			// The passed-in post is bound before any network answer, with the header marked as
			// loading, so the screen has content straight away.
			updateRightArea();
			UmsAgent.a(context, "c_post", currentDynamic.id);
			// 设置明星动态
			headerHolder.setLoading(true);
			// The same module id is written again after the detail answer and in showMoreMenu,
			// since the detail answer is a fresh object.
			currentDynamic.moudleId = 13;
			headerHolder.bindDynamic(currentDynamic);
			adapter.setCommentCount(currentDynamic.commentNum, false);
		}
		// Collect and praise state come from local stores only; with no post, the collect check
		// uses id 0 and isPraised gives false.
		updateCollectState();
		zanBtn.setSelected(isPraised(currentDynamic));
		// 占位控件，显示loading
		progressLayout.setVisibility(View.VISIBLE);
		showFooterLoading();
		// A refresh is started by calling the pull-down handler directly, even though pulling is
		// still disabled.
		onPullDownToRefresh(pullRecyclerView);
	}

	private void updateCollectState() {
		collectBtn.setSelected(CollectManager.getInstance().isCollected(3, currentDynamic == null ? 0 : currentDynamic.id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_data_layout:
				// Retry from the error layout happens only when MiscUtil.isEnabled() returns
				// true; the error view is swapped for the progress view first.
				if (MiscUtil.isEnabled()) {
					// The error layout is swapped for the progress view only if it is showing; the
					// footer spinner is restored either way before the refresh.
					if (noDataLayout.getVisibility() == View.VISIBLE) {
						progressLayout.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
					}
					showFooterLoading();
					onPullDownToRefresh(pullRecyclerView);
				}
				break;
			case R.id.reply_txt:
				LoginUser loginUser = getLoginUser();
				// A missing or logged-out user is sent to login; otherwise the reply screen is
				// opened from this activity so its result comes back to onActivityResult.
				if (loginUser == null || !loginUser.isLogin) {
					LoginActivity.start(context);
				} else {
					if (null != currentDynamic) {
						PublishPostsActivity.startReply(this, currentDynamic.id, currentDynamic.starId, currentDynamic.fanId);
					}
				}
				break;
			case R.id.zan_btn:
				// The button's selected state is the only already-praised flag here; once it is
				// selected no further praise request is sent, just a toast.
				if (!zanBtn.isSelected()) {
					praise();
				} else {
					showToastRes(R.string.you_have_praised);
				}
				break;
			case R.id.collect_btn:
				// The current selected state lets CollectManager choose between adding and
				// removing; the callback also sets collectCancelled, which onBackPressed reports
				// to the caller.
				CollectManager.getInstance().collect(context, 3, currentDynamic.id, collectBtn.isSelected(), new CollectManager.CollectListener() {
					@Override
					public void onResult(ActionTypes actionType, boolean isSuccess) {
						switch (actionType) {
							case TYPE_COLLECT_REPORT:
								if (isSuccess) {
									collectCancelled = false;
									collectBtn.setSelected(true);
									showPraiseTip(collectBtn, PraisePopupWindow.TYPE_COLLECT);
								}
								break;
							case TYPE_COLLECT_DELETE:
								if (isSuccess) {
									collectCancelled = true;
									collectBtn.setSelected(false);
								}
								break;
						}
					}
				});
				break;
			case R.id.share_btn:
				if (null != currentDynamic) {
					shareDialog = new ShareDialog(PostsDetailActivity.this, currentDynamic.getPostsShareTitile(),
							currentDynamic.getPostsShareContent(), currentDynamic.shareUrl, currentDynamic.getFirstImage(), 26, currentDynamic.id,
							null);
					// A new dialog is built on each tap, so this check is against the dialog just
					// created.
					if (!shareDialog.isShowing()) {
						shareDialog.show();
					}
				}
				break;
		}
	}

	private void updateRightArea() {
		if (null != currentDynamic) {
			// Posts for which isPostSendByManager is true hide the menu area with INVISIBLE, which
			// keeps its space in the title bar.
			titleLayout.getRightArea().setVisibility(currentDynamic.isPostSendByManager() ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		// The right area is the menu button that updateRightArea shows or hides.
		showMoreMenu();
	}

	@Override
	public void publishPost() {
		// Publishing from this screen is routed to the same more-menu as the right title button.
		showMoreMenu();
	}

	private void setupScrollListener(RecyclerView recyclerView) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// scrollOffset adds up dy and drops back to 0 whenever item 0 is visible, so it
				// counts distance only once the first item has left the screen.
				scrollOffset += dy;
				if (RecyclerViewUtils.getFirstVisiblePosition(recyclerView) == 0) {
					scrollOffset = 0;
				}
				// Example with titleHeight 48: at offset 60, dy 5 hides the title and dy -5 shows
				// it; dy 1 changes nothing, which ignores tiny jitter. At or below 48 the title is
				// always shown.
				if (scrollOffset > titleHeight) {
					if (Math.abs(dy) > 1) {
						if (dy > 0) {
							setTitleVisible(View.GONE);
						} else {
							setTitleVisible(View.VISIBLE);
						}
					}
				} else {
					setTitleVisible(View.VISIBLE);
				}
			}
		});
	}

	private void setTitleVisible(int visible) {
		// Acts only on a change; the view is made visible at the start so a fade-out can be seen
		// and gets its target visibility at the end, so calls made during a running fade still see
		// the old state.
		if (titleLayout.getVisibility() != visible) {
			titleAnimation = new AlphaAnimation(visible == View.VISIBLE ? 0 : 1, visible == View.VISIBLE ? 1 : 0);
			titleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					titleLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					titleLayout.setVisibility(visible);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			titleAnimation.setDuration(300);
			// Cancels any running fade before the new 300 ms fade starts.
			titleLayout.clearAnimation();
			titleLayout.startAnimation(titleAnimation);
		}
	}

	private void refresh() {
		if (null != currentDynamic) {
			// Clearing receivedTypes and setting isRefreshing makes onAction wait for the three
			// answers sent below before it ends the load.
			isRefreshing = true;
			isFirstPage = true;
			receivedTypes.clear();
			currentPage = 1;
			appContext.getStarLogic()
					.requestDetail(currentDynamic.id, currentDynamic.fanId, this);
			loadHotReplies();
			// Page 1 starting from reply id 0 with reply type 1; onPullUpToRefresh uses type 2 to
			// continue after the last id.
			loadReplies(0, 1, this.currentPage);
		}
	}

	private void loadHotReplies() {
		if (null != currentDynamic) {
			appContext.getStarLogic().requestHotReplies(currentDynamic.id, currentDynamic.starId, this);
		}
	}

	private void loadReplies(long replyId, int replyType, int page) {
		if (null != currentDynamic) {
			appContext
					.getStarLogic()
					.requestReplies(currentDynamic.id, currentDynamic.starId, replyId, 10, replyType, page, this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// isRefreshing false makes the first answer end the load; currentPage is the page last
		// reported back through var.
		receivedTypes.clear();
		isFirstPage = false;
		isRefreshing = false;
		// Continues after the adapter's last reply id with reply type 2.
		loadReplies(adapter.getLastId(), 2, currentPage);
	}

	private void showFooterLoading() {
		footerProgress.setVisible(true);
		footerProgress.getLayoutParams().height = footerHeight;
		footerProgress.requestLayout();
	}

	private void hideFooterLoading() {
		// Also hides the full-screen progress view, so the first load's spinner goes away here
		// too.
		progressLayout.setVisibility(View.GONE);
		footerProgress.setVisible(false);
		footerProgress.getLayoutParams().height = 0;
		footerProgress.requestLayout();
	}

	private void updateFooterState(int errorCode) {
		int dataCount = adapter == null ? 0 : adapter.getDataCount();
		// The mode only ever moves to PULL_FROM_END here; an empty list leaves the earlier mode in
		// place.
		if (dataCount > 0) {
			pullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		// The empty holder decides its state from the count, the error code and the value 15.
		emptyHolder.showState(dataCount, errorCode, 15);
	}

	@Override
	public void onAction(ActionTypes actionType, Object var) {

	}

	@Override
	public void onAction(ActionTypes actionType, Object var,
			Object response) {
		// Answers that arrive after finish are dropped so no views are touched.
		if (isFinishing()) {
			return;
		}
		// Every answer type is recorded, and because this is a set a repeated type does not count
		// twice.
		receivedTypes.add(actionType);

		PostsResponse respone;
		switch (actionType) {
			case TYPE_POSTS_DETAIL:
				progressLayout.setVisibility(View.GONE);
				Dynamic dynamic = response == null ? null : (Dynamic) response;
				if (currentDynamic != null && dynamic != null) {
					// The detail answer replaces the post object, so these two display fields are
					// copied over from the launching post.
					dynamic.showFrom = currentDynamic.showFrom;
					dynamic.showDFans = currentDynamic.showDFans;
				}
				// A null detail answer keeps the old post on screen.
				if (dynamic != null) {
					currentDynamic = dynamic;
					updateRightArea();
					currentDynamic.moudleId = 13;
					headerHolder.bindDynamic(currentDynamic);
					adapter.setCommentCount(currentDynamic.commentNum, false);
				}
				break;
			case TYPE_POSTS_HOT_REPLY_LIST:
				respone = response == null ? null : (PostsResponse) response;
				if (respone != null) {
					adapter.setHotReplies(respone.mReplyList);
				}
				break;
			case TYPE_POSTS_REPLY_LIST:
				// The reply request reports its page number in var as an Integer, which becomes
				// currentPage and is passed to the adapter.
				if (var != null && var instanceof Integer) {
					this.currentPage = Integer.parseInt(var.toString());
					if (adapter != null) {
						adapter.setPage(this.currentPage);
					}
				}
				respone = response == null ? null : (PostsResponse) response;
				int replyCount = 0;
				if (respone != null) {
					// The first page replaces the list; later pages are appended and end the
					// pull-up animation.
					if (isFirstPage) {
						adapter.setReplies(respone.mReplyList);
					} else {
						adapter.appendReplies(respone.mReplyList);
						adapter.notifyDataSetChanged();
						pullRecyclerView.onRefreshComplete();
					}
					replyCount = respone.mReplyList == null ? 0 : respone.mReplyList.size();
				}
				// Fewer than 10 replies marks the end: 7 replies, or a null answer counting as 0,
				// both set no-more-data.
				pullRecyclerView.setNoMoreData(replyCount < 10);
				break;
			case TYPE_POSTS_PRAISE:
				// A praise success updates the button and header, stores the praise locally and
				// tells other screens through the event bus.
				onPraised();
				if (var instanceof PraiseArea.PraiseInfo) {
					AppPreferences actionManager = appContext.getCacheManager()
							.getPrefs();
					PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) var;
					actionManager.addDynamicPraise(info.moudleId, info.dynamicId);
					appContext.getEventBus().post("ACTION_DYNAMIC_PRAISE_CHANGED", new PraiseArea.PraiseInfo(6, info.dynamicId), null);
				}
				break;
			case TYPE_POSTS_DELETE:
				dismissLoading();
				// Only a non-null result shows the toast, broadcasts the deletion with the current
				// post and closes the screen.
				if (response != null) {
					ResultBean resultBean = (ResultBean) response;
					showToast(TextUtils.isEmpty(resultBean == null ? null : resultBean.getMessage()) ? "帖子删除成功" : resultBean.getMessage());
					AppManager.getInstance().getEventBus().post("ACTION_POSTS_DELETE_CHANGED", currentDynamic, null);
					finish();
				}
				break;
		}
		// Example for a refresh: after detail and hot replies the set holds 2 and the spinner
		// stays; the reply answer makes 3 and the load ends. Outside a refresh any answer ends it.
		if (isRefreshing) {
			if (receivedTypes.size() == 3) {
				hideFooterLoading();
				pullRecyclerView.onRefreshComplete();
				updateFooterState(0);
			}
		} else {
			hideFooterLoading();
			pullRecyclerView.onRefreshComplete();
			updateFooterState(0);
		}
	}

	@Override
	public void onAction(ActionTypes actionType, int errorCode,
			String error, Object var) {
		if (isFinishing()) {
			return;
		}
		// Errors count toward the three answers too, so one failed request does not leave the
		// spinner up.
		receivedTypes.add(actionType);

		switch (actionType) {
			case TYPE_POSTS_DETAIL:
				// Only these two codes replace the screen with the error layout and hide the menu
				// area; other detail errors fall through to the footer state.
				if (errorCode == 9001 || errorCode == 9000) {
					noDataLayout.showError(0, errorCode);
					noDataLayout.setVisibility(View.VISIBLE);
					titleLayout.getRightArea().setVisibility(View.GONE);
				}
				break;
			case TYPE_POSTS_DELETE:
				dismissLoading();
				showToast(StringUtils.isEmpty(error) ? "帖子删除失败" : error);
				break;
		}
		if (isRefreshing) {
			if (receivedTypes.size() == 3) {
				hideFooterLoading();
				pullRecyclerView.onRefreshComplete();
				// Only the error code of the answer that completes the set reaches the footer
				// state.
				updateFooterState(errorCode);
			}
		} else {
			hideFooterLoading();
			pullRecyclerView.onRefreshComplete();
			updateFooterState(errorCode);
		}
	}

	@Override
	public void onRetry(int dataCount) {
		if (!NetworkUtils.getInstance().isConnected()) {
			showToastRes(R.string.no_network_to_remind);
		} else {
			isRefreshing = false;
			isFirstPage = true;
			loadReplies(0, 1, 1);
		}
	}

	private boolean isPraised(Dynamic dynamic) {
		if (dynamic != null) {
			AppPreferences actionManager = appContext.getCacheManager()
					.getPrefs();
			// Praise state is read from local preferences under module 13 and the post id, with no
			// network call.
			return actionManager.isDynamicPraised(13, dynamic.id);
		}
		return false;
	}

	private void praise() {
		if (!NetworkUtils.getInstance().isConnected()) {
			showToastRes(R.string.no_network_to_remind);
		} else {
			if (null != currentDynamic) {
				appContext.getSettingManager().getServiceStore()
						.praiseFanPost(currentDynamic.id, 13, currentDynamic.starId, currentDynamic.fanId, currentDynamic.id, currentDynamic.ringId, this);
			}
		}
	}

	public void onPraised() {
		zanBtn.setSelected(true);
		if (null != currentDynamic) {
			if (null != currentDynamic) {
				// Updates the count locally instead of reloading; the user's nickname goes in
				// front, so "me" with "x,y" gives "me,x,y", and an empty list gives just "me".
				currentDynamic.praiseNum++;

				LoginUser user = getLoginUser();
				if (user.isLogin) {
					String lastestPrasier = currentDynamic.latestPraiser;
					lastestPrasier = TextUtils.isEmpty(lastestPrasier) ? user.nickName
							: user.nickName + "," + lastestPrasier;
					currentDynamic.latestPraiser = lastestPrasier;
				}
				headerHolder
						.bindDynamic(currentDynamic);
		}
		}
		showPraiseTip(zanBtn, PraisePopupWindow.TYPE_PRAISE);
	}

	private void showMoreMenu() {
		// A menu already on screen is hidden before being shown again with the current post.
		hideMoreMenu();
		if (currentDynamic != null) {
			currentDynamic.moudleId = 13;
			if (moreMenuDialog == null) {
				moreMenuDialog = new PostsMoreMenuDialog(context, currentDynamic, this, 0L);
				// Registered as DynamicOperationListener so delete and status actions from the
				// menu come back to confirmDelete and onStatusChanged.
				moreMenuDialog.setListener((DynamicOperationListener) this);
				moreMenuDialog.setTopCreamEnable(topCreamEnable);
			} else {
				moreMenuDialog.bindDynamic(currentDynamic);
			}
			moreMenuDialog.show();
		}
	}

	private void hideMoreMenu() {
		if (moreMenuDialog != null && moreMenuDialog.isShowing()) {
			moreMenuDialog.hide();
		}
	}

	@Override
	public void showPraiseTip(View view, int praiseType) {
		// Only one tip is on screen at a time; a new popup is built for each call.
		if (praiseTipPopup != null && praiseTipPopup.isShowing()) {
			praiseTipPopup.dismiss();
		}
		praiseTipPopup = new PraisePopupWindow(context);
		praiseTipPopup.showWithAnimation(view, praiseType);
	}

	@Override
	public Dynamic getDynamic() {
		return currentDynamic;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned reply is added to the adapter directly instead of reloading, and other
		// screens are told the comment count changed.
		if (resultCode == RESULT_OK
				&& requestCode == 258
				&& data != null && data.hasExtra("KEY_POSTS_REPLY")) {
			if (null != currentDynamic) {
				appContext.getEventBus().post("ACTION_DYNAMIC_COMMENT_CHANGED", new PraiseArea.PraiseInfo(6, currentDynamic.id), null);
			}
			PostsReply reply = (PostsReply) data
					.getSerializableExtra("KEY_POSTS_REPLY");
			if (adapter != null && reply != null) {
				adapter.addReply(reply);
				updateFooterState(0);
			}
		}
		// Every result is passed to ShareManager, whatever its request code.
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAction(String action, Object who, Object data) {
		if (isFinishing()) {
			return;
		}
		// Event bus messages: a reply praise change carries the reply id as a Long, and a collect
		// refresh rereads the local collect state.
		if ("ACTION_POSTS_REPLY_PRAISE_CHANGED".equals(action)) {
			// 接收赞的广播
			if (who != null && who instanceof Long && adapter != null) {
				adapter.updateReplyPraise((Long) who);
			}
		} else if ("ACTION_REFRESH_COLLECT".equals(action)) {
			updateCollectState();
		}
	}

	@Override
	public void onScrollPosition(int firstVisibleItemPosition, int top) {
		if (pullRecyclerView == null) {
			return;
		}
		try {
			// Moves a row so its top sits below the title and status bar; with top 100,
			// titleHeight 120 and statusBarHeight 60, top becomes -80 and the list scrolls by -80.
			// A top of 180 or more causes no scroll, and exceptions are ignored.
			top -= (titleHeight + statusBarHeight);
			if (top < 0) {
				pullRecyclerView.getRefreshableView().scrollBy(0, top);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void confirmDelete(final Dynamic dynamic) {
		if (dynamic != null) {
			// The dialog is built once; later calls reuse it, and its confirm action deletes the
			// post passed on the first call.
			if (confirmDialog == null) {
				confirmDialog = new MessageDialog(context);
				confirmDialog.setGravity(Gravity.CENTER);
				confirmDialog.showConfirm(context, "", "是否确定删除此贴？", "取消", "确定",
						new MessageDialog.ConfirmListener() {
							@Override
							public void onCancel() {

							}

							@Override
							public void onConfirm() {
								deleteDynamic(dynamic);
							}
						});
			}
			if (!confirmDialog.isShowing()) {
				confirmDialog.show();
			}
		}
	}

	private void deleteDynamic(final Dynamic dynamic) {
		// The loading dialog is dismissed by both the success and the error TYPE_POSTS_DELETE
		// answers.
		showLoadingDialog();
		appContext.getSettingManager().getServiceStore().deleteFanPost(dynamic.id, this);
	}

	@Override
	public void onDynamicChanged(Dynamic dynamic) {
	}

	@Override
	public void onStatusChanged(Dynamic dynamic) {
		// Status changes from the menu are only rebroadcast on the event bus; this screen does not
		// redraw for them.
		appContext.getEventBus().post("ACTION_DYNAMIC_STATUE_CHANGED", dynamic, null);
	}

	public void updateDynamicSource(Dynamic dynamic, int pos) {
		if (dynamicSource == null) {
			dynamicSource = new DynamicSource();
		}
		dynamicSource.update(dynamic, pos);
	}

	@Override
	public void onBackPressed() {
		// If the user removed the collect during this visit, the post id is returned with
		// RESULT_OK; finish is then called directly.
		if (collectCancelled) {
			Intent data = new Intent();
			data.putExtra("id", currentDynamic.id);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	/**
	 * 动态数据源，实现保持与外部数据的同步
	 *
	 */
	public class DynamicSource extends DynamicAdapter.DataSource {

		@Override
		public void clear() {

		}

		@Override
		public int size() {
			// Maps list operations onto listProvider; with no provider the list is empty.
			return listProvider != null ? listProvider.getDynamicCount() : 0;
		}

		@Override
		public Dynamic get(int position) {
			if (listProvider != null) {
				BaseBean bean = listProvider.getDynamic(position);
				// A non-Dynamic item is logged and read as null.
				if (bean instanceof Dynamic) {
					return (Dynamic) bean;
				} else {
					Logger.warn("child item must be dynamic type, now is %s", bean.getClass().getSimpleName());
				}
			}
			return null;
		}

		@Override
		public void add(int id, Dynamic dynamic) {
			Logger.debug("add dynamic %s, pos = %d", dynamic.userName, id);

			if (listProvider != null) {
				// The id argument is used as the position passed to updateDynamic.
				listProvider.updateDynamic(id, dynamic);
			}
		}

		@Override
		public void remove(Dynamic dynamic) {
			Logger.debug("remove dynamic %s", dynamic.userName);
			// Matches by post id through indexOf; nothing happens if no item matches.
			int removeId = indexOf(dynamic);
			if (-1 != removeId && listProvider != null) {
				listProvider.onDynamicRemoved(removeId);
			}
		}

		@Override
		public boolean contains(Dynamic dynamic) {
			return -1 != indexOf(dynamic);
		}

		private int indexOf(Dynamic dynamic) {
			int size = size();
			Dynamic child;
			// Linear scan comparing ids; the first match wins, and -1 means no match or no
			// provider.
			for (int i = 0; i < size; i++) {
				child = get(i);
				if (child != null && child instanceof Dynamic) {
					if (child.id == dynamic.id) {
						return i;
					}
				} else {
					Logger.warn("child item[%d] must be dynamic type", i);
				}
			}
			return -1;
		}

	}

	private AlphaAnimation titleAnimation;

	/**
	 * Scroll distance past the first item, kept by the scroll listener.
	 */
	private int scrollOffset;

	private PullToRefreshRecyclerView pullRecyclerView;
	private CommonTitle titleLayout;
	private ProgressLayout progressLayout;
	private ProgressLayout footerProgress;
	private int footerHeight;
	private CommonNoDataLayout noDataLayout;
	private ImageButton zanBtn, collectBtn;
	private PostsHeaderHolder headerHolder;
	private PraisePopupWindow praiseTipPopup;
	/**
	 * Action types answered since the last refresh or page load; three means a refresh is
	 * complete.
	 */
	private Set<ActionTypes> receivedTypes = new HashSet<ActionTypes>();
	private int currentPage = 1; // 评论列表当前加载页码
	private int statusBarHeight;
	private Dynamic currentDynamic;
	/**
	 * refresh sets this again, so the initial value only matters before the first refresh.
	 */
	private boolean isRefreshing = true;
	private boolean isFirstPage = true; // 回复列表是否为第一页
	private MessageDialog confirmDialog;
	private PostsDetailAdapter adapter;
	private boolean isPicMode;
	private boolean isHotTopic;
	/**
	 * Set by the latest collect result: true after a successful removal, false after a successful
	 * add.
	 */
	private boolean collectCancelled = false;
}
