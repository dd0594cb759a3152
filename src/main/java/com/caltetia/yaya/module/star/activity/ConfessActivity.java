/*
 * Shows one confession event: a header with its picture, dates, rules, awards and share button,
 * above a paged list of posts. A pull-down calls loadDynamicPage, which asks the star logic for
 * the detail (only while no detail has loaded) and for a page of posts. Both answers come back
 * through the onAction callbacks. They are counted in receivedActions, and only when both kinds
 * have been seen does the screen bind the header, fill page 1, stop the refresh and pick the empty
 * state. A pull-up fetches the next page using the start index of the last post as a cursor.
 */
package com.caltetia.yaya.module.star.activity;

import ui.decoration.ListDividerDecoration;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppManager;

import callback.FanHeaderProvider;

import com.framework.common.base.BaseDialog;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.framework.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.yaya.common.bean.ConfessAward;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.parser.DetailResult;
import com.caltetia.yaya.common.bean.parser.DynamicListResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.NoScrollListView;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.module.common.CommonDialogActivity;
import com.caltetia.yaya.module.common.NotFoundActivity;
import com.caltetia.yaya.module.common.ReplyBar;
import com.caltetia.yaya.module.common.SendNoteActivity;
import com.caltetia.yaya.module.common.adapter.DynamicAdapter;
import com.caltetia.yaya.module.star.adapter.AwardAdapter;
import com.caltetia.yaya.module.welfare.WelfareUtil;

import app.image.ImageLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the refresh listener, the service callback for the two network requests, the event-bus
 * listener for praise, comment and reward changes, and the fan-header provider for the list items.
 */
public class ConfessActivity extends CommonDialogActivity implements PullToRefreshBase.OnRefreshListener, ServiceListener, ActionListener,
        FanHeaderProvider {
    /**
     * Drives whether a page-1 load requests the detail. It is requested on failed. On loading, a
     * second request is not sent while one is pending. On success, later pull-downs reuse the
     * stored detailResult.
     */
    private enum TopLoadStatus {
        failed, loading, success
    }

    private ImageView bigHeaderImage;
    private TextView timeText, introduceText, helpRuleText;
    private View headerView;
    private PullToRefreshRecyclerView refreshView;
    private DynamicAdapter dynamicAdapter;
    private AwardAdapter awardAdapter;
    private RecyclerView recyclerView;
    private TextView titleText;
    private View rightButton;
    private NoScrollListView awardListView;
    private LinearLayout awardLayout, ruleLayout;
    private ReplyBar scrollWriteController;
    private ImageView writeButton;
    /**
     * activeId comes from the launching intent and defaults to 0. lastStartIndex is the startIndex
     * of the last post shown, and a pull-up sends it to fetch the following page.
     */
    private long activeId, lastStartIndex;
    private View noDataView;
    private TextView noDataText;
    private RelativeLayout noDataContainer;
    private RuleDialog ruleDialog;
    private ShareDialog shareDialog;
    /**
     * Only ever 1 (pull-down) or 2 (pull-up). The list handler checks it to decide between
     * replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * Works as a gate of distinct action types that have answered. DETAIL is removed only when the
     * detail is re-requested, so after a successful detail it stays in the set, and the next list
     * answer alone brings the size to 2.
     */
    HashSet<ActionTypes> receivedActions = new HashSet<ActionTypes>();
    /**
     * Starts at failed so the very first page-1 load also fetches the detail.
     */
    TopLoadStatus topLoadStatus = TopLoadStatus.failed;
    private boolean isFanHeader = false;
    /**
     * Once a detail sets this, it is never cleared for the life of the screen. It keeps the write
     * button hidden and stops scroll events from reaching the ReplyBar.
     */
    private boolean writeHidden = false;
    /**
     * Holds the last successful detail answer until both requests have answered and
     * refreshDynamicList binds it.
     */
    private DetailResult detailResult = null;
    private String activeTitle;
    /**
     * Page-1 posts (top, then mid, then normal) waiting to be pushed into the adapter by
     * refreshDynamicList.
     */
    private List<Dynamic> dynamicList = null;
    private ImageView fansPublishIcon;

    /**
     * Opens the screen only for a logged-in user and sends anyone else to the login screen
     * instead. The extra keys must match the ones read in initLayout.
     */
    public static void start(final Context context, long confessId, String confessTitle) {
        LoginUser user = AppManager.getInstance().getUserManager().getLoginUser();
        if (user != null && user.isLogin) {
            Intent intent = new Intent(context, ConfessActivity.class);
            intent.putExtra("activeId", confessId);
            intent.putExtra("activeTitle", confessTitle);
            context.startActivity(intent);
        } else {
            LoginActivity.start(context);
        }
    }

    /**
     * Sets the layout, registers for event-bus posts (undone in onDestroy) and reads the ids that
     * initViews and every request depend on.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_confess_layout);
        appContext.getEventBus().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            activeId = intent.getLongExtra("activeId", 0);
            activeTitle = intent.getStringExtra("activeTitle");
        }
    }

    @Override
    public void initViews() {
        writeButton = (ImageView) findViewById(R.id.write);
        writeButton.setOnClickListener(this);
        // The ReplyBar is handed the write button and receives the list's scroll deltas from the
        // listener below.
        scrollWriteController = new ReplyBar(context, writeButton);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        refreshView.setMode(Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new ListDividerDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        // Reads activeId, so it relies on initLayout having run first. The 12 passed here is the
        // same module id that onAction compares against praise events, so the two must stay in
        // step.
        dynamicAdapter = new DynamicAdapter(context, 12, activeId);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The controller is skipped once the detail hides writing, and after onDestroy has
                // nulled it.
                if (!writeHidden && scrollWriteController != null) {
                    scrollWriteController.onScrolled(dx, dy);
                }
            }
        });
        Button leftBackButton = (Button) findViewById(R.id.left_btn);
        leftBackButton.setVisibility(View.VISIBLE);
        leftBackButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_txt);

        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundResource(R.drawable.share);
        // Stays hidden until bindDetail has a share dialog ready and swaps in its own click
        // listener.
        rightButton.setVisibility(View.GONE);

        // The detail header goes in first, so the no-data container added below always sits under
        // it and above the posts.
        dynamicAdapter.addHeaderView(createHeaderView());

        // The no-data view is wrapped in a RelativeLayout so it can take RelativeLayout margins.
        // showEmptyView later casts its layout params back to that type.
        noDataContainer = new RelativeLayout(context);
        View view = mInflater.inflate(R.layout.no_data_layout_1, null);
        noDataContainer.addView(view);
        noDataView = noDataContainer.findViewById(R.id.no_data_layout);
        noDataText = (TextView) noDataContainer.findViewById(R.id.no_data_txt);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil.dpToPx(context, 30), 0, ScreenUtil.dpToPx(context, 30));
        noDataView.setLayoutParams(layoutParams);
        noDataView.setVisibility(View.GONE);
        // A tap on the empty or error view hides it and retries through loadData.
        noDataView.setOnClickListener(ConfessActivity.this);
        dynamicAdapter.addHeaderView(noDataContainer);
    }

    /**
     * The first load and each retry go through the refresh view with a 300 ms delay rather than
     * calling loadDynamicPage directly.
     */
    @Override
    public void loadData() {
        refreshView.refreshDelayed(300);
    }

    /**
     * Sends up to two requests whose answers arrive in onAction. The list request asks for 10
     * posts, which is the page size the hasMoreData checks compare against.
     */
    private void loadDynamicPage(int pageIndex, long startIndex) {
        // The detail is refetched only on page 1 and only after a failure or before any load.
        // Removing DETAIL first makes the gate wait for the new answer.
        if (pageIndex == 1 && topLoadStatus == TopLoadStatus.failed) {
            if (receivedActions.contains(ActionTypes.TYPE_SHOWMAP_DETAIL)) {
                receivedActions.remove(ActionTypes.TYPE_SHOWMAP_DETAIL);
            }
            topLoadStatus = TopLoadStatus.loading;
            appContext.getStarLogic().getConfessDetail(activeId, this);
        }
        // LIST is always cleared before a list request, so each list answer counts as a fresh
        // arrival at the gate.
        if (receivedActions.contains(ActionTypes.TYPE_SHOWMAP_DYNAMIC_LIST)) {
            receivedActions.remove(ActionTypes.TYPE_SHOWMAP_DYNAMIC_LIST);
        }
        appContext.getStarLogic().getDynamicList(startIndex, 10, pageIndex, activeId, this);
    }

    private View createHeaderView() {
        headerView = mInflater.inflate(R.layout.confess_header, recyclerView, false);
        helpRuleText = (TextView) headerView.findViewById(R.id.help_rule);
        bigHeaderImage = (ImageView) headerView.findViewById(R.id.big_header_img);
        // The banner height is 36% of the screen width. For example, 1080 px gives (int) 388.8 =
        // 388 px.
        int height = (int) (ScreenUtil.getScreenWidth(context) * 0.36);
        bigHeaderImage.getLayoutParams().height = height;

        awardLayout = (LinearLayout) headerView.findViewById(R.id.award_layout);
        awardLayout.setVisibility(View.GONE);
        awardListView = (NoScrollListView) headerView.findViewById(R.id.no_scroll_list);

        ruleLayout = (LinearLayout) headerView.findViewById(R.id.rule_layout);
        ruleLayout.setVisibility(View.GONE);
        fansPublishIcon = (ImageView) headerView.findViewById(R.id.icon_fans_publish);
        fansPublishIcon.setVisibility(View.GONE);
        timeText = (TextView) headerView.findViewById(R.id.time_txt);
        introduceText = (TextView) headerView.findViewById(R.id.introduce_txt);

        return headerView;
    }

    /**
     * Binds the header from a detail answer. When confessDetail is null, ruleLayout stays GONE, so
     * refreshDynamicList tries the binding again on the next refresh. Awards are bound in both
     * cases.
     */
    private void bindDetail(DetailResult result) {
        ConfessDetail confessDetail = result.confessDetail;
        if (confessDetail != null) {
            if (!TextUtils.isEmpty(confessDetail.title)) {
                titleText.setText(confessDetail.title);
            }
            // Read by the adapter through isFanHeader().
            isFanHeader = result.isFanheader;

            ImageLoader.loadImage(bigHeaderImage, confessDetail.samllImageUrl);
            ruleLayout.setVisibility(View.VISIBLE);
            String time = WelfareUtil.formatDate(confessDetail.starTime) + "  -  " + WelfareUtil.formatDate(confessDetail.endTime);
            // Only the value 1 sets writeHidden, and nothing here sets it back to false.
            if (result.writeHidden == 1) {
                writeHidden = true;
            }
            timeText.setText(time);
            introduceText.setText(confessDetail.introduction);

            // The rule dialog is built once, so it keeps the rule text of the first detail bound.
            // The share dialog is rebuilt on every bind.
            if (ruleDialog == null) {
                ruleDialog = new RuleDialog(context, confessDetail.interactRule);
            }
            helpRuleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ruleDialog != null && !ruleDialog.isShowing()) {
                        ruleDialog.show();
                    }
                }
            });
            rightButton.setVisibility(View.VISIBLE);
            // 分享
            shareDialog = new ShareDialog(this, confessDetail.title, confessDetail.introduction, result.shareUrl, confessDetail.shareImage, 10,
                    confessDetail.id, null);
            // Replaces the click listener set in initViews, so after binding, the right button
            // opens the share dialog instead of going to onClick.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null && !shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }
        // 奖励信息
        bindAwards(result.awards);
    }

    /**
     * A non-empty award list is shown after a 500 ms delay on the main handler. Until that runs,
     * awardAdapter stays null and reward-change events are ignored.
     */
    private void bindAwards(final List<ConfessAward> awards) {
        if (awards != null && !awards.isEmpty()) {
            AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    awardLayout.setVisibility(View.VISIBLE);
                    awardAdapter = new AwardAdapter(context);
                    awardAdapter.setData(awards);
                    awardListView.setAdapter(awardAdapter);
                }
            }, 500);
        } else {
            awardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any case runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_btn: {
                finish();
                break;
            }
            // Writing needs a logged-in user, and anyone else is sent to the login screen.
            case R.id.write: {// 留言
                LoginUser user = getLoginUser();
                if (user != null && user.isLogin) {
                    SendNoteActivity.startShowMapNote(ConfessActivity.this, activeId, 2);
                } else {
                    LoginActivity.start(ConfessActivity.this);
                }
                break;
            }
            // The view is hidden before retrying, so showEmptyView can show it again if the retry
            // also finds nothing.
            case R.id.no_data_layout:
                noDataView.setVisibility(View.GONE);
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * A pull-down restarts from the first page with start index 0, which also refetches a detail
     * that has failed.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        loadDynamicPage(pageIndex, 0);
    }

    /**
     * A pull-up always asks for page 2 and uses the stored cursor, so each further pull-up
     * continues from the last post shown.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 2;
        loadDynamicPage(pageIndex, lastStartIndex);
    }

    /**
     * Stops the refresh indicator. It is called only once both answers have been gathered at the
     * gate.
     */
    public void completeRefresh() {
        if (refreshView != null) {
            Logger.info(TAG, "---refreshComplete");
            refreshView.stopRefreshing();
        }
    }

    /**
     * Chooses between the posts, an empty hint and an error hint. errorCode 9000 shows the
     * no-network text, 0 the no-content text, and any other code the server text.
     */
    private void showEmptyView(int errorCode) {
        // When the adapter already has items, the no-data view is hidden and the write button and
        // fan icon appear. The write button still obeys writeHidden.
        if (dynamicAdapter != null && dynamicAdapter.getItemCount() > 0) {
            noDataView.setVisibility(View.GONE);
            writeButton.setVisibility(writeHidden ? View.GONE : View.VISIBLE);
            fansPublishIcon.setVisibility(View.VISIBLE);
            return;
        }
        // A visible ruleLayout means a detail has been bound. Without one, both the write button
        // and the fan icon stay hidden.
        if (ruleLayout.getVisibility() == View.VISIBLE) {
            fansPublishIcon.setVisibility(View.VISIBLE);
            writeButton.setVisibility(writeHidden ? View.GONE : View.VISIBLE);
        } else {
            fansPublishIcon.setVisibility(View.GONE);
            writeButton.setVisibility(View.GONE);
        }
        // With no header content, the hint moves 120 dp down on the content background. With a
        // header, it sits 30 dp below it on white.
        if (ruleLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.dpToPx(context, 120), 0, ScreenUtil.dpToPx(context, 30));
            noDataContainer.setBackgroundColor(getResources().getColor(R.color.content_bg));
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.dpToPx(context, 30), 0, ScreenUtil.dpToPx(context, 30));
            noDataContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
        noDataView.setVisibility(View.VISIBLE);
        if (errorCode == 9000) {
            noDataText.setText(getResources().getString(R.string.no_net_tip));
        } else if (errorCode == 0) {
            noDataText.setText(getResources().getString(R.string.no_content_tip));
        } else {
            noDataText.setText(getResources().getString(R.string.no_server_tip));
        }
    }

    @Override
    public void onAction(ActionTypes aty, Object data) {

    }

    /**
     * Success callback for both requests. It records the type at the gate and then stores or
     * applies the payload. The isFinishing and null checks stop answers that arrive after
     * onDestroy.
     */
    @Override
    public void onAction(ActionTypes aty, Object reference, Object data) {
        if (!isFinishing() && receivedActions != null) {
            receivedActions.add(aty);
            switch (aty) {
                case TYPE_SHOWMAP_DETAIL:
                    if (data != null) {
                        // A null payload counts as a failure, so the next pull-down asks for the
                        // detail again.
                        topLoadStatus = TopLoadStatus.success;
                        detailResult = (DetailResult) data;
                    } else {
                        topLoadStatus = TopLoadStatus.failed;
                    }
                    break;

                case TYPE_SHOWMAP_DYNAMIC_LIST:
                    if (data != null) {
                        DynamicListResult result = (DynamicListResult) data;
                        List<Dynamic> topDynamicList = result.topList;
                        List<Dynamic> midDynamicList = result.midList;
                        List<Dynamic> normalDynamicList = result.list;

                        // On page 1 the adapter is cleared at once, and the merged list waits for
                        // refreshDynamicList. For example, 2 top, 1 mid and 7 normal posts give 10
                        // items, and the cursor becomes the startIndex of the last normal post.
                        if (pageIndex == 1) {
                            dynamicAdapter.clearData();
                            dynamicAdapter.notifyDataSetChanged();
                            // This local list shadows the field and is then stored in it for
                            // refreshDynamicList.
                            List<Dynamic> dynamicList = new ArrayList<Dynamic>();
                            if (topDynamicList != null && !topDynamicList.isEmpty()) {
                                dynamicList.addAll(topDynamicList);
                            }
                            if (midDynamicList != null && !midDynamicList.isEmpty()) {
                                dynamicList.addAll(midDynamicList);
                            }
                            if (normalDynamicList != null && !normalDynamicList.isEmpty()) {
                                dynamicList.addAll(normalDynamicList);
                            }

                            int count = dynamicList.size();
                            this.dynamicList = dynamicList;
                            // An empty page resets the cursor to 0.
                            lastStartIndex = count > 0 ? this.dynamicList.get(count - 1).startIndex : 0;
                        } else {
                            // Later pages append only the normal posts. Top and mid posts are not
                            // repeated.
                            int count = 0;
                            if (normalDynamicList != null && !normalDynamicList.isEmpty()) {
                                count = normalDynamicList.size();
                                dynamicAdapter.addData(normalDynamicList);
                                dynamicAdapter.notifyDataSetChanged();
                                lastStartIndex = normalDynamicList.get(count - 1).startIndex;

                                // The cursor, the pull-up mode and the fan icon change only when
                                // the page brought posts. An empty page leaves them as they were.
                                refreshView.setMode(dynamicAdapter.getItemCount() > 0 ? Mode.BOTH : Mode.PULL_FROM_START);
                                fansPublishIcon.setVisibility(dynamicAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                            }
                            // Fewer than the 10 requested means the end has been reached. For
                            // example, 7 posts mark no more data, and 0 posts do too.
                            boolean hasMoreData = count >= 10;
                            refreshView.setNoMoreData(!hasMoreData);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Size 2 means both a DETAIL and a LIST answer are in the set. After a pull-up the
            // posts were already appended above, so only page 1 needs refreshDynamicList.
            if (receivedActions.size() == 2) {
                if (pageIndex == 1) {
                    refreshDynamicList();
                }
                completeRefresh();
                showEmptyView(0);
            }
        }
    }

    /**
     * Failure callback. Any failed type still counts at the gate, so the refresh stops and the
     * error text is chosen from this errorCode.
     */
    @Override
    public void onAction(ActionTypes aty, int errorCode, String errorTitle, Object reference) {
        if (!isFinishing() && receivedActions != null) {
            receivedActions.add(aty);
            switch (aty) {
                case TYPE_SHOWMAP_DETAIL:
                    topLoadStatus = TopLoadStatus.failed;
                    // For a detail failure with code 9001, the not-found screen opens and this one
                    // closes.
                    if (errorCode == 9001) {
                        NotFoundActivity.start(context);
                        // 关闭当前页面
                        finish();
                    }
                    break;
                default:
                    break;
            }
            // Same gate as the success path, but the empty view gets the real error code instead
            // of 0.
            if (receivedActions.size() == 2) {
                if (pageIndex == 1) {
                    refreshDynamicList();
                }
                completeRefresh();
                showEmptyView(errorCode);
            }
        }
    }

    /** 刷新内容列表 */
    public void refreshDynamicList() {
        // Does nothing until a detail has been stored, so page-1 posts appear only after the
        // detail has succeeded at least once.
        if (detailResult != null) {
            // A GONE ruleLayout means the header has not been bound yet. This keeps later
            // refreshes from rebuilding the dialogs and listeners.
            if (ruleLayout.getVisibility() == View.GONE) {
                bindDetail(detailResult);
            }

            // count stays 0 when the merged list is empty, which marks no more data.
            int count = 0;
            if (dynamicList != null && dynamicList.size() > 0) {
                count = dynamicList.size();
                dynamicAdapter.setData(dynamicList);
                dynamicAdapter.notifyDataSetChanged();
            }

            // 内容为空时只允许下拉刷新
            refreshView.setMode(dynamicAdapter.getItemCount() > 0 ? Mode.BOTH : Mode.PULL_FROM_START);
            // The same end-of-list rule as for later pages: a first page under 10 posts turns off
            // further loading.
            boolean hasMoreData = count >= 10;
            refreshView.setNoMoreData(!hasMoreData);
        }
    }

    /**
     * Event-bus handler that keeps counts in step with other screens. Praise or comment changes
     * with a null res, and only for module 12, add one to the matching count. Reward changes pass
     * a Long comment id to the award list.
     */
    @Override
    public void onAction(String action, Object data, Object res) {
        if (!isFinishing()) {
            if (data != null && data instanceof PraiseArea.PraiseInfo) {
                PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) data;
                Logger.info(TAG, String.format("action=%s, moudleId=%d, dynamicId=%d", action, praiseInfo.moudleId, praiseInfo.dynamicId));
                if (res == null) {
                    // 12 is the module id this screen's DynamicAdapter was created with.
                    if (12 == praiseInfo.moudleId) {
                        if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
                            dynamicAdapter.updateCounts(praiseInfo.moudleId, praiseInfo.dynamicId, 1, 0);
                        } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
                            dynamicAdapter.updateCounts(praiseInfo.moudleId, praiseInfo.dynamicId, 0, 1);
                        }
                    }
                }
            } else if ("ACTION_SHOWMAP_REWARD_CHANGED".equals(action)) {
                // Ignored until bindAwards has created the adapter.
                if (data != null && (data instanceof Long) && awardAdapter != null) {
                    long commentId = (Long) data;
                    awardAdapter.updateReward(commentId);
                }
            }
        }
    }

    /**
     * Centred, full-width dialog that shows the event's interaction rules and closes with a single
     * confirm button.
     */
    private class RuleDialog extends BaseDialog {
        private TextView ruleTitleText;
        private Button confirmButton;
        private String ruleText;

        /**
         * Only keeps the text. It is copied into the view on the first show.
         */
        protected RuleDialog(Context context, String ruleText) {
            super(context, R.style.BaseDialog);

            this.ruleText = ruleText;
        }

        @Override
        public void initViews() {
            setContentView(R.layout.dialog_confess_rule);
        }

        @Override
        public void initListeners() {
            ruleTitleText = (TextView) findViewById(R.id.dialog_title);

            confirmButton = (Button) findViewById(R.id.sure_btn);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses through the outer field, which holds this same dialog instance.
                    if (ruleDialog != null) {
                        ruleDialog.dismiss();
                    }
                }
            });

        }

        @Override
        public void initData() {
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogPopupAnimation);
            WindowManager.LayoutParams wl = window.getAttributes();
            // The dialog width is set to the full screen width.
            wl.width = ScreenUtil.getScreenWidth(mContext);
            window.setAttributes(wl);
        }

        /**
         * Fills the text only while the view is empty, so repeated shows keep the same text.
         */
        @Override
        public void show() {
            if (ruleTitleText.getText().length() == 0) {
                this.ruleTitleText.setText(ruleText);
            }
            super.show();
        }
    }

    /**
     * Clears the dialogs and the ReplyBar, which the click and scroll listeners check for null,
     * then leaves the event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ruleDialog = null;
        shareDialog = null;
        // Nulling these after onDestroy relies on the checks in the service callbacks,
        // which stop any late answer from touching the set.
        receivedActions = null;
        appContext.getEventBus().unregister(this);
        scrollWriteController = null;
    }

    /**
     * Stays false until a detail is bound, then reflects the last bound result.
     */
    @Override
    public boolean isFanHeader() {
        return isFanHeader;
    }

}
