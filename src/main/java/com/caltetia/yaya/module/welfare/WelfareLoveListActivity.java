/*
 * Shows a love ranking for one public id. A rank header holds the user's row, an optional reward
 * strip and section titles; an empty-state view is added as a second header, and honor rows come
 * from the wrapped AdapterWrapper. loadData shows a loading dialog and calls the welfare service,
 * asking for rewards as well when status is 2. The three-argument onAction fills the user row,
 * reward strip and honor list, then showEmptyState chooses between the tip section and the no-data
 * hint; errors take the same showEmptyState path with their code. The pull handlers complete any
 * pull at once without loading, and activity results are passed on to the inner adapter.
 */
package com.caltetia.yaya.module.welfare;

import app.image.ScrollPauseListener;
import app.AppManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.RewardBean;
import com.caltetia.yaya.common.bean.WelfareHonorBean;
import com.caltetia.yaya.common.bean.WelfareLoveUser;
import com.caltetia.yaya.common.bean.parser.WelfareLoveResult;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;

import app.image.ImageLoader;
import adapters.AdapterWrapper;
import adapters.RewardAdapter;

import java.util.List;

/**
 * Describe : 爱心排行
 */
public class WelfareLoveListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener {

    /**
     * initViews replaces this with the "publicId" extra, which is 0 when that extra is absent.
     */
    private long publicId = 1L;
    /**
     * Status 2 picks the request that includes rewards and lets showRankInfo draw them; any other
     * value, including the default 0 from a missing extra, requests honors only and leaves the
     * reward section hidden.
     */
    private int status = 2;

    /**
     * The "publicId" and "status" extras are read back by initViews under the same keys.
     */
    public static void launch(Context context, long publicId, int status) {
        Intent intent = new Intent(context, WelfareLoveListActivity.class);
        intent.putExtra("publicId", publicId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private HeaderFooterWrapperAdapter adapter;

    /**
     * These views live in the rank header and are assigned in buildHeaderView, which must run
     * before any result is shown.
     */
    private ImageView headerIcon, loveLevel;
    private TextView rankNum, userName, loveNum;
    private LinearLayout allRewardLayout, awardRoot;
    private RelativeLayout userLayout;
    private LinearLayout tipLayout;

    private View noDataLayout;
    private TextView noDataText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_fans_rank);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            publicId = intent.getLongExtra("publicId", 0);
            status = intent.getIntExtra("status", 0);
        }

        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.title_txt);
        tv.setText(getString(R.string.love_list));

        TextView rightTv = (TextView) findViewById(R.id.right_txt);
        rightTv.setVisibility(View.GONE);

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        // Nothing here changes this mode, so pulling stays disabled.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // getItemOffsets leaves outRect unchanged, so items get no extra spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });

        // The inner adapter binds the honor rows, and the header/footer wrapper places the header
        // views in front of them.
        AdapterWrapper aw = new AdapterWrapper(mContext, 0);
        adapter = new HeaderFooterWrapperAdapter<>(aw);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new ScrollPauseListener());
        // Headers appear in the order they are added: the rank header first, then the empty-state
        // container added at the end of initViews.
        adapter.addHeaderView(buildHeaderView());

        //显示没有数据
        RelativeLayout view = new RelativeLayout(mContext);
        // Wrapping the empty-state layout in a white RelativeLayout lets it sit in the list as a
        // header row with its own margins.
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.addView(mInflater.inflate(R.layout.no_data_layout_1, null));

        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.no_data_txt);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the hint 120dp below the top of its container and leaves 20dp under it.
        lp.setMargins(0, ScreenUtil.dpToPx(mContext, 120F), 0, ScreenUtil.dpToPx(mContext, 20F));
        noDataLayout.setLayoutParams(lp);

        // Stays hidden until showEmptyState finds no rows; tapping it hides it and repeats the
        // request.
        noDataLayout.setVisibility(View.GONE);
        noDataLayout.setOnClickListener(this);

        adapter.addHeaderView(view);
    }

    private void showRankInfo(WelfareLoveResult result) {
        // When the result has no loveUser, the user row stays hidden.
        if (result.loveUser != null) {
            WelfareLoveUser user = result.loveUser;
            if (user != null) {
                userLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(headerIcon, user.userImg);
                // WelfareUtil gives the rank text from sorts and the level icon from countLove.
                WelfareUtil.setRankText(rankNum, user.sorts);
                userName.setText(user.nickName);
                loveNum.setText(String.valueOf(user.loveIndex));
                loveLevel.setImageResource(WelfareUtil.getLoveLevelIcon(user.countLove));
            }
        }

        // Rewards are drawn only for status 2, matching the request that requestRankData chose.
        if (status == 2) {
            showRewards(result.rewardList);
        }
    }

    private void showRewards(List<RewardBean> rewardList) {
        // A null or empty list leaves the reward section hidden.
        if (rewardList == null || rewardList.size() == 0) {
            return;
        }
        allRewardLayout.setVisibility(View.VISIBLE);

        // This local adapter hides the field of the same name; it only builds views and is never
        // attached to a list.
        RewardAdapter adapter = new RewardAdapter(mContext);
        adapter.setData(rewardList);
        // Each reward gets one third of the screen width after 10dp is taken off; for example, a
        // 1080px screen at density 3 gives (1080 - 30) / 3 = 350px.
        LinearLayout.LayoutParams rewardParams =
                new LinearLayout.LayoutParams((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dpToPx(mContext, 10F)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Old reward views are cleared first, so a second result does not add them twice.
        awardRoot.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView and parent are passed, so each reward gets a fresh view that the
            // given params then size.
            awardRoot.addView(adapter.getView(i, null, null), rewardParams);
        }
    }

    private View buildHeaderView() {
        // Inflating with recyclerView as parent but not attaching gives the header layout params
        // suited to the RecyclerView.
        View view = mInflater.inflate(R.layout.welfare_love_rank_header, recyclerView, false);

        headerIcon = (ImageView) view.findViewById(R.id.header_icon);
        userLayout = (RelativeLayout) view.findViewById(R.id.welfare_all_userlayout);
        rankNum = (TextView) view.findViewById(R.id.rank_num);
        userName = (TextView) view.findViewById(R.id.user_name);
        loveNum = (TextView) view.findViewById(R.id.love_num);
        loveLevel = (ImageView) view.findViewById(R.id.love_lever);

        // The user row, reward section and tip layout all start hidden, and a result reveals them.
        userLayout.setVisibility(View.GONE);

        allRewardLayout = (LinearLayout) view.findViewById(R.id.all_rewardlayout);

        View rewardTitle = view.findViewById(R.id.welfare_love_inspire);
        TextView rewardTitleTxtView = (TextView) rewardTitle.findViewById(R.id.title);
        rewardTitleTxtView.setText(getString(R.string.love_inspire));
        rewardTitle.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

        awardRoot = (LinearLayout) view.findViewById(R.id.award_root);

        allRewardLayout.setVisibility(View.GONE);

        // Shown by showHonors when honors exist, and hidden by showEmptyState when the list has no
        // rows.
        tipLayout = (LinearLayout) view.findViewById(R.id.welfare_tip_layout);

        View honorView = view.findViewById(R.id.welfare_love_honor);
        TextView honorTxtView = (TextView) honorView.findViewById(R.id.title);
        honorTxtView.setText(getString(R.string.love_honor_list));
        honorView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

        tipLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void loadData() {
        requestRankData();
    }

    private void requestRankData() {
        // Both onAction callbacks for TYPE_WELFARE_HONOR_LIST dismiss this dialog.
        showLoadingDialog();
        if (status == 2) {
            // Both requests report to this listener, and the callbacks handle only
            // TYPE_WELFARE_HONOR_LIST.
            AppManager.getInstance().getServiceManager().getWelfareService().requestHonorListWithRewards(publicId, this);
        } else {
            AppManager.getInstance().getServiceManager().getWelfareService().requestHonorList(publicId, this);
        }
    }

    private void showHonors(List<WelfareHonorBean> honors) {
        // Only called with a non-empty list.
        tipLayout.setVisibility(View.VISIBLE);
        adapter.setData(honors);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState(int errorCode) {
        // Decided by adapter.getCount(): with rows, the hint hides and the tips show; otherwise
        // the hint text is chosen by code, with 9000 for no network, 0 for no content and any
        // other value for a server error.
        if (adapter != null && adapter.getCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            if (errorCode == 9000) {
                noDataText.setText(getResources().getString(R.string.no_net_tip));
            }else if (errorCode == 0) {
                noDataText.setText(getResources().getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getResources().getString(R.string.no_server_tip));
            }

            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so a retry or back press is not handled twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.no_data_layout:
                noDataLayout.setVisibility(View.GONE);
                // The retry repeats the request for the current status, with rewards only when
                // status is 2.
                requestRankData();
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With pulling disabled this seldom runs; any pull that arrives is closed at once without
        // loading.
        if (this.refreshView != null) {
            this.refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Like pull-down, a pull-up is closed at once and loads nothing.
        if (this.refreshView != null) {
            this.refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, Object obj) {
    }

    @Override
    public void onAction(ActionTypes actionType, Object data, Object obj) {

        switch (actionType) {
            case TYPE_WELFARE_HONOR_LIST:
                dismissLoadingDialog();
                if (obj != null) {
                    WelfareLoveResult result = (WelfareLoveResult) obj;
                    // Rank info is shown even when the honor list is empty or missing.
                    showRankInfo(result);
                    if (result.honorList != null && result.honorList.size() > 0) {
                        showHonors(result.honorList);
                    }
                }
                // Runs with 0 even when obj is null, so an empty result shows the no-content hint.
                showEmptyState(0);
                break;

            default:
                break;
        }
    }

    /**
     * 网络请求出错处理
     *
     * @param actionType 请求类型
     * @param errorCode  错误码
     * @param error      错误描述
     * @param data       请求参数
     */
    @Override
    public void onAction(ActionTypes actionType, int errorCode, String error,
                               Object data) {

        switch (actionType) {
            case TYPE_WELFARE_HONOR_LIST:
                dismissLoadingDialog();
                // errorCode chooses the hint text, and rows already shown keep the hint hidden.
                showEmptyState(errorCode);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the inner AdapterWrapper, then the list is redrawn so any
        // changes it makes appear.
        if (adapter != null && adapter.getInnerAdapter() != null){
            AdapterWrapper aw = (AdapterWrapper) adapter.getInnerAdapter();
            aw.onActivityResult(requestCode, resultCode, data);
            adapter.notifyDataSetChanged();
        }
    }
}
