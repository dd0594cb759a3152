/*
 * Runs the star hall screen: a vertical list of tags and a three-column star grid with a
 * full-width footer. The first load fetches hot data, which fills the grid and the tags, with a
 * hot tag of id -1 always at position 0. Tapping the hot tag reloads the hot list with paging off;
 * any other tag loads page 1 of that tag, after which pull-down and pull-up page through it. Every
 * reply comes back to onAction by type, and failures put the error code in the grid footer, whose
 * retry listener repeats the request that fits the selected tag. Loading happens once per view,
 * when the view exists and the fragment is visible.
 */
package com.caltetia.yaya.module.star.fragment;

import app.image.ScrollPauseListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarTag;
import com.caltetia.yaya.common.bean.parser.StarHallResponse;
import com.caltetia.yaya.common.bean.parser.StarTypeListResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.adapter.StarListAdapter;
import com.caltetia.yaya.module.star.adapter.StarTagAdapter;

import progress.HallProgressListener;

import app.image.ImageLoader;
import focus.FocusClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星 - 大厅页
 */
public class StarAddHall2Fragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, ServiceListener, ActionListener, HallProgressListener, FocusClickListener {
    private static final long db = 1L;

    private PullToRefreshRecyclerView refreshLayout;
    private ProgressLayout progressLayout;
    private RecyclerView tagRecyclerView;

    private StarTagAdapter tagAdapter;
    private StarListAdapter hallAdapter;

    /**
     * Page asked for on pull-up within the selected tag, replaced by each tag-list response.
     */
    private long nextPage = 2;

    protected View noDataLayout;
    protected ImageView noDataIcon;
    protected TextView noDataText;
    /**
     * These flags gate loadIfReady: the hot data loads once per view, when the view exists and the
     * fragment is visible.
     */
    private boolean visibleToUser;
    private boolean viewCreated;
    private boolean needLoad = true;

    @Override
    public void initContent() {
        setContentView(R.layout.fragment_star_add_hall);

        // Registered for the focus-change broadcasts handled in the string-named onAction.
        appContext.getEventBus().register(this);
    }

    @Override
    public void onDestroyView() {
        appContext.getEventBus().unregister(this);
        super.onDestroyView();
        // Resetting the flags lets a recreated view load the hot data again.
        needLoad = true;
        viewCreated = false;
    }

    @Override
    public void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        tagRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        tagAdapter = new StarTagAdapter(context);
        tagAdapter.setOnTagClickListener(new StarTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Position 0 is the hot tag, since every tag list set here starts with it; other
                // positions clear the grid and load page 1 of the selected tag.
                if (position == 0) {
                    requestTypeList();
                } else {
                    requestStars(true, true, tagAdapter.getSelectedTagId(), 1);
                }
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Paging stays off for the hot views; only requestStars and the tag-list response turn
        // pulling on.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = refreshLayout.getRefreshableView();

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // The 3 for the footer must equal the span count given to the GridLayoutManager, or
            // the footer would not fill its row.
            @Override
            public int getSpanSize(int position) {
                // 该类型的条目占满一行
                return hallAdapter.getItemViewType(position) == StarListAdapter.TYPE_FOOTER ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);

        hallAdapter = new StarListAdapter(context, this);
        // The footer reports retries through loadMoreListener.
        hallAdapter.setHolderListener(loadMoreListener);
        recyclerView.setAdapter(hallAdapter);
        recyclerView.addOnScrollListener(new ScrollPauseListener());

        // Set last, so loadIfReady from a visibility change cannot run before the views exist.
        viewCreated = true;
    }

    @Override
    public void initData() {
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void loadIfReady() {
        if (viewCreated && visibleToUser && needLoad) {
            needLoad = false;
            requestHallData();
        }
    }

    private void requestHallData() {
        showProgress();
        appContext.getStarLogic().getHallHot(this);
    }

    /**
     * Clears the grid and turns pulling off before the hot-list request, so the previous tag's
     * stars leave the grid and cannot be paged further.
     */
    private void requestTypeList() {
        showProgress();
        hallAdapter.setData(null);
        hallAdapter.notifyDataSetChanged();
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        appContext.getStarLogic().getHallHotList(this);
    }

    /**
     * requestFromTag clears the grid and shows progress, as a fresh tag selection needs.
     * pullToStart sets isRefresh so the reply replaces the grid instead of appending, and it also
     * enables pull-down. A pull-up on tag 5 with nextPage 3 calls requestStars(false, false, 5,
     * 3), which keeps the grid and appends page 3.
     */
    private void requestStars(boolean requestFromTag, boolean pullToStart, int tagId, long page) {
        if (requestFromTag) {
            hallAdapter.setData(null);
            hallAdapter.notifyDataSetChanged();
            showProgress();
        }
        isRefresh = pullToStart;

        if (pullToStart) {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        appContext.getStarLogic().getHallTypeList(tagId, page, 30, this);
    }

    @Override
    public void showProgress() {
        if (progressLayout != null) {
            progressLayout.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.hide();
        }
    }

    @Override
    public void onAction(ActionTypes type, Object data) {

    }

    @Override
    public void onAction(ActionTypes type, Object extra, Object data) {
        if (getActivity() == null) {
            return;
        }
        // Every success ends the progress view and the refresh indicator before the type-specific
        // handling.
        hideProgress();
        refreshLayout.onRefreshComplete();
        switch (type) {
            case TYPE_HALL_TYPE_HOT: {
                StarHallResponse response = (StarHallResponse) data;
                // Either way the tag list begins with the hot tag of id -1, which onTagClick
                // position 0 and onRetry rely on.
                if (response.isStarTagEmpty()) {
                    List<StarTag> tags = new ArrayList<StarTag>();
                    tags.add(new StarTag(-1, getString(R.string.hot_title), true));
                    tagAdapter.setData(tags);
                } else {
                    List<StarTag> tags = response.getStarTags();
                    tags.add(0, new StarTag(-1, getString(R.string.hot_title), true));
                    tagAdapter.setData(tags);
                }
                hallAdapter.setData(hallAdapter.convertStars(response.getStars()));
                // Footer state 0 is set on every list success, replacing any error code set by an
                // earlier failure.
                hallAdapter.setFooterState(0);
                break;
            }
            case TYPE_HALL_HOT_LIST: {

                StarHallResponse response = (StarHallResponse) data;
                // An empty hot list leaves the grid as it was; requestTypeList has already emptied
                // it. The footer state is reset in both branches.
                if (response.isStarEmpty()) {
                    hallAdapter.setFooterState(0);
                } else {
                    hallAdapter.setData(hallAdapter.convertStars(response.getStars()));
                    hallAdapter.setFooterState(0);
                }

                break;
            }
            case TYPE_HALL_TYPE_LIST: {
                StarTypeListResponse response = (StarTypeListResponse) data;
                // nextPage comes from the server, so pull-up asks for whatever page it names next.
                nextPage = response.nextPage;
                if (isRefresh) {
                    hallAdapter.setData(hallAdapter.convertStars(response.getStars()));
                } else {
                    hallAdapter.addData(hallAdapter.convertStars(response.getStars()));
                }
                refreshLayout.setNoMoreData(response.lastPage);
                // Pull-up is offered only once the grid holds items.
                if (hallAdapter.getData().size() > 0) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                }
                hallAdapter.setFooterState(0);
                break;
            }
            case TYPE_SOLNOVAN_FOCUS_STAR:
                // extra holds a Boolean, and the server message is toasted only when it is false.
                boolean focus = (Boolean) extra;
                hideLoadingDialog();
                ResultBean resultBean = (ResultBean) data;
                if (!focus) {
                    showToast(resultBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type, int errCode, String errStr, Object extra) {
        if (getActivity() == null) {
            return;
        }
        // Failures also end the progress view and the refresh indicator for every type.
        hideProgress();
        refreshLayout.onRefreshComplete();
        switch (type) {
            case TYPE_HALL_TYPE_HOT:
                // A failed hot load still installs the hot tag alone, then falls through so the
                // footer also gets the error code; onRetry then sees a single tag and reloads the
                // hot data.
                List<StarTag> tags = new ArrayList<StarTag>();
                tags.add(new StarTag(-1, getString(R.string.hot_title), true));
                tagAdapter.setData(tags);
            case TYPE_HALL_HOT_LIST:
            case TYPE_HALL_TYPE_LIST:
                hallAdapter.setFooterState(errCode);
                break;
            case TYPE_SOLNOVAN_FOCUS_STAR:
                hideLoadingDialog();
                // Code 9000 shows no_network_to_remind; other codes show the server text, or the
                // failed text when that text is empty.
                if (errCode == 9000) {
                    showToast(getResString(R.string.no_network_to_remind));
                } else {
                    String failMsg = getResString(R.string.failed);
                    showToast(TextUtils.isEmpty(errStr) ? failMsg : errStr);
                }
                break;
        }
    }

    @Override
    public void onFocusClick(Star star, int position) {
        // Without a login the login screen opens and nothing is sent.
        if (getLoginUser() == null || !getLoginUser().isLogin) {
            LoginActivity.start(context);
            return;
        }

        showLoadingDialog();
        // 2 取消关注，1 关注
        if (star.isFocus()) {
            appContext.getStarLogic().focusStar(star, 2, this);
        } else {
            appContext.getStarLogic().focusStar(star, 1, this);
        }
    }

    @Override
    public void onAction(String actionName, Object data, Object extra) {
        if (getActivity() == null) {
            return;
        }
        // Only the changed star's cell is redrawn, found by indexOfStar; a negative index skips
        // the redraw.
        if (hallAdapter != null && "ACTION_STAR_FOCUS_CHANGED".equals(actionName)) {
            if (data != null && data instanceof Star) {
                Star targetStar = (Star) data;
                int pos = hallAdapter.indexOfStar(targetStar);
                if (pos >= 0) {
                    hallAdapter.refreshItem(pos);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Retry picks the request from the selected tag. With the hot tag selected and only the hot
     * tag present, it reloads all hot data including the tags. With the hot tag and more tags
     * present, it reloads the hot list. Any other tag reloads its page 1 with the grid cleared.
     */
    private HolderHelper.HolderListener loadMoreListener = new HolderHelper.HolderListener() {

        @Override
        public void onRetry() {
            int tagId = tagAdapter.getSelectedTagId();
            // -1 为热门标签
            if (tagId == -1) {
                if (tagAdapter.getItemCount() == 1) {
                    requestHallData();
                } else {
                    requestTypeList();
                }
            } else {
                requestStars(true, true, tagId, 1);
            }
        }

    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down reloads page 1 of the selected tag and replaces the grid without clearing it
        // first.
        requestStars(false, true, tagAdapter.getSelectedTagId(), 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up appends the nextPage of the selected tag.
        requestStars(false, false, tagAdapter.getSelectedTagId(), nextPage);
    }
}
