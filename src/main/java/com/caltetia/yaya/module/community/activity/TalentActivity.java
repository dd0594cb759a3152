/*
 * Shows the talent lists for one ring as sections of a single RecyclerView that refreshes on a
 * pull from the top. onCreate reads the ring id and fan-area flag from the launch intent and wires
 * up the adapter. It then starts a refresh when the network is up. A pull-down refresh or a login
 * calls the presenter's loadTalents, which reports back through dataCallback; each callback swaps
 * its own section in the shared TalentAdapter and scrolls to the top. Focus-change events from the
 * app event bus update the follow state in place, and TalentSpaceDecoration spaces the section
 * headers and drops the dividers around them.
 */
package com.caltetia.yaya.module.community.activity;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import databinding.ActivityTalentBinding;

import com.framework.common.base.BaseBindingActivity;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.FocusState;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import list.item.ErrorTipItem;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.community.holder.TalentGroupHolder;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import adapters.TalentAdapter;

import presenters.TalentPresenter;

import callbacks.TalentCallback;

import ui.decoration.ListDividerDecoration;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own refresh, action, login and retry listener, so each registration made in onCreate
 * has to be undone in onDestroy.
 */
public class TalentActivity extends BaseBindingActivity implements PullToRefreshBase.OnRefreshListener, ActionListener, LoginStateListener,
        ErrorTipItem.ErrorRetryListener {
    /**
     * Intent keys shared by start and onCreate; renaming one without the other makes onCreate fall
     * back to its defaults.
     */
    private static final String EXTRA_RING_ID = "KEY_RING_ID";
    private static final String EXTRA_IS_FAN_AREA = "KEY_IS_FAN_AREA";
    /**
     * Section keys in the adapter; SECTION_FIRST is also passed to smoothScrollToPosition as
     * adapter position 0.
     */
    private final int SECTION_FIRST = 0;
    private final int SECTION_SECOND = 1;
    private final int SECTION_THIRD = 2;
    private ActivityTalentBinding binding;
    private TalentPresenter presenter;
    private TalentAdapter adapter;
    private long ringId;
    private boolean isFanArea;
    private CommonErrorTipLayout.Model errorTipModel;
    private PullToRefreshRecyclerView refreshLayout;

    private CommonTitle.LegacyTitleListener titleListener = new CommonTitle.LegacyTitleListener() {
        @Override
        public void onRightClick() {
        }

        @Override
        public void onLeftClick() {
            finish();
        }
    };
    /**
     * Receives the presenter's results; each handler that touches views first checks isFinishing,
     * so nothing is changed on an activity that is closing.
     */
    private TalentCallback dataCallback = new TalentCallback() {
        @Override
        public void onLoadComplete() {
            if (!isFinishing()) {
                refreshLayout.onRefreshComplete();
            }
        }

        @Override
        public void onRingTalentsLoaded(List<User> datas) {
            if (!isFinishing()) {
                // Drops the rank section, puts the ring header in section 0 and fills it with the
                // users.
                adapter.removeSection(SECTION_THIRD);
                // View type 2 header; the fan-area flag is false here, while the empty case below
                // passes the real isFanArea.
                adapter.putSection(SECTION_FIRST, new ViewTypeBean(2, new TalentGroupHolder.Param(ringId, false)));
                // Copying into a BaseBean[] and wrapping it with Arrays.asList turns the
                // List<User> into a fixed-size List<BaseBean>.
                adapter.addItems(SECTION_FIRST, Arrays.asList(datas.toArray(new BaseBean[datas.size()])));
                binding.refreshRecyclerView.getRefreshableView().smoothScrollToPosition(SECTION_FIRST);
            }
        }

        @Override
        public void onVerifiedTalentsLoaded(List<User> datas) {
            if (!isFinishing()) {
                adapter.removeSection(7);
                // The value putSection returns is what addItems receives, so the verified users
                // land under the type-7 header.
                int position = adapter.putSection(SECTION_SECOND, new ViewTypeBean(7, new TalentGroupHolder.Param(R.drawable.talent_v, R.string.talent_man_v)));
                adapter.addItems(position, Arrays.asList(datas.toArray(new BaseBean[datas.size()])));
                binding.refreshRecyclerView.getRefreshableView().smoothScrollToPosition(SECTION_FIRST);
            }
        }

        @Override
        public void onRankLoaded(int categoryId, List<User> datas) {
            if (!isFinishing()) {
                // Stops the refresh spinner here as well, separately from onLoadComplete.
                refreshLayout.onRefreshComplete();
                adapter.removeSection(3);
                adapter.removeSection(6);
                // Types 3 and 6 are both cleared first, so repeated loads do not stack duplicate
                // rank headers or type-6 entries.
                int position = adapter.putSection(SECTION_THIRD, new ViewTypeBean(3, new TalentGroupHolder.Param(categoryId)));
                adapter.addItems(position, Arrays.asList(datas.toArray(new BaseBean[datas.size()])));

                // The type-6 entry goes ahead of every section when any exist; otherwise it is
                // appended as the only section.
                if (adapter.getSectionCount() > 0) {
                    adapter.insertSection(0, new ViewTypeBean(6));
                } else {
                    adapter.appendSection(new ViewTypeBean(6));
                }
                binding.refreshRecyclerView.getRefreshableView().smoothScrollToPosition(SECTION_FIRST);
            }
        }

        @Override
        public void onRankEmpty() {
        }

        @Override
        public void onVerifiedTalentsEmpty() {
        }

        @Override
        public void onRankError(String message) {
        }

        @Override
        public void onRingTalentsError(String message) {
        }

        @Override
        public void onRingTalentsEmpty() {
            if (!isFinishing()) {
                adapter.removeSection(SECTION_THIRD);
                adapter.putSection(SECTION_FIRST, new ViewTypeBean(2, new TalentGroupHolder.Param(ringId, isFanArea)));
                // With no ring talents the header still shows, and an ErrorTipBean is placed at
                // adapter index 0 to stand in for the list.
                adapter.addItem(0, new ErrorTipBean(0, 0, false, 101));
                binding.refreshRecyclerView.getRefreshableView().smoothScrollToPosition(SECTION_FIRST);
            }
        }
    };

    /**
     * Packs the ring id and fan-area flag under the keys that onCreate reads back.
     */
    public static void start(Context context, long ringId, boolean isFanArea) {
        Intent intent = new Intent(context, TalentActivity.class);
        intent.putExtra(EXTRA_RING_ID, ringId);
        intent.putExtra(EXTRA_IS_FAN_AREA, isFanArea);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TalentPresenter(dataCallback);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Missing extras leave ringId at 0 and isFanArea false, and loadTalents and the
                // headers then use those values.
                ringId = bundle.getLong(EXTRA_RING_ID, 0l);
                isFanArea = bundle.getBoolean(EXTRA_IS_FAN_AREA, false);
            }
        }

        binding = (ActivityTalentBinding) DataBindingUtil.setContentView(this, R.layout.activity_talent);
        binding.setTitleListener(titleListener);
        errorTipModel = new CommonErrorTipLayout.Model();
        errorTipModel.setListener(this);
        binding.setErrorModel(errorTipModel);

        refreshLayout = binding.refreshRecyclerView;
        // Only pull-from-start refresh is enabled, and onPullUpToRefresh is empty, so there is no
        // paging.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = refreshLayout.getRefreshableView();
        // The decoration reads the adapter's view types, so it depends on the TalentAdapter set
        // just below.
        recyclerView.addItemDecoration(new TalentSpaceDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        // Kept in a field because the data callbacks and onAction all edit this one adapter.
        recyclerView.setAdapter(adapter = new TalentAdapter(this, "1"));
        // With no network, only the no-network tip is shown and no load is started; onRefresh
        // triggers it later.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            binding.refreshRecyclerView.setRefreshing();
        } else {
            errorTipModel.setTip(HolderHelper.getNoNetworkTip());
        }

        // Each cast registers the activity under one listener interface; onDestroy unregisters it
        // with the same two casts.
        appContext.getEventBus().register((LoginStateListener) this);
        appContext.getEventBus().register((ActionListener) this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        // The results come back through dataCallback, where onLoadComplete or onRankLoaded ends
        // the spinner.
        presenter.loadTalents(ringId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // Reloads the same ring after a login; a logout leaves the list as it is.
        presenter.loadTalents(ringId);
    }

    @Override
    public void onLogout(LoginUser loginUser) {
    }

    @Override
    public void onAction(String eventName, Object o1, Object o2) {
        // Applies only follow-change events that carry a Long user id and a FocusState, and skips
        // any event already marked handled.
        if (!isFinishing() && "ACTION_USER_FOCUS_CHANGE".equals(eventName) && o1 instanceof Long && o2 instanceof FocusState) {
            FocusState obtain = (FocusState) o2;
            if (!obtain.handled) {
                adapter.updateFocusState((Long) o1, obtain.focusState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        appContext.getEventBus().unregister((LoginStateListener) this);
        appContext.getEventBus().unregister((ActionListener) this);
        // Clears the retry listener so the bound model no longer refers to this activity.
        errorTipModel.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Retry from the error tip: shows the loading tip and starts the refresh spinner again.
        errorTipModel.setTip(HolderHelper.getLoadingTip());
        binding.refreshRecyclerView.setRefreshing();
    }

    /**
     * Spacing for the sectioned list: header rows of types 2, 3, 7 and 8 get a gap above them, and
     * no divider is drawn under a header row or under the last row of a section.
     */
    public static class TalentSpaceDecoration extends ListDividerDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);

            // getDimension returns pixels as a float and the cast truncates it, so 12.75 px
            // becomes a 12 px gap.
            int verticalDecoration = (int) mContext.getResources().getDimension(R.dimen.layout_v_space);
            if (2 == viewType || 3 == viewType || 7 == viewType || 8 == viewType) {
                outRect.top = verticalDecoration;
            }
        }

        @Override
        protected boolean shouldSkipItem(RecyclerView parent, int childIndex) {
            PostListHelper helper = (PostListHelper) parent.getAdapter();
            int position = parent.getChildAdapterPosition(parent.getChildAt(childIndex));
            Logger.debug("adapter position = %s", position);
            int viewType = helper.getItemViewType(position);
            // Type 5 also gets no divider, although it gets no top gap either.
            if (2 == viewType || 3 == viewType || 5 == viewType || 7 == viewType || 8 == viewType) {
                Logger.debug("ignore, viewType = %d", viewType);
                return true;
            }

            // [section, index in section]; the last item of a section gets no divider
            int[] indexArray = helper.getSectionPoint(position);
            // A -1 in either slot means the position lies in no section, so its divider is kept.
            if (-1 == indexArray[0] || -1 == indexArray[1]) {
                return false;
            }

            int count = helper.getSectionItemCount(indexArray[0]);
            // For example, a section of 4 items has indexes 0 to 3, so index 3 draws no divider.
            if (count - 1 == indexArray[1]) {
                Logger.debug("ignore, %s", Arrays.toString(indexArray));
                return true;
            }

            return false;
        }
    }
}
