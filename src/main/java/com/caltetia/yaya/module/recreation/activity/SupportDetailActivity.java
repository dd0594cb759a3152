/*
 * Shows one support campaign by its id in a refreshable list whose single header holds the whole
 * detail page, and keeps that page current while it is open. A pull-to-refresh calls the storage
 * service, and the answers come back through the onAction callbacks: the first full answer builds
 * the header through bindDetail, and later answers go through refreshDetail. The campaign type
 * picks what the centre shows: 1 and 3 get a PraiseScoreLayout and 2 gets a VoteLinearLayout. Type
 * 1 also gets a rank podium and a floating button, and type 3 gets a floating image. One Handler
 * runs a one-second countdown to the end time and a sixty-second poll that asks for the detail
 * again. voteCallback updates the buttons, the voter carousel and the integral in place after the
 * user supports or votes.
 */
package com.caltetia.yaya.module.recreation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notify.SessionManager;
import app.notify.UserChangeNotifier;
import app.AppManager;
import app.config.ViewBindings;
import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;
import app.page.PageFactory;

import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common.base.IBasePagerAdapter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.framework.common.view.FlowLayout;
import com.framework.common.view.autoscrollviewpager.AutoScrollVerticalViewPager;
import com.framework.common.utils.IImageUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.share.ShareManager;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.IdName;
import com.caltetia.yaya.common.bean.SupportDetail;
import com.caltetia.yaya.common.bean.SupportVotedUser;
import com.caltetia.yaya.common.bean.YayaIntegralIndex;
import com.caltetia.yaya.common.bean.parser.SupportReinforceParse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.NoScrollListView;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.common.NotFoundActivity;
import com.caltetia.yaya.module.recreation.adapter.BeanRecyclerAdapter;
import com.caltetia.yaya.module.recreation.adapter.SupportVotedUserAdapter;
import com.caltetia.yaya.module.recreation.view.PraiseScoreLayout;
import com.caltetia.yaya.module.recreation.view.VoteLinearLayout;
import com.caltetia.yaya.module.video.activity.SimpleVideoPlayActivity;

import support.listener.SupportVoteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for list refreshes, for login changes through UserChangeNotifier, and for service
 * replies through the ServiceListener onAction overloads.
 */
public class SupportDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        UserChangeNotifier.UserChangeListener, ServiceListener {

    /**
     * what codes for mHandler: MSG_COUNTDOWN repeats every second until the end time passes, and
     * MSG_VOTE_CHECK repeats every minute until onDestroy clears the queue.
     */
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_VOTE_CHECK = 2;

    /**
     * Floating button for type 3 campaigns; its visibility and enabled state come from
     * updateButtonState and voteCallback.
     */
    private ImageView zanImage;
    /**
     * Floating button for type 1 campaigns; it either opens the support flow or is turned grey and
     * unclickable.
     */
    private LinearLayout wantSupportLayout;
    private TextView resultTipText;
    private LinearLayout resultTipLayout;

    /**
     * Last visibility asked of setViewVisibilityAnimated, shared by both floating buttons since
     * only one of them is in use for a given supportType; it starts at 0, the value of
     * View.VISIBLE, so a first request for VISIBLE does nothing until GONE has been applied.
     */
    private int currentVisibility;
    private boolean animationIdle = true;

    private View noDataLayout;
    private TextView noDataText;

    private Button rightButton;
    private TextView titleText;

    private RecyclerView recyclerView;

    /**
     * Opens the page for one campaign id; the id travels as a long extra named "id", which
     * initViews reads back.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, SupportDetailActivity.class);
        intent.putExtra("id", id);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, for example when called from a service or the application
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        com.jaltato.bar.StatusBarUtil.setStatusBarAndNavTint(this, true, android.R.color.transparent, true);//显示沉浸式状态栏
    }

    /**
     * Sets the layout and reads the campaign id; if the extra is missing, id keeps its default of
     * 0. Registration with UserChangeNotifier is undone in onDestroy.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_support_recyclerview);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id")) {
                this.id = intent.getLongExtra("id", 0);
            }
        }

        UserChangeNotifier.getInstance().addItem(this);
    }

    /**
     * Unregisters the user listener and drops every pending message, which ends both the countdown
     * and the minute poll so neither touches views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserChangeNotifier.getInstance().removeItem(this);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Looks up the views, so it depends on setContentView in initViews having run first. The
     * detail page is one header view on BeanRecyclerAdapter, and the adapter's wrapped adapter is
     * what the RecyclerView shows.
     */
    @Override
    public void initListeners() {
        refreshLayout = (RefreshLoadLayout) findViewById(R.id.rll);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        supportAdapter = new BeanRecyclerAdapter(mActivity);
        recyclerView.setAdapter(supportAdapter.getWrappedAdapter());

        addScrollListener(recyclerView);

        zanImage = (ImageView) findViewById(R.id.support_zan_img);
        zanImage.setVisibility(View.GONE);

        wantSupportLayout = (LinearLayout) findViewById(R.id.want_support);
        wantSupportLayout.setVisibility(View.GONE);

        noDataLayout = findViewById(R.id.no_data_layout);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        noDataLayout.setOnClickListener(this);

        Button backButton = (Button) findViewById(R.id.left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        ((TextView) findViewById(com.example.pay.R.id.title_txt)).setText(getString(R.string.support_detail));

        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setBackgroundResource(R.drawable.dynamic_item_share);
        rightButton.setVisibility(View.GONE);

        // The header must be attached before any reply arrives, since every bind method writes
        // into views that createHeaderView looks up.
        supportAdapter.addHeaderView(createHeaderView());

        showAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.layout_to_show);
        dismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.layout_to_dissmiss);
    }

    /**
     * Hides and shows the floating support button as the list scrolls, but only while
     * supportButtonEnabled is true; type 1 moves wantSupportLayout, type 3 moves zanImage, and
     * other types have no button.
     */
    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down more than 10 px hides the button, but the button comes back once
                // the list end is reached, so it never covers the last content. Scrolling up more
                // than 10 px shows it again.
                if (supportButtonEnabled) {
                    if (dy > 0) {
                        // This unbraced if covers only the switch that follows; the bottom check
                        // below runs on every downward scroll, even small ones.
                        if (Math.abs(dy) > 10)
                            switch (supportType) {
                                case 1:
                                    setViewVisibilityAnimated(wantSupportLayout, View.GONE);
                                    break;
                                case 3:
                                    setViewVisibilityAnimated(zanImage, View.GONE);
                                    break;
                            }
                        switch (supportType) {
                            case 1:
                                if (isAtListBottom()) {
                                    setViewVisibilityAnimated(wantSupportLayout, View.VISIBLE);
                                }
                                break;
                            case 3:
                                if (isAtListBottom()) {
                                    setViewVisibilityAnimated(zanImage, View.VISIBLE);
                                }
                                break;
                        }
                    } else {
                        if (Math.abs(dy) > 10)
                            switch (supportType) {
                                case 1:
                                    setViewVisibilityAnimated(wantSupportLayout, View.VISIBLE);
                                    break;
                                case 3:
                                    setViewVisibilityAnimated(zanImage, View.VISIBLE);
                                    break;
                            }
                    }
                }
            }
        });
    }

    /**
     * True when the last adapter item is laid out and its bottom edge is within 3 px of the list's
     * height. For example, a list 1200 px high whose last item ends at 1198 px counts as at the
     * bottom. It returns false when nothing is visible, the adapter is empty, or the last item has
     * no view holder.
     */
    private boolean isAtListBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        if (-1 != layoutManager.findLastVisibleItemPosition()) {
            int preLastIndex = recyclerView.getAdapter().getItemCount() - 1;
            if (preLastIndex >= 0) {
                RecyclerView.ViewHolder viewHolder = recyclerView
                        .findViewHolderForAdapterPosition(preLastIndex);
                if (viewHolder != null) {
                    return Math.abs(viewHolder.itemView.getBottom() - recyclerView.getHeight()) < 3;
                }
            }
        }
        return false;
    }

    /**
     * Runs the show or hide animation and applies the real visibility only when the animation
     * ends. Calls that repeat the current target are ignored, so a stream of scroll events starts
     * only one animation.
     */
    private void setViewVisibilityAnimated(final View view, final int visibility) {
        if (currentVisibility != visibility) {
            currentVisibility = visibility;
            Animation toAnim = (visibility == View.VISIBLE ? showAnimation : dismissAnimation);
            toAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationIdle = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationIdle = true;
                    view.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Clearing first stops an animation still running from the opposite direction before
            // the new one starts.
            view.clearAnimation();
            view.startAnimation(toAnim);
        }
    }

    @Override
    public void initData() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Asks storage for the campaign detail, with this activity as listener, so the reply arrives
     * as TYPE_SUPPORT_DETAIL.
     */
    private void requestDetail() {
        appContext.getSettingManager().getStorage().requestSupportDetail(id, this);
        // 加载当前用户积分
        if (SessionManager.getInstance().isLogin()) {
            // The reply comes back as TYPE_INTEGRAL_INDEX and only updates the session user's
            // integral.
            appContext.getSettingManager().getNetworkStore().getIntegralIndex(this);
        }
    }

    private LinearLayout rootLayout;
    private FlowLayout starKeywordLayout;
    private SimpleDraweeView topImage;
    private TextView dayText, hourText, minuteText, secondText, supportOverText;
    private LinearLayout timeCountLayout;
    private TextView detailText;
    private TextView userNameText;
    private SimpleDraweeView userHead;
    private LinearLayout centerLayout;
    private AutoScrollVerticalViewPager verticalPager;
    private LinearLayout userSupportLayout;
    private LinearLayout rankLayout;
    private LinearLayout userLayout;

    private SimpleDraweeView user1Header;
    private SimpleDraweeView user2Header;
    private SimpleDraweeView user3Header;
    private TextView user1NameText, user2NameText, user3NameText;
    private TextView user1ScoreText, user2ScoreText, user3ScoreText;

    private LinearLayout relatedLayout;

    private TextView myScoreText;

    private LinearLayout defaultResultLayout, resultLayout;
    private FrameLayout videoFrame, imageFrame;
    private SimpleDraweeView resultVideo, resultImage;
    private TextView gifText;

    private ShareDialog shareDialog;
    private BeanRecyclerAdapter supportAdapter;

    private View footView;

    /**
     * Inflates the detail header and caches every view that the bind methods use later. The root
     * stays GONE until bindDetail receives a non-null detail, and onAction and showEmptyView treat
     * that visibility as "page not yet bound".
     */
    private View createHeaderView() {
        View headerView = mInflater.inflate(R.layout.wesupport_detail_header, recyclerView, false);
        rootLayout = (LinearLayout) headerView.findViewById(R.id.root);
        starKeywordLayout = (FlowLayout) headerView.findViewById(R.id.star_keyword);

        verticalPager = (AutoScrollVerticalViewPager) headerView.findViewById(R.id.vertical_viewpager);
        // Vertical carousel of voters: touch is off and it scrolls only by itself through
        // startAutoScroll in bindVotedUsers.
        verticalPager.setScrollFactgor(5.0);
        verticalPager.setTouchEventEnable(false);

        dayText = (TextView) headerView.findViewById(R.id.day_txt);
        hourText = (TextView) headerView.findViewById(R.id.hour_txt);
        minuteText = (TextView) headerView.findViewById(R.id.minute_txt);
        secondText = (TextView) headerView.findViewById(R.id.second_txt);
        supportOverText = (TextView) headerView.findViewById(R.id.support_over_txt);
        supportOverText.setVisibility(View.GONE);

        timeCountLayout = (LinearLayout) headerView.findViewById(R.id.timecount_layout);

        topImage = (SimpleDraweeView) headerView.findViewById(R.id.top_img);
        titleText = (TextView) headerView.findViewById(R.id.title);

        userHead = (SimpleDraweeView) headerView.findViewById(R.id.user_head);
        userNameText = (TextView) headerView.findViewById(R.id.user_name);
        detailText = (TextView) headerView.findViewById(R.id.detail_txt);

        centerLayout = (LinearLayout) headerView.findViewById(R.id.center_layout);

        userSupportLayout = (LinearLayout) headerView.findViewById(R.id.user_support_layout);

        resultTipText = (TextView) headerView.findViewById(R.id.txt_support_result_tip);

        rankLayout = (LinearLayout) headerView.findViewById(R.id.rank_layout);

        relatedLayout = (LinearLayout) headerView.findViewById(R.id.related_layout);

        user1Header = (SimpleDraweeView) headerView.findViewById(R.id.user1_header);
        user2Header = (SimpleDraweeView) headerView.findViewById(R.id.user2_header);
        user3Header = (SimpleDraweeView) headerView.findViewById(R.id.user3_header);

        user1NameText = (TextView) headerView.findViewById(R.id.user1_name);
        user2NameText = (TextView) headerView.findViewById(R.id.user2_name);
        user3NameText = (TextView) headerView.findViewById(R.id.user3_name);

        user1ScoreText = (TextView) headerView.findViewById(R.id.user1_score);
        user2ScoreText = (TextView) headerView.findViewById(R.id.user2_score);
        user3ScoreText = (TextView) headerView.findViewById(R.id.user3_score);

        myScoreText = (TextView) headerView.findViewById(R.id.my_score_txt);

        defaultResultLayout = (LinearLayout) headerView.findViewById(R.id.default_result);
        resultLayout = (LinearLayout) headerView.findViewById(R.id.result_layout);
        videoFrame = (FrameLayout) headerView.findViewById(R.id.frame_layout_video);
        imageFrame = (FrameLayout) headerView.findViewById(R.id.frame_layout_img);
        resultVideo = (SimpleDraweeView) headerView.findViewById(R.id.result_video);
        resultImage = (SimpleDraweeView) headerView.findViewById(R.id.result_img);
        gifText = (TextView) headerView.findViewById(R.id.txt_gif);

        footView = headerView.findViewById(R.id.foot_view);
        // The footer spacer starts at the small height; updateButtonState raises it when a
        // floating button is shown.
        setFooterHeight(false);

        rootLayout.setVisibility(View.GONE);

        userLayout = (LinearLayout) headerView.findViewById(R.id.user_layout);

        resultTipLayout = (LinearLayout) headerView.findViewById(R.id.ll_result_tip);

        return headerView;
    }

    /**
     * Builds the whole page from the first successful detail reply, and does nothing when
     * reinforceDetail is null. The share button, the header texts, the voter carousel, the centre
     * layout for the campaign type, the result block, the button state and the minute poll are all
     * set up here. After this runs, rootLayout is visible, so later replies go to refreshDetail.
     */
    private void bindDetail(SupportReinforceParse supportReinforceParse) {
        SupportDetail data = supportReinforceParse.reinforceDetail;
        if (data != null) {
            rootLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            // The share dialog is built once from the title, share texts, URL and image in this
            // reply; the share button only shows it if it is not already showing.
            shareDialog = new ShareDialog(mActivity, data.title,
                    supportReinforceParse.reinforceShareTitle, supportReinforceParse.reinforceShareUrl,
                    data.shareImageUrl, 1, id, null);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null && !shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
            });

            ImageLoader.loadImage(topImage, data.detailImageUrl);

            titleText.setText(StringUtils.toString(data.title));

            ViewBindings.setSrc30(userHead, data.memberPortrait);
            userNameText.setText(StringUtils.toString(data.memberNickName));

            // The tag holds memberId, and onClick opens the fan group page from it only when the
            // tag is a Long and memberType is 1.
            userLayout.setTag(data.memberId);
            userLayout.setOnClickListener(this);

            detailText.setText(StringUtils.toString(data.reinforceDesc));

            // Kept in a field because updateCountdown and voteCallback both compare against it.
            endTime = data.endTime;

            bindRelatedStars(data.getRelateStarList());

            bindVotedUsers(data.type, supportReinforceParse.reinforceUsers, true);

            centerLayout.removeAllViews();
            // supportType and detail must be set before updateButtonState and scheduleVoteCheck,
            // since updateButtonState reads this.detail for type 3 and the poll reads detail.type.
            supportType = data.type;
            detail = data;
            if (detail != null) {
                // Status 1 appears to mean the campaign is running and 2 that it has ended;
                // updateCountdown moves it from 1 to 2 when time runs out.
                if (detail.status == 1) {
                    resultTipText.setText(R.string.wait_end_look_for_result);
                } else if (detail.status == 2) {
                    resultTipText.setText(R.string.support_no_result);
                }
            }
            switch (data.type) {
                // Types 1 and 3 both use a PraiseScoreLayout in the centre, but only type 1 shows
                // the rank podium; type 2 uses a vote list wired to voteCallback; other types
                // leave the centre empty.
                case 3:
                    rankLayout.setVisibility(View.GONE);
                    praiseScoreLayout = new PraiseScoreLayout(mActivity);
                    LinearLayout.LayoutParams zanLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    praiseScoreLayout.setLayoutParams(zanLayoutParams);
                    centerLayout.addView(praiseScoreLayout);
                    praiseScoreLayout.updateDetail(data.type, data);
                    break;
                case 1:
                    bindRankUsers(supportReinforceParse.reinforceUserIndex);
                    praiseScoreLayout = new PraiseScoreLayout(mActivity);
                    LinearLayout.LayoutParams scoreLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    praiseScoreLayout.setLayoutParams(scoreLayoutParams);
                    centerLayout.addView(praiseScoreLayout);
                    praiseScoreLayout.updateDetail(data.type, data);
                    break;
                case 2:
                    rankLayout.setVisibility(View.GONE);
                    voteLayout = new VoteLinearLayout(mActivity);
                    LinearLayout.LayoutParams votelayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    voteLayout.setLayoutParams(votelayoutParams);
                    voteLayout.bindVoteData(data, supportReinforceParse.reinforceVotes, voteCallback);
                    centerLayout.addView(voteLayout);
                    break;
                default:
                    break;
            }
            // 绑定支持结果
            if (data.isResultNotNull()) {
                defaultResultLayout.setVisibility(View.GONE);
                bindResult(data);
                resultTipLayout.setVisibility(View.VISIBLE);
            } else {
                defaultResultLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                resultTipLayout.setVisibility(View.GONE);
            }

            // Also starts the countdown when status is 1.
            updateButtonState(data);

            // bindDetail runs only while rootLayout is hidden, which it no longer is once a detail
            // has been bound, so the minute poll is normally scheduled once per page.
            scheduleVoteCheck();
        }
    }

    /**
     * Shows the result media block: each of the video cover and the image appears only when its
     * URL is non-empty. A tap on the video plays data.videoUrl unless it is a fast double click,
     * and a tap on the image opens a one-item viewer that allows saving.
     */
    private void bindResult(final SupportDetail data) {
        resultLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.videoImageUrl)) {
            videoFrame.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(resultVideo, data.videoImageUrl);
            videoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastDoubleClick()) {
                        SimpleVideoPlayActivity.start(mActivity, data.videoUrl);
                    }
                }
            });
        } else {
            videoFrame.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.imageUrl)) {
            imageFrame.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(resultImage, data.imageUrl);
            resultImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(data.imageUrl);
                    ImageShowActivity.startWithSave(mActivity, images, 0, true);
                }
            });
            // The GIF badge depends only on what IImageUtil.isGif says about the image URL.
            gifText.setVisibility(IImageUtil.isGif(data.imageUrl) ? View.VISIBLE : View.GONE);
        } else {
            imageFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a later detail reply, from the poll or a pull-to-refresh, without rebuilding the
     * page. It only changes anything while the centre layout still reports that the user can
     * support or vote, so a finished page keeps its last state. It reads detail.type, which is
     * safe because it is called only after bindDetail has set detail.
     */
    private void refreshDetail(SupportReinforceParse supportReinforceParse) {
        boolean canUpdate = false;
        switch (detail.type) {
            case 1:
            case 3:
                if (praiseScoreLayout != null) {
                    canUpdate = praiseScoreLayout.canSupport();
                }
                break;
            case 2:
                if (voteLayout != null) {
                    canUpdate = voteLayout.canVote();
                }
                break;
        }
        if (canUpdate) {
            SupportDetail newDetail = supportReinforceParse.reinforceDetail;
            if (newDetail != null) {
                // The new detail replaces the old one, but the countdown end time, button state
                // and result block are not rebound here.
                detail = newDetail;
                bindVotedUsers(newDetail.type, supportReinforceParse.reinforceUsers, true);
                switch (newDetail.type) {
                    case 1:
                        bindRankUsers(supportReinforceParse.reinforceUserIndex);
                        if (praiseScoreLayout != null) {
                            praiseScoreLayout.updateDetail(newDetail.type, newDetail);
                        }
                        break;
                    case 2:
                        if (voteLayout != null) {
                            voteLayout.bindVoteData(newDetail, supportReinforceParse.reinforceVotes, voteCallback);
                        }
                        break;
                    case 3:
                        if (praiseScoreLayout != null) {
                            praiseScoreLayout.updateDetail(newDetail.type, newDetail);
                        }
                        break;
                }
            }
        }
    }

    private void bindRelatedStars(List<IdName> relatedStars) {

    }

    private List<SupportVotedUser> votedUsers;

    /**
     * Fills the voter carousel by splitting the list into pages of five, and hides the block when
     * the list is null or empty. With replace true the list is kept as this.votedUsers, so
     * voteCallback can put new entries in front of it.
     */
    private void bindVotedUsers(int type, List<SupportVotedUser> votedUsers, boolean replace) {
        if (votedUsers != null && !votedUsers.isEmpty()) {
            if (replace) {
                this.votedUsers = votedUsers;
            }
            userSupportLayout.setVisibility(View.VISIBLE);
            int totalCount = votedUsers.size();
            // Worked case: 12 voters gives pageCount 3 (12 % 5 is 2, so 12 / 5 + 1) with pages
            // [0,5), [5,10) and [10,12), and displayCount 5. With 3 voters there is one page and
            // displayCount 3.
            int displayCount = totalCount > 5 ? 5 : totalCount;
            int pageCount = totalCount % 5 == 0 ? totalCount / 5 : (totalCount / 5 + 1);
            List<List<SupportVotedUser>> pageList = new ArrayList<List<SupportVotedUser>>();
            int limit = 5;
            int step = 1;
            List<SupportVotedUser> currentList;
            for (int i = 0; i < pageCount; i++) {
                // step is 1, so the bounds are just i*5 to (i+1)*5, capped at the list size; each
                // page is copied into its own ArrayList, so later changes to the source list do
                // not alter the pages.
                currentList = votedUsers.subList(i * limit * step, Math.min((i + 1) * limit * step, votedUsers.size()));
                List<SupportVotedUser> subList = new ArrayList<SupportVotedUser>();
                subList.addAll(currentList);
                pageList.add(subList);
            }
            votedUserAdapter = new VotedUserPagerAdapter(mActivity, type);
            votedUserAdapter.setData(pageList);
            int height = ScreenUtil.dpToPx(mActivity, 28.0F);
            ViewGroup.LayoutParams verticalParams = verticalPager.getLayoutParams();
            // Each row is taken as 28 dp, so the pager is as tall as its first page: 5 rows for a
            // full page, or fewer when there are fewer than five voters.
            verticalParams.height = height * displayCount;
            verticalPager.setAdapter(votedUserAdapter);
            // Auto-scroll to the next page of voters every 5000 ms; a new adapter is built on
            // every call.
            verticalPager.startAutoScroll(5000);
        } else {
            userSupportLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to three podium slots from the front of the list, with the first slot using a
     * larger portrait loader than the other two. Slots beyond the list size keep whatever they
     * showed before. The list is also kept in rankUsers for prepareSupport.
     */
    private void bindRankUsers(List<SupportVotedUser> users) {
        rankLayout.setVisibility(View.VISIBLE);
        if (users != null && users.size() != 0) {
            this.rankUsers = users;
            SupportVotedUser user;
            user = users.get(0);
            user1Header.setTag(user.memberId);
            user1Header.setOnClickListener(this);
            ViewBindings.setSrc60(user1Header, user.portrait);
            user1NameText.setText(user.nickName);
            user1ScoreText.setText(String.format(getString(R.string.contribute_value), user.contributionValue));
            if (users.size() > 1) {
                user = users.get(1);
                user2Header.setTag(user.memberId);
                user2Header.setOnClickListener(this);
                ViewBindings.setSrc50(user2Header, user.portrait);
                user2NameText.setText(user.nickName);
                user2ScoreText.setText(String.format(getString(R.string.contribute_value), user.contributionValue));
            }
            if (users.size() > 2) {
                user = users.get(2);
                user3Header.setTag(user.memberId);
                user3Header.setOnClickListener(this);
                ViewBindings.setSrc50(user3Header, user.portrait);
                user3NameText.setText(user.nickName);
                user3ScoreText.setText(String.format(getString(R.string.contribute_value), user.contributionValue));
            }
        }
    }

    /**
     * With in true the value is added to myIntegral, otherwise it replaces it. For example, a
     * server total of 20 followed by a vote worth 5 shows 25. The text appears only while the rank
     * podium is visible and the total is non-zero.
     */
    private void updateMyIntegral(int integral, boolean in) {
        if (in) {
            myIntegral += integral;
        } else {
            myIntegral = integral;
        }
        if (rankLayout.getVisibility() == View.VISIBLE) {
            if (myIntegral == 0) {
                myScoreText.setVisibility(View.GONE);
            } else {
                myScoreText.setVisibility(View.VISIBLE);
                myScoreText.setText(String.format(getString(R.string.my_count_integral), myIntegral));
            }
        }
    }

    /**
     * The spacer is 64 dp while a floating button is shown and 34 dp otherwise, so the button does
     * not cover the last content of the header. Only the LayoutParams height is changed, so the
     * new size shows at the next layout pass.
     */
    private void setFooterHeight(boolean bigger) {
        if (bigger) {
            ViewGroup.LayoutParams params = footView.getLayoutParams();
            params.height = ScreenUtil.dpToPx(mActivity, 64.0F);
        } else {
            ViewGroup.LayoutParams params = footView.getLayoutParams();
            params.height = ScreenUtil.dpToPx(mActivity, 34.0F);
        }
    }

    /**
     * Sets the countdown or the "over" label from status, then the floating button for types 1 and
     * 3; type 2 has no floating button. Buttons that are shown but grey and unclickable still
     * count as enabled, so the scroll listener keeps moving them.
     */
    private void updateButtonState(SupportDetail detail) {
        if (detail.status == 1) {
            supportOverText.setVisibility(View.GONE);
            timeCountLayout.setVisibility(View.VISIBLE);
            // This starts the one-second MSG_COUNTDOWN loop.
            updateCountdown();
        } else {
            supportOverText.setVisibility(View.VISIBLE);
            timeCountLayout.setVisibility(View.GONE);
        }
        switch (detail.type) {
            case 1:
                if (detail.status == 1) {
                    // An isParticipant value of 0 gets a live button. participantType 2 gets a
                    // grey "come back tomorrow" button and participantType 3 gets a live button
                    // again. Any other type hides the button and stops the scroll handling.
                    if (detail.isParticipant == 0) {
                        supportButtonEnabled = true;
                        wantSupportLayout.setVisibility(View.VISIBLE);
                        wantSupportLayout.setOnClickListener(this);
                    } else if (detail.participantType == 2) {
                        supportButtonEnabled = true;
                        wantSupportLayout.setVisibility(View.VISIBLE);
                        TextView text = (TextView) wantSupportLayout.findViewById(R.id.want_support_txt);
                        text.setText(getString(R.string.go_on_torrow));
                        wantSupportLayout.findViewById(R.id.support_drawleft).setVisibility(View.GONE);
                        wantSupportLayout.setBackgroundResource(R.drawable.btn_round_gray);
                        wantSupportLayout.setClickable(false);
                    } else if (detail.participantType == 3) {
                        supportButtonEnabled = true;
                        wantSupportLayout.setVisibility(View.VISIBLE);
                        wantSupportLayout.setOnClickListener(this);
                    } else {
                        supportButtonEnabled = false;
                        wantSupportLayout.setVisibility(View.GONE);
                    }
                } else {
                    supportButtonEnabled = true;
                    wantSupportLayout.setVisibility(View.VISIBLE);
                    TextView text = (TextView) wantSupportLayout.findViewById(R.id.want_support_txt);
                    text.setText(getString(R.string.support_is_over));
                    wantSupportLayout.findViewById(R.id.support_drawleft).setVisibility(View.GONE);
                    wantSupportLayout.setBackgroundResource(R.drawable.btn_round_gray);
                    wantSupportLayout.setClickable(false);
                }

                // Only type 1 resizes the footer here; type 3 leaves it at whatever height it had
                // before.
                setFooterHeight(supportButtonEnabled);
                break;
            case 3:
                if (detail.status == 1) {
                    if (detail.isParticipant == 0) {
                        supportButtonEnabled = true;
                        zanImage.setVisibility(View.VISIBLE);
                        zanImage.setOnClickListener(this);
                    } else {
                        // Reads the field rather than the parameter; bindDetail sets the field to
                        // the same object before calling, and updateCountdown passes the field
                        // itself.
                        if (this.detail.participantType == 2) {
                            supportButtonEnabled = true;
                            zanImage.setVisibility(View.VISIBLE);
                            zanImage.setImageResource(R.drawable.support_torrow);
                            zanImage.setEnabled(false);
                        } else {
                            supportButtonEnabled = false;
                            zanImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    supportButtonEnabled = true;
                    zanImage.setVisibility(View.VISIBLE);
                    zanImage.setImageResource(R.drawable.support_isover);
                    zanImage.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Latest campaign detail; null until the first bind, and replaced by refreshDetail.
     */
    private SupportDetail detail;
    /**
     * Campaign end time in milliseconds, compared with DateUtils.getTimeMillis for the countdown.
     */
    private long endTime;
    /**
     * User's integral for this campaign as shown on the podium; set by TYPE_SUPPORT_INTEGRAL and
     * increased after each type 1 support.
     */
    private int myIntegral;
    private VotedUserPagerAdapter votedUserAdapter;
    private PraiseScoreLayout praiseScoreLayout;
    private VoteLinearLayout voteLayout;
    private List<SupportVotedUser> rankUsers;
    private long id;
    private int supportType;

    /**
     * Runs on the thread that created the activity, which is the main thread, so both timers may
     * update views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    updateCountdown();
                    break;
                case MSG_VOTE_CHECK: // 定时器轮询
                {
                    // The poll only sends a request while the activity is resumed and the user can
                    // still act, but it reschedules itself every 60000 ms either way until
                    // onDestroy removes it.
                    if (resumed) {
                        boolean shouldUpdate = false;
                        switch (detail.type) {
                            case 1:
                            case 3:
                                if (praiseScoreLayout != null) {
                                    shouldUpdate = praiseScoreLayout.canSupport();
                                }
                                break;
                            case 2:
                                if (voteLayout != null) {
                                    shouldUpdate = voteLayout.canVote();
                                }
                                break;
                        }
                        if (shouldUpdate) {
                            appContext.getSettingManager().getStorage().requestSupportDetail(id, SupportDetailActivity.this); // 轮询操作
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_VOTE_CHECK, 60000);
                    break;
                }
            }
        }
    };

    /**
     * Shows the time left as two-digit day, hour, minute and second fields and posts itself again
     * one second later. Once the end time passes it marks the detail as status 2 and calls
     * updateButtonState, which shows the "over" state and does not post again, so the loop ends.
     */
    private void updateCountdown() {
        long currentTime = DateUtils.getTimeMillis();
        long leftTime = endTime - currentTime;
        if (leftTime <= 0) { // 支持已结束

            if (detail != null) {
                detail.status = 2;
                updateButtonState(detail);
            }
        } else {
            // Worked case: 93,784,000 ms left is 93,784 s, which gives day 1 (86,400 s), hour 2
            // (7,384 s left), minute 3 (184 s left) and second 4, shown as 01, 02, 03 and 04. Days
            // above 99 show with three digits.
            int day = (int) ((leftTime / 1000) / (3600 * 24));
            int hour = (int) (((leftTime / 1000) - day * 24 * 3600) / 3600);
            int minute = (int) (((leftTime / 1000) - day * 24 * 3600 - hour * 3600) / 60);
            int second = (int) (leftTime / 1000) - day * 24 * 3600 - hour * 3600 - minute * 60;
            dayText.setText(day > 9 ? String.valueOf(day) : String.valueOf("0" + day));
            hourText.setText(hour > 9 ? String.valueOf(hour) : String.valueOf("0" + hour));
            minuteText.setText(minute > 9 ? String.valueOf(minute) : String.valueOf("0" + minute));
            secondText.setText(second > 9 ? String.valueOf(second) : String.valueOf("0" + second));
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }
    }

    // 每分钟检查一次是否需要刷新详情
    private void scheduleVoteCheck() {
        mHandler.sendEmptyMessageDelayed(MSG_VOTE_CHECK, 60000);
    }

    /**
     * Called by the centre layouts after a successful support or vote. extra is an Integer
     * contribution for score supports or a String choice for votes. The floating button is changed
     * according to participantType: type 2 becomes a grey "tomorrow" button unless the campaign
     * ends today, in which case it is hidden. The current user is then put at the front of the
     * voter carousel, and an app-wide event reports the campaign id and score.
     */
    private SupportVoteListener voteCallback = new SupportVoteListener() {
        @Override
        public void onVoted(SupportDetail updatedSupportDetail, Object extra, List<SupportVotedUser> votedUsers) {
            User user = SessionManager.getInstance().getCurrentUser();
            int votedScore = 0;
            if (supportType == 3) {
                if (SupportDetailActivity.this.detail.participantType == 2
                        && !DateUtils.isToday(endTime)) {
                    zanImage.setImageResource(R.drawable.support_torrow);
                    zanImage.setEnabled(false);
                } else {
                    supportButtonEnabled = false;
                    zanImage.setVisibility(View.GONE);
                }
            } else if (supportType == 1) {
                if (SupportDetailActivity.this.detail.participantType == 2) {
                    if (!DateUtils.isToday(endTime)) {
                        wantSupportLayout.findViewById(R.id.support_drawleft).setVisibility(View.GONE);
                        ((TextView) wantSupportLayout.findViewById(R.id.want_support_txt)).setText(getString(R.string.go_on_torrow));
                        wantSupportLayout.setBackgroundResource(R.drawable.btn_round_gray);
                        wantSupportLayout.setClickable(false);
                    } else {
                        supportButtonEnabled = false;
                        setFooterHeight(supportButtonEnabled);
                        wantSupportLayout.setVisibility(View.GONE);
                    }
                } else if (SupportDetailActivity.this.detail.participantType == 1) {
                    supportButtonEnabled = false;
                    setFooterHeight(supportButtonEnabled);
                    wantSupportLayout.setVisibility(View.GONE);
                }
                // Type 1 rebuilds the podium from the voter list returned by the vote and adds the
                // Integer contribution to myIntegral.
                bindRankUsers(votedUsers);
                if (extra instanceof Integer) {
                    updateMyIntegral((Integer) extra, true);
                }
            } else {
                if (SupportDetailActivity.this.detail.participantType == 2
                        && !DateUtils.isToday(endTime)) {
                    showToastWithDuration("投票成功,明天再来吧", 3000);
                } else {
                    showToastWithDuration("投票成功", 3000);
                }
            }

            // Before any voter list has been bound, this starts one so the new entry still has a
            // list to join.
            if (SupportDetailActivity.this.votedUsers == null) {
                SupportDetailActivity.this.votedUsers = new ArrayList<SupportVotedUser>();
            }
            SupportVotedUser newVotedUser = new SupportVotedUser();
            newVotedUser.memberId = user.getUid();
            newVotedUser.nickName = user.getNickName();
            newVotedUser.portrait = user.getHeadUrl();
            newVotedUser.createTime = System.currentTimeMillis();
            if (extra instanceof Integer) {
                newVotedUser.contributionValue = (Integer) extra;
                // votedScore is the Integer contribution, or 1 for a String vote choice, and stays
                // 0 for any other extra.
                votedScore = (Integer) extra;
            } else if (extra instanceof String) {
                newVotedUser.selectName = (String) extra;
                votedScore = 1;
            }
            SupportDetailActivity.this.votedUsers.add(0, newVotedUser);
            // replace is false because this.votedUsers already holds the list, changed in place;
            // the carousel is rebuilt from it so the new voter shows on the first page.
            bindVotedUsers(supportType, SupportDetailActivity.this.votedUsers, false);

            AppManager.getInstance().getEventBus()
                    .post("ACTION_SUPPORT_STATE_CHANGED", id, votedScore);
        }
    };

    @Override
    public void onRefresh() {
        requestDetail();
    }

    @Override
    public void onAction(ActionTypes actionTypes, Object extra) {

    }

    @Override
    public void onAction(ActionTypes actionTypes, Object params, Object extra) {
        switch (actionTypes) {
            case TYPE_SUPPORT_DETAIL:
                // A null detail reply counts as "no content", which shows the empty view with code
                // 0 as long as nothing has been bound yet.
                dismissLoadingDialog();
                if (extra != null) {
                    SupportReinforceParse supportReinforceParse = ((SupportReinforceParse) extra);
                    if (rootLayout.getVisibility() == View.VISIBLE) {
                        refreshDetail(supportReinforceParse);
                    } else {
                        bindDetail(supportReinforceParse);
                        // The list is scrolled back to the top 10 ms after the first bind, once
                        // the larger header has been laid out.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(0);
                            }
                        }, 10);
                    }
                    // Type 1 pages also ask for the supporter list, whose TYPE_SUPPORT_USERS reply
                    // replaces the carousel data bound from the detail.
                    if (supportReinforceParse.reinforceDetail != null
                            && supportReinforceParse.reinforceDetail.type == 1) {
                        appContext.getSettingManager().getStorage().requestReinforceUsers(id, this);
                    }
                } else {
                    showEmptyView(0);
                }
                stopRefresh();
                break;
            case TYPE_INTEGRAL_INDEX:
                if (extra != null) {
                    YayaIntegralIndex indexData = (YayaIntegralIndex) extra;
                    User user = SessionManager.getInstance().getCurrentUser();
                    if (user.isLogin()) {
                        if (indexData.integralNum != 0) {
                            user.setIntegralNum(indexData.integralNum);
                        }
                    }
                }
                break;
            case TYPE_SUPPORT_INTEGRAL:
                if (extra != null) {
                    updateMyIntegral((Integer) extra, false);
                }
                break;
            case TYPE_SUPPORT_USERS:
                if (extra != null && detail != null) {
                    // Needs detail to know the campaign type, so a voter list that arrives before
                    // the first detail is dropped.
                    bindVotedUsers(detail.type, (List<SupportVotedUser>) extra, true);
                }
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionTypes, int ret, String msg, Object extra) {
        switch (actionTypes) {
            case TYPE_SUPPORT_DETAIL:
                stopRefresh();
                if (ret == 9001) {
                    NotFoundActivity.start(mActivity);
                    finish();
                }
                showEmptyView(ret);
                break;
        }
    }

    /**
     * Shows the empty view only while no detail has been bound, so a failed refresh does not hide
     * content that is already shown. Code 9000 shows the no-network text, 0 the no-content text,
     * and any other code the server-error text.
     */
    public void showEmptyView(int errorCode) {
        if (rootLayout.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (errorCode == 9000) {
                noDataText.setText(getResources().getString(R.string.no_net_tip));
            } else if (errorCode == 0) {
                noDataText.setText(getResources().getString(R.string.no_content_tip));
            } else {
                noDataText.setText(getResources().getString(R.string.no_server_tip));
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshingDefault(true);
    }

    private RefreshLoadLayout refreshLayout;
    private Animation showAnimation;
    private Animation dismissAnimation;

    private boolean supportButtonEnabled = true;

    /**
     * Pager adapter for the voter carousel: each page is a list view that does not scroll and
     * shows one group of up to five voters from bindVotedUsers. The views are not focusable, so
     * they do not take focus from the list around them.
     */
    class VotedUserPagerAdapter extends IBasePagerAdapter<List<SupportVotedUser>> {
        private int type;

        public VotedUserPagerAdapter(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<SupportVotedUser> list = mList.get(position);
            NoScrollListView view = new NoScrollListView(mContext);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setDividerHeight(0);
            SupportVotedUserAdapter adapter = new SupportVotedUserAdapter(mContext, type);
            adapter.setList(list);
            view.setAdapter(adapter);
            // Pages are added at index 0 of the container, and instantiateItem returns the list
            // view itself as the page key.
            container.addView(view, 0);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.no_data_layout:
                // Retrying from the empty view needs a network connection; otherwise only a toast
                // is shown.
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    noDataLayout.setVisibility(View.GONE);
                    initData();
                } else {
                    showToastRes(R.string.no_network_to_remind);
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.want_support:
                User user = SessionManager.getInstance().getCurrentUser();
                // Supporting needs a logged-in user; otherwise the login page opens, and
                // onUserChanged reopens this page after login.
                if (user == null || !user.isLogin()) {
                    LoginActivity.start(mActivity);
                } else {
                    if (praiseScoreLayout != null) {
                        // The type 1 flow needs the current podium and the user's integral, while
                        // type 3 starts the support with no extra input; both report back through
                        // voteCallback.
                        praiseScoreLayout.prepareSupport(voteCallback, rankUsers, myIntegral);
                    }
                }
                break;
            case R.id.support_zan_img:
                user = SessionManager.getInstance().getCurrentUser();
                if (user == null || !user.isLogin()) {
                    LoginActivity.start(mActivity);
                } else {
                    if (praiseScoreLayout != null) {
                        praiseScoreLayout.startSupport(voteCallback);
                    }
                }
                break;
            case R.id.user_layout:
                Object tag = v.getTag();

                // The tag check makes sure the click came from a bound header; the page that opens
                // uses detail's memberId and nickname.
                if (tag != null && tag instanceof Long) {
                    if (detail != null && detail.memberType == 1) {
                        PageFactory.newFanGroupPage()
                                .with(this)
                                .id(detail.memberId)
                                .name(detail.memberNickName)
                                .start();
                    }
                }
                break;
            case R.id.user1_header:
            case R.id.user2_header:
            case R.id.user3_header:
                tag = v.getTag();
                if (tag != null && tag instanceof Long) {
                    com.jaltato.log.AppLog.warn("此处逻辑不知道是什么");
                }
                break;
        }
    }

    @Override
    public void onUserChanged(User user) {
        if (user != null && user.isLogin()) {
            SupportDetailActivity.start(mActivity, id);
            finish();
        }
    }

    @Override
    public void onUserLogout() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
