/*
 * Video page that plays one Video in the VideoPlayer and switches six panels, indexed by the TAB_
 * constants, inside R.id.content_frame. The video comes from the launch Intent. For a notification
 * launch it comes from a cache-store request answered in onAction. setVideo restarts the player
 * only when the id or URL differs. The panel listeners all call showFragment, which keeps the
 * detail panel visible beneath any other panel. Back first returns to detail before leaving, and
 * favoriteChanged decides whether the video id is returned as the page result.
 */
package com.caltetia.yaya.module.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.symeren.app.jpush.NotifyMessage;
import com.framework.common.base.IBaseFragment;
import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.share.ShareDialog;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Video;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.CollectManager;
import com.caltetia.yaya.module.common.view.VideoPlayer;
import com.caltetia.yaya.module.video.fragment.VideoCommentFragment;
import com.caltetia.yaya.module.video.fragment.VideoDetailFragment;
import com.caltetia.yaya.module.video.fragment.VideoFamousVoteFragment;
import com.caltetia.yaya.module.video.fragment.VideoIntrouctionFragment;
import com.caltetia.yaya.module.video.fragment.VideoReleatedLovedFragment;
import com.wbtech.ums.UmsAgent;

import com.framework.common.utils.NetworkUtils;

import provider.VideoProvider;

/**
 * 视频播放页，结合VideoDetailFragment、VideoFamousVoteFragment、VideoIntrouctionFragment、
 * VideoCommentFragment、VideoReleatedLovedFragment使用.
 */
public class VideoPlayActivity extends BaseVideoPlayerActivity implements ServiceListener, VideoDetailFragment.VideoDetailListener,
    VideoDetailFragment.PlayNextVideoListener, VideoReleatedLovedFragment.OnCloseListener,
    VideoIntrouctionFragment.VideoIntroCloseListener, VideoFamousVoteFragment.VideoFamousCloseListener, VideoProvider {
    /**
     * Index into fragments, which loadData fills slot by slot. TAB_RELATED and TAB_RELATED_ALT
     * hold the same fragment type, built with 0 and 1.
     */
    public static final int TAB_DETAIL = 0;
    public static final int TAB_INTRODUCTION = 1;
    public static final int TAB_RELATED = 2;
    public static final int TAB_COMMENT = 3;
    public static final int TAB_VOTE = 4;
    public static final int TAB_RELATED_ALT = 5;

    /**
     * Intent key for the Video; loadData reads it back with getSerializableExtra.
     */
    private static final String VIDEO_EXTRA = "video";

    /**
     * Set true after a successful collect delete and false after a successful collect report. Back
     * returns a result only while it is true.
     */
    private boolean favoriteChanged;
    
    private NotifyMessage notifyMessage;
    
    /**
     * Kept so a rotation can dismiss it; share replaces it on each portrait or landscape share.
     */
    private ShareDialog shareDialog = null;

	/** 切换视频 */
	@Override
	public void setVideo(Video newVideo) {
		// A null video is logged and ignored. A new video with the same id and the same non-empty
		// URL replaces the object but leaves the player untouched. For example, current id 7 with
		// URL u and new id 7 with URL u is reused. A different id or URL attaches an ad,
		// initializes the player again and plays.
		if (newVideo == null) {
			Logger.warn("[vp]param video is null");
		} else {
			Logger.debug("[vp]old video %s, new video %s", (video == null ? "" : video.toSimpleString()), newVideo.toSimpleString());
	        // 当前新地址是否与老地址相同，相同不需要重新加载
	        if (video != null && !TextUtils.isEmpty(video.videoUrl) && video.id == newVideo.id && video.videoUrl.equals(newVideo.videoUrl)) {
	        	Logger.debug("[vp]here 2");
				// The old ad is carried over only when there is one; otherwise the new object
				// keeps its own ad.
				if (video.videoAd != null) {
					newVideo.videoAd = video.videoAd;
				}
	            video = newVideo;
	        } else {
	        	Logger.debug("[vp]here 1");
	        	video = newVideo;
	        	// The ad is attached to the new video before the player is initialized and
	        	// started.
	        	loadVideoAd();
	        	player.init(this, this, null);
	            player.play();
	        }
		}
	}

    public static void startVideo(Context context, Video video) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // Same extra as startVideoFromActivity; loadData plays the video if it has a URL.
        intent.putExtra(VIDEO_EXTRA, video);
        context.startActivity(intent);
    }
    
    /** 跳转视屏播放页 */
    public static void startVideoFromActivity(Activity activity, Video video) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(VIDEO_EXTRA, video);
        activity.startActivity(intent);
    }
    
    /** 通知 */
    public static void startVideoFromNotification(Context context, NotifyMessage notifyMessage) {
    	Intent intent = new Intent(context, VideoPlayActivity.class);
    	intent.putExtra("mNotifyMessage", notifyMessage);
    	// setFlags replaces all flags with CLEAR_TASK, and addFlags then adds NEW_TASK. CLEAR_TASK
    	// only takes effect with NEW_TASK, and together they clear the task and start this page at
    	// its root.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_play_video);
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        player = (VideoPlayer) findViewById(R.id.video_player_controller);
    }

    @Override
    public void loadData() {
        // 初始化状态，控制状态栏显隐
    	super.loadData();
        // super.loadData runs first. The six panels are built here, but only TAB_DETAIL is shown
        // at the end; the rest are added the first time showFragment selects them.
        fragments = new IBaseFragment[6];
        fragments[TAB_DETAIL] = VideoDetailFragment.newInstance(this);
        fragments[TAB_INTRODUCTION] = VideoIntrouctionFragment.newInstance(this);
        fragments[TAB_RELATED] = VideoReleatedLovedFragment.newInstance(0, this);
        fragments[TAB_COMMENT] = new VideoCommentFragment();
        fragments[TAB_VOTE] = VideoFamousVoteFragment.newInstance(this);
        fragments[TAB_RELATED_ALT] = VideoReleatedLovedFragment.newInstance(1, this);
        Video video = null;
        Intent intent = getIntent();
        if (intent != null) {
            video = (Video) intent.getSerializableExtra(VIDEO_EXTRA);
            // A notification launch is counted under "3" with the message id. Any other launch is
            // counted under "1" with the video id, or 0 when there is no video.
            if (intent.hasExtra("mNotifyMessage")) {
            	notifyMessage = (NotifyMessage) intent.getSerializableExtra("mNotifyMessage");
            }
            if (notifyMessage != null) {
            	UmsAgent.b(context, "video_click", "3", notifyMessage.id);
            } else {
            	UmsAgent.b(context, "video_click", "1", (video == null ? 0L : video.id));
            }
        }
        // A video with a URL goes through setVideo, which attaches the ad and starts the player. A
        // video with only an id is stored but not played.
        if (video != null) {
            if (!TextUtils.isEmpty(video.videoUrl)) {
                setVideo(video);
            } else {
                Logger.e("[vp]Video %s only exist id, so ignore play", video.toSimpleString());
                this.video = video;
            }
        } else if (notifyMessage != null) {
            // Only ids are known here. The fetched video arrives in onAction as
            // TYPE_INFO_NOTIFY.
            appContext.getSettingManager().getCacheStore().request(notifyMessage.c_id, notifyMessage.id, notifyMessage.tp, VideoPlayActivity.this);
        }
        showFragment(R.id.content_frame, TAB_DETAIL);
    }

    /** 加载视频广告 */
    private void loadVideoAd() {
		// The ad is fetched only for a video with a URL that has no ad yet, so an ad carried over
		// by setVideo or set by playVideo is not replaced.
		if (video != null && !TextUtils.isEmpty(video.videoUrl) && video.videoAd == null) {
			Logger.debug("[vp]set video ad");
			video.videoAd = appContext.getCacheManager().getAd(9);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
            break;
        }
    }
    
    @Override
    protected View getRootView() {
    	return findViewById(R.id.root);
    }

    @Override
    public void onBackPressed() {
        // With any panel other than detail showing, Back returns to detail. From detail it sets a
        // result holding the video id, but only when favoriteChanged is true, and then leaves.
        if (fragments != null && currentIndex != TAB_DETAIL) {
            showFragment(R.id.content_frame, TAB_DETAIL);
        } else {
            if (favoriteChanged) {
                Intent intent = new Intent();
                intent.putExtra("id", video.id);
                setResult(RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A share dialog open during rotation is dismissed; the next share builds a new one for
        // the current orientation.
        if (null != shareDialog && shareDialog.isShowing()) {
        	shareDialog.dismiss();
        }
    }

    /** 点击分享菜单 */
    public void share() {
		// Fast repeated clicks and a missing video are ignored, and with no connection a toast is
		// shown instead. In portrait or landscape a new dialog replaces shareDialog; any other
		// orientation reuses the previous one, if there is one.
		if (!ClickUtils.isFastDoubleClick() && (video != null)) {
            if (!NetworkUtils.isConnected(this)) {
                showToast(R.string.no_network_to_remind);
                return;
            }
            Logger.debug("video share url %s", video.videoShareUrl);
            switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
				case Configuration.ORIENTATION_PORTRAIT:
					shareDialog = new ShareDialog(VideoPlayActivity.this, video.title, video.introduction,
			                video.videoShareUrl, video, video.getShareType(), video.id, null);
					break;
				default:
					break;
			}
			if (null != shareDialog && !shareDialog.isShowing()) {
				shareDialog.show();
			}
        }
	}
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRelatedClose() {
        showFragment(R.id.content_frame, TAB_DETAIL);
    }

    @Override
    public void onLovedClose() {
        showFragment(R.id.content_frame, TAB_DETAIL);
    }

    @Override
    public void onRelatedMoreClick() {
        showFragment(R.id.content_frame, TAB_RELATED);
    }

    @Override
    public void onGuessMoreClick() {
        showFragment(R.id.content_frame, TAB_RELATED_ALT);
    }

    @Override
    public void onVotedClick() {
        showFragment(R.id.content_frame, TAB_VOTE);
    }

    @Override
    public void onShareClick() {
        share();
    }

    /**
     * The introduction panel is given the video before it is shown.
     */
    @Override
    public void onDetailClick(Video video) {
        ((VideoIntrouctionFragment) fragments[TAB_INTRODUCTION]).setVideo(video);
        showFragment(R.id.content_frame, TAB_INTRODUCTION);
    }

    @Override
    public void onCommentMoreClick() {
        showFragment(R.id.content_frame, TAB_COMMENT);
    }

    @Override
    public void onCollectClickListener() {

        if (video == null) {
            showToast(R.string.collect_failed);
        } else {
            // A successful report sets favoriteChanged false and a successful delete sets it true;
            // failures leave it unchanged. The detail panel refreshes its collect state after
            // every result, success or not.
            CollectManager.getInstance().collect(this, 2, video.id, new CollectManager.CollectListener() {
                @Override
                public void onResult(ActionTypes type, boolean succ) {
                    switch (type) {
                        case TYPE_COLLECT_REPORT: {
                            if (succ) {
                                favoriteChanged = false;
                            }
                            break;
                        }
                        case TYPE_COLLECT_DELETE: {
                            if (succ) {
                                favoriteChanged = true;
                            }
                            break;
                        }
                    }
                    ((VideoDetailFragment) fragments[TAB_DETAIL]).updateCollectState();
                }
            });
        }
    }

    @Override
    public void playVideo(Video video, boolean isAutoPlay) {
        // Unlike setVideo, there is no same-URL check. The page always switches to detail,
        // attaches a freshly fetched ad, and asks the detail panel to load with the given autoplay
        // flag. It then posts the vote-changed event and restarts the player. Because the ad is
        // set first, loadVideoAd fetches again only if getAd returned null.
        this.video = video;
        showFragment(R.id.content_frame, TAB_DETAIL);
        this.video.videoAd = appContext.getCacheManager().getAd(9);
        ((VideoDetailFragment) fragments[TAB_DETAIL]).loadVideo(isAutoPlay);
        appContext.getEventBus().post("ACTION_VIDEO_FAMOUS_VOTE_CHANGED", null, null);
        player.init(this, this, null);
        loadVideoAd();
        player.play();
    }

    @Override
    public void onCloseVote() {
        showFragment(R.id.content_frame, TAB_DETAIL);
    }

    @Override
    public void onCloseIntro() {
        showFragment(R.id.content_frame, TAB_DETAIL);
    }

    @Override
    public void showFragment(int viewId, int index) {
        // Selecting the panel already current, or any panel before loadData has built the array,
        // does nothing.
        if (fragments == null || index == currentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.dialog_panel_in, R.anim.dialog_panel_out);
        IBaseFragment fragment = fragments[index];
        // The target is added on first use only; later calls just show or hide it.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(viewId, fragment);
        }
        int size = fragments.length;
        // Every added panel except the target is hidden, but TAB_DETAIL is never hidden, so it
        // stays under whichever panel is on top. For example, index 3 shows the comment panel and
        // hides added panels 1, 2, 4 and 5. Index 0 shows detail and hides the rest.
        for (int i = 0; i < size; i++) {
            fragment = fragments[i];
            if (fragment.isAdded()) {
                if (index == i) {
                    fragmentTransaction.show(fragment);
                } else {
                	if (i != TAB_DETAIL) {
                		fragmentTransaction.hide(fragment);
                	}
                }
            }
        }
        fragmentTransaction.setTransition(0);
        // commitAllowingStateLoss doesn't throw if the activity state was already saved, but the
        // switch can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    public void showCommentInDetail(Comment comment) {
        // fragments must already be built by loadData; only a null slot is checked.
        VideoDetailFragment fragment = (VideoDetailFragment) fragments[TAB_DETAIL];
        if (fragment != null) {
            fragment.addComment(comment);
        }
    }

    public void showCommentInComments(Comment comment) {
        VideoCommentFragment fragment = (VideoCommentFragment) fragments[TAB_COMMENT];
        if (fragment != null) {
            fragment.replyComment(comment);
        }
    }

    @Override
    public void onAction(ActionTypes type, Object rspData) {
    }
    
    @Override
    public void onAction(ActionTypes type, Object t_bak1, Object rspData) {
        // Responses arriving while the page is finishing are dropped. A TYPE_INFO_NOTIFY response
        // carries the Video for a notification launch. It goes through setVideo, and the detail
        // panel loads it with false as its autoplay flag. Other types only dismiss the loading
        // indicator.
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        switch (type) {
            case TYPE_INFO_NOTIFY: {
            	Video video = rspData == null ? null : (Video) rspData;
                if (video != null) {
                    setVideo(video);
                    ((VideoDetailFragment) fragments[TAB_DETAIL]).loadVideo(false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAction(ActionTypes type, int errorCode, String errorMsg, Object rspData) {
        // Errors only clear the loading indicator; nothing is retried.
        if (isFinishing()) {
            return;
        }
        dismissLoading();
    }
}
