/*
 * Shows one channel's videos in a pull-to-refresh RecyclerView: a local seed list is shown first,
 * and pages fetched from storage are then merged into it. initLayout takes the seed from
 * getVideoList and the channel's saved start index, initViews builds the list, and initData
 * attaches the player and posts the seed to the adapter before init starts the first request.
 * Replies arrive through the onAction callbacks, which drop already-seen ids via loadedIds and
 * then replace, insert or append depending on loadMode and loaded. onDestroyView resets that state
 * and nulls adapter and listLayout, which is why the delayed tasks and callbacks check for null
 * first. The fragment also registers with its parent as a channel listener so that choosing
 * another channel stops this list's player.
 */
package com.caltetia.yaya.module.video.fragment;

import ui.decoration.ListDividerDecoration;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ChannelItem;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.bean.parser.RecreationCommList;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.LifecycleListener;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment;
import com.caltetia.yaya.module.video.activity.VideoMainActiviy;
import com.caltetia.yaya.module.video.view.PullToRefreshListVideoLayout;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import app.AppManager;

import com.caltetia.yaya.module.recreation.fragment.BaseSortFragment.ScrollListener;

import support.state.MaxStartIndexManager;

import video.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道fragment
 */
public class VideoListFragment extends BaseSortFragment implements PullToRefreshBase.OnRefreshListener2, ServiceListener, VideoMainActiviy.OnChannelSelectListener {
    /**
     * Set in initData only when the activity implements VideoPlayer.ActivityListener; each
     * lifecycle forward below is skipped while it is null.
     */
    private LifecycleListener playerListener;
    protected VideoAdapter adapter;
    /**
     * Read per channel in initLayout, replaced by a positive index from a pull-down reply, and
     * used as the start of pull-down requests and as the fallback start for pull-up.
     */
    protected long maxStartIndex; //当前列表的最大开始序号
    protected View noDataLayout;

    protected PullToRefreshListVideoLayout listLayout;
    protected TextView notifyTip, noDataText;
    protected RecyclerView recyclerView;

    /**
     * Holds only the seed list from initLayout, handed to the adapter in initData; onAction
     * declares a local of the same name, so replies never write here.
     */
    protected List<BaseBean> videoItems = new ArrayList<BaseBean>();
    /**
     * Ids of every video that has passed filterNewVideos, shared by the seed and all replies; it
     * is cleared on the first reply of more than 4 videos and in onDestroyView.
     */
    protected List<Long> loadedIds = new ArrayList<Long>();
    /**
     * 1 for pull-down or initial load, 2 for pull-up; set just before each request and read in the
     * callback, so it always reflects the most recently started request.
     */
    protected int loadMode = 1;
    protected int newItemCount = 0;
    /**
     * Stays false until a non-null reply has been handled; it decides replace versus insert,
     * whether loadedIds is cleared, whether update tips show, and the last argument of pull-down
     * requests.
     */
    protected boolean loaded = false;
    private PullToRefreshBase.Mode savedRefreshMode = null; //在旋转前列表的刷新状态

    /**
     * When false, initData only shows the seed list and never calls init.
     */
    protected boolean autoLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with unregisterParentListener in onDestroyView, so each created view is
        // registered once.
        registerParentListener();

        return v;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_video_list);

        onPrepareContent();
        List<Video> list = getVideoList();

        // Read before filtering so the first request made by init starts from the saved index of
        // this channel.
        maxStartIndex = MaxStartIndexManager.getInstance().getVideoMax(c_id);
        // Filtering the seed also records its ids in loadedIds, so a later reply repeating those
        // videos is dropped unless the first-reply clearing in onAction happens.
        videoItems = filterNewVideos(list);
    }

    /**
     * 在获取视频列表前执行的操作
     */
    protected void onPrepareContent() {}

    /**
     * <p>获取视频列表</p>
     * 子类应该重载该方法以获取视频列表
     * @return 视频列表
     */
    protected List<Video> getVideoList() {
        // The base version yields null, which filterNewVideos turns into an empty seed list.
        List<Video> list = null;
        if (appContext != null) {}

        return list;
    }
    /**
     * 首次刷新得到足够数据后在后台线程执行，子类可重写
     */
    protected void preloadVideos() {
        // Called on a background thread started in onAction, so overrides must not touch views.
        if (appContext != null) {}
    }
    /**
     * 初始化界面, 子类只能选择性重写或重载该方法
     */
    @Override
    public void initViews() {
        notifyTip = (TextView) findViewById(R.id.notify_tip);

        listLayout = (PullToRefreshListVideoLayout) findViewById(R.id.listview);
        listLayout.setBackgroundColor(getResources().getColor(R.color.content_bg));
        // BOTH allows pull-down and pull-up; updateEmptyView later narrows it to PULL_FROM_START
        // while the list is empty.
        listLayout.setMode(PullToRefreshBase.Mode.BOTH);
        listLayout.setOnRefreshListener(this);

        recyclerView = listLayout.getRefreshableView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration());
        // Forwards vertical scroll deltas and the idle state to the base class's ScrollListener,
        // which may be null.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                ScrollListener scrollListener = getScrollListener();
                if (scrollListener != null) {
                    scrollListener.onScroll(dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ScrollListener scrollListener = getScrollListener();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollListener != null) {
                    scrollListener.onScrollStopped();
                }
            }
        });

        adapter = new VideoAdapter(context, listLayout.getRefreshableView());
        recyclerView.setAdapter(adapter);
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        noDataLayout.setOnClickListener(this);

        setRecyclerView(true, recyclerView, context.getResources().getDimensionPixelSize(R.dimen.title_height), 0);
    }

    @Override
    public void initData() {
        //attach listener after fragment all initialized
        FragmentActivity fa = getActivity();
        if (fa instanceof VideoPlayer.ActivityListener) {
            // Attaching here, after the views exist, lets the list's player follow the activity's
            // lifecycle.
            playerListener = listLayout.getRefreshableView().attachPlayer((VideoPlayer.ActivityListener) fa);
        } else {
            Logger.warn("[vp]Activity should implements 'VideoPlayer.ActivityListener'");
        }

        //添加初始化数据
        AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the 80 ms delay.
                if (getActivity() != null) {
                    adapter.replaceItems(videoItems);

                    if (autoLoad) { //延迟显示列表和获取访问网络
                        init();
                    }
                }
            }
        }, 80);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerListener != null) {
            playerListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerListener != null) {
            playerListener.onPause();
        }
    }

    /**
     * 过滤视频列表，去掉已经加载过的视频
     * @param videos 加载的视频
     * @return 被过滤的视频
     */
    protected List<BaseBean> filterNewVideos(List<Video> videos) {
        // Keeps input order and drops any id already seen, including duplicates inside the same
        // list: with loadedIds {5} and ids [5, 7, 7], it returns [7] and loadedIds becomes {5, 7}.
        ArrayList<BaseBean> filteredItems = new ArrayList<BaseBean>();

        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                Video video = videos.get(i);
                long id = video.id;
                if (!loadedIds.contains(id)) { //过滤已经加载的视频
                    loadedIds.add(id);
                    filteredItems.add(video);
                }
            }
        }

        return filteredItems;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) { //是水平布局
            // Only a non-DISABLED mode is saved, so a second landscape change cannot overwrite the
            // saved mode with DISABLED.
            if (listLayout.getMode() != PullToRefreshBase.Mode.DISABLED) {
                savedRefreshMode = listLayout.getMode();
            }
            listLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (savedRefreshMode != null) { //是垂直布局
            listLayout.setMode(savedRefreshMode);
        }
    }

    public void stopPlayer() {
        listLayout.getRefreshableView().stopFollowing();
    }

    /**
     * 刷新列表
     */
    public void init() {
        if (getActivity() == null || adapter == null || listLayout == null) return;

        // VideoMainFragment.videoIds is a static list of channel ids that have already started a
        // load; on a repeat call with items present, no request is sent and loaded is set so that
        // later pull-downs insert rather than replace.
        if (!VideoMainFragment.videoIds.contains(c_id)) {
            VideoMainFragment.videoIds.add(c_id);
        } else {
            if (adapter.getItemCount() > 0) {
                loaded = true;
                return;
            }
        }

        AppManager.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because onDestroyView may null listLayout during the 200 ms delay.
                if (appContext != null && listLayout != null) {
                    // Forces pull-down handling in the callback even if the last user action was a
                    // pull-up.
                    loadMode = 1;
                    listLayout.showRefreshing(); //显示刷新状态
                    // The second argument 10 matches the page size that onAction compares
                    // videoCount against when deciding setNoMoreData.
                    appContext.getSettingManager().getStorage().loadVideos(1, 10, c_id,
                            maxStartIndex, loadMode, 1, VideoListFragment.this);
                }
            }
        }, 200);
    }

    @Override
    public void onAction(ActionTypes type, Object param) {

    }

    @Override
    public void onAction(ActionTypes type, Object param, Object result) {
        // adapter is null after onDestroyView, so late replies are ignored.
        if (getActivity() == null || adapter == null) return; //已经退出

        RecreationCommList commList = result == null ? null : (RecreationCommList) result;

        List<BaseBean> videoItems = null;
        if (commList != null) {
            List<Video> videoList = commList.videoList;
            // Counts the raw reply before filtering; this count, not the filtered size, drives the
            // "more than 4" and "fewer than 10" checks.
            int videoCount = videoList == null ? 0 : videoList.size();

            if (videoList != null) {

                // The first reply with more than 4 videos clears loadedIds, so videos seeded from
                // the cache in initLayout are not filtered out of the fresh result. A first
                // reply of 4 or fewer keeps the cache filter.
                if (!loaded && videoCount > 4) { //第一次获取数据，则清空缓存
                    loadedIds.clear();
                }

                videoItems = filterNewVideos(videoList);
            }

            if (videoItems != null && videoItems.size() > 0) {
                newItemCount = videoItems.size();

                // Copied into finals for the anonymous thread, which also snapshots loaded before
                // it is set true below.
                final int videoCount2 = videoCount;
                final int loadMode2 = loadMode;
                final boolean loaded2 = loaded;
                // Starts preloading only for the first pull-down reply with more than 4 videos;
                // for any other reply the thread exits without work.
                new Thread() {
                    @Override
                    public void run() { //首次下拉刷新且数据足够时执行预加载
                        super.run();

                        if (loadMode2 == 1 && !loaded2 && videoCount2 > 4) {
                            preloadVideos();
                        }
                    }
                }.start();

                AppManager.getInstance().getCacheManager().putAds(videoItems, 3);

                if (loadMode == 1) { //下拉刷新处理
                    // Only a positive index that differs from the current one is kept. It is saved
                    // per channel so that initLayout starts from it next time.
                    if (commList.currentMaxStartIndex > 0 && maxStartIndex != commList.currentMaxStartIndex) {
                        maxStartIndex = commList.currentMaxStartIndex;
                        MaxStartIndexManager.getInstance().setVideoMax(c_id, maxStartIndex);
                    }

                    // Example: loaded is false and 10 videos arrive, so they replace the seed and
                    // more data is allowed; if only 3 arrive, they are inserted ahead of the seed
                    // and no tip shows because loaded is still false.
                    if (!loaded && videoCount > 4) { //第一次获取数据
                        adapter.replaceItems(videoItems);
                        adapter.notifyDataSetChanged();

                        listLayout.setNoMoreData(false);
                    } else {
                        adapter.insertItems(videoItems);
                        adapter.notifyDataSetChanged();

                        if (loaded) { //当不缓存时，就不显示新增tip
                            showUpdateTip(newItemCount);
                        }
                    }

                    // The list content changed at the top, so any playing video is stopped.
                    stopPlayer();
                } else { //上拉加载处理
                    adapter.appendItems(videoItems);
                    adapter.notifyDataSetChanged();

                    // Example: a pull-up returning 7 raw videos gives 7 < 10 and ends loading; 10
                    // raw videos that are all duplicates still allow more.
                    listLayout.setNoMoreData(videoCount < 10);
                }
            } else {
                // Reached when the reply was empty or every video was filtered out.
                if (loadMode == 2) { //上拉加载处理
                    listLayout.setNoMoreData(videoCount < 10);
                } else if (loaded) { //当不缓存时，就不显示新增tip
                    showUpdateTip(0);
                }
            }

            // Only set when the result was non-null; a null result leaves loaded false, so the
            // next reply is still treated as the first.
            loaded = true;
        }

        // Status 0 chooses the no-content text when the list is empty.
        updateEmptyView(0);
        completeRefresh();
    }

    @Override
    public void onAction(ActionTypes type, int status, String desc, Object param) {
        if (getActivity() == null) return; //已经退出

        if (loadMode == 1) { //下拉刷新处理
            // A failed pull-down reports "no update", though showUpdateTip shows nothing while the
            // list is empty.
            showUpdateTip(0);
        }

        // The status chooses the empty-view text, or a toast for 9000 when items are shown.
        updateEmptyView(status);
        completeRefresh();
    }
    /**
     * 更新刷新头提示数据
     * @param updateCount 要更新的条数
     */
    public void showUpdateTip(int updateCount) {
        if (notifyTip != null && adapter != null) {
            // This return also skips completeRefresh at the end; every caller in this class calls
            // completeRefresh itself afterwards.
            if (adapter.getItemCount() == 0) return; //列表为空时不显示提示

            // Example: updateCount 3 builds updatedata, then "3", then updatenumber; 0 or less
            // uses updatenone.
            final String message = updateCount > 0 ? getResString(R.string.updatedata) + updateCount + getResString(R.string.updatenumber) : getResString(R.string.updatenone);
            AppManager.mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        notifyTip.setVisibility(View.VISIBLE);
                        notifyTip.setText(message);
                    }
                }
            }, 600);

            // The tip shows at 600 ms and hides at 2100 ms; hiding also resets newItemCount.
            AppManager.mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        notifyTip.setText("");
                        notifyTip.setVisibility(View.GONE); //隐藏
                        newItemCount = 0;
                    }
                }
            }, 2100); //显示1.5s
        }

        completeRefresh();
    }
    /**
     * 完成刷新
     */
    public void completeRefresh() {
        if (listLayout != null) {
            listLayout.onRefreshComplete();
        }
    }
    /**
     * 更新空数据时的界面情况
     * @param status 网络请求返回值
     */
    public void updateEmptyView(int status) {
        if (getActivity() == null || listLayout == null) return; //已经退出

        if (noDataLayout != null && noDataText != null) {
            // While empty, pull-up is disabled because there is no last item to page from; BOTH is
            // restored once items exist.
            if (adapter == null || adapter.getItemCount() <= 0) { //为空时，禁用上拉加载
                listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                noDataLayout.setVisibility(View.VISIBLE);

                // 9000 selects the no-network text, 0 the no-content text and any other status the
                // server text.
                if (status == 9000) {
                    noDataText.setText(getResString(R.string.no_net_tip));
                } else if (status == 0) {
                    noDataText.setText(getResString(R.string.no_content_tip));
                } else {
                    noDataText.setText(getResString(R.string.no_server_tip));
                }
            } else {
                listLayout.setMode(PullToRefreshBase.Mode.BOTH);
                noDataLayout.setVisibility(View.GONE);

                if (status == 9000) {
                    showToast(getResString(R.string.no_network_to_remind));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.no_data_layout: //单击重新获取数据
                // Retries only with a network; otherwise the empty view stays and a toast is
                // shown.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    noDataLayout.setVisibility(View.GONE);

                    if (listLayout != null) {
                        listLayout.refreshDelayed(100);
                    }
                } else {
                    showToast(R.string.no_network_to_remind);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMode = 1;

        if (notifyTip != null && notifyTip.getVisibility() == View.VISIBLE) {
            notifyTip.setVisibility(View.GONE);
        }

        // The last argument is 1 until the first reply has been handled, then 0.
        appContext.getSettingManager().getStorage().loadVideos(1, 10, c_id,
                                                                  maxStartIndex, loadMode, loaded? 0 : 1, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMode = 2;

        long itemId = 0;
        if (adapter != null) {
            // Pull-up pages from the adapter's last item; an id of 0 falls back to maxStartIndex.
            itemId = adapter.getLastItemId();
        }

        if (itemId == 0) {
            itemId = maxStartIndex;
        }

        appContext.getSettingManager().getStorage().loadVideos(1, 10, c_id,
                itemId, loadMode, 0, this);
    }

    private void registerParentListener() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            Logger.warn("[vp]Parent fragment is null");
        } else if (!(fragment instanceof VideoMainActiviy.ChannelListenerProvider)) {
            Logger.warn("[vp]Parent fragment must implement ListVideoParentListener");
        } else {
            ((VideoMainActiviy.ChannelListenerProvider)fragment).getChannelListeners().addListener(this);
        }
    }

    private void unregisterParentListener() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            Logger.warn("[vp]Parent fragment is null");
        } else if (!(fragment instanceof VideoMainActiviy.ChannelListenerProvider)) {
            Logger.warn("[vp]Parent fragment must implement ListVideoParentListener");
        } else {
            ((VideoMainActiviy.ChannelListenerProvider)fragment).getChannelListeners().removeListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (playerListener != null) {
            playerListener.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super while the parent fragment can still be reached.
        unregisterParentListener();

        super.onDestroyView();

        if (playerListener != null) {
            playerListener.onDestroy();
        }

        // Clearing these makes the next created view filter and load as if for the first time.
        loadedIds.clear();
        loaded = false; //手动标识重新加载

        // After this, adapter and listLayout are null, so the guards in the delayed tasks and
        // callbacks return early; recyclerView keeps its reference.
        adapter.release();
        recyclerView.setAdapter(null);
        listLayout = null;
        adapter = null;
    }

    @Override
    public void onChannelSelected(ChannelItem channelItem) {
        // A null item stops this list's player, as does a different channel; selecting this same
        // channel leaves playback running.
        if (channelItem == null) {
            Logger.info("[vp] stop all fragment videoplayer");
            stopPlayer();
        }
        else if (c_id != channelItem.id) {
            Logger.debug("[vp] stop fragment c_id=%d videoplayer, channelItem.id=%d", c_id, channelItem.id);
            stopPlayer();
        }
    }

    @Override
    public void onVideoPlayed(long id) {
        if (adapter != null) {
            adapter.markPlayed(id);
        }
    }

    public void updateVideoItem(long videoId, int state) {
        if (adapter != null) {
            adapter.updateItem(videoId, state);
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();

        // Scrolls only when the list has items, then resets the layout's pull position.
        if (listLayout != null && recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            listLayout.resetPosition();
        }
    }
}
