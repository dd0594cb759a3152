/*
 * Shows the recommendation feed: a pull-to-refresh RecyclerView with a banner header, news rows, a
 * talent card and an optional popup ad. initData reads cached ads, banner-channel and talent data
 * from preferences, then after a short delay either shows cached rows or starts a pull-down
 * refresh. requestList sends the talent request (only on a from-scratch pull-down) and the
 * news-page request. Results come back through the onAction callbacks, which fill the adapter,
 * rebuild the banner, cache the first page and may show the popup ad. refreshMode, requestType,
 * pageNo, cursorTime and loadedIds are set before a request is sent and read when its answer
 * arrives, so they tie each response to the request that caused it.
 */
package com.caltetia.yaya.module.recreation;

import ui.decoration.ListDividerDecoration;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import app.datetime.DateUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.library.imageloader.core.DisplayImageOptions;
import com.framework.library.imageloader.core.assist.FailReason;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.HomeTalentResponse;
import com.caltetia.yaya.common.bean.HomeTop;
import com.caltetia.yaya.common.bean.LiveAd;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.parser.HomeNewsParser;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.LifecycleListener;
import com.caltetia.yaya.common.view.BottomDialog;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.MainActivity;
import com.caltetia.yaya.module.common.ActionSheetDialog;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.recreation.adapter.AdapterListeners;
import com.caltetia.yaya.module.recreation.adapter.RecommendAdapter;
import com.caltetia.yaya.module.recreation.view.BannerLayout;
import com.caltetia.yaya.module.video.view.PullToRefreshListVideoLayout;

import app.image.ImageLoader;
import com.framework.library.imageloader.core.listener.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐模块界面
 */
public class RecommendFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, ServiceListener, ActionListener, LoginStateListener {
    // 三十分钟之后认为数据过期
    public static long refreshInterval = 30 * 60 * 1000;

    /**
     * Wraps the RecyclerView; its mode switches between BOTH and PULL_FROM_START in
     * updateEmptyView, and to DISABLED in landscape.
     */
    protected PullToRefreshListVideoLayout pullRefreshLayout;
    protected RecyclerView recyclerView;
    private RecommendAdapter recommendAdapter;
    private BannerLayout bannerLayout;

    private View noDataLayout;
    private TextView noDataText;

    private BottomDialog adDialog;

    // 订阅自定义对话框
    private ActionSheetDialog subscribeDialog;

    /**
     * Set to true by showAdDialogIfReady when the ad image finishes loading while the home tab is
     * not checked, in place of showing the dialog.
     */
    private boolean adDeferred = false;

    // 新闻列表的最后一个cursor。
    protected long cursorTime;
    /**
     * Ids of every news item already added to the list; filterNewItems drops any id found here.
     * Cleared when a from-scratch refresh answers and in onDestroyView.
     */
    protected List<Long> loadedIds = new ArrayList<>();

    /**
     * Ads from the TYPE_AD_COMMON response or the cached ad JSON; merged with liveAdList to build
     * the banner.
     */
    private List<Ad> adList;
    /**
     * Live ads from the news response or the cached banner channel; the other half of the banner
     * merge.
     */
    private List<LiveAd> liveAdList;
    /**
     * The popup ad currently in play; the ad_img click opens its page, and its updateTime is
     * stored once the dialog is shown.
     */
    private LiveAd liveAd;
    /**
     * Zero until the first onPause, so the expiry check in onResume is skipped on the first
     * resume.
     */
    private long pauseTime;
    private List<BaseBean> cachedList = null;

    /**
     * Last talent data received or read from cache; responses replace it only when toCompareString
     * differs, and it goes to the adapter when the news list arrives while no talent request is
     * pending.
     */
    private HomeTalentResponse talentResponse = null;
    /**
     * Talent id from the latest subscribe click, read when the subscribe or cancel answer arrives;
     * the isRequesting guard keeps at most one such request in flight.
     */
    private long pendingTalentId;

    // 请求服务器新闻数据的方式，1，下拉刷新，2，上拉加载
    private int refreshMode = 1;
    // 请求类型，1，从头刷新，0，按cursor刷新
    private int requestType = 1;
    // 当前已加载的页码
    private int pageNo;
    // 是否正在加载达人数据
    private boolean talentLoading = false;

    private ProgressLayout progressLayout;

    /**
     * Only set when the host activity implements VideoPlayer.ActivityListener, so every lifecycle
     * forward checks it for null.
     */
    private LifecycleListener videoPlaybackHelper;

    /**
     * Top entries from a from-scratch response; one is removed and built into the first page when
     * there is no headerBean, and the next into page 2.
     */
    private List<HomeTop> homeTopList;

    /**
     * Handles subscribe taps on list rows: logged-out users go to login, taps while a subscribe or
     * cancel request is in flight are ignored, isSubscribe true opens a confirmation dialog whose
     * confirm button calls unsubscribeUser, and false calls subscribeUser directly.
     */
    private AdapterListeners.SubscribeListener itemActionListener = new AdapterListeners.SubscribeListener() {

        @Override
        public void onSubscribeClick(long id, boolean isSubscribe) {
            LoginUser loginUser = getLoginUser();
            if (!loginUser.isLogin) {
                LoginActivity.start(context);
                return;
            }
            if (isRequesting(ActionTypes.TYPE_SUBSCRIBE.toString()) || isRequesting(ActionTypes.TYPE_SUBSCRIBE_CANCEL.toString())) {
                return;
            }
            pendingTalentId = id;
            if (isSubscribe) {
                showSubscribeDialog();
            } else {
                showProgress();
                appContext.getSettingManager().getNetworkStore().subscribeUser(1, 0, pendingTalentId, RecommendFragment.this);
            }
        }
    };
    /**
     * Pull mode saved before landscape disables pulling; null until the first landscape switch, so
     * an earlier portrait change keeps the current mode.
     */
    private PullToRefreshBase.Mode savedMode = null;

    @Override
    public void initContent() {
        setContentView(R.layout.fragment_star_layout);
        // Each cast registers the fragment under one listener type; onDestroyView unregisters with
        // the same two casts.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPlaybackHelper != null) {
            videoPlaybackHelper.onDestroy();
        }
        if (bannerLayout != null) {
            bannerLayout.release();
        }
        // Emptied so a rebuilt view does not filter its fresh first page against ids from the
        // destroyed one.
        loadedIds.clear();
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);
    }

    @Override
    public void initViews() {
        pullRefreshLayout = (PullToRefreshListVideoLayout) findViewById(R.id.recyclerview);
        pullRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshLayout.setOnRefreshListener(this);

        recyclerView = pullRefreshLayout.getRefreshableView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the refreshable view as well, alongside the listener for subscribe
        // taps.
        recommendAdapter = new RecommendAdapter(context, itemActionListener, pullRefreshLayout.getRefreshableView());
        recyclerView.setAdapter(recommendAdapter.getAdapter());

        recyclerView.addItemDecoration(new ListDividerDecoration());

        final int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        // Adds a bottom divider per row. Adapter position 0 is the banner, so positions shift down
        // by one: position 3 gives index 2, which gets a divider if its own type is topic/special
        // or one of the listed values, or else if the type at index 3 is special or listed.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 减去头部Banner的位置
                int index = parent.getChildAdapterPosition(view) - 1;
                // Banner row: divider only when the adapter holds more than the header; otherwise
                // the offsets are left as RecyclerView passed them.
                if (index == -1) {
                    if (recommendAdapter.getItemCount() > 1) {
                        outRect.bottom = dividerHeight;
                        outRect.left = 0;
                        outRect.right = 0;
                        outRect.top = 0;
                    }
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                    // getChildAdapterPosition returns -1 for a view being removed, giving index
                    // -2; this check then leaves all offsets zero.
                    if (index >= 0 && index < recommendAdapter.getItemCount()) {
                        int curType = recommendAdapter.getItemViewType(index);
                        // An item gets a divider below it if its own type is topic or special or one of the
                        // listed types. Otherwise it gets one only if the next item is special or
                        // one of those types.
                        if (ContentBean.LayoutType.isTopicOrSpecialLayout(curType) || curType == 260 ||
                                curType == 258 || curType == 36868) {
                            outRect.bottom = dividerHeight;
                        } else if (index + 1 < recommendAdapter.getItemCount()) {
                            int nextType = recommendAdapter.getItemViewType(index + 1);
                            if (ContentBean.LayoutType.isSpecialLayout(nextType) || nextType == 260
                                    || nextType == 258 || nextType == 36868) {
                                outRect.bottom = dividerHeight;
                            }
                        }
                    }
                }
            }
        });


        bannerLayout = new BannerLayout(context);
        // The header spans the list's width, as its rows do.
        bannerLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // The banner is added as the adapter's first row before any data, which the decoration's
        // position shift relies on.
        recommendAdapter.addHeaderView(bannerLayout);

        noDataLayout = findViewById(R.id.no_data_layout);
        // A tap on the empty view is routed to onClick, which retries the refresh.
        noDataLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        setRecyclerView(true, recyclerView, context.getResources().getDimensionPixelSize(R.dimen.title_height),
                context.getResources().getDimensionPixelSize(R.dimen.main_tab_height));
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoPlayer.ActivityListener) {
            // The player is only attached when the activity implements the listener interface;
            // otherwise videoPlaybackHelper stays null.
            videoPlaybackHelper = pullRefreshLayout.getRefreshableView().attachPlayer((VideoPlayer.ActivityListener) activity);
        }
        // Any parse failure in the cached JSON is printed and swallowed; whatever was parsed
        // before it stays set, and startup continues.
        try {
            AppPreferences service = appContext.getCacheManager().getPrefs();
            String bannerData = service.getString("KEY_HOME_BANNER_CHANNEL", "");
            String normalAdData = service.getString("KEY_AD_SYSTEM_2", "");
            List<ContentBean> itemList = null;
            if (itemList != null && itemList.size() > 0) {
                cachedList = filterNewItems(null);
                cachedList = cache.ListCache.filterCached(cachedList);
            }

            // Empty strings mean no cache, and those fields stay null.
            if (!StringUtils.isEmpty(normalAdData)) {
                AdSystem adSystem = new AdSystem();
                adSystem.parse(JsonUtils.parseJson(normalAdData));
                adList = adSystem.mAdList;
            }
            if (!StringUtils.isEmpty(bannerData)) {
                HomeNewsParser homeNewsParser = new HomeNewsParser();
                homeNewsParser.parse(JsonUtils.parseJson(bannerData));
                liveAdList = homeNewsParser.liveAdList;
            }

            String talentCache = appContext.getCacheManager().getHomeTalent();
            if (!TextUtils.isEmpty(talentCache)) {
                JSONObject object = new JSONObject(talentCache);
                HomeTalentResponse talentResponse = new HomeTalentResponse();
                // The talent cache is parsed with parseRemoveHasSub rather than a plain parse.
                talentResponse.parseRemoveHasSub(object);
                this.talentResponse = talentResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored cursor from an earlier session; used for cursor requests and as the pull-up
        // fallback when the adapter has no last cursor.
        cursorTime = support.state.MaxStartIndexManager.getInstance().getHomepageMax();
        // Delayed 40 ms; the null-activity check skips the work if the fragment was detached
        // meanwhile. With cached rows they are shown at once and a from-scratch refresh follows
        // 300 ms later through refreshDelayed; without them the progress view shows and a
        // pull-down starts immediately.
        app.AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (cachedList != null && cachedList.size() > 0) {
                    recommendAdapter.setData(cachedList, null);
                    if (adList != null || liveAdList != null) {
                        updateBanner();
                    }
                    requestType = 0;
                    refreshDelayed();
                } else {
                    showProgress();
                    onPullDownToRefresh(pullRefreshLayout);
                }
            }
        }, 40);
        // Asks the cache store for the channel data 300 ms later, with this fragment as the
        // listener.
        requestChannelInfo();

        if (context instanceof MainActivity) {
            ((MainActivity) context).refreshHomeData();
        }
    }

    /**
     * Sets requestType to 1 before the pull-down so requestList also fetches talent and
     * requestNewsPage sends cursor 0.
     */
    private void refreshDelayed() {
        app.AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                pullRefreshLayout.startRefresh();
                requestType = 1;
                onPullDownToRefresh(pullRefreshLayout);
            }
        }, 300);
    }

    /**
     * ad_img and btn_close belong to the popup layout inflated in showLiveAd, whose click
     * listeners point here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_layout:
                // Without a network the empty view stays and only a toast shows; otherwise it
                // hides and a full pull-down starts.
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    showToastRes(R.string.no_network_to_remind);
                } else {
                    showProgress();
                    onPullDownToRefresh(pullRefreshLayout);
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ad_img:
                // The fast-click guard keeps a double tap from opening the ad page twice.
                if (!ClickUtils.isFastClick()) {
                    if (liveAd != null) {
                        liveAd.openPage(context, "2");
                    }
                    closeAdDialog();
                }
                break;
            case R.id.btn_close:
                closeAdDialog();
                break;
        }
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlaybackHelper != null) {
            videoPlaybackHelper.onResume();
        }
        long time = DateUtils.getTimeMillis();
        // Example: paused at T and resumed at T plus 31 minutes with the default 30-minute
        // interval, 1,860,000 > 1,800,000 ms, so refreshIfExpired runs and checks again against
        // the last request time.
        if (pauseTime > 0 && time - pauseTime > refreshInterval) {
            refreshIfExpired();
        }
        if (bannerLayout != null) {
            bannerLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlaybackHelper != null) {
            videoPlaybackHelper.onPause();
        }
        // Recorded for the expiry check in onResume.
        pauseTime = System.currentTimeMillis();
        if (bannerLayout != null) {
            bannerLayout.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlaybackHelper != null) {
            videoPlaybackHelper.onStop();
        }
    }

    public void stopScroll() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.getRefreshableView().getRecyclerView().stopScroll();
        }
    }

    /**
     * Landscape disables pulling. The mode is saved only when it is not already DISABLED, so a
     * second landscape change cannot overwrite the saved mode with DISABLED; portrait restores it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            if (pullRefreshLayout.getMode() != PullToRefreshBase.Mode.DISABLED) {
                savedMode = pullRefreshLayout.getMode();
            }
            pullRefreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (savedMode != null) {
            pullRefreshLayout.setMode(savedMode);
        }
    }

    /**
     * Hiding pauses the banner through bannerLayout.hide and halts any fling in progress.
     */
    @Override
    public void hide() {
        super.hide();
        if (bannerLayout != null) {
            bannerLayout.hide();
        }
        stopScroll();
    }

    @Override
    public void show() {
        super.show();
        if (bannerLayout != null) {
            bannerLayout.show();
        }
    }

    /**
     * Compares against the time of the last news request, which both pull handlers record.
     * Example: last request 40 minutes ago with a 30-minute interval refreshes from scratch after
     * 300 ms; 10 minutes ago does nothing.
     */
    public void refreshIfExpired() {
        long now = DateUtils.getTimeMillis();
        long refreshTime = support.state.MaxStartIndexManager.getInstance().getHomepageRequestTime();
        if (now - refreshTime > refreshInterval) {
            app.AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    pullRefreshLayout.startRefresh();
                    requestType = 1;
                    onPullDownToRefresh(pullRefreshLayout);
                }
            }, 300);
        }
    }

    /**
     * Only acts when the adapter has rows; jumps to the top, then lets the layout start its own
     * refresh.
     */
    public void scrollToTop() {
        if (pullRefreshLayout != null && recyclerView != null && recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            pullRefreshLayout.autoRefresh();
        }
    }

    /**
     * Talent is fetched only on a from-scratch pull-down; otherwise talentLoading is cleared so a
     * late talent answer is not applied to the adapter.
     */
    private void requestList() {
        if (refreshMode == 1 && requestType == 1) {
            requestTalentList(true);
        } else {
            talentLoading = false;
        }
        requestNewsPage(cursorTime);
    }

    /**
     * Pull-down always asks for page 1, pull-up for pageNo + 1 (pageNo 3 asks for page 4), ten
     * items each. A from-scratch request sends cursor 0; otherwise the given cursor is sent.
     */
    private void requestNewsPage(long cursor) {
        if (requestType == 1) {
            appContext.getSettingManager().getStorage().requestNews(refreshMode, refreshMode == 1 ? 1 : pageNo + 1,
                    10, 0, requestType, this);
        } else {
            appContext.getSettingManager().getStorage().requestNews(refreshMode, refreshMode == 1 ? 1 : pageNo + 1,
                    10, cursor, requestType, this);
        }
    }

    /**
     * talentLoading is set before sending, so the talent answer is applied only when this flag
     * still holds.
     */
    private void requestTalentList(boolean refresh) {
        talentLoading = true;
        appContext.getSettingManager().getServiceStore().loadStarFanList(0, 10, refresh, this);
    }

    private void requestChannelInfo() {
        app.AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                appContext.getSettingManager().getCacheStore().request(2, RecommendFragment.this);
            }
        }, 300);
    }

    /**
     * 将服务器返回的数据过滤保留去除已经存在的
     */
    protected List<BaseBean> filterNewItems(List<ContentBean> newItems) {
        List<BaseBean> result = new ArrayList<>();
        List<ContentBean> items = new ArrayList<>();
        if (newItems != null) {
            for (int i = 0; i < newItems.size(); i++) {
                ContentBean item = newItems.get(i);
                long id = item.id;
                if (!loadedIds.contains(id)) {
                    loadedIds.add(id);
                    items.add(item);
                }
            }
            result.addAll(items);
        }
        return result;
    }

    private void setBannerPagerAdapter(List<Ad> adList) {
        // Skips the rebuild when the banner already holds the same ads.
        if (bannerLayout == null || bannerLayout.isSameAds(adList)) {
            return;
        }
        bannerLayout.setBannerPagerAdapter(adList);
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // refreshMode must be set before requestList, which reads it; the request time feeds
        // refreshIfExpired.
        refreshMode = 1;
        requestList();
        support.state.MaxStartIndexManager.getInstance().setHomepageRequestTime(DateUtils.getTimeMillis());
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshMode = 2;
        // Zero means the adapter has no cursor yet, so the stored cursorTime is used. Pull-up
        // never fetches talent.
        long lastCursor = recommendAdapter.getLastCursor();
        requestNewsPage(lastCursor == 0 ? cursorTime : lastCursor);
        support.state.MaxStartIndexManager.getInstance().setHomepageRequestTime(DateUtils.getTimeMillis());
    }

    /**
     * Shown only for an ad newer than the stored time. The image is screen width minus 60 dp, at a
     * 3:4 ratio: on a 1080 px screen at 3x density, 1080 minus 180 gives width 900 and height
     * 1200. The dialog appears only after the image finishes loading.
     */
    private void showLiveAd(LiveAd liveAd) {
        if (!isNewAd(liveAd)) {
            return;
        }
        if (!TextUtils.isEmpty(liveAd.imgUrl)) {
            View dialog = mInflater.inflate(R.layout.fragment_star_recommend_ad_layout, null);
            ImageView adImg = (ImageView) dialog.findViewById(R.id.ad_img);
            dialog.findViewById(R.id.btn_close).setOnClickListener(this);

            int adWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 60.0F);
            adImg.getLayoutParams().width = adWidth;
            adImg.getLayoutParams().height = (int) (adWidth / 3d * 4d);
            adImg.setOnClickListener(this);

            // An existing dialog is reused with the new content view.
            if (adDialog == null) {
                adDialog = new BottomDialog(context);
            }
            adDialog.setContentView(dialog);
            adDialog.updateWidth();
            adDialog.setGravity(Gravity.CENTER);
            DisplayImageOptions options = ImageLoader.createDisplayOptions();
            com.framework.library.imageloader.core.ImageLoader.getInstance().displayImage(liveAd.imgUrl, adImg, options, new ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Object loadedImage) {
                    if (getActivity() == null) {
                        return;
                    }
                    showAdDialogIfReady();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

    }

    /**
     * Clears the reference only when the dialog was showing, so the next popup builds a fresh
     * dialog.
     */
    private void closeAdDialog() {
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
            adDialog = null;
        }
    }

    /**
     * When the main activity's home tab is not checked the ad waits; otherwise the dialog shows
     * and the ad's updateTime is stored, so isNewAd rejects the same ad later.
     */
    private void showAdDialogIfReady() {
        if (context != null && context instanceof MainActivity && !((MainActivity) context).isHomeTabChecked()) {
            adDeferred = true;
        } else {
            if (adDialog != null && !adDialog.isShowing()) {
                adDialog.show();
            }
            if (appContext != null && liveAd != null) {
                appContext.getCacheManager().getPrefs().putLong("KEY_STAR_CHANNEL_LIVE_RECOMMEND", liveAd.updateTime);
            }
        }
    }

    private boolean isNewAd(LiveAd liveAd) {
        if (liveAd != null) {
            // The stored time defaults to 0, so the first ad with a positive updateTime counts as
            // new.
            long lastUpdateTime = appContext.getCacheManager().getPrefs().getLong("KEY_STAR_CHANNEL_LIVE_RECOMMEND", 0);
            if (liveAd.updateTime > lastUpdateTime) {
                return true;
            }
        }
        return false;
    }

    private void checkBannerSetting() {
        boolean hasBanner = liveAd != null && liveAd.bannerSettingType == 3;
        if (!hasBanner) {
            if (liveAdList != null && !liveAdList.isEmpty()) {
                for (LiveAd item : liveAdList) {
                    if (item.bannerSettingType == 3) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks a request as started; isRequesting checks throughout this class read these flags.
     */
    @Override
    public void onAction(ActionTypes type, Object object) {
        setRequesting(type.toString(), true);
    }

    /**
     * Success callback. The in-flight flag is cleared first, so the isRequesting checks below see
     * this request as finished.
     */
    @Override
    public void onAction(ActionTypes type, Object localData, Object data) {
        if (getActivity() == null) {
            return;
        }
        setRequesting(type.toString(), false);
        switch (type) {
            case TYPE_AD_COMMON:
                // updateBanner returns early while the ad or news request is still pending, so the
                // banner is rebuilt when the later of the two answers.
                adList = data == null ? null : ((AdSystem) data).mAdList;
                updateBanner();
                break;
            case TYPE_HOME_NEWS_LIST:
                if (data != null) {
                    HomeNewsParser homeParser = (HomeNewsParser) data;
                    // A from-scratch answer clears loadedIds so the new first page is not filtered
                    // against the old list.
                    if (refreshMode == 1 && requestType == 1) {
                        loadedIds.clear();
                        if (homeParser.homeTops != null) {
                            homeTopList = homeParser.homeTops;
                        }
                    }
                    // Count before filtering, so setNoMoreData reflects an empty server page
                    // rather than a page of duplicates.
                    int originCount = 0;
                    List<BaseBean> itemList = null;
                    if (homeParser.informationList != null) {
                        originCount = homeParser.informationList.size();
                        itemList = filterNewItems(homeParser.informationList);
                    }
                    if (itemList != null && !itemList.isEmpty()) {
                        if (refreshMode == 1) {
                            // The cursor is kept and stored only when positive and different.
                            if (homeParser.cursorTime > 0 && cursorTime != homeParser.cursorTime) {
                                cursorTime = homeParser.cursorTime;
                                support.state.MaxStartIndexManager.getInstance().setHomepageMax(cursorTime);
                            }
                            if (requestType == 1) {
                                pageNo = 1;
                                // After the first from-scratch page, later pull-downs send the
                                // cursor until refreshDelayed or refreshIfExpired set requestType
                                // back to 1.
                                requestType = 0;
                                // homeTop is used only when there is no headerBean; remove(0)
                                // consumes it so page 2 gets the next entry.
                                HomeTop homeTop = (homeParser.headerBean == null) && !(homeTopList == null || homeTopList.isEmpty()) ? homeTopList.remove(0) : null;
                                LiveAd liveAd = !(homeParser.liveAds == null || homeParser.liveAds.isEmpty()) ? homeParser.liveAds.get(0) : null;
                                List<BaseBean> list = HomeNewsParser.buildItems(homeParser.headerBean, liveAd, homeTop, itemList);
                                cache.ListCache.save(list, 1);
                                appContext.getCacheManager().putAds(list, 3);
                                // While the talent request is pending, the list is set without
                                // talent and talentLoading stays true so the talent answer fills
                                // it in later.
                                if (!isRequesting(ActionTypes.TYPE_HOME_TALENT_LIST.toString())) {
                                    recommendAdapter.setData(list, talentResponse);
                                } else {
                                    talentLoading = true;
                                    recommendAdapter.setData(list, null);
                                }

                                if (homeParser.liveAdList != null) {
                                    liveAdList = homeParser.liveAdList;
                                } else {
                                    liveAdList = null;
                                }
                                updateBanner();
                                if (homeParser.liveAd != null) {
                                    this.liveAd = homeParser.liveAd;
                                    showLiveAd(this.liveAd);
                                }
                                checkBannerSetting();
                                // Overrides the static expiry interval for every instance.
                                // Example: 15 minutes gives 900,000 ms.
                                if (homeParser.refreshMinutes > 0) {
                                    refreshInterval = homeParser.refreshMinutes * 60 * 1000;
                                }
                            } else {
                                // Cursor refresh: the new items go through setItems, and at most
                                // the first ten adapter items are cached.
                                appContext.getCacheManager().putAds(itemList, 3);
                                recommendAdapter.setItems(itemList);
                                recommendAdapter.notifyDataChanged();
                                List<BaseBean> items = recommendAdapter.getItems();
                                // 只缓存前10条
                                cache.ListCache.save(items != null && items.size() > 10 ? items.subList(0, 10) : items, requestType);
                            }
                            stopScroll();
                        } else {
                            // Pull-up page; the second page receives the next top entry.
                            pageNo++;
                            if (pageNo == 2 && !(homeTopList == null || homeTopList.isEmpty())) {
                                HomeTop topItem = homeTopList.remove(0);
                                itemList = HomeNewsParser.buildItems(null, null, topItem, itemList);
                            }
                            appContext.getCacheManager().putAds(itemList, 3);
                            recommendAdapter.addItems(itemList);
                            recommendAdapter.notifyDataChanged();
                            // With rows added, no-more-data is set only when the server sent zero
                            // items.
                            pullRefreshLayout.setNoMoreData(originCount == 0);
                        }
                    } else {
                        if (refreshMode == 2) {
                            pullRefreshLayout.setNoMoreData(originCount == 0);
                        }
                    }
                }
                // Runs after every news answer with data or without: stops the refresh indicator,
                // hides progress and refreshes the empty view with code 0.
                onLoadFailed(0);
                break;
            case TYPE_HOME_TALENT_LIST:
                hideProgress();
                if (data != null) {
                    HomeTalentResponse talentResponse = (HomeTalentResponse) data;
                    // Replaced only when the comparison string differs, but the new response is
                    // applied to the adapter below when news is not pending, talentLoading holds
                    // and its list is non-null.
                    if (this.talentResponse == null || !this.talentResponse.toCompareString().equals(talentResponse.toCompareString())) {
                        Logger.w(TAG, "---达人数据有变化");
                        this.talentResponse = talentResponse;
                    }
                    if (!isRequesting(ActionTypes.TYPE_HOME_NEWS_LIST.toString()) && talentLoading && talentResponse.list != null) {
                        recommendAdapter.setTalent(talentResponse);
                    }
                }
                talentLoading = false;
                break;
            case TYPE_SUBSCRIBE:
                hideProgress();
                showToast("订阅成功");
                // refreshTalent updates both the adapter rows and the cached talent data.
                refreshTalent(pendingTalentId, true);

                break;
            case TYPE_SUBSCRIBE_CANCEL:
                hideProgress();
                showToast("成功取消订阅");
                refreshTalent(pendingTalentId, false);
                break;
        }
    }

    /**
     * Error callback; clears the in-flight flag like the success path.
     */
    @Override
    public void onAction(ActionTypes type, int errorCode, String errorMsg, Object localData) {
        if (getActivity() == null) {
            return;
        }
        setRequesting(type.toString(), false);
        switch (type) {
            case TYPE_HOME_NEWS_LIST:
                // A failed news request also cancels any pending talent merge.
                talentLoading = false;
                onLoadFailed(errorCode);
                break;
            case TYPE_HOME_TALENT_LIST:
                hideProgress();
                talentLoading = false;
                break;
            case TYPE_SUBSCRIBE:
                hideProgress();
                // Error code 9000 gets the no-network text; any other code gets a generic failure
                // toast.
                if (errorCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                } else {
                    showToast("订阅失败");
                }
                break;
            case TYPE_SUBSCRIBE_CANCEL:
                hideProgress();
                if (errorCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                } else {
                    showToast("取消订阅失败");
                }
                break;
        }
    }

    private void onLoadFailed(int errorCode) {
        pullRefreshLayout.stopRefreshing();
        hideProgress();
        updateEmptyView(errorCode);
    }

    /**
     * Builds the banner from the merged live and common ads, but only after both requests have
     * answered.
     */
    private void updateBanner() {
        if (isRequesting(ActionTypes.TYPE_AD_COMMON.toString()) || isRequesting(ActionTypes.TYPE_HOME_NEWS_LIST.toString())) {
            return;
        }
        List<Ad> list = ad.AdListMerger.merge(liveAdList, adList);
        setBannerPagerAdapter(list);
    }

    /**
     * With rows, both pull directions are allowed and the empty view hides. Without rows only
     * pull-down is allowed, and the empty view appears unless the banner is visible, with text
     * chosen by code: 9000, 0, or anything else.
     */
    public void updateEmptyView(int errorCode) {
        if (getActivity() == null || noDataLayout == null || noDataText == null) {
            return;
        }

        if (recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
            pullRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            noDataLayout.setVisibility(View.GONE);
            if (errorCode == 9000) {
                showToast(getResString(R.string.no_network_to_remind));
            }
        } else {
            pullRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (bannerLayout != null && bannerLayout.getBannerVisible()) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                if (errorCode == 9000) {
                    noDataText.setText(getResString(R.string.no_net_tip));
                } else if (errorCode == 0) {
                    noDataText.setText(getResString(R.string.no_content_tip));
                } else {
                    noDataText.setText(getResString(R.string.no_server_tip));
                }
            }
        }
    }

    /**
     * Created once; the confirm listener reads pendingTalentId at click time, so the reused dialog
     * acts on the latest tapped talent.
     */
    private void showSubscribeDialog() {

        if (subscribeDialog == null) {
            subscribeDialog = new ActionSheetDialog(context, 1);
            subscribeDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appContext.getSettingManager().getNetworkStore().unsubscribeUser(pendingTalentId, RecommendFragment.this);
                    subscribeDialog.dismiss();
                    showProgress();
                }
            });
        }
        if (!subscribeDialog.isShowing()) {
            subscribeDialog.show();
        }
    }

    /**
     * Event-bus callback: each action checks the object types it expects before casting, except
     * the subscriber-change branch, which casts obj2 to Long directly.
     */
    @Override
    public void onAction(String action, Object obj, Object obj2) {
        if (getActivity() == null) {
            return;
        }

        if (action.equals("ACTION_SUBSCRIBER_CHANGE") && (obj instanceof event.SubscribeChangeEvent)) {
            boolean isSubscribe = ((event.SubscribeChangeEvent) obj).subscribed;
            long id = (Long) obj2;
            refreshTalent(id, isSubscribe);
        } else if ("ACTION_INFO_STATE_CHANGE".equals(action)) {
            if ((obj instanceof Long) && obj2 instanceof event.InfoStateChange) {
                long id = (Long) obj;
                event.InfoStateChange infoStateChange = (event.InfoStateChange) obj2;
                if (recommendAdapter != null) {
                    recommendAdapter.updateInfoState(id, infoStateChange.praised, infoStateChange.collected, infoStateChange.commentCount);
                }
            }
        } else if ("ACTION_VIDEO_LIST_COMMENT".equals(action)) {
            if (obj instanceof Long) {
                long id = (Long) obj;
                if (recommendAdapter != null) {
                    recommendAdapter.refreshComment(id);
                }
            }
        } else if ("ACTION_VIDEO_PLAY_COUNT_CHANGED".equals(action)) {
            if (obj instanceof Long && obj2 != null && obj2 instanceof Integer) {
                long id = (Long) obj;
                int playCount = (Integer) obj2;
                if (recommendAdapter != null) {
                    recommendAdapter.updatePlayCount(id, playCount);
                }
            }
        } else if ("ACTION_CLICK_ADVIDEO_IN_LIST".equals(action)) {// 列表中广告视频点击，停止列表滚动
            stopScroll();
        }
    }

    /**
     * Keeps the adapter rows and the cached talent data in step.
     */
    private void refreshTalent(long talentId, boolean isSubscribe) {
        if (recommendAdapter != null) {
            recommendAdapter.updateSubscribe(talentId, isSubscribe);
        }
        if (talentResponse != null) {
            talentResponse.refreshTalent(talentId, isSubscribe);
        }
    }

    /**
     * Refetches talent only if the adapter currently shows a talent card, with refresh false.
     */
    @Override
    public void onLogin(LoginUser loginUser) {
        if (loginUser.isLogin && recommendAdapter != null && recommendAdapter.hasTalentCard()) {
            showProgress();
            requestTalentList(false);
        }
    }

    /**
     * Ignored when the user is still logged in or no talent data exists. The talent row is removed
     * only when loginOut reports true, and the talent list is reloaded 300 ms later either way.
     */
    @Override
    public void onLogout(LoginUser loginUser) {
        if (loginUser == null || loginUser.isLogin || talentResponse == null) {
            return;
        }
        if (talentResponse.loginOut()) {
            if (recommendAdapter != null) {
                recommendAdapter.removeTalent(talentResponse);
            }
        }
        app.AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                requestTalentList(true);
            }
        }, 300);
    }
}
