/*
 * Shows a swipeable, full-screen pager of pictures opened with a shared-element transition, and
 * keeps a data-bound detail (like, collect and share state) in step with the page in view.
 * Fragments report each loaded detail through onPictureDetailLoaded, which fills a cache keyed by
 * photo id; onPageSelected reads that cache to rebind the detail and, near the end of the list,
 * asks PhotoService for the next batch. Results and errors come back through EventBus in onEvent,
 * which appends pages, clears the loading guard and rolls back toggles that failed. Leaving runs
 * finishAfterTransition, which returns the current and start positions and remaps the shared
 * element to the page now shown.
 */
package com.cytabex.yaya.support.app.module.picture.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.cytabex.yaya.http.okhttp.HttpEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.PictureDetail;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.app.module.common.activity.ActivityCallback;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.app.module.picture.adapter.PictureDetailPagerAdapter;
import com.cytabex.yaya.support.app.module.picture.fragment.PictureDetailFragment;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivity;
import com.cytabex.yaya.support.app.module.star.holder.StarPictureHolder;
import com.cytabex.yaya.support.core.base.BaseFragmentActivity;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import manager.MessageManager;
import app.notify.SessionManager;

import holder.PictureDetailHeaderHolder;

import service.PhotoService;

import databinding.ActivityPictureDetailBinding;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		ActivityCallback, TitleBar.TitleBarListener, TitleBar.RightExtraListener, PictureDetailFragment.PictureDetailCallback,
		EventBus.EventListener, PictureDetailHeaderHolder.ActionListener {

	/**
	 * Result extra holding the pager position at exit; START_POS_KEY holds the position the screen
	 * opened on, so the caller can tell whether the user swiped.
	 */
	public static final String CURR_POS_KEY = "KEY_CURR_POS";

	public static final String START_POS_KEY = "KEY_START_POS";

	/**
	 * Values of listType; each one chooses which PhotoService request onPageSelected uses to fetch
	 * more pictures.
	 */
	public static class ListType {
		public static final int DEFAULT = 0; // 默认

		public static final int TYPE_FEED = 1; // 火力信息图列表

		public static final int TYPE_COLLECT = 2; // 收藏列表

		public static final int TYPE_STAR = 3; // 明星图片列表
	}

	@FieldBinding
	Parcelable[] pictures;

	@FieldBinding
	int startPosition;

	@FieldBinding
	int listType;

	@FieldBinding
	long starId;

	@FieldBinding
	int sourceType;

	/**
	 * Next page to request for the feed and collect lists; only a full feed batch moves it
	 * forward.
	 */
	@FieldBinding
	int page;

	@FieldBinding
	boolean reachedEnd;

	@FieldBinding
	boolean showBack;

	@FieldBinding
	boolean showBackFromStar;

	private PictureDetailPagerAdapter adapter;

	private ActivityPictureDetailBinding binding;

	// key is photoId
	private Map<Long, PictureDetail.Response> responseCache = new HashMap<Long, PictureDetail.Response>();

	/**
	 * Guard that keeps onPageSelected from sending a second load-more request while one is in
	 * flight; every list success and list error clears it.
	 */
	private boolean loadingMore;

	@Override
	public void refresh() {
		com.jaltato.bar.StatusBarUtil.setStatusBarAndNavTint(this, true, android.R.color.transparent, true);
	}

	/**
	 * Does nothing below Lollipop. Must run before any content is set, as Window.requestFeature
	 * requires, which is why onCreate calls it before super.onCreate.
	 */
	@Override
	public void requestSharedElementTransition() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

			getWindow().setSharedElementEnterTransition(
					DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.FIT_CENTER));
			getWindow().setSharedElementReturnTransition(
					DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.FIT_CENTER));
		}
	}

	@Override
	public void postponeTransition() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			postponeEnterTransition();
		}
	}

	@Override
	public void startPostponedTransition() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			startPostponedEnterTransition();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The order matters: transitions are requested first, then the arguments are injected,
		// then the enter transition is postponed until the fragment's image can be shown and
		// startPostponedTransition resumes it.
		requestSharedElementTransition();

		super.onCreate(savedInstanceState);

		ArgumentInjector
				.getInstance().inject(this,
						getIntent() != null ? getIntent().getExtras() : null);

		// The list type overrides the injected showBack flags, so a collect list always shows back
		// without the star entry, and a star list shows both.
		if (ListType.TYPE_COLLECT == listType) {
			showBack = true;
			showBackFromStar = false;
		} else if (ListType.TYPE_STAR == listType) {
			showBack = true;
			showBackFromStar = true;
		}

		postponeTransition();

		binding = DataBindingUtil.setContentView(this, R.layout.activity_picture_detail);
		binding.titleBar.setListener(this);
		binding.titleBar.setRightExtraListener(this);

		List<Picture> list = new ArrayList<Picture>();
		if (pictures != null && pictures.length > 0) {
			for (Parcelable p : pictures) {
				list.add((Picture) p);
			}
		}

		adapter = new PictureDetailPagerAdapter(getSupportFragmentManager(),
				list);
		binding.viewPager.setAdapter(adapter);

		binding.viewPager.addOnPageChangeListener(this);

		// Position 0 is already the pager's default, so only a larger in-range index is set; an
		// out-of-range start is ignored and the pager stays on the first item.
		if (startPosition > 0 && startPosition < adapter.getCount())
			binding.viewPager.setCurrentItem(startPosition);

		// Paired with the unregister call in onDestroy, so events stop reaching the activity once
		// it is destroyed.
		EventBus.getInstance().register(this);
	}

	@Override
	public void onLeftClick() {
		ActivityCompat.finishAfterTransition(this);
	}

	@Override
	public void onRightClick() {
	}

	/**
	 * The right side of the title bar shares the picture shown.
	 */
	@Override
	public void onRightExtraClick() {
		onShareClick();
	}

	/**
	 * The first extra image of the title bar collects the picture shown, as on the album screen.
	 */
	@Override
	public void onRightImageClick() {
		onCollectClick();
	}

	@Override
	public void onShareClick() {
		// The share data comes from the cached response for the bound photo, so sharing works only
		// after its fragment has reported that response.
		PictureDetail detail = binding.getDetail();
		if (detail != null) {
			PictureDetail.Response response = responseCache.get(detail.getId());
			uploadFile(response.getTitle(),
					response.getGuideWord(), response.getShareUrl(), response
							.getPhotoInfo().getUrl(), 7,
					detail.getId(), null);
		}
	}

	@Override
	public void onCollectClick(){
		UmsAgent.b(getApplicationContext(), "f_star_picinfo", "3", 0L);
		
		// The toggle is optimistic: the flag flips at once after the request is sent. For example,
		// a flag of 1 sends false and becomes 0. If the server rejects the change, onEvent calls
		// updateCollectState for the same photo.
		if (SessionManager.getInstance().isLogin()) {
			PictureDetail detail = binding.getDetail();
			if (detail != null) {
				boolean isCollect = detail.getIsCollect() == 1;
				MessageManager.getInstance().getPhotoService().collectPhoto(detail.getId(), !isCollect,
						null);
				detail.setIsCollect(isCollect ? 0 : 1);
			}
		} else {
			LoginActivity.start(this);
		}
	}

	@Override
	public void onLikeClick(){
		UmsAgent.b(getApplicationContext(), "f_star_picinfo", "2", 0L);
		
		// This uses the same optimistic toggle as collect. The like count changes only when
		// onEvent sees a successful reply, by one in the direction given by the task's
		// PhotoActionParams.
		if (SessionManager.getInstance().isLogin()) {
			PictureDetail detail = binding.getDetail();
			if (detail != null) {
				boolean isLike = detail.getIsLike() == 1;
				MessageManager.getInstance().getPhotoService().likePhoto(
						detail.getId(),
						!isLike, null);
				detail.setIsLike(isLike ? 0 : 1);
			}
		} else {
			LoginActivity.start(this);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		// Only a page whose detail is already cached rebinds the detail and posts the position
		// event; a page still loading is skipped here and is bound later by the photo-info branch
		// of onEvent.
		PictureDetail.Response response = responseCache.get((adapter
				.getData(i).getId()));
		if (response != null) {
			PictureDetail photoInfo = response.getPhotoInfo();
			if (photoInfo != null) {
				binding.setDetail(photoInfo);

				EventBus.getInstance().post(
						new SolnoVanActivity.StarPhotoEvent(listType, i));
				if (listType == ListType.TYPE_FEED) {
					// 火力信息
					if (!reachedEnd && !loadingMore && adapter.getCount() - i <= 10) {
						loadingMore = true;
						photoService.requestPhotoList(false,
								photoInfo.getStarId(), sourceType, page, null);
					}
				} else if (listType == ListType.TYPE_STAR) {
					// 明星
					if (!reachedEnd && !loadingMore && adapter.getCount() - i <= 10) {
						loadingMore = true;
						// The star list pages by the adapter's last start index rather than by
						// page.
						photoService.requestStarPhotoList(false,
								adapter.getLastStartIndex(), null);
					}
				} else if (listType == ListType.TYPE_COLLECT) {
					// 收藏
					if (!reachedEnd && !loadingMore && adapter.getCount() - i <= 10) {
						loadingMore = true;
						photoService.requestPhotoListByType(
								false,
								starId,
								sourceType,
								page,
								2,
								null);
					}
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * Returns true only when a photo-info reply matches the picture in the current fragment and is
	 * bound; every other case returns false.
	 */
	@Override
	public boolean onEvent(Object event) {
		if (event instanceof HttpEvent.HttpSuccessEvent) {
			HttpTask task = ((HttpEvent.HttpSuccessEvent) event)
					.getTask();

			if (task.getMethod().equals("jz.reinforce.photo.info")) {
				PictureDetail.Response response = (PictureDetail.Response) ((HttpEvent.HttpSuccessEvent) event)
						.getT();
				if (adapter == null) {
					Logger.log("mDetailPagerAdapter = null");
					return false;
				}

				PictureDetailFragment fragment = adapter
						.getCurrentFragment();
				if (fragment == null) {
					Logger.log("current fragment = null");
					return false;
				}

				Picture picture = fragment.getPicture();
				PictureDetail photoInfo = response.getPhotoInfo();
				// A reply for a page the user has already swiped past is ignored, so the detail
				// never shows another photo's data.
				if (photoInfo != null && picture != null
						&& picture.getId() == photoInfo.getId()) {
					binding.setDetail(photoInfo);
					return true;
				}
			} else if (task.getMethod().equals("jz.reinforce.photo.user.like")) {
				ResultModel response = (ResultModel) ((HttpEvent.HttpSuccessEvent) event)
						.getT();
				if (!response.isSuccess()) {
					updateLikeState(task);
				} else {
					updateLikeCount(task);
				}
			} else if (task.getMethod().equals(
					"jz.reinforce.photo.user.collect")) {
				ResultModel response = (ResultModel) ((HttpEvent.HttpSuccessEvent) event)
						.getT();
				// Collect replies are handled only when the task's first extra parameter equals 1;
				// others fall through without touching state.
				if (task.getExtraParamSize() >= 1
						&& 1 == (Integer) task.getExtraParam(0)) {
					if (!response.isSuccess()) {
						updateCollectState(task);
					}
				}
			} else if (task.getMethod().equals("jz.reinforce.photo.list")) {
				loadingMore = false;
				Picture.Response response = (Picture.Response) ((HttpEvent.HttpSuccessEvent) event)
						.getT();

				int size = response.size();
				if (size > 0) {
					// 更新
					adapter.addAll(response.getTs());
				}

				// A batch smaller than 20 marks the end. For example, 12 items sets reachedEnd,
				// while 20 items keeps paging and moves page from 2 to 3.
				reachedEnd = size < 20;
				if (!reachedEnd) {
					page++;
				}
			} else if ("jz.reinforce.star.photo.list".equals(task.getMethod())) {
				loadingMore = false;
				StarPicture.StarPictureResponse response = (StarPicture.StarPictureResponse) ((HttpEvent.HttpSuccessEvent) event)
						.getT();

				int size = response.size();
				if (size > 0) {
					// 更新
					adapter.addAll(response.getTs());
				}

				// The star list sets reachedEnd the same way but leaves page alone, since its next
				// request is based on the adapter's last start index.
				reachedEnd = size < 20;
			}
		} else if (event instanceof HttpEvent.ErrorEvent) {
			HttpTask task = ((HttpEvent.ErrorEvent) event).getTask();
			if (task.getMethod().equals("jz.reinforce.photo.user.like")) {
				updateLikeState(task);
			} else if (task.getMethod().equals(
					"jz.reinforce.photo.user.collect")) {
				if (task.getExtraParamSize() >= 1
						&& 1 == (Integer) task.getExtraParam(0)) {
					updateCollectState(task);
				}
			} else if (task.getMethod().equals("jz.reinforce.photo.list")
					|| "jz.reinforce.star.photo.list".equals(task.getMethod())) {
				// Clearing the guard on error lets the next page selection retry the load.
				loadingMore = false;
			}
		}
		return false;
	}

	/**
	 * Acts only if the failed task's photo is still the bound one, so a late failure for a picture
	 * the user has left does not overwrite the current detail.
	 */
	private void updateLikeState(HttpTask task) {
		PictureDetail detail = binding.getDetail();
		if (detail != null) {
			PhotoActionParams params = (PhotoActionParams) task
					.getTag();
			if (params.photoId == detail.getId()) {
				// 失败后，需要恢复到与服务器同步的状态，而数量不需要动
				detail.setIsLike(params.enabled ? 2 : 1);
			}
		}
	}

	/**
	 * Adjusts the count by one, up when the request enabled the like and down when it removed it,
	 * and only for the photo still bound.
	 */
	private void updateLikeCount(HttpTask task) {
		PictureDetail detail = binding.getDetail();
		if (detail != null) {
			PhotoActionParams params = (PhotoActionParams) task
					.getTag();
			if (params.photoId == detail.getId()) {
				// 成功后，需要更新图片的点赞数量
				long likeCount = detail.getLikeCount();
				detail.setLikeCount(likeCount + (params.enabled ? 1 : -1));
			}
		}
	}

	/**
	 * Uses the same photo-id check as updateLikeState, applied to the collect flag.
	 */
	private void updateCollectState(HttpTask task) {
		PictureDetail detail = binding.getDetail();
		if (detail != null) {
			PhotoActionParams params = (PhotoActionParams) task
					.getTag();
			if (params.photoId == detail.getId()) {
				// 失败后，需要恢复到与服务器同步的状态，而数量不需要动
				detail.setIsCollect(params.enabled ? 2 : 1);
			}
		}
	}

	@Override
	public void onPictureDetailLoaded(PictureDetail.Response response) {
		if (response.getPhotoInfo() != null) {
			responseCache.put(response.getPhotoInfo().getId(), response);
		}
	}

	@Override
	public boolean shouldHidePk() {
		return showBack;
	}

	@Override
	public boolean shouldShowPkEntry() {
		return showBackFromStar;
	}

	/**
	 * The like and collect handlers cast each HttpTask's tag to this type, so those tasks must
	 * carry one with the photo id and the requested on or off state.
	 */
	public static class PhotoActionParams {
		private long photoId;

		private boolean enabled;

		public PhotoActionParams(long photoId, boolean enabled) {
			this.photoId = photoId;
			this.enabled = enabled;
		}

		public long getPhotoId() {
			return photoId;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

	/**
	 * Initialized when the activity object is constructed, so it is ready before onCreate and any
	 * page selection.
	 */
	private PhotoService photoService = MessageManager
			.getInstance().getPhotoService();

	@Override
	public int getCurrentPosition() {
		return binding.viewPager.getCurrentItem();
	}

	/**
	 * Registered only at exit, so the return animation targets the page now shown rather than the
	 * one the screen opened on.
	 */
	private void installSharedElementCallback() {
		ActivityCompat.setEnterSharedElementCallback(this,
				new SharedElementCallback() {
					@Override
					public void onMapSharedElements(List<String> names,
							Map<String, View> sharedElements) {
						super.onMapSharedElements(names, sharedElements);

						// Both collections are cleared first so exactly one element is mapped.
						names.clear();
						sharedElements.clear();

						PictureDetailFragment fragment = adapter
								.getCurrentFragment();
						View view = fragment.getHeaderView();
						if (view != null) {
							String headerTransitionName = ViewCompat
									.getTransitionName(view);
							names.add(headerTransitionName);
							sharedElements.put(headerTransitionName, view);
						} else {
							// user top image
							Logger.log("user top image");
							// With no header view, the top image gets a transition name made from
							// StarPictureHolder's prefix plus the bound photo id, so the return
							// animation can find it.
							String topImgTranName = StarPictureHolder.TRANSITION_NAME_PREFIX
									+ binding
											.getDetail().getId();
							ViewCompat.setTransitionName(binding.topImage,
									topImgTranName);
							names.add(topImgTranName);
							sharedElements.put(topImgTranName, binding.topImage);
						}

						// The callback removes itself after one mapping, so later transition
						// passes run with no enter callback.
						ActivityCompat.setEnterSharedElementCallback(
								PictureDetailActivity.this, null);
					}
				});
	}

	@Override
	public void finishAfterTransition() {
		// The result must be set before super.finishAfterTransition, which starts the return
		// transition and finishes the activity.
		Intent intent = new Intent();
		intent.putExtra(CURR_POS_KEY, binding.viewPager.getCurrentItem());
		intent.putExtra(START_POS_KEY, startPosition);
		setResult(Activity.RESULT_OK, intent);

		installSharedElementCallback();

		super.finishAfterTransition();
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(this);

		super.onDestroy();
	}
}
