/*
 * Shows one community ring: a header with the ring's info above a pull-to-refresh list of its
 * posts, with post ordering, publishing, an image mode and an optional skin. The ring comes from
 * the intent as a full object or as an id, and loadData starts the same refresh that a pull-down
 * triggers. That refresh asks for the ring detail. The detail callback may apply a cached skin or
 * fetch one, then asks for the first page of posts, which the posts callback puts into the
 * adapter. Per-action pending flags track the detail, posts and skin requests, and the loading
 * overlay ends only when all three are clear. Event-bus callbacks keep the list in step with
 * deletes, status, praise and comment changes, and a login reloads the detail.
 */
package com.caltetia.yaya.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.common.bean.parser.StarFanPostResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.MessageDialog;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.ReplyBar;
import com.caltetia.yaya.module.common.adapter.PostListAdapter;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.common.view.CommonNoDataLayout;
import com.caltetia.yaya.module.common.view.CommonOrderDynamicTitle;
import com.caltetia.yaya.module.community.holder.RingHeaderHolder;
import com.caltetia.yaya.module.star.activity.PublishPostsActivity;
import com.wbtech.ums.UmsAgent;

import app.common.MiscUtil;
import com.framework.common.utils.NetworkUtils;

import dynamic.DynamicListProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子详情
 */
public class RingDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,ServiceListener,ActionListener,
        LoginStateListener,HolderHelper.HolderListener,CommonOrderDynamicTitle.TitleListener,DynamicListProvider{
    /**
     * Intent extra keys: launch stores a serialized ring object under KEY_RING_INFO, launchById
     * stores a long id under KEY_RING_ID, and initContent reads whichever is present.
     */
    public static final String KEY_RING_INFO = "KEY_RINGINFO";
    public static final String KEY_RING_ID = "KEY_RING_ID";

    /**
     * Title bar with the back action, the order selection and the right-hand publish action; this
     * activity is registered as its listener in initViews.
     */
    private CommonOrderDynamicTitle titleLayout;
    /** 当前请求是否为下拉刷新 */
    private boolean isRefresh;
    private Button sendButton;
    private Button browseButton;

    private View boxLayout;
    private ProgressLayout progressLayout;
    private PullToRefreshRecyclerView pullRecyclerView;
    private CommonNoDataLayout noDataLayout;
    private ImageButton toTopButton;
    /**
     * Reply bar built over box_layout in initViews; the list's scroll listener forwards every
     * scroll delta to it, behind a null check because onDestroy drops the reference.
     */
    private ReplyBar picModeHelper;

    /** 圈子详情 */
    private HotRing.HotRingInfo hotRingInfo;
    /**
     * Id sent with every detail, posts and publish call; it comes from the intent id, or from
     * hotRingInfo in loadData and in each detail callback, and stays 0 when the intent carries
     * neither extra.
     */
    private long ringId;
    /** 是否已经忽略WIFI提醒 */
    private boolean wifiWarningIgnored;
    /** 帖子排序类型 */
    private int orderType = 1;

    private int screenWidth, screenHeight;

    private PostListAdapter postsAdapter;
    private RingHeaderHolder headerHolder;
    /**
     * Page number sent with each posts request: a refresh resets it to 1 and every successful
     * posts response increments it, so a refresh asks for page 1 and the following load-more asks
     * for page 2.
     */
    private int pageNo = 1;
    /**
     * Preference store holding skin JSON under "KEY_SKIN_CODE_" plus the ring's skin code; the
     * detail callback reads it so a skin can be applied without waiting for a skin request.
     */
    private AppPreferences skinCache = new AppPreferences("RING_SKIN");
    /**
     * Set once a usable skin has been applied; later detail callbacks then skip the skin lookup
     * and go straight to the posts request.
     */
    private boolean skinApplied = false;

    /**
     * Passing the whole ring object lets loadData show the header before any network answer
     * arrives.
     */
    public static void launch(Context context, HotRing.HotRingInfo ringInfo) {
        Intent intent = new Intent(context, RingDetailActivity.class);
        intent.putExtra(RingDetailActivity.KEY_RING_INFO, ringInfo);
        context.startActivity(intent);
    }
    /**
     * With only an id, the header stays at zero height until the detail callback binds the ring.
     */
    public static void launchById(Context context, long ringId) {
        Intent intent = new Intent(context, RingDetailActivity.class);
        intent.putExtra(RingDetailActivity.KEY_RING_ID, ringId);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
	@Override
	public void initContent() {
        setContentView(R.layout.activity_community_ring_detail_layout);

        // The ring object wins when both extras are present; a missing id leaves ringId at 0.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_RING_INFO)) {
                hotRingInfo = (HotRing.HotRingInfo) intent.getSerializableExtra(KEY_RING_INFO);
            } else if (intent.hasExtra(KEY_RING_ID)) {
                ringId = intent.getLongExtra(KEY_RING_ID, 0);
            }
        }

        // The casts pick the register overload for each listener type; onDestroy undoes both, and
        // the callbacks also return early once the activity is finishing.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);
        
        if(picModeHelper != null){
        	picModeHelper = null;
        }
    }

    @SuppressWarnings("deprecation")
	@Override
	public void initViews() {
    	titleLayout = (CommonOrderDynamicTitle) findViewById(com.caltetia.share.R.id.title_layout);
    	titleLayout.setListener(this);
    	titleLayout.setTitle(R.string.newest_reply);
    	titleLayout.setRightText(getString(R.string.publish1));

        boxLayout = findViewById(R.id.box_layout);

        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        browseButton = (Button) findViewById(R.id.browse_btn);
        browseButton.setOnClickListener(this);

        picModeHelper = new ReplyBar(mActivity, boxLayout);

        toTopButton = (ImageButton) findViewById(R.id.to_top_btn);
        toTopButton.setOnClickListener(this);

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        noDataLayout = (CommonNoDataLayout) findViewById(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);

        pullRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // Starts with pull-down only; pull-up loading is enabled by the posts callback, which
        // switches to Mode.BOTH once a refresh returns at least one item.
        pullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRecyclerView.setOnRefreshListener(this);
        RecyclerView recyclerView = pullRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        postsAdapter = new PostListAdapter(mActivity);

        postsAdapter.setHolderListener(this);
        recyclerView.setAdapter(postsAdapter);

        screenWidth = ScreenUtil.getScreenWidth(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (picModeHelper != null) {
                    picModeHelper.onScrolled(dx, dy);
                }
            }
        });

        final int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        // Adds a bottom gap of divider_height under an item of view type 69636 only when a next
        // item exists and is of neither type 69636 nor type 3; all other items keep zero offsets.
        // The pre-increment moves position to the next item before it is checked against the
        // adapter's child count.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (postsAdapter.getItemViewType(position) == 69636) {
                    if (++position < postsAdapter.getChildCount()) {
                        int nextItemType = postsAdapter.getItemViewType(position);
                        if (nextItemType != 69636
                                && nextItemType != 3) {
                            outRect.left = 0;
                            outRect.right = 0;
                            outRect.top = 0;
                            outRect.bottom = dividerHeight;
                        }
                    }
                }
            }
        });

        // 添加头部布局
        headerHolder = new RingHeaderHolder(mActivity, mInflater, pullRecyclerView);
        // The header enters the adapter at zero height, so an id-only launch shows no empty
        // header; setHeaderVisible(true) restores it once ring info is bound.
        setHeaderVisible(false);
        postsAdapter.addHeaderView(headerHolder.headerView);

        setRecyclerView(true, recyclerView,
                mActivity.getResources().getDimensionPixelSize(R.dimen.title_height), 0);
	}

    private void applySkin(RingSkinBean skinBean) {
        // Does nothing unless the bean exists and passes checkCanUseSkin. Otherwise it skins the
        // header, the list, the main layout and the empty layout, and records skinApplied.
        if (skinBean != null && skinBean.checkCanUseSkin()) {
            skinApplied = true;
            // 头部布局
            headerHolder.applySkin(skinBean);
            // 列表
            postsAdapter.applySkin(skinBean);
            // Both backgrounds pass white from resources alongside the skin's content background
            // colour to the skin's getColor.
            findViewById(R.id.main_layout).setBackgroundColor(skinBean.getColor(
                    getResources().getColor(R.color.white), skinBean.contentBgColor));
            noDataLayout.setBackgroundColor(skinBean.getColor(
                    getResources().getColor(R.color.white), skinBean.contentBgColor));
        }
    }

	@Override
	public void loadData() {
        // A launch with a ring object takes its id and binds the header at once; an id-only launch
        // leaves the header to the detail callback.
        if (hotRingInfo != null) {
            ringId = hotRingInfo.id;

            setHeaderVisible(true);
            headerHolder.bindRingInfo(hotRingInfo);
        }

        UmsAgent.a(mActivity, "c_ring", ringId);

        // Shows the overlay and reuses the pull-down path, so the first load and a manual refresh
        // send the same detail-with-posts request.
        showLoading();
        onPullDownToRefresh(pullRecyclerView);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data_layout: {
            	// The empty layout is a tap-to-retry area; without a network it stays as it is and
            	// nothing is requested.
            	if(MiscUtil.checkNetwork()){
            		noDataLayout.setVisibility(View.GONE);
                	showLoading();
                	onPullDownToRefresh(pullRecyclerView);
            	}
                break;
            }

            case R.id.send_btn: {
                onRightClick();
                break;
            }

            case R.id.to_top_btn: {
                pullRecyclerView.getRefreshableView().smoothScrollToPosition(0);
                break;
            }

            case R.id.browse_btn: {
                // The traffic warning appears only when image mode is being turned on over a
                // mobile network, and only until the user confirms once. Confirming sets
                // wifiWarningIgnored for the rest of this activity's life and toggles the mode;
                // cancelling changes nothing.
                if (!browseButton.isSelected() && !wifiWarningIgnored && NetworkUtils.getInstance().isMobileNetwork()) {
                    MessageDialog dialog = new MessageDialog(mActivity);
                    dialog.showConfirm(mActivity, null, "您正在使用非WIFI环境，图片模式可能产生流量费用。",
                            "暂时不去", "继续前往", new MessageDialog.ConfirmListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    wifiWarningIgnored = true;
                                    togglePicMode();
                                }
                            });
                    dialog.show();
                }
                else {
                    UmsAgent.a(mActivity, "c_ring_pic", ringId);
                    togglePicMode();
                }
                break;
            }

            default:
                break;
        }
    }

    private void togglePicMode() {
        // The browse button's selected state is the image-mode flag read throughout this class, so
        // it is flipped first and then pushed to the adapter and used to re-anchor the list.
        browseButton.setSelected(!browseButton.isSelected());
        postsAdapter.setImageMode(browseButton.isSelected());
        setRecyclerPosition(pullRecyclerView.getRefreshableView(), browseButton.isSelected());

        // Entering image mode with no image items in the adapter fetches the next page, but only
        // when canLoadMore allows it.
        if (browseButton.isSelected() && !postsAdapter.hasImageItems() && canLoadMore()) {
            onPullUpToRefresh(pullRecyclerView);
        }
    }

    private boolean canLoadMore() {
        // True only after a refresh returned items (Mode.BOTH) and the last posts response did not
        // report that no more data exists.
        return pullRecyclerView.getMode() == PullToRefreshBase.Mode.BOTH && !pullRecyclerView.getNoMoreData();
    }

    @Override
	public void onLeftClick(){
		finish();
	}

	@Override
	public void onOrderSelected(int orderIndex) {
		// Maps order index 0, 1 and 2 to orderType 1, 2 and 3; any other index keeps the current
		// orderType but still reloads from the first page.
		switch (orderIndex) {
		case 0:
			orderType = 1;
			break;
		case 1:
			orderType = 2;
			break;
		case 2:
			orderType = 3;
			break;
		default:
			break;
		}
        showLoading();
        requestPosts(0, 1);
	}

	@Override
	public void onRightClick() {
        LoginUser loginUser = appContext.getUserManager().getLoginUser();
        // A missing user or a user whose isLogin is false is sent to the login screen instead of
        // the publish screen.
        if (loginUser == null || !loginUser.isLogin) {
            LoginActivity.start(mActivity);
        }
        else {
            PublishPostsActivity.startPublish(mActivity, ringId, 0L);
        }
	}

    private void setHeaderVisible(boolean visible) {
        // Toggles only the header's height between 0 and WRAP_CONTENT, so the header view stays in
        // the adapter whether or not ring info is known.
        headerHolder.headerView.getLayoutParams().height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    /** mode：1 下拉刷新，2 加载更多 */
    private void requestPosts(long startIndex, int mode) {
        // Mode 1 is a refresh and mode 2 a load-more. The isRefresh value stored here later
        // decides whether the posts response replaces or appends items, and whether
        // updateTitleArea runs its check. Only a refresh resets pageNo to 1.
        this.startIndex = startIndex;
        this.isRefresh = mode == 1;
        if (isRefresh) {
            pageNo = 1;
        }

        appContext.getStarLogic().requestPosts(ringId, startIndex, mode, orderType, pageNo, this);
    }

    private void requestRingDetail() {
        // Detail-only request, sent after a login. In the detail callback a null params value
        // counts as changeList false, so no posts reload follows unless params says otherwise.
        appContext.getStarLogic().requestRingDetail(ringId, this);
    }

    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The posts flag is set before the request goes out, so if the detail answer arrives
        // first, isRequestsFinished stays false and the overlay and refresh indicator remain until
        // posts or an error clear it. The detail callback reads a Boolean params as changeList;
        // when it is true, the skin step and the first-page posts request follow.
        putFlag(ActionTypes.TYPE_BBS_RING_POSTS_LIST.toString(), true);
        appContext.getStarLogic().requestRingDetailWithPosts(ringId, true, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Load-more continues from the adapter's last index with mode 2, so pageNo keeps the value
        // the previous response incremented.
        requestPosts(postsAdapter.getLastIndex(), 2);
    }

    @Override
    public void onAction(ActionTypes action, Object params) {
        // Marks the action's request as pending; both result callbacks below clear it, and
        // isRequestsFinished checks the detail, posts and skin flags together.
        putFlag(action.toString(), true);
    }

    @Override
    public void onAction(ActionTypes action, Object params, Object data) {
        // Answers that arrive after finish are dropped before any view is touched.
        if (isFinishing()) {
            return;
        }
        putFlag(action.toString(), false);
        switch (action) {
            case TYPE_BBS_RING_DETAIL: {
                // A null params counts as false and a null data leaves the current ring info in
                // place.
                boolean changeList = params==null ? false : (Boolean)params;
                HotRing.HotRingInfo ringBean = data==null ? null : (HotRing.HotRingInfo)data;
                boolean needRequestPost = true;
                if (ringBean != null) {
                    hotRingInfo = ringBean;
                    ringId = hotRingInfo.id;
                    // The skin step runs only when the ring has a skin code, no skin has been
                    // applied yet and this is a list-changing load. A cached JSON entry applies
                    // the skin at once and lets the posts request go ahead. Without a cache entry
                    // the posts request is held back, and the skin response or its error sends
                    // requestPosts(0, 1) instead.
                    if (!TextUtils.isEmpty(ringBean.skinCode) && !skinApplied && changeList) {
                        String skinJson = skinCache.getString("KEY_SKIN_CODE_" + ringBean.skinCode, "");
                        if (!TextUtils.isEmpty(skinJson)) {
                            JSONObject json = JsonUtils.parse(skinJson);
                            if (json != null && json.length() > 0) {
                                RingSkinBean skinBean = new RingSkinBean();
                                skinBean.parse(json);
                                // 更换皮肤
                                applySkin(skinBean);
                            }
                            needRequestPost = true;
                        }
                        else {
                            needRequestPost = false;
                            appContext.getStarLogic().requestSkin(ringBean.skinCode, this);
                        }
                    }

                    // The image-mode button appears only for rings that report isExistPicModel.
                    browseButton.setVisibility(!ringBean.isExistPicModel ? View.GONE : View.VISIBLE);
                    // 头部信息
                    setHeaderVisible(true);
                    headerHolder.bindRingInfo(hotRingInfo);
                }
                if (changeList && needRequestPost) {
                    requestPosts(0, 1);
                }
                break;
            }

            case TYPE_BBS_RING_POSTS_LIST: {
                // Java allows the cast on a null value, so the null check that follows is enough;
                // a null item list counts as zero items.
                StarFanPostResponse response = (StarFanPostResponse) data;
                if (data != null) {
                    List<BaseBean> itemList = response.getAllFanPosts();
                    int dataCount = itemList == null ? 0 : itemList.size();

                    // 上报
                    int topNum = response.getTopSize();//置顶帖数量
                    appContext.getDynamicManager().reportDynamics(itemList, 19, topNum);

                    if (isRefresh) {
                        postsAdapter.setData(itemList);
                        // After a refresh, pull-up is enabled only if at least one item came back,
                        // and the list jumps to the top. A load-more appends and leaves the mode
                        // and scroll position alone.
                        pullRecyclerView.setMode(dataCount > 0 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        pullRecyclerView.getRefreshableView().getLayoutManager().scrollToPosition(0);
                    }
                    else {
                        postsAdapter.addData(itemList);
                    }
                    pullRecyclerView.setNoMoreData(response.isNoMoreData());
                    postsAdapter.setErrorCode(0);
                    //没数据时不显示右侧标题布局-按钮
                    updateTitleArea();

                    pageNo++;

                    // 如果当前是图片模式，而且仅置顶帖没有图片帖，那么继续拉取新数据
                    if (browseButton.isSelected() && !hasImagePost(itemList)
                            && pullRecyclerView.getMode() == PullToRefreshBase.Mode.BOTH
                            && dataCount - topNum >= 10) {
                        // In image mode, a page with no non-top image post but at least 10 regular
                        // posts pulls the next page at once. For example, 13 items with 3 top
                        // posts leave 10 and load more, while 12 with 3 top leave 9 and stop.
                        // Setting the flag first keeps isRequestsFinished false below, so the
                        // indicator stays on.
                        putFlag(ActionTypes.TYPE_BBS_RING_POSTS_LIST.toString(), true);
                        onPullUpToRefresh(pullRecyclerView);
                    }
                }
                break;
            }

            case TYPE_BBS_RING_SKIN: {
                // This is the held-back step from the detail callback: it applies the skin if one
                // came back, rebinds the header so the skin shows there, then asks for the first
                // page whether or not a skin arrived.
                RingSkinBean skinBean = data==null ? null : (RingSkinBean)data;
                if (skinBean != null) {
                    applySkin(skinBean);

                    if (hotRingInfo != null) {
                        headerHolder.bindRingInfo(hotRingInfo);
                    }
                }
                requestPosts(0, 1);
                break;
            }

            default:
                break;
        }

        // Loading ends only when the detail, posts and skin flags are all clear.
        if (isRequestsFinished()) {
            hideLoading();
            pullRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void onAction(ActionTypes action, int resultCode, String resultMsg, Object userData) {
        if (isFinishing()) {
            return;
        }
        putFlag(action.toString(), false);
        switch (action) {
            case TYPE_BBS_RING_DETAIL: {
                // A detail failure also clears the posts flag that onPullDownToRefresh set, so
                // isRequestsFinished can become true and the refresh ends. The empty layout then
                // shows the error and retries when tapped.
                putFlag(ActionTypes.TYPE_BBS_RING_POSTS_LIST.toString(), false);
                hideLoading();
                noDataLayout.showError(0, resultCode);
                break;
            }

            case TYPE_BBS_RING_POSTS_LIST: {
                // A posts failure goes to the adapter as an error code; its retry tip calls
                // onRetry, and a later success resets the code to 0.
                postsAdapter.setErrorCode(resultCode);
                break;
            }

            case TYPE_BBS_RING_SKIN: {
                // A failed skin fetch still loads the first page of posts, without a skin.
                requestPosts(0, 1);
                break;
            }

            default:
                break;
        }

        if (isRequestsFinished()) {
            hideLoading();
            pullRecyclerView.onRefreshComplete();
            updateTitleArea();
        }
    }


    /** 是否含有非置顶的图片帖子 */
    private boolean hasImagePost(List<BaseBean> list) {
        if (list != null && !list.isEmpty()) {
            // Returns true at the first Dynamic that is both not top and has an image; items that
            // are not Dynamic are skipped, and null or empty lists give false.
            for (BaseBean item : list) {
                if (item instanceof Dynamic) {
                    Dynamic posts = (Dynamic) item;
                    if (!posts.isTop() && (posts.hasImage())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private void updateTitleArea() {
        if (postsAdapter == null) {
            return;
        }

        // Runs only after refresh-mode requests. noData is true when the empty layout is showing,
        // or when the adapter is empty with no network available; in that case the send button,
        // the right area and the title area are hidden, and otherwise they are shown.
        if(isRefresh){
        	boolean noData = noDataLayout.getVisibility() == View.VISIBLE ||
                    (PostListHelper.isAdapterEmpty(postsAdapter) && !NetworkUtils.isNetworkAvailable(mActivity));

        	sendButton.setVisibility(noData ? View.GONE : View.VISIBLE);
        	titleLayout.getRightArea().setVisibility(noData ? View.GONE : View.VISIBLE);
        	titleLayout.getTitleArea().setVisibility(noData ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isRequestsFinished() {
        // Reads the three pending flags that onAction and onPullDownToRefresh set and that the
        // result callbacks clear.
        return !getFlag(ActionTypes.TYPE_BBS_RING_DETAIL.toString())
                && !getFlag(ActionTypes.TYPE_BBS_RING_POSTS_LIST.toString())
                && !getFlag(ActionTypes.TYPE_BBS_RING_SKIN.toString());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled, and only once the adapter exists.
        if (resultCode == RESULT_OK && data != null && postsAdapter != null) {
            switch (requestCode) {
                case 257: {
                    if (data.hasExtra("KEY_POSTS_SEND")) {
                        Dynamic newPost = (Dynamic) data.getSerializableExtra("KEY_POSTS_SEND");
                        if (newPost != null && hotRingInfo != null) {
                            // The new post takes the ring's isHeader value before it is shown.
                            newPost.isHeaderSend = hotRingInfo.isHeader;
                        }
                        // the ring's detail, then its posts with the new one among them
                        onPullDownToRefresh(pullRecyclerView);
                        // 发表完成后定位到当前发布帖子的位置
                        PostListHelper.clear(postsAdapter);
                        // The new post goes alone into the cleared list, so it is visible and
                        // scrolled to at once while the refresh started above runs; when that
                        // refresh's posts response arrives in refresh mode, setData replaces the
                        // list.
                        if (newPost != null) {
                            List<BaseBean> sentList = new ArrayList<BaseBean>();
                            sentList.add(newPost);
                            postsAdapter.addData(sentList);
                        }
                        int position = postsAdapter.indexOf(newPost);
                        pullRecyclerView.getRefreshableView().scrollToPosition(position);

                        postsAdapter.setErrorCode(0);//隐藏报错的重试布局
                        updateTitleArea();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    public void onRetry() {
        // Retry from the error tip: clears the list and reloads detail and posts from the first page.
        PostListHelper.clear(postsAdapter);
        showLoading();
        onPullDownToRefresh(pullRecyclerView);
    }

    @Override
    public void onAction(String action, Object objectType, Object objectValue) {
        // Event-bus callbacks are ignored after finish or before initViews has created the
        // adapter.
        if (isFinishing() || postsAdapter == null) {
            return;
        }
        
        if ("ACTION_POSTS_DELETE_CHANGED".equals(action)) {
			// Deletions remove the matching post from the list without a reload.
			if (objectType != null && objectType instanceof Dynamic) {
				Dynamic dynamic = (Dynamic) objectType;
				postsAdapter.removeDynamic(dynamic);
			}
		}

        else if ("ACTION_DYNAMIC_STATUE_CHANGED".equals(action)) {
			if (objectType != null && objectType instanceof Dynamic) {
				Dynamic dynamic = (Dynamic) objectType;
				// Status changes pass the post id with its top and cream flags, along with the
				// RecyclerView so rows already on screen can be updated.
				postsAdapter.updateStatus(pullRecyclerView.getRefreshableView(),dynamic.id, dynamic.isTop(), dynamic.isCream());
			}
		}

        else if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
		    if (objectType instanceof PraiseArea.PraiseInfo) {
		        PraiseArea.PraiseInfo praiseBean = (PraiseArea.PraiseInfo) objectType;
                // The praise and comment branches share updatePraise and differ only in the last
                // two arguments: 1, 0 here and 0, 1 for comments.
                postsAdapter.updatePraise(pullRecyclerView.getRefreshableView(), praiseBean.moudleId, praiseBean.dynamicId, 1, 0);
            }
        }
        
        else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
            if (objectType instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo praiseBean = (PraiseArea.PraiseInfo) objectType;
                postsAdapter.updatePraise(pullRecyclerView.getRefreshableView(), praiseBean.moudleId, praiseBean.dynamicId, 0, 1);
            }
        }
    }

    @Override
    public void onLogin(LoginUser user) {
        if (!isFinishing()) {
            // A login reloads only the ring detail; logout needs no action here.
            requestRingDetail();
        }
    }

    @Override
    public void onLogout(LoginUser userInfo) {}


    @Override
    public void updateDynamic(int position, Dynamic dynamic) {
        // These DynamicListProvider methods use adapter positions and return null, 0 or do nothing
        // while the adapter does not exist yet.
        if (postsAdapter != null) {
            postsAdapter.updateDynamic(position, dynamic);
        }
    }

    @Override
    public void onDynamicRemoved(int position) {
        if (postsAdapter != null) {
            postsAdapter.removeAt(position);
        }
    }

    @Override
    public BaseBean getDynamic(int position) {
        return postsAdapter == null ? null : postsAdapter.getItem(position);
    }

    @Override
    public int getDynamicCount() {
        return postsAdapter == null ? 0 : postsAdapter.getChildCount();
    }

    /**
     * 切换图片模式后重新定位列表：<br>
     * 非图片模式定位到第一个完全可见的条目（没有则定位到第一个可见条目）；<br>
     * 图片模式定位到第一个图片区域可见且位于标题栏下方的帖子。
     */
    @SuppressWarnings("deprecation")
	public void setRecyclerPosition(RecyclerView recyclerView, boolean isImage) {
        // Any exception from the layout queries is only printed, and the list keeps its current
        // position.
        try {
        	int position;
            List<CommonDynamicViewHolder> visiableHolders = new ArrayList<CommonDynamicViewHolder>();

            // 图片区域可见的帖子数量
            int curPlaying = 0;
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the single cast covers both
                // types.
                if (layoutManager instanceof LinearLayoutManager
                        || layoutManager instanceof GridLayoutManager) {
                    // 1、获取第一个和最后一个可见的View
                    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                    if (!isImage) {
                        // 定位到第一个完全可见的
                        position = lm.findFirstCompletelyVisibleItemPosition();
                        Logger.w(TAG, "---(setRecyclerPosition) 第一个完全可见 = " + position);
                        // When no item is fully visible, for example when one tall post fills the
                        // screen, the first partly visible item is used instead.
                        if (position == RecyclerView.NO_POSITION) {
                        	position = lm.findFirstVisibleItemPosition();
                        }
                        recyclerView.getLayoutManager().scrollToPosition(position);
                        return;
                    }
                    int first = lm.findFirstVisibleItemPosition();
                    int last = lm.findLastVisibleItemPosition();
                    // A negative first position or an empty layout means nothing is laid out, so
                    // there is nothing to re-anchor.
                    if (first < 0 || lm.getChildCount() <= 0) {
                        return;
                    }
                    // 2、收集可见的帖子并记录其位置
                    for (int i = first; i <= last; i++) {
                        View itemView = lm.findViewByPosition(i);
                        if (itemView == null) {
                            continue;
                        }
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
                        if (holder != null && holder instanceof CommonDynamicViewHolder) {
                            CommonDynamicViewHolder commonHolder = (CommonDynamicViewHolder) holder;
                            View massLayout = commonHolder.getMassLayout();
                            if (massLayout != null && massLayout.getVisibility() == View.VISIBLE) {
                                curPlaying += 1;
                            }
                            // Stores the adapter position on the holder so the loop below can
                            // scroll to the chosen post.
                            commonHolder.extraPosition = i;
                            visiableHolders.add(commonHolder);
                        }
                    }
                }
            }
            // If no visible post shows its image area, the list stays where it is.
            if (visiableHolders.isEmpty() || curPlaying <= 0) {
                return;
            }

            // The threshold in window coordinates is the title bar height plus the status bar
            // height.
            int statusHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            statusHeight += ScreenUtil.getStatusBarHeight(mActivity);

            // 逐个判断图片区域的纵向位置
            for (int i = 0; i < visiableHolders.size(); i++) {
                CommonDynamicViewHolder holder = visiableHolders.get(i);
                View massLayout = holder.getMassLayout();
                if (massLayout == null || massLayout.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // 3、判断是否在 TITLE 的下方
                int[] position2 = new int[2];
                massLayout.getLocationInWindow(position2);

                // Holders are checked from top to bottom. With a threshold of 200, an image area
                // at y 150 sits partly under the title and is skipped, and the next one at y 420
                // is chosen and scrolled to.
                if (position2[1] > statusHeight) {
                    recyclerView.getLayoutManager().scrollToPosition(holder.extraPosition);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
