/*
 * Shows a horizontally paged list of stars, one page per star, under a title bar that holds the
 * current star's name and a few star covers, with a dialog for switching stars. Outside
 * StarActivity the list comes from StarListModel and is reloaded on login, logout and retry, and
 * pages are added or removed on focus events from the app event bus. Inside StarActivity it shows
 * only the one star passed in the fragment arguments and ignores those events. Every list change
 * goes through showStars, which rebuilds the adapter, moves the pager and updates the bound title
 * model. Delayed title and refresh tasks run on one Handler and are cancelled in onDestroyView.
 */
package com.caltetia.yaya.module.star;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import databinding.FragmentStarBinding;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.StarSwitchDialogFragment;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.DefaultServiceListener;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import list.item.ErrorTipItem;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.caltetia.yaya.module.star.adapter.StarPageFragmentAdapter;
import com.caltetia.yaya.module.star.view.StarTitleBar;
import com.wbtech.ums.UmsAgent;

import app.AppManager;
import progress.HallProgressListener;
import ui.ShareHost;
import viewmodel.StarListModel;
import callback.StarListCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves three roles: login listener (onLogin/onLogout), data provider for StarActivity
 * (getTitleBarModel/getUpdateNotifier) and title bar listener (star, share and back clicks).
 */
public class StarFragment extends BaseFragment implements LoginStateListener, StarActivity.StarDataProvider, StarTitleBar.StarTitleListener {

    public static final String STAR_LIST_KEY = "KEY_STAR_LIST";

    /**
     * Bound to the layout; set true when loading starts and reset to false one second after
     * loading ends, through refreshResetTask.
     */
    private ObservableBoolean refreshing = new ObservableBoolean();

    /**
     * The list currently backing the pager adapter, replaced as a whole by showStars. It is null
     * until the first list arrives, and getStarCount treats null as zero.
     */
    private List<Star> mStars;
    private ViewPager viewPager;
    private StarPageFragmentAdapter pageAdapter;
    private StarTitleBar titleBar;

    private StarListModel starModel = new StarListModel();
    /**
     * Holds a two-step guide overlay whose progress is stored in app preferences, so each step is
     * shown until the user taps past it once.
     */
    public static class GuideModel extends BaseBean {

        private boolean mFlagShow;
        private boolean mShowGuide1Img;
        private boolean mShowGuide2Img;
        private final String KEY_GUIDED_1 = "KEY_GUIDED_1";
        private final String KEY_GUIDED_2 = "KEY_GUIDED_2";
        private AppPreferences mPreferencesManager;

        /**
         * The first tap while step one is showing stores step one as done and switches to step
         * two; the next tap stores step two as done and hides it. Once both flags are false, taps
         * do nothing.
         */
        private View.OnClickListener mGuideAreaClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowGuide1Img) {
                    mPreferencesManager.putBoolean(KEY_GUIDED_1, true);
                    setShowGuide1Img(false);
                    setShowGuide2Img(true);
                } else if(mShowGuide2Img) {
                    mPreferencesManager.putBoolean(KEY_GUIDED_2, true);
                    setShowGuide2Img(false);
                }
            }
        };

        /**
         * A step is shown when its key is missing or false. If only step one has been stored, step
         * two is visible right away. If neither has been stored, both flags start true and the
         * click handler handles step one first.
         */
        public GuideModel() {
            mPreferencesManager = AppManager.getInstance().getCacheManager().getPrefs();
            mShowGuide1Img = !mPreferencesManager.getBoolean(KEY_GUIDED_1, false);
            mShowGuide2Img = !mPreferencesManager.getBoolean(KEY_GUIDED_2, false);
        }

        @Bindable
        public boolean isShowGuide1Img() {
            return mShowGuide1Img;
        }

        /**
         * Each setter raises a binding change so views bound to the getter pick up the new value.
         */
        public void setShowGuide1Img(boolean showGuide1Img) {
            mShowGuide1Img = showGuide1Img;
            notifyPropertyChanged(145);
        }

        @Bindable
        public boolean isShowGuide2Img() {
            return mShowGuide2Img;
        }

        public void setShowGuide2Img(boolean showGuide2Img) {
            mShowGuide2Img = showGuide2Img;
            notifyPropertyChanged(146);
        }

        @Bindable
        public View.OnClickListener getGuideAreaClick() {
            return mGuideAreaClick;
        }

        @Bindable
        public boolean isFlagShow() {
            return mFlagShow;
        }

        public void setFlagShow(boolean flagShow) {
            mFlagShow = flagShow;
            notifyPropertyChanged(40);
        }

        /**
         * True while either guide step is still pending.
         */
        public boolean isNeedShow() {
            return mShowGuide1Img || mShowGuide2Img;
        }
    }

    /**
     * Error or empty-state tip bound to the layout; its retry callback is set in initData.
     */
    private CommonErrorTipLayout.Model errorTipModel = new CommonErrorTipLayout.Model();

    /**
     * Runs the delayed refresh-reset and switch-title tasks; both are removed in onDestroyView so
     * neither runs after the view is gone.
     */
    private Handler mHandler = new Handler();

    // 通知刷新内容
    private UpdateNotifier updateNotifier = new UpdateNotifier();

    // 顶部标题栏
    private StarTitleBar.Model titleBarModel = new StarTitleBar.Model();

    // 第一次加载
    private boolean firstLoad = true;

    /**
     * Adapts StarListModel's progress calls to the refreshing flag.
     */
    private HallProgressListener loadingListener = new HallProgressListener() {
        @Override
        public void showProgress() {
            refreshing.set(true);
        }

        @Override
        public void hideProgress() {
            // Removing before posting means repeated hides leave a single reset, one second after
            // the last hide.
            mHandler.removeCallbacks(refreshResetTask);
            mHandler.postDelayed(refreshResetTask, 1000);
        }
    };

    /**
     * Receives list results. Each callback returns early when the activity is gone, because
     * showStars touches the pager and child fragment manager.
     */
    private StarListCallback starListCallback = new StarListCallback() {
        @Override
        public void onStarsLoaded(List<Star> stars) {
            if(getActivity() != null && !getActivity().isFinishing()) {
                // A freshly loaded list always starts on its first star.
                showStars(stars, 0);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // The error tip is shown only when no pages are on screen, so a failed refresh keeps
            // the stars already shown.
            if(0 >= getStarCount()) {
                errorTipModel.setTip(new ErrorTipBean(code, 0, false, 0));
            }
        }

        @Override
        public void onCacheLoaded(boolean cacheExist, List<Star> starList) {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            Logger.d("star list cache exist %b", cacheExist);

            // 只在有缓存的时候更新内容
            if(cacheExist) {
                showStars(starList, 0);
            }
        }
    };

    private Runnable refreshResetTask = new Runnable(){
        @Override
        public void run() {
            refreshing.set(false);
        }
    };

    /**
     * Retry clears the tip to the empty state and reloads, skipping the cache.
     */
    private ErrorTipItem.ErrorRetryListener errorRetryListener = new ErrorTipItem.ErrorRetryListener(){
        @Override
        public void onRefresh() {
            errorTipModel.setTip(HolderHelper.getEmptyTip());
            starModel.loadStarList(BaseViewModel.Cache.NO_CACHE, starListCallback, loadingListener);
        }
    };

    // viewpager监听器
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // The pager position is looped, so the adapter maps it back to an index in mStars before
        // the title is updated.
        @Override
        public void onPageSelected(int position) {
            int realPos = pageAdapter.toRealPosition(position);
            Logger.d("[stb]position = %d", realPos);

            // 设置标题
            updateStarTitle(realPos);

            AppManager.getInstance().getEventBus().post("ACTION_PAGE_CHANGED", null, null);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            Logger.v("[stb]position = %d, positionOffset = %f", position, positionOffset);
            // 如果确定要滑到某个位置,就通知刷新该位置对应的内容
            Star star = getCurrentStar();
            // An offset of exactly 0 means the pager is resting on a page. This runs on every
            // scroll callback with that offset, so listeners can receive the same star id more
            // than once.
            if (0 == positionOffset && star != null) {
                Logger.v("[stb]%s, starId=%d", star.realName, star.id);
                updateNotifier.notifyStarChanged(star.id);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // state: 0 1 2 idle,drag,settle
            Logger.v("[stb]state = %d", state);
            // Only non-idle states reach the title model, so after scrolling ends the model keeps
            // the last drag or settle state, and the title stays forced visible.
            if(state != ViewPager.SCROLL_STATE_IDLE){
                titleBarModel.setLooperViewPagerState(state);
                titleBar.setShowTitle(true);
            }
        }
    };

    /**
     * Keeps the pager in step with focus changes made elsewhere in the app. Star events carry the
     * Star itself; ring events carry a ring plus a Boolean, and only a Boolean true is acted on.
     */
    private ActionListener eventListener = new ActionListener(){
        @Override
        @SuppressWarnings("all")
        public void onAction(String eventId, Object bean, Object bean2) {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // A StarActivity page shows one fixed star, so focus changes must not add or remove
            // pages there.
            if(isInStarActivity()) {
                Logger.e("in star activity, so ignore this event");
                return;
            }

            if ("ACTION_STAR_FOCUS_CHANGED".equals(eventId)) {
                if (bean != null && bean instanceof Star) {
                    Star star = (Star) bean;

                    if (star.isFocus()) {
                        Logger.d("focus star %s", star.realName);
                        pushStar(star);
                    } else {
                        Logger.d("unfocus star %s", star.realName);
                        removeStar(star);
                    }
                }
            } else if ("ACTION_RING_FOCUS_CHANGED".equals(eventId)) {
                if (bean != null && bean instanceof HotRing.HotRingInfo && bean2 != null && bean2 instanceof Boolean) {
                    if ((boolean) bean2) {
                        HotRing.HotRingInfo ring = (HotRing.HotRingInfo)bean;
                        // Only the id matters to removeStar, so the Star built from the ring is
                        // enough to match an existing page.
                        Star star = new Star(ring.starId, ring.starName, ring.logo, ring.id);

                        if (ring.isFocus) {
                            Logger.d("focus star %s, %s", ring.starName, ring.ringName);
                            pushStar(star);
                        } else {
                            Logger.d("unfocus star %s, %s", ring.starName, ring.ringName);
                            removeStar(star);
                        }
                    }
                }
            }
        }
    };

    // 星列表切换
    private StarSwitchDialogFragment switchDialog;
    /**
     * Uses the list delivered by serviceListener, not mStars. Taps made before that list arrives
     * are ignored.
     */
    private StarSwitchDialogFragment.OnPositionClickListener starSelectListener = new StarSwitchDialogFragment.OnPositionClickListener() {
        @Override
        public void onPositionSelected(int position) {
            if (starList != null) {
                onSwitchStars(position, starList);
            }
        }
    };

    /**
     * Latest star list fetched for the switch dialog; onSwitchStars compares it with mStars to
     * decide whether pages must be rebuilt.
     */
    private List<Star> starList;
    /**
     * Cancels a switch-title task that is still pending and puts the current star's name and
     * normal background back on the title bar.
     */
    private StarSwitchDialogFragment.OnDismissListener switchDismissListener = new StarSwitchDialogFragment.OnDismissListener() {
        @Override
        public void onDismiss() {
            mHandler.removeCallbacks(switchTitleTask);
            if (titleBar != null && getCurrentStar() != null) {
                titleBarModel.setShowGlobalTitleBg(false);
                titleBarModel.setStarName(getCurrentStar().realName);
                titleBarModel.setCheckLeftRed(true);
            }
        }
    };

    /**
     * Handles the fetch started by registerStarListener. On success the list goes to both this
     * fragment and the switch dialog; on failure the user sees a toast.
     */
    private DefaultServiceListener serviceListener = new DefaultServiceListener() {
        @Override
        public void onAction(ServiceListener.ActionTypes actionType, Object beforBeanCopy, Object data) {
            if(!isActivityAlive(getActivity())) {
                Logger.e("Invalid task %s", actionType.toString());
                return;
            }
            super.onAction(actionType, beforBeanCopy, data);

            dismissLoadingDialog();
            if(data == null) {
                return;
            }

            StarFragment.this.starList = (List<Star>) data;
            List<Star> starList = (List<Star>) data;
            switchDialog.updateStarList((List) starList);

            // 显示切换星提示
            if(firstLoad) {
                firstLoad = false;
                showSwitchDialog();
                // 避免没有星的时候空指针
                if (getCurrentStar() != null) {
                    showSwitchStarTitle();
                } else {
                    Logger.w("null == mCurrStar");
                }
            }

        }

        @Override
        public void onAction(ServiceListener.ActionTypes actionType, int ret, String msg, Object beforBean) {
            if(!isActivityAlive(getActivity())) {
                Logger.e("Invalid task %s", actionType.toString());
                return;
            }
            super.onAction(actionType, ret, msg, beforBean);

            dismissLoadingDialog();
            // A ret of 9000 shows the no-network reminder string. Any other code shows msg, or the
            // generic server error string when msg is empty.
            if(ret==9000){
                showToastRes(R.string.no_network_to_remind);
            }else{
                showToast(StringUtils.isEmpty(msg)?getResources().getString(R.string.server_err):msg);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both registrations are paired with unregister calls in onDestroyView; this fragment
        // itself receives the login and logout calls.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // 注册登录登出状态
        appContext.getEventBus().register(this);

        // 注册广播事件
        appContext.getEventBus().register(eventListener);

        titleBarModel.setShowStarName(false);

        return rootView;
    }

    @Override
    public void initViews() {
        // The layout is inflated without a parent and then bound; setContentView below attaches
        // the bound root.
        FragmentStarBinding binding = (FragmentStarBinding) DataBindingUtil.bind(mInflater.inflate(R.layout.fragment_star, null));
        binding.setTitleBarModel(titleBarModel);
        binding.setRefreshing(refreshing);
        binding.setErrorTipModel(errorTipModel);

        titleBar = binding.titleBar;

        viewPager = binding.viewPager;
        // In StarActivity there is a single fixed page, so no page-change listener is added and
        // title updates on swipe do not happen.
        if(isInStarActivity()) {
            viewPager.setOffscreenPageLimit(0);
        } else {
            viewPager.addOnPageChangeListener(mOnPageChangeListener);
            viewPager.setOffscreenPageLimit(1);
        }

        setContentView(binding.getRoot());
    }

    @Override
    public void initContent() {
    }

    @Override
    public void initData() {
        // The retry listener must be in place before any load, since onFailed may show the tip.
        errorTipModel.setListener(errorRetryListener);

        // 从星球里面进入
        titleBarModel.setStarTitleListener(this);

        // Needs viewPager from initViews, because showStars sets its adapter. Missing argument
        // keys fall back to id 0 and empty strings; a missing bundle leaves the pager without an
        // adapter.
        if(isInStarActivity()) {
            Bundle bundle = getArguments();
            if(bundle != null) {
                titleBarModel.setShowBackButton(true);

                long starId = bundle.getLong("KEY_STAR_ID", 0);
                String starName = bundle.getString("KEY_STAR_NAME", "");
                String starLogo = bundle.getString("KEY_STAR_PORTRAIT", "");
                Star star = new Star(starId, starName, starLogo);
                List<Star> starList = new ArrayList<>();
                starList.add(star);
                showStars(starList, 0);
            } else {
                Logger.w("arguments is null");
            }
            // 不需要注册登录登出消息
        } else {
            // The first load uses the cache only when the HTTP request fails, as reported through
            // onCacheLoaded.
            starModel.loadStarList(BaseViewModel.Cache.CACHE_WHEN_HTTP_FAILED, starListCallback, loadingListener);
        }

    }

    @Override
    public void onDestroyView() {
        appContext.getEventBus().unregister(this);
        appContext.getEventBus().unregister(eventListener);

        mHandler.removeCallbacks(refreshResetTask);
        mHandler.removeCallbacks(switchTitleTask);
        super.onDestroyView();
    }

    private boolean isInStarActivity() {
        // False when detached, so event handlers still run unless the host is a StarActivity.
        return getActivity() != null && getActivity() instanceof StarActivity;
    }

    // 显示下星球
    @SuppressWarnings("all")
    private void showStars(List<Star> starList, int curPosition) {
        // A new adapter is made on every call instead of updating the old one. setAdapter must
        // come before setCurrentItem, which converts the index through pageAdapter. The title
        // covers are picked around curPosition.
        mStars = starList;
        pageAdapter = new StarPageFragmentAdapter(getChildFragmentManager(), mStars, isInStarActivity());
        viewPager.setAdapter(pageAdapter);
        setCurrentItem(curPosition);

        if(!isInStarActivity()) {
            // 更新星球封面
            List<Star> top3Stars = StarTitleBar.getDisplayStars(mStars, curPosition);
            titleBarModel.setTotalStars(mStars);
            titleBarModel.setStars(top3Stars);
        }
    }

    @SuppressWarnings("all")
    private int getStarCount() {
        // Treats a null list as empty so callers need no null check.
        return mStars == null ? 0 : mStars.size();
    }

    @SuppressWarnings("all")
    private int getCurrentItem() {
        // Maps the looped pager position back to an index in mStars; needs pageAdapter, which
        // exists once showStars has run.
        return pageAdapter.toRealPosition(viewPager.getCurrentItem());
    }

    @SuppressWarnings("all")
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(pageAdapter.toLoopPosition(position));
    }

    /**
     * Returns null for an empty list or when the lookup throws. Every caller here checks for null.
     */
    private Star getCurrentStar() {
        Star star = null;
        if (getStarCount() <= 0) {
            Logger.w("star list is empty");
        } else {
            int curItem = getCurrentItem();
            try {
                star = mStars.get(curItem);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.exception(e);
            }
        }

        return star;
    }

    // 比较列表内容是否一致
    private boolean isStarListChanged(final List<Star> focusStarList) {
        // Compares ids in order. Current [A,B] against new [A,C] returns true at index 1; against
        // [A] it returns true on length. Null or empty input returns false, so an empty dialog
        // list never replaces the pages.
        int len2 = focusStarList == null ? 0 : focusStarList.size();

        if (focusStarList == null || focusStarList.isEmpty()) {
            Logger.w("param focusStarList is empty");
        } else {
            if (getStarCount() == len2) {
                for (int i = 0; i < len2; i++) {
                    if (mStars.get(i).id != focusStarList.get(i).id) {
                        // 长度相等但内容不相等
                        return true;
                    }
                }
            } else {
                // 长度不相等，一定不相等
                return true;
            }
        }

        // 参数为空，或长度和内容都相等
        return false;
    }

    // 点击切换星
    @SuppressWarnings("all")
    private void onSwitchStars(int switchPosition, final List<Star> focusStarList) {
        Logger.d("will switch star position %d in list", switchPosition);
        // A changed list rebuilds the pages from a copy of the dialog's list at the tapped
        // position. An unchanged list only moves the pager, and tapping the current star does
        // nothing.
        if (isStarListChanged(focusStarList)) {
            Logger.d("star list has been update");
            showStars(new ArrayList<>(focusStarList), switchPosition);
        } else {
            Logger.d("star list has not been update");
            // TODO:两个星有可能是一样的吗
            if (switchPosition == getCurrentItem()) {
                Logger.e("same star , not switch");
            } else {
                selectStar(switchPosition);
            }
        }
    }

    /**
     * Moving the pager also fires onPageSelected outside StarActivity, which sets the same title
     * again.
     */
    private void selectStar(int switchPosition) {
        // step 1, update title
        updateStarTitle(switchPosition);
        // step 2, switch viewpager
        setCurrentItem(switchPosition);
    }

    // 更新标题
    @SuppressWarnings("all")
    private void updateStarTitle(int switchPosition) {
        Logger.d("will switch star position %d", switchPosition);
        // Out-of-range positions, including any position when the list is empty, leave the title
        // unchanged.
        if (switchPosition < 0 || switchPosition >= getStarCount()) {
            Logger.w("wrong star position = %d", switchPosition);
        } else {
            List<Star> top3Stars = StarTitleBar.getDisplayStars(mStars, switchPosition);
            if (top3Stars== null || top3Stars.size() <= 0) {
                Logger.w("get 3 star from focused stars failed");
            } else {
                titleBarModel.setStarName(mStars.get(switchPosition).realName);
                titleBarModel.setStars(top3Stars);
            }
        }
    }

    // 加入新的星
    private void pushStar(Star star) {
        // Works on a copy so mStars is only replaced through showStars.
        Logger.d("will push star %s", star.realName);
        if(mStars == null) {
            mStars = new ArrayList<>();
        }

        List<Star> newStarList = new ArrayList<Star>(mStars);
        // A lone unfocused star is replaced rather than kept. [X] with X unfocused becomes [star];
        // [X] with X focused becomes [star, X]. Longer lists always keep every star.
        if (1 == newStarList.size()) {
            Star willRemovedStar = newStarList.get(0);
            if (!willRemovedStar.isFocus()) {
                Logger.d("remove unfocused star %s", willRemovedStar.realName);
                newStarList.remove(0);
            }

        }
        Logger.d("add star %s", star.realName);
        // The new star goes first and is shown at position 0.
        newStarList.add(0, star);
        showStars(newStarList, 0);
    }

    // 移除星
    private void removeStar(Star star) {
        Logger.d("will remove star %s", star.realName);

        // Nothing to remove from an empty or unset list.
        if (getStarCount() <= 0) {
            return;
        }

        List<Star> newStarList = new ArrayList<Star>(mStars);

        // 删除对应的星
        int pos = -1;
        boolean succ = false;
        // pos ends as the index of the first star with a matching id; only that one is removed.
        for (Iterator<Star> it = newStarList.iterator(); it.hasNext();) {
            Star s = it.next();
            pos++;
            if (s.id == star.id) {
                Logger.d("remove star %s", star.realName);
                it.remove();
                succ = true;
                break;
            }
        }

        if (!succ) {
            Logger.e("star %s not exist in focsed star list", star.realName);
            return;
        }

        // 如果不是删最后一项，则显示原项，如果是删除最后一项，则显示倒数第二项
        int selectIdx = -1;
        int listSize = newStarList.size();
        // Removing C from [A,B,C] gives pos 2 and size 2, so index 1 (B) is shown. Removing A
        // gives pos 0, so the new first star (B) is shown. Removing the last remaining star gives
        // size 0 and index -1.
        if (pos < listSize) {
            selectIdx = pos;
        } else {
            selectIdx = listSize - 1;
        }

        showStars(newStarList, selectIdx);

        // Once the list is empty it is fetched again, falling back to the cache on HTTP failure.
        if (listSize <= 0) {
            // 空态时，刷新一次
            starModel.loadStarList(BaseViewModel.Cache.CACHE_WHEN_HTTP_FAILED, starListCallback, loadingListener);
        }
    }

    // 点击星球
    @Override
    public void onStarsClicked() {
        //点击星球按钮时
        if(!ClickUtils.isFastClick()) {
            // The dialog is created once and reused, so its listeners are attached only once.
            if(switchDialog == null) {
                switchDialog = StarSwitchDialogFragment.newInstance(mContext,
                        10,
                        4.0F,
                        true, true);
                switchDialog.setPositionClickListener(starSelectListener);
                switchDialog.setDismissListener(switchDismissListener);
            }

            // When the dialog has no list yet, a loading indicator is shown and firstLoad lets
            // serviceListener open the dialog after the fetch. Otherwise it opens at once. A fetch
            // runs in both cases, so the dialog's list is refreshed each time.
            if (switchDialog.getStarList() == null
                    || switchDialog.getStarList().isEmpty()) {
                firstLoad = true;
                showLoading();
            } else {
                firstLoad = false;
                showSwitchDialog();
                // 避免没有星的时候空指针
                if (getCurrentStar() != null) {
                    showSwitchStarTitle();
                } else {
                    Logger.w("null == mCurrStar");
                }
            }

            // 统计
            UmsAgent.b(mContext, "starinfo", "1", getCurrentStar() == null ? 0 : getCurrentStar().id);
            registerStarListener();
        }
    }

    @Override
    public void onShareClicked() {
        Star curStar = getCurrentStar();
        if (curStar != null) {
            FragmentActivity activity = getActivity();
            // Sharing happens only when the host activity implements ShareHost; otherwise the
            // click does nothing. The link is the star's share URL with its id added as the starId
            // query parameter.
            if (activity instanceof ShareHost) {
                String title = String.format(getString(R.string.star_dynamic_share_title_format), curStar.realName);
                String msg = String.format(getString(R.string.star_dynamic_share_content_format), curStar.realName);
                String url = curStar.shareUrl + "?starId=" + curStar.id;

                Logger.i("%s share url is %s, portrait is %s", curStar.realName, url, curStar.portrait);

                // 分享
                ((ShareHost)activity).share(title, msg,
                        url, curStar.portrait, curStar.id, null);
            }
        } else {
            Logger.w("current star is null");
        }
    }

    @Override
    public void onBackClicked() {
        // The back button is turned on only in StarActivity, in initData.
        getActivity().finish();
    }

    @Override
    public void onLogin(LoginUser userBean) {
        Logger.d("login success");

        // 登录状态有变化需刷新
        if(isInStarActivity()) {
            Logger.e("in star activity, so ignore this event");
            return;
        }

        // 登录
        if (userBean != null && userBean.isLogin) {
            titleBarModel.setLoginChanged(true);
            starModel.loadStarList(BaseViewModel.Cache.NO_CACHE, starListCallback, loadingListener);
        }
    }

    @Override
    public void onLogout(LoginUser userBean) {
        if(isInStarActivity()) {
            Logger.e("in star activity, so ignore this event");
            return;
        }
        // 登录状态有变化需刷新
        if (userBean == null || !userBean.isLogin) {
            titleBarModel.setLoginChanged(false);
            starModel.loadStarList(BaseViewModel.Cache.NO_CACHE, starListCallback, loadingListener);
        }
    }

    @Override
    public StarTitleBar.Model getTitleBarModel() {
        // Shared with StarActivity through StarDataProvider, so both work on the same title state.
        return titleBarModel;
    }

    @Override
    public UpdateNotifier getUpdateNotifier() {
        return updateNotifier;
    }

    /**
     * Calls its listeners in order on the calling thread, here the pager callback. Duplicates are
     * allowed and removal drops one entry. A listener must not add or remove listeners from inside
     * onStarChanged, since the list is being iterated.
     */
    public static class UpdateNotifier {
        private List<UpdateListener> mUpdateListeners = new ArrayList<>();

        public void addListener(UpdateListener listener) {
            mUpdateListeners.add(listener);
        }

        public void removeListener(UpdateListener listener) {
            mUpdateListeners.remove(listener);
        }

        public void notifyStarChanged(long starId) {
            for (UpdateListener listener : mUpdateListeners) {
                listener.onStarChanged(starId);
            }
        }
    }

    public interface UpdateListener {
        void onStarChanged(long starId);
    }

    /**
     * 请求星列表，结果由serviceListener处理
     */
    private void registerStarListener(){
        starModel.fetchFocusStars(serviceListener);
    }

    // 弹出星列表
    private void showSwitchDialog() {
        // Skips show when the dialog is already added, visible or being removed, so repeated
        // clicks or fetches do not show it twice.
        if (switchDialog != null
                && !switchDialog.isAdded()
                && !switchDialog.isVisible()
                && !switchDialog.isRemoving()) {
            switchDialog.show(getChildFragmentManager(), "dialog_fragment");
        }
    }

    /**
     * 展示切换星图片,文字
     */
    private void showSwitchStarTitle() {
        // The prompt shows after 300 ms; removing first keeps only one pending, and dismissing the
        // dialog cancels it and restores the star name.
        mHandler.removeCallbacks(switchTitleTask);
        mHandler.postDelayed(switchTitleTask, 300);
    }

    private Runnable switchTitleTask = new Runnable() {
        @Override
        public void run() {
            titleBarModel.setStarName(getString(R.string.switch_star));
            titleBarModel.setShowGlobalTitleBg(true);
        }
    };

    @Override
    public void hide() {
        // Passes hide on to the page now shown, when that page is a BaseFragment. Any exception is
        // printed and otherwise ignored.
        try{
            if(pageAdapter != null) {
                Fragment fragment = pageAdapter.getCurrentFragment();
                if(fragment != null && fragment instanceof BaseFragment) {
                    ((BaseFragment)fragment).hide();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
