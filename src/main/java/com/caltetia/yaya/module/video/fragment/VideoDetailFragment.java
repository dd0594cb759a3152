/*
 * Shows one video's detail page as a single RecyclerView: the adapter comes from CommentPanel, and
 * header views for the video info, the function bar, related videos, guess-you-like and the
 * comment input sit above the comments, with a "more comments" footer below. loadData reads the
 * current video from the host activity, binds it, and asks storage for the details; the results
 * come back through the three ServiceListener onAction overloads, which run before a request, on
 * success and on failure. The autoPlay flag, stored by loadVideo, decides whether a detail
 * response replaces the shown video and resets the page, or only bumps counts and reloads
 * comments. The host must implement VideoProvider and PlayNextVideoListener, or the calls that
 * need them throw. Play-count, comment and subscription changes go out on the app event bus.
 */
package com.caltetia.yaya.module.video.fragment;

import app.image.ScrollPauseListener;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.pulltorefresh.PullToRefreshBase;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.base.BaseFragment;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.bean.parser.VideoDetailResponse;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.caltetia.yaya.common.view.VideoPlayerController;
import com.caltetia.yaya.module.common.ActionSheetDialog;
import com.caltetia.yaya.module.common.PraiseCache;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.common.comment.CommentPanel;
import com.caltetia.yaya.module.recreation.activity.MediaActivity;
import com.caltetia.yaya.module.star.view.PraisePopupWindow;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;
import com.wbtech.ums.UmsAgent;

import adapter.VideoListAdapter;
import app.AppManager;
import adview.AdViewFactory;
import event.SubscribeChangeEvent;
import app.common.CountFormatter;
import app.image.ImageLoader;
import com.framework.common.utils.NetworkUtils;
import ad.AdBannerHolder;
import ad.AdGifHolder;
import ad.AdImageHolder;
import provider.VideoProvider;

import java.util.List;

/**
 * 介绍Fragment
 */
public class VideoDetailFragment extends BaseFragment implements ServiceListener, ActionListener, LoginStateListener, CommentPanel.CommentCallback, VideoListAdapter.VideoItemListener {

    /*************ui变量****************/
    private PullToRefreshRecyclerView refreshView;
    // 视频标题
    private TextView titleTxt;
    // 播放次数
    private TextView playCountTxt;
    // 进度加载框
    private View progressLayout;
    // 无数据显示
    private View noDataLayout;
    // 提示信息
    private TextView noDataTxt;
    // 评论数显示
    private TextView commentNumTxt;
    // 赞次数显示
    private TextView praiseNumTxt;
    // +1 动画的显示
    private TextView praiseAnimTxt;
    // 点赞图片
    private ImageView praiseImg;
    // +1 的动画效果
    private Animation praiseAnimation;
    // 投票的layout
    private LinearLayout votedLayout;
    // 广告的布局Layout
    private LinearLayout adHolderLayout;
    // 收藏图片
    private ImageView collectImg;
    // 订阅Layout
    private View subscribeLayout;
    // 订阅头像
    private ImageView subscribeHeader;
    // 订阅名称
    private TextView subscribeName;
    // 订阅按钮
    private Button subscribeBtn;
    // 相关视频列表
    private RecyclerView relatedRecycler;
    // 猜你喜欢列表
    private RecyclerView guessRecycler;
    // 点赞提示
    private PraisePopupWindow praisePopup;
    // 评论适配器
    private CommentPanel commentAdapter;
    /*************ui变量****************/


    // 视频
    private Video video;
    // 详情点击监听
    private VideoDetailListener listener;
    // 相关视频适配
    private VideoListAdapter relatedAdapter;
    // 猜你喜欢适配
    private VideoListAdapter guessAdapter;
    // 广告
    private AdBaseHolder adViewHolder;

    /**
     * These header and footer views are shown and collapsed through setViewVisible, which changes
     * their height, because they live inside the comment adapter.
     */
    private View relatedView;
    private View guessView;
    private View commentHeadView;
    private View commentMoreView;
    /**
     * Set by loadVideo before each load. When true, the before and failure callbacks for the
     * detail request return early, and a success only updates counts and comments.
     */
    private boolean autoPlay;
    /**
     * Built on the first unsubscribe tap, reused after that, and dismissed in onDestroy.
     */
    private ActionSheetDialog subscribeDialog;

    /**
     * The host activity must implement this. playNextVideo passes autoPlay false for a tapped
     * video, and playNext passes true when it moves on by itself.
     */
    public interface PlayNextVideoListener {
         void playVideo(Video video, boolean autoPlay);
    }

    /**
     * Receives the taps the fragment does not handle itself. onClick calls several of these
     * methods without a null check.
     */
    public interface VideoDetailListener {
        // 点击详情
        void onDetailClick(Video video);
        // 更多相关视频点击
        void onRelatedMoreClick();
        // 猜你喜欢同上
        void onGuessMoreClick();
        // 投票点击Listener
        void onVotedClick();
        // 分享点击
        void onShareClick();
        // 点击更多评论
        void onCommentMoreClick();
        // 点击收藏
        void onCollectClickListener();
    }

    /**
     * A null listener is rejected with a RuntimeException because onClick uses the listener for
     * share, vote, detail and comment taps without checking it.
     */
    public static VideoDetailFragment newInstance(VideoDetailListener listener) {
        if (listener == null) {
            throw new RuntimeException("VideoDetailFragment listener 不能为空!");
        }
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Stores the mode before loadData, so every callback triggered by the new request sees it. The
     * no-data retry calls this with false.
     */
    public void loadVideo(boolean autoPlay) {
        this.autoPlay = autoPlay;
        loadData();
    }

    /**
     * Registers only the ActionListener role here; onDestroyView unregisters it. The cast picks
     * which listener type the bus records. The login role is registered separately in onCreate.
     */
    @Override
    public void setLayout() {
        setContentView(R.layout.fragment_video_detail_layout);
        // 注册事件回调
        appContext.getEventBus().register((ActionListener) this);
    }

    @Override
    public void initViews() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview);
        // Pull-to-refresh is turned off, so the view works as a plain scrolling list.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.addOnScrollListener(new ScrollPauseListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // CommentPanel owns the adapter the list uses. Every header and the footer are added to
        // its inner comment adapter, so it must exist before the add* calls below.
        commentAdapter = new CommentPanel(mActivity, mInflater, refreshView);
        commentAdapter.setPullModeEnabled(false);
        commentAdapter.setCallback(this);
        recyclerView.setAdapter(commentAdapter.getWrappedAdapter());

        // 无数据、网络错误时，提示
        noDataLayout = findViewById(R.id.no_data_layout);
        noDataLayout.setBackgroundResource(R.color.white);
        // The no-data layout takes taps and routes them to onClick, which retries the load.
        noDataLayout.setOnClickListener(this);
        noDataTxt = (TextView) findViewById(R.id.no_data_txt);
        // 进度框
        progressLayout = findViewById(R.id.progress_layout);
        // With a click listener attached, the progress overlay takes taps that would otherwise
        // reach the views under it. onClick only logs them.
        progressLayout.setOnClickListener(this);

        // The call order fixes the vertical order of the headers: info, function bar, related,
        // guess, then comment input. The footer sits below the comments.
        addVideoInfoHeader();
        addFunctionBarHeader();
        addRelatedHeader();
        addGuessHeader();
        addCommentHeader();
        addCommentFooter();
    }

    @Override
    public void loadData() {
        // Does nothing when getVideo returns null, for example when the fragment is detached.
        // bindVideo(true) leaves the comment count as it is, because the response sets it.
        // Clearing the comments and collapsing the footer stops the previous video's comments from
        // showing while the request runs.
        video = getVideo();
        if (video != null) {
            bindVideo(true);
            appContext.getSettingManager().getStorage().loadVideoDetail(video.id, this);
            setViewVisible(commentMoreView, false);
            commentAdapter.clearAll();
        }
    }

    /**
     * Writes the video back to the host. It skips silently when detached and throws when the host
     * is not a VideoProvider.
     */
    private void setVideo(Video video) {
        if (getActivity() != null) {
            if (!(getActivity() instanceof VideoProvider)) {
                throw new RuntimeException(String.format("要使用'getVideo'方法，fragment依附的actiity[%s]必须实现接口'IVideoFragmentData'", getActivity().getClass().getName()));
            }
            ((VideoProvider) getActivity()).setVideo(video);
        }
    }


    /**
     * Returns null when detached. It throws a RuntimeException when the host does not implement
     * VideoProvider.
     */
    private Video getVideo() {
        if (getActivity() == null) {
            return null;
        }
        if (!(getActivity() instanceof VideoProvider)) {
            throw new RuntimeException(String.format("要使用'getVideo'方法，fragment依附的actiity[%s]必须实现接口'IVideoFragmentData'", getActivity().getClass().getName()));
        }
        return ((VideoProvider) getActivity()).getVideo();
    }

    /**
     * 绑定数据视频信息
     */
    private void bindVideo(boolean keepCommentCount) {
        // Fills the header views from the video field, so video must be non-null and the headers
        // already inflated. keepCommentCount true leaves commentNumTxt untouched, for callers that
        // set the count from another source.
        titleTxt.setText(StringUtils.toString(video.title));

        // The raw browseCount goes through CountFormatter and then into the play-count format
        // string.
        playCountTxt.setText(String.format(getResString(R.string.introuction_play_count_format), CountFormatter.formatCount(video.browseCount)));

        // A praise count of zero hides the number and leaves only the icon. Any other value is
        // shown as plain digits.
        if (video.praiseCount == 0) {
            praiseNumTxt.setVisibility(View.GONE);
        } else {
            praiseNumTxt.setVisibility(View.VISIBLE);
            praiseNumTxt.setText(video.praiseCount + "");
        }
        // The praise and collect icons are read from local caches, not from the video object.
        updatePraiseState();
        if (!keepCommentCount) {
            setCommentCount(video.commentCount);
        }
        updateCollectState();

        // 投票
        if (video.viewFamous == 0) {
            votedLayout.setVisibility(View.GONE);
        } else {   // 设置投票Layout是可见的
            votedLayout.setVisibility(View.VISIBLE);
        }
        // 订阅
        subscribeLayout.setVisibility(video.isSelfMedia() ? View.VISIBLE : View.GONE);
        // A subscribeId above zero counts as subscribed. Zero or a negative value shows the
        // unsubscribed button.
        updateSubscribeState(video.subscribeId > 0);
        subscribeName.setText(video.source);
        ImageLoader.loadImage(subscribeHeader, video.mediaPortrait);
    }

    /**
     * Zero hides the count. Any other value is shown as digits, so 12 shows "12".
     */
    private void setCommentCount(long commentCount) {
        if (commentCount == 0) {
            commentNumTxt.setVisibility(View.GONE);
        } else {
            commentNumTxt.setVisibility(View.VISIBLE);
            commentNumTxt.setText(commentCount + "");
        }
    }

    /**
     * 初始化或者收藏完成后，刷新收藏状态
     */
    public void updateCollectState() {
        // Called from bindVideo and from the ACTION_REFRESH_COLLECT event. It needs a non-null
        // video and looks up the video id in CollectManager.
        if (CollectManager.getInstance().isCollected(2, video.id)) {
            collectImg.setImageResource(R.drawable.video_detail_collected);
        } else {
            collectImg.setImageResource(R.drawable.video_detail_collect);
        }
    }

    /**
     * 初始化或者点赞完成后，刷新点赞状态
     */
    public void updatePraiseState() {
        // Picks the filled or empty praise icon from PraiseCache for the current video id. It
        // needs a non-null video.
        if (PraiseCache.isPraised(video.id)) {
            praiseImg.setImageResource(R.drawable.video_detail_praised);
        } else {
            praiseImg.setImageResource(R.drawable.video_detail_praise);
        }
    }

    /**
     * 视频信息Header:视频名称、播放次数、订阅
     */
    private void addVideoInfoHeader() {
        // Inflating against refreshView without attaching gives the header the list's layout
        // params. setViewVisible and the adapter rely on those params.
        View headerView = mInflater.inflate(R.layout.video_information_layout, refreshView, false);
        // 视频名称
        titleTxt = (TextView) headerView.findViewById(R.id.title_txt);
        // 播放次数
        playCountTxt = (TextView) headerView.findViewById(R.id.play_count_txt);
        // A tap on the detail area goes through onClick to listener.onDetailClick with the current
        // video.
        headerView.findViewById(R.id.detail_layout).setOnClickListener(this);
        // 订阅
        subscribeLayout = headerView.findViewById(R.id.subscribe_layout);
        subscribeBtn = (Button) headerView.findViewById(R.id.subscribe_btn);
        subscribeBtn.setOnClickListener(this);

        subscribeHeader = (ImageView) headerView.findViewById(R.id.subscribe_header);
        subscribeName = (TextView) headerView.findViewById(R.id.subscribe_name);

        // The avatar and the name both open the media page through one shared listener.
        subscribeHeader.setOnClickListener(openMediaListener);
        subscribeName.setOnClickListener(openMediaListener);

        // Added first, so it sits at the top of the list.
        commentAdapter.getCommentAdapter().addHeaderView(headerView);
    }
    /**
     * Reads video.id and thirdPartyUserId when tapped, so it always opens the media page for the
     * video shown at that moment. Rapid repeated taps are dropped.
     */
    View.OnClickListener openMediaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()){
                MediaActivity.start(getActivity(), video.id, video.thirdPartyUserId);
            }
        }
    } ;

    /**
     * 功能条:评论次数、点赞、分享、投票、广告、收藏
     */
    private void addFunctionBarHeader() {
        // 分享、收藏等
        View headerView = mInflater.inflate(R.layout.video_function_bar_layout, refreshView, false);
        // 点赞图片
        praiseImg = (ImageView) headerView.findViewById(R.id.raise_img);
        // 收藏图片
        collectImg = (ImageView) headerView.findViewById(R.id.collect_img);
        // The praise area goes through onClick to praiseVideo.
        headerView.findViewById(R.id.raise_layout).setOnClickListener(this);

        // 评论数
        commentNumTxt = (TextView) headerView.findViewById(R.id.comment_num_txt);
        // 赞次数
        praiseNumTxt = (TextView) headerView.findViewById(R.id.raise_num_txt);
        // +1 动画的显示
        praiseAnimTxt = (TextView)headerView.findViewById(R.id.raise_animation_txt);
        // The comment, share and collect controls all share onClick, which switches on the view
        // id.
        headerView.findViewById(R.id.comment_layout).setOnClickListener(this);
        headerView.findViewById(R.id.share_img).setOnClickListener(this);
        headerView.findViewById(R.id.collect_img).setOnClickListener(this);

        // 投票Layout
        votedLayout = (LinearLayout) headerView.findViewById(R.id.voted_layout);
        votedLayout.setOnClickListener(this);

        // 广告位
        adHolderLayout = (LinearLayout) headerView.findViewById(R.id.ad_holder_layout);
        // The ad slot stays hidden until loadAd puts a holder into it.
        adHolderLayout.setVisibility(View.GONE);

        // Added second, just under the video info header.
        commentAdapter.getCommentAdapter().addHeaderView(headerView);
    }

    /**
     * Runs after a successful detail load that is not in auto-play mode. Once the slot has a
     * child, later loads keep that ad.
     */
    private void loadAd() {
        // 广告已添加过则不再加载
        if(adHolderLayout.getChildCount() > 0){
            return;
        }
        Ad ad = AppManager.getInstance().getCacheManager().getAd(18);
        // No ad is shown when the cache returns null or when adType is 3.
        if(ad != null && adHolderLayout != null && ad.adType != 3){
            // The factory picks the holder type from the ad's view type. A null result leaves the
            // slot hidden.
            RecyclerView.ViewHolder holder = AdViewFactory.createViewHolder(ad.getAdViewType(), mActivity, mInflater, adHolderLayout, null);
            if (holder != null) {
                if (holder instanceof AdBaseHolder) {
                    // The holder is kept so onDestroy can release GIF and banner holders.
                    adViewHolder = (AdBaseHolder) holder;
                    adHolderLayout.setVisibility(View.VISIBLE);
                    // Clears the slot before adding, so it holds only one ad view.
                    adHolderLayout.removeAllViews();
                    adHolderLayout.addView(adViewHolder.itemView);
                    adViewHolder.bindAd(ad);
                }
                // An image holder also needs display() after bindAd.
                if(holder instanceof AdImageHolder){
                    ((AdImageHolder)adViewHolder).display();
                }
            }
        }
    }


    /**
     * 相关视频Header
     */
    private void addRelatedHeader() {
        // Reuses a shared list-item layout as a section header. It shrinks the left icon to its
        // own size, adds the horizontal margin, and replaces the icon and the title.
        relatedView = mInflater.inflate(R.layout.adapter_video_small_releated_loved_item, refreshView, false);
        ImageView leftImgView = (ImageView) relatedView.findViewById(R.id.left_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftImgView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // getDimension returns pixels as a float. The cast drops the fraction.
        layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.layout_h_space);
        leftImgView.setLayoutParams(layoutParams);
        // Resource id 0 removes whatever background the layout gave the icon.
        leftImgView.setBackgroundResource(0);
        leftImgView.setImageResource(R.drawable.video_releated);


        TextView titleTxt = (TextView)relatedView.findViewById(R.id.title);
        titleTxt.setText("相关视频");
        titleTxt.setTextColor(Color.parseColor("#666666"));
        // The size is set in raw pixels because getDimension has already converted the dimension.
        // Using SP here would scale it a second time.
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_middle));

        TextView moreTxt = (TextView) relatedView.findViewById(R.id.more);
        // The "more" label is shown with a single-space text and sends taps to onRelatedMoreClick.
        moreTxt.setVisibility(View.VISIBLE);
        moreTxt.setText(" ");
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRelatedMoreClick();
                }
            }
        });

        relatedRecycler = (RecyclerView) relatedView.findViewById(R.id.recyclerview);
        // A horizontal, non-reversed list that scrolls sideways inside the vertical page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        relatedRecycler.setLayoutManager(layoutManager);
        // Style 0 marks this as the related list. The guess list uses 1. onVideoClick branches on
        // the style it receives.
        relatedAdapter = new VideoListAdapter(this, 0);
        relatedRecycler.setAdapter(relatedAdapter);
        relatedRecycler.addItemDecoration(new LeftSpaceDecoration());

        // Starts collapsed. showRelated expands it once a response has enough items.
        setViewVisible(relatedView, false);
        commentAdapter.getCommentAdapter().addHeaderView(relatedView);
    }

    /**
     * 猜你喜欢Header
     */
    private void addGuessHeader() {
        // Built the same way as the related header, with the guess icon, the guess title and
        // onGuessMoreClick.
        guessView = mInflater.inflate(R.layout.adapter_video_small_releated_loved_item, refreshView, false);
        ImageView leftImgView = (ImageView) guessView.findViewById(R.id.left_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftImgView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.layout_h_space);
        leftImgView.setLayoutParams(layoutParams);
        leftImgView.setBackgroundResource(0);
        leftImgView.setImageResource(R.drawable.video_guess_love);

        TextView titleTxt = (TextView)guessView.findViewById(R.id.title);
        titleTxt.setText("猜你喜欢");
        titleTxt.setTextColor(Color.parseColor("#666666"));
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_middle));

        TextView moreTxt = (TextView) guessView.findViewById(R.id.more);
        moreTxt.setVisibility(View.VISIBLE);
        moreTxt.setText(" ");
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuessMoreClick();
                }
            }
        });

        guessRecycler = (RecyclerView) guessView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        guessRecycler.setLayoutManager(layoutManager);
        // Style 1 for the guess list. onVideoClick treats any style other than 0 the same way.
        guessAdapter = new VideoListAdapter(this, 1);
        guessRecycler.setAdapter(guessAdapter);
        guessRecycler.addItemDecoration(new LeftSpaceDecoration());
        // Starts collapsed until showGuess.
        setViewVisible(guessView, false);
        commentAdapter.getCommentAdapter().addHeaderView(guessView);
    }

    // 第一项左侧留出间距
    private class LeftSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = ScreenUtil.dpToPx(getActivity(), 4f);
            }
        }
    }

    /**
     * 评论列表Header
     */
    private void addCommentHeader() {
        // The avatar is loaded only when the user is logged in. Otherwise the layout's default
        // image stays until onLogin loads it.
        commentHeadView = mInflater.inflate(R.layout.video_comment_head_layout, refreshView, false);
        ImageView headImg = (ImageView) commentHeadView.findViewById(R.id.head_circle_img);
        if (appContext.getUserManager().getLoginUser().isLogin) {// 免登录情况下,不显示真实头像
            ImageLoader.loadUrl(getActivity(), headImg, appContext.getUserManager().getLoginUser().getHeadImage());
        }
        // 点击发送评论
        commentHeadView.findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input with empty text. The emoji button below differs only in its last
                // argument, true instead of false.
                commentAdapter.showInputDialog("", null, false);
            }
        });
        // 点击输入表情
        commentHeadView.findViewById(R.id.emoji_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentAdapter.showInputDialog("", null, true);
            }
        });
        // Starts collapsed. It is shown when a detail response allows comments, when a comment is
        // sent, or in auto-play mode when comments load.
        setViewVisible(commentHeadView, false);
        commentAdapter.getCommentAdapter().addHeaderView(commentHeadView);
    }

    /**
     * 评论列表Footer
     */
    private void addCommentFooter() {
        // The footer button passes the tap to listener.onCommentMoreClick. It stays collapsed
        // until the panel reports a full page.
        commentMoreView = mInflater.inflate(R.layout.video_comment_more, refreshView, false);
        Button commentMoreBtn = (Button) commentMoreView.findViewById(R.id.comment_more);
        commentMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentMoreClick();
                }
            }
        });
        setViewVisible(commentMoreView, false);
        commentAdapter.getCommentAdapter().addFooterView(commentMoreView);
    }

    /**
     * Collapses a view by setting its height to 0 instead of changing its visibility, and restores
     * it with WRAP_CONTENT. A null view is ignored. The view must already have layout params,
     * which each caller's inflate-with-parent step provides.
     */
    private void setViewVisible(View view, boolean value) {
        if (view != null) {
            view.getLayoutParams().height = value ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            view.requestLayout();
        }
    }

    /**
     * Asks the host to play the tapped video with autoPlay false. The second string passed to the
     * call below is "2" when videoStyle is 0 and "4" for any other style, along with the video id.
     */
    @Override
    public void onVideoClick(Video v, int videoStyle) {
        // 播放这个视频
        playNextVideo(v);
        // 统计点击相关视频
        if (videoStyle == 0) {
            UmsAgent.b(mActivity, "video_click", "2", v.id);
        } else {
            UmsAgent.b(mActivity, "video_click", "4", v.id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with unregisterEvents in onDestroyView. The null check skips the call while the
        // comment panel has not been built.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (commentAdapter != null) {
            commentAdapter.getCommentAdapter().registerEvents();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册登录回调
        appContext.getEventBus().register((LoginStateListener) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the comment panel bring back its input dialog when the page returns to the
        // foreground.
        commentAdapter.resumeInputDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the comment events and the ActionListener from setLayout before the view is
        // torn down, so bus events stop reaching detached views.
        if (commentAdapter != null) {
            commentAdapter.getCommentAdapter().unregisterEvents();
        }
        appContext.getEventBus().unregister((ActionListener) this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the login listener and closes both dialogs. GIF and banner ad holders are
        // released. Other holder types are just dropped.
        appContext.getEventBus().unregister((LoginStateListener) this);
        dismissSubscribeDialog();
        super.onDestroy();
        commentAdapter.dismissInputDialog();
        if (adViewHolder != null) {
            if (adViewHolder instanceof AdGifHolder) {
                ((AdGifHolder) adViewHolder).release();
            } else if (adViewHolder instanceof AdBannerHolder) {
                ((AdBannerHolder) adViewHolder).release();
            }
            adViewHolder = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped for every id handled below.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // 进度加载框事件拦截
            case R.id.progress_layout:
                Logger.i(TAG, "成功拦截点击事件");
                break;
            case R.id.no_data_layout:// 刷新界面
                // Retries only when the network is up, and reloads with autoPlay false, so the
                // full reset-and-bind path runs.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadVideo(false);
                } else {
                    showToast(R.string.no_network_to_remind);
                }
                break;
            case R.id.comment_layout:// 评论
                // Comments open only when commentStatus is 1. Any other value shows the
                // comments-disabled toast.
                if (video.commentStatus == 1) {
                    listener.onCommentMoreClick();
                } else {
                    showToast(R.string.video_disable_comment);
                }
                break;
            // 赞
            case R.id.raise_layout:
                praiseVideo();
                break;
            // 收藏
            case R.id.collect_img:
                onCollectClick();
                break;
            // 分享
            case R.id.share_img:
                listener.onShareClick();
                break;
            case R.id.voted_layout:// 投票
                listener.onVotedClick();
                break;
            case R.id.detail_layout:
                // Passes the current video, which may be the one taken from the last detail
                // response.
                listener.onDetailClick(video);
                break;
            case R.id.subscribe_btn:// 订阅
                onSubscribeClick();
                break;
        }
    }

    /**
     * 显示是否取消订阅
     */
    private void showSubscribeDialog() {
        // The confirm action reads video.thirdPartyUserId when tapped and closes the dialog. The
        // unsubscribe result comes back through the onAction callbacks.
        if (subscribeDialog == null) {
            subscribeDialog = new ActionSheetDialog(mActivity, 1);
            subscribeDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appContext.getSettingManager().getNetworkStore().unsubscribeUser(video.thirdPartyUserId, VideoDetailFragment.this);
                    subscribeDialog.dismiss();
                }
            });
        }
        // Prevents a second show while the sheet is already open.
        if (!subscribeDialog.isShowing()) {
            subscribeDialog.show();
        }
    }

    private void dismissSubscribeDialog() {
        // Safe to call before the dialog exists, and called from onDestroy.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

    /**
     * 订阅取消订阅按钮
     */
    private void onSubscribeClick() {
        // A subscribed video opens the unsubscribe sheet. Otherwise the subscribe request goes out
        // only when checkLogin(true) returns true.
        if (video.subscribeId > 0) {
            showSubscribeDialog();
        } else if (checkLogin(true)) {
            appContext.getSettingManager().getNetworkStore().subscribeUser(1, video.id, video.thirdPartyUserId, this);
        }
    }

    private void hideRelated() {
        // Clears the adapter's data as well as collapsing the header, so the old items do not
        // linger.
        relatedAdapter.setVideos(null);
        setViewVisible(relatedView, false);
    }

    /**
     * Scrolls back to the first item whenever there are items, so a list reused for a new video
     * does not keep the previous scroll position.
     */
    private void showRelated(List<Video> videoRelateds) {
        relatedAdapter.setVideos(videoRelateds);
        setViewVisible(relatedView, true);
        if (relatedAdapter.getItemCount() > 0) {
            relatedRecycler.smoothScrollToPosition(0);
        }
    }

    private void hideGuess() {
        // Same as hideRelated, for the guess list.
        guessAdapter.setVideos(null);
        setViewVisible(guessView, false);
    }

    /**
     * Same as showRelated, for the guess list.
     */
    private void showGuess(List<Video> guesses) {
        guessAdapter.setVideos(guesses);
        setViewVisible(guessView, true);
        if (guessAdapter.getItemCount() > 0) {
            guessRecycler.smoothScrollToPosition(0);
        }
    }

    private void hideCommentHead() {
        setViewVisible(commentHeadView, false);
    }

    private void showCommentHead() {
        setViewVisible(commentHeadView, true);
    }

    /**
     * The "before" callback. Sending a comment expands the comment input.
     */
    @Override
    public void onAction(ServiceListener.ActionTypes actionTypes, Object params) {
        Logger.debugFormat("%s before", actionTypes.toString());
        switch (actionTypes) {
            case TYPE_INFO_SEND_COMMENT:
                showCommentHead();
                break;
            case TYPE_VIDEO_DETAIL: // 清空相关视频
                // In auto-play mode the page keeps showing what it has. Otherwise the steps below
                // reset it for the new video.
                if (autoPlay) {
                    Logger.w(TAG, "serviceBefore, auto play video, so ignore this video detail information!!!");
                    return;
                }
                showProgress();
                hideNoData();
                hideRelated();
                hideGuess();
                hideCommentHead();
                // 在加载视频信息前，评论列表不显示
                refreshView.setVisibility(View.GONE);
                break;
            case TYPE_INFO_GET_COMMENT:
                // In auto-play mode the progress overlay goes up while comments load. onListLoaded
                // takes it down.
                if (autoPlay) {
                    showProgress();
                    showCommentHead();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the comment list only when commentStatus is 1, for the video id, with model 1.
     * Otherwise it collapses the input header and empties the list.
     */
    private void loadComments() {
        if (video.commentStatus == 1) { // 在请求完视频信息后再去请求评论列表
            commentAdapter.setModelAndBusinessVideo(1, video.id, true);
            commentAdapter.reload();
        } else {
            Logger.i(TAG, String.format("video '%s' do not support comment!!!", video.title));
            hideCommentHead();
            commentAdapter.clearAll();
        }
    }

    /**
     * The success callback. Results that arrive after the fragment is detached are dropped.
     */
    @Override
    public void onAction(ServiceListener.ActionTypes actionTypes, Object obj, Object object) {
        Logger.debugFormat("%s success", actionTypes.toString());
        if (getActivity() == null) {
            return;
        }
        switch (actionTypes) {
            case TYPE_VIDEO_DETAIL_NEW:
                VideoDetailResponse videoDetail = (VideoDetailResponse) object;
                // With autoPlay set, the response does not replace the current video. Only the
                // play count, the comment list and the response's comment count are applied. The
                // related, guess and no-data areas keep what they showed, matching the early
                // return in the two-argument onAction.
                if (autoPlay) {
                    Logger.e("serviceSuccess, auto play video, so ignore this video detail information!!!");
                    // Raises the local play count by one, so 99 shows as 100. It posts the change,
                    // rebinds without touching the comment count, reloads comments, and then takes
                    // the count from the response when there is one.
                    video.browseCount++;
                    // 广播播放次数刷新
                    AppManager.getInstance().getEventBus().post("ACTION_VIDEO_PLAY_COUNT_CHANGED",
                            video.id, video.browseCount);
                    bindVideo(true);
                    loadComments();
                    if(videoDetail != null && videoDetail.video != null){
                        setCommentCount(videoDetail.video.commentCount);
                    }
                    return;
                }
                // A usable response replaces the video field, attaches the cached ad, writes the
                // same object back to the host, and loads comments. It then bumps the play count
                // and binds with the new comment count.
                if (videoDetail != null && videoDetail.video != null) {
                    refreshView.setVisibility(View.VISIBLE);
                    video = videoDetail.video;
                    // 设置视频广告信息
                    video.videoAd = appContext.getCacheManager().getAd(18);
                    // The object passed is the same one now held in the video field, so the host
                    // also gets the attached ad and, after the next lines, the raised play count.
                    setVideo(videoDetail.video);
                    loadComments();
                    video.browseCount++;
                    // 广播播放次数刷新
                    AppManager.getInstance().getEventBus().post("ACTION_VIDEO_PLAY_COUNT_CHANGED",
                            video.id, video.browseCount);
                    bindVideo(false);

                    // 相关视频
                    if (videoDetail.videoRelatedList != null && videoDetail.videoRelatedList.size() >= 3) {
                        showRelated(videoDetail.videoRelatedList);
                    } else {
                        hideRelated();
                    }
                    // 猜你喜欢
                    if (videoDetail.videoGuessList != null && videoDetail.videoGuessList.size() > 0) {
                        showGuess(videoDetail.videoGuessList);
                    } else {
                        hideGuess();
                    }
                    // The comment input header appears only when comments are enabled.
                    if (video.commentStatus == 1) {
                        showCommentHead();
                    }
                    hideProgress();
                    // Hides the no-data layout. It still shows a toast when the device is offline.
                    showNoData(true);

                    // The ad loads last, once the page is bound. loadAd skips the load when the
                    // slot is already filled.
                    loadAd();
                } else {
                    // A null response or a response without a video shows the not-found tip in a
                    // clickable no-data layout.
                    Logger.errorFormat("serviceSuccess,videoDetail or videoDetail.video == null");
                    hideProgress();

                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setClickable(true);
                    TextView noDataTxt = (TextView) noDataLayout.findViewById(R.id.no_data_txt);
                    noDataTxt.setText(getResString(R.string.no_resource_find_tip));
                    // 播放先显示的视频
                    playIfPlayable();
                }
                break;
            case TYPE_PRAISE:
                // Marks the video praised in memory and in prefs, so praiseVideo rejects later
                // taps. Clearing praiseAnimation ends the in-flight state that praiseVideo set.
                PraiseCache.praiseIds.add(video.id);
                appContext.getCacheManager().getPrefs().addVideoPraise(video.id);
                showPraiseAnimation();
                praiseAnimation = null;
                break;
            case TYPE_INFO_GET_COMMENT_COUNT:
                // The count is applied only when the payload is a Long.
                if (object != null && object instanceof Long) {
                    long l = (Long) object;
                    setCommentCount(l);
                }
                break;
            case TYPE_SUBSCRIBE:
                // The payload must be a Long holding the new subscription id. The button is not
                // changed here: notifySubscribeChange posts ACTION_SUBSCRIBER_CHANGE, and the
                // string onAction updates the button for a matching user.
                video.subscribeId = (Long) object;
                showToastMsg("订阅成功");
                notifySubscribeChange(new SubscribeChangeEvent(true, video.subscribeId));
                break;
            case TYPE_SUBSCRIBE_CANCEL:
                video.subscribeId = 0;
                showToastMsg("成功取消订阅");
                notifySubscribeChange(new SubscribeChangeEvent(false, 0));
                break;
            case TYPE_IS_SUBSCRIBED:
                // A positive subscription check stores the id and marks the button subscribed.
                video.subscribeId = (Long) object;
                updateSubscribeState(true);
                break;
            default:
                break;
        }
    }

    private void playIfPlayable() {
        // Uses the host's video, not the field. When that video has a non-empty videoUrl, the host
        // is given a new Video built from the same id.
        Video video = getVideo();
        if(video != null && StringUtils.isNotEmpty(video.videoUrl)){
            // 播放先显示的视频
            setVideo(new Video(video.id));
        }
    }

    @Override
    public void onAction(ServiceListener.ActionTypes actionTypes, int code, String msg, Object obj) {
        Logger.errorFormat("%s failure", actionTypes.toString());
        if (getActivity() == null) {
            return;
        }
        switch (actionTypes) {
            case TYPE_VIDEO_DETAIL_NEW:
                // Auto-play mode keeps the current page on failure. Otherwise the no-data layout
                // shows a network-specific tip.
                if (autoPlay) {
                    Logger.w(TAG, "serviceFailure, auto play video, so ignore this video detail information!!!");
                    return;
                }
                showNoData(false);
                hideProgress();
                playIfPlayable();
                break;
            case TYPE_PRAISE:
                // Clears the in-flight marker so the user can praise again. It shows the offline
                // toast, or else the server message, falling back to the generic failure text when
                // the message is empty.
                praiseAnimation = null;
                if (!NetworkUtils.isNetworkAvailable(YaYaApliction.getInstance())) {
                    showToast(R.string.no_network_to_remind);
                } else {
                    showToastMsg(TextUtils.isEmpty(msg) ? getResString(R.string.praise_failed) : msg);
                }
                hideProgress();
                break;
            case TYPE_SUBSCRIBE:
                // Each subscription failure puts the button back to its earlier state: a failed
                // subscribe or a failed check shows unsubscribed, and a failed cancel shows
                // subscribed.
                updateSubscribeState(false);
                break;
            case TYPE_SUBSCRIBE_CANCEL:
                updateSubscribeState(true);
                break;
            case TYPE_IS_SUBSCRIBED:
                updateSubscribeState(false);
                break;
            default:
                break;
        }
    }

    private void notifySubscribeChange(SubscribeChangeEvent event) {
        // Sends the video's thirdPartyUserId as the extra value, which the string onAction matches
        // against. Nothing is posted when video is null.
        if (video != null) {
            appContext.getEventBus().post("ACTION_SUBSCRIBER_CHANGE", event, video.thirdPartyUserId);
        }
    }

    /**
     * 显示无数据
     */
    private void showNoData(boolean haveData) {
        // With haveData true it hides the layout and only shows a toast when offline. With false
        // it shows a clickable layout, with a no-content text when online and a no-network text
        // when offline.
        boolean networkState = NetworkUtils.isNetworkAvailable(YaYaApliction.getInstance());
        if (haveData == true) {
            noDataLayout.setVisibility(View.GONE);

            if (!networkState) {
                showToast(R.string.no_network_to_remind);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setClickable(true);
            if (networkState) { // 有网络情况下没有详情
                noDataTxt.setText(getResString(R.string.no_content_tip));
            } else { // 没有网络，则显示没有网络的提示
                noDataTxt.setText(getResString(R.string.no_net_tip));
            }
        }
    }

    /**
     * 给视频添加播放次数
     */
    public void addPlayCount() {
        // Reports the play to storage without a callback, raises the local count by one, redraws
        // the text and posts the new count. It does nothing while no video is loaded.
        if (video != null) {
            AppManager.getInstance().getSettingManager().getStorage().requestVideoPlay(video.id, null);
            video.browseCount++;
            playCountTxt.setText(String.format(getResString(R.string.introuction_play_count_format), CountFormatter.formatCount(video.browseCount)));
            // 广播播放次数刷新
            AppManager.getInstance().getEventBus().post("ACTION_VIDEO_PLAY_COUNT_CHANGED",
                    video.id, video.browseCount);
        }
    }

    /**
     * 添加评论
     */
    public void addComment(Comment comment) {
        try {
            // The panel gets a copy of the comment, not the caller's object.
            Comment mComment = (Comment) comment.clone();
            if (commentAdapter != null) {
                commentAdapter.addComment(mComment);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        refreshCommentCount();
    }

    private void refreshCommentCount() {
        // The footer shows only when the panel reports a full page. The local comment count then
        // goes up by one, so 5 becomes 6, and is shown even if it was hidden at zero.
        if (commentAdapter.hasFullPage()) {
            setViewVisible(commentMoreView, true);
        } else {
            setViewVisible(commentMoreView, false);
        }
        if (commentNumTxt != null && video != null) {
            video.commentCount++;
            commentNumTxt.setVisibility(View.VISIBLE);
            commentNumTxt.setText(video.commentCount + "");
        }
    }

    @Override
    public void onCommentAdded(Comment c) {
        ((VideoPlayActivity) mActivity).showCommentInComments(c);
        refreshCommentCount();
        AppManager.getInstance().getEventBus().post("ACTION_VIDEO_LIST_COMMENT", video.id, null);
    }

    @Override
    public void onListLoaded(int commentCount) {
        // Takes down the progress overlay that TYPE_INFO_GET_COMMENT raised in auto-play mode. The
        // footer follows hasFullPage, as in refreshCommentCount.
        if (autoPlay) {
            hideProgress();
        }
        if (commentAdapter.hasFullPage()) {
            setViewVisible(commentMoreView, true);
        } else {
            setViewVisible(commentMoreView, false);
        }
    }

    @Override
    public void onRetryClick() {
        // Shows the progress overlay when the comment panel retries. onListLoaded hides it again
        // only in auto-play mode.
        showProgress();
    }

    /**
     * 播放下一个视频
     */
    private void playNextVideo(Video video) {
        // A detached fragment does nothing. A host that does not implement PlayNextVideoListener
        // makes this throw.
        if (getActivity() != null) {
            if (!(getActivity() instanceof PlayNextVideoListener)) {
                throw new RuntimeException("VideoDetailFragment must implement PlayNextVideoListener");
            }
            ((PlayNextVideoListener) getActivity()).playVideo(video, false);
        }
    }

    /**
     * Returns false when detached or when both lists have no next video. Otherwise it hands the
     * host the next video with autoPlay true and returns true.
     */
    public boolean playNext() {
        if (getActivity() == null) {
            return false;
        }
        // The host must implement PlayNextVideoListener, or this throws.
        if (!(getActivity() instanceof PlayNextVideoListener)) {
            throw new RuntimeException("VideoDetailFragment:必须实现PlayNextVideoListener接口");
        }
        PlayNextVideoListener listener = (PlayNextVideoListener) getActivity();
        // Tries the related list first and scrolls it to the item now playing.
        Video video = relatedAdapter.nextVideo(true);
        if (video != null) { // 获得相关视频下一个
            relatedRecycler.smoothScrollToPosition(relatedAdapter.getPlayingPosition());
        } else if ((video = guessAdapter.nextVideo(true)) != null) { // 获得猜你喜欢列表的视频
            // Once related is used up, its playing mark is reset and the guess list takes over,
            // scrolled to its playing item.
            relatedAdapter.resetPlaying();
            guessRecycler.smoothScrollToPosition(guessAdapter.getPlayingPosition());
        }
        if (video != null) {
            listener.playVideo(video, true);
            return true;
        } else {
            return false;
        }
    }

    private void hideNoData() {
        noDataLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 赞:首先判断此视频是否已经点赞
     */
    private void praiseVideo() {
        // The checks run in order: praise disabled (praiseStatus 0), already praised, a request
        // still in flight, offline. Only when all pass is the animation loaded and the praise
        // sent. A non-null praiseAnimation marks the request in flight, and both praise callbacks
        // clear it.
        if (video.praiseStatus == 0) {
            showToast(R.string.video_disable_praise);
        } else if (PraiseCache.isPraised(video.id)) {
            Logger.i(TAG, "已经点赞,忽略此次点赞");
            showToast(R.string.you_have_praised);
        } else if(praiseAnimation != null) { // 在没有得到回调前，忽略多次点赞
            Logger.i(TAG, "正在点赞，忽略此次点赞");
        }else if (!NetworkUtils.getInstance().isConnected()) {
            showToast(R.string.no_network_to_remind);
        }else {   // 有网络
            if (praiseAnimation == null) {
                praiseAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.applaud_animation);
            }
            appContext.getSettingManager().getCacheStore().addPraise(1, video.id, this);
        }
    }

    /**
     * 点赞成功后，显示点赞图标和动画
     */
    private void showPraiseAnimation() {
        // Closes any popup still showing before anchoring a new one on the praise icon.
        if (praisePopup != null && praisePopup.isShowing())
            praisePopup.dismiss();
        praisePopup = new PraisePopupWindow(mActivity);
        praisePopup.showWithAnimation(praiseImg, PraisePopupWindow.TYPE_PRAISE_OVERLAY);

        praiseImg.setImageResource(R.drawable.video_detail_praised);
        // Raises the count before showing it, so 0 becomes "1". The number is made visible because
        // bindVideo hides it at zero.
        praiseNumTxt.setText(++video.praiseCount + "");
        praiseNumTxt.setVisibility(View.VISIBLE);
    }

    /**
     * 当点击收藏图片，触发这个监听
     */
    private void onCollectClick() {
        // Collect taps are only passed to the listener. The icon refreshes on
        // ACTION_REFRESH_COLLECT.
        if (listener != null) {
            listener.onCollectClickListener();
        }
    }

    public void setListener(VideoDetailListener listener) {
        this.listener = listener;
    }

    /**
     * 当登录成功后，头像得到更新
     */
    @Override
    public void onLogin(LoginUser loginUser) {
        // Loads the avatar from the user manager's login user, not from the parameter. It then
        // checks whether the current video's third-party user is subscribed, and the answer
        // arrives as TYPE_IS_SUBSCRIBED.
        if (loginUser != null && loginUser.isLogin) {// 得到用户头像
            ImageView headImg = (ImageView) commentHeadView.findViewById(R.id.head_circle_img);
            ImageLoader.loadUrl(YaYaApliction.getInstance(), headImg, appContext.getUserManager().getLoginUser().getHeadImage());
            // 检测订阅状态
            appContext.getSettingManager().getNetworkStore().isSubscribed(1, video.thirdPartyUserId, this);
        }
    }

    @Override
    public void onLogout(LoginUser loginUser) {
    }

    @Override
    public void onAction(String type, Object obj, Object extra) {
        if (getActivity() == null) {
            return;
        }
        // The extra value must be a non-null Long holding a thirdPartyUserId. The state is applied
        // only when it matches the current video, so a subscription changed elsewhere for the same
        // user shows up here too.
        if (type.equals("ACTION_SUBSCRIBER_CHANGE") && obj instanceof SubscribeChangeEvent) {
            SubscribeChangeEvent event = (SubscribeChangeEvent) obj;
            boolean isSubscribed = event.isSubscribed();
            long subscribeId = event.subscribeId;
            long thirdId = (Long) extra;
            if (video != null && video.thirdPartyUserId == thirdId) {
                video.subscribeId = subscribeId;
                updateSubscribeState(isSubscribed);
            }
        } else if ("ACTION_REFRESH_COLLECT".equals(type)) {
            // Re-reads the collect state for the current video.
            updateCollectState();
        }
    }

    private void updateSubscribeState(boolean isSubscribed) {
        // The selected state and the label both follow the flag, so one call keeps them in step.
        subscribeBtn.setSelected(isSubscribed);
        subscribeBtn.setText(isSubscribed ? R.string.has_subscribed : R.string.subscribe);
    }
}
