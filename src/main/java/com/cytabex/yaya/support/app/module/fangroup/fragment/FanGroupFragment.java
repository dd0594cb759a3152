/*
 * Shows a pull-to-refresh list of recommended fan groups, with an optional Star header at adapter
 * header index 0 and a decoration that draws divider lines. RecommendFansListener loads the list
 * and answers in onRecommendFans, and LoveBeansInfoListener loads star info and answers in
 * onLoveBeansInfo. onRefresh starts the list load and calls onSync, which through showStarState
 * adds or removes the Star header to match the session user's star id. The connection, user and
 * sync notifiers are registered in onCreateView and removed in onDestroyView, so their callbacks
 * reach this fragment only while its view exists.
 */
package com.cytabex.yaya.support.app.module.fangroup.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.notify.ConnectionStateNotifier;
import app.notify.SessionManager;
import app.notify.SyncNotifier;
import app.notify.UserChangeNotifier;

import app.ui.empty.EmptyViewHolder;

import app.ui.fangroup.FanGroupListAdapter;

import app.datetime.ResourceUtils;

import app.image.ScrollPauseListener;

import app.page.PageFactory;

import app.reinforce.LoveBeansInfoListener;
import app.reinforce.RecommendFansListener;
import app.reinforce.callback.LoveBeansCallback;
import app.reinforce.callback.RecommendFansCallback;

import app.titlebar.TitleModelProvider;

import app.binding.FragmentFangroupBinding;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.FanGroupFooter;
import com.cytabex.yaya.support.app.model.FanGroupHeader;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.cytabex.yaya.support.core.base.BaseFragment;
import com.wbtech.ums.UmsAgent;

import java.util.Arrays;

public class FanGroupFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        SyncNotifier.SyncListener, ConnectionStateNotifier.ConnectionStateListener,
        UserChangeNotifier.UserChangeListener, EmptyViewHolder.EmptyClickListener, TitleBar.TitleBarListener, LoveBeansCallback, RecommendFansCallback {

    /**
     * Loads the recommended groups; results come back through onRecommendFans.
     */
    private RecommendFansListener listPresenter;
    /**
     * Loads the user's star info; results come back through onLoveBeansInfo.
     */
    private LoveBeansInfoListener starPresenter;

    private FanGroupListAdapter adapter;
    /**
     * Kept in a field so showStarState can change the divider start and header gap when the Star
     * header appears or goes.
     */
    private FanGroupDividerDecoration divider;

    private FragmentFangroupBinding binding;

    /**
     * Record whether a FanGroupHeader or FanGroupFooter has been appended, so repeated add or
     * remove calls change the adapter at most once.
     */
    private boolean headerShown;
    private boolean footerShown;

    /**
     * True on creation and reset in onDestroyView, so the first onResume after a new view only
     * shows the spinner, while later resumes call onRefresh.
     */
    private boolean needsRefresh = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fangroup, container, false);
        binding.titleBar.setListener(this);
        // The title model is applied only when the host activity supplies one.
        if (getActivity() instanceof TitleModelProvider){
            binding.titleBar.setTitleModel(((TitleModelProvider)getActivity()).getTitleModel());
        }

        binding.refreshLoadLayout.setOnRefreshListener(this);

        binding.overScrollRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new FanGroupListAdapter(getActivity(), null, this);
        adapter.setFanGroupName("1");
        adapter.setSubtitle("1");
        binding.overScrollRecyclerView.getRecyclerView().setAdapter(adapter);

        binding.overScrollRecyclerView.getRecyclerView()
                .addItemDecoration(divider = new FanGroupDividerDecoration());

        binding.overScrollRecyclerView.getRecyclerView()
                .setItemAnimator(null);

        binding.overScrollRecyclerView.getRecyclerView()
                .addOnScrollListener(new ScrollPauseListener());

        // Both presenters must exist before onSync below, because showStarState(true) calls
        // starPresenter.loadLoveBeansInfo in every branch.
        listPresenter = new RecommendFansListener(this);

        starPresenter = new LoveBeansInfoListener(this);

        // Builds the Star header for the current user before any notifier is registered.
        onSync();

        ConnectionStateNotifier.getInstance().addListener(this);
        UserChangeNotifier.getInstance().addItem(this);
        SyncNotifier.getInstance().addItem(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Makes the next onResume after the view is recreated take the spinner-only branch.
        needsRefresh = true;

        ConnectionStateNotifier.getInstance().removeListener(this);
        UserChangeNotifier.getInstance().removeItem(this);
        SyncNotifier.getInstance().removeItem(this);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            needsRefresh = false;
            binding.refreshLoadLayout.setRefreshing(true);

        } else {
            onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Starts two async loads: the group list, and through onSync the star info.
        listPresenter.loadRecommendFans();
        onSync();
    }

    @Override
    public void onRetryClick() {
        // Only turns on the refresh spinner.
        binding.refreshLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRecommendFans(int code, String msg, FanGroup.Response fanGroup) {
        // On failure or an empty result the current rows stay; otherwise they are replaced, e.g. a
        // response of 3 groups becomes a Model array of 3 appended in order.
        if (code == 0 && !fanGroup.isEmpty()) {
            int size = fanGroup.size();
            adapter.removeAllChildren();
            adapter.appendChildren(Arrays.asList(fanGroup.getTs().toArray(new Model[size])));
        }

        binding.refreshLoadLayout.setRefreshing(false);

        // Rows beyond getExtraCount decide the state: with none, e.g. a first load that failed, an
        // Empty with the response code is shown, the group header and footer are removed and
        // pull-to-refresh is enabled; with some, the reverse, and pull-to-refresh is disabled.
        if (adapter.getItemCount() - adapter.getExtraCount() <= 0) {
            adapter.showEmpty(new Empty(code));
            removeHeader();
            removeFooter();
            binding.overScrollRecyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.content_bg));

            binding.refreshLoadLayout.setEnabled(true);

        } else {
            adapter.removeEmpty();
            addHeader();
            addFooter();
            binding.overScrollRecyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.white));

            binding.refreshLoadLayout.setEnabled(false);
        }
    }

    private void addHeader() {
        if (!headerShown) {
            headerShown = true;

            adapter.appendHeader(new FanGroupHeader());
        }
    }

    private void removeHeader() {
        if (headerShown) {
            headerShown = false;

            // Searches for the FanGroupHeader rather than using index 0, since the Star header may
            // hold that slot; only the first match is removed.
            for (int i = 0, count = adapter.getHeaderCount(); i < count; i++) {
                if (adapter.getHeader(i) instanceof FanGroupHeader) {
                    adapter.removeHeader(i);
                    return;
                }
            }
        }
    }

    private void addFooter() {
        if (!footerShown) {
            footerShown = true;

            adapter.appendFooter(new FanGroupFooter());
        }
    }

    private void removeFooter() {
        if (footerShown) {
            footerShown = false;

            // Removes the first footer; addFooter only ever appends a FanGroupFooter.
            adapter.removeFooter(0);
        }
    }

    @Override
    public void onStateChanged(boolean isConnected, long duration) {
        // Skips the update when no adapter has been created yet.
        if (adapter != null) {
            adapter.updateFocusState(isConnected, duration);
        }
    }

    @Override
    public void onUserChanged(User user) {
        // Reloads star info for the new user, then refreshes the list and star header.
        starPresenter.loadLoveBeansInfo();

        onRefresh();
    }

    @Override
    public void onUserLogout() {
        // Resyncs the Star header, which is dropped if the session user now has star id 0, then
        // reloads the list.
        onSync();
        onRefresh();
    }

    @Override
    public void onSync() {
        showStarState(true);
    }

    @Override
    public void onLoveBeansInfo(int code, String msg, Star response) {
        // Updates the header for the current star id without a new request, then replaces index 0
        // only if it holds a Star.
        showStarState(false);

        if (code == 0) {
            if (adapter.getHeader(0) instanceof Star) {
                adapter.setHeader(0, response);
            }

        } else {
            // On failure, falls back to a Star built from the session user's star id and name, and
            // only when that name is non-empty.
            User user = SessionManager.getInstance().getCurrentUser();
            if (!TextUtils.isEmpty(user.getStarName())) {
                Star star = new Star(user.getStarId(), user.getStarName());
                if (adapter.getHeader(0) instanceof Star) {
                    adapter.setHeader(0, star);
                }
            }
        }
    }

    /**
     * A star id of 0 removes the Star header, starts divider lines at child 1 and allows
     * over-scroll; otherwise a missing Star header is inserted at 0, lines start at child 2 below
     * an 8dp gap, and the list scrolls to the top, e.g. star id 5 gives Star(5, name). request
     * decides whether star info is also loaded.
     */
    private void showStarState(boolean request) {
        long starId = SessionManager.getInstance().getCurrentUser().getStarId();

        if (starId == 0) {
            divider.setHeaderPadding(false);
            divider.setStartPosition(1);

            if (adapter.getHeader(0) instanceof Star) {
                adapter.removeHeader(0);
            }

            binding.overScrollRecyclerView.hideHeaderImmediately();
            binding.overScrollRecyclerView.setCanOverScroll(true);

            if (request) {
                starPresenter.loadLoveBeansInfo();
            }

        } else {
            if (adapter.getHeader(0) instanceof Star) {
                if (request) {
                    starPresenter.loadLoveBeansInfo();
                }

            } else {
                binding.overScrollRecyclerView.showHeader();
                binding.overScrollRecyclerView.setCanOverScroll(false);

                divider.setHeaderPadding(true);
                divider.setStartPosition(2);

                adapter.insertHeader(0, new Star(starId, SessionManager.getInstance().getCurrentUser().getStarName()));

                binding.overScrollRecyclerView.getRecyclerView()
                        .smoothScrollToPosition(0);

                if (request) {
                    starPresenter.loadLoveBeansInfo();
                }
            }
        }
    }

    @Override
    public void onLeftClick() {
        if (SessionManager.getInstance().isLogin()) {
            PageFactory.newMessageListPage().from(getActivity()).start();

        } else {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void onRightClick() {
        PageFactory.newFanGroupDetailPage().from(getActivity()).start();

        UmsAgent.w(getActivity().getApplication(), "f_stars");
    }

    /**
     * Reserves space under rows in getItemOffsets and paints it in onDrawOver, using one paint for
     * the header gap band and the inset lines.
     */
    private class FanGroupDividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * A child index among visible views, not an adapter position, from which lines are drawn.
         */
        private int startPosition;
        private int headerSpacing;
        private int lineHeight;
        private int linePadding;
        private Paint linePaint;
        private boolean headerPadding;

        public FanGroupDividerDecoration() {
            this(1);
        }

        public FanGroupDividerDecoration(int startPosition) {
            this.startPosition = 1;
            // Dimension resources are read once as pixels.
            this.headerSpacing = ResourceUtils.getDimensionPixels(R.dimen.dp_8);
            this.lineHeight = ResourceUtils.getDimensionPixels(R.dimen.dp_1);
            this.linePadding = ResourceUtils.getDimensionPixels(R.dimen.dp_12);
            this.linePaint = new Paint();

            this.linePaint.setColor(getResources().getColor(R.color.line_color));
            this.startPosition = startPosition;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public void setHeaderPadding(boolean headerPadding) {
            this.headerPadding = headerPadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            // Only rows between the first and the last get a line, e.g. with 5 items positions 1
            // to 3; a position of -1, for a view with no adapter position, gets none.
            if (pos > 0 && pos < state.getItemCount() - 1) {
                outRect.bottom = lineHeight;
            }

            // the first item gets the wider header gap, or none at all
            if (pos == 0) {
                if (headerPadding) {
                    outRect.bottom = headerSpacing;
                } else {
                    outRect.bottom = 0;
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int topCount = 1;
            int count = parent.getChildCount();
            // Lines are inset by linePadding on both sides of the parent's padding.
            int paddingLeft = parent.getPaddingLeft() + linePadding;
            int paddingRight = parent.getWidth() - parent.getPaddingRight() - linePadding;

            // The full-width gap band is painted only when the first visible child is adapter
            // position 0, that is when the list is at the top.
            if (headerPadding) {
                View headerView = parent.getChildAt(0);
                if (parent.getChildAdapterPosition(headerView) == 0) {
                    c.drawRect(0, headerView.getBottom(), parent.getWidth(), headerView.getBottom() + headerSpacing, linePaint);
                }
            }
            // Lines are drawn only when more than 3 children are visible, under children
            // startPosition to count-2, e.g. 6 children and start 2 gives lines under 2, 3 and 4.
            if (count > topCount + 2) {
                for (int i = startPosition; i < count - 1; i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(paddingLeft, child.getBottom(), paddingRight, child.getBottom() + lineHeight, linePaint);
                }
            }
        }
    }
}
