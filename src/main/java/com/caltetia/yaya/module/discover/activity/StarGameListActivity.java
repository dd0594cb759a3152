/*
 * Shows the game areas as a two-column grid under a title taken from the intent, with a search
 * button in the title bar. A pull-down asks the network store for the newest list, and a pull-up
 * asks for the next page from the last game's startIndex. Both replies come back through onAction,
 * which replaces or appends adapter data depending on isRefresh. Header rows span both columns,
 * while game cells get gutters that depend on whether their data index is even or odd, and the
 * empty-state header reflects the item count and any request failure.
 */
package com.caltetia.yaya.module.discover.activity;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.holder.EmptyStateHolder;
import com.caltetia.yaya.module.discover.adapter.GameAdapter;

import app.image.ImageLoader;
import java.util.List;

/**
 * 明星游戏专区列表页
 */
public class StarGameListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener {
    /**
     * The adapter's data list is the only record of the loaded games; paging reads the last game
     * from it.
     */
    private HeaderFooterWrapperAdapter<StarGame> adapter;
    /** 当前请求是否为下拉刷新 */
    private boolean isRefresh;
    /**
     * Page title from the intent; a missing extra goes through StringUtils.toString before it is
     * shown.
     */
    private String title;
    private TextView titleTxt;
    private PullToRefreshRecyclerView recyclerView;
    private EmptyStateHolder emptyHolder;

    /**
     * @param context 上下文对象
     */
    public static void start(Context context, String title) {
        // The key must match the one read back in initContentView.
        Intent intent = new Intent(context, StarGameListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
        }

        setContentView(R.layout.activity_discover_star_game_layout);
    }

    @Override
    public void initViews() {
        // 返回键
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(StringUtils.toString(title));

        // 搜索
        Button rightBtn = (Button) findViewById(R.id.right_btn);
        // The search button is sized to a 32 dp square and shows the search icon as its
        // background.
        int iconSize = ScreenUtil.dpToPx(mContext, 32);
        rightBtn.getLayoutParams().width = iconSize;
        rightBtn.getLayoutParams().height = iconSize;
        rightBtn.setBackgroundResource(R.drawable.icon_search);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        // 下拉刷新控件
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // Starts with pull-down only; onAction turns on pull-up once at least 10 games are held.
        recyclerView.setMode(Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        adapter = new HeaderFooterWrapperAdapter(new GameAdapter(mContext));
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 2);
        // Headers take both spans of the 2-column grid, so each fills a full row; games take one
        // span each.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                return adapter.isHeaderViewType(viewType) ? 2 : 1;
            }
            
        });

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollPauseListener());

        // An 8 dp gutter, used both for the cell offsets and for the height of the top spacer
        // header.
        final int spilt = ScreenUtil.dpToPx(mContext, 8);

        // 片段分割：左右根据位置来
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // isOdd is true for an even data index. An even index gets the full gutter on the
                // left and half on the right, and an odd index the reverse, so the outer edges get
                // spilt and the middle gap is spilt/2 + spilt/2. For example, 16 px gives a left
                // cell of 16/8 and a right cell of 8/16. Header rows get no offset.
                int position = parent.getChildAdapterPosition(view);
                int viewType = adapter.getItemViewType(position);
                if (!adapter.isHeaderViewType(viewType)) {
                    int index = adapter.getDataPosition(position);
                    boolean isOdd = index % 2 == 0 ? true : false;

                    outRect.left = isOdd ? spilt : spilt / 2;
                    outRect.right = isOdd ? spilt / 2 : spilt;
                    outRect.top = 0;
                    outRect.bottom = spilt;
                }
            }
        });

        // 添加头部间隔
        View headerView = new TextView(mContext);
        // A blank TextView of gutter height adds top spacing above the first row of cells.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spilt));
        adapter.addHeaderView(headerView);

        // 空布局
        emptyHolder = new EmptyStateHolder(mContext, mInflater, mRecyclerView);
        emptyHolder.setFullScreen(true);
        emptyHolder.setOnClickListener(this);
        emptyHolder.setVisibility(View.GONE);
        adapter.addHeaderView(emptyHolder.rootView);
    }

    @Override
    public void initData() {
        // The first load goes through the refresh view's autoRefresh rather than calling loadList
        // directly.
        recyclerView.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 加载失败
            case R.id.no_data_layout:
                // Retry from the empty state: without a connection only a toast is shown;
                // otherwise a refresh starts and the empty view is hidden.
                if (!NetworkUtils.getInstance().isConnected()) {
                    showToastRes(R.string.no_network_to_remind);
                    return;
                }

                recyclerView.autoRefresh();
                emptyHolder.setVisibility(View.GONE);
                break;
            // 返回
            case R.id.left_btn:
                finish();
                break;
            // 搜索
            case R.id.right_btn:
                InteractStarSearchActivity.start(mContext, 3);
                break;
        }
    }

    private void updateEmptyState(int reqFailState) {
        int count = 0;
        if (adapter != null) {
            // The empty holder gets the number of games held and the failure state, and decides
            // what to show.
            count = adapter.getCount();
        }
        emptyHolder.showState(count, reqFailState);
    }

    /**
     * 加载游戏专区列表
     * 
     * @param isNewest 是否最新
     * @param startIndex 起始索引
     * @param iorder 排序标志
     */
    private void loadList(boolean isNewest, long startIndex, long iorder) {
        // isRefresh is set before the request so the reply knows whether to replace or append; 1
        // asks for the newest list and 2 for the next page from startIndex.
        isRefresh = isNewest;
        appContext.getServiceManager().getNetworkStore().getUserGameList(isNewest ? 1 : 2, startIndex, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadList(true, 0, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pages from the last game's startIndex; with an empty adapter, nothing is requested.
        if (adapter != null && adapter.getCount() > 0) {
            List<StarGame> list = adapter.getData();
            StarGame lastBean = list.get(list.size() - 1);
            loadList(false, lastBean.startIndex, lastBean.iorder);
        }
    }

    @Override
    public void onAction(ActionTypes type, Object extra) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAction(ActionTypes type, Object extra, Object data) {
        // Replies that arrive after finish are ignored.
        if (!isFinishing()) {
            recyclerView.onRefreshComplete();

            List<StarGame> list = data == null ? null : (List<StarGame>) data;
            if (list != null) {
                // A refresh replaces the data and clears no-more-data; a page appends and marks no
                // more data when it holds fewer than 10 games, for example 7. A null list changes
                // only the spinner and the empty state.
                if (isRefresh) {
                    adapter.setData(list);
                    recyclerView.setNoMoreData(false);
                } else {
                    adapter.addData(list);
                    recyclerView.setNoMoreData(list.size() < 10);
                }
                adapter.notifyDataSetChanged();
            }

            // Pull-up turns on once 10 or more games are held, and nothing in this screen turns it
            // back off.
            if (adapter.getCount() >= 10) {
                recyclerView.setMode(Mode.BOTH);
            }
            updateEmptyState(0);
        }
    }

    @Override
    public void onAction(ActionTypes type, int errCode, String errMsg, Object extra) {
        // A failed request ends the spinner and passes the error code to the empty state, but
        // keeps the games already loaded.
        if (!isFinishing()) {
            recyclerView.onRefreshComplete();
            updateEmptyState(errCode);
        }
    }
}
