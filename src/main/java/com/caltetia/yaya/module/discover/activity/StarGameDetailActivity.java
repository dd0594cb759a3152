/*
 * Shows one star-game area: a header with the game's cover, type, size, download button and star
 * avatars, above a two-tab list that shows either the game's posts or the game itself. The
 * StarGame passed in the intent is drawn at once by bindGameInfo. onPullDownToRefresh asks the
 * star logic for a fresh detail and the first page of posts. The replies come back through the
 * onAction callbacks, which replace starGame, fill postList and redraw whichever tab is current.
 * postList, isRefresh and the current tab are the shared state that links request, reply and tab
 * switching, and event-bus actions adjust post praise and comment counts in place.
 */
package com.caltetia.yaya.module.discover.activity;

import app.image.ScrollPauseListener;
import app.ui.tab.TabItem;
import com.framework.common.view.tablayout.TabInfo;
import com.framework.common.view.tablayout.TabSelectListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.FlowLayout;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.framework.common.view.tablayout.CommonTabLayout;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonDialogActivity;
import com.caltetia.yaya.module.common.SendNoteActivity;
import com.caltetia.yaya.module.common.SolnoVanSendNoteAnimView;
import com.caltetia.yaya.module.common.holder.EmptyStateHolder;
import com.caltetia.yaya.module.common.holder.LoadingHolder;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.discover.adapter.PostAdapter;
import com.wbtech.ums.UmsAgent;

import app.image.ImageLoader;
import app.recycler.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星游戏专区详情页
 */
public class StarGameDetailActivity extends CommonDialogActivity implements TabSelectListener, PullToRefreshBase.OnRefreshListener<RecyclerView>,
        ServiceListener, ActionListener {
    // 帖子标签页
    public static final int TAB_POSTS = 0;
    // 详情标签页
    public static final int TAB_DETAIL = 1;

    /**
     * Posts across all loaded pages. A refresh reply clears it before appending and a paging reply
     * only appends; it is handed to the adapter each time the posts tab is shown.
     */
    private List<Dynamic> postList = new ArrayList<Dynamic>();
    /**
     * Game being shown, read first from the intent extra and then replaced by each
     * TYPE_GAME_DETAIL reply. While it is null, loadDetail requests nothing and bindGameInfo draws
     * nothing.
     */
    private StarGame starGame;
    /** 当前请求是否为下拉刷新 */
    private boolean isRefresh;
    private ProgressLayout progressLayout;
    private TextView titleTxt;
    private PullToRefreshRecyclerView recyclerView;
    private HeaderFooterWrapperAdapter adapter;
    private EmptyStateHolder emptyHolder;
    /**
     * Extra header row, added after the tab header; shown on the posts tab and hidden on the
     * details tab.
     */
    private LoadingHolder starHeaderHolder;
    private ImageButton toTopBtn;
    /**
     * Running sum of vertical scroll deltas, reset to 0 whenever the list reports it is at its
     * top; drives the back-to-top button.
     */
    private int scrollY;
    /**
     * Full-screen state holder inside notResourceLayout, shown when the game detail request fails.
     */
    private EmptyStateHolder notResourceHolder;
    private RelativeLayout notResourceLayout;
    private SolnoVanSendNoteAnimView sendNoteView;

    private CommonTabLayout tabLayout;
    private FlowLayout peopleLayout;
    private ImageView gameImg;
    private TextView typeTxt;
    private TextView sizeTxt;
    private Button downloadBtn;
    private View starLayout;
    
    /**
     * @param context 上下文对象
     */
    public static void start(Context context, StarGame starGame) {
        // starGame must be non-null, because its id is read after the activity is started; the key
        // must match the one read back in initContentView.
        Intent intent = new Intent(context, StarGameDetailActivity.class);
        intent.putExtra("starGame", starGame);
        context.startActivity(intent);

        // 统计游戏点击次数
        UmsAgent.b(context, "game_click", "1", starGame.id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // 注册动作回调接口
        appContext.getEventBus().register(this);
    }
    
    /**
     * A missing intent or extra leaves starGame null, and the rest of the screen then shows no
     * game data.
     */
    @Override
    public void initContentView() {
        Intent intent = getIntent();
        if (intent != null) {
            starGame = (StarGame) intent.getSerializableExtra("starGame");
        }

        setContentView(R.layout.activity_discover_star_game_detail_layout);
        
        // 注册动作回调接口
       appContext.getEventBus().register(this);
    }
    @Override
    protected void onDestroy() {
        // Unregistering from the event bus here pairs with the registration done while the screen
        // is created.
        super.onDestroy();
        // 注销动作回调接口
        appContext.getEventBus().unregister(this);
    }
    @Override
    public void initViews() {
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        titleTxt = (TextView) findViewById(R.id.title_txt);

        // 下拉刷新控件
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // Starts with pull-down only; showPosts switches to BOTH once posts exist, so pull-up
        // paging is offered only when there is a last post to page from.
        recyclerView.setMode(Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        // The wrapper holds three header views, added below in this order: the tab header, the
        // loading row, then the empty-state row.
        adapter = new HeaderFooterWrapperAdapter(new PostAdapter(mContext));
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollPauseListener());

        int screenWidth = 0;
        // Inflated against the inner RecyclerView without attaching, then added as the first
        // adapter header.
        View headerLayout = mInflater.inflate(R.layout.activity_discover_star_game_detail_header_layout, mRecyclerView, false);
       
        // tab layout
        tabLayout = (CommonTabLayout) headerLayout.findViewById(R.id.tab_layout);

        starLayout = headerLayout.findViewById(R.id.star_layout);
        // 明星头像
        peopleLayout = (FlowLayout) headerLayout.findViewById(R.id.people_layout);
        // 游戏图片
        gameImg = (ImageView) headerLayout.findViewById(R.id.game_img);
        // 游戏类型
        typeTxt = (TextView) headerLayout.findViewById(R.id.type_txt);
        // 游戏大小
        sizeTxt = (TextView) headerLayout.findViewById(R.id.size_txt);
        // 下载
        downloadBtn = (Button) headerLayout.findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(this);

        // 计算游戏图片的尺寸
        screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The cover is half the screen width tall, a 2:1 frame; for example, a 1080 px wide screen
        // gives 540 px.
        gameImg.getLayoutParams().height = (screenWidth / 2);

        // 获取明星头像显示区域宽度
        peopleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so the width is captured once;
                // the width is stored as the view's tag and read by bindGameInfo to size each
                // avatar cell.
                peopleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                peopleLayout.setTag(peopleLayout.getWidth());
            }
        });

        // 添加帖子详情按钮
        ArrayList<TabInfo> tabEntities = new ArrayList<TabInfo>();
        // Tab 0 is the posts tab (TAB_POSTS) and tab 1 the details tab (TAB_DETAIL); these constants
        // only work while the tabs are added in this order.
        tabEntities.add(new TabItem("帖子", R.drawable.icon_game_tab_post_press, R.drawable.icon_game_tab_post));
        tabEntities.add(new TabItem("详情", R.drawable.icon_game_tab_detail_press, R.drawable.icon_game_tab_detail));
        tabLayout.setTabData(tabEntities);
        // The listener is set after this call, so onTabSelect does not run for the initial tab;
        // the posts reply shows the posts because the current tab is TAB_POSTS.
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(this);
        
        adapter.addHeaderView(headerLayout);
        
        // 帖子列表头部布局
        starHeaderHolder = new LoadingHolder(mContext, mInflater, recyclerView);
        starHeaderHolder.setVisibility(View.VISIBLE);
        starHeaderHolder.setOnClickListener(this);
        adapter.addHeaderView(starHeaderHolder.rootView);

        // 空布局
        emptyHolder = new EmptyStateHolder(mContext, mInflater, recyclerView);
        emptyHolder.setCompactMode();
        emptyHolder.setVisibility(View.GONE);
        emptyHolder.setOnClickListener(this);
        adapter.addHeaderView(emptyHolder.rootView);

        // 发帖动画区域
        sendNoteView = (SolnoVanSendNoteAnimView) findViewById(R.id.send_anim_view);
        sendNoteView.setBean(null);
        sendNoteView.setOnClickListener(this);

        toTopBtn = (ImageButton) findViewById(R.id.to_top_ibtn);
        toTopBtn.setOnClickListener(this);

        // 加载对话框
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        // 滚动时控制发帖按钮和返回顶部按钮
        final int screenHeight = ScreenUtil.getScreenHeight(mContext);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum of deltas is forced back to 0 when RecyclerViewUtils reports the list at
                // its top, so it restarts from a known value.
                scrollY += dy;

                if (RecyclerViewUtils.getScrollY(recyclerView) == 0) {
                    scrollY = 0;
                }

                // On the posts tab only, the compose view expands once the first fully visible
                // adapter position is 2 or more, and is hidden while position 0 or 1 is first; -1
                // (no fully visible item) leaves it unchanged.
                if (tabLayout.getCurrentTab() == TAB_POSTS) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItem >= 2) {
                        sendNoteView.expand();
                    } else if (firstVisibleItem >= 0) {
                        sendNoteView.setVisibility(View.INVISIBLE);
                    }
                }

                // Back-to-top shows after more than three screen heights of net scroll; for
                // example, on a 1920 px tall screen it shows beyond 5760 px.
                if (scrollY > screenHeight * 3) {
                    toTopBtn.setVisibility(View.VISIBLE);
                } else {
                    toTopBtn.setVisibility(View.GONE);
                }
            }
        });

        // 不存在数据布局
        notResourceLayout = (RelativeLayout) findViewById(R.id.not_resource_layout);
        // This holder fills notResourceLayout and covers the list when the detail request fails;
        // its retry click goes through onClick like the inline holder.
        notResourceHolder = new EmptyStateHolder(mContext, mInflater, notResourceLayout);
        notResourceHolder.setFullScreen(true);
        notResourceHolder.setMatchParent(true);
        notResourceHolder.setOnClickListener(this);
        notResourceLayout.addView(notResourceHolder.rootView);
    }

    @Override
    public void initData() {
        // The overlay stays up until the posts reply or the posts error hides it; the detail reply
        // does not hide it.
        showProgress();
        onPullDownToRefresh(recyclerView);

       // Draws the intent copy of the game at once; the detail reply later redraws the header with
       // fresh data.
       bindGameInfo();
    }

    /**
     * 隐藏加载框
     */
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载框
     */
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求帖子列表和游戏详情
     * 
     * @param loadFlag 加载标志
     * @param startIndex 起始索引
     */
    private void loadDetail(boolean loadFlag, long startIndex) {
        // A true loadFlag is a refresh: it re-requests the game detail as well and marks isRefresh
        // so the posts reply clears postList. A false flag only pages on from startIndex. Pages
        // ask for 10 posts, and the fourth argument is 1 for a refresh and 2 for paging.
        if (starGame != null) {
            isRefresh = loadFlag;
            if (loadFlag) {
                // 加载游戏详情
                appContext.getStarLogic().requestGameDetail(starGame.id, this);
            }
            // 加载帖子列表
            appContext.getStarLogic().requestGamePosts(starGame.id, startIndex, 10,
                    loadFlag ? 1 : 2, this);
        }
    }

    /**
     * 绑定游戏信息
     */
    private void bindGameInfo() {
        if (starGame != null) {
            // 游戏图片
            ImageLoader.loadImage(gameImg, starGame.coverImageUrl);
            // 标题
            titleTxt.setText(StringUtils.toString(starGame.gameName));

            // 下载
            if (!TextUtils.isEmpty(starGame.androidUrl)) {
                downloadBtn.setVisibility(View.VISIBLE);
            } else {
                downloadBtn.setVisibility(View.GONE);
            }

            // The grey, 0.9-size span covers the title from index 2 to its end, right after the
            // two-character label. For example, if formatCount gives "35", the title "帖子(35)" has
            // length 6 and the span 2..6 covers "(35)".
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            // 帖子
            String title = "帖子(" + StringUtils.formatCount(starGame.postNum) + ")";
            SpannableString postSpan = new SpannableString(title);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.9f);
            int startIndex = 2;
            int endIndex = postSpan.length();
            postSpan.setSpan(relativeSizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            postSpan.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tabLayout.setTabTitle(postSpan, 0);

            // The darker span is reused for the type and size values. Each span starts at the
            // total length minus the value's length, so it covers only the value after the label:
            // type "RPG" gives "类型：RPG" with a span of 3..6.
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            String gameTypeName = "类型：" + StringUtils.toString(starGame.gameTypeName);
            SpannableString typeSpan = new SpannableString(gameTypeName);
            typeSpan.setSpan(foregroundColorSpan, typeSpan.length() - StringUtils.toString(starGame.gameTypeName).length(), typeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 游戏类型
            typeTxt.setText(typeSpan);

            // For example, gameSize 120 gives "大小：120MB" of length 8, and the span starts at 8 - 5
            // = 3, covering "120MB".
            String gameSize = "大小：" + starGame.gameSize + "MB";
            // 游戏大小
            SpannableString sizeSpan = new SpannableString(gameSize);
            sizeSpan.setSpan(foregroundColorSpan, sizeSpan.length() - (starGame.gameSize + "MB").length(), sizeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeTxt.setText(sizeSpan);

            // 添加明星头像
            peopleLayout.removeAllViews();
            // With no stars, the avatar area is hidden and the method returns; the avatars are the
            // last step, so nothing else is skipped.
            List<Star> list = starGame.starList;
            if (list == null || list.isEmpty()) {
                // 把明星头像隐藏掉
                starLayout.setVisibility(View.GONE);
                return ;
            } else {
                starLayout.setVisibility(View.VISIBLE);
            }

            // The cell width is the captured area width, split into thirds when there is more than
            // one star, or the full width for a single star. For example, 900 px with 4 stars
            // gives 300 px cells. Before the width is known the tag is null, step stays 0, and
            // cells keep the width from their layout.
            int step = 0;
            if (peopleLayout.getTag() == null) {
                step = 0;
            } else {
                step = Integer.parseInt(peopleLayout.getTag().toString()) / (list.size() > 1 ? 3 : 1);
            }

            ImageView headIcon = null;
            TextView nameTxt = null;
            View itemLayout = null;
            for (Star item : list) {
                // Inflating with the parent but not attaching gives the item layout params whose
                // width can be overwritten; addView attaches it afterwards.
                itemLayout = mInflater.inflate(R.layout.adapter_discover_star_game_detail_people_item, peopleLayout, false);
                if (step > 0) {
                    itemLayout.getLayoutParams().width = step;
                }
                headIcon = (ImageView) itemLayout.findViewById(R.id.head_icon);
                nameTxt = (TextView) itemLayout.findViewById(R.id.name_txt);

                ImageLoader.loadImage(headIcon, item.portrait);
                nameTxt.setText(StringUtils.toString(item.realName));
                peopleLayout.addView(itemLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 加载失败
            case R.id.no_data_layout:
                // This is the retry click from either empty state. Without a connection only a
                // toast is shown; otherwise a full refresh runs and both empty views are hidden
                // until a reply updates them.
                if (!NetworkUtils.getInstance().isConnected()) {
                    showToastRes(R.string.no_network_to_remind);
                    return;
                }

                showProgress();
                onPullDownToRefresh(recyclerView);

                emptyHolder.setVisibility(View.GONE);
                notResourceLayout.setVisibility(View.GONE);
                break;
            // 下载
            case R.id.download_btn:
                // Opens the download URL with a VIEW intent. If starting the activity throws, for
                // example when no app handles the URI, the URL opens in the in-app web page
                // instead, and the line after startActivity is skipped.
                if (starGame != null && !StringUtils.isEmpty(starGame.androidUrl)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(starGame.androidUrl);
                        intent.setData(content_url);
                        // NEW_TASK lets the intent start from mContext, whether or not that
                        // context is an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        // 下载游戏时统计游戏的ID
                        UmsAgent.b(mContext, "game_click", "2", starGame.id);
                    } catch (Exception e) {
                        InteractWebActivity.start(mContext, "", starGame.androidUrl);
                    }
                }
                break;
            // 发布帖子
            case R.id.send_anim_view:
            // The compose view and the publish button share one path: a missing or logged-out user
            // is sent to login and nothing else happens, otherwise the game post composer opens.
            case R.id.publish_layout:
                // 发帖
                LoginUser user = appContext.getUserManager().getLoginUser();
                if (user == null || !user.isLogin) {// 用户没有登录，跳转登录页
                    LoginActivity.start(mContext);
                    return;
                }

                if (starGame != null) {
                    // 跳转到发帖页面
                    SendNoteActivity.startGamePost(mActivity, starGame.id, 3);
                }
                break;
            // 返回顶部
            case R.id.to_top_ibtn:
                recyclerView.getRefreshableView().smoothScrollToPosition(0);
                break;
            // The title bar's back button simply closes the screen.
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * Counts the loaded posts (0 if the list is null) and passes that count and the failure state
     * to the holder, which picks what to show.
     */
    private void updateEmptyState(int reqFailState) {
        int count = 0;
        if (postList != null) {
            count = postList.size();
        }

        emptyHolder.showState(count, reqFailState, 12);
    }

    /**
     * Posts tab: shows the loading row, hands postList to the adapter, allows pull-up only when
     * there are posts, and updates the empty state with no failure.
     */
    private void showPosts() {
        starHeaderHolder.setVisibility(View.VISIBLE);
        adapter.setData(postList);
        if (!postList.isEmpty()) {
            recyclerView.setMode(Mode.BOTH);
        } else {
            recyclerView.setMode(Mode.PULL_FROM_START);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState(0);
    }

    /**
     * Details tab: the adapter gets a one-item list holding the game, pull-up is turned off and
     * the empty row is hidden; if starGame is null, the adapter keeps its previous data.
     */
    private void showDetail() {
        starHeaderHolder.setVisibility(View.GONE);

        if (starGame != null) {
            List<StarGame> list = new ArrayList<StarGame>();
            list.add(starGame);
            adapter.setData(list);
        }

        recyclerView.setMode(Mode.PULL_FROM_START);
        adapter.notifyDataSetChanged();
        emptyHolder.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A refresh always restarts from index 0 and re-requests the game detail too.
        loadDetail(true, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The next page continues from the last loaded post's startIndex; with no posts, nothing
        // is requested.
        if (postList != null && !postList.isEmpty()) {
            loadDetail(false, postList.get(postList.size() - 1).startIndex);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Positions follow the order the tabs were added in initViews: 0 for posts, 1 for details.
        switch (position) {
            case TAB_POSTS:
                showPosts();
                break;
            case TAB_DETAIL:
                showDetail();
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {
    	
    }

    @Override
    public void onAction(ActionTypes type, Object extra) {

    }

    /**
     * Handles a successful reply, chosen by its action type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAction(ActionTypes type, Object froms, Object data) {
        switch (type) {
            case TYPE_GAME_DETAIL:
                // A non-null game replaces the current copy and redraws the header; the details
                // list is rebuilt only if that tab is showing.
                StarGame game = data == null ? null : (StarGame) data;
                if (game != null) {
                    starGame = game;
                    bindGameInfo();

                	if (tabLayout.getCurrentTab() == TAB_DETAIL) {
                		showDetail();
                	}
                }
                break;
            case TYPE_GAME_POSTS_LIST:
                // Only the posts reply ends the pull spinner and the progress overlay.
                recyclerView.onRefreshComplete();
                hideProgress();

                List<Dynamic> posts = data == null ? null : (List<Dynamic>) data;
                int size = posts == null ? 0 : posts.size();
                // isRefresh holds the kind of the latest request sent. For example, with 10 posts
                // loaded, a paging reply of 4 leaves 14 in postList and sets no-more-data, since 4
                // < 10.
                if (isRefresh) {
                    postList.clear();
                }

                if (posts != null && !posts.isEmpty()) {
                    postList.addAll(posts);
                }

                // 判断是否需要显示"没有更多数据"布局
                recyclerView.setNoMoreData(size < 10);

                // Posts are stored even while the details tab is showing; they appear when the
                // user switches back through showPosts.
                if (tabLayout.getCurrentTab() == TAB_POSTS) {
                    showPosts();
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type, int errCode, String errMsg, Object froms) {
        // A detail failure covers the screen with the not-found holder; a posts failure ends the
        // spinner and overlay, and updates the inline empty state only on the posts tab.
        switch (type) {
            case TYPE_GAME_DETAIL:
                notResourceLayout.setVisibility(View.VISIBLE);
                notResourceHolder.showState(0, errCode, 12);
                break;
            case TYPE_GAME_POSTS_LIST:
                recyclerView.onRefreshComplete();
                hideProgress();

                if (tabLayout.getCurrentTab() == TAB_POSTS) {
                    updateEmptyState(errCode);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from any started activity triggers a full refresh; the request code is not
        // checked.
        switch (resultCode) {
            case 1:
                onPullDownToRefresh(recyclerView);
                break;
        }
    }
    // 论坛处理点赞和评论的地方
    @Override
    public void onAction(String action, Object from, Object data) {
        // Acts only on actions that carry a PraiseArea.PraiseInfo with null data: a praise change
        // adds 1 to that post's praise count and a comment change adds 1 to its comment count;
        // other actions are ignored.
        if (from != null && from instanceof PraiseArea.PraiseInfo) {
            PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) from;
            Long dynamicId = praiseInfo.dynamicId;
            Logger.i(TAG, String.format("action=%s, dynamicId=%d", action, dynamicId));
            if (data == null) {
                if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
                    updatePraise(praiseInfo.moudleId, praiseInfo.dynamicId, 1, 0);
                } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
                    updatePraise(praiseInfo.moudleId, praiseInfo.dynamicId, 0, 1);
                }
            }
        }
    }

    /**
     * The inner PostAdapter applies the offsets to the matching post and returns a position; only
     * a non-negative position is redrawn.
     */
    public void updatePraise(int moduleId, long dynamicId, int praiseOffset, int commentOffset) {
        if (adapter != null) {
            int position = ((PostAdapter) adapter.getInnerAdapter()).updateItem(moduleId, dynamicId,
                    praiseOffset, commentOffset);
            if (position >= 0) {
                adapter.notifyDataItemChanged(position);
            }
        }
    }
}
