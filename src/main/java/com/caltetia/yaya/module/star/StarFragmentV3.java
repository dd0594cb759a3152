/*
 * Shows a pull-to-refresh star feed whose rows live in StarAdapter and whose data arrives through
 * StarPresenter callbacks. initViews wires the list and calls init, which either asks the
 * presenter for cached data when checkLogin(false) holds or clears the header and requests the
 * first feed page directly. onStarListLoaded stores the followed star count in listSize, adds a
 * header row for three or more stars, and then requests the feed. onFeedLoaded writes each page
 * into the adapter and moves startIndex, the cursor that loadMore sends. Login changes rerun init,
 * and action bus events patch counts on rows already shown.
 */
package com.caltetia.yaya.module.star;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import databinding.StarFragmentBinding;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.PostListHelper;
import com.caltetia.yaya.module.common.binding.BaseBindingFragment;
import com.caltetia.yaya.module.star.activity.StarHallActivity;
import com.caltetia.yaya.module.star.activity.StarRecommendFocusActivity;
import com.caltetia.yaya.module.star.adapter.StarAdapter;
import com.caltetia.yaya.module.star.holder.StarHeaderHolder;

import event.InfoStateChange;

import app.common.MiscUtil;
import app.image.ScrollPauseListener;

import presenter.StarPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class StarFragmentV3 extends BaseBindingFragment<StarFragmentBinding> implements PullToRefreshBase.OnRefreshListener2,
        ActionListener, LoginStateListener, CommonTitle.LegacyTitleListener,
        StarPresenter.StarListCallback, StarPresenter.FeedCallback, StarPresenter.ViewCallback {

    public static final String FOCUSED_STAR_KEY = "KEY_FOCUSEDSTAR";
    public static final String STAR_DYNAMIC_KEY = "KEY_STARDYNAMIC";

    private StarAdapter adapter;
    /**
     * Runs the delayed show and hide tip runnables; onDestroyView drops every pending message so
     * none fires after the view is gone.
     */
    private Handler mHandler = new Handler();

    /**
     * Size of the last loaded star list, 0 when logged out or before a load; it decides the
     * header, the recommend page check, the first loadFeed argument and which type retryLoad asks
     * for.
     */
    private int listSize;

    private HideTipRunnable showTipRunnable;
    private HideTipRunnable hideTipRunnable;

    /**
     * Paging cursor sent by loadMore; init sets it to 0 and onFeedLoaded moves it to the last
     * loaded item's startIndex.
     */
    private long startIndex;

    private StarPresenter presenter;

    /**
     * Sent with each loadFeed call and returned in onFeedLoaded: refresh picks replacing or
     * inserting over appending, and loadType is only read when refresh is true.
     */
    public static class PageRequest {
        public static final int TYPE_HEAD = 0;//替换整个列表
        public static final int TYPE_TAIL = 1;//插入到列表顶部

        public boolean refresh;
        public int loadType;

        /**
         * Defaults to TYPE_HEAD, so a refresh made this way replaces the whole list.
         */
        public PageRequest(boolean refresh) {
            this(refresh, TYPE_HEAD);
        }

        public PageRequest(boolean refresh, int loadType) {
            this.refresh = refresh;
            this.loadType = loadType;
        }
    }

    /**
     * Holds the count of new items read from the "freshCount" key of a JSON reply.
     */
    public static class RefreshBean extends BaseBean {
        public int freshCount;

        @Override
        public void parse(JSONObject jsonObj) {
            freshCount = JsonUtils.getInt("freshCount", jsonObj);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before initViews runs, because init calls presenter.reset() and starts a load
        // straight away.
        presenter = new StarPresenter(this);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The casts pick which listener interface is registered; onDestroyView unregisters both
        // the same way.
        appContext.getEventBus().register((LoginStateListener) this);
        appContext.getEventBus().register((ActionListener) this);
        return view;
    }

    /**
     * Adds spacing by row view type and draws a thin line under rows of type 22, both in sizes and
     * colour taken from resources.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint;
        private int dividerHeight;

        public DividerDecoration() {
            Resources resources = YaYaApliction.getInstance().getResources();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(resources.getColor(R.color.divide_color));
            mPaint.setStyle(Paint.Style.FILL);

            // getDimension returns pixels as a float; the cast drops the fraction.
            dividerHeight = (int) resources.getDimension(R.dimen.layout_h_space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Type 18 rows get the space below them, types 15 and 23 above them, all others none;
            // the header row added in onStarListLoaded is built with type 18.
            int position = parent.getChildAdapterPosition(view);
            switch (adapter.getItemViewType(position)) {
                case 18: {
                    outRect.bottom = dividerHeight;
                    break;
                }

                case 15:
                case 23:
                    outRect.top = dividerHeight;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // Draws a rectangle one pixel high along the child's bottom edge, from its left
                // padding to its width minus its right padding.
                if (parent.getAdapter().getItemViewType(position) == 22) {
                    int left = child.getPaddingLeft();
                    int bottom = child.getBottom();
                    c.drawRect(left, bottom - 1, child.getWidth() - child.getPaddingRight(), bottom, mPaint);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_starv3;
    }

    @Override
    public void initViews() {
        ((StarFragmentBinding) binding).titleView.setListener(this);

        ((StarFragmentBinding) binding).refreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = ((StarFragmentBinding) binding).refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getItemOffsets reads the adapter field, which is assigned just below, before any layout
        // pass.
        recyclerView.addItemDecoration(new DividerDecoration());
        adapter = new StarAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollPauseListener());

        // Kept as fields so showUpdateTip can remove pending copies before posting again.
        showTipRunnable = new HideTipRunnable(this, true);
        hideTipRunnable = new HideTipRunnable(this, false);

        // With changeUser false, the recommend page check runs without looking at visibility.
        init(false);
    }

    /**
     * Resets paging state, shows the loading view and enables pull in both directions before
     * loading. When changeUser is true the recommend page is only considered while the fragment is
     * visible and not hidden.
     */
    private void init(boolean changeUser) {
        listSize = 0;
        startIndex = 0;
        presenter.reset();

        ((StarFragmentBinding) binding).loadingView.setVisible(true);
        ((StarFragmentBinding) binding).refreshView.setMode(PullToRefreshBase.Mode.BOTH);

        if (checkLogin(false)) {
            // No feed request here; onStarListLoaded requests the feed, and only for a star list
            // that did not come from cache.
            presenter.loadFromCache();
        } else {
            adapter.clearHeader();

            listSize = 0;
            if (changeUser) {//登陆状态切换
                if (isVisible() && !isHidden()) {
                    openRecommendIfNeeded(false);
                }
            } else {
                openRecommendIfNeeded(false);
            }

            // A replacing refresh from offset 0; the first argument is false, as it is on every
            // path where listSize is 0.
            presenter.loadFeed(false, 0, new PageRequest(true));
        }
    }

    /**
     * Holds the fragment weakly so a pending post does not keep it alive; visible picks VISIBLE or
     * GONE, so one instance shows the tip and the other hides it.
     */
    private static class HideTipRunnable implements Runnable {
        private WeakReference<StarFragmentV3> activityRef;
        private boolean visible;

        public HideTipRunnable(StarFragmentV3 activity, boolean visible) {
            this.activityRef = new WeakReference<StarFragmentV3>(activity);
            this.visible = visible;
        }

        @Override
        public void run() {
            StarFragmentV3 activity = activityRef.get();
            if (activity != null) {
                ((StarFragmentBinding) activity.binding).updateTip.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void loadByType(int type) {
        presenter.loadByType(type);
    }

    /**
     * noItem is true while listSize is 0, and the first loadFeed argument is then false. The extra
     * loadByType(3) runs only when logged in, stars are followed, the adapter holds 10 to 20
     * children inclusive and getFooterPosition() returns -1; with 10 children it runs, with 21 it
     * does not.
     */
    private void loadMore() {
        boolean noItem  = listSize <= 0;
        presenter.loadFeed(!noItem, startIndex, new PageRequest(false));

        int count = adapter.getChildCount();
        if (checkLogin(false) && !noItem && count >= 10 && count <= 20 &&
                adapter.getFooterPosition() == -1) {
            loadByType(3);
        }
    }

    //点击刷新, false表示刷新失败, true 表示开始刷新
    private boolean refreshTop() {
        // Logged in with rows: passes the first row's startIndex, dynamicType and dynamicId to
        // presenter.loadDynamic. A first row of neither type returns false so the caller ends the
        // pull at once. Logged out: reloads page 0 and returns true, leaving the pull state to a
        // later callback.
        if (checkLogin(false)) {
            if (adapter.getChildCount() > 0) {
                BaseBean bean = adapter.getChild(0);
                if (bean instanceof Dynamic.StarV3) {
                    Dynamic.StarV3 dynamic = (Dynamic.StarV3) bean;
                    presenter.loadDynamic(dynamic.startIndex, dynamic.dynamicType, dynamic.dynamicId);
                    return true;
                } else if (bean instanceof WeiboDynamic.StarV3WeiboDynamic) {
                    WeiboDynamic.StarV3WeiboDynamic weiboDynamic = (WeiboDynamic.StarV3WeiboDynamic) bean;
                    presenter.loadDynamic(weiboDynamic.startIndex, weiboDynamic.dynamicType, weiboDynamic.dynamicId);
                    return true;
                } else {
                    return false;
                }
            } else {//没有数据
                // No rows to refresh from, so the whole screen is set up again.
                init(false);
                return false;
            }
        } else {
            presenter.loadFeed(false, 0, new PageRequest(true));
            return true;
        }
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        StarHallActivity.startDefault(mContext);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onLogin(LoginUser loginUser) {
        init(true);
    }

    @Override
    public void onLogout(LoginUser loginUser) {
        // Resets only when no user is given or the given user is no longer logged in.
        if (loginUser == null || !loginUser.isLogin) {
            init(true);
        }
    }


    @Override
    public void onStarListLoaded(boolean fromCache, final List<Star> stars, int errCode, String errMsg) {
        // A null list counts as zero stars.
        listSize = stars == null ? 0 : stars.size();

        // On an error code the old header is left in place.
        if (errCode == 0) {
            adapter.clearHeader();
        }

        //必要时打开推荐关注页面
        if (!fromCache && isVisible() && !isHidden()) {
            openRecommendIfNeeded(listSize > 0);
        }

        //关注的明星不少于三个时显示头部
        if (listSize >= 3) {
            // The header row carries the whole star list as one item, and the list scrolls back to
            // show it.
            ViewTypeBean headerItem = new ViewTypeBean(18, stars);
            adapter.addItem(headerItem);
            ((StarFragmentBinding) binding).refreshView.getRefreshableView().scrollToPosition(0);
        } else {
            if (Logger.DEBUG) {
                Logger.e("用戶关注的明星少于3个不显示");
            }
        }

        if (!fromCache) {
            // startIndex is whatever init left, 0 after a reset, so this fetches the first page.
            presenter.loadFeed(listSize > 0, startIndex, new PageRequest(true));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d(TAG, "onHiddenChanged:" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the recommend page check runs with the
            // current star count.
            openRecommendIfNeeded(listSize > 0);
        }
    }

    @Override
    public void onDestroyView() {
        appContext.getEventBus().unregister((LoginStateListener) this);
        appContext.getEventBus().unregister((ActionListener) this);
        // A null token removes all callbacks and messages, so the tip runnables cannot touch a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a network connection the pull indicator is stopped at once instead of waiting
        // for a callback.
        if (!MiscUtil.isNetworkConnected()) {
            ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
            return;
        }
        // refreshTop returns false when it started no request, so the indicator must be stopped
        // here.
        if (!refreshTop()) {
            ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!MiscUtil.isNetworkConnected()) {
            ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
            return;
        }
        loadMore();
    }

    @Override
    public void onStarsUpdated(List<Star> stars) {

    }

    @Override
    public void onFeedLoaded(boolean fromCache, StarFragmentV3.PageRequest request, List<BaseBean> data, int errCode, String errMsg) {
        boolean refresh = request.refresh;
        // Only a load-more page shorter than 10 items marks the end of data; refresh results never
        // do. For example, appending 7 items sets no more data, while a refresh of 7 does not.
        if (errCode == 0) {
            //动态
            int loadCount = data != null ? data.size() : 0;
            if (loadCount > 0) {
                // The last item's startIndex becomes the cursor for the next loadMore page. A last
                // item that is neither type, or items inserted at the top, leave the old cursor in place.
                BaseBean item = data.get(data.size() - 1);
                if (refresh && request.loadType == PageRequest.TYPE_TAIL) {
                    // Top inserts keep the cursor at the end of the list.
                } else if (item instanceof Dynamic.StarV3) {
                    startIndex = ((Dynamic.StarV3) item).startIndex;
                } else if (item instanceof WeiboDynamic) {
                    startIndex = ((WeiboDynamic) item).getStartIndex();
                }
                // Indexes are recorded before the rows are added.
                adapter.recordIndexes(data);
                // Three outcomes: refresh with TYPE_HEAD clears and appends, refresh with
                // TYPE_TAIL inserts at position 0, and a non-refresh page appends at the end.
                if (refresh) {
                    if (request.loadType == PageRequest.TYPE_HEAD) {
                        adapter.clearData();
                        adapter.appendData(data);
                    } else {
                        adapter.insertData(0, data);
                    }
                } else {
                    adapter.appendData(data);
                }

                // Only for a logged-out user and a non-cache result does a second request follow,
                // of type 1.
                if (!fromCache && !checkLogin(false)) {//没有登陆
                    loadByType(1);
                }
            } else {
                // An empty successful page also shows the error tip, with code 0.
                showLoadError(errCode);
            }
            ((StarFragmentBinding) binding).refreshView.setNoMoreData(!refresh && loadCount < 10);

        } else {
            showLoadError(errCode);
        }
        ((StarFragmentBinding) binding).loadingView.setVisible(false);
    }

    /**
     * Works out where the error tip should sit: the list height, less the header height when the
     * row at position 0 is a StarHeaderHolder. For example, a 1200 px list with a 300 px header
     * gives 900; with stars followed but no header holder at position 0, top becomes -1.
     */
    private void showLoadError(int errCode) {
        int top = ((StarFragmentBinding) binding).refreshView.getRefreshableView().getHeight();
        if (listSize > 0) {
            RecyclerView.ViewHolder holder = ((StarFragmentBinding) binding).refreshView.getRefreshableView().findViewHolderForAdapterPosition(0);
            if (holder instanceof StarHeaderHolder) {
                top -= holder.itemView.getHeight();
            } else {
                top = -1;
            }
        }
        PostListHelper.showErrorTip(adapter, new ErrorTipBean(errCode, adapter.getChildCount(), false, 0, top));
    }

    @Override
    public void updateInteract(Interact interact, WeSupport laud) {
        // The adapter gets login state and listSize along with each update.
        boolean login = checkLogin(false);
        adapter.applyInteract(login, listSize, interact);
        adapter.applySupport(login, listSize, laud);
    }

    @Override
    public void onNewDynamicCount(int freshCount) {
        // More than 10 new items reloads from offset 0 and replaces the list; 1 to 10 fetch from
        // adapter.getLastItemId() and insert on top. For example, 4 new items gives TYPE_TAIL, and
        // 11 gives TYPE_HEAD. A count of 0 or less only ends the pull.
        if (freshCount > 0) {
            boolean busFresh = freshCount > 10;
            long index = busFresh ? 0 : adapter.getLastItemId();
            int type = busFresh ? PageRequest.TYPE_HEAD : PageRequest.TYPE_TAIL;
            presenter.loadFeed(listSize > 0, index, new PageRequest(true, type));
        } else {
            ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
        }
        showUpdateTip(freshCount);
    }

    private void showUpdateTip(int freshCount) {
        if (freshCount > 0) {
            // The count is formatted into R.string.updatenumber_format; otherwise
            // R.string.updatenone is shown.
            String tip = String.format(PostListHelper.getString(R.string.updatenumber_format), freshCount);
            ((StarFragmentBinding) binding).updateTip.setText(tip);
        } else {
            ((StarFragmentBinding) binding).updateTip.setText(R.string.updatenone);
        }
        // Removing first lets repeated calls restart the timing: the tip shows at 600 ms and hides
        // at 1600 ms, so it stays up about one second.
        mHandler.removeCallbacks(showTipRunnable);
        mHandler.removeCallbacks(hideTipRunnable);
        mHandler.postDelayed(showTipRunnable, 600);
        mHandler.postDelayed(hideTipRunnable, 1600);
    }

    @Override
    public void finishRefresh() {
        ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
    }

    @Override
    public void retryLoad() {
        // Retries only when rows already exist: type 2 when stars are followed, type 1 otherwise.
        if (adapter.getChildCount() > 0) {
            if (listSize > 0) {
                loadByType(2);
            } else {
                loadByType(1);
            }
        }
    }

    @Override
    public void onLoadEmpty() {
        ((StarFragmentBinding) binding).loadingView.setVisible(false);
        ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
    }

    @Override
    public void onLoadFailed() {
        ((StarFragmentBinding) binding).loadingView.setVisible(false);
        ((StarFragmentBinding) binding).refreshView.onRefreshComplete();
    }

    //ActionListener
    @Override
    public void onAction(String action, Object who, Object object) {
        // Events are ignored once the activity is gone or finishing, before any view is touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (Logger.DEBUG) {
            Logger.logFormat("action:%s", action);
        }

        // Praise actions pass 1 and 0 as the last two updatePraise arguments, the comment action
        // passes 0 and 1, each matched by module id and dynamic id.
        if ("ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED".equals(action)) {
            if (who != null && who instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
                adapter.updatePraise(((StarFragmentBinding) binding).refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 1, 0);
            }
        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
            if (who != null && who instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;
                adapter.updatePraise(((StarFragmentBinding) binding).refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 0, 1);
            }
        } else if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
            if (who instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo info = (PraiseArea.PraiseInfo) who;

                if (Logger.DEBUG) {
                    Logger.logFormat("moudleId = %d, dynamicId = %d, praise++", info.moudleId, info.dynamicId);
                }
                adapter.updatePraise(((StarFragmentBinding) binding).refreshView.getRefreshableView(), info.moudleId, info.dynamicId, 1, 0);
            } else {
                Logger.e("invalid who");
            }
        } else if ("ACTION_INFO_STATE_CHANGE".equals(action)) {
            // who carries the dynamic id as a Long and object the new state; praised maps to 1 or
            // 0, and module id 0 is passed.
            if (who instanceof Long) {
                long dynamicId = (Long) who;
                if (object instanceof InfoStateChange) {
                    InfoStateChange change = (InfoStateChange) object;
                    adapter.updateInfoState(((StarFragmentBinding) binding).refreshView.getRefreshableView(), 0,
                            dynamicId, change.praised ? 1 : 0, 0, change.commentCount);
                }
            }
        }
    }

    public static interface ActionCallback {
        public void onActionDone();
    }

    /**
     * A logged-out user is checked with uid 0; the stored preferences alone decide whether the
     * recommend page opens.
     */
    public void openRecommendIfNeeded(boolean hasFocused) {
        boolean hasLogin = getLoginUser() != null && getLoginUser().isLogin;
        long uid = hasLogin ? getLoginUser().uid : 0;
        if (appContext.getCacheManager().getPrefs().shouldShowStarRem(hasLogin, uid, hasFocused)) {
            StarRecommendFocusActivity.start(getActivity());
        }
    }
}
