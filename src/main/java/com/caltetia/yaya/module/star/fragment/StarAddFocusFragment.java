/*
 * Shows the logged-in user's followed stars in a four-column grid with paging and follow toggles.
 * Loading waits until the view exists and the fragment is visible, and runs once per view:
 * logged-in users get a refresh, others get a login prompt. Pulling down asks for page 1 and
 * replaces the list, pulling up asks for nextPage and appends, and the shared isRefresh flag tells
 * the response handler which to do. From initContent to onDestroyView the fragment listens on the
 * event bus for login, logout and focus-change events, which clear, reload or redraw the list.
 */
package com.caltetia.yaya.module.star.fragment;

import app.image.ScrollPauseListener;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.NetworkUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.StarFocusListResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.star.adapter.StarListAdapter;

import app.image.ImageLoader;
import focus.FocusClickListener;

/**
 * 明星- 关注页
 */
public class StarAddFocusFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, ServiceListener, ActionListener, LoginStateListener, FocusClickListener {
    private static final long db = 1L;
    private PullToRefreshRecyclerView refreshLayout;

    private RecyclerView recyclerView;
    private StarListAdapter focusAdapter;

    /**
     * Page sent on the next pull-up. Each list response replaces it with the server's value, and
     * the starting 2 fits a first load that asked for page 1.
     */
    private long nextPage = 2;

    protected View noDataLayout;
    protected ImageView noDataIcon;
    protected TextView noDataText;
    protected Button loginButton;
    /**
     * These three flags gate loadIfReady: a load needs a created view, a visible fragment and
     * needLoad still set.
     */
    private boolean visibleToUser;
    private boolean viewCreated;
    private boolean needLoad = true;

    @Override
    public void initContent() {
        setContentView(R.layout.fragment_star_my_focus);

        // Registered once per listener role, matching the two unregister calls in onDestroyView.
        appContext.getEventBus().register((ActionListener) this);
        appContext.getEventBus().register((LoginStateListener) this);
    }

    @Override
    public void onDestroyView() {
        // Resetting the flags lets the next view load again once it is visible.
        needLoad = true;
        viewCreated = false;
        appContext.getEventBus().unregister((ActionListener) this);
        appContext.getEventBus().unregister((LoginStateListener) this);
        super.onDestroyView();
    }

    @Override
    public void initViews() {
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);
        // Stays unclickable until showEmptyState meets code 9000, so other placeholders do not
        // retry on tap.
        noDataLayout.setClickable(false);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Only pull-down at first; pull-up is added once a list response leaves items in the
        // adapter.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = refreshLayout.getRefreshableView();

        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                          RecyclerView.State state) {

            }
        });

        focusAdapter = new StarListAdapter(context, this);
        recyclerView.setAdapter(focusAdapter);

        // Set last, so a visibility change that comes before the views exist cannot start a load.
        viewCreated = true;
    }

    @Override
    public void initData() {
        loadIfReady();
    }

    /**
     * Visibility and view creation can come in either order; whichever comes second calls
     * loadIfReady and starts the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void loadIfReady() {
        if (viewCreated && visibleToUser && needLoad) {
            // Cleared before the login check, so showing the login prompt also uses up the one
            // load for this view; onLogin then loads the list itself.
            needLoad = false;
            if (getLoginUser().isLogin) {
                refreshLayout.refreshDelayed(300);
            } else {
                // Logged-out users get no request: pulling is disabled and the login prompt and
                // button show instead.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                noDataText.setText(R.string.no_login_tips);
                noDataLayout.setVisibility(View.VISIBLE);
                loginButton.setText(R.string.login_now);
                loginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestFocusList(long page) {
        appContext.getStarLogic().getMyFocusList(page, 40, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Set before the request so the response replaces the list rather than appending to it.
        isRefresh = true;
        requestFocusList(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        isRefresh = false;
        requestFocusList(nextPage);
    }

    @Override
    public void onAction(ActionTypes type, Object data) {
    }

    @Override
    public void onAction(ActionTypes type, Object extra, Object data) {
        // A reply for a finishing or detached activity is dropped before any view is touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingDialog();
        // Ends the refresh indicator for every success type, including follow results.
        refreshLayout.onRefreshComplete();
        switch (type) {
            case TYPE_MY_FOUCSLIST: {
                StarFocusListResponse response = (StarFocusListResponse) data;
                nextPage = response.nextPage;
                if (isRefresh) {
                    focusAdapter.setData(focusAdapter.convertStars(response.getStars()));
                } else {
                    focusAdapter.addData(focusAdapter.convertStars(response.getStars()));
                }
                refreshLayout.setNoMoreData(response.lastPage);
                // Pull-up is enabled only when items exist; an empty page leaves the mode as it
                // was.
                if (focusAdapter.getData().size() > 0) {
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                }
                showEmptyState(0);
                break;
            }
            case TYPE_SOLNOVAN_FOCUS_STAR:
                // extra carries a Boolean, and the server message is toasted only when it is
                // false.
                boolean focus = (Boolean) extra;
                hideLoadingDialog();
                ResultBean resultBean = (ResultBean) data;

                if (!focus) {
                    showToast(resultBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type, int errCode, String errStr, Object extra) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingDialog();

        switch (type) {
            case TYPE_MY_FOUCSLIST:
                // Only a list failure ends the refresh indicator; a failed follow request only
                // dismisses the loading dialog.
                refreshLayout.onRefreshComplete();
                showEmptyState(errCode);
                break;
            case TYPE_SOLNOVAN_FOCUS_STAR:
                // Code 9000 gets the no_network_to_remind text; any other code shows the server
                // message, or the generic failed text when that message is empty.
                if (errCode == 9000) {
                    showToast(getResString(R.string.no_network_to_remind));
                } else {
                    String failMsg = getResString(R.string.failed);
                    showToast(TextUtils.isEmpty(errStr) ? failMsg : errStr);
                }
                break;
        }
    }

    @Override
    public void onFocusClick(Star star, int position) {
        // Without a logged-in user the login screen opens and no request is sent.
        if (getLoginUser() == null || !getLoginUser().isLogin) {
            LoginActivity.start(context);
            return;
        }

        showLoadingDialog();
        // 2 取消关注，1 关注
        if (star.isFocus()) {
            appContext.getStarLogic().focusStar(star, 2, this);
        } else {
            appContext.getStarLogic().focusStar(star, 1, this);
        }
    }

    /**
     * Restores the pull-down mode and hides the prompt, then clears the list and asks for page 1.
     * isRefresh is set so that this page replaces the list.
     */
    @Override
    public void onLogin(LoginUser user) {
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        noDataLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);

        if (focusAdapter != null) {
            focusAdapter.clearData();

            showLoadingDialog();
            isRefresh = true;
            requestFocusList(1);
        }
    }

    @Override
    public void onLogout(LoginUser user) {
        // Logged out: the list is cleared and the login prompt is shown with pulling off.
        if (focusAdapter != null) {
            focusAdapter.clearData();
        }
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        noDataText.setText(R.string.no_login_tips);
        noDataLayout.setClickable(false);
        noDataLayout.setVisibility(View.VISIBLE);
        loginButton.setText(R.string.login_now);
        loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * A focus change from elsewhere redraws the whole grid and, when the star is in the list,
     * refreshes its position again; a negative result from indexOfStar skips that step.
     */
    @Override
    public void onAction(String actionName, Object data, Object extra) {
        if (getActivity() == null || focusAdapter == null) {
            return;
        }
        if ("ACTION_STAR_FOCUS_CHANGED".equals(actionName)) {
            if (data != null && data instanceof Star) {
                Star targetStar = (Star) data;
                int pos = focusAdapter.indexOfStar(targetStar);
                focusAdapter.notifyDataSetChanged();
                if (pos >= 0) {
                    focusAdapter.refreshItem(pos);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.no_data_layout:
                // Offline taps only show a toast and keep the placeholder up.
                if (!NetworkUtils.getInstance().isConnected()) {
                    showToastById(R.string.no_network_to_remind);
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                // A refresh that is already running is left alone rather than started again.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing();
                }
                break;
            case R.id.login_btn:
                LoginActivity.start(context);
                break;
        }
    }

    /**
     * With items in the grid, the placeholder hides and code 9000 becomes a toast. With none, it
     * shows and is clickable only for 9000, and its text follows the code: 0 gives
     * no_atten_list_tip, 9000 gives no_net_tip and any other code gives no_server_tip. An empty
     * first page therefore reads no_atten_list_tip and cannot be tapped.
     */
    private void showEmptyState(int err) {
        if (focusAdapter != null && focusAdapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);

            if (err == 9000) {
                showToast(getString(R.string.no_network_to_remind));
            }

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(err == 9000);

            if (err == 9000) {
                noDataText.setText(getResString(R.string.no_net_tip));
            } else if (err == 0) {
                noDataText.setText(getResString(R.string.no_atten_list_tip));
            } else {
                noDataText.setText(getResString(R.string.no_server_tip));
            }
        }
    }
}
