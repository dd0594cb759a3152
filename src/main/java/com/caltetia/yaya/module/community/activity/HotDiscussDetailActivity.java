/*
 * Shows one hot discussion as a header holder above a paged post list, with a send button that
 * opens PublishPostsActivity and a share action on the title bar. Loading runs loadData →
 * onPullDownToRefresh → requestPosts → loadPostsHot. The result comes back through the
 * ServiceListener onAction overloads, and isRefresh decides whether the posts replace the list or
 * are appended to it. hotDiscussInfo, isRefresh and headerVisible are shared across these
 * callbacks. The activity registers on the event bus in initLayout and unregisters in onDestroy,
 * and while registered it removes posts named by "ACTION_POSTS_DELETE_CHANGED".
 */
package com.caltetia.yaya.module.community.activity;

import app.image.ScrollPauseListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.caltetia.share.ShareDialog;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotDiscuss.HotDiscussInfo;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.parser.HotDiscussDetailResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonDialogActivity;
import com.caltetia.yaya.module.common.ReplyBar;
import com.caltetia.yaya.module.common.adapter.PostListAdapter;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.community.holder.HotDiscussHeaderHolder;
import com.caltetia.yaya.module.star.activity.PublishPostsActivity;
import com.wbtech.ums.UmsAgent;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import org.json.JSONObject;

import java.util.List;

public class HotDiscussDetailActivity extends CommonDialogActivity implements
        PullToRefreshBase.OnRefreshListener, ServiceListener, ActionListener
        , CommonTitle.LegacyTitleListener, HolderHelper.HolderListener {
    // 参数Key
    public static final String EXTRA_ID = "KEY_ID";
    /**
     * Both start methods put a serializable HotDiscussInfo under this key, and initLayout reads it
     * back.
     */
    public static final String EXTRA_DISCUSSION = "KEY_DISCUSSION";

    private ImageButton toTopButton;
    /** 当前请求是否为下拉刷新 */
    private boolean isRefresh;
    private ReplyBar replyBar;
    private CommonTitle titleBar;
    private ProgressLayout loadingLayout;
    private Button sendButton;
    private PullToRefreshRecyclerView recyclerView;
    private PostListAdapter postAdapter;
    private HotDiscussHeaderHolder headerHolder;

    /**
     * Tracks whether the header has been given height. onActivityResult uses it to choose between
     * inserting a new post directly and reloading everything.
     */
    private boolean headerVisible;

    private HotDiscussInfo hotDiscussInfo;
    /**
     * This is a prefix read from cached prefs; the discussion id is appended to it when sharing.
     * While it is empty, onRightClick shows nothing.
     */
    private String bbsHotShareUrl;
    /**
     * Holds describeContent from the last refresh. When it is empty, the share text falls back to
     * R.string.discuss_share_content.
     */
    private String shareTitle;

    private int screenWidth;
    private int screenHeight;

    public static void start(Context context, HotDiscussInfo hotDiscussInfo) {
        Intent intent = new Intent(context, HotDiscussDetailActivity.class);
        intent.putExtra(EXTRA_DISCUSSION, hotDiscussInfo);
        context.startActivity(intent);
    }

    public static void startById(Context context, long discussId) {
        Intent intent = new Intent(context, HotDiscussDetailActivity.class);
        // Only the id is set here. The first successful refresh replaces this object with the
        // server's hotDiscussInfo, which fills in the name and other fields.
        intent.putExtra(EXTRA_DISCUSSION, new HotDiscussInfo(discussId));
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_community_hot_discuss_detail_layout);
        Intent intent = getIntent();
        // Without this extra, hotDiscussInfo stays null, so loadData makes no request and both the
        // send and share actions do nothing.
        if (intent != null && intent.hasExtra(EXTRA_DISCUSSION)) {
            hotDiscussInfo = (HotDiscussInfo) intent.getSerializableExtra(EXTRA_DISCUSSION);
            UmsAgent.a(context, "c_topic", hotDiscussInfo.id);
        }
        // Registration routes event-bus string actions to onAction(String, Object, Object).
        appContext.getEventBus().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.getEventBus().unregister(this);
        // The scroll listener checks replyBar for null, so clearing it here stops scroll
        // forwarding after destroy.
        replyBar = null;
    }

    @Override
    public void initViews() {
        titleBar = (CommonTitle) findViewById(com.caltetia.share.R.id.title_layout);
        titleBar.setListener(this);
        titleBar.setRightSrc(R.drawable.share);

        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        // 发送
        replyBar = new ReplyBar(context, sendButton);

        toTopButton = (ImageButton) findViewById(R.id.to_top_btn);
        toTopButton.setOnClickListener(this);

        loadingLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        this.recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // Pulling starts disabled. The first refresh result switches it to BOTH or
        // PULL_FROM_START.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView.setOnRefreshListener(this);
        RecyclerView listView = (RecyclerView) recyclerView.getRefreshableView();
        listView.addOnScrollListener(new ScrollPauseListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        postAdapter = new PostListAdapter(context);
        postAdapter.setHolderListener(this);
        postAdapter.setShowFooter(true);
        postAdapter.setShowEmptyView(true);
        listView.setAdapter(postAdapter);

        screenWidth = ScreenUtil.getScreenWidth(this);
        final int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // An item of view type 69636 gets a bottom gap of dividerHeight only when a next
                // item exists and that item's type is neither 69636 nor 3. Otherwise the offsets
                // are left untouched. Example: for types [69636, 69636, 5], only the second item
                // gets the gap.
                if (postAdapter.getItemViewType(position) == 69636) {
                    if (position + 1 < postAdapter.getChildCount()) {
                        int viewType = postAdapter.getItemViewType(position + 1);
                        if (viewType != 69636
                                && viewType != 3) {
                            outRect.left = 0;
                            outRect.right = 0;
                            outRect.top = 0;
                            outRect.bottom = dividerHeight;
                        }
                    }
                }
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (replyBar != null) {
                    replyBar.onScrolled(dx, dy);
                }
            }
        });

        headerHolder = new HotDiscussHeaderHolder(context, mInflater, recyclerView);

        // The header starts collapsed at height 0 and is expanded after a refresh returns posts.
        // setHeaderVisible needs rootView to already have layout params.
        setHeaderVisible(false);
        postAdapter.addHeaderView(headerHolder.rootView);

        setRecyclerView(true, listView, context.getResources().getDimensionPixelSize(
                R.dimen.title_height), 0);
    }

    @Override
    public void loadData() {
        // The name passed in is shown as the title while the first page loads.
        if (hotDiscussInfo != null) {
            titleBar.setTitle(StringUtils.toString(hotDiscussInfo.hotName));
            showLoading();
            onPullDownToRefresh(recyclerView);
        }
        // The share prefix is taken from the cached JSON stored under "KEY_HOT_RING_DISCUSS". If
        // nothing is cached, bbsHotShareUrl keeps its previous value.
        String jsonStr = appContext.getCacheManager().getPrefs().getString(
                "KEY_HOT_RING_DISCUSS", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jsonObject = JsonUtils.parse(jsonStr);
            bbsHotShareUrl = JsonUtils.getString("bbsHotShareUrl", jsonObject);
        }
    }

    private void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        ViewGroup.LayoutParams params = headerHolder.rootView.getLayoutParams();
        // Setting the height to 0 hides the header while keeping it in the adapter, so positions
        // stay the same either way.
        params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn: {
                LoginUser user = appContext.getUserManager().getLoginUser();
                // A logged-in user goes to publishing with ringId and id. Anyone else is sent to
                // LoginActivity.
                if (user != null && user.isLogin) {
                    if (hotDiscussInfo != null) {
                        PublishPostsActivity.startPublish(mActivity, hotDiscussInfo.ringId, hotDiscussInfo.id);
                    }
                } else {
                    LoginActivity.start(context);
                }
                break;
            }
            case R.id.to_top_btn:
                recyclerView.getRefreshableView().smoothScrollToPosition(0);
                break;
            default:
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        if (hotDiscussInfo != null && !TextUtils.isEmpty(bbsHotShareUrl)) {
            // The id is appended as text. For example, a prefix P with id 42 gives "P42". The
            // values 31 and 0L are passed through unchanged.
            String shareUrl = bbsHotShareUrl + String.valueOf(hotDiscussInfo.id);
            new ShareDialog(mActivity, hotDiscussInfo.hotName, StringUtils.isEmpty(shareTitle) ? getString(R.string.discuss_share_content) : shareTitle
                    , shareUrl, null, 31, 0L, null).show();
        }
    }

    private void requestPosts(long startIndex, int requestType) {
        // startIndex is an inherited field. isRefresh is recorded before the null check and before
        // the request, because the response handlers read it to tell a refresh from a load-more.
        this.startIndex = startIndex;
        isRefresh = requestType == 1;
        if (hotDiscussInfo == null) {
            return;
        }
        appContext.getSettingManager().getServiceStore().loadPostsHot(hotDiscussInfo.id, startIndex, this);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A refresh always starts from index 0 with type 1, which sets isRefresh.
        requestPosts(0, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Load-more continues from the adapter's last index with type 2, which clears isRefresh.
        long startIndex = postAdapter.getLastIndex();
        requestPosts(startIndex, 2);
    }

    @Override
    public void onAction(ActionTypes actionType, Object data) {

    }

    @Override
    public void onAction(ActionTypes actiontype, Object obj, Object msg) {
        if (isFinishing()) {
            return;
        }
        int postsSize;

        switch (actiontype) {
            case TYPE_BBS_HOTPOSTS_LIST: {
                List<BaseBean> posts;
                HotDiscussDetailResponse result = (HotDiscussDetailResponse) msg;
                // A refresh takes getAllPosts and a load-more takes getPosts. postsSize counts
                // whichever list was used.
                if (isRefresh) {
                    posts = result.getAllPosts();
                    postsSize = posts.size();
                } else {
                    posts = result.getPosts();
                    postsSize = posts.size();
                }
                // The top size is passed only on a refresh; a load-more passes 0.
                appContext.getDynamicManager().reportDynamics(posts, 19, isRefresh ? result.getTopSize() : 0);

                if (isRefresh) {
                    postAdapter.setData(posts);
                    if (posts.isEmpty()) {
                        setHeaderVisible(false);
                    } else {
                        setHeaderVisible(true);
                    }

                    // The server copy replaces the local info, so later requests, publishing and
                    // sharing all use its fields.
                    hotDiscussInfo = result.hotDiscussInfo;
                    // 刷新标题
                    titleBar.setTitle(StringUtils.toString(hotDiscussInfo.hotName));
                    shareTitle = result.hotDiscussInfo.describeContent;

                    headerHolder.bindData(result.hotDiscussInfo);
                    // With no posts, only pull-down refresh stays enabled; otherwise pulling works
                    // in both directions.
                    recyclerView.setMode(postsSize > 0 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    postAdapter.addData(posts);
                }
                // A page of fewer than 10 marks the end. For example, 7 posts stop further
                // pull-ups, while exactly 10 allow another.
                recyclerView.setNoMoreData(postsSize < 10);
                break;
            }
        }

        // These steps run for every action type, not only the post list.
        hideLoading();
        postAdapter.setErrorCode(0);
        recyclerView.onRefreshComplete();
        updateSendButton();
    }

    @Override
    public void onAction(ActionTypes actiontype, int code, String msg, Object obj) {
        if (isFinishing()) {
            return;
        }
        // Only the list request stops the loading view and the refresh here, but the error code is
        // applied to the adapter for every action type.
        switch (actiontype) {
            case TYPE_BBS_HOTPOSTS_LIST:
                hideLoading();
                recyclerView.onRefreshComplete();
                break;
        }

        postAdapter.setErrorCode(code);
        updateSendButton();
    }

    private void updateSendButton() {
        // This only acts after a refresh request. The send button and the share area are hidden
        // only when the adapter reports an error and no network is available.
        if (sendButton != null && postAdapter != null && isRefresh) {
            boolean netError = PostListHelper.hasError(postAdapter) && !NetworkUtils.isNetworkAvailable(context);
            sendButton.setVisibility(netError ? View.GONE : View.VISIBLE);
            titleBar.getRightArea().setVisibility(netError ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && postAdapter != null) {
            // Request code 257 with "KEY_POSTS_SEND" returns the newly published Dynamic.
            if (requestCode == 257) {
                if (data.hasExtra("KEY_POSTS_SEND")) {
                    Dynamic dynamic = (Dynamic) data.getSerializableExtra("KEY_POSTS_SEND");
                    PostListHelper.reset(postAdapter);

                    // 有Header，说明当有数据
                    if (headerVisible) {
                        // With posts already showing, the new post goes to the top without a
                        // request. An empty list is reloaded from the first page instead.
                        postAdapter.addItem(0, dynamic);
                    } else {
                        showLoading();
                        onPullDownToRefresh(recyclerView);
                    }
                    // The list scrolls to the top so the new post is in view.
                    recyclerView.getRefreshableView().scrollToPosition(0);
                    postAdapter.setErrorCode(0);
                    updateSendButton();
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // Retry from the error tip: clears the list and reloads from the first page.
        PostListHelper.reset(postAdapter);
        showLoading();
        onPullDownToRefresh(recyclerView);
    }

    @Override
    public void onAction(String action, Object obj, Object msg) {
        // The event is ignored while finishing, before the adapter exists, or when obj is null.
        if (isFinishing() || postAdapter == null || obj == null)
            return;
        if ("ACTION_POSTS_DELETE_CHANGED".equals(action) && obj instanceof Dynamic) {
            Dynamic dynamic = (Dynamic) obj;
            postAdapter.removeDynamic(dynamic);
        }
    }
}
