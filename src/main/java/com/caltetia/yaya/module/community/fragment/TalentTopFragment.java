/*
 * Shows two grouped user lists for one ring, a talent group and an active-user group, in a
 * pull-to-refresh RecyclerView under a loading and error tip. The ring id comes from the arguments
 * set by newInstance. initData creates the presenter and starts a refresh, whose pull-down
 * callback asks the presenter to load. The presenter answers through onTalentList,
 * onActiveUserList, onLoadFailed and onLoadFinished. The fragment also listens on the app event
 * bus for focus changes and logins, registering in onCreateView and unregistering in
 * onDestroyView, where the presenter callback is detached too.
 */
package com.caltetia.yaya.module.community.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import databinding.FragmentTalentTopBinding;

import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.FocusState;
import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import list.item.ErrorTipItem;
import com.caltetia.yaya.module.common.view.CommonErrorTipLayout;
import com.caltetia.yaya.module.community.activity.TalentActivity;
import com.caltetia.yaya.module.community.holder.TalentGroupHolder;

import adapter.UserGroupAdapter;
import presenter.TalentTopPresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 家族英豪、活跃用户
 */
public class TalentTopFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, ActionListener, LoginStateListener, ErrorTipItem.ErrorRetryListener, TalentTopPresenter.Callback {
    /**
     * Bundle key under which newInstance stores the ring id and initData reads it back.
     */
    private static final String ringIdKey = "KEY_RINGID";

    /**
     * Group slots passed to addGroup: the talent group goes first (0), active users second (1).
     */
    private final int positionTalent = 0;
    private final int positionActive = 1;

    private long ringId;
    private FragmentTalentTopBinding binding;
    private UserGroupAdapter adapter;

    private CommonErrorTipLayout.Model tipModel = new CommonErrorTipLayout.Model();
    private TalentTopPresenter presenter;

    /**
     * Only the ringId of hotRingInfo is kept, and a null hotRingInfo throws here.
     */
    public static TalentTopFragment newInstance(HotRing.HotRingInfo hotRingInfo) {
        TalentTopFragment fragment = new TalentTopFragment();
        Bundle data = new Bundle();
        data.putLong(ringIdKey, hotRingInfo.ringId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The casts pick the register overload for each listener interface; each registration is
        // undone in onDestroyView.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);

        return v;
    }

    @Override
    public void initContentView() {
        binding = DataBindingUtil.inflate(mInflater, R.layout.fragment_talent_top, null, false);
        binding.setModel(tipModel);

        setContentView(binding.getRoot());
    }

    @Override
    public void initView() {
        PullToRefreshRecyclerView ptrView = binding.refreshView;

        ptrView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrView.setOnRefreshListener(this);

        RecyclerView recyclerView = ptrView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The "2" is passed to UserGroupAdapter as it stands.
        adapter = new UserGroupAdapter(getActivity(), "2");
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TalentActivity.TalentSpaceDecoration());
    }

    @Override
    public void initData() {
        Bundle data = getArguments();
        if (null != data) {
            // With no arguments or no key, ringId stays 0, and 0 is what gets loaded.
            ringId = data.getLong(ringIdKey, 0);
        }

        // Starts in the loading tip. This fragment is the tip's retry listener, see onRefresh.
        tipModel.setTip(HolderHelper.getLoadingTip());
        tipModel.setListener(this);

        // The presenter must exist before setRefreshing, because the refresh listener calls
        // presenter.loadTalentTop.
        presenter = new TalentTopPresenter(this);

        // Starts the refresh, which in PullToRefreshBase reaches onPullDownToRefresh and so starts
        // the first load.
        binding.refreshView.setRefreshing();
    }

    @Override
    public void onDestroyView() {
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);

        // Ends any running refresh animation before the view is torn down.
        binding.refreshView.onRefreshComplete();
        tipModel.setListener(null);

        // Detaches the fragment so the presenter no longer holds the callback after the view is
        // gone.
        presenter.setCallback(null);

        super.onDestroyView();
    }

    @Override
    public void onTalentList(List<User> list) {
        // Removing view type 7 first keeps repeated loads (pull-down, login) from stacking a
        // second talent group.
        adapter.removeGroup(7);

        // addGroup returns the group index that the children are then added under.
        int indexExtFirstGroup = adapter.addGroup(positionTalent, new ViewTypeBean(7,
                new TalentGroupHolder.Param(R.drawable.talent_v, R.string.talent_man_v)));
        // Copies the users into a List of BaseBean to match addGroupChildren; an empty list still
        // leaves the header group.
        adapter.addGroupChildren(indexExtFirstGroup, Arrays.asList(list.toArray(new BaseBean[list.size()])));
        // A tip with a positive count hides the loading tip over the list.
        tipModel.setTip(ErrorTipItem.createNoDataTip());

        binding.refreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onTalentListFailed(int i, String s) {
    }

    @Override
    public void onActiveUserList(List<User> list) {
        // Same as for the talent group: the old type 8 group is dropped before the new one is
        // added at position 1.
        adapter.removeGroup(8);

        int indexFirst = adapter.addGroup(positionActive, new ViewTypeBean(8,
                new TalentGroupHolder.Param(R.drawable.active_user, R.string.active_user)));
        adapter.addGroupChildren(indexFirst, Arrays.asList(list.toArray(new BaseBean[list.size()])));

        binding.refreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void onActiveUserListFailed(int i, String s) {
    }

    @Override
    public void onLoadFailed(int i, String s) {
        // Only the error code i reaches the tip; the message s is not shown.
        tipModel.setTip(new ErrorTipBean(i, 0, false, 0));
    }

    @Override
    public void onLoadFinished(boolean isEmpty) {
        // Both branches only end the refresh, so isEmpty does not change the outcome.
        if (isEmpty) {
            binding.refreshView.onRefreshComplete();
        } else {
            binding.refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase so) {
        // Each pull-down reloads both lists for the stored ring id.
        presenter.loadTalentTop(ringId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase so) {

    }

    @Override
    public void onRefresh() {
        // Retry from the error tip: back to the loading tip, then the same refresh path as
        // initData.
        tipModel.setTip(HolderHelper.getLoadingTip());

        binding.refreshView.setRefreshing();
    }

    //监听用户关注变化
    @Override
    public void onAction(String key, Object value1, Object value2) {
        // Bus events can arrive after the activity is gone, and then they are ignored.
        if ((null == getActivity()) || getActivity().isFinishing()) {
            return;
        }

        // The event must carry a Long user id and a FocusState; any other payload is ignored.
        if ("ACTION_USER_FOCUS_CHANGE".equals(key)
                && (value1 instanceof Long)
                && (value2 instanceof FocusState)) {
            final FocusState bean = (FocusState) value2;
            // FocusState events already marked handled are skipped; others update that user's
            // focus flag in the adapter.
            if (!bean.handled) {
                long userId = (long) value1;
                adapter.updateUserFocus(userId, bean.focusState);
            }
        }
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // After login the lists reload for the same ring, without showing the refresh header.
        presenter.loadTalentTop(ringId);
    }

    @Override
    public void onLogout(LoginUser loginUser) {

    }
}
