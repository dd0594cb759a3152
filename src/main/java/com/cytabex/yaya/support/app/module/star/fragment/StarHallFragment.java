/*
 * Shows stars in a four-column grid with two modes. In MODE_HOT a refresh reloads the hot list
 * through the StarDataSource from MessageManager. In MODE_SEARCH refreshes and page loads go
 * through SearchPresenter, using the keyword kept in the search header. The fragment is the
 * listener for the refresh layout, the side character indicator, the search dialog, the sort popup
 * and both presenters, so all results come back to its callbacks. Those callbacks rebuild adapter
 * groups 16 (hot) and 17 (total) or the search section, then recompute the empty state. Opening
 * the sort popup switches to search mode; dismissing it, closing the dialog with an empty keyword
 * or pressing back returns to hot mode.
 */
package com.cytabex.yaya.support.app.module.star.fragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.datetime.ResourceUtils;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.common.cview.TextIndicator;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseFragment;
import com.cytabex.yaya.support.core.base.BaseFragmentActivity;
import com.framework.common.utils.Logger;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;

import adapter.StarAdapter;

import databinding.FragmentStarhallBinding;

import datasource.StarDataSource;

import dialog.SearchDialog;

import hall.HallPresenter;

import manager.MessageManager;

import popup.SortPopup;

import presenter.SearchPresenter;

import search.SearchHandler;

import java.util.List;

public class StarHallFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, TextIndicator.OnCharSelectListener, RefreshLoadLayout.OnRefreshListener,
        RefreshLoadLayout.LoadMoreListener, BaseFragmentActivity.BackHandler, HallPresenter.HallView,
        SearchHandler.SearchListener, SortPopup.SortListener, SearchPresenter.SearchView {

    /**
     * The mode decides what onRefresh reloads, which Empty variant refreshEmptyState shows, and
     * whether back presses are consumed.
     */
    public static class ModeConstants {
        public static final int MODE_HOT = 1;
        public static final int MODE_SEARCH = 2;
    }

    public static StarHallFragment newInstance() {
        return new StarHallFragment();
    }

    private FragmentStarhallBinding binding;
    private SortPopup sortPopup;
    private SearchDialog.SearchDialogHelper dialogHelper;
    private StarAdapter adapter;
    private SearchHeader searchHeader;
    private SearchPresenter searchPresenter;
    /**
     * Obtained from the MessageManager singleton when the fragment is constructed, before any view
     * exists.
     */
    private StarDataSource dataSource = MessageManager.getInstance().getStarDataSource();
    private int mode = ModeConstants.MODE_HOT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_starhall, container, false);
        dialogHelper = new SearchDialog.SearchDialogHelper(getActivity());
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.bindRecyclerView(binding.recyclerView, this);

        // Four spans per row; a star cell takes one span, so a row holds four stars.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 4);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter field when layout runs, not when it is built; the
                // adapter is assigned a few lines below, before the first layout pass, so this
                // order works.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    // Types 16, 17 and 18, the adapter's null type and its horizontal footer take
                    // the whole row; every other type is a single cell.
                    case 18:
                    case 16:
                    case 17:
                        return 4;
                    default:
                        return type != adapter.getNullType() && type != adapter.getFooterHorizontalType() ? 1 : 4;
                }
            }
        });
        binding.recyclerView.setLayoutManager(lm);
        adapter = new StarAdapter(getActivity(), this, this, this);
        binding.recyclerView.setAdapter(adapter);

        SpanItemDecoration itemDecoration = new SpanItemDecoration();
        binding.recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, rebuilding groups (clear then add) swaps rows without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only on the first downward scroll while at least one group exists, because
                // delayedShown is never reset; removing first keeps a single delayedHide pending,
                // and it runs after 10 seconds.
                if (!delayedShown && dy > 0 && adapter.getGroupCount() > 0) {
                    delayedShown = true;
                    mHandler.removeCallbacks(delayedHide);
                    mHandler.postDelayed(delayedHide, 10000L);
                }
            }
        });

        // Indicator characters are the hot label followed by the name characters. The width is
        // (int)(avatarSize / 5) * 4; with a 54 px avatar that is 10 * 4 = 40 px, the same 4s gap
        // the decoration leaves between columns.
        String chars = ResourceUtils.getString(R.string.hot) + ResourceUtils.getString(R.string.star_name_char);
        binding.indicator.setListener(this);
        binding.indicator.setChars(chars.toCharArray(), (int) (itemDecoration.getAvatarSize() / 5F) * 4,
                R.dimen.sp_12, R.color.main_color, 1, true);

        // The search header's title is the current keyword; onRefresh, showSearchDialog,
        // onSearchClosed and handleBackPressed all read or reset it.
        adapter.addHeader(searchHeader = new SearchHeader(getString(R.string.search_star)));

        searchPresenter = new SearchPresenter(this);
        searchPresenter.onCreate();

        binding.refreshLayout.setRefreshing(true);
        return binding.getRoot();
    }

    @Override
    public void onRefresh() {
        switch (mode) {
            case ModeConstants.MODE_HOT:
                dataSource.loadHot(null);
                break;
            case ModeConstants.MODE_SEARCH:
                searchPresenter.search(searchHeader.getTitle());
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Page loads always go to the search presenter, whatever the mode.
        searchPresenter.loadMore();
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public void onCharSelected(int start, char charString) {
        // 17 is the total group; -1 means it is not shown, for example after updateTotalSection
        // removed it, and then the touch is ignored.
        int groupPosition = adapter.findGroupPosition(17);
        if (groupPosition != -1) {

            int childPosition = adapter.findPosition(groupPosition, charString);
            Logger.debug("touch move : %s, adapter position : %d", charString, childPosition);

            if (childPosition != -1) {
                GridLayoutManager lm = (GridLayoutManager) binding.recyclerView.getLayoutManager();
                // An offset of 0 puts the first star for that character at the top edge of the
                // list.
                lm.scrollToPositionWithOffset(childPosition, 0);
            }
        }
    }

    @Override
    public void showSortPopup() {

        if (null == sortPopup) {
            // Built on first use and reused for later taps.
            sortPopup = new SortPopup(getActivity(), 1, this);
        }

        if (!sortPopup.isShowing()) {

            FragmentActivity activity = getActivity();

            // Only a host implementing HostActivity can supply the anchor; otherwise nothing is
            // shown and the mode stays unchanged.
            if (activity instanceof HostActivity) {
                setMode(ModeConstants.MODE_SEARCH);
                binding.mask.setVisibility(View.VISIBLE);
                TitleBar titleBar = ((HostActivity) activity).getTitleBar();
                sortPopup.showAsDropDown(titleBar);
            }
        }
    }

    @Override
    public void onSortDismissed() {
        setMode(ModeConstants.MODE_HOT);
        searchPresenter.resetSearch();
    }

    @Override
    public void onDestroyView() {
        searchPresenter.onDestroy();
        // Drops a pending delayedHide so it cannot reach the host after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        dialogHelper.release(true);
        super.onDestroyView();
    }

    @Override
    public void onStarsLoaded(String title, List<Star> stars, int total, boolean hasMore) {
        // Both sections are cleared so a new result replaces the old one instead of appending to
        // it.
        adapter.clearSearchSection();
        adapter.clearStarSection();

        adapter.addStars(stars);

        // The popup exists only once the sort button was tapped; a search from the dialog has none.
        if (total > 0 && sortPopup != null) {
            sortPopup.setSortTitle(title);
        }

        if (!hasMore) {
            binding.refreshLayout.setStatusNoMoreData(false);
        } else {
            binding.refreshLayout.setStatusLoading(true);
        }
    }

    @Override
    public void onLoadMoreStarted(String fetchId, int sort, String message) {

    }

    @Override
    public void onMoreStarsLoaded(String fetchId, List<Star> stars, int sort, boolean hasMore) {

        // Pages are appended without clearing, so results accumulate until the next onStarsLoaded.
        adapter.addStars(stars);

        if (!hasMore) {
            binding.refreshLayout.setStatusNoMoreData(true);
        } else {
            binding.refreshLayout.setStatusLoading(true);
        }
    }

    @Override
    public void onLoadMoreFailed(String keyword, int total, String error) {
        binding.refreshLayout.setStatusFailed(true);
    }

    @Override
    public void onLoadFinished(boolean isRefresh) {
        // The empty state is recomputed before the spinner is reset, so the final list is already
        // in place.
        refreshEmptyState();
        binding.refreshLayout.setRefreshingDefault(isRefresh);
    }

    @Override
    public void onLoadStarted() {
        // Only the star section and the own-rank entry are cleared; the hot and total groups and
        // the search header stay.
        adapter.clearStarSection();
        adapter.clearMyDestiny();
    }

    @Override
    public void updateHotSection(List<Star> stars, int errorCode) {
        int groupPosition = adapter.findGroupPosition(16);
        // A positive code means the section has data. A new hot group is inserted at group index
        // 0, so it stays above the total group at index 1. An existing group is re-expanded before
        // its items are replaced.
        if (errorCode > 0) {
            if (groupPosition == -1) {
                ViewType<Integer> groupHeader = new ViewType<>(16, R.drawable.hot_cn);
                groupPosition = adapter.addGroup(0, groupHeader);
            } else {
                adapter.expandGroup(groupPosition);
            }
            adapter.setGroupItems(groupPosition, stars);
        } else {
            // For any other code the hot section is dropped.
            adapter.removeGroup(groupPosition);
        }
    }

    @Override
    public void updateTotalSection(List<Star> stars, int errorCode, int total) {
        int groupPosition = adapter.findGroupPosition(17);
        if (errorCode > 0) {
            // The header is rebuilt on each call so that it carries the new total; an existing
            // group gets the new header, so the shown count updates.
            ViewType.WithArgs<Integer> groupHeader = new ViewType.WithArgs<>(17, R.drawable.total_cn, total);
            if (groupPosition == -1) {
                groupPosition = adapter.addGroup(1, groupHeader);
            } else {
                adapter.setGroupHeader(groupPosition, groupHeader);
                adapter.expandGroup(groupPosition);
            }
            adapter.setGroupItems(groupPosition, stars);
        } else {
            adapter.removeGroup(groupPosition);
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        adapter.clearSearchSection();
    }

    @Override
    public void onNoMoreData() {
        refreshEmptyState();
        binding.refreshLayout.setRefreshingDefault(true);
    }

    private void refreshEmptyState() {

        // Counts only real rows. With just the search header and no footers, getItemCount is 1,
        // giving 1 - 1 - 0 = 0, so the empty view is shown.
        int childCount = adapter.getItemCount() - adapter.getHeaderCount() - adapter.getFooterCount();

        if (childCount <= 0) {
            // Search mode and hot mode pass different Empty variants, and the character indicator
            // is hidden while nothing is listed.
            adapter.setEmpty(new Empty(0, ModeConstants.MODE_SEARCH == mode ? 5 : 0));
            binding.indicator.setVisibility(View.GONE);
        } else {
            adapter.removeEmpty();
            binding.indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchTitleChanged(String title) {
        // The title is stored first, so a later refresh in search mode repeats this keyword.
        searchHeader.setTitle(title);
        searchPresenter.search(title);
    }

    @Override
    public void onSearchHidden() {
        // ignored.
    }

    @Override
    public void onSearchClosed() {
        binding.mask.setVisibility(View.GONE);
        // Closing the dialog with an empty keyword returns to hot mode; a non-empty keyword keeps
        // search mode.
        if (TextUtils.isEmpty(searchHeader.getTitle())) {
            setMode(ModeConstants.MODE_HOT);
        }
    }

    @Override
    public void hideSearchResults() {
        searchPresenter.clearResults();
    }

    @Override
    public void onSearchBack() {
        hideSearchResults();
    }

    @Override
    public void showSearchDialog() {
        dialogHelper.showDialog();
        dialogHelper.getDialog().setKeyword(searchHeader.getTitle());
    }

    @Override
    public boolean handleBackPressed() {
        // Back is consumed only in search mode. Clearing the keyword and resetting the search
        // means the next onRefresh loads the hot list.
        boolean handed = mode == ModeConstants.MODE_SEARCH;
        if (handed) {
            setMode(ModeConstants.MODE_HOT);
            searchHeader.setTitle("");
            searchPresenter.resetSearch();
        }

        return handed;
    }

    public void setMode(int mode) {
        this.mode = mode;

        // Entering hot mode always shows the indicator; entering search mode leaves its visibility
        // to refreshEmptyState.
        if (this.mode == ModeConstants.MODE_HOT) {
            binding.indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Host activities implement this to give the sort popup its anchor and to receive the delayed
     * refresh flag; other hosts skip both.
     */
    public interface HostActivity {
        TitleBar getTitleBar();

        void setRefreshing(boolean refreshing);
    }

    private boolean delayedShown;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();
    private Runnable delayedHide = new Runnable() {
        @Override
        public void run() {
            Activity activity = getActivity();
            // The activity can be null after detach or already finishing when the delay ends; both
            // cases are skipped.
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof HostActivity) {
                    ((HostActivity) activity).setRefreshing(true);
                }
            }
        }
    };

    private static class SpanItemDecoration extends RecyclerView.ItemDecoration {

        private int avatarSize;
        private int gapSize;

        public SpanItemDecoration() {
            SupportApplication application = SupportApplication.getInstance();
            // The cell gaps are derived from a 27 dp avatar; header cells get a 10 dp top gap.
            avatarSize = ScreenUtil.dpToPx(application, 27F);
            gapSize = ScreenUtil.dpToPx(application, 10F);
        }

        public int getAvatarSize() {
            return avatarSize;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ExpandableAdapter adapter = (ExpandableAdapter) parent.getAdapter();
            int itemPosition = parent.getChildAdapterPosition(view);
            // -1 means the view has no adapter position, for example while it is being removed, so
            // it gets no offsets.
            if (-1 != itemPosition) {
                int viewType = parent.getAdapter().getItemViewType(itemPosition);
                // One fifth of the avatar, truncated; 54 px gives 10.
                int s = (int) (avatarSize / 5F);

                switch (viewType) {
                    case 16:
                    case 17:
                        // Group headers get a top gap that separates the hot and total sections.
                        outRect.top = gapSize;
                        break;
                    case 19:
                        // The pair is group index and child index; either is -1 when the position
                        // is not a child row.
                        int[] pair = adapter.getExpandablePosition(itemPosition);
                        if (pair[0] == -1 || pair[1] == -1) {
                            break;
                        }

                        // offsets spread the four columns evenly
                        switch (pair[1] % 4) {
                            case 0:
                                outRect.left = s * 4;
                                outRect.right = s * 1;
                                break;
                            case 1:
                                outRect.left = s * 3;
                                outRect.right = s * 2;
                                break;
                            case 2:
                                outRect.left = s * 2;
                                outRect.right = s * 3;
                                break;
                            case 3:
                                outRect.left = s;
                                outRect.right = s * 4;
                                break;
                        }
                        break;
                }
            }
        }
    }
}
