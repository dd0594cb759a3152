/*
 * Shows a star's fan leaderboard. initData reads the Star from the arguments and requests the top
 * fan. A successful response inserts the top-fan row and then starts the reward-info and
 * month-list requests. A non-empty month list in turn starts the user-info request. Each request
 * has a done flag in shared fields: its start callback clears the flag, and its result or error
 * sets it. refreshIfReady hides the progress layout and shows the error tip only once all four
 * flags are true, so a request that will never be made must have its flag set by hand.
 */
package com.caltetia.yaya.module.star.fragment;

import app.AppManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.FansRankBean;
import com.caltetia.yaya.common.bean.IronsInfo;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.RewardBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.FansRankResponse;
import com.caltetia.yaya.common.bean.parser.FansUserInfoReward;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.DefaultServiceListener;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.star.adapter.FanRankAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 明星粉丝榜
 */
public class StarFanTopFragment extends BaseFragment implements ActionListener,
        LoginStateListener, CommonTitle.LegacyTitleListener, HolderHelper.HolderListener {
    /**
     * Argument key under which a Serializable Star is passed in; initData falls back to an empty
     * Star when the key is absent.
     */
    public static final String STAR_ARG_KEY = "KEY_STAR";
    // 明星信息
    private Star star;
    private FanRankAdapter fanRankAdapter;
    // 标题栏
    private CommonTitle titleBar;
    private CommonErrorTipLayout errorTipLayout;
    // 进度布局
    private ProgressLayout progressLayout;
    private PullToRefreshRecyclerView refreshRecyclerView;
    // 回调返回的异常信息
    private int errorCode = 0;
    /**
     * Value that each success callback writes back into errorCode; whichever callback runs last
     * decides the code shown in the tip.
     */
    private final int defaultCode = 0;

    // 各请求是否已返回
    private boolean fanRankDone, rewardDone, monthRankDone, userInfoDone;
    // 粉丝头号
    private FansRankBean topFanRank;
    // 粉丝成长说明url
    private String growUpUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast picks the LoginStateListener registration, and onDestroyView unregisters with
        // the same cast, so login events reach onLogin only while the view exists.
        AppManager.getInstance().getEventBus().register((LoginStateListener) this);
        return view;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.fragment_star_fan_top);
    }

    @Override
    public void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.title_bar);
        titleBar.setListener(this);

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        refreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Pull-to-refresh is switched off, so the list is reloaded only through onRetry.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        errorTipLayout = (CommonErrorTipLayout) findViewById(R.id.error_tip_layout);

        RecyclerView topFanRecyclerView = refreshRecyclerView.getRefreshableView();
        topFanRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fanRankAdapter = new FanRankAdapter(getActivity());
        fanRankAdapter.setRecyclerView(topFanRecyclerView);
        // Spacing is chosen per view type, so each row kind the adapter emits gets its own
        // margins.
        topFanRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int type = parent.getAdapter().getItemViewType(position);
                Resources resources = getResources();
                // getDimension returns pixels as a float, and the int cast truncates it, so 12.75
                // px becomes 12.
                int vSpace = (int) resources.getDimension(R.dimen.view_h_space);
                int actHSpace = (int) resources.getDimension(R.dimen.act_h_space);
                int layoutVSpce = (int) resources.getDimension(R.dimen.layout_v_space);
                switch (type) {
                    // View type used by starInfoListener for the top-fan row: horizontal margins
                    // on both sides and vertical space above and below.
                    case 1862270988:
                        outRect.left = actHSpace;
                        outRect.right = actHSpace;
                        outRect.bottom = layoutVSpce;
                        outRect.top = layoutVSpce;
                        break;
                    // View type used by monthRankListener for the row that wraps the first month
                    // entry; it gets only bottom space.
                    case 1862270991:
                        outRect.bottom = layoutVSpce;
                        break;
                    case 1862270989:
                        outRect.left = actHSpace;
                        outRect.right = actHSpace;
                        outRect.bottom = layoutVSpce;
                        break;
                    case 1862270992:
                        outRect.left = vSpace;
                        outRect.right = vSpace;
                        outRect.bottom = layoutVSpce;
                        break;
                    default:
                        // Any other view type gets a 1 px bottom offset, which leaves a thin gap
                        // between rows.
                        outRect.bottom = 1;
                        break;
                }
            }
        });
        topFanRecyclerView.setAdapter(fanRankAdapter);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without the key, an empty Star is used, so the requests below still run with that Star's
        // default id.
        if (bundle != null && bundle.containsKey(STAR_ARG_KEY)) {
            star = (Star) bundle.getSerializable(STAR_ARG_KEY);
        } else {
            Logger.warn("no star bundle");
            star = new Star();
        }
        loadStarInfo();
    }

    @Override
    public void onDestroyView() {
        AppManager.getInstance().getEventBus().unregister((LoginStateListener) this);
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
        // The adapter is cleared first; otherwise the reload would insert a second top-fan row at
        // index 0.
        fanRankAdapter.clear();
        loadStarInfo();
    }

    @Override
    public void onAction(String event, Object bean, Object bean2) {
        // 粉丝打赏按钮状态改变投币, 把按钮状态改成已投币
        if ("ACTION_REWARD_BUTTON_CHANGED".equals(event) && bean != null && bean instanceof Long) {
            long rewardId = (Long) bean;
            fanRankAdapter.updateRewardState(0, rewardId);
        }
    }

    /**
     * 拉取粉丝排名第一
     */
    private void loadStarInfo() {
        // The same guard starts each of the four loaders; it returns without touching any done
        // flag.
        if (star == null) {
            Logger.error("may be use cache data, mStar = null");
            return;
        }
        // 拉取粉丝排名Top1
        appContext.getSettingManager().getServiceStore().loadStarTopNPage(star.id, 1, null, starInfoListener);
    }

    /**
     * 拉取粉丝打赏信息
     */
    private void loadFanRank() {
        if (star == null) {
            Logger.error("may be use cache data, mStar = null");
            return;
        }
        // The result arrives in fanRewardListener, which stores the growth-guide URL and the
        // reward list.
        appContext.getStarLogic().getFansReward(star.id, null, fanRewardListener);
    }

    /**
     * 月上榜榜单
     */
    private void loadMonthRank() {
        if (star == null) {
            Logger.error("may be use cache data, mStar = null");
            return;
        }
        // pageNumber 0 fills two argument slots, and pageSize asks for up to 50 entries.
        int pageNumber = 0, pageSize = 50;
        appContext.getSettingManager().getServiceStore().loadStarMonthList(
                star.id, pageNumber, pageNumber, pageSize, null, monthRankListener);
    }

    /**
     * 登录且关注明星后拉取用户信息
     */
    private void loadUserInfo() {
        if (star == null) {
            Logger.error("may be use cache data, mStar = null");
            return;
        }
        LoginUser loginUser = AppManager.getInstance().getUserManager().getLoginUser();
        // 需登录且已关注明星
        if (loginUser == null || !loginUser.isLogin || !star.isFocus()) {
            // The flag is set by hand because no callback will ever set it; without this,
            // refreshIfReady would wait forever and the progress layout would stay visible.
            userInfoDone = true;
            refreshIfReady();
            Logger.error("No login user no query user info");
            return;
        }
        appContext.getStarLogic().getIronsUserInfo(star.id, loginUser.uid, null, userInfoListener);
    }

    /**
     * 所有请求返回后刷新界面
     */
    private void refreshIfReady() {
        // Any request still in flight defers the refresh; the last callback to finish is the one
        // that gets past this check.
        if (!fanRankDone || !rewardDone || !monthRankDone || !userInfoDone) {
            return;
        }
        // The URL comes from fanRewardListener and is attached to the top-fan bean only after
        // every response is in, so the order of the two replies does not matter.
        if (topFanRank != null) {
            topFanRank.fanGroupUpUrl = growUpUrl;
        }
        progressLayout.hide();
        Logger.info("item count = %d", fanRankAdapter.getItemCount());
        // The tip gets the latest errorCode and the current item count, so a successful but empty
        // result can be told apart from a failure.
        errorTipLayout.setTip(new ErrorTipBean(errorCode, fanRankAdapter.getItemCount(), false, 98));
    }

    @Override
    public void onLogin(LoginUser user) {
        // A login after the first load fetches the user's info; the check inside loadUserInfo
        // still skips users who do not follow the star.
        loadUserInfo();
    }

    @Override
    public void onLogout(LoginUser user) {

    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }

    // region  ============== ServiceListener回调 ====================
    private DefaultServiceListener starInfoListener = new DefaultServiceListener() {
        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object o) {
            // Start callback: the progress layout is shown and the flag is cleared, so
            // refreshIfReady waits for this request to finish.
            super.onAction(actionTypes, o);
            progressLayout.show();
            fanRankDone = false;
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object caller, Object resultObj) {
            if (resultObj instanceof FansRankResponse) {
                FansRankResponse fansRankResponse = (FansRankResponse) resultObj;
                final List<FansRankBean> fansRankList = fansRankResponse.fansRankList;
                // No top fan means the reward, month and user requests are never sent, so their
                // flags are set here to let the refresh go ahead.
                if (fansRankList == null || fansRankList.isEmpty()) {
                    Logger.warn("No fan rank one ");
                    rewardDone = true;
                    monthRankDone = true;
                    userInfoDone = true;
                } else {
                    topFanRank = fansRankList.get(0);
                    // The top fan goes to index 0; the month list is inserted after it.
                    fanRankAdapter.insertItem(0, new ViewTypeBean(1862270988, topFanRank));
                    // The reward and month requests both depend on a top fan existing, so they
                    // start only from this branch.
                    loadFanRank();
                    loadMonthRank();
                }
            }
            fanRankDone = true;
            errorCode = defaultCode;
            refreshIfReady();
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, int errorCode, String errorMsg, Object caller) {
            // On failure no dependent request is started, so all four flags are set at once and
            // refreshIfReady runs straight away with the error code.
            rewardDone = true;
            monthRankDone = true;
            userInfoDone = true;
            fanRankDone = true;
            StarFanTopFragment.this.errorCode = errorCode;
            refreshIfReady();
        }
    };

    private DefaultServiceListener fanRewardListener = new DefaultServiceListener() {
        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object o) {
            super.onAction(actionTypes, o);
            progressLayout.show();
            rewardDone = false;
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object caller, Object data) {
            super.onAction(actionTypes, caller, data);
            if (data instanceof FansUserInfoReward) {
                FansUserInfoReward infoReward = (FansUserInfoReward) data;
                // The URL is stored even when the reward list is empty; refreshIfReady later
                // copies it onto the top fan.
                growUpUrl = infoReward.fanGrowUpMethodUrl;
                List<RewardBean> fanRewards = infoReward.fanPraiseList;
                if (fanRewards == null || fanRewards.isEmpty()) {
                    Logger.debug("Fan rewards is empty, reward url = %s", growUpUrl);
                } else {
                    fanRankAdapter.setFanReward(infoReward);
                }
            }
            rewardDone = true;
            // A success resets the code, which overwrites any error that an earlier callback
            // stored.
            errorCode = defaultCode;
            refreshIfReady();
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, int errorCode, String errorMsg, Object caller) {
            super.onAction(actionTypes, errorCode, errorMsg, caller);
            // Only this request's flag is set, because the others do not depend on the reward
            // result.
            rewardDone = true;
            StarFanTopFragment.this.errorCode = errorCode;
            refreshIfReady();
        }
    };

    private DefaultServiceListener monthRankListener = new DefaultServiceListener() {
        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object o) {
            super.onAction(actionTypes, o);
            progressLayout.show();
            monthRankDone = false;
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object caller, Object data) {
            super.onAction(actionTypes, caller, data);
            if (data instanceof FansRankResponse) {
                FansRankResponse fansRankResponse = (FansRankResponse) data;
                List<FansRankBean> fansRankList = fansRankResponse.fansRankList;
                // An empty month list means loadUserInfo is never called, so its flag is set here;
                // refreshIfReady is then called again below, which does no harm.
                if (fansRankList == null || fansRankList.isEmpty()) {
                    Logger.error("Month ranks is empty");
                    userInfoDone = true;
                    refreshIfReady();
                } else {
                    // 计算排名
                    final int size = fansRankList.size();
                    // Ranks are numbered from 1 in response order; with 50 entries, index 0 gets
                    // rankNum 1 and index 49 gets rankNum 50.
                    for (int i = 0; i < size; i++) {
                        fansRankList.get(i).rankNum = i + 1;
                    }
                    // The wrapper row holds the first month entry under its own view type.
                    ViewTypeBean moreMonthFanBean = new ViewTypeBean(
                            1862270991, fansRankList.get(0));
                    fanRankAdapter.addItem(moreMonthFanBean);
                    // Converting through a BaseBean array re-types the FansRankBean list as
                    // List<BaseBean>; index 1 places the entries after the top-fan row at index 0.
                    fanRankAdapter.insertItems(1, Arrays.asList(fansRankList.toArray(new BaseBean[size])));
                    // User info is fetched only after the month list succeeds with entries.
                    loadUserInfo();
                }
            }
            monthRankDone = true;
            errorCode = defaultCode;
            refreshIfReady();
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, int errorCode, String errorMsg, Object caller) {
            super.onAction(actionTypes, errorCode, errorMsg, caller);
            // A failed month request means user info is never requested, so both flags are set
            // here.
            userInfoDone = true;
            monthRankDone = true;
            StarFanTopFragment.this.errorCode = errorCode;
            refreshIfReady();
        }
    };

    private DefaultServiceListener userInfoListener = new DefaultServiceListener() {
        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object o) {
            super.onAction(actionTypes, o);
            userInfoDone = false;
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, Object caller, Object data) {
            super.onAction(actionTypes, caller, data);
            if (data instanceof IronsInfo.IronsUserInfo) {
                IronsInfo.IronsUserInfo userInfo = (IronsInfo.IronsUserInfo) data;
                // The star id is copied onto the reply before the adapter updates the row at
                // position 0.
                userInfo.starId = star.id;
                fanRankAdapter.updateUserInfo(0, 0, userInfo);
            }
            userInfoDone = true;
            errorCode = defaultCode;
            refreshIfReady();
        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionTypes, int errorCode, String errorMsg, Object caller) {
            super.onAction(actionTypes, errorCode, errorMsg, caller);
            // A failure still counts as done, so the screen is refreshed with this error code
            // rather than left in progress.
            userInfoDone = true;
            StarFanTopFragment.this.errorCode = errorCode;
            refreshIfReady();
        }
    };
    // endregion
}
