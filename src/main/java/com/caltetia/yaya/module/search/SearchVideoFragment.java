/*
 * Shows video search results for the keyword from the host activity's ISearchListener, loaded
 * lazily once the view exists and the tab is visible. Every successful response is appended to the
 * adapter. The latest SearchVideo response is kept so its pageNo gives the next page and, together
 * with totalPage, the no-more state. Pulling starts disabled and is turned on by updateEmptyView
 * once results arrive. When the activity implements VideoPlayer.ActivityListener, a player is
 * attached to the list layout and receives this fragment's resume, pause, stop and destroy calls;
 * hiding the fragment or losing visibility stops the list from following playback.
 */
package com.caltetia.yaya.module.search;

import ui.decoration.ListDividerDecoration;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytabex.util.InputUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.SearchVideo;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.listener.LifecycleListener;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;
import com.caltetia.yaya.module.video.view.PullToRefreshListVideoLayout;

import app.image.ImageLoader;
import video.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 视频tab 结果列表
 *
 */
public class SearchVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, ServiceListener {

    protected PullToRefreshListVideoLayout listLayout;
    protected RecyclerView recyclerView;
    protected VideoAdapter adapter;
    /**
     * Set in initData from attachPlayer and left null when the activity is not a
     * VideoPlayer.ActivityListener, so each lifecycle forward checks for null first.
     */
    private LifecycleListener playbackHelper;

    private boolean viewCreated;
    private boolean visibleToUser;
    private boolean needLoad = true;

    private View noDataLayout;
    private TextView noDataText;

    /**
     * The most recent successful response, whose pageNo and totalPage drive paging and the no-more
     * state.
     */
    private SearchVideo searchVideo;

    protected List<Video> videos;
    /**
     * The refresh mode saved on entering landscape, restored on returning to portrait.
     */
    private PullToRefreshBase.Mode lastMode;

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_search_video_result_layout);
    }

    @Override
    public void onDestroyView() {
        Logger.d(TAG, "onDestroyView()...");
        needLoad = true;
        viewCreated = false;
        super.onDestroyView();

        // The player is destroyed after the superclass has torn down the view.
        if (playbackHelper != null) {
            playbackHelper.onDestroy();
        }
    }

    @Override
    public void initViews() {
        listLayout = (PullToRefreshListVideoLayout) findViewById(R.id.listview);
        // Stays disabled until updateEmptyView switches to PULL_FROM_END after a non-empty result.
        listLayout.setMode(PullToRefreshBase.Mode.DISABLED);//搜索部分上滑加载关闭
        listLayout.setOnRefreshListener(this);

        recyclerView = listLayout.getRefreshableView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration());
        adapter = new VideoAdapter(context, listLayout.getRefreshableView());
        recyclerView.setAdapter(adapter);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        listLayout.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //滚动列表时隐藏键盘
                InputUtil.hideKeyboard(context);
                return false;
            }
        });

        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(TAG, "setUserVisibleHint:" + isVisibleToUser);

        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
            // Losing visibility stops the list from following playback, as hiding does.
            stopFollow();
        }
    }

    private void loadIfReady() {
        if (viewCreated && visibleToUser && needLoad) {
            needLoad = false;
            requestData();
        }
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof VideoPlayer.ActivityListener) {
                VideoPlayer.ActivityListener listener = (VideoPlayer.ActivityListener) activity;
                // initData also runs on every unhide, so playbackHelper is replaced each time with
                // a new attachPlayer result.
                playbackHelper = listLayout.getRefreshableView().attachPlayer(listener);
            } else {
                Logger.f("[vp]Activity should implements 'VideoPlayer.ActivityListener'");
            }
        }

        loadIfReady();
    }

    private void requestData() {
        showLoading();

        String key = ((ISearchListener) getActivity()).getKeyword();
        // The third argument is the page, here 1, and the fourth is the page size 10;
        // onPullUpToRefresh sends the same call with the next page number.
        ServiceManager.getInteractService().getVideoSearchService().searchVideos(key, 1, 1L, 10L, this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(TAG, "onHiddenChanged()hidden:" + hidden);

        if (hidden) {
            // Hiding stops following, empties the list and re-arms needLoad, so showing again
            // re-requests page 1 into an empty list.
            needLoad = true;
            stopFollow();
            clearData();
        } else {
            if (isAdded()) {
                initData();
            }
        }

        super.onHiddenChanged(hidden);
    }

    public void clearData() {
        if (null != adapter) {
            if (null != adapter.getData()) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the adapter contents; a null list leaves them unchanged but still updates the
     * no-more state.
     */
    private void updateVideos(List<Video> v) {
        if (adapter == null) {
            return;
        }

        if (v != null) {
            List<BaseBean> baseBeans = new ArrayList<>();
            baseBeans.addAll(v);
            adapter.setData(baseBeans);
            adapter.notifyDataSetChanged();
        }

        updateNoMoreState(v);
    }

    private void updateNoMoreState(List<Video> v) {
        // For example, pageNo 3 of totalPage 3 means no more data even with 10 items; otherwise a
        // short page such as 7 < 10 also means no more.
        if (searchVideo != null && searchVideo.pageNo == searchVideo.totalPage) {
            listLayout.setNoMoreData(true);
        } else {
            listLayout.setNoMoreData((v == null ? 0 : v.size()) < 10);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Video item = (Video) parent.getAdapter().getItem(position);
        VideoPlayActivity.startVideo(getActivity(), item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data_layout:
                noDataLayout.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (getActivity() instanceof ISearchListener) {
            String key = ((ISearchListener) getActivity()).getKeyword();
            // Before any response, pageNo counts as 0, so page 1 is requested; after page 2
            // arrives, page 3 is requested.
            int pageNo = searchVideo == null ? 0 : searchVideo.pageNo;
            ServiceManager.getInteractService().getVideoSearchService().searchVideos(key, 1, pageNo + 1, 10L, this);
        } else {
            throw new RuntimeException("要使用'getHotWord'方法，fragment依附的activity必须实现接口'ISearchListener'");
        }
    }

    /**
     * Returns the last item's startIndex when it is a Video, and 0 when the list is empty or the
     * last item is something else.
     */
    private long getStartIndex() {
        long startIndex = 0;
        if (adapter != null && adapter.getItemCount() > 0) {
            List<BaseBean> d = adapter.getData();
            BaseBean baseBean = d.get(d.size() - 1);
            if (baseBean instanceof Video) {
                startIndex = ((Video) baseBean).startIndex;
            }
        }

        return startIndex;
    }

    @Override
    public void onAction(ActionTypes actionType, Object param) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object param, Object resObj) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        listLayout.onRefreshComplete();

        // Success always appends, even for page 1; the first load, an unhide reload and the
        // placeholder retry all start from an empty list, so nothing is duplicated.
        searchVideo = (SearchVideo) resObj;
        List<Video> news = searchVideo.list;
        if (news != null) {
            List<BaseBean> baseBeans = new ArrayList<>();
            baseBeans.addAll(news);
            adapter.addData(baseBeans);
            adapter.notifyDataSetChanged();
        }
        updateNoMoreState(news);

        updateEmptyView(true);
    }

    @Override
    public void onAction(ActionTypes actionType, int errCode, String errMsg, Object param) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        listLayout.onRefreshComplete();
        // Error code 9000 passes false, which selects the no-network text or toast.
        updateEmptyView(errCode != 9000);
    }

    private void updateEmptyView(boolean hasData) {
        // Emptiness is measured by getData().size(), so getData must not return null once the
        // adapter exists.
        if (adapter != null && adapter.getData().size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (!hasData) showToast(getStringRes(R.string.no_network_to_remind));
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(hasData ? false : true);
            noDataText.setText(hasData ? getStringRes(R.string.no_search_tab_tip) : getStringRes(R.string.no_net_tip));
            listLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (listLayout != null) {
            switch (newConfig.orientation) {
                // Entering landscape saves the current mode and disables pulling; portrait
                // restores it, and if no landscape change was seen lastMode is null and the mode
                // is left as it is.
                case Configuration.ORIENTATION_LANDSCAPE://横屏
                    lastMode = listLayout.getCurrentMode();
                    listLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                    break;
                case Configuration.ORIENTATION_PORTRAIT://竖屏
                    if (lastMode != null) {
                        listLayout.setMode(lastMode);
                    }

                    break;
            }

        }
    }

    public void stopFollow() {
        if (listLayout != null) {
            Logger.d(TAG, "stopFollow()...");

            listLayout.getRefreshableView().stopFollowing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These lifecycle forwards keep the attached player in step with the fragment.
        if (playbackHelper != null) {
            playbackHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playbackHelper != null) {
            playbackHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playbackHelper != null) {
            playbackHelper.onStop();
        }
    }
}
