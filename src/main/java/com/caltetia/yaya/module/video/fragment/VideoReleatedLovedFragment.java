/*
 * Shows a list of videos for the video the host activity is playing, as related videos or guessed
 * (loved) videos depending on type. loadData and onHiddenChanged ask the shared storage for a
 * first page of ten, and pulling up asks for ten more after the adapter's last video id. Results
 * come back through the onAction overloads that take ActionTypes, which treat mode 1 as refresh
 * and 2 as load more. The string-action onAction, registered with EventManager only while the view
 * exists, refreshes play counts in the adapter. The close button and item taps report through
 * OnCloseListener, and taps also hand the video to the activity to play.
 */
package com.caltetia.yaya.module.video.fragment;

import ui.decoration.ListDividerDecoration;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.bean.parser.VideoLovedResponse;
import com.caltetia.yaya.common.bean.parser.VideoReleatedResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.video.fragment.VideoDetailFragment.PlayNextVideoListener;
import com.wbtech.ums.UmsAgent;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import com.caltetia.yaya.module.search.EventManager;

import provider.VideoProvider;
import adapter.RelatedVideoAdapter;

import java.util.List;

public class VideoReleatedLovedFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener,
        ActionListener, RelatedVideoAdapter.OnItemClickListener {

    /**
     * Values for type; any other value leaves the header as the layout set it, sends no request
     * and makes close do nothing.
     */
    public static final int TYPE_RELATED = 0;
    public static final int TYPE_LOVED = 1;

    private int type;
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView pullRefreshView;
    private RelatedVideoAdapter adapter;
    /**
     * Set by onHiddenChanged when the host's current video id differs from videoId, and cleared
     * whenever requestData starts a first page.
     */
    private boolean shouldUpdate;
    /**
     * The related load-more request reuses this id, while the loved one reads the id from the
     * current video again.
     */
    private long videoId;
    private OnCloseListener onCloseListener;
    private ProgressBar progressBar;
    private View noDataLayout;

    /**
     * Type and listener live only in fields set here, so the fragment must be built through this
     * method or the setters before its views are made.
     */
    public static VideoReleatedLovedFragment newInstance(int type, OnCloseListener onCloseListener) {
        VideoReleatedLovedFragment fragment = new VideoReleatedLovedFragment();
        fragment.setType(type);
        fragment.setOnCloseListener(onCloseListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.fragment_video_releated_loved_layout);
    }

    @Override
    public void initViews() {

        ImageView leftImg = (ImageView) findViewById(R.id.left_img);
        TextView centerTitleTxt = (TextView) findViewById(R.id.center_title_txt);

        // No default branch, so an unknown type leaves the icon and title unset.
        switch (type) {
            case TYPE_RELATED: {
                leftImg.setImageResource(R.drawable.video_releated);
                centerTitleTxt.setText(R.string.video_related);
            }
            break;
            case TYPE_LOVED: {
                leftImg.setImageResource(R.drawable.video_guess_love);
                centerTitleTxt.setText(R.string.video_loved);
            }
            break;
        }

        ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Only pulling from the end is enabled, so onPullUpToRefresh drives paging and
        // onPullDownToRefresh stays empty.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshView.setOnRefreshListener(this);

        recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this makes item taps arrive at onVideoClick.
        adapter = new RelatedVideoAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        noDataLayout = findViewById(R.id.no_data_layout);
        // Tapping the empty-state view retries the first page through loadData and onClick.
        noDataLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        requestData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("in");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onAction runs only while the view
        // exists.
        EventManager.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        Logger.error("in");
        EventManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Loads the first page with offset 0, up to ten items and mode 1; with no current video it
     * returns early and leaves shouldUpdate unchanged.
     */
    private void requestData() {
        Video currentVideo = getCurrentVideo();
        if (currentVideo == null) {
            return;
        }

        shouldUpdate = false;
        // The related list is keyed by the videoId field, which pages asked later go on from.
        videoId = currentVideo.id;
        switch (type) {
            case TYPE_RELATED:
                appContext.getSettingManager().getStorage().loadRelatedVideos(videoId, 0L, 10L, 1, this);
                break;
            case TYPE_LOVED:
                appContext.getSettingManager().getStorage().loadGuessVideos(
                        currentVideo.relatedword, currentVideo.id, 0L, 10L, 1, this);
                break;
        }
    }

    /**
     * When shown again, compares the host's current video with videoId: with videoId 5 and the
     * activity now on video 7, shouldUpdate turns true and the list reloads, while video 5 again
     * leaves the list as it is.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Video video = getCurrentVideo();
            if (video != null) {
                shouldUpdate = (videoId != video.id);
                videoId = video.id;
            }
        }
        Logger.debug("hidden %b, shouldUpdate %b", hidden, shouldUpdate);
        if (!hidden && shouldUpdate) {
            requestData();
        }
    }

    /**
     * Returns null when the fragment has no activity or the activity is not a VideoProvider;
     * callers then skip their requests.
     */
    private Video getCurrentVideo() {

        Video video = null;

        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.error("Activity is null");
        } else if (!(activity instanceof VideoProvider)) {
            Logger.warn("Activity must implement IActivityVideo");
        } else {
            video = ((VideoProvider) activity).getVideo();
        }

        return video;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data_layout:
                loadData();
                break;
            case R.id.close_btn:
                dispatchClose();
                break;
        }
    }

    /**
     * Picks the listener method matching type; with no listener or an unknown type nothing is
     * called.
     */
    private void dispatchClose() {
        if (onCloseListener != null) {
            switch (type) {
                case TYPE_RELATED:
                    onCloseListener.onRelatedClose();
                    break;
                case TYPE_LOVED:
                    onCloseListener.onLovedClose();
                    break;
            }
        }
    }

    /**
     * Used only in log output; an unknown type yields an empty name.
     */
    private String typeName() {
        return (type == TYPE_RELATED) ? "TYPE_RELATED"
                : (TYPE_LOVED == type) ? "TYPE_LOVE" : "";
    }

    /**
     * Handles a successful load: param1 carries the mode and param2 the response, cast to the
     * class matching type, so a mismatched response would fail the cast.
     */
    @Override
    public void onAction(ActionTypes actionType, Object param1, Object param2) {
        Logger.debug("%s success", actionType.toString());

        if (getActivity() != null) {

            // Hides the spinner and the empty view before the list changes.
            onRequestStart();

            // 1 = refresh, 2 = load more
            int actionMode = ((Integer) param1).intValue();

            // Stops the pull indicator that matches the mode; any other mode stops neither.
            switch (actionMode) {
                case 1:
                    pullRefreshView.onPullDownRefreshComplete();
                    break;
                case 2:
                    pullRefreshView.onPullUpRefreshComplete();
                    break;
            }

            Logger.debug(
                    "type %s, loadtype %s",
                    typeName(),
                    1 == actionMode ? "refresh"
                            : "loadmore");

            switch (type) {
                case TYPE_RELATED:
                    VideoReleatedResponse videoReleatedResponse = (VideoReleatedResponse) param2;
                    List<Video> relatedVideos = videoReleatedResponse.videoRelatedList;
                    // Refresh replaces the list even with a null or empty result, while load more
                    // appends only a non-empty page and nudges the scroll by a dimension resource.
                    if (1 == actionMode) {
                        adapter.setVideos(relatedVideos);
                        scrollToTop();
                    } else if (relatedVideos != null && !relatedVideos.isEmpty()) {
                        adapter.addVideos(relatedVideos);
                        recyclerView.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.scroll_by_space));
                    }
                    int size = relatedVideos == null ? 0 : relatedVideos.size();
                    // Ten is the page size asked for, so a shorter page ends paging: 7 results set
                    // no-more-data, 10 keep pull-up enabled.
                    pullRefreshView.setNoMoreData(size < 10);
                    break;

                case TYPE_LOVED:
                    VideoLovedResponse videoLovedResponse = (VideoLovedResponse) param2;
                    List<Video> videos = videoLovedResponse.videoGuessList;

                    if (1 == actionMode) {
                        adapter.setVideos(videos);
                        scrollToTop();
                    } else if (videos != null && !videos.isEmpty()) {
                        adapter.addVideos(videoLovedResponse.videoGuessList);
                        recyclerView.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.scroll_by_space));
                    }

                    int videosSize = videos == null ? 0 : videos.size();
                    pullRefreshView.setNoMoreData(videosSize < 10);
                    break;
            }

            // Code 0 means an empty adapter shows the no-content tip rather than an error.
            updateEmptyView(0);
        }

    }

    /**
     * The scroll is posted with runOnUiThread and skipped when the activity is gone or finishing.
     */
    private void scrollToTop() {

        Activity activity = getActivity();
        if (activity == null) return;

        if (activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Failure completes only the pull-up indicator, then lets updateEmptyView pick a message from
     * errorCode if the list is empty.
     */
    @Override
    public void onAction(ActionTypes actionType, int errorCode, String errorInfo, Object param) {
        Logger.warn("%s failure", actionType.toString());

        if (getActivity() != null) {
            pullRefreshView.onPullUpRefreshComplete();
            onRequestFailed();
            updateEmptyView(errorCode);
        }
    }

    /**
     * Called before a request; only mode 1 shows the spinner and hides the empty view, so load
     * more relies on the pull indicator alone.
     */
    @Override
    public void onAction(ActionTypes actionType, Object param) {
        Logger.debug("%s before", actionType.toString());

        int actionMode = ((Integer) param).intValue();

        if (1 == actionMode) {
            onRequestBefore();
        }

    }

    private void onRequestBefore() {
        showLoading();
        noDataLayout.setVisibility(View.GONE);
    }

    private void onRequestStart() {
        hideLoading();
        noDataLayout.setVisibility(View.GONE);
    }

    private void onRequestFailed() {
        hideLoading();
    }

    /**
     * With items, the empty view stays hidden and a toast warns when no network is available;
     * without items, the empty view shows a tip chosen by errorCode: 0 gives no_content_tip, 9000
     * gives no_net_tip, any other code no_server_tip.
     */
    private void updateEmptyView(int errorCode) {

        boolean hasNet = NetworkUtils.isNetworkAvailable(YaYaApliction.getInstance());

        if (adapter != null && adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
            if (!hasNet) {
                showToast(R.string.no_network_to_remind);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            TextView noDataTxt = (TextView) noDataLayout.findViewById(R.id.no_data_txt);
            switch (errorCode) {
                case 0:
                    noDataTxt.setText(getString(R.string.no_content_tip));
                    break;
                case 9000:
                    noDataTxt.setText(getString(R.string.no_net_tip));
                    break;
                default:
                    noDataTxt.setText(getString(R.string.no_server_tip));
                    break;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Acts only when the activity implements PlayNextVideoListener; the panel is closed before the
     * video is handed over, and the value passed to UmsAgent.b is "2" for related and "4" for
     * every other type.
     */
    @Override
    public void onVideoClick(Video video) {

        if (getActivity() instanceof PlayNextVideoListener) {

            PlayNextVideoListener playNextVideoListener = (PlayNextVideoListener) getActivity();

            dispatchClose();

            playNextVideoListener.playVideo(video, false);

            if (type == TYPE_RELATED) {
                UmsAgent.b(mContext, "video_click", "2", video.id);
            } else {
                UmsAgent.b(mContext, "video_click", "4", video.id);
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * Asks for ten videos after the adapter's last video id with mode 2; with no current video it
     * returns early and the pull indicator is not completed here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        Video video = getCurrentVideo();
        if (video == null) {
            return;
        }

        // Related paging keys on the stored videoId, while loved paging uses the current video's
        // relatedword and id.
        switch (type) {
            case TYPE_RELATED:
                appContext.getSettingManager().getStorage().loadRelatedVideos(
                        videoId, adapter.getLastVideoId(), 10L, 2, this
                );
                break;
            case TYPE_LOVED:
                appContext.getSettingManager().getStorage().loadGuessVideos(
                        video.relatedword, video.id, adapter.getLastVideoId(), 10L, 2, this
                );
                break;
        }
    }

    /**
     * Only the play-count action is handled, and its data must be a Long video id; the local
     * videoId hides the field of the same name.
     */
    @Override
    public void onAction(String action, Object data, Object extra) {

        if (adapter == null) return;

        if ("ACTION_VIDEO_PLAY_COUNT_CHANGED".equals(action)) {
            long videoId = (Long) data;
            Logger.info("[receiver][datachanged]mVideoId=" + videoId);
            adapter.updatePlayCount(videoId);
        }
    }

    /**
     * One callback per type, chosen by dispatchClose.
     */
    public interface OnCloseListener {

        void onRelatedClose();

        void onLovedClose();
    }

}
