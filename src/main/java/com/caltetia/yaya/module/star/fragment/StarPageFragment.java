/*
 * Shows one star's page as a pull-to-refresh, three-column grid whose rows live in StarPageAdapter
 * and are filled by StarPresenter callbacks for the star, its detail, supports, activities, public
 * list, strokes, dynamics and images. loadData(true) starts every request, while pull-up and the
 * FilterPopup callbacks page or re-query only the dynamics, using filterType and the
 * nextStartIndex cursor taken from the last item of each batch. Scrolling accumulates a distance
 * that drives the header Model and the parent's shared StarTitleBar.Model, but only on the page
 * whose star id matches the id from onStarChanged and that is visible to the user. The floating
 * filter button is placed from the first visible row, and event bus actions patch praise, comment
 * and focus state in place.
 */
package com.caltetia.yaya.module.star.fragment;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import databinding.StarPageBinding;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Public;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarDetail;
import com.caltetia.yaya.common.bean.StarImage;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.common.bean.SupportAndActivity;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.bean.parser.SolnoVanDynamicResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ReplyBar;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.StarFragment;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.caltetia.yaya.module.star.adapter.BaseStarAdapter;
import com.caltetia.yaya.module.star.adapter.StarPageAdapter;
import com.caltetia.yaya.module.star.holder.StarSupportAndActivityHolder;
import com.caltetia.yaya.module.star.view.FilterPopup;
import com.caltetia.yaya.module.star.view.StarTitleBar;
import com.wbtech.ums.UmsAgent;

import app.common.MiscUtil;
import app.image.ImageLoader;
import app.recycler.RecyclerViewUtils;

import event.InfoStateChange;

import page.PageListener;

import presenter.StarPresenter;


import java.util.Arrays;
import java.util.List;

/**
 * 明星明片
 */
public class StarPageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,
		HolderHelper.HolderListener,
		StarFragment.UpdateListener,
		StarSupportAndActivityHolder.StarProvider,
		FilterPopup.FilterListener,
		StarPresenter.StarCallback,
		StarPresenter.DynamicCallback,
		StarPresenter.SupportCallback,
		PageListener {
	/**
	 * Implemented by the host activity when it wants to know about feed loads; onDynamicListLoaded
	 * checks the activity for this type and calls onFeedLoaded after each appended batch.
	 */
	public interface FeedLoadListener {
		void onFeedLoaded();
	}

	/**
	 * FORCE_REFRESH_WHEN_INIT_KEY is used both as a fragment argument and as a saved-state key, so
	 * newInstance, onCreateView, loadData and onSaveInstanceState must agree on it.
	 */
	public static final String
			STAR_GIFT_KEY = "KEY_STAR_GIFT",
			STAR_DYNAMIC_KEY = "KEY_STAR_DYNAMIC",
			STAR_RANK_KEY = "KEY_STAR_RANK",
			SUPPORT_KEY = "KEY_SUPPORT",
			NOTICE_KEY = "KEY_NOTICE",
			STAR_DETAIL_KEY = "KEY_STAR_DETAIL",
			FORCE_REFRESH_WHEN_INIT_KEY = "KEY_FORCE_REFREH_WHEN_INIT",
			STAR_INFO_KEY = "KEY_STAR_INFO";

	/**
	 * Prefix of a per-star preference key: the star id is appended after an underscore, so star 42
	 * uses "KEY_LAST_QUERY_DATA_TIME_42" and each star keeps its own last query time.
	 */
	private final String LAST_QUERY_TIME_KEY = "KEY_LAST_QUERY_DATA_TIME";
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour; isCacheExpired treats an elapsed time equal to or
	 * above this as expired.
	 */
	private final int VALID_CACHE_DURATION = 1000 * 60 * 60; // ms

	/**
	 * Bindable header state handed to StarPageAdapter in loadData. The setters notify data binding
	 * with fixed generated property ids, which must match the ids of the matching getters or bound
	 * views will not refresh.
	 */
	public class Model extends BaseBean {

		@Bindable
		public boolean isShowTitle() {
			return mShowTitle;
		}

		/**
		 * Stores the flag, then notifies so a bound view re-reads isShowTitle; updateTitleState
		 * sets it opposite to the title bar model's flag when this page is current.
		 */
		public void setShowTitle(boolean showTitle) {
			mShowTitle = showTitle;
			notifyPropertyChanged(151);
		}
		@Bindable
		public float getTitleAlpha() {
			return mTitleAlpha;
		}

		/**
		 * Receives |scrolledDistance| / pictureHeight from updateTitleState, which is not clamped,
		 * so values above 1 are possible.
		 */
		public void setTitleAlpha(float titleAlpha) {
			mTitleAlpha = titleAlpha;
			notifyPropertyChanged(184);
		}

		@Bindable
		public int getStarRank() {
			return mStarRank;
		}

		public void setStarRank(int starRank) {
			mStarRank = starRank;
			notifyPropertyChanged(167);
		}

		/**
		 * 标题是否显示
		 */
		private boolean mShowTitle;
		/**
		 * 标题透明度
		 */
		private float mTitleAlpha;
		/**
		 * 明星排名
		 */
		private int mStarRank = 51;

		@Bindable
		public com.caltetia.yaya.common.base.BindingAdapters.AdjustParams getAdjustParam() {
			return mAdjustParam;
		}

		/**
		 * This setter sends no change notification, so a new value is seen only when the binding
		 * next evaluates getAdjustParam; onStart sets it on every start.
		 */
		public void setAdjustParam(com.caltetia.yaya.common.base.BindingAdapters.AdjustParams param) {
			mAdjustParam = param;
		}

		private com.caltetia.yaya.common.base.BindingAdapters.AdjustParams mAdjustParam;
	}

	/**
	 * Created with the fragment and shared with the adapter, so header views and this fragment
	 * read and write the same instance.
	 */
	private Model model = new Model();
	private StarPageAdapter adapter;
	private PullToRefreshRecyclerView refreshView;
	private ProgressLayout progressLayout;

	/**
	 * Running sum of dy from scrollListener; it is reset to 0 by the back-to-top click and
	 * whenever the first position found in updateTitleState is 0, and it is the numerator of the
	 * title alpha.
	 */
	private int scrolledDistance;
	private int titleHeight;
	/**
	 * Denominator of the title alpha, read from R.dimen.star_page_picture_height in
	 * setContentLayout; a scroll of half this height gives alpha 0.5.
	 */
	private int pictureHeight;
	/**
	 * Set in loadData; scrollListener compares the scrolled distance with three times this value.
	 */
	private int screenHeight;

	private FilterPopup filterPopup;
	/**
	 * Defaults to 0; requestDynamics and the filter callbacks send FILTER_TYPE_4 to
	 * presenter.loadDynamics and every other value to presenter.loadDynamicsByType.
	 */
	private int filterType;
	private StarPageBinding binding;

	private Star star;
	/**
	 * Star id reported by the parent through onStarChanged; the shared title bar model is written
	 * only when it equals this page's star id.
	 */
	private long selectedStarId;
	/**
	 * Paging cursor for dynamics and images, taken from the last item of each batch and reset to 0
	 * whenever a refresh or filter change starts.
	 */
	private long nextStartIndex;
	private StarTitleBar.Model titleBarModel;
	private StarFragment.UpdateNotifier updateNotifier;
	private StarPresenter presenter;
	private StarDetail starDetail;
	private boolean forceRefresh;
	/**
	 * Bound to the layout; onNeedLogin sets it true only for error code 9001 and false for any
	 * other code.
	 */
	private ObservableBoolean needLogin = new ObservableBoolean();
	/**
	 * Bound to the layout; scrollListener sets it true once the scrolled distance reaches three
	 * screen heights.
	 */
	private ObservableBoolean titleShown = new ObservableBoolean();
	private boolean visibleToUser;
	/**
	 * Set true by the first refresh of type 0 that returns items and never set back to false here;
	 * until then updateFloatButtonVisibility does nothing.
	 */
	private boolean headerLoaded;

	private final int FILTER_TYPE_2 = 2, FILTER_TYPE_3 = 3, FILTER_TYPE_4 = 4;
	/**
	 * True when the button is held just below the title over dynamic rows; passed to
	 * FilterPopup.show so the popup knows how the button is placed.
	 */
	private boolean floatButtonPinned;
	private PointF floatButtonPosition = new PointF();
	/**
	 * Bound to the looper of the thread that constructs the fragment; used for the one-shot
	 * delayed title initialisation in loadData.
	 */
	private Handler mHandler = new Handler();
	private ReplyBar floatButtonHelper;

	/**
	 * scrollToPosition jumps straight to the first row, so the running sum of dy is cleared first
	 * to keep the title alpha consistent with being at the top.
	 */
	private View.OnClickListener backToTopListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			scrolledDistance = 0;
			refreshView.getRefreshableView().scrollToPosition(0);
		}
	};

	/**
	 * Registered on the app event bus in onCreateView and unregistered in onDestroyView. Praise
	 * actions add 1 to the praise count and the comment action adds 1 to the comment count of the
	 * matching dynamic, the focus action copies isFocus onto this page's star when ids match, and
	 * the info action updates praise state and comment count.
	 */
	private ActionListener actionListener = new ActionListener() {
		@Override
		public void onAction(String action, Object who, Object detail) {
			// Events can arrive after the activity is gone; they are dropped so the adapter and
			// views are not touched.
			if (null == getActivity() || getActivity().isFinishing()) {
				return;
			}

			Logger.info("action = %s", action);
			if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(action)) {
				if (who != null && who instanceof PraiseArea.PraiseInfo) {
					PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
					adapter.updateDynamicCount(refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 1, 0);
				}
			} else if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
				if (who instanceof PraiseArea.PraiseInfo) {
					final PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
					Logger.info("moudleId = %d, dynamicId = %d, praise++",
							info.moudleId,
							info.dynamicId);
					adapter.updateDynamicCount(refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 1, 0);
				} else {
					Logger.error("invalid who");
				}
			} else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
				if (who instanceof PraiseArea.PraiseInfo) {
					final PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
					Logger.info("moudleId = %d, dynamicId = %d, comment++",
							info.moudleId,
							info.dynamicId);
					adapter.updateDynamicCount(refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 0, 1);
				} else {
					Logger.error("invalid who");
				}
			} else if ("ACTION_STAR_FOCUS_CHANGED".equals(action)) {
				if (who instanceof Star) {
					final Star star = (Star) who;
					// The local star shadows the field, hence the qualified access; only an event
					// for this page's own star id changes its focus flag.
					if (StarPageFragment.this.star != null && StarPageFragment.this.star.id == star.id) {
						StarPageFragment.this.star.setIsFocus(star.isFocus);
					}
				}
			} else if ("ACTION_INFO_STATE_CHANGE".equals(action)) {
				if (who instanceof Long) {
					long id = (Long) who;
					if (detail instanceof InfoStateChange) {
						InfoStateChange param = (InfoStateChange) detail;
						// The praised boolean is passed to the adapter as 1 for praised and 0 for
						// not.
						int changedState = param.praised ? 1 : 0;
						adapter.updateInfoState(refreshView.getRefreshableView(),
								0,
								id,
								changedState,
								0,
								param.commentCount);
					}
				}
			}
		}
	};

	/**
	 * 初始化fragment实例，star参数由客户端传递
	 */
	public static StarPageFragment newInstance(@NonNull Star star) {
		return newInstance(star, false);
	}

	/**
	 * 初始化fragment实例，star参数由客户端传递
	 */
	public static StarPageFragment newInstance(@NonNull Star star, boolean forceRefresh) {
		// The star is kept in a field, not in the arguments, so a fragment recreated by the system
		// starts with a null star and onCreateView rebuilds it from saved state. A null star only
		// logs a warning.
		final StarPageFragment fragment = new StarPageFragment();
		if (star != null) {
			fragment.setStar(star);
		} else {
			Logger.warning("star is null");
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean(FORCE_REFRESH_WHEN_INIT_KEY, forceRefresh);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebuilds a minimal Star from the id, name and portrait written by onSaveInstanceState; a
		// missing key gives id 0 or an empty string.
		if (star == null && savedInstanceState != null) {
			long starId = savedInstanceState.getLong("KEY_STAR_ID", 0L);
			String starName = savedInstanceState.getString("KEY_STAR_NAME", "");
			String starPortrait = savedInstanceState.getString("KEY_STAR_PORTRAIT", "");
			Logger.error("create %s page fragment, exception way", starName);
			star = new Star(starId, starName, starPortrait);
			forceRefresh = savedInstanceState.getBoolean(FORCE_REFRESH_WHEN_INIT_KEY, false);
		}

		// The title bar model and update notifier come from a parent implementing
		// StarActivity.StarDataProvider; without one both fields stay unset.
		Fragment parent = getParentFragment();
		if (null != parent && parent instanceof StarActivity.StarDataProvider) {
			setTitleBarModel(((StarActivity.StarDataProvider) parent).getTitleBarModel());
			setUpdateNotifier(((StarActivity.StarDataProvider) parent).getUpdateNotifier());
		} else {
			Logger.warning("Parent fragment must implements StarActivity.IParam.");
		}

		presenter = new StarPresenter(this);
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		// Both registrations are undone in onDestroyView, so each view creation is paired with
		// exactly one removal.
		updateNotifier.addListener(this);
		appContext.getEventBus().register(actionListener);

		Logger.verbose("[sp]create star %s page frament", star != null ? star.realName : "");
		return contentView;
	}

	@Override
	public void setContentLayout() {
		// Both heights are read before any scroll callback can run, since updateTitleState and
		// positionFloatButton depend on them.
		pictureHeight = (int) getResources().getDimension(R.dimen.star_page_picture_height);
		titleHeight = PostListHelper.getDimenPixels(R.dimen.title_height);
		binding = DataBindingUtil.bind(mInflater.inflate(R.layout.fragment_star_page, null));
		binding.setTitleShown(titleShown);
		binding.setBackToTopListener(backToTopListener);
		binding.setNeedLogin(needLogin);

		refreshView = binding.refreshView;
		refreshView.setOnRefreshListener(this);
		// Starts with pull-down only; onDynamicListLoaded and onDynamicListError switch to BOTH so
		// pull-up paging becomes available after the first list response.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		final RecyclerView recyclerView = refreshView.getRefreshableView();
		// Three spans per row: items of view type 26 take one span each, so three of them share a
		// row, and every other type takes all three spans and fills the width.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				return StarPageFragment.this.adapter.getItemViewType(i) == 26 ? 1 : 3;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		// The decoration and scroll listener are fields initialised at construction, so they
		// already exist here even though they are declared later in the class.
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.addOnScrollListener(new ScrollPauseListener());
		recyclerView.setBackgroundResource(R.color.color_F3F3F3);

		progressLayout = binding.progressLayout;

		binding.floatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterPopup();
			}
		});

		setContentView(binding.getRoot());
		setRecyclerView(true,
				recyclerView,
				context.getResources().getDimensionPixelSize(R.dimen.title_height),
				context.getResources().getDimensionPixelSize(R.dimen.main_tab_height));
	}

	@Override
	public void initViews() {

	}

	@Override
	public void loadData() {
		// The adapter is rebuilt each time this runs, with the shared Model, the parent's title
		// bar model and this fragment as both listeners, and replaces any adapter already on the
		// list.
		BaseStarAdapter.Param param = new BaseStarAdapter.Param()
				.setStarId(star.id)
				.setStarHeaderUrl(star.portrait)
				.setStarName(star.realName);
		adapter = new StarPageAdapter(getActivity(), model, titleBarModel, param, this, this);
		refreshView.getRefreshableView().setAdapter(adapter);

		if (star != null) {
			// The force-refresh flag from the arguments overrides any value restored in
			// onCreateView.
			Bundle bundle = getArguments();
			if (bundle != null) {
				forceRefresh = bundle.getBoolean(FORCE_REFRESH_WHEN_INIT_KEY, false);
				Logger.error("%s, force to refesh = %b", star.realName, forceRefresh);
			}
			adapter.setStar(star);
			// Starts all presenter requests with the cache-before-network policy.
			loadData(true);

			UmsAgent.b(context, "starinfo", "2", star.id);
		} else {
			Logger.warning("null == mStar");
		}

		// Until this runs screenHeight is 0, and the three-screen test in scrollListener then
		// holds for every distance.
		screenHeight = ScreenUtil.getScreenHeight(getActivity());

		// 延迟一帧触发一次滚动回调，初始化标题状态
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A dy of 0 leaves scrolledDistance unchanged, so only the derived state is
				// recomputed; updateFloatButtonVisibility returns early at this point unless
				// headerLoaded is already true.
				scrollListener.onScrolled(refreshView.getRefreshableView(), 0, 0);
			}
		}, 16);

		floatButtonHelper = new ReplyBar(getActivity(), binding.floatButton);
	}

	@Override
	public void onStart() {
		super.onStart();
		model.setAdjustParam(new com.caltetia.yaya.common.base.BindingAdapters.AdjustParams(true, .6f));
	}

	private void setStar(Star star) {
		this.star = star;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.verbose("in");
		// These keys must match the ones read in onCreateView to rebuild the star.
		outState.putLong("KEY_STAR_ID", star.id);
		outState.putString("KEY_STAR_NAME", star.realName);
		outState.putString("KEY_STAR_PORTRAIT", star.portrait);
		outState.putBoolean(FORCE_REFRESH_WHEN_INIT_KEY, forceRefresh);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The value is read back from getUserVisibleHint rather than taken from the argument.
		visibleToUser = getUserVisibleHint();
		Logger.debug("Star %s visible to user = %b", star != null ? star.realName : "", visibleToUser);

		if (visibleToUser) {
			// The title is only re-evaluated when the page becomes visible; hiding a page leaves
			// the shared title bar as the visible page set it.
			updateTitleState();
		}
	}

	private void updateTitleState() {
		// Only the page whose star is selected in the parent and is visible writes to the shared
		// title bar model, so pages kept alive off screen do not overwrite it.
		final boolean isCurrentPage = star.id == selectedStarId && visibleToUser;

		if (refreshView != null && refreshView.getRefreshableView() != null) {
			final int[] result = RecyclerViewUtils.getVisiblePositions(refreshView.getRefreshableView(), false, true);
			// First entry returned by getVisiblePositions; -1 or 0 select the branches below, and
			// any other value is treated as scrolled away from the header.
			int fvsPos = result[0];
			// 疑似在无数据下，可能会出现-1数据，临时打印下
			// 显示标题
			if (-1 == fvsPos) {
				if (Logger.DEBUG) {
					Logger.error("fvsPos = %d", fvsPos);
				}

				if (isCurrentPage) {
					titleBarModel.setShowTitle(true);
					model.setShowTitle(false);
				}
			}

			if (0 == fvsPos) {
				scrolledDistance = 0;
			}

			// 设置透明度渐变
			final float range = pictureHeight;
			// Not clamped: with pictureHeight 600, a distance of 300 gives 0.5 and 900 gives 1.5.
			final float alpha = Math.abs(scrolledDistance) / range;
			model.setTitleAlpha(alpha);

			if (null == star) {
				Logger.error("null == mStar");
			} else {
				Logger.verbose("[scroll][stb]star %s, mYScrolledDistance=%d, mYTotalScrolledDistance=%d, alpha=%f",
						star != null ? star.realName : "", scrolledDistance,
						pictureHeight, alpha);
				Logger.verbose("[stb]%s, mStar.id=%d, mSelectedStarId=%d, mIsVisibleToUser=%b, isCurrentPage=%b, first complete visible position=%d",
						star.realName, star.id, selectedStarId,
						visibleToUser, isCurrentPage, fvsPos);
				// 只有当前选中的星数设置标题
				if (0 == fvsPos) {
					if (isCurrentPage) {
						titleBarModel.setShowTitle(false);
						model.setShowTitle(true);
					}
				} else {
					if (isCurrentPage) {
						titleBarModel.setShowTitle(true);
						model.setShowTitle(false);
					}
				}

				if (isCurrentPage) {
					titleBarModel.setStarName(star.realName);
					titleBarModel.setTitleAlpha(alpha);
					// The star name appears on the title bar once alpha passes 0.7, e.g. 450 / 600
					// = 0.75 shows it and 400 / 600 ≈ 0.67 does not.
					titleBarModel.setShowStarName((alpha > 0.7f) ? true : false);
				}
			}
		} else {
			Logger.error("recyclerview has not been init");
		}
	}

	/**
	 * Three outcomes: over a dynamic or image row the button is shown and pinned just below the
	 * title, at the top of the list it is shown at the anchor view's position, and anywhere else
	 * it is hidden.
	 */
	private void updateFloatButtonVisibility() {
		if (!headerLoaded) {
			return;
		}

		if (null == refreshView) {
			Logger.error("recyclerview has not been init");
			return;
		}

		final RecyclerView recyclerView = refreshView.getRefreshableView();
		if (null == recyclerView) {
			Logger.error("recyclerview has not been init");
			return;
		}

		int firstVisibleItem = RecyclerViewUtils.getFirstVisiblePosition(recyclerView, false);
		// 疑似在无数据下，可能会出现-1数据，临时打印下
		if (firstVisibleItem == -1) {
			if (Logger.DEBUG) {
				Logger.error("find first visible item position -1");
			}
			binding.floatButton.setVisibility(View.INVISIBLE);
			return;
		}

		// 只有动态才显示
		final BaseBean bean = adapter.getItem(firstVisibleItem);
		boolean show = (bean instanceof Dynamic.StarV3)
				|| (bean instanceof WeiboDynamic)
				|| (bean instanceof StarImage);

		if (show) {
			binding.floatButton.setVisibility(View.VISIBLE);
			floatButtonPinned = true;
			// x is kept and y set to 0, which positionFloatButton raises to titleHeight, so the
			// pinned button sits directly under the title bar.
			floatButtonPosition.set(floatButtonPosition.x, 0);
			positionFloatButton();
			return;
		} else if (RecyclerViewUtils.isScrolledToTop(binding.refreshView.getRefreshableView())
				&& !show) {
			binding.floatButton.setVisibility(View.VISIBLE);
			floatButtonPinned = false;
			// Unpinned, the button follows the anchor view in the header.
			floatButtonPosition.set(binding.anchorView.getX(), binding.anchorView.getY());
			positionFloatButton();
		} else {
			// 没有到达顶部，隐藏起来
			binding.floatButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Corrects the stored position before applying it: x at or below 0 becomes the right edge
	 * minus button width minus R.dimen.layout_h_space, e.g. 1080 - 120 - 30 = 930, and y is never
	 * above titleHeight.
	 */
	private void positionFloatButton() {
		// 安全处理
		if (floatButtonPosition.x <= 0) {
			floatButtonPosition.x = ScreenUtil.getScreenWidth(getActivity()) - binding.floatButton.getMeasuredWidth()
					- PostListHelper.getDimenPixels(R.dimen.layout_h_space);
		}
		if (floatButtonPosition.y < titleHeight) {
			floatButtonPosition.y = titleHeight;
		}
		binding.floatButton.setX(floatButtonPosition.x);
		binding.floatButton.setY(floatButtonPosition.y);
	}

	/**
	 * Built from the first type-0 refresh response with items and replaced by each later one;
	 * until then showFilterPopup only logs in debug builds.
	 */
	private void createFilterPopup(Dynamic.StarV3.ListResponse response) {
		filterPopup = new FilterPopup(getActivity(), this, response);
	}

	private void showFilterPopup() {
		if (filterPopup != null) {
			filterPopup.show(binding.refreshView, floatButtonPinned);
		} else {
			if (Logger.DEBUG) {
				Logger.warning("filter popupwindow = null");
			}
		}
	}

	private void loadData(boolean refresh) {
		if (star != null) {
			starDetail = null;

			// Every caller in this class passes true, so CACHE_BEFORE_HTTP is the policy used.
			BaseViewModel.Cache cache = refresh ? BaseViewModel.Cache.CACHE_BEFORE_HTTP : BaseViewModel.Cache.NO_CACHE;
			// Expiry is read before saveLastQueryTime overwrites the stored time; in the other
			// order the elapsed time would always be near 0 and the page would never count as
			// expired.
			boolean expired = isCacheExpired();
			saveLastQueryTime();
			presenter.loadStar(cache, star);
			presenter.loadStarDetail(cache, star);

			// 是否请求首页数据
			if (!expired) {
				// Home dynamics are requested only within an hour of the previous query; otherwise
				// onStarDetailError(0, "") clears the detail and resets focus and sign state.
				presenter.loadHomeDynamics(cache, star);
			} else {
				onStarDetailError(0, "");
			}

			presenter.loadSupportList(star);
			presenter.loadActivityList(star);

			// The dynamics list restarts from cursor 0 with the current filterType.
			requestDynamics(refresh);
		}
	}

	@Deprecated
	private void loadCacheOnly() {
		if (star != null) {
			starDetail = null;
			presenter.loadStar(BaseViewModel.Cache.ONLY_CACHE, star);
			// Star and detail come only from cache, while home dynamics may still go to the
			// network; unlike loadData this does not store a new query time.
			presenter.loadStarDetail(BaseViewModel.Cache.ONLY_CACHE, star);

			// 是否请求首页数据
			if (!isCacheExpired()) {
				presenter.loadHomeDynamics(BaseViewModel.Cache.CACHE_BEFORE_HTTP, star);
			} else {
				onStarDetailError(0, "");
			}
		}
	}

	private void saveLastQueryTime() {
		final String key = LAST_QUERY_TIME_KEY + "_" + star.id;
		long now = System.currentTimeMillis();
		Logger.debug("%s, save last query data time %d", star.realName, now);
		appContext.getCacheManager().getPrefs().putLong(key, now);
	}

	private boolean isCacheExpired() {
		final String key = LAST_QUERY_TIME_KEY + "_" + star.id;
		// A star never queried reads 0, so now - 0 exceeds one hour and the first visit counts as
		// expired.
		long previous = appContext.getCacheManager().getPrefs().getLong(key, 0L);
		long now = System.currentTimeMillis();
		Logger.debug("%s, last query data time %d, current time %d, current duration %d", star.realName,
				previous, now, now - previous);
		return now - previous >= VALID_CACHE_DURATION;
	}

	@Override
	public void onDestroyView() {
		// Removes exactly the two registrations made in onCreateView, before the base view is torn
		// down.
		updateNotifier.removeListener(this);
		appContext.getEventBus().unregister(actionListener);
		super.onDestroyView();
		Logger.verbose("[sp]destroy star %s page frament", star != null ? star.realName : "");
	}

	@Override
	public void clearDynamics() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		Logger.error("clear all dynamic");
		adapter.clear();
	}

	@Override
	public void onGameLoaded(SolnoVanDynamicResponse.MobileGame game) {
		// do nothing
	}

	/**
	 * Appends a page of dynamics. On refresh the adapter is prepared and the header offset is
	 * counted as one for a pinned dynamic row plus one for a type 6 row, giving 0 to 2.
	 */
	@Override
	public void onDynamicListLoaded(boolean refresh, List<BaseBean> dynamics) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		Logger.info("[star]normal dynamic size = %d", dynamics.size());
		refreshView.onRefreshComplete();

		if (refresh) {
			PostListHelper.prepareAdapter(adapter);

			int headCount = 0;
			if (-1 != adapter.findDynamicIndex()) {
				++headCount;
			}

			if (-1 != adapter.findIndexByType(6)) {
				++headCount;
			}

			adapter.setHeaderOffset(headCount);
		}

		int size = dynamics.size();
		// Copies the callback's list into a new array-backed list, so the adapter is not handed
		// the caller's list instance.
		adapter.appendData(Arrays.asList(dynamics.toArray(new BaseBean[size])));

		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		// Fewer than 10 items ends paging: 7 sets no more data, while 10 allows another pull-up.
		refreshView.setNoMoreData(size < 10);

		// 动态加载成功后通知Activity
		FragmentActivity activity = getActivity();
		if (activity instanceof FeedLoadListener) {
			((FeedLoadListener) activity).onFeedLoaded();
		}
	}

	@Override
	public void onDynamicListError(boolean refresh, int errorCode, String message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		refreshView.onRefreshComplete();
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		// An error code of 0 ends paging, while any other code leaves pull-up enabled so the user
		// can retry.
		refreshView.setNoMoreData(0 == errorCode);
	}

	@Override
	public void onCheckRed(boolean havingLeftRedTime, long leftRedTime) {
		if (havingLeftRedTime && star != null) {
			// Stores the time per star id in the dynamic manager and raises the title bar flag;
			// nothing is stored without a star or when havingLeftRedTime is false.
			appContext.getDynamicManager().setLeftRedTime(star.id, leftRedTime);
			titleBarModel.setCheckLeftRed(true);
		}
	}

	@Override
	public void onDynamicAdded(Dynamic dynamic) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// A dynamic already in the list is replaced in place; otherwise the new one is inserted as
		// the first row.
		int index = adapter.findDynamicIndex();
		if (-1 == index) {
			adapter.insertItem(0, dynamic);
		} else {
			adapter.replaceDynamic(index, dynamic);
		}
	}

	@Override
	public void onHotDynamic(Dynamic dynamic, int totalStrokeCount) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		int index = adapter.findIndexByType(6);
		if (-1 == index) {
			// Without an existing type 6 row the hot dynamic goes in as the second row; then the
			// header's stroke total is updated either way.
			adapter.insertItem(1, dynamic);
		} else {
			adapter.replaceDynamic(index, dynamic);
		}

		adapter.getHeaderModel().setStrokeTotalNum(totalStrokeCount);
	}

	@Override
	public void onDynamicError(boolean refresh, int errorCode, String message, int type) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Only a failed refresh shows an error tip; a failed page load leaves the list as it is.
		if (refresh) {
			showErrorTip(errorCode);
		}
	}

	@Override
	public void onDynamicsLoaded(int type, boolean refresh, Dynamic.StarV3.ListResponse dynamics, int errorCode, String message) {
		// A non-zero code shows an error tip and leaves list, cursor and button unchanged.
		if (errorCode != 0) {
			showErrorTip(errorCode);
			return;
		}

		List<BaseBean> starDynamics = dynamics.datas;
		// A null datas list counts as 0 items.
		int nums = starDynamics == null ? 0 : starDynamics.size();
		final int receivedCount = nums;

		if (nums > 0) {
			// The cursor comes from the last item only if it is a Dynamic.StarV3 or WeiboDynamic;
			// other item types leave nextStartIndex as it was.
			BaseBean bean = starDynamics.get(nums - 1);
			if (bean instanceof Dynamic.StarV3) {
				nextStartIndex = ((Dynamic.StarV3) bean).startIndex;
			} else if (bean instanceof WeiboDynamic) {
				nextStartIndex = ((WeiboDynamic) bean).getStartIndex();
			}
		}

		if (refresh) {
			adapter.clear();
			adapter.resetHeaders();
			if (nums > 0) {
				// Only the unfiltered type 0 sets headerLoaded and rebuilds the filter popup from
				// this response.
				if (type == 0) {
					headerLoaded = true;
					createFilterPopup(dynamics);
				}

				binding.refreshView.resetLoadMore();
			} else {
				// An empty refresh shows an error tip; here errorCode is always 0 because non-zero
				// codes returned earlier.
				showErrorTip(errorCode);
			}
		} else {
			if (nums > 0) {
				// Duplicates are dropped before appending. Paging follows the count that arrived,
				// so 10 with 2 dropped still keeps paging on.
				adapter.removeDuplicateStars(starDynamics);
				nums = starDynamics == null ? 0 : starDynamics.size();
			}
		}

		binding.refreshView.setNoMoreData(receivedCount < 10);
		adapter.appendData(starDynamics);

		// The button is hidden only for type 0 while the adapter reports no children; every other
		// case shows it.
		binding.floatButton.setVisibility(type == 0 && adapter.getChildCount() <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onImagesLoaded(boolean refresh, List<StarImage> images, int errorCode, String message) {
		int nums = images == null ? 0 : images.size();
		if (refresh) {
			adapter.clear();
			adapter.resetHeaders();
		}
		// Images page in batches of 45: a refresh never ends paging, and a page-load batch of 30
		// ends it while 45 or more keeps it open.
		binding.refreshView.setNoMoreData(refresh || nums >= 45 ? false : true);
		if (nums > 0) {
			// The cursor is updated only when images arrived, so an empty batch keeps the previous
			// cursor.
			nextStartIndex = images.get(nums - 1).startIndex;
			adapter.appendImages(images);
		}

		if (refresh) {
			showErrorTip(errorCode);
		}
	}

	@Override
	public void onStarRankLoaded(int rank) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Goes to the bound header Model; getRankText turns such a rank into display text.
		model.setStarRank(rank);
	}

	@Override
	public void onStarUpdated(Star star) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// When the current star still lacks a name or portrait, the header and visible rows are
		// updated with the new ones before the fields are copied.
		if (TextUtils.isEmpty(this.star.realName) || TextUtils.isEmpty(this.star.portrait)) {
			Logger.error("star name or portrait is empty, so set value and update, %s %s", star.realName, star.portrait);
			updateStarNameAndPortrait(star.realName, star.portrait);
		}
		// The old instance, which was passed to adapter.setStar, receives the new fields, while
		// focus and sign state flow the other way so the incoming star keeps the locally known
		// values.
		this.star.realName = star.realName;
		this.star.shareTitle = star.shareTitle;
		this.star.shareUrl = star.shareUrl;
		this.star.signature = star.signature;
		this.star.images = star.images;
		this.star.portrait = star.portrait;

		star.isFocus = this.star.isFocus;
		star.isTodaySign = this.star.isTodaySign;

		this.star = star;
		adapter.replaceItemAt(0, this.star);
		// Focus and sign are then overwritten from starDetail, or reset to 0 and false if no
		// detail is loaded yet.
		syncStarDetail();
	}

	@Override
	public void onNeedLogin(int errorCode, String message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		needLogin.set(9001 == errorCode);
	}

	@Override
	public void onStarDetailLoaded(StarDetail detail) {
		starDetail = detail;
		syncStarDetail();
	}

	@Override
	public void onStarDetailError(int errorCode, String message) {
		starDetail = null;
		syncStarDetail();
	}

	@Override
	public void onPublicLoaded(List<Public> publicList) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// The public list becomes one type 3 section that replaces an existing one in place or is
		// added at slot 2.
		final ViewTypeBean bean = new ViewTypeBean(3, publicList);
		int index = adapter.findIndexByType(3);

		if (-1 == index) {
			adapter.addSection(2, bean);
		} else {
			adapter.replaceItemAt(index, bean);
		}
	}

	@Override
	public void onPublicError(int errorCode, String message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		int index = adapter.findIndexByType(3);
		if (-1 != index) {
			adapter.removeSection(index);
		}
	}

	@Override
	public void onSupportLoaded(int errorCode, String message, List<WeSupport> supports) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// The tip is shown before the empty check, so an error code is reported even when no
		// supports arrived.
		showErrorTip(errorCode);

		if (supports == null || supports.isEmpty()) {
			return;
		}

		// Any existing type 15 section is removed before the new one is added at slot 4, so
		// repeated loads do not stack sections.
		int index = adapter.findIndexByType(15);
		List data = Arrays.asList(supports.toArray(new BaseBean[supports.size()]));

		if (-1 != index) {
			adapter.removeSectionAt(index);
		}

		adapter.addSection(4, data);
	}

	@Override
	public void onStrokeLoaded(Stroke stroke, boolean hasMoreStroke) {
		// The previous stroke section is removed and the header's more-strokes flag set before the
		// new stroke is added at slot 2.
		adapter.removeSection(adapter.findStrokeIndex());

		adapter.getHeaderModel().setHasMoreStroke(hasMoreStroke);

		adapter.addSection(2, stroke);
	}

	@Override
	public void onSupportsLoaded(List<SupportAndActivity> supports) {
		adapter.removeSection(adapter.findActivityIndex());

		// Supports and activities become one type 21 section at slot 1, replacing the previous
		// activity section.
		adapter.addSection(1, new ViewTypeBean(21, supports));
	}

	@Override
	public void onRefreshFinished() {
		refreshView.onRefreshComplete();
	}

	private void showErrorTip(int errorCode) {
		// The tip goes after the content rows: with 12 items, 2 headers and 1 footer it is placed
		// at 12 - 3 = 9.
		final int offset = adapter.getHeaderCount() + adapter.getFooterCount();
		PostListHelper.addErrorTip(adapter, new ErrorTipBean(errorCode, adapter.getItemCount() - offset, false, 5));
	}

	private void syncStarDetail() {
		if (star != null) {
			// With no detail, the star is shown as not focused and not signed today.
			if (starDetail != null) {
				star.setIsFocus(starDetail.isFocus ? 1 : 0);
				star.setTodaySign(starDetail.isTodaySign);
			} else {
				star.setIsFocus(0);
				star.setTodaySign(false);
			}
		}
	}

	/**
	 * The header model changes at once; visible rows are updated after the next layout pass by a
	 * listener that removes itself first, so it runs only once.
	 */
	public void updateStarNameAndPortrait(final String starName, final String starPortrait) {
		adapter.getHeaderModel().setStarName(starName)
				.setStarHeaderUrl(starPortrait);

		final RecyclerView recyclerView = refreshView.getRefreshableView();
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int visibleCount = recyclerView.getChildCount();
				for (int i = 0; i < visibleCount; ++i) {
					View child = recyclerView.getChildAt(i);
					final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
					// Only CommonDynamicViewHolder rows carry star parameters; a holder without
					// one gets a new Param holding just the name and portrait.
					if (null == holder || !(holder instanceof CommonDynamicViewHolder)) {
						continue;
					}

					CommonDynamicViewHolder commonHolder = (CommonDynamicViewHolder) holder;
					BaseStarAdapter.Param param = commonHolder.getStarParam();
					if (null == param) {
						Logger.warning("null == param");
						param = new BaseStarAdapter.Param();
					}
					param.setStarName(starName);
					param.setStarHeaderUrl(starPortrait);
					commonHolder.bindStarParam(param);
				}
			}
		});
	}

	@Override
	public void onRetry() {
		// The adapter is prepared before the full reload so the reload starts from a clean list
		// state.
		PostListHelper.prepareAdapter(adapter);
		loadData(true);
	}

	private void setTitleBarModel(StarTitleBar.Model titleBarModel) {
		this.titleBarModel = titleBarModel;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
		// Without network the pull-down spinner is stopped at once and nothing is requested.
		if (!MiscUtil.isNetworkAvailable()) {
			binding.refreshView.onRefreshComplete();
		} else {
			nextStartIndex = 0;
			loadData(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
		// Pull-up requests only the next page of dynamics with the current cursor and filter.
		if (!MiscUtil.isNetworkAvailable()) {
			binding.refreshView.onRefreshComplete();
		} else {
			requestDynamics(false);
		}
	}

	private void requestDynamics(boolean refresh) {

		if (star != null) {
			// A refresh always starts from cursor 0; a page load keeps the cursor from the last
			// batch.
			if (refresh) {
				nextStartIndex = 0;
			}

			if (filterType != FILTER_TYPE_4) {
				presenter.loadDynamicsByType(star, filterType, refresh, nextStartIndex);
			} else {
				presenter.loadDynamics(star, refresh, nextStartIndex);
			}
		}
	}

	@Override
	public void onStarChanged(long starId) {
		// Called through the parent's update notifier; every page re-evaluates its title, and only
		// the page with the matching star id writes the shared model.
		selectedStarId = starId;
		updateTitleState();
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			scrolledDistance += dy;
			Logger.verbose("[scroll]star %s, mYScrolledDistance=%d, dy=%d",
					star != null ? star.realName : "",
					scrolledDistance,
					dy);

			// With a 1920 px screen the flag turns on once the accumulated distance reaches 5760
			// px and off again below that.
			if (Math.abs(scrolledDistance) >= 3 * screenHeight) {
				titleShown.set(true);
			} else {
				titleShown.set(false);
			}

			updateTitleState();
			// Title first, then the button, both from the same scroll position.
			updateFloatButtonVisibility();
		}
	};

	public void setUpdateNotifier(StarFragment.UpdateNotifier updateNotifier) {
		this.updateNotifier = updateNotifier;
	}

	/**
	 * Every row gets left, right and bottom margin of R.dimen.layout_h_space, plus a top margin
	 * when the previous row is type 7; types 1, 2, 3, 5, 7, 19, 25 and 26 then override parts of
	 * that.
	 */
	private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			Resources resources = getResources();
			RecyclerView.Adapter adapter = parent.getAdapter();
			int pos = parent.getChildAdapterPosition(view);
			int type = adapter.getItemViewType(pos);
			int prePos = pos - 1;
			// The first row has no previous row, so its previous type is -1 and it gets no extra
			// top margin.
			int preType = prePos >= 0 && prePos < adapter.getItemCount()
					? adapter.getItemViewType(prePos) : -1;
			int margin = (int) resources.getDimension(R.dimen.layout_h_space);
			int actMargin = (int) resources.getDimension(R.dimen.act_h_space);
			if (7 == preType) {
				outRect.top = margin;
			}
			outRect.left = margin;
			outRect.right = margin;
			outRect.bottom = margin;

			switch (type) {
				case 1: {
					outRect.left = 0;
					outRect.top = 0;
					outRect.right = 0;
					break;
				}

				case 2: {
					outRect.top = margin;
					break;
				}

				case 3:
				case 5:
				case 19:
				case 25: {
					outRect.left = 0;
					outRect.right = 0;
					break;
				}

				case 7: {
					outRect.left = 0;
					outRect.top = 0;
					outRect.right = 0;
					outRect.bottom = 0;
					break;
				}

				case 26: {
					// A -1 in either entry keeps the default margins.
					int[] spanInfo = StarPageFragment.this.adapter.getSpanInfo(pos);
					if (-1 == spanInfo[0] || -1 == spanInfo[1]) {
						break;
					}

					// The column is spanInfo[1] % 3. With a margin of 30 the three cells get
					// 30/10, 20/20 and 10/30 left/right, so each cell has 40 in total and the gaps
					// between cells are 30, equal to the outer edges.
					switch (spanInfo[1] % 3) {
						case 0: {
							outRect.left = margin;
							outRect.right = margin / 3;
							break;
						}

						case 1: {
							outRect.left = margin * 2 / 3;
							outRect.right = margin * 2 / 3;
							break;
						}

						case 2: {
							outRect.left = margin / 3;
							outRect.right = margin;
							break;
						}
					}

					// 只要不是第一行都要加上顶部间距
					if (spanInfo[1] >= 3) {
						outRect.top = margin;
					}
					break;
				}
			}
		}
	};

	/**
	 * Each filter callback acts only when the type changes: it resets the cursor and reloads from
	 * the top, so tapping the current filter again does nothing.
	 */
	@Override
	public void onFilterAll() {
		if (filterType != 0) {
			nextStartIndex = 0;
			filterType = 0;
			presenter.loadDynamicsByType(star, filterType, true, nextStartIndex);
		}
	}

	@Override
	public void onFilterType1() {
		if (filterType != 1) {
			nextStartIndex = 0;
			filterType = 1;
			presenter.loadDynamicsByType(star, filterType, true, nextStartIndex);
		}
	}

	@Override
	public void onFilterType2() {
		if (filterType != FILTER_TYPE_2) {
			nextStartIndex = 0;
			filterType = FILTER_TYPE_2;
			presenter.loadDynamicsByType(star, filterType, true, nextStartIndex);
		}
	}

	@Override
	public void onFilterType3() {
		if (filterType != FILTER_TYPE_3) {
			nextStartIndex = 0;
			filterType = FILTER_TYPE_3;
			presenter.loadDynamicsByType(star, filterType, true, nextStartIndex);
		}
	}

	@Override
	public void onFilterType4() {
		if (filterType != FILTER_TYPE_4) {
			nextStartIndex = 0;
			filterType = FILTER_TYPE_4;
			// Type 4 goes to loadDynamics, the same call requestDynamics makes, so pull-up paging
			// stays on the same source.
			presenter.loadDynamics(star, true, nextStartIndex);
		}
	}

	@Override
	public void onRefreshCancelled() {
		binding.refreshView.onRefreshComplete();
	}

	@Override
	public Star getStar() {
		return star;
	}

	/**
	 * Ranks 1 to 50 use the R.string.di prefix with the rank itself; anything above 50 or at most
	 * 0 is shown as 50 with the R.string.hou suffix. Rank 12 formats (di, 12, ming, ""), and the
	 * Model default of 51 formats ("", 50, ming, hou).
	 */
	public static String getRankText(final int rank) {
		final Context context = YaYaApliction.getAppContext();
		String prefix = "";
		String suffix = "";
		String middle = context.getResources().getString(R.string.ming);
		final String format = context.getResources().getString(R.string.star_rank_format);
		final int starRank = 50;
		int finalRank = rank;

		if (finalRank > starRank || finalRank <= 0) {
			finalRank = starRank;
			suffix = context.getResources().getString(R.string.hou);
		} else {
			prefix = context.getResources().getString(R.string.di);
		}

		return String.format(format, prefix, finalRank, middle, suffix);
	}
}
