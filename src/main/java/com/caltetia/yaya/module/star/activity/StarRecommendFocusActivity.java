/*
 * Presents recommended stars in a four-column grid and lets the user follow or unfollow each one.
 * A load shows the progress layout and asks the star logic for recommendations. The result
 * replaces the adapter data, and updateEmptyView decides whether the no-data panel appears and
 * what it says. Follow taps go through the same logic object and report back under their own
 * action type, with a loading dialog shown during the request. Focus changes posted on the event
 * bus refresh the matching grid cell, and the page opens and closes with panel animations.
 */
package com.caltetia.yaya.module.star.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.FocusedStarNResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ProgressLayout;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.star.adapter.StarListAdapter;

import progress.HallProgressListener;

import app.ui.divider.ItemDivider;

import focus.FocusClickListener;

/**
 * 推荐关注明星的Activity
 */
public class StarRecommendFocusActivity extends BaseActivity implements ServiceListener, ActionListener, HallProgressListener, FocusClickListener {

    private StarListAdapter adapter;

    protected View noDataLayout;

    protected ImageView noDataIcon;

    protected TextView noDataText;

    private ProgressLayout progressLayout;

    private RecyclerView recyclerView;

    private PullToRefreshRecyclerView refreshView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, StarRecommendFocusActivity.class);
        activity.startActivity(intent);
        // The custom animations must be set right after startActivity to apply to this transition.
        activity.overridePendingTransition(R.anim.dialog_panel_in, R.anim.dialog_panel_out);
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_star_recommend_focus);
        // Registered here and unregistered in onDestroy; bus events arrive in onAction(String,
        // Object, Object).
        appContext.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        appContext.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        Button backBtn = (Button) findViewById(R.id.left_btn);
        backBtn.setBackgroundResource(R.drawable.icon_close);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.VISIBLE);

        ((TextView)findViewById(R.id.title_txt)).setText(R.string.focus_star);

        progressLayout = (ProgressLayout)findViewById(R.id.progress_layout);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        noDataText = (TextView) findViewById(R.id.no_data_txt);

        refreshView = (PullToRefreshRecyclerView)findViewById(R.id.pull_to_refresh_recyclerview);
        // Pull gestures are disabled, so this view serves only as the container of the
        // RecyclerView.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = refreshView.getRefreshableView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // Items whose view type is -1024 take 3 of the 4 spans and every other item takes 1, so
        // one such item and one normal item fill a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if(recyclerView.getAdapter().getItemViewType(i) == -1024) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new ItemDivider());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            }
        });

        // The activity is passed as the adapter's listener; follow taps reach onFocusClick.
        adapter = new StarListAdapter(context, this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.view_more_btn).setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        if(progressLayout != null) {
            progressLayout.show();
        }
    }

    @Override
    public void hideProgress() {
        if(progressLayout != null) {
            progressLayout.hide();
        }
    }

    @Override
    public void initData() {
        loadRecommendStars();
    }

    private void loadRecommendStars() {
        // Progress is shown before each request and hidden in both the success and the error path
        // of onAction.
        showProgress();
        appContext.getStarLogic().getRecommendStars(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_layout:
                // The panel is clickable only after a 9000 error; a tap retries only once the
                // network is available, and otherwise repeats the no-network toast.
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    showToastRes(R.string.no_network_to_remind);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    loadRecommendStars();
                }
                break;

            case R.id.left_btn:
                closePage();
                break;

            case R.id.view_more_btn:   //查看更多
                // Opens the star hall on its default tab and closes this page.
                StarHallActivity.startDefault(context);   //进入频道列表页面
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFocusClick(Star item, int position) {
        // A user who is not logged in is sent to login, and no request is made.
        if(this.getLoginUser() == null || !this.getLoginUser().isLogin) {
            LoginActivity.start(context);
        } else {
            // showLoading is matched by hideLoading in both the success and the error path for
            // TYPE_SOLNOVAN_FOCUS_STAR.
            showLoadingDialog();

            // Mode 2 is sent for a star that is already followed, mode 1 otherwise, so the request
            // depends on the star's current state.
            if(item.isFocus()){
                appContext.getStarLogic().focusStar(item, 2, this);
            } else {
                appContext.getStarLogic().focusStar(item, 1, this);
            }
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, Object object) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object in, Object out) {
        // Results that arrive after finish() are dropped, so views of a closing page are not
        // touched.
        if (isFinishing()) {
            return;
        }

        hideProgress();
        refreshView.stopRefresh();

        switch (actionTypes) {
            case TYPE_STAR_CHANNEL_RECOMMEND:
            {
                FocusedStarNResponse response = (FocusedStarNResponse) out;

                // The whole list is replaced; updateEmptyView(0) then shows the no-content panel
                // only if the list ended up empty.
                adapter.setData(adapter.convertStars(response.getStars()));

                updateEmptyView(0);
            }
            break;
            case TYPE_SOLNOVAN_FOCUS_STAR:
            {
                // The request input comes back as a Boolean, and the server message is shown only
                // when it is false.
                boolean isFocus = (Boolean)in;
                dismissLoading();
                ResultBean result = (ResultBean)out;
                if(!isFocus) {
                    showToast(result.getMessage());
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int errorCode, String errorString, Object in) {
        if (isFinishing()) {
            return;
        }
        hideProgress();

        switch (actionTypes) {
            case TYPE_STAR_CHANNEL_RECOMMEND:
            {
                refreshView.stopRefresh();
                // Passing the error code lets updateEmptyView keep already loaded items with just
                // a toast, or pick the panel text by code.
                updateEmptyView(errorCode);
            }
            break;
            case TYPE_SOLNOVAN_FOCUS_STAR:
            {
                dismissLoading();
                if (errorCode == 9000) {
                    showToast(getString(R.string.no_network_to_remind));
                } else {
                    String msg = getString(R.string.failed);

                    // Falls back to the generic failed string when no error message was sent.
                    showToast(TextUtils.isEmpty(errorString) ? msg : errorString);
                }
            }
            break;

            default:
                break;
        }
    }

    private void updateEmptyView(int errorCode) {
        // With items present the panel stays hidden and a 9000 error only toasts. With an empty
        // list the text is chosen by code: 9000 gives the no-net tip, 0 the no-content tip, and
        // any other code the server tip. For example, code 500 with no items shows the server tip
        // on a panel that is not clickable.
        if (null != adapter && adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
            if (errorCode == 9000) {
                showToast(getString(R.string.no_network_to_remind));
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(errorCode == 9000);
            if (errorCode == 9000) {
                noDataText.setText(getString(R.string.no_net_tip));
            } else if (0 == errorCode) {
                noDataText.setText(getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getString(R.string.no_server_tip));
            }
        }
    }

    @Override
    public void onAction(String type, Object in, Object out) {
        // The adapter is null until initViews runs, so an event that arrives earlier is dropped.
        if(isFinishing() || adapter == null) {
            return;
        }

        // Only ACTION_STAR_FOCUS_CHANGED carrying a Star is handled; a star the adapter does not
        // hold gives an index below 0 and is ignored.
        if ("ACTION_STAR_FOCUS_CHANGED".equals(type) &&
                null != in && in instanceof Star) {
            Star focusStar = (Star) in;
            int pos = adapter.indexOfStar(focusStar);
            if (pos >= 0) {
                adapter.refreshItem(pos);
            }
        }
    }

    /**
     * The exit plays only the panel-out animation, matching the entry animations set in start.
     */
    private void closePage() {
        finish();
        overridePendingTransition(0, R.anim.dialog_panel_out);
    }

    @Override
    public void onBackPressed() {
        // Default back handling is followed by closePage, so the back key also plays the panel-out
        // animation.
        super.onBackPressed();
        closePage();
    }
}
