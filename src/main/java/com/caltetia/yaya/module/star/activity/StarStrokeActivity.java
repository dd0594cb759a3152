/*
 * Shows a star's stroke records in a pull-to-refresh list grouped under year/month headers. The
 * launcher passes the star id and a starting index as extras, and loadData asks StrokePresenter
 * for the first page. Pulling down or up asks for more, anchored at the adapter's first or last
 * index. Every response comes back through onStrokeLoaded, which files each Stroke under a Group
 * for its calendar month: on reset it prepends, otherwise it appends, and it shows the error tip
 * on failure or an empty page. Group keeps a static per-year record of the earliest month seen,
 * which decides which headers carry the year and is cleared in onDestroy.
 */
package com.caltetia.yaya.module.star.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Stroke;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.adapter.StarStrokeAdapter;

import callback.StrokeCallback;
import com.framework.common.utils.NetworkUtils;
import presenter.StrokePresenter;

import java.util.Calendar;
import java.util.List;

public class StarStrokeActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener, CommonTitle.LegacyTitleListener,
        HolderHelper.HolderListener, StrokeCallback {

    /**
     * Extra keys read back in loadData; start() is the only writer shown.
     */
    public static final String EXTRA_STAR_ID = "KEY_STARID";
    public static final String EXTRA_STAR_NAME = "KEY_STARNAME";
    public static final String EXTRA_STAR_INDEX_RECENT = "KEY_STARTINDEX_RECENT";

    private long mStarId;
    /**
     * Starting index sent with the first load only; later loads use the adapter's first or last
     * index instead.
     */
    private long starIndexRecent;

    protected CommonTitle titleBar;
    protected ProgressLayout progressLayout;
    protected PullToRefreshRecyclerView pullToRefreshRecyclerView;
    protected StarStrokeAdapter adapter;

    protected HolderHelper errorTipHolder;

    private StrokePresenter strokePresenter;


    /**
     * Builds the launch Intent for this screen from the three extras.
     */
    public static void start(Context context, long starId, String starName, long starIndexRecent) {
        Intent in = new Intent(context, StarStrokeActivity.class);
        in.putExtra(EXTRA_STAR_ID, starId);
        in.putExtra(EXTRA_STAR_NAME, starName);
        in.putExtra(EXTRA_STAR_INDEX_RECENT, starIndexRecent);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }


    @Override
    public void initContent() {
        setContentView(R.layout.activity_star_stroke);
        // The presenter reports back through the StrokeCallback this activity implements, so it
        // must exist before loadData or any refresh callback calls loadStrokes.
        this.strokePresenter = new StrokePresenter(this);
    }

    @Override
    public void initViews() {
        findViews();
        titleBar.setListener(this);

        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StarStrokeAdapter(this);
        recyclerView.setAdapter(adapter);
        // Gives every row, header or stroke alike, a 20dp gap above it, converted to pixels for
        // the screen density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = ScreenUtil.dpToPx(getApplicationContext(), 20f);
            }
        });

        errorTipHolder = new HolderHelper(this, findViewById(R.id.error_item));
        errorTipHolder.init();
        errorTipHolder.setListener(this);

        // The spinner stays hidden until loadData actually starts a request.
        progressLayout.hide();
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Without extras nothing is requested and the list stays empty.
            if (bundle != null) {
                mStarId = bundle.getLong(EXTRA_STAR_ID);
                String starName = bundle.getString(EXTRA_STAR_NAME);
                starIndexRecent = bundle.getLong(EXTRA_STAR_INDEX_RECENT);
                Logger.d("star name [%s]", starName);

                // The title is a fixed string; the star name is only logged.
                titleBar.setTitle(R.string.stroke);

                progressLayout.show();
                // The first request passes false as the second argument, like the pull-up load;
                // pull-down is the only caller that passes true.
                strokePresenter.loadStrokes(mStarId, false, starIndexRecent, true);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void findViews() {
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        titleBar = (CommonTitle) findViewById(R.id.title_bar);
    }

    @Override
    public void onStrokeLoaded(boolean reset, List<Stroke> list, int errorCode, String errorMsg) {
        // Both loading indicators are stopped first, so they end whether the request succeeded,
        // failed or returned nothing.
        pullToRefreshRecyclerView.onRefreshComplete();
        progressLayout.hide();

        // Zero errorCode is the success path; a null list is treated like an empty one.
        if (errorCode == 0) {
            final int size = list == null ? 0 : list.size();
            Calendar ca = Calendar.getInstance();
            if (reset) {
                // Walking the page backwards and inserting each stroke at the head of its group,
                // and each new group at the head of the list, keeps the page's own order ahead of
                // existing rows: [A Mar, B Mar, C Feb] ends as Mar[A, B] then Feb[C].
                for (int i=size-1; i>=0; --i) {
                    Stroke stroke = list.get(i);
                    ca.setTimeInMillis(stroke.routerTime);
                    int year = ca.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so one is added to get 1 to 12; the date is
                    // read in the device's default time zone.
                    int month = ca.get(Calendar.MONTH) + 1;

                    int groupIndex = adapter.findGroupIndex(year, month);
                    if (groupIndex == -1) {
                        // Creating the Group also records its month in the static per-year minimum
                        // used for header titles.
                        groupIndex = adapter.insertGroup(0, new Group(year, month));
                    }
                    adapter.insertChild(groupIndex, 0, stroke);

                }
                // A page of 10 or more counts as full, so load-more at the bottom is switched back
                // on; a shorter page leaves the load-more state as it was.
                if (size >= 10) {
                    pullToRefreshRecyclerView.restoreLoadMore();
                }

                // Jumps to the top so the newly prepended strokes are in view.
                pullToRefreshRecyclerView.getRefreshableView().scrollToPosition(0);

            } else {
                // Appended pages go in forward order, each stroke at the end of its month group,
                // and a missing month group is appended after the existing ones.
                for (int i=0; i<size; ++i) {
                    Stroke stroke = list.get(i);
                    ca.setTimeInMillis(stroke.routerTime);
                    int year = ca.get(Calendar.YEAR);
                    int month = ca.get(Calendar.MONTH) + 1;

                    int groupIndex = adapter.findGroupIndex(year, month);
                    if (groupIndex == -1) {
                        groupIndex = adapter.appendGroup(new Group(year, month));
                    }

                    adapter.appendChild(groupIndex, stroke);
                }

                // Fewer than 10 strokes marks the end of the data: a page of 7 sets no-more-data
                // and skips finishLoadMore.
                pullToRefreshRecyclerView.setNoMoreData(size < 10);

                if (size >= 10) {
                    pullToRefreshRecyclerView.finishLoadMore();
                }

            }
            // Reached with errorCode 0 when the page was empty, so the tip is shown for an empty
            // result as well as for failures.
            if (size <= 0) {
                showErrorTip(errorCode);
            }

        } else {
            showErrorTip(errorCode);
        }
    }

    private void showErrorTip(int errorCode) {
        // Binds a fresh ErrorTipBean each time, carrying the adapter's current item count
        // alongside the code.
        errorTipHolder.bind(new ErrorTipBean(errorCode, adapter.getItemCount(), false, 0));
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a network the pull indicator is closed at once; the load request below is still
        // issued.
        if (!NetworkUtils.isConnected()) {
            pullToRefreshRecyclerView.onRefreshComplete();
        }
        // Pull-down anchors the request at the adapter's first index and is the only call that
        // passes true as the second argument.
        strokePresenter.loadStrokes(mStarId, true, adapter.getFirstIndex(), false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!NetworkUtils.isConnected()) {
            pullToRefreshRecyclerView.onRefreshComplete();
        }
        // Pull-up anchors at the adapter's last index to fetch the next page.
        strokePresenter.loadStrokes(mStarId, false, adapter.getLastIndex(), false);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onDestroy() {
        // sYearFirstMonth is static and outlives this activity, so it is cleared here; otherwise
        // months recorded for one star would decide header titles on the next visit.
        Group.init();
        super.onDestroy();
    }

    public static class Group extends BaseBean {
        // 记录每年出现的最小月份，该月份的标题带上年份
        private static SparseIntArray sYearFirstMonth = new SparseIntArray();

        public static void init() {
            sYearFirstMonth.clear();
        }

        /**
         * Keeps the smallest month per year: a Group for 2023/5 after one for 2023/3 leaves 3
         * recorded, and a later 2023/1 lowers it to 1.
         */
        public Group(int year, int month) {
            this.year = year;
            this.month = month;
            int index = sYearFirstMonth.indexOfKey(year);
            if (index >= 0) {
                int firstMonth = sYearFirstMonth.valueAt(index);
                if (month < firstMonth) {
                    sYearFirstMonth.put(year, month);
                }

            } else {
                sYearFirstMonth.put(year, month);
            }
        }

        public int year;
        public int month;

        @Bindable
        public int getYear() {
            return year;
        }

        @Bindable
        public int getMonth() {
            return month;
        }

        /**
         * Only the earliest recorded month of a year carries the year in its title. With 3
         * recorded for 2023, month 3 gets the year, the month and both unit strings, while month 5
         * gets only the month and its unit. A year that was never recorded always shows the year.
         */
        public static String getTitle(int year, int month) {
            String sMonth = PostListHelper.getString(R.string.month);
            int index = sYearFirstMonth.indexOfKey(year);
            int firstMonth = index >= 0 ? sYearFirstMonth.valueAt(index) : month;

            if (month == firstMonth) {
                return year + PostListHelper.getString(R.string.year) + month + sMonth;

            } else {
                return month + sMonth;
            }
        }

        /**
         * Zero-pads to two digits and appends 月, so 3 becomes 03月.
         */
        public static String getStrMonth(int month) {
            return String.format("%02d月", month);
        }
    }


}
