/*
 * Shows the post feed for one star's fan ring in a pull-to-refresh RecyclerView backed by a
 * sectioned FanGroupAdapter with a dynamic section, a confession section and a paged posts
 * section. A pull-down refresh calls loadStar, and every result returns through loadCallback. That
 * callback fills the sections, places the ring header, and applies a skin from the RING_SKIN
 * preferences or asks the loader for it. It then reloads the feed from page one together with the
 * ring info. Load-more sends the last item id and pageIndex, and the in-list error tip waits until
 * both the dynamic and the show-map tasks report their end. Action events update praise and
 * comment counts, remove posts or change their status, and a successful publish result inserts the
 * new post at the top.
 */
package com.caltetia.yaya.module.star.activity;

import ui.decoration.ListDividerDecoration;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import databinding.FanAreaBinding;

import com.framework.common.base.BaseBindingActivity;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.ReplyBar;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.common.view.CommonOrderDynamicTitle;
import com.caltetia.yaya.module.star.adapter.FanGroupAdapter;
import com.wbtech.ums.UmsAgent;

import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;

import loader.FanAreaLoader;
import callback.LoadCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子首页
 */
public class FanAreaActivity extends BaseBindingActivity implements PullToRefreshBase.OnRefreshListener, ActionListener, CommonOrderDynamicTitle.TitleListener {
    /** 圈子ID的参数键 */
    public static final String KEY_RING_ID = "KEY_RING_ID";
    public static final String KEY_FAN_DYNAMIC = "KEY_FAN_DYNAMIC";

    private int               screenWidth;
    /**
     * Single loader for star, feed, ring and skin requests; each call here passes loadCallback, so
     * all results come back through that one object.
     */
    private FanAreaLoader     fanAreaLoader  = new FanAreaLoader();
    private ObservableBoolean isLoading      = new ObservableBoolean();
    /**
     * Bound to the layout in onCreate; 0 means no error, onCreate sets 9000 when no network is
     * available, and onRingError stores 9001.
     */
    private ObservableInt     errorCode      = new ObservableInt(0);
    /**
     * Bound to the layout in onCreate, as is isLoading; the activity passes both to the binding.
     */
    private ObservableBoolean showHeader     = new ObservableBoolean();
    /**
     * 当前的排序类型
     */
    private int               orderType      = 1;
    /** 分页索引 */
    private int               pageIndex      = 1;
    /** 帖子分区 */
    private final int sectionDynamic  = 0;
    /**
     * Section indexes passed to fanGroupAdapter: sectionDynamic gets up and hot dynamics,
     * sectionConfess gets confession items, and sectionPosts gets the paged feed and newly
     * published posts.
     */
    private final int sectionConfess  = 1;
    private final int sectionPosts    = 2;
    /**
     * The loader sets each flag false at its task start and true at its end; showError does
     * nothing until both are true.
     */
    private boolean dynamicLoadDone;
    private boolean showMapLoadDone;
    private FanAreaBinding binding;
    private PullToRefreshRecyclerView refreshView;
    /** 帖子数据填充器 */
    private FanGroupAdapter fanGroupAdapter;
    /**
     * Built in onCreate from the intent extras and stays null when there are none; refresh,
     * load-more and publish then do nothing.
     */
    private Star             star;
    /**
     * Created last in onCreate and cleared in onDestroy; the scroll listener null-checks it, so
     * scroll events before creation or after destroy are dropped.
     */
    private ReplyBar            headerHelper;
    private ImageView mainImage;
    /**
     * 追星小屋数据加载回调
     */
    private LoadCallback loadCallback       = new LoadCallback() {
        // Each delivered page increments pageIndex, so the next onLoadMore asks for the following
        // page; for example, refreshRingData sets it to 1, this page makes it 2, and load-more
        // then requests page 2.
        @Override public void onPageLoaded(boolean pageTop, List<BaseBean> upDynamics, List<BaseBean> moreDynamics, boolean isEnd) {
            // Loader callbacks can arrive after the activity has started finishing; this guard,
            // repeated in every callback, keeps them from touching the adapter or views.
            if (isFinishing()) {
                return;
            }

            pageIndex++;
            refreshView.onRefreshComplete();
            // onCreate allows only pull-from-start, so load-more becomes possible only after the
            // first page arrives.
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            int moreCount = (null == moreDynamics ? 0 : moreDynamics.size());
            refreshView.setNoMoreData(isEnd);

            // Items are appended to the existing sections, so a full reload relies on
            // clearSections emptying them first.
            fanGroupAdapter.addItems(sectionDynamic, upDynamics);
            fanGroupAdapter.addItems(sectionPosts, moreDynamics);

            // Code 0 lets showError rebuild the tip from the current item total, and only once
            // both load tasks are done.
            showError(0);
            if (pageTop) {
                refreshView.getRefreshableView().getLayoutManager().scrollToPosition(0);
            }
        }

        // Only failures of a refresh change the error UI, and status 0 also marks the list as
        // having no more data.
        @Override public void onLoadFailed(boolean refresh, int status, String errdesc) {
            if (isFinishing()) {
                return;
            }

            refreshView.onRefreshComplete();
            refreshView.setNoMoreData(status == 0);

            if (refresh) {
                // For 9000, the code onCreate uses when no network is available, the full-screen
                // bound error shows only if no dynamics or posts are listed; otherwise it is
                // cleared so existing items stay visible.
                if (9000 != status) {
                    showError(status);
                } else {
                    if (!hasItems()) {
                        FanAreaActivity.this.errorCode.set(status);
                    } else {
                        FanAreaActivity.this.errorCode.set(0);
                    }
                }
            }
        }

        // Null or empty lists are skipped; hot items go into the dynamic section, and the rest go
        // into the posts section.
        @Override public void onListsLoaded(List<BaseBean> hotDynamics, List<BaseBean> allDynamics) {
            if (isFinishing()) {
                return;
            }

            if (hotDynamics != null && !hotDynamics.isEmpty()) {
                fanGroupAdapter.addItems(sectionDynamic, hotDynamics);
            }
            if (allDynamics != null && !allDynamics.isEmpty()) {
                fanGroupAdapter.addItems(sectionPosts, allDynamics);
            }
        }

        // A non-empty result replaces the confession section rather than adding to it.
        @Override public void onConfessLoaded(int errcode, String errStr, List<ConfessDetail> beanList) {
            if (isFinishing()) {
                return;
            }
            int count = null == beanList ? 0 : beanList.size();
            if (count > 0) {
                fanGroupAdapter.clearSection(sectionConfess);
                // The items are copied into a BaseBean array so the list matches addItems'
                // List<BaseBean> parameter, which a List<ConfessDetail> does not.
                fanGroupAdapter.addItems(sectionConfess, Arrays.asList(beanList.toArray(new BaseBean[count])));
                showError(errcode);
            } else {
                // An empty result with 9000 leaves the list unchanged; any other code goes to
                // showError.
                if (9000 != errcode) {
                    showError(errcode);
                }
            }
        }

        @Override
        public void onDynamicLoadStart() {
            dynamicLoadDone = false;
        }

        @Override
        public void onDynamicLoadEnd() {
            dynamicLoadDone = true;
        }

        @Override
        public void onShowMapLoadStart() {
            showMapLoadDone = false;
        }

        @Override
        public void onShowMapLoadEnd() {
            showMapLoadDone = true;

        }

        // Counts only the dynamic and posts sections, so confession items alone do not count as
        // having items.
        @Override
        public boolean hasItems() {
            if (fanGroupAdapter.getSectionCount(sectionDynamic) > 0 || fanGroupAdapter.getSectionCount(sectionPosts) > 0) {
                return true;
            }
            return false;
        }

        // Leaves the confession section and the adapter headers in place.
        @Override
        public void clearSections() {
            if (isFinishing()) {
                return;
            }
            fanGroupAdapter.clearSection(sectionDynamic);
            fanGroupAdapter.clearSection(sectionPosts);
        }

        @Override
        public void onUserLoaded(User user_) {
            if (isFinishing()) {
                return;
            }

        }

        // A ring skin is looked up only while no skin has been applied. A cached skin is applied
        // at once, and refreshRingData runs here. Without a cached skin, the skin is requested and
        // refreshRingData waits for onSkinLoaded.
        @Override
        public void onRingInfoLoaded(HotRing.HotRingInfo ringInfo_) {
            if (isFinishing()) {
                return;
            }
            // 皮肤需要从网络加载时，等皮肤回调后再刷新
            boolean checkSkin = true;
            if (!TextUtils.isEmpty(ringInfo_.skinCode) && !skinApplied) {
                // The cache key is the prefix plus the ring's skin code, so skin code "a1" is read
                // from "KEY_SKIN_CODE_a1" in the RING_SKIN preferences.
                String jsonStr = skinCache.getString("KEY_SKIN_CODE_" + ringInfo_.skinCode, "");
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject data_ = JsonUtils.parseObject(jsonStr);
                    // If the cached JSON is unparsable or empty, no skin is applied, but checkSkin
                    // stays true and the reload still runs.
                    if (data_ != null && data_.length() > 0) {
                        RingSkinBean bean = new RingSkinBean();
                        bean.parse(data_);
                        applySkin(bean);
                    }
                } else {
                    checkSkin = false;
                    fanAreaLoader.loadSkin(ringInfo_.skinCode, loadCallback);
                }
            }
            // The header is placed whether or not a skin was found.
            insertRingHeader(ringInfo_);
            if (checkSkin) {
                refreshRingData();
            }
        }

        // Only 9001 reaches the bound errorCode; other ring errors leave the screen unchanged.
        @Override
        public void onRingError(int errcode, String errStr) {
            if (isFinishing()) {
                return;
            }

            if (9001 == errcode) {
                errorCode.set(errcode);
            }
        }

        // A null bean still triggers refreshRingData, so the feed loads even when no skin comes
        // back. notifyDataSetChanged rebinds rows already shown with the new skin.
        @Override
        public void onSkinLoaded(RingSkinBean bean) {
            if (isFinishing()) {
                return;
            }
            if (null != bean) {
                applySkin(bean);
                fanGroupAdapter.notifyDataSetChanged();
            }
            refreshRingData();
        }

        // A show-map failure still goes on to reload the feed and ring info.
        @Override
        public void onShowMapError(int errcode, String errStr) {
            if (isFinishing()) {
                return;
            }
            refreshRingData();
        }

        // The item of view type 10 is replaced in place on later loads. On the first load it is
        // inserted at position 0 and the list scrolls to it. If the caller gave no star name, the
        // ring's star name is used, and a ring without a header passes its apply-header URL as a
        // User to onUserLoaded.
        private void insertRingHeader(HotRing.HotRingInfo ringInfo_) {
            int index = fanGroupAdapter.indexOfType(10);
            if (-1 != index) {
                fanGroupAdapter.replaceItem(index, ringInfo_);
            } else {
                int insertPos = 0;
                fanGroupAdapter.insertItem(insertPos, ringInfo_);
                refreshView.getRefreshableView().smoothScrollToPosition(insertPos);
            }

            if (TextUtils.isEmpty(star.realName)) {
                star.realName = ringInfo_.starName;
            }
            if (!ringInfo_.hasHeader) {
                loadCallback.onUserLoaded(new User(ringInfo_.applyStarRingHeaderUrl));
            }
        }

        // Resets pageIndex to 1 inside the call, so the feed reloads from the first page with
        // start id 0, the current orderType and no cache, and then the ring info is reloaded.
        private void refreshRingData() {
            if (null != star) {
                fanAreaLoader.loadFeed(BaseViewModel.Cache.NO_CACHE, star.id, true, 0L, pageIndex = 1, orderType, loadCallback);
                fanAreaLoader.loadRing(star.id, loadCallback);
            }
        }
    };
    /**
     * 以滚动的方式回到列表顶部
     */
    private View.OnClickListener scrollTopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Scrolls smoothly rather than jumping; the listener is bound to the layout in
            // onCreate.
            refreshView.getRefreshableView().smoothScrollToPosition(0);
        }
    };

    /**
     * Set only by applySkin once a usable skin is applied, so later ring info loads skip the skin
     * lookup.
     */
    private boolean skinApplied = false;

    /**
     * Preferences file read in onRingInfoLoaded with keys of the form KEY_SKIN_CODE_ plus the skin
     * code.
     */
    private AppPreferences skinCache = new AppPreferences("RING_SKIN");

    public FanAreaActivity() {

    }

    /**
     * 打开帖子首页
     *
     * @param context
     * @param starId_
     * @param realName_
     * @param ringId_   圈子ID
     */
    public static void start(Context context, long starId_, String realName_, long ringId_) {
        // The extra keys written here are the same ones onCreate reads back into the star.
        Intent intent = new Intent(context, FanAreaActivity.class);
        intent.putExtra("KEY_STAR_ID", starId_);
        intent.putExtra("KEY_STAR_NAME", realName_);
        intent.putExtra(KEY_RING_ID, ringId_);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Convenience overload that unpacks the star's id, name and ring id.
     */
    public static void start(Context context, Star star_) {
        start(context, star_.id, star_.realName, star_.ringId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = ScreenUtil.getScreenWidth(this);
        Bundle b = getIntent().getExtras();
        // Without extras, star stays null, no refresh starts, and a warning is logged further
        // down.
        if (b != null) {
            long starId = b.getLong("KEY_STAR_ID", 0);
            String starName = b.getString("KEY_STAR_NAME");
            long ringId = b.getLong(KEY_RING_ID, 0);
            star = new Star(starId, starName, ringId);
            Logger.i("starId=%d, starName=%s, ringId=%d", starId, starName, ringId);
            // Reports the star id under the "c_ring" event name together with the context.
            UmsAgent.a(context, "c_ring", starId);
        }

        binding = (FanAreaBinding) DataBindingUtil.setContentView(this, R.layout.activity_fan_area);
        binding.setIsLoading(isLoading);
        binding.setScrollTopListener(scrollTopListener);
        binding.setPublishListener(publishListener);
        binding.setRefreshCallback(refreshCallback);
        binding.setErrorCode(errorCode);
        binding.setShowHeader(showHeader);
        binding.orderTitle.setListener(this);
        refreshView = binding.refreshLayout;
        // Load-more stays off until onPageLoaded switches the mode to BOTH.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);
        RecyclerView contentList = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        contentList.setLayoutManager(layoutManager);
        fanGroupAdapter = new FanGroupAdapter(this, retryCallback);
        contentList.setAdapter(fanGroupAdapter);
        contentList.addItemDecoration(spaceDecoration);
        contentList.addOnScrollListener(scrollListener);
        contentList.addItemDecoration(new ListDividerDecoration());
        // Three headers of view type 17 are added before any data, ahead of the sections.
        fanGroupAdapter.addHeader(new ViewTypeBean(17));
        fanGroupAdapter.addHeader(new ViewTypeBean(17));
        fanGroupAdapter.addHeader(new ViewTypeBean(17));
        if (star != null) {
            // The first refresh starts only with a network; otherwise 9000 goes straight to the
            // bound errorCode for the full-screen error.
            if (NetworkUtils.isNetworkAvailable(this)) {
                refreshView.startRefresh();
            } else {
                errorCode.set(9000);
            }
        } else {
            Logger.w("null == mStar");
        }

        // Registered for event bus delivery here and unregistered first in onDestroy.
        appContext.getEventBus().register(this);
        // 沉浸式状态栏设置
        setRecyclerView(true, contentList, context.getResources().getDimensionPixelSize(R.dimen.title_height), 0);
        mainImage = binding.headerImage;
        // Created after the list is set up; it receives scroll deltas from scrollListener.
        headerHelper = new ReplyBar(context, mainImage);
    }

    @Override
    protected void onDestroy() {
        // The bus listener, title listener, refresh view and adapter are all detached before
        // super.onDestroy, so no later callback reaches this screen's views.
        appContext.getEventBus().unregister(this);
        headerHelper = null;
        binding.orderTitle.setListener(null);
        refreshView.release();
        refreshView.getRefreshableView().setAdapter(null);
        super.onDestroy();
    }

    private void showError(int errcode) {
        // Both load tasks must be done; otherwise an early callback could show an error or empty
        // tip while the other task is still loading.
        if (!dynamicLoadDone) {
            Logger.e("task dynamic is not finised");
            return;
        }
        if (!showMapLoadDone) {
            Logger.e("task showmap is not finised");
            return;
        }
        // The total covers all three sections; for example, errcode 0 with 3 dynamics, 0
        // confessions and 5 posts passes a total of 8 to the tip.
        int total = fanGroupAdapter.getSectionCount(sectionDynamic) + fanGroupAdapter.getSectionCount(sectionConfess) + fanGroupAdapter.getSectionCount(sectionPosts);
        ErrorTipBean errorTip = new ErrorTipBean(errcode, total, false, 6);
        PostListHelper.setError(fanGroupAdapter, errorTip);
    }

    /**
     * 处理动态的点赞、评论、删除和状态变更事件
     */
    @Override
    public void onAction(String action_, Object who_, Object arg_) {
        // Praise and comment events carry a PraiseInfo, and updatePraise gets (1, 0) for a praise
        // and (0, 1) for a comment. Delete and status events carry the Dynamic itself; any other
        // action is ignored.
        Logger.i("action = %s", action_);
        if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action_)) {
            if (who_ instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) who_;
                Logger.i("moudleId = %d, dynamicId = %d, praise++", praiseInfo.moudleId, praiseInfo.dynamicId);
                fanGroupAdapter.updatePraise(refreshView.getRefreshableView(), praiseInfo.moudleId, praiseInfo.dynamicId, 1, 0);
            } else {
                Logger.e("invalid who");
            }
        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action_)) {
            if (who_ instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) who_;
                Logger.i("moudleId = %d, dynamicId = %d, comment++", praiseInfo.moudleId, praiseInfo.dynamicId);
                fanGroupAdapter.updatePraise(refreshView.getRefreshableView(), praiseInfo.moudleId, praiseInfo.dynamicId, 0, 1);
            } else {
                Logger.e("invalid who");
            }
        } else if ("ACTION_POSTS_DELETE_CHANGED".equals(action_)) {
            if (null != who_ && (who_ instanceof Dynamic)) {
                Dynamic publishDynamic = (Dynamic) who_;
                fanGroupAdapter.removeDynamic(publishDynamic);
            }

        } else if ("ACTION_DYNAMIC_STATUE_CHANGED".equals(action_)) {
            if (null != who_ && (who_ instanceof Dynamic)) {
                Dynamic publishDynamic = (Dynamic) who_;
                fanGroupAdapter.updateStatus(refreshView.getRefreshableView(), publishDynamic.id, publishDynamic.isTop(), publishDynamic.isCream());
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A result without an intent or before the adapter exists is only logged.
        if (null == intent) {
            Logger.w("null == data");
            return;
        }
        if (null == fanGroupAdapter) {
            Logger.w("null == mStarFanGroupAdapter");
            return;
        }
        boolean hasDynamic = intent.hasExtra("KEY_POSTS_SEND");
        Logger.i("%s, requestCode=%d, resultCode=%d, hasData=%b", "onActivityResult", requestCode, resultCode, hasDynamic);

        // 发帖返回后把新帖子插入列表
        if ((Activity.RESULT_OK == resultCode) && 257 == requestCode) {
            if (null != intent && intent.hasExtra("KEY_POSTS_SEND")) {
                Dynamic dynamic = (Dynamic) intent.getSerializableExtra("KEY_POSTS_SEND");
                // The error tip is removed first so it does not stay next to the new post. The
                // post goes at index 0 of the posts section, and the list scrolls to that item's
                // adapter position.
                PostListHelper.removeError(fanGroupAdapter);
                fanGroupAdapter.insertDynamic(sectionPosts, 0, dynamic);
                refreshView.getRefreshableView().smoothScrollToPosition(fanGroupAdapter.positionOf(sectionPosts, 0));
            }
        }
    }

    /**
     * 列表项间距
     */
    private RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
                                                 // Spacing depends on each item's neighbours, and a
                                                 // missing neighbour at either end counts as -1.
                                                 // Types 11 and 12 get bottom space. Type 16 gets
                                                 // bottom space only when the next item is not 16 or
                                                 // 3, which keeps runs together. Type 36868 gets side
                                                 // and bottom space, plus top space unless the
                                                 // previous item is 11 or 12, whose bottom space
                                                 // already gives the gap; for example, an 11 followed
                                                 // by a 36868 has a single gap.
                                                 @Override
                                                 public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                                     super.getItemOffsets(outRect, view, parent, state);
                                                     int pos = parent.getChildAdapterPosition(view);

                                                     RecyclerView.Adapter sAdapter = parent.getAdapter();
                                                     int count = sAdapter.getItemCount();
                                                     int viewType = sAdapter.getItemViewType(pos);
                                                     int preViewType = -1;
                                                     int nextViewType = -1;
                                                     int prePos = pos - 1;
                                                     int nextPos = pos + 1;
                                                     if (prePos >= 0 && prePos < count) {
                                                         preViewType = sAdapter.getItemViewType(prePos);
                                                     }
                                                     if (nextPos >= 0 && nextPos < count) {
                                                         nextViewType = sAdapter.getItemViewType(nextPos);
                                                     }
                                                     // 布局间距
                                                     int space = (int) getResources().getDimension(R.dimen.layout_v_space);
                                                     switch (viewType) {
                                                     case 11:
                                                     case 12:
                                                         outRect.bottom = space;
                                                         break;
                                                     case 16:
                                                         if (16 != nextViewType && 3 != nextViewType) {
                                                             outRect.bottom = space;
                                                         }
                                                         break;
                                                     case 36868:
                                                         if (11 != preViewType && 12 != preViewType) {
                                                             outRect.top = space;
                                                         }
                                                         outRect.left = space;
                                                         outRect.right = space;
                                                         outRect.bottom = space;
                                                         break;
                                                     }
                                                 }
                                             };
    /**
     * Forwards every scroll delta to the header helper while it exists.
     */
    private RecyclerView.OnScrollListener        scrollListener = new RecyclerView.OnScrollListener() {
                                                       @Override
                                                       public void onScrolled(RecyclerView recyclerView, int dx_, int dy) {
                                                           super.onScrolled(recyclerView, dx_, dy);
                                                           if (null != headerHelper) {
                                                               headerHelper.onScrolled(dx_, dy);
                                                           }
                                                       }

                                                       @Override
                                                       public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                                                           super.onScrollStateChanged(recyclerView, newState);
                                                       }
                                                   };

    @Override
    public void onLeftClick() {
        // The left title button closes the screen.
        finish();
    }

    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The publish button and the right title button both go through publishPost.
            publishPost();
        }
    };

    @Override
    public void onRightClick() {
        publishPost();
    }

    /**
     * Filter 0, 1 and 2 map to orderType 1, 2 and 3. Any other value keeps the previous order. In
     * every case the feed reloads from page 1 without cache.
     */
    @Override public void onOrderSelected(int filterType) {
        switch (filterType) {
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
        fanAreaLoader.loadFeed(BaseViewModel.Cache.NO_CACHE, star.id, true, 0L, pageIndex = 1, orderType, loadCallback);
    }

    private void publishPost() {
        // Posting is opened only when checkLogin(true) returns true.
        if (checkLogin(true)) {
            // A null star is only logged, and the publish screen is not opened.
            if (null != star) {
                PublishPostsActivity.startPublish(this, star.ringId, 0L);
            } else {
                Logger.e("use cache data, mstar = null");
            }
        }
    }

    /**
     * A pull refresh only calls loadStar; feed, ring and skin reloads follow through loadCallback.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 强制刷新
        if (null != star) {
            fanAreaLoader.loadStar(star, loadCallback);
        }
    }

    /**
     * Holds a star and a user together; both are fixed at construction and only readable through
     * the getters.
     */
    public static class StarUserPair {
        private Star star;
        private User user;

        public StarUserPair(Star star_, User user_) {
            star = star_;
            user = user_;
        }

        public Star getStar() {
            return star;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Passes refresh false with the last item id and the current pageIndex, which onPageLoaded has
     * already advanced past the last page received.
     */
    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // 更多帖子
        if (null != star) {
            fanAreaLoader.loadFeed(BaseViewModel.Cache.NO_CACHE, star.id, false, fanGroupAdapter.lastItemId(), pageIndex, orderType, loadCallback);
        }
    }

    /**
     * 出错后重新加载帖子
     */
    private HolderHelper.HolderListener retryCallback  = new HolderHelper.HolderListener() {
                                                           // Removes the in-list tip and reloads page 1,
                                                           // allowing cached data if the HTTP request fails.
                                                           @Override
                                                           public void onRetry() {
                                                               PostListHelper.removeError(fanGroupAdapter);
                                                               fanAreaLoader.loadFeed(BaseViewModel.Cache.CACHE_WHEN_HTTP_FAILED, star.id, true, 0L, pageIndex = 1, orderType, loadCallback);
                                                           }
                                                       };
    /**
     * Bound to the layout's full-screen error; it clears errorCode and starts the same pull
     * refresh as a swipe.
     */
    private HolderHelper.HolderListener refreshCallback = new HolderHelper.HolderListener() {
                                                           @Override
                                                           public void onRetry() {
                                                               FanAreaActivity.this.errorCode.set(0);
                                                               refreshView.startRefresh();
                                                           }
                                                       };

    /**
     * Skins that fail checkCanUseSkin are ignored. The main layout background uses the skin's
     * contentBgColor through getColor, which is also given the content_bg resource color.
     */
    private void applySkin(RingSkinBean bean) {
        if (bean != null && bean.checkCanUseSkin()) {
            skinApplied = true;
            fanGroupAdapter.applySkin(bean);
            findViewById(R.id.main_layout).setBackgroundColor(bean.getColor(getResources().getColor(R.color.content_bg), bean.contentBgColor));
        }
    }
}
