/*
 * Shows one welfare project: a header with its banner, star and company, target, collected and
 * support figures, an animated progress ring, the first help dynamic and the love-user area, above
 * a comment list served by CommentPanel inside a pull-to-refresh RecyclerView. The screen starts
 * either with a full WelfareDetail or with only its public id. initViews resolves which one it
 * has, loadData fires the detail, love-user and dynamic-list requests, and the ServiceListener
 * onAction callbacks bind each answer as it arrives. The pendingActions set records which of those
 * three request types have answered, on success or failure, and the loading dialog shown at the
 * start is dismissed once all three are in. Sharing goes through ShareManager or ShareDialog, and
 * a share report leads to a delayed re-request of the detail so the collected figures can be
 * refreshed.
 */
package com.caltetia.yaya.module.welfare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.Platform;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.WelfareDetail;
import com.caltetia.yaya.common.bean.WelfareIndexLove;
import com.caltetia.yaya.common.bean.parser.WelfareLoveUserResult;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.common.view.RoundProgressBar;
import com.caltetia.yaya.module.common.CommonDialogActivity;
import com.caltetia.yaya.module.common.NotFoundActivity;
import com.caltetia.yaya.module.common.comment.CommentAdapter;
import com.caltetia.yaya.module.common.comment.CommentPanel;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;
import com.wbtech.ums.UmsAgent;

import app.share.callback.PlatformShareCallback;

import app.image.ImageLoader;
import app.AppManager;

import eh.WelfareAddHolder;
import eh.WelfareHelpHolder;

import com.jaltato.encryption.Base64Helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the pull-to-refresh listener for the comment list, the ServiceListener for welfare
 * requests, the event-bus ActionListener for praise and comment changes, and a LoginStateListener
 * for the header avatar.
 */
public class WelfareDetailActivity extends CommonDialogActivity implements
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ServiceListener,
        ActionListener,LoginStateListener {
    /**
     * Opens the screen with a detail already loaded, so initViews takes the public id from that
     * detail and loadData binds it without waiting for a detail request.
     */
    public static void start(Context context, WelfareDetail detail) {
        Intent intent = new Intent(context, WelfareDetailActivity.class);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only the id, so the detail is fetched and the cover view stays visible
     * until the first detail result arrives.
     */
    public static void startByPublicId(Context context, long publicId) {
        Intent intent = new Intent(context, WelfareDetailActivity.class);
        intent.putExtra("publicId", publicId);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers comment events only when the comment adapter exists; onDestroy undoes both
        // this registration and the event-bus registration below.
        if (commentManager != null) {
            commentManager.registerEvents();
        }
        // The cast selects the ActionListener registration, which routes praise and comment-change
        // events to onAction(String, Object, Object).
        appContext.getEventBus().register((ActionListener) this);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_welfare_detail);
    }


    /**
     * Starts at 1 and keeps that value only when the intent carries neither extra; otherwise
     * initViews overwrites it with the publicId extra (0 when that read fails) or with the passed
     * detail's id. Every request and the comment panel use this value.
     */
    private long publicId = 1;
    private TextView commentButton;
    private View coverView;
    private Button shareButton;
    private CommonDynamicViewHolder dynamicHolder;
    /**
     * Stays null until a detail is passed in or fetched; click handlers and the refresh branch of
     * onAction check it before use, and onDestroy clears it.
     */
    private WelfareDetail welfareDetail;
    private ImageView starImage;
    private ImageView companyLogo;
    private TextView starNameText;
    private TextView companyNameText;
    private TextView shareMoneyText;
    private TextView titleText;
    private TextView targetText;
    private TextView collectText;
    private TextView supportText;
    private LinearLayout addLayout;
    private LinearLayout shareLayout;
    private WelfareHelpHolder helpHolder;
    private WelfareAddHolder addHolder;
    private LinearLayout allDynamicLayout;
    private ImageView bigImage;
    private RoundProgressBar progressBar;
    private TextView progressText;
    private TextView durationText;
    private ImageView headCircleImage;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // When both extras are present, the passed detail wins, because the else-if never
            // reads the id in that case.
            if (intent.hasExtra("detail")) {
                welfareDetail = (WelfareDetail) intent.getSerializableExtra("detail");
            } else if (intent.hasExtra("publicId")) {
                publicId = intent.getLongExtra("publicId", 0);
            }
        }
        // The detail's id replaces any id read above, so every request matches the bound detail.
        if (welfareDetail != null) {
            publicId = welfareDetail.id;
        }
        UmsAgent.a(context, "public_detail", publicId);

        this.refreshView = (PullToRefreshRecyclerView) this.findViewById(R.id.pull_to_refresh_recyclerview);
        // Pulling is disabled here, but refresh and load-more callbacks are still forwarded to the
        // comment panel if they fire.
        this.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.refreshView.setOnRefreshListener(this);

        this.recyclerView = this.refreshView.getRefreshableView();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The panel owns the comment adapter. The RecyclerView gets the panel's wrapped adapter,
        // and the project header is added as its header view at the end of initViews.
        commentView = new CommentPanel(context, mInflater, refreshView);
        this.commentManager = commentView.getCommentAdapter();
        this.recyclerView.setAdapter(commentView.getWrappedAdapter());

        Button leftButton = (Button) this.findViewById(R.id.left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        TextView topic = (TextView) this.findViewById(R.id.title_txt);
        topic.setText(getString(R.string.welfare_detail));

        ((TextView) findViewById(R.id.right_txt)).setVisibility(View.GONE);
        shareButton = (Button) this.findViewById(R.id.right_btn);
        shareButton.setBackgroundResource(R.drawable.share);
        // The title-bar share button stays hidden until bindDetail uses publicStatus to choose
        // between this button and the share layout.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);

        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);
        shareMoneyText = (TextView) findViewById(R.id.share_money);

        coverView = findViewById(R.id.cover_view);
        commentManager.addHeaderView(createHeader());
    }

    @Override
    public void loadData() {
        // The loading dialog opened here stays up until pendingActions holds all three request
        // types.
        refreshLayout();
        // With a passed detail, the detail request is skipped and counted as answered at once.
        // Without one, the cover view hides the empty header until the first detail result.
        if (welfareDetail != null) {
            bindDetail(welfareDetail);
            pendingActions.add(ActionTypes.TYPE_WELFARE_DETAIL);
        } else {
            coverView.setVisibility(View.VISIBLE);
            appContext.getServiceManager().getWelfareService().requestDetail(publicId, this);
        }
        // Love users are requested on both paths, since neither path fills them any other way.
        appContext.getServiceManager().getWelfareService().requestLoveUsers(publicId, this);
        // The first dynamic is requested only for a passed detail with publicStatus 1. Otherwise
        // the list is counted as answered, and the fetched-detail branch in onAction may undo that
        // mark and request the list after all.
        if (welfareDetail != null && welfareDetail.publicStatus == 1) {
            appContext.getServiceManager().getWelfareService().requestDynamicList(publicId, 0, 1, 1, this);
        } else {
            pendingActions.add(ActionTypes.TYPE_WELFARE_DYNAMIC_LIST);
        }
        // The comment panel is tied to publicId and loads its first page outside the
        // pendingActions count.
        commentView.setModelAndBusiness(7, publicId);
        commentView.reload();
    }

    private View createHeader() {
        View headView = mInflater.inflate(R.layout.welfare_detail_header, recyclerView, false);
        bigImage = ((ImageView) headView.findViewById(R.id.welfare_detail_bigimg));
        // The banner height is 36% of the screen width; for example, a screen 1080 px wide gives
        // (int) 388.8 = 388 px.
        int height = (int) (ScreenUtil.getScreenWidth(context) * 0.36);
        ViewGroup.LayoutParams lpH = bigImage.getLayoutParams();
        lpH.height = height;
        starImage = ((ImageView) headView.findViewById(R.id.weldetail_header_cimg1));
        companyLogo = ((ImageView) headView.findViewById(R.id.weldetail_header_cimg2));
        titleText = ((TextView) headView.findViewById(R.id.title));
        starNameText = ((TextView) headView.findViewById(R.id.star_name));
        companyNameText = ((TextView) headView.findViewById(R.id.company_name));
        targetText = ((TextView) headView.findViewById(R.id.welfare_detail_header_targetnum));
        collectText = ((TextView) headView.findViewById(R.id.welfare_detail_header_getnum));
        supportText = ((TextView) headView.findViewById(R.id.welfare_detail_header_supportnum));
        progressBar = ((RoundProgressBar) headView.findViewById(R.id.welfare_detail_roundProgress));
        progressText = ((TextView) headView.findViewById(R.id.progress_text));
        durationText = ((TextView) headView.findViewById(R.id.duration_text));

        allDynamicLayout = ((LinearLayout) headView.findViewById(R.id.all_dynamic_layout));
        ((TextView) headView.findViewById(R.id.welfare_detail_zhulidaymic).findViewById(R.id.title)).setText(getString(R.string.help_discover));
        headView.findViewById(R.id.welfare_detail_zhulidaymic).findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        LinearLayout dynamicLayout = ((LinearLayout) headView.findViewById(R.id.weldetail_zhuli_layout));
        // The 8 passed here is the same value onAction(String, ...) compares praiseInfo.moudleId
        // against before updating this holder's counts.
        dynamicHolder = new CommonDynamicViewHolder(context, mInflater, null, 8);
        dynamicLayout.removeAllViews();
        dynamicLayout.addView(dynamicHolder.itemView);
        // The dynamic section stays hidden until a non-empty dynamic list arrives.
        setDynamicVisible(false);

        addLayout = (LinearLayout) headView.findViewById(R.id.welfare_detail_add_layout);
        // Both holders are created with no parent; refreshAddLayout attaches their root views in
        // an order set by publicStatus.
        addHolder = new WelfareAddHolder(context, mInflater, null);
        helpHolder = new WelfareHelpHolder(context, mInflater, null);
        addLayout.setVisibility(View.GONE);

        TextView moreTxt = ((TextView) headView.findViewById(R.id.load_more));
        moreTxt.setOnClickListener(this);

        commentButton = ((TextView) headView.findViewById(R.id.comment_btn));
        commentButton.setOnClickListener(this);

        View emojiButton = headView.findViewById(R.id.emoji_btn);
        emojiButton.setOnClickListener(this);

        headCircleImage = (ImageView) headView.findViewById(R.id.head_circle_img);
        // The avatar is loaded here only for a logged-in user; onLogin fills it in if the user
        // logs in while the screen is open.
        if(appContext.getUserManager().getLoginUser().isLogin){
            ImageLoader.loadUrl(context, headCircleImage, appContext.getUserManager().getLoginUser().getHeadImage());
        }

        return headView;
    }

    /**
     * Clears the container first, so rebinding never adds a root view that already has a parent.
     * State 2 puts the help holder above the add holder, state 1 puts them the other way round,
     * and any other value hides the section.
     */
    private void refreshAddLayout(int state) {
        addLayout.removeAllViews();
        if (state == 2) {
            addLayout.setVisibility(View.VISIBLE);
            addLayout.addView(helpHolder.rootView);
            addLayout.addView(addHolder.rootView);
        } else if (state == 1) {
            addLayout.setVisibility(View.VISIBLE);
            addLayout.addView(addHolder.rootView);
            addLayout.addView(helpHolder.rootView);
        } else {
            addLayout.setVisibility(View.GONE);
        }
    }


    private void setDynamicVisible(boolean isVisible) {
        if (isVisible) {
            allDynamicLayout.setVisibility(View.VISIBLE);
        } else {
            allDynamicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the whole header from one detail. It runs for a passed detail or for the first fetched
     * detail, while later detail refreshes in onAction update only the collected, support and
     * progress figures.
     */
    private void bindDetail(final WelfareDetail detail) {
        if (detail != null) {
            addHolder.setPublicState(publicId, detail.publicStatus);

            ImageLoader.loadImage(bigImage, detail.interactImageUrl);
            ImageLoader.loadImage(companyLogo, detail.companyLogo);
            // Without a star name, the app's own name and launcher icon are shown in its place.
            if (TextUtils.isEmpty(detail.starName)) {
                starNameText.setText(getString(com.jaltato.bar.R.string.app_name));
                starImage.setImageResource(R.drawable.ic_launcher);
            } else {
                starNameText.setText(detail.starName);
                ImageLoader.loadImage(starImage, detail.starImage);
            }

            refreshAddLayout(detail.publicStatus);

            titleText.setText(detail.publicTitle);
            companyNameText.setText(detail.companyName);
            WelfareUtil.setValue(detail.pubilcTargetMoney, targetText, 1);
            WelfareUtil.setValue(detail.hasCollect, collectText, 1);
            WelfareUtil.setValue(detail.relay, supportText, 2);
            durationText.setText(getString(R.string.time) + WelfareUtil.formatTime(detail.publicBeginTime) + "  " + getString(R.string.timeto) + "  " + WelfareUtil.formatTime(detail.publicEndTime));

            float progress = 0.0f;
            // Only the case where both values are zero is handled separately. A zero target with a
            // non-zero collected amount divides to Infinity, which casts to Integer.MAX_VALUE and
            // is then clamped to 100.
            if (detail.hasCollect == 0.0f && detail.pubilcTargetMoney == 0.0f) {
                progress = 0;
            } else {
                progress = detail.hasCollect * 100.0f / detail.pubilcTargetMoney;
            }
            // Any non-zero share below 1% is shown as 1: 1 of 500 gives 0.2, which becomes 1. By
            // the same steps, 50 of 200 gives 25, and 300 of 200 gives 150, which is clamped to
            // 100.
            progress = progress > 0.0f && progress < 1.0f ? 1 : progress;
            int p = (int) progress;
            p = p > 100 ? 100 : p;
            p = p < 0 ? 0 : p;

            // The ring is animated from 0 up to p on a background thread instead of being set
            // directly.
            new ProgressAnimThread(p).start();

            helpHolder.bind(detail);
            addHolder.updateState(detail.relay, detail.publicStatus);

            // With publicStatus 2, the share layout and its text replace the title-bar button;
            // otherwise only the button shows.
            if (detail.publicStatus == 2) {
                shareLayout.setVisibility(View.VISIBLE);
                setShareText(detail.shareName, detail.loveMoney);
                shareButton.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A share name sent with the detail is used as it is; otherwise the share_out_get_one string
     * is formatted with loveMoney.
     */
    private void setShareText(String shareName, int loveMoney) {
        if (!TextUtils.isEmpty(shareName)) {
            shareMoneyText.setText(shareName);
        } else {
            shareMoneyText.setText(String.format(getString(R.string.share_out_get_one), loveMoney));
        }
    }

    /**
     * 动作处理
     *
     * @param action 不同的动作ACTION_DYNAMIC_COMMENT_CHANGED ACTION_DYNAMIC_PRAISE_CHANGED
     */
    @Override
    public void onAction(String action, Object source, Object extra) {
        // Only events whose source is a PraiseInfo, whose extra is null, whose module value is 8
        // and whose dynamic id matches the shown dynamic change the counts. A praise change adds 1
        // to the first count, and a comment change adds 1 to the second.
        if (source != null && source instanceof PraiseArea.PraiseInfo) {
            PraiseArea.PraiseInfo praiseInfo = (PraiseArea.PraiseInfo) source;
            Logger.i(TAG, String.format("action=%s, moudleId=%d, dynamicId=%d, holder dynamicid=%d",
                    action, praiseInfo.moudleId, praiseInfo.dynamicId, (dynamicHolder == null ? 0 : dynamicHolder.getDynamicId())));

            if (extra == null && 8 == praiseInfo.moudleId) {
                if ("ACTION_DYNAMIC_PRAISE_CHANGED".equals(action)) {
                    if (dynamicHolder.getDynamicId() == praiseInfo.dynamicId) {
                        dynamicHolder.updateCounts(1, 0);
                    }
                } else if ("ACTION_DYNAMIC_COMMENT_CHANGED".equals(action)) {
                    if (dynamicHolder.getDynamicId() == praiseInfo.dynamicId) {
                        dynamicHolder.updateCounts(0, 1);
                    }
                }
            }
        }
    }

    /**
     * Counts from 0 to max inclusive, sleeping 30 ms before each step and posting the value to
     * handler, so a 100% ring takes 101 steps, about 3 seconds. An interrupt during a sleep is
     * printed and the loop carries on, so the count still reaches max.
     */
    class ProgressAnimThread extends Thread {
        int max = 0;

        public ProgressAnimThread(int max) {
            this.max = max;
        }

        public void run() {
            super.run();
            for (int i = 0; i <= max; i++) {
                try {
                    Thread.sleep(30);
                    // No view is touched on this thread. The step travels in arg1 with what set to
                    // 1, and the handler applies it on its own thread.
                    handler.obtainMessage(1, i, 0).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must equal the what value that ProgressAnimThread sends.
     */
    private static final int WHAT_PROGRESS = 1;
    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * that thread's Looper and updates the ring and its label there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_PROGRESS:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    progressText.setText(String.valueOf(progress));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives the love-user list and total on success, or null and 0 on failure. The holder's
     * public state is refreshed first whenever a detail is known.
     */
    private void onLoveUsers(List<WelfareIndexLove> data, int count) {
        if (addHolder != null) {
            if (welfareDetail != null)
                addHolder.setPublicState(publicId, welfareDetail.publicStatus);
            addHolder.setUsers(data);
            addHolder.setTotal(count);
        }
    }

    private CommentPanel commentView;
    private CommentAdapter commentManager;

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    /**
     * Records which of the detail, dynamic-list and love-user requests have answered, success or
     * failure. Because it is a Set, a repeated answer such as a later detail refresh never counts
     * twice, and a size of 3 means all three are in.
     */
    private Set<ServiceListener.ActionTypes> pendingActions = new HashSet<ServiceListener.ActionTypes>();

    @Override
    public void onClick(View view) {
        // A click is dropped entirely whenever ClickUtils.isFastClick returns true.
        if (!ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.left_btn:
                    finish();
                    break;
                case R.id.emoji_btn:
                    if (commentView != null) {
                        // The emoji and comment buttons open the same input dialog and differ only
                        // in the last flag.
                        commentView.showInputDialog("", null, true);
                    }
                    break;
                case R.id.share_layout:
                    // Sharing from the layout requires login first. The helper is created once,
                    // bound to shareCallback, and reused for later shares.
                    if (!appContext.getUserManager().getLoginUser().isLogin) {
                        LoginActivity.start(context);
                    } else {
                        if (welfareDetail != null) {
                            if (shareHelper == null) {
                                shareHelper = ShareManager.getInstance().createHelper(mActivity, shareCallback);
                            }
                            shareHelper.shareWeixinCircle(welfareDetail.publicTitle, welfareDetail.helpDetail, buildShareUrl(welfareDetail), welfareDetail.interactImageUrl, 0, welfareDetail.id);
                        }
                    }
                    break;
                case R.id.right_btn:
                    if (welfareDetail != null) {
                        // Unlike the layout share, this path passes null as the last argument and
                        // does not go through shareCallback.
                        ShareDialog dlg = new ShareDialog(mActivity, welfareDetail.publicTitle, welfareDetail.helpDetail, buildShareUrl(welfareDetail), welfareDetail.interactImageUrl,
                                welfareDetail.getShareType(), welfareDetail.id,
                                null);
                        dlg.show();
                    }
                    break;
                case R.id.comment_btn:
                    if (commentView != null) {
                        commentView.showInputDialog("", null, false);
                    }
                    break;
                case R.id.load_more:
                    if (welfareDetail != null) {
                        // Opens the full dynamic list for this project, passing the star's image
                        // and name.
                        WelfareDynamicActivity.launch(context, publicId, welfareDetail.starImage, welfareDetail.starName);
                    }
                    break;
            }
        }
    }

    private ShareManager shareHelper;
    /**
     * Only completion does any work: it reports the detail id, its share type and the platform id
     * to the cache store, with this activity as the listener.
     */
    private PlatformShareCallback shareCallback = new PlatformShareCallback() {
        @Override
        public void onShareStart(Platform platform) {
        }

        @Override
        public void onShareComplete(Platform platform) {
            if (welfareDetail != null) {
                appContext.getSettingManager().getCacheStore().request(welfareDetail.id, welfareDetail.getShareType(), String.valueOf(ShareManager.getPlatformId(platform)), WelfareDetailActivity.this);
            }
        }

        @Override
        public void onShareCancel() {
        }
    };

    /**
     * Returns an empty string when the detail has no share URL. Otherwise it appends a loveindex
     * parameter that holds the logged-in user's uid encoded by Base64Helper.
     */
    private String buildShareUrl(WelfareDetail detail) {
        String shareUrl = "";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("loveindex", Base64Helper.encode(String.valueOf(AppManager.getInstance().getUserManager().getLoginUser().uid)));
        if (!TextUtils.isEmpty(detail.shareUrl)) {
            shareUrl = ClickUtils.appendParams(detail.shareUrl, maps);
            Logger.i(TAG, "---公益shareUrl=" + shareUrl);
        }

        return shareUrl;
    }

    /**
     * Returns its input unchanged; the first dynamic is bound through it.
     */
    private Dynamic asDynamic(final Dynamic input) {
        return input;
    }

    /**
     * Start of a load: the loading dialog shows until detail, dynamics and love users have all
     * answered (onDataReady).
     */
    private void refreshLayout() {
        showLoadingDialog();
    }

    /**
     * Runs on every result that finds pendingActions full, so it can run again after the dialog is
     * already gone, for example on a later detail refresh.
     */
    private void onDataReady() {
        dismissLoadingDialog();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Both pull callbacks go only to the comment panel; the header data is never reloaded by
        // pulling.
        commentView.onRefresh(refreshView);
    }


    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        commentView.onLoadMore(refreshView);
    }

    /**
     * Results with two arguments are ignored; the shown handling happens in the three- and
     * four-argument overloads.
     */
    @Override
    public void onAction(ActionTypes action, Object ext) {
    }


    /**
     * Handles every successful welfare request. Each branch leaves its type in pendingActions
     * before the shared size check at the end; a known detail was already recorded when it was
     * first bound.
     */
    @Override
    public void onAction(ActionTypes action, Object ext, Object data) {
        // Results that arrive after the activity started finishing or was destroyed are dropped,
        // so no views or state of a closing screen are touched.
        if (isFinishing() || addHolder == null) {
            return;
        }
        switch (action) {
            case TYPE_WELFARE_DETAIL:
                if (welfareDetail != null) {
                    if (data != null) {
                        WelfareDetail newData = (WelfareDetail) data;
                        // A refreshed detail replaces the held one only when its collected amount
                        // has grown, for example 120 after 100. An equal or lower value leaves
                        // every view unchanged.
                        if (newData.hasCollect > welfareDetail.hasCollect) {
                            welfareDetail = newData;
                            WelfareUtil.setValue(welfareDetail.hasCollect, collectText, 1);
                            WelfareUtil.setValue(welfareDetail.relay, supportText, 2);

                            // Unlike bindDetail, the ring is set directly without animation, the
                            // update is skipped for a zero target, and the value is only capped at
                            // 100.
                            if (welfareDetail.pubilcTargetMoney != 0) {
                                float progress = welfareDetail.hasCollect * 100.0f / welfareDetail.pubilcTargetMoney;
                                progress = progress > 0.0f && progress < 1.0f ? 1 : progress;
                                int p = (int) progress;
                                p = p > 100 ? 100 : p;
                                progressBar.setProgress(p);
                                progressText.setText(String.valueOf(p));
                            }

                            // Other listeners receive the new collected and support figures, keyed
                            // by publicId.
                            AppManager.getInstance().getEventBus().post("WELFARE_DOING_SHARE_SUCCESS", publicId, new WelfareShareEvent(welfareDetail.hasCollect, welfareDetail.relay));
                        }
                    }
                } else {
                    // This is the first detail for a screen started by id: it is counted as
                    // answered, bound in full, and the cover view is removed.
                    pendingActions.add(action);
                    if (data != null) {
                        WelfareDetail detail = (WelfareDetail) data;
                        coverView.setVisibility(View.GONE);
                        welfareDetail = detail;
                        this.bindDetail(detail);
                        // A fetched status of 1 reopens the dynamic-list slot before requesting
                        // the list, so the dialog waits for that answer too. If love users have
                        // already answered, the set drops from three to two here.
                        if (detail.publicStatus == 1) {
                            pendingActions.remove(ActionTypes.TYPE_WELFARE_DYNAMIC_LIST);
                            appContext.getServiceManager().getWelfareService().requestDynamicList(publicId, 0, 1, 1, this);
                        }
                    } else {
                        // A null detail leaves nothing to show, so the not-found screen replaces
                        // this one.
                        NotFoundActivity.startWithTitle(context, getString(R.string.welfare_detail));
                        finish();
                    }
                }
                break;
            case TYPE_WELFARE_DYNAMIC_LIST:
                pendingActions.add(action);
                if (data != null) {
                    // Only the first dynamic is shown, and an empty list keeps the section hidden.
                    List<Dynamic> data2 = (List<Dynamic>) data;
                    if (dynamicHolder != null && data2.size() > 0) {
                        setDynamicVisible(true);
                        dynamicHolder.bindItem(asDynamic(data2.get(0)));
                    }
                }
                break;
            case TYPE_WELFARE_LOVE_USER:
                pendingActions.add(action);
                if (data != null) {
                    WelfareLoveUserResult result = (WelfareLoveUserResult) data;
                    onLoveUsers(result.list, result.total);
                }
                break;
            case TYPE_SOFT_SHARE_REPORT:
                //分享上报后延时刷新项目详情
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appContext.getServiceManager().getWelfareService().requestDetail(publicId, WelfareDetailActivity.this);
                    }
                }, 2000);
                break;
        }
        // TYPE_SOFT_SHARE_REPORT is never added, so only the three load types can fill the set.
        if (pendingActions.size() == 3) {
            onDataReady();
        }
    }

    @Override
    public void onAction(ActionTypes action, int ret, String msg, Object exObj) {
        // Handles failures: each failed type still counts as answered, so the loading dialog
        // cannot hang, and a failed love-user request clears the holder with an empty result.
        if (isFinishing()) {
            return;
        }
        switch (action) {
            case TYPE_WELFARE_DETAIL:
                pendingActions.add(action);
                break;
            case TYPE_WELFARE_DYNAMIC_LIST:
                pendingActions.add(action);
                break;
            case TYPE_WELFARE_LOVE_USER:
                pendingActions.add(action);
                onLoveUsers(null, 0);
                break;
        }
        if (pendingActions.size() == 3) {
            onDataReady();
            // If all three types have answered but no detail was ever set, a failure toast asks
            // the user to try again.
            if (welfareDetail == null) {
                showToast("请求失败，请重试!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate before the superclass teardown runs.
        if (commentManager != null) {
            commentManager.unregisterEvents();
        }
        appContext.getEventBus().unregister((ActionListener) this);
        super.onDestroy();
        // Clearing addHolder makes late success results return early in onAction instead of
        // touching views of a destroyed screen.
        welfareDetail = null;
        helpHolder = null;
        addHolder = null;
    }

    @Override
    public void onLogin(LoginUser user) {
        // Reloads the header avatar after login, using the application instance as the context;
        // this is skipped if the header has not been built yet.
        if (user != null && user.isLogin && headCircleImage!=null) {
            ImageLoader.loadUrl(YaYaApliction.getInstance(),headCircleImage, appContext.getUserManager().getLoginUser().getHeadImage());
        }
    }

    @Override
    public void onLogout(LoginUser user) {

    }
}
