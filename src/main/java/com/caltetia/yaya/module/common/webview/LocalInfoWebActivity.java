/*
 * Shows one news article by id. It fetches the article, builds HTML for it in Java and loads that
 * into a WebView running news_detail.js, with JavascriptBridge registered as "newsdetail" so page
 * script can call native code. Setup runs initParams, then initViews, then initListeners; the
 * detail callback in onAction caches the raw data and loads the HTML, and onPageLoaded then asks
 * the page for its image list and, after a delay, shows tools, related items and comments. Images
 * are fetched natively one at a time and swapped into the page by position through javascript:
 * URLs. Praise, collect, subscribe, an ad slot and a fading title bar share the article state.
 */
package com.caltetia.yaya.module.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.framework.common.utils.ClickUtils;
import app.datetime.DateUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.library.imageloader.core.assist.FailReason;
import com.framework.library.imageloader.core.assist.ImageSize;
import com.framework.library.imageloader.core.download.ImageDownloader;
import com.framework.library.imageloader.core.ImageLoader;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.ThumbOption;
import com.caltetia.yaya.common.bean.parser.InfoRelatedResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.ServiceListener.ActionTypes;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.ActionSheetDialog;
import com.caltetia.yaya.module.common.PraiseCache;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.common.NotFoundActivity;
import com.caltetia.yaya.module.common.adapter.InfoRelatedAdapter;
import com.caltetia.yaya.module.recreation.activity.MediaActivity;
import com.caltetia.yaya.module.video.activity.SimpleVideoPlayActivity;

import ad.AdBannerHolder;
import ad.AdGifHolder;
import ad.AdImageHolder;
import adview.AdViewFactory;
import app.AppManager;
import event.InfoStateChange;
import event.SubscribeChangeEvent;
import com.framework.library.imageloader.core.listener.ImageLoadListener;
import com.framework.library.imageloader.core.listener.ImageLoadingProgressListener;
import imageoptions.ImageOptions;
import video.VideoAdHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registers on the app event bus both as an ActionListener (request results and action broadcasts)
 * and as a LoginStateListener; both registrations happen in initParams and are removed in
 * onDestroy.
 */
public class LocalInfoWebActivity extends BaseExtendWebActivity implements ActionListener, LoginStateListener {
    /**
     * Copied from the loaded article in the detail callback; a value of 0 turns commenting off and
     * disables pull-to-refresh on the comment list.
     */
    private int commentStatus = 1;
    /**
     * Copied from the article; doPraise only sends a praise when this is exactly 1, and a value of
     * 0 also disables the praise control after the page loads.
     */
    private int praiseStatus = 1;
    private View titleLayout;
    /**
     * Scroll distance in pixels below which the title bar is always shown; past it, the scroll
     * direction decides whether the bar fades in or out.
     */
    private int titleHeight;
    private AlphaAnimation fadeAnimation;

    /**
     * Flips on every successful collect or uncollect, so two successful toggles leave it false;
     * onBackNavigation reports it together with praised and commented.
     */
    public boolean collectToggled = false;
    public boolean praised = false;
    public boolean commented = false;
    
    /**
     * Blocks a second sendPraise while one is pending; both the success and the error callback for
     * TYPE_INFO_SEND_PRAISE clear it.
     */
    private boolean praiseInProgress = false;
    /**
     * Set at the end of the delayed post-load work; reportInfoView and loadInfoRelated only run
     * while it is false, so they fire for the first finished load only.
     */
    private boolean pageLoaded = false;
    /**
     * Set only in onLogin when a subscription check is sent and cleared by its success or error
     * result; while set, taps on the page's subscribe button are ignored.
     */
    private boolean subscribeInProgress = false;
    /**
     * Counts how often the sequential image chain has reached the end of its list; once it is
     * above zero, later non-Wi-Fi passes skip GIF URLs.
     */
    private int loadedImageCount = 0;
    /**
     * Mirrors whether the article's subscribeId is non-zero, but is forced to false while the user
     * is logged out; buildHtml uses it to style the subscribe button.
     */
    private boolean subscribed = false;
    /**
     * Set at the start of every image pass to true when the network is not Wi-Fi; it switches
     * loading to thumbnails and makes image taps upgrade in place before opening the gallery.
     */
    private boolean deferImageLoad;

    private ContentBean content;
    private ActionSheetDialog actionDialog;
    /**
     * Time of the last accepted page load; onBackNavigation only marks the article read when more
     * than 10000 ms have passed since then.
     */
    private long lastLoadTime;
	private boolean collected;
	/**
	 * Preference store holding the raw detail response under "KEY_NEWS_CACHE_" plus the id, read
	 * back when the detail request fails.
	 */
	private AppPreferences newsCacheManager;
    private AdBaseHolder adHolder;
    /**
     * Pixel bounds of the screen band where the video ad may autoplay, converted from 120dp, full
     * screen height and 50dp in initParams.
     */
    private int minTopOffset;
    private int screenHeight;
    private int bottomOffset;
    /** True while the article detail is being fetched. */
    private boolean loading;
    /** The blank page a WebView reports before it has any content; its load is not the article's. */
    private String ignoreUrl = "about:blank";

	/**
	 * Puts the id under the "infoId" extra, which initParams reads back with a default of 0.
	 */
	public static void launch(Context context, long infoId) {
		Intent intent = new Intent(context, LocalInfoWebActivity.class);
		intent.putExtra("infoId", infoId);
		context.startActivity(intent);
	}
	
	public static void launchFromActivity(Activity activity, long infoId) {
        Intent intent = new Intent(activity, LocalInfoWebActivity.class);
        intent.putExtra("infoId", infoId);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a Context that is not an Activity.
     */
    public static void launchNewTask(Context context, long infoId) {
        Intent intent = new Intent(context, LocalInfoWebActivity.class);
        intent.putExtra("infoId", infoId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the article screen first and only then finishes the calling activity when asked to.
     */
    public static void launchFromActivityWithFlag(Activity activity, long infoId, boolean finishCurrentActivity) {
        Intent intent = new Intent(activity, LocalInfoWebActivity.class);
        intent.putExtra("infoId", infoId);
        activity.startActivity(intent);
        if (finishCurrentActivity) {
            activity.finish();
        }
    }

    @Override
    protected String getShareUrl() {
        if (TextUtils.isEmpty(shareUrl)) {
            // This local shadows the field; the field is only written when the cached base is
            // non-empty.
            String shareUrl = AppManager.getInstance().getCacheManager().getInformationShareUrl();
            if (!TextUtils.isEmpty(shareUrl)) {
                this.shareUrl = shareUrl + id;
            }
        }
        // Falls back to the bundled template URL only when the field is null; an empty string is
        // returned as is.
        return shareUrl == null ? defaultUrl : shareUrl;
    }

    @Override
    public void initParams() {
    	// These fields are assigned before super.initParams so they are already set when it runs.
    	layoutResId = R.layout.activity_webview_layout_info;
    	// Stays true until the detail request answers, so onPageLoaded ignores every load that
    	// happens before the article HTML exists.
    	loading = true;
    	modelId = 1;
    	toolsVisible = true;
    	super.initParams();

        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra gives id 0, which onBackNavigation treats as no article for
            // read-marking.
            id = intent.getLongExtra("infoId", 0);
        }
        minTopOffset = ScreenUtil.dpToPx(activity, 120.0F);
        bottomOffset = ScreenUtil.dpToPx(activity, 50.0F);
        screenHeight = ScreenUtil.getScreenHeight(activity);

        // The casts pick which listener type each registration is for; onDestroy unregisters with
        // the same two casts.
        appManager.getEventBus().register((LoginStateListener) this);
        appManager.getEventBus().register((ActionListener) this);
    }
    
    @Override
    public void initViews() {
    	super.initViews();
    	titleLayout = findViewById(com.caltetia.share.R.id.title_layout);
        titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_height);
        // Bundled template page; getShareUrl returns it when no share URL could be built.
        defaultUrl = "file:///android_asset/newsdetail/model.html";
        // The name "newsdetail" must match window.newsdetail in the generated HTML and the removal
        // in onDestroy.
        mWebView.addJavascriptInterface(new JavascriptBridge(), "newsdetail");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Created before either branch below because the offline branch immediately runs the error
        // callback, which reads this cache.
        newsCacheManager = new AppPreferences("com.caltetia.yaya.news");
		// The ad is bound now but its container is only made visible after the article page
		// finishes loading.
		loadAdView();
        if (NetworkUtils.getInstance().isConnected()) {
			onShow();
            appManager.getSettingManager().getStorage().requestDetail(id, this);
        } else {
            // Offline start: fakes a failed detail request with code 9000 so the error path tries
            // the cached copy of this article.
            onAction(ActionTypes.TYPE_INFORMATION_DETAIL, 9000, "", "");
        }
    }

    private void showUnsubscribeDialog() {
        // The dialog is built once and reused; its confirm button sends unsubscribeUser for the
        // article's author, whose result arrives as TYPE_SUBSCRIBE_CANCEL.
        if (actionDialog == null) {
            actionDialog = new ActionSheetDialog(this, 1);
            actionDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content != null) {
                        appManager.getSettingManager().getNetworkStore().unsubscribeUser(content.thirdPartyUserId, LocalInfoWebActivity.this);
                    }
                    actionDialog.dismiss();
                }
            });
        }

        // Avoids stacking a second show on a dialog already on screen.
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    @Override
    public void onAction(ActionTypes types, Object data) {
        super.onAction(types, data);
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // Loads before the detail callback are not the article; returning here keeps the delayed
        // setup from running on them.
        if (loading) return;
        if (!ignoreUrl.equals(url)) {
            // After showNoContent the page holds no article, so no image check or tool setup is
            // done.
            if (loadFailed) return;

            // Each accepted article load restarts the 10-second window used for marking the
            // article read.
            lastLoadTime = DateUtils.getTimeMillis();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        Logger.i(TAG, "---JS load checkImageLoad");
                        // Asks the page script to report its image URLs, which comes back through
                        // JavascriptBridge.checkImageLoadByList and starts native image loading.
                        mWebView.loadUrl("javascript:checkImageLoad()");
                    }
                }
            });

            // Runs 500 ms later on the main handler; everything that depends on the rendered page
            // is shown here, and pageLoaded is set last so the one-shot requests above it fire
            // once.
            AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (middleTools != null) {
                        middleTools.setVisibility(View.VISIBLE);
                        middleTools.setPraiseStatus(id);
                    }

                    if (toolsLayout != null) {
                        toolsLayout.setCollectState(id);
                    }

                    // The comment list is only loaded when the article allows comments.
                    if (commentEnabled) {
                        reportInfoView();
                    }
                    if (commentEnabled && toolsLayout != null) {
                        toolsLayout.setVisibility(View.VISIBLE);
                    }
                    if (content != null) {
                        setPraiseNum(content.praiseCount);
                    }
                    // An article with praiseStatus 0 shows the praise control disabled even though
                    // it was just made visible.
                    if (praiseStatus == 0) {
                        middleTools.setEnabled(false);
                    }

                    if (content != null) {
                        setInfoTags(content.getTagTitleColor());
                    }

					// Guarded by pageLoaded inside, so later page loads do not re-request related
					// items.
					loadInfoRelated();
					// The ad area is revealed only if loadAdView actually placed and bound a
					// holder.
					if (adHolderLayout != null && adHolderLayout.getChildCount() > 0 && adHolder != null) {
						adHolderLayout.setVisibility(View.VISIBLE);
					}

                    pageLoaded = true;
                }
            }, 500);
        }
    }

	/**
	 * Reads the cached ad for key 18, creates a holder for its view type, swaps the holder's view
	 * into adHolderLayout and binds the ad; a video holder then gets its player ready and an image
	 * holder is displayed.
	 */
	private void loadAdView() {
		Ad ad = AppManager.getInstance().getCacheManager().getAd(18);
		if (ad != null && adHolderLayout != null) {
			RecyclerView.ViewHolder holder =
					AdViewFactory.createViewHolder(ad.getAdViewType(), activity, mInflater, adHolderLayout, null);
			if (holder != null) {
				if (holder instanceof AdBaseHolder) {
					adHolder = (AdBaseHolder) holder;
					// Clearing first keeps a single ad view in the container.
					adHolderLayout.removeAllViews();
					adHolderLayout.addView(adHolder.contentView);
					adHolder.bindAd(ad);
				}

				if (holder instanceof  VideoAdHolder) {
					((VideoAdHolder) adHolder).initPlayer();
				} else if (holder instanceof  AdImageHolder) {
					((AdImageHolder) adHolder).display();
				}
			}
		}
	}

	@Override
	protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Autoplay is only considered once scrolling stops, on Wi-Fi, with the ad visible and a
		// video holder that allows it.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			if (!NetworkUtils.getInstance().isWifi()) return;
			if (adHolderLayout != null && adHolderLayout.getVisibility() == View.VISIBLE) {
				if (adHolder != null && adHolder instanceof VideoAdHolder) {
					VideoAdHolder videoHolder = (VideoAdHolder) adHolder;
					if (videoHolder.canAutoPlay()) {
						int[] location = new int[2];
						adHolderLayout.getLocationInWindow(location);
						int top = location[1];
						// The whole ad must sit inside the band: its top below minTopOffset and
						// its bottom above the bottom margin; with screen 1920, bottomOffset 150
						// and ad height 400 the top must lie between minTopOffset and 1370.
						if (top > minTopOffset && top < screenHeight - adHolderLayout.getHeight() - bottomOffset) {
							videoHolder.startPlay();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (adHolderLayout != null && adHolderLayout.getVisibility() == View.VISIBLE) {
			if (adHolder != null && adHolder instanceof VideoAdHolder) {
				int[] location = new int[2];
				adHolderLayout.getLocationInWindow(location);
				int top = location[1];
				// Playback stops once the ad is entirely out of the band: its bottom above
				// minTopOffset (top < minTopOffset - height) or its top below screenHeight -
				// bottomOffset.
				if (top < minTopOffset - adHolderLayout.getHeight() || top > screenHeight - bottomOffset) {
					VideoAdHolder videoHolder = (VideoAdHolder) adHolder;
					if (videoHolder.isPlaying()) {
						videoHolder.onDestroy();
					}
				}
			}
		}

		// Past the title height, scrolling down hides the bar and scrolling up shows it; moves of
		// 1 px or less change nothing, and near the top the bar is always shown.
		if (scrollOffset > titleHeight) {
			if (Math.abs(dy) > 1) {
				if (dy > 0) {
					animateTitleVisibility(View.GONE);
				} else {
					animateTitleVisibility(View.VISIBLE);
				}
			}
		} else {
			animateTitleVisibility(View.VISIBLE);
		}
	}

	private void reportInfoView() {
        // Points the comment manager at model 1 and this id, then reloads it; pageLoaded keeps
        // this to the first finished load.
        if (commentManager != null && !pageLoaded) {
            commentManager.setModelAndBusiness(1, id);
            commentManager.reload();
        }
	}

    protected void loadInfoRelated() {
        if (content != null && !pageLoaded) {
            // Requests related items with type 0 when the article's titleLayout is 6 and 1
            // otherwise; the answer arrives as TYPE_INFO_RELATED in onAction.
            appManager.getSettingManager().getStorage().requestWithType(id, content.titleLayout == 6 ? 0 : 1, this);
        }
    }

    /**
     * 点赞按钮的点击事件
     */
    @Override
    protected void doPraise() {
        // Any status other than 1 refuses the praise with a toast and sends nothing.
        if (praiseStatus != 1) {
            showToastRes(R.string.cannot_praise);
            return;
        }

        // Duplicate taps while a praise request is pending are dropped; the result arrives as
        // TYPE_INFO_SEND_PRAISE.
        if (!praiseInProgress) {
            praiseInProgress = true;
            appManager.getSettingManager().getStorage().sendPraise(id, this);
        }
    }

    @Override
    protected void onCollect() {
        super.onCollect();
        // CollectManager decides between collecting and removing; the result type,
        // TYPE_COLLECT_REPORT or TYPE_COLLECT_DELETE, says which happened.
        CollectManager.getInstance().collect(this, 1, id, new CollectManager.CollectListener() {
            @Override
            public void onResult(ActionTypes types, boolean success) {
                switch (types) {
                    case TYPE_COLLECT_REPORT:
                        if (success) {
                            // Each success flips collectToggled, so onBackNavigation reports
                            // whether the net state changed.
                            collectToggled = !collectToggled;
                            collected = false;
                            if (toolsLayout != null) {
                                toolsLayout.playCollectAnimation();
                            }
                        }
                        break;

                    case TYPE_COLLECT_DELETE:
                        if (success) {
                            collectToggled = !collectToggled;
                            collected = true;
                            if (toolsLayout != null) {
                                toolsLayout.setCollectState(id);
                            }
                        }
                        break;
                }
            }
        });
    }

	@Override
    public void onAction(ActionTypes types, Object data, Object result) {
        super.onAction(types, data, result);
        // Results can arrive after the screen started closing; they are dropped then.
        if (isFinishing()) return;

        switch (types) {
            case TYPE_INFORMATION_DETAIL:
            case TYPE_INFO_NOTIFY:
            	// Stores the raw response per article id so the error path can rebuild the article
            	// later; a null data argument (the cache replay) skips this write.
            	if (data != null && newsCacheManager != null) {
            		try {
            			newsCacheManager.putString("KEY_NEWS_CACHE_" + id, data.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
                // Clearing loading lets onPageLoaded act on the article HTML loaded below;
                // loadFailed is reset in case an earlier attempt showed the empty view.
                loading = false;
                loadFailed = false;
                onHide();
                ContentBean tempBean = (ContentBean) result;
                if (tempBean != null) {
                    content = tempBean;
                    if (content != null) {
                        // The id is replaced by the bean's id, so later requests, cache keys and
                        // share URLs follow the server's value.
                        id = content.id;
                        title = content.title;
                        shareContent = content.introduction;
                        commentStatus = content.commentStatus;
                        praiseStatus = content.praiseStatus;
                        shareOutImage = content.getFirstImageUrl();
                        subscribed = (content.subscribeId != 0);
                        // A subscription is only shown for a logged-in user; onLogin re-checks it
                        // after a login.
                        if (subscribed && !getCurrentUser().isLogin()) {
                            subscribed = false;
                        }

                        // Commenting off also disables pull-to-refresh, which the comment list
                        // uses.
                        if (commentStatus == 0) {
                            commentEnabled = false;
                            if (refreshRecyclerView != null) {
                                refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        } else {
                            commentEnabled = true;
                        }
                    }
                    setTitle(title);

                    if (mWebView != null) {
                        // Loads the generated page with the asset folder as base URL; this load is
                        // what triggers onPageLoaded with loading already false.
                        mWebView.loadDataWithBaseURL("file:///android_asset/newsdetail", buildHtml(content), "text/html", "utf-8", null);
                    }
                } else {
                    // No parsed article: the not-found screen opens and this one closes.
                    NotFoundActivity.start(activity);
                    finish();
                }
                break;

            case TYPE_INFO_RELATED:
                if (result != null) {
                    InfoRelatedResult irr = (InfoRelatedResult) result;
                    // The server's comment count replaces the article's local count.
                    setCommentNum(irr.commentCount);
                    if (content != null) {
                        content.commentCount = irr.commentCount;
                    }
                    // A null share URL here is recomputed by getShareUrl, because
                    // TextUtils.isEmpty treats null as empty.
                    shareUrl = irr.shareUrl;

                    if (irr.relatedList != null && irr.relatedList.size() != 0 && relatedIncludeLayout != null && relatedLayout != null) {
                        relatedIncludeLayout.setVisibility(View.VISIBLE);
                        List<ContentBean> ir = irr.relatedList;
                        // The adapter is only used to inflate one view per related item, which are
                        // added directly to relatedLayout after clearing it.
                        InfoRelatedAdapter adapter = new InfoRelatedAdapter(activity);
                        adapter.setData(ir);
                        relatedLayout.removeAllViews();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            relatedLayout.addView(adapter.getView(i, null, null));
                        }
                    }
                }
                break;

            case TYPE_INFO_SEND_PRAISE:
                praiseInProgress = false;
                praised = true;
                // A non-zero Integer result counts as a successful praise; the count is bumped
                // locally and the id is recorded both in preferences and in PraiseCache.
                if (result != null && ((Integer) result) != 0) {
                    if (content != null) {
                        content.praiseCount++;
                        setPraiseAnimation(content.praiseCount);
                    }
                    AppManager.getInstance().getCacheManager().getPrefs().addPraiseId(id);
                    PraiseCache.praiseIds.add(id);
                } else {
                    showToastRes(R.string.praise_failed);
                }
                break;

            case TYPE_SUBSCRIBE:
                // A Long result is the new subscription id; the broadcast carries the author id as
                // its third argument, which onAction(String, Object, Object) compares against its
                // own article.
                if (result!= null && result instanceof Long) {
                    long subscribeId = (Long)result;
                    if (content != null) {
                        content.subscribeId = subscribeId;
                        subscribed = true;
                        showToast("订阅成功");
                        appManager.getEventBus().post("ACTION_SUBSCRIBER_CHANGE",
                                new SubscribeChangeEvent(subscribed, subscribeId), content.thirdPartyUserId);
                    }
                }

                break;

            case TYPE_SUBSCRIBE_CANCEL:
                // Cancel needs no result value; the subscription id is reset to 0 and the same
                // change broadcast is posted.
                if (content != null) {
                    content.subscribeId = 0;
                    subscribed = false;
                    showToast("成功取消订阅");
                    appManager.getEventBus().post("ACTION_SUBSCRIBER_CHANGE",
                            new SubscribeChangeEvent(subscribed, 0), content.thirdPartyUserId);
                }
                break;

            case TYPE_IS_SUBSCRIBED:
                // Only a Long result means the user is subscribed; otherwise the state is left as
                // it was. The boolean is concatenated as true or false into the script call.
                subscribeInProgress = false;
                if (result != null && result instanceof Long) {
                    long subscribeId = (Long)result;
                    if (content != null) {
                        content.subscribeId = subscribeId;
                        subscribed = true;
                        if (mWebView != null) {
                            Logger.i(TAG, "---JS load setSubscriptionStyle");
                            mWebView.loadUrl("javascript:setSubscriptionStyle(" + subscribed + ")");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes types, int errCode, String errDesc, Object data) {
        super.onAction(types, errCode, errDesc, data);
        // Error callbacks are also dropped once the screen is finishing.
        if (isFinishing()) return;

        switch (types) {
            case TYPE_INFORMATION_DETAIL:
            case TYPE_INFO_NOTIFY:
                loading = false;
                loadFailed = false;
                onHide();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Fallback for a failed detail load: read the cached response for this id, parse
                // its "detail" object into a ContentBean and replay it through the success path.
                if (newsCacheManager != null) {
                	 ContentBean tempBean = null;
					try {
						// This local string shadows the content field only within this block.
						String content = newsCacheManager.getString("KEY_NEWS_CACHE_" + id, "");
						if (!TextUtils.isEmpty(content)) {
			            	JSONObject json =JsonUtils.parseJson(content);
			    			if (json != null && json.length() > 0) {
			    				tempBean = new ContentBean();
			    				JSONObject detailJson = JsonUtils.getJSONObject("detail",json);
			    				tempBean.parse(detailJson);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                	if (tempBean != null) {
                		// Passing null as data keeps the success path from rewriting the cache
                		// with nothing.
                		onAction(ActionTypes.TYPE_INFORMATION_DETAIL, null, tempBean);
					} else {
						 showNoContent();
					}
                } else {
                	 showNoContent();
				}
                break;
            case TYPE_INFO_SEND_PRAISE:
                showToastRes(R.string.praise_failed);
                praiseInProgress = false;
                break;
                
            case TYPE_SUBSCRIBE:
        		// 9000 is the code initListeners passes itself when offline; here it selects the
        		// no-network message instead of the generic failure toast.
        		if (errCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                } else {
                    showToast("订阅失败");
                }
                break;

            case TYPE_SUBSCRIBE_CANCEL:
        		if (errCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                } else {
                    showToast("取消订阅失败");
                }
                break;
                
			case TYPE_IS_SUBSCRIBED:
                // A failed subscription check just unblocks the subscribe button.
                subscribeInProgress = false;
                break;
        }
    }
    
	protected void showNoContent() {
		// Setting loadFailed makes onPageLoaded skip its work; the message is chosen by
		// connectivity at the moment the view is shown.
		loadFailed = true;
		if (noDataView != null) {
			noDataView.setVisibility(View.VISIBLE);
			if (NetworkUtils.getInstance().isConnected()) {
				noDataText.setText(getString(R.string.no_content_tip));
			} else {
				noDataText.setText(getString(R.string.no_net_tip));
			}
		}
		if (toolsLayout != null) {
			toolsLayout.setVisibility(View.GONE);
		}
	}

    @Override
    protected void retryLoad() {
    	// Shows progress again and sets loading so loads before the new answer are ignored; the
    	// result comes back through the same onAction callbacks.
    	noDataView.setVisibility(View.GONE);
    	onShow();
    	loading = true;
    	appManager.getSettingManager().getStorage().requestDetail(id, this);
    }

    @Override
    public void onCommentAdded(Comment comment) {
        // Counts the new comment locally and marks the article as commented for the state
        // broadcast on exit.
        if (content != null) {
            commented = true;
            content.commentCount++;
            setCommentNum(content.commentCount);
        }
    }

    @Override
    public void onBackNavigation() {
        // Marks the article read only with a real id, a page that has loaded, a logged-in user and
        // more than 10 s since the last load; a load at t and back at t+12000 marks it, back at
        // t+8000 does not.
        if (id != 0 && lastLoadTime != 0 && getCurrentUser().isLogin() && DateUtils.getTimeMillis()- lastLoadTime > 10000) {
            appManager.getSettingManager().getStorage().markAsRead(id);
        }
        // Other screens are told about praise, collect and comment changes keyed by the article
        // id, but only when at least one happened.
        if (content != null && (praised || collectToggled || commented)) {
            Logger.e(TAG, "----onBackForResult");
            AppManager.getInstance().getEventBus().post("ACTION_INFO_STATE_CHANGE", Long.valueOf(content.id), new
                    InfoStateChange(praised, collectToggled, content.commentCount));
        }
        finish();
    }

	@Override
	public void onResume() {
		super.onResume();
        // Keeps a video ad's playback in step with the activity lifecycle.
        if (adHolder != null && adHolder instanceof VideoAdHolder) {
            ((VideoAdHolder) adHolder).onResume();
        }
	}

	@Override
	public void onPause() {
		super.onPause();
        if (adHolder != null && adHolder instanceof  VideoAdHolder) {
            ((VideoAdHolder) adHolder).onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Each holder type gets its own release call before the reference is dropped.
        if (adHolder != null) {
            if (adHolder instanceof AdGifHolder) {
                ((AdGifHolder) adHolder).release();
            } else if (adHolder instanceof AdBannerHolder) {
                ((AdBannerHolder) adHolder).release();
			} else if (adHolder instanceof VideoAdHolder) {
                ((VideoAdHolder) adHolder).onDestroy();
            }
            adHolder = null;
        }

        if (mWebView != null) {
            // The bridge is removed and both bus registrations undone before the base class tears
            // the WebView down.
            mWebView.removeJavascriptInterface("newsdetail");
        }
        appManager.getEventBus().unregister((LoginStateListener) this);
        appManager.getEventBus().unregister((ActionListener) this);
        super.onDestroy();
    }

    @Override
    public void onLogin(LoginUser user) {
        if (isFinishing()) return;
        // After a login the subscription state for this article's author is queried again; the
        // answer arrives as TYPE_IS_SUBSCRIBED.
        if (user.isLogin) {
            if (content != null) {
                subscribeInProgress = true;
                appManager.getSettingManager().getNetworkStore().isSubscribed(1, content.thirdPartyUserId, this);
            }
        }
    }

    @Override
    public void onLogout(LoginUser user) {
    }

    @Override
    public void onAction(String action, Object arg, Object obj) {
        if (isFinishing()) return;

        // Subscription broadcasts from any screen update this page only when their author id,
        // passed as obj, matches this article's author.
        if (action.equals("ACTION_SUBSCRIBER_CHANGE") && arg instanceof SubscribeChangeEvent) {
            SubscribeChangeEvent event = (SubscribeChangeEvent)arg;
            boolean subscribed = event.subscribed;
            long subscribeId = event.subscribeId;
            long thirdPartyUserId = (Long)obj;
            if (content != null && content.thirdPartyUserId == thirdPartyUserId) {
                this.subscribed = subscribed;
                content.subscribeId = subscribeId;

                if (mWebView != null) {
                    mWebView.loadUrl("javascript:setSubscriptionStyle(" + subscribed + ")");
                }
            }
        } else if ("ACTION_REFRESH_COLLECT".equals(action)) {
            if(toolsLayout != null){
            	toolsLayout.setCollectState(id);
            }
        }
    }

    /**
     * Methods called by the page's script; WebView calls them off the UI thread, so every step
     * that touches views is posted with runOnUiThread.
     */
    public class JavascriptBridge {
        // 视频详情
        @JavascriptInterface
        public void clickVideo(final String videoUrl) {
            // Opens the native video player for the URL passed from the video block's onclick.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleVideoPlayActivity.start(activity, StringUtils.toString(videoUrl));
                }
            });
        }

		// js检测图片整体加载
		@JavascriptInterface
        public void checkImageLoadByList(final String[] imgurlList) {
            // The page hands over its image URLs in page order, and startLoadImages loads them one
            // after another; any exception is only logged.
            try {
                Logger.w(TAG, "js load checkImageLoadByList");
                startLoadImages(imgurlList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		// js检测图片单独加载
		@JavascriptInterface
		public void checkImageLoadById(final String id, final String url) {
			try {
				Logger.e(TAG, "id=" + id + ",url=" + url);
				// Loads one image by URL and, once it is cached as a file, tells the page to point
				// the element with this id at the local path.
				if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
					ImageLoader.getInstance().loadImage(url, ImageOptions.getDefaultOptions(),
							new ImageLoadListener() {

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
										Object loadedImage) {
									if (isFinishing())
										return;
									File file = ImageLoader.getInstance().getCachedFile(url);
									if (file != null && file.exists()) {
										final String path = ImageDownloader.Scheme.FILE
												.wrap(file.getAbsolutePath());
										runOnUiThread(new Runnable() {
											public void run() {
												if (mWebView != null) {
													Logger.i(TAG,
															"---JS load setImageSrc");
													mWebView.loadUrl("javascript:setImageSrc('"
															+ id
															+ "','"
															+ path
															+ "')");
												}
											}
										});
									}
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        @JavascriptInterface
        public void detailImageList(final int position, final String currentLocal, final String[] imgurlList) {
            // Handles a tap on image position; on Wi-Fi with a non-GIF image, or with no current
            // local source, it simply opens the gallery.
            try {
                Logger.i(TAG, "---JS 查看大图");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ClickUtils.isFastClick()) return;
                        if (imgurlList != null) {
                            // The position must be a valid index into the array the page passed.
                            final String url = imgurlList[position];
                            final boolean isGif = ThumbOption.isGifUrl(url);
                            // In-place upgrades are only tried for GIFs or when thumbnails were
                            // used.
                            boolean showLocalImage = isGif || deferImageLoad;

                            if (showLocalImage && !TextUtils.isEmpty(currentLocal)) {
                                boolean displayed = false;
                                File file = ImageLoader.getInstance().getCachedFile(url);
                                // The full image is already shown; for a GIF the animated version
                                // is then shown or downloaded, otherwise the tap falls through to
                                // the gallery.
                                if (file != null && file.exists() && currentLocal.contains(file.getAbsolutePath())) {
                                    if (isGif) {
                                        // gif缓存文件存在且存在于web中
                                        String gifUrl = ThumbOption.getGifUrl(url);
                                        file = ImageLoader.getInstance().getCachedFile(gifUrl);
                                        if (file != null && file.exists()) {
                                            // gif的大图存在
                                            if (!currentLocal.contains(file.getAbsolutePath())) {
                                                // 大图没展示
                                                final String path = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        if (mWebView != null) {
                                                            Logger.i(TAG, "---JS load setImageSrc");
                                                            mWebView.loadUrl("javascript:setImageSrcByPosition('" + position + "','" + path + "')");
                                                            Logger.i(TAG, "---JS load loadGifComplete");
                                                            mWebView.loadUrl("javascript:loadGifComplete('" + position + "')");
                                                        }
                                                    }
                                                });
                                                // The animated version was cached but not shown, so
                                                // it is swapped in and the tap ends without opening
                                                // the gallery.
                                                return;
                                            }
                                        } else if (!TextUtils.isEmpty(gifUrl)) {
                                            // gif大图不存在，下载gif图片完成以后替换大图
                                            loadGifImage(gifUrl, position);
                                            return;
                                        }
                                    }
                                } else if (isGif) {
                                    String gifUrl = ThumbOption.getGifUrl(url);
                                    file = ImageLoader.getInstance().getDiskCache().getFile(gifUrl);
                                    // A GIF whose animated version is not on screen: if its
                                    // thumbnail is on screen it is upgraded below, if neither is
                                    // shown the tap does nothing.
                                    if (file == null || !file.exists() || !currentLocal.contains(file.getAbsolutePath())) {
                                        // 大图没展示，再判断小图是否展示
                                        String compressUrl = compressImageUrl(url);
                                        file = ImageLoader.getInstance().getDiskCache().getFile(compressUrl);
                                        if (file == null || !file.exists() || !currentLocal.contains(file.getAbsolutePath())) {
                                            return;
                                        }
                                        displayed = true;
                                    }
                                } else {
                                    String compressUrl = compressImageUrl(url);
                                    file = ImageLoader.getInstance().getDiskCache().getFile(compressUrl);
                                    // Non-GIF: only a visible thumbnail is upgraded; anything else
                                    // ends the tap.
                                    if (file == null || !file.exists() || !currentLocal.contains(file.getAbsolutePath())) {
                                        return;
                                    }
                                    displayed = true;
                                }

                                // First tap on a thumbnail loads the full image and swaps it in;
                                // the gallery opens only on a later tap.
                                if (displayed) {
                                    Logger.i(TAG, "web image load position = " + position);
                                    ImageLoader.getInstance().loadImage(url, ImageOptions.getDefaultOptions(), new ImageLoadListener() {
                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            if (isGif) {
                                                setLoadProgress2(position, 1);
                                            }
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            if (isGif) {
                                                showGifFailed(position);
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
                                            if (isFinishing())
                                                return;
                                            if (isGif) {
                                                // 大图下载完成
                                                String gifUrl = ThumbOption.getGifUrl(url);
                                                loadGifImage(gifUrl, position);

                                            } else {
                                                // 大图下载完成
                                                File file = ImageLoader.getInstance().getCachedFile(url);
                                                if (file != null && file.exists()) {
                                                    final String path = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            if (mWebView != null) {
                                                                Logger.i(TAG, "---JS load setImageSrc");
                                                                mWebView.loadUrl("javascript:setImageSrcByPosition('" + position + "','" + path + "')");
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                    return;
                                }
                            }

                            // Opens the gallery with every URL and starts it at the tapped
                            // position.
                            ArrayList<String> imgUrls = new ArrayList<String>();
                            imgUrls.addAll(Arrays.asList(imgurlList));
                            ImageShowActivity.start(activity, imgUrls, position);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onSubscription() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ClickUtils.isFastClick())
                        return;

                    // Logged-out users are sent to login; logged-in users subscribe, or get the
                    // unsubscribe confirmation when already subscribed.
                    User user = getCurrentUser();
                    if (user == null || !user.isLogin()) {
                        LoginActivity.start(activity);
                    } else {
                        // Taps are ignored while a subscription check started by onLogin is
                        // pending.
                        if (content != null && !subscribeInProgress) {
                            if (!subscribed) {
                                appManager.getSettingManager().getNetworkStore().subscribeUser(1,
                                        content.id, content.thirdPartyUserId, LocalInfoWebActivity.this);
                            } else {
                                showUnsubscribeDialog();
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void detailMedia() {
            Logger.i(TAG, "---JS detailMedia ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The author screen only opens when the article has a positive author id.
                    if (content != null && content.thirdPartyUserId > 0) {
                        MediaActivity.start(activity, content.id, content.thirdPartyUserId);
                    }
                }
            });
        }
    }

    private void loadGifImage(String gifUrl, final int position) {
        // Downloads the animated version with its progress sent to the page; on completion the
        // page is told the GIF finished and its image source is switched to the cached file, while
        // cancel and failure both show the failed state.
        ImageLoader.getInstance().loadImage(gifUrl, (ImageSize) null, ImageOptions.createOptions(0), new ImageLoadListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                showGifFailed(position);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showGifFailed(position);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
                if (isFinishing())
                    return;
                //  gif下载完成
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mWebView != null) {
                            Logger.i(TAG, "---JS load loadGifComplete");
                            mWebView.loadUrl("javascript:loadGifComplete('" + position + "')");
                        }
                    }
                });
                File file = ImageLoader.getInstance().getCachedFile(imageUri);
                if (file != null && file.exists()) {
                    final String path = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mWebView != null) {
                                Logger.i(TAG, "---JS load setImageSrc");
                                mWebView.loadUrl("javascript:setImageSrcByPosition('" + position + "','" + path + "')");
                            }
                        }
                    });
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String value, View arg1, int arg2, int arg3) {
                // Percentage of bytes received: 30000 of 120000 gives 25; a total of 0 yields NaN
                // (cast to 0) or infinity (cast to the int maximum), which the clamps below bring
                // back into 0 to 100.
                int progress = (int) (((float) arg2) / arg3 * 100);
                if (progress < 0) progress = 0;
                if (progress > 100) progress = 100;
                setLoadProgress2(position, progress);
            }
        });
    }

    /**
     * Forwards a GIF's progress to the page's setLoadProgress script function on the UI thread;
     * both values are passed as quoted strings.
     */
    private void setLoadProgress2(final int index, final int percentValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    Logger.i(TAG, "---JS load setLoadProgress");
                    mWebView.loadUrl("javascript:setLoadProgress('" + index + "', '" + percentValue + "')");
                }
            }
        });
    }

    /**
     * Tells the page the GIF at this index failed to load.
     */
    private void showGifFailed(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    Logger.i(TAG, "---JS load loadGifFailed");
                    mWebView.loadUrl("javascript:loadGifFailed('" + index + "')");
                }
            }
        });
    }


    /**
     * 加载图片
     */
    private void startLoadImages(final String[] urls) {
        // Chosen again on each pass, so a later pass can switch between thumbnails and full images
        // as the network changes.
        deferImageLoad = !NetworkUtils.getInstance().isWifi();
        // A null or empty list starts no chain and leaves loadedImageCount unchanged.
        if (urls != null && urls.length > 0) {
            loadImageAt(0, urls);
        }
    }

    private String compressImageUrl(String url) {
        // GIFs and URLs that are not already thumbnails are mapped to a 150 thumbnail URL;
        // thumbnail URLs are returned unchanged.
        if (ThumbOption.isGifUrl(url) || !IImageUtil.isThumbUrl(url)) {
            return ClickUtils.getThumbUrl(url, 150);
        }
        return url;
    }

    private void loadNextImage(int curIndex, String[] urls) {
        // Stops the chain once the activity is finishing.
        if (isFinishing())
            return;
        loadImageAt(curIndex + 1, urls);
    }

    /**
     * Loads urls[index] and, from its completion, failure or cancel callback, moves on to index +
     * 1, so this chain has one load in flight at a time; reaching the end counts the pass and
     * re-measures the WebView so its size follows the swapped images.
     */
    public void loadImageAt(final int index, final String[] urls) {
        if (urls != null) {
            try {
                int len = urls.length;
                // End of list: with 3 URLs the call for index 3 lands here.
                if (index >= len) {
                    loadedImageCount++;
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mWebView.measure(w, h);
                    return;
                }

                String imageUrl = urls[index];
                if (deferImageLoad) {
                    // After the first full pass on a non-Wi-Fi network, GIFs are skipped entirely.
                    if (loadedImageCount > 0 && ThumbOption.isGifUrl(imageUrl)) {
                        loadNextImage(index, urls);
                        return;
                    }

                    File file = ImageLoader.getInstance().getDiskCache().getFile(imageUrl);
                    // Without a disk-cached full image, the thumbnail URL is used instead.
                    if (file == null || !file.exists()) {
                        imageUrl = compressImageUrl(imageUrl);
                    }
                }

                // An empty URL neither loads nor calls the next index, so the chain ends at that
                // position.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Logger.i(TAG, "web image load position = " + index + ", imglist len = " + len);
                    final String url = imageUrl;
                    ImageLoader.getInstance().loadImage(imageUrl, ImageOptions.getDefaultOptions(), new ImageLoadListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            loadNextImage(index, urls);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loadNextImage(index, urls);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
                            if (isFinishing())
                                return;
                            // The next image starts loading before this one is swapped into the
                            // page.
                            loadNextImage(index, urls);

                            File file = ImageLoader.getInstance().getCachedFile(url);
                            if (file != null && file.exists()) {
                                final String path = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (mWebView != null) {
                                            Logger.i(TAG, "---JS load setImageSrc");
                                            mWebView.loadUrl("javascript:setImageSrcByPosition('" + index + "','" + path + "')");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String escapeJsString(String s) {
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled; a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds the whole page: header with title, source, time and subscribe button unless
     * titleLayout is 6, an optional video block, and the body with wrapped images, with the script
     * included last, after the elements it works on.
     */
    private String buildHtml(ContentBean content) {
        StringBuilder html = new StringBuilder();
        html.append("<html>\n");
        html.append("<head>\n");
		html.append("<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" name=\"viewport\"> \n");
        html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
        html.append("<meta name=\"format-detection\" content=\"telephone=no;email=no;\">\n");
        html.append("<meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n");
        html.append("<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/newsdetail/style_v3.css\">\n");
        // Title text is HTML-encoded so markup in it is shown as text.
        html.append("<title id=\"title\">" + TextUtils.htmlEncode(StringUtils.toString(content.title)) + "</title>\n");
        html.append("</head>\n");

        html.append("<body>\n");
        html.append("<div class=\"Wrapper\">\n");
        html.append("\t<div class=\"newsDetial\" id=\"newsDetial\">");
        if (content.titleLayout != 6) {
            if (!TextUtils.isEmpty(content.title)) {
                html.append("<h3>" + TextUtils.htmlEncode(content.title) + "</h3>\n");
            }
            html.append("<div class=\"clearfix detailTag\">\n");
            html.append("<h5 class=\"newsTime d-box\">\n");
            if (content.sourcePlatform == 1) {
                html.append("<span onclick=\"weMedia()\">");
                // The remote portrait URL is kept in data-cke-saved-src while src points at the
                // cached file or the bundled default head icon.
                html.append("<img data-cke-saved-src='"+ content.mediaPortrait +"' src='" + getLocalImageOrDefault(content.mediaPortrait, "file:///android_asset/newsdetail/icon_head.png") + "' class=\"head\" id=\"mediaPortrait\"/>");
                html.append(TextUtils.isEmpty(content.source) ? "" : (TextUtils.htmlEncode(content.source) + "&nbsp;&nbsp;"));
                html.append("</span>");
            } else {
                html.append(TextUtils.isEmpty(content.source) ? "" : (TextUtils.htmlEncode(content.source) + "&nbsp;&nbsp;"));
            }

            if (content.publishTime > 0) {
                // Reads the field rather than the parameter; the only caller passes the field
                // itself.
                html.append(DateUtils.formatWithPattern(this.content.publishTime, "MM-dd HH:mm"));
            }
            html.append("</h5>\n");
            if (content.sourcePlatform == 1) {
                // The button's colors, icon and label follow the subscribed flag at build time;
                // later changes go through setSubscriptionStyle in the page.
                String background = subscribed ? "#f3f3f3" : "#E73850";
                String text = subscribed ? "已订阅" : "订阅";
                html.append("<a href=\"javascript: void(0);\" onclick=\"onSubscription()\" class=\"subscription\" id = \"subscription\"" +
                        " style='background:" + background + "; color:" + (subscribed ? "#999999" : "#ffffff") + "'>" +
                        "<img src='" + (subscribed ? "file:///android_asset/newsdetail/subscribe_ok.png" : "file:///android_asset/newsdetail/subscribe_add.png") +
                        "' id=\"subscrLeftImg\"/><span id='subTxt'>" + text + "</span></a>");
            }
            html.append("</div>\n");
        }

		// 视频详情
        if (!TextUtils.isEmpty(content.videoUrl)) {
            // The video URL is escaped for the JavaScript string first and then HTML-encoded for
            // the onclick attribute that holds it.
            html.append("<div class='detailVideo' onclick='window.newsdetail.clickVideo(\""+TextUtils.htmlEncode(escapeJsString(content.videoUrl))+"\")'>");
            html.append("<img class='vImg' id='videoImage' data-cke-saved-src='"+ content.videoImage +"' src='"
                    + getLocalImageOrDefault(content.videoImage, "file:///android_asset/newsdetail/default_gray_bg.png") + "' >");
            html.append("<div class='vBtn'>");
            html.append("<img src=\"file:///android_asset/newsdetail/video_play.png\" width='60px' height='60px' />");
            html.append("</div>");
            html.append("</div>");
        }

        // Null body content becomes a string before wrapping, per StringUtils.toString.
        html.append("<div id='detailContent' class=\"detail\">" + wrapImagesInContainer(StringUtils.toString(content.content)) + "</div>\n");
        html.append("</div>\n");
        html.append("</div>\n");
        html.append("<script src=\"file:///android_asset/newsdetail/news_detail.js\"></script>\n");
        html.append("</body>\n");
        html.append("</html>");
        return html.toString();
    }

    /**
     * Rewrites every img tag (case-insensitive, up to the first closing bracket) so its remote URL
     * is kept in data-cke-saved-src, its src points at a cached file or the default image, and it
     * sits in an image-container wrapper, with a progress cover for GIFs; on any exception the
     * original content is returned.
     */
    public String wrapImagesInContainer(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                Pattern pt = Pattern.compile("<img(.*?)>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pt.matcher(content);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    String imgStr = matcher.group();
                    String src = extractImageUrl(imgStr);
                    boolean isGif = ThumbOption.isGifUrl(src);
                    if (!imgStr.contains("data-cke-saved-src")) {
                        // Adds the remote URL attribute only when missing, so tags that already
                        // carry one keep it.
                        imgStr = imgStr.replace("<img ", "<img data-cke-saved-src=\"" + src + "\" ");
                    }
                    // The leading space keeps the pattern off data-cke-saved-src, whose src is
                    // preceded by a hyphen; quoteReplacement keeps characters such as dollar signs
                    // or backslashes in paths literal.
                    imgStr = replaceFirstMatch(imgStr, " src=\"(.*?)\"", Matcher.quoteReplacement(" src=\"" + getLocalImageOrDefault(src, "file:///android_asset/newsdetail/detail_default_image.png") + "\""));
                    matcher.appendReplacement(sb, Matcher.quoteReplacement("<p class=\"image-container\"><span class=\"image-wrap\">" + imgStr + (isGif ? "<span class=\"gif-cover\"><span class=\"percent-num\"></span></span>" : "") + "</span></p>"));
                }
                matcher.appendTail(sb);
                content = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Replaces only the first case-insensitive match; replaceStr is read with Matcher replacement
     * syntax, so callers quote it, and content without a match is returned unchanged.
     */
    public String replaceFirstMatch(String content, String patternStr, String replaceStr) {
        Pattern pt = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pt.matcher(content);
        if (matcher.find()) {
            StringBuffer sb = new StringBuffer();
            matcher.appendReplacement(sb, replaceStr);
            matcher.appendTail(sb);
            content = sb.toString();
        }
        return content;
    }

    public String getLocalImageOrDefault(String url, String dftImage) {
        // An empty or null URL, or one with no cached file, returns the default; otherwise the
        // cached file path is wrapped as a file URI.
        if (!TextUtils.isEmpty(url)) {
            File file = ImageLoader.getInstance().getCachedFile(url);
            if (file != null && file.exists()) {
                dftImage = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
            }
        }
        return dftImage;
    }

    private String extractImageUrl(String imgStr) {
        String url = null;
        try {
            if (!TextUtils.isEmpty(imgStr)) {
                String patternStr;
                // The saved attribute is checked first because the plain src pattern would also
                // match inside data-cke-saved-src; for a tag with data-cke-saved-src="A" and
                // src="B" this returns A.
                if (imgStr.contains("data-cke-saved-src=")) {
                    patternStr = "data-cke-saved-src=\"(.*?)\"";
                } else {
                    patternStr = "src=\"(.*?)\"";
                }
                Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(imgStr);
                if (matcher.find()) {
                    String str = matcher.group();
                    // Takes the first double-quoted value of the matched attribute; single-quoted
                    // values give null.
                    pattern = Pattern.compile("\"(.*?)\"");
                    matcher = pattern.matcher(str);
                    if (matcher.find()) {
                        url = matcher.group(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    private void animateTitleVisibility(final int visibility) {
        // Does nothing when the bar already has the target visibility; otherwise it fades between
        // alpha 0 and 1 over 300 ms.
        if (titleLayout.getVisibility() != visibility) {
            fadeAnimation = new AlphaAnimation(visibility == View.VISIBLE ? 0 : 1, visibility == View.VISIBLE ? 1 : 0);
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Forces the bar visible while any fade runs, so a fade-out is seen before the
                    // final visibility is applied in onAnimationEnd.
                    titleLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    titleLayout.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            fadeAnimation.setDuration(300);
            // Cancels a fade still running before starting the new one.
            titleLayout.clearAnimation();
            titleLayout.startAnimation(fadeAnimation);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片查阅后返回时检查图片加载
		if (this.deferImageLoad && requestCode == resultCode && resultCode == 20003) {
			if (mWebView != null) {
				Logger.i(TAG, "---JS load checkImageLoad");
				mWebView.loadUrl("javascript:checkImageLoad()");
			}
		}
	}
}
