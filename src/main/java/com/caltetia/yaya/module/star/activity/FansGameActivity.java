/*
 * Runs a timed pull game: the player drags downward on the screen to pull a noodle image to its
 * maximum offset, and each full pull raises a counter shown as digit images. On start it restores
 * cached game stats and rules from preferences, then fires requests whose replies come back
 * through the onAction callbacks and may redraw the tip dialog. One BottomDialog is reused for
 * both the rule/start screen and the result screen; its begin button plays a three-round intro
 * animation, then starts a one-second Handler countdown. At zero the count is reported to the
 * server or, for guests or without a star, shown locally. Lifecycle, network changes and the exit
 * dialog pause and resume the countdown through the countingDown and countdownPaused flags.
 */
package com.caltetia.yaya.module.star.activity;

import android.animation.AnimatorSet;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import animhelper.AnimHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.AudioPlayer;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.NetworkUtils;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.bean.FansGame;
import com.caltetia.yaya.common.bean.FansGameRule;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.caltetia.yaya.common.listener.NetworkListener;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.receiver.NetworkChangedReceive;
import com.caltetia.yaya.common.view.BottomDialog;
import com.caltetia.yaya.common.view.MessageDialog;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.wbtech.ums.UmsAgent;

import app.common.MiscUtil;
import app.image.ImageLoader;
import org.json.JSONObject;

/**
 * 挖面条活动
 */
public class FansGameActivity extends BaseActivity implements ServiceListener, ActionListener, LoginStateListener, NetworkListener {

	/**
	 * 游戏默认时长(秒)
	 */
	public static final int COUNTDOWN_SECONDS = 30;
	/**
	 * 默认允许拉动的圈数
	 */
	public static final int DEFAULT_PULL_THRESHOLD = 150;
	/**
	 * 默认的拉动总次数
	 */
	public static final int DEFAULT_AVAILABLE_PULLS = 5;
	/**
	 * 手指引导的cachekey
	 */
	public static final String HAND_GUIDE_CACHE_KEY = "CACHE_HAND_GUIDE";

	/**
	 * 剩余时长
	 */
	private int countdownSeconds = COUNTDOWN_SECONDS;
	/**
	 * 本次拉动的米数
	 */
	private int pullCount;
	/**
	 * Reward-eligible pulls left; overwritten from fansGame.availablePullCount and from the report
	 * reply, and the gold reward only shows while it is above 0.
	 */
	private int availablePulls = DEFAULT_AVAILABLE_PULLS;
	/**
	 * 是否倒计时中
	 */
	private boolean countingDown = false;
	/**
	 * 面条最大偏移量值
	 */
	private int noodleMaxOffset;
	/**
	 * 获得奖励的拉动阀值
	 */
	private int pullThreshold = DEFAULT_PULL_THRESHOLD;
	/**
	 * 是否需要显示引导手指
	 */
	private boolean showHandGuide = true;
	/**
	 * 是否正在执行动画
	 */
	private boolean animating = false;

	/**
	 * Player stats (times played, coins, fans) for the tip dialog; null until parsed from cache or
	 * received, in which case the dialog shows zeros.
	 */
	private FansGame fansGame;
	/**
	 * Rule text, coin reward and pull threshold; while null the default threshold of 150 stays and
	 * no gold reward can show.
	 */
	private FansGameRule fansGameRule;
	/**
	 * Read from the launch intent and may be null, which disables both reporting and the gold
	 * reward through hasStarAndLogin.
	 */
	private Star star;

	private View mainLayout;
	private View topLayout;
	private View noodleView;
	private View lineView;
	private View timeLayout;
	/**
	 * The three number containers are refilled with one ImageView per digit by renderNumber.
	 */
	private LinearLayout timeNumLayout;
	private View miLayout;
	private LinearLayout miNumLayout;
	private ImageView souView;
	private View goldLayout;
	private LinearLayout goldNumLayout;
	private ImageView wanView;
	private ImageView yayaView;
	private ImageView handView;
	private View adLayout;
	private TextView adText;
	private ImageView adImage;
	private View lightView;

	/**
	 * Created once in initViews; showTipDialog and showResultDialog swap its content view in
	 * place, so every listener on it is rebound on each call.
	 */
	private BottomDialog tipDialog;
	/**
	 * Built anew on every showExitDialog call.
	 */
	private MessageDialog exitDialog;

	/**
	 * Created lazily on the first playSound call and reused afterwards.
	 */
	private AudioPlayer soundPlayer;
	/**
	 * These animators are built on first use and then restarted, so their targets and durations
	 * are fixed after the first run.
	 */
	private ValueAnimator souAnimator;
	private AnimatorSet rotateAnimator;
	private AnimatorSet wanAnimator;
	private AnimatorSet lineAnimator;

	/**
	 * 扯面条的时候，屏幕滑动的距离
	 */
	private float scrollDistance;

	/**
	 * Created in initData on the UI thread; it posts countdownRunnable ticks onto that thread.
	 */
	private Handler mHandler;

	/**
	 * Set only when a running countdown with time left is interrupted, so resumeCountdown restarts
	 * only a countdown that pauseCountdown stopped.
	 */
	private boolean countdownPaused;

	/**
	 * Passes the star as a serializable extra, which initContent reads back under the same "star"
	 * key.
	 */
	public static void start(Context context, Star star) {
		Intent intent = new Intent(context, FansGameActivity.class);
		intent.putExtra("star", star);
		context.startActivity(intent);
	}

	@Override
	public void initContent() {
		// A missing extra leaves star null rather than failing.
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("star")) {
			star = (Star) intent.getSerializableExtra("star");
		}

		setContentView(R.layout.activity_star_fansgame_layout);
	}

	@Override
	public void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		mainLayout = findViewById(R.id.main_layout);
		topLayout = findViewById(R.id.top_layout);
		noodleView = findViewById(R.id.noodle_view);
		lineView = findViewById(R.id.line_view);

		timeLayout = findViewById(R.id.time_layout);
		miLayout = findViewById(R.id.mi_layout);
		souView = (ImageView) findViewById(R.id.sou_view);
		goldLayout = findViewById(R.id.gold_layout);

		wanView = (ImageView) findViewById(R.id.wan_view);
		yayaView = (ImageView) findViewById(R.id.yaya_view);
		handView = (ImageView) findViewById(R.id.hand_view);

		timeNumLayout = (LinearLayout) findViewById(R.id.time_num_layout);
		miNumLayout = (LinearLayout) findViewById(R.id.mi_num_layout);
		goldNumLayout = (LinearLayout) findViewById(R.id.gold_num_layout);

		adLayout = findViewById(R.id.ad_layout);
		adText = (TextView) findViewById(R.id.ad_txt);
		adImage = (ImageView) findViewById(R.id.ad_img);

		lightView = findViewById(R.id.light_view);

		// This inflated layout is only a placeholder; showTipDialog inflates a fresh copy before
		// the first show.
		View dialogContentView = mInflater.inflate(R.layout.dialog_star_fansgame_tip_layout, null);
		tipDialog = new BottomDialog(this, dialogContentView, R.style.TransparentDialog, false);
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setGravity(Gravity.CENTER);
		tipDialog.initWindow();
		tipDialog.setWindowAnimations(0);
		// Forwards key events from the dialog to onKeyUp, so the back key reaches back() and its
		// exit confirmation instead of just closing the dialog.
		tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return FansGameActivity.this.onKeyUp(keyCode, event);
			}
		});

		IImageUtil.setBackground(mContext, R.drawable.img_fansgame_top, topLayout);
		IImageUtil.setBackground(mContext, R.drawable.img_fansgame_bg, mainLayout);
		IImageUtil.setBackground(mContext, R.drawable.img_fansgame_noodle, noodleView);
		IImageUtil.setBackground(mContext, R.drawable.img_fansgame_line, lineView);
		IImageUtil.setBackground(mContext, R.drawable.img_fansgame_hand, handView);
		IImageUtil.setBackground(mContext, R.drawable.img_fansgame_sound, lightView);

		// Must run before any drag, since it computes noodleMaxOffset, which the gesture listener
		// uses as the full-pull position.
		layoutViews();

		// Besides drawing 30, this writes countdownSeconds, so the display and the field start in
		// step.
		showCountdown(COUNTDOWN_SECONDS);
		showPullCount(0);

		// The listener ignores touches until countingDown becomes true after the intro animation.
		initTouchListener();
	}

	@Override
	public void initData() {
		// Each registration here is undone in onDestroy; the activity receives login, network and
		// action callbacks through these.
		NetworkChangedReceive.register();
		appContext.getEventBus().register((LoginStateListener) this);
		appContext.getUserManager().registerNetworkListener((NetworkListener) this);
		appContext.getEventBus().register((ActionListener) this);
		mHandler = new Handler();

		// 初始化基本数据
		AppPreferences actionManager = appContext.getCacheManager().getPrefs();
		// Both cached values default to an empty string, so a first launch falls through to the
		// defaults.
		String fansGameContent = actionManager.getString("KEY_FANS_GAME", "");
		String fansGameRuleContent = actionManager.getString("KEY_FANS_GAME_RULE", "");
		// The rule cache is parsed only inside this branch, so it is read only when the game cache
		// is non-empty.
		if (!StringUtils.isEmpty(fansGameContent)) {
			JSONObject fansGameJson = JsonUtils.toJSONObject(fansGameContent);
			if (fansGameJson != null && fansGameJson.length() > 0) {
				FansGame fansGame = new FansGame();
				fansGame.parse(fansGameJson);
				this.fansGame = fansGame;

				// A cached game value replaces the default of 5 available pulls.
				this.availablePulls = this.fansGame.availablePullCount;
			}
			JSONObject ruleJson = JsonUtils.toJSONObject(fansGameRuleContent);
			if (ruleJson != null && ruleJson.length() > 0) {
				FansGameRule rule = new FansGameRule();
				rule.parse(ruleJson);
				this.fansGameRule = rule;
				// The threshold comes from the rule only when the rule grants a positive reward;
				// otherwise the default of 150 stays.
				if (this.fansGameRule.integral > 0) {
					this.pullThreshold = this.fansGameRule.pullIndex;
				}
			}
		}

		// Defaults to true, so the guide shows until startPullAnimation stores false.
		showHandGuide = actionManager.getBoolean(HAND_GUIDE_CACHE_KEY, true);

		// Replies arrive asynchronously; the tip dialog opens at once with cached data and is
		// redrawn if new init data or a star change arrives while it is showing.
		requestData();
		showTipDialog(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				back();
				break;
		}
	}

	private void requestData() {
		appContext.getSettingManager().getCacheStore().request(15, this);
		appContext.getStarLogic().requestFansGameInit(false, this);

		appContext.getStarLogic().requestFansGameRule(this);
	}

	/**
	 * 上报闯关结果
	 */
	private void reportResult() {
		// Reporting needs a star and a logged-in user; otherwise the result dialog shows at once
		// with only the local count.
		if (hasStarAndLogin()) {
			showLoadingDialog();
			// The reply arrives as TYPE_FANS_GAME_REPORT in one of the onAction overloads, and
			// both paths dismiss this loading dialog.
			appContext.getSettingManager().getServiceStore().reportPullRing(star.id, pullCount, this);
		} else {
			showResultDialog(false, null);
		}
	}

	private boolean hasStarAndLogin() {
		return star != null && getLoginUser().isLogin;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Has an effect only when pauseCountdown had stopped a running countdown.
		resumeCountdown();
	}

	@Override
	protected void onPause() {
		super.onPause();

		pauseCountdown();
	}

	/**
	 * Does nothing before the game starts or after time runs out; clearing countingDown also makes
	 * the touch listener ignore drags while paused.
	 */
	private void pauseCountdown() {
		if (countingDown && countdownSeconds > 0) {
			countdownPaused = true;
			countingDown = false;
			mHandler.removeCallbacks(countdownRunnable);
		}
	}

	private void resumeCountdown() {
		// Posts with no delay. countdownRunnable decrements after drawing, so if it showed 12 and
		// was then paused with the field at 11, resuming shows 11 at once and the part of the
		// second already waited is lost.
		if (countdownPaused && countdownSeconds > 0 && !countingDown) {
			countdownPaused = false;
			countingDown = true;
			mHandler.post(countdownRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkChangedReceive.unregister();
		// Removes a pending tick so the runnable cannot run after the activity is destroyed.
		mHandler.removeCallbacks(countdownRunnable);
		appContext.getEventBus().unregister((LoginStateListener) this);
		appContext.getUserManager().unregisterNetworkListener((NetworkListener) this);
		appContext.getEventBus().unregister((ActionListener) this);
	}

	/**
	 * 倒计时，每秒更新一次剩余时间
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			// Draws the current value, then decrements and reposts. From 30 it draws 30 at once,
			// 29 after one second and 0 after thirty, then finishes.
			showCountdown(countdownSeconds);
			// At zero it does not repost, so the chain of ticks stops here.
			if (countdownSeconds == 0) {
				onCountdownFinished();
			} else {
				countdownSeconds--;
				mHandler.postDelayed(countdownRunnable, 1000);
			}
		}
	};

	/**
	 * 更新显示倒计时时间
	 */
	private void showCountdown(int seconds) {
		// Writes the field as well as drawing it, which lets startPullAnimation reset the
		// remaining time through this call.
		this.countdownSeconds = seconds;

		renderNumber(this.countdownSeconds, timeNumLayout, false);
	}

	/**
	 * 更新显示拉动的米数
	 */
	private void showPullCount(int fansNum) {
		// Sets pullCount as well, so the count shown and the count reported stay the same.
		this.pullCount = fansNum;

		renderNumber(fansNum, miNumLayout, false);
	}

	/**
	 * 绘制数字
	 */
	private void renderNumber(int num, LinearLayout container, boolean isGold) {
		// Negative values are drawn as 0.
		if (num < 0) {
			num = 0;
		}
		// Old digits are cleared first, then one image is added per decimal digit; 150 becomes the
		// images 1, 5 and 0.
		container.removeAllViews();
		String numStr = String.valueOf(num);
		for (int i = 0; i < numStr.length(); i++) {
			// Turns a digit character into its int value, for example '5' to 5.
			int digit = Integer.parseInt("" + numStr.charAt(i));
			ImageView digitImageView = new ImageView(mContext);
			setDigitImage(digit, digitImageView, isGold);

			container.addView(digitImageView);
		}
	}

	/**
	 * 给图片设置数字图片
	 */
	private void setDigitImage(int digit, ImageView image, boolean isGold) {
		// Any value outside 1 to 9, including 0, falls to the default case and gets the 0 image.
		int resId;
		switch (digit) {
			case 1:
				resId = isGold ? R.drawable.img_fansgame_gold_1 : R.drawable.img_fansgame_1;
				break;
			case 2:
				resId = isGold ? R.drawable.img_fansgame_gold_2 : R.drawable.img_fansgame_2;
				break;
			case 3:
				resId = isGold ? R.drawable.img_fansgame_gold_3 : R.drawable.img_fansgame_3;
				break;
			case 4:
				resId = isGold ? R.drawable.img_fansgame_gold_4 : R.drawable.img_fansgame_4;
				break;
			case 5:
				resId = isGold ? R.drawable.img_fansgame_gold_5 : R.drawable.img_fansgame_5;
				break;
			case 6:
				resId = isGold ? R.drawable.img_fansgame_gold_6 : R.drawable.img_fansgame_6;
				break;
			case 7:
				resId = isGold ? R.drawable.img_fansgame_gold_7 : R.drawable.img_fansgame_7;
				break;
			case 8:
				resId = isGold ? R.drawable.img_fansgame_gold_8 : R.drawable.img_fansgame_8;
				break;
			case 9:
				resId = isGold ? R.drawable.img_fansgame_gold_9 : R.drawable.img_fansgame_9;
				break;
			default:
				resId = isGold ? R.drawable.img_fansgame_gold_0 : R.drawable.img_fansgame_0;
				break;
		}

		image.setImageResource(resId);
	}

	private void layoutViews() {
		// Sizes are scaled from a 750-wide design: on a 1080-wide screen the top layout gets 1080
		// / 750 * 286 = 411.84, truncated to 411.
		int screenW = ScreenUtil.getScreenWidth(mContext);
		int screenH = ScreenUtil.getScreenHeight(mContext);
		// Screens 480 px wide or narrower use 20 dp instead of 25 dp for the bottom offset shared
		// by the wan and yaya views.
		int wan_offY = ScreenUtil.dpToPx(mContext, isSmallScreen(screenW) ? 20f : 25f);
		topLayout.getLayoutParams().height = (int) (screenW / 750.0f * 286);

		RelativeLayout.LayoutParams wanParams = (RelativeLayout.LayoutParams) wanView.getLayoutParams();
		float wan_w_rate = 314f / 750f;// 显示宽度占UI图的宽度比例
		// Width is 314/750 of the screen and height keeps the 314:202 ratio; at 1080 wide that is
		// 452 by (int)(452 / 314 * 202) = 290.
		wanParams.width = (int) (screenW * wan_w_rate);
		wanParams.height = (int) (wanParams.width / 314f * 202);
		wanParams.setMargins(0, 0, 0, wan_offY);
		wanView.setLayoutParams(wanParams);
		setWanImage(1);

		RelativeLayout.LayoutParams yayaParams = (RelativeLayout.LayoutParams) yayaView.getLayoutParams();
		float yaya_w_rate = 195f / 750f;// 显示宽度占UI图的宽度比例
		yayaParams.width = (int) (screenW * yaya_w_rate);
		yayaParams.height = (int) (yayaParams.width / 195f * 345);
		// Shifts the view right by 40 percent of its own width.
		yayaParams.setMargins((int) (yayaParams.width * .4), 0, 0, wan_offY);
		yayaView.setLayoutParams(yayaParams);

		RelativeLayout.LayoutParams handParams = (RelativeLayout.LayoutParams) handView.getLayoutParams();
		float hand_w_rate = 608f / 750f;// 显示宽度占 UI图的宽度比例
		handParams.width = (int) (screenW * hand_w_rate);
		handParams.height = (int) (handParams.width / 608f * 726);
		// Since 608/750 is more than half the screen, screenW / 2 - width is negative, and the
		// negative bottom margin lets 15 percent of the hand hang below its anchor.
		handParams.setMargins(0, 0, screenW / 2 - handParams.width, -(int) (handParams.height * .15));
		handView.setLayoutParams(handParams);

		RelativeLayout.LayoutParams noodleParams = (RelativeLayout.LayoutParams) noodleView.getLayoutParams();
		// The noodle is a full screen tall and is pushed up by noodleY, so only its lower end
		// shows at first; noodleY is the screen height minus the top layout minus 7.496 percent of
		// the screen height.
		noodleParams.height = screenH;
		float noodleYRate = .07496252f;
		int noodleY = screenH - topLayout.getLayoutParams().height - (int) (screenH * noodleYRate);
		noodleParams.setMargins(0, -noodleY, 0, 0);
		noodleView.setLayoutParams(noodleParams);
		// The translation at which a drag counts as one full pull. With a 1080x1920 screen, 411 px
		// top, 75 px offset and 290 px wan height: noodleY = 1920 - 411 - 143 = 1366, giving 1366
		// - 75 - 290 = 1001.
		noodleMaxOffset = noodleY - wan_offY - wanView.getLayoutParams().height;

		RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
		float ad_w_rate = 536f / 750f;// 显示宽度占 UI图的宽度比例
		adParams.width = (int) (screenW * ad_w_rate);
		// The ad area keeps a 2:1 width to height ratio.
		adParams.height = adParams.width / 2;
		adLayout.setLayoutParams(adParams);
	}

	private boolean isSmallScreen(int screenW) {
		// The 480 px limit is compared against raw pixel width.
		return screenW <= 480;
	}

	/**
	 * 设置挖面条的人图片
	 *
	 * @param flag 动态指定，默认1
	 */
	private void setWanImage(int flag) {
		// The current flag is kept in the view tag, which onScroll also reads to pick the next
		// image; no tag counts as -1.
		Object lastTag = wanView.getTag();
		int lastFlag = lastTag != null ? Integer.parseInt(lastTag.toString()) : -1;
		if (flag == lastFlag) {
			return;
		}

		wanView.setTag(flag);
		int resId = 0;
		switch (flag) {
			case 2:
				resId = R.drawable.img_fansgame_wan_2;
				break;
			case 3:
				resId = R.drawable.img_fansgame_wan_3;
				break;
			case 1:
			default:
				resId = R.drawable.img_fansgame_wan_1;
				break;
		}
		// A bitmap is decoded only when the flag changes, because equal flags return early above.
		wanView.setImageBitmap(IImageUtil.decodeBitmap(mContext, resId));
	}

	/**
	 * 播放音效，正在播放获得金币的音效时不打断
	 *
	 * @param soundResId 音效的资源id
	 */
	private void playSound(int soundResId) {
		if (soundPlayer == null) {
			soundPlayer = new AudioPlayer();
		}
		try {
			// Compares soundPlayer.key with the glisten resource id as a string: while the glisten
			// sound plays, new sounds are dropped; any other sound playing is replaced.
			if (!soundPlayer.isPlaying() || !String.valueOf(R.raw.glisten).equals(soundPlayer.key)) {
				soundPlayer.playRawResource(mContext, soundResId);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 展示游戏规则
	 *
	 * @param force 强制展示用户的游戏数据
	 */
	private void showTipDialog(boolean force) {
		// A fresh layout is inflated each time because the result dialog may have replaced the
		// content; every view and listener is bound again below.
		View rootView = mInflater.inflate(R.layout.dialog_star_fansgame_tip_layout, null);
		tipDialog.setContentView(rootView);
		View loginTopLayout = rootView.findViewById(R.id.login_top_layout);
		View starTopLayout = rootView.findViewById(R.id.star_top_layout);
		ImageView starIconView = (ImageView) rootView.findViewById(R.id.star_head_icon);
		TextView starNameText = (TextView) rootView.findViewById(R.id.star_name_txt);
		TextView starAttentionTxt = (TextView) rootView.findViewById(R.id.attention_tip_txt);
		View starNumLayout = rootView.findViewById(R.id.star_num_layout);
		TextView starGameNumText = (TextView) rootView.findViewById(R.id.star_gamenum_txt);
		TextView starIntegralText = (TextView) rootView.findViewById(R.id.star_integral_txt);
		TextView starFansNumText = (TextView) rootView.findViewById(R.id.star_fansnum_txt);

		Button loginBtn = (Button) rootView.findViewById(R.id.login_btn);
		Button beginBtn = (Button) rootView.findViewById(R.id.begin_btn);
		TextView ruleTxt = (TextView) rootView.findViewById(R.id.rule_txt);

		rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FansGameActivity.this.back();
			}
		});

		String ruleStr = getString(R.string.fans_game_rule);
		// Server rule text is preferred; the string resource is used when there is no rule or its
		// text is empty.
		ruleTxt.setText(fansGameRule != null && !StringUtils.isEmpty(fansGameRule.rule) ? fansGameRule.rule : ruleStr);

		LoginUser user = getLoginUser();
		if (user.isLogin) {//已经登陆
			loginTopLayout.setVisibility(View.GONE);
			starTopLayout.setVisibility(View.VISIBLE);
			// A logged-in user sees their own stats when following the star or when forced after
			// login; otherwise the star's card and a follow button show.
			if ((star != null && star.isFocus()) || force) {
				ImageLoader.loadImage(starIconView, user.headUrl);
				starNameText.setText(StringUtils.toString(user.nickName));
				starAttentionTxt.setVisibility(View.GONE);
				starNumLayout.setVisibility(View.VISIBLE);

				loginBtn.setText(R.string.ok);
				beginBtn.setText(R.string.begin_game);
				loginBtn.setVisibility(View.GONE);
				beginBtn.setVisibility(View.VISIBLE);

				// 更新玩的相关数据：玩的次数，获得的币，获得的粉丝
				int gameNum = fansGame == null ? 0 : fansGame.pullTimes;
				int integral = fansGame == null ? 0 : fansGame.integral;
				int fansNum = fansGame == null ? 0 : fansGame.pullIndex;
				starGameNumText.setText(buildCountText(gameNum, getString(R.string.enter_game_num)));
				starIntegralText.setText(buildCountText(integral, getString(R.string.enter_gold_num)));
				starFansNumText.setText(buildCountText(fansNum, getString(R.string.enter_fans_num)));
			} else {
				ImageLoader.loadImage(starIconView, star == null ? "" : star.portrait);
				starNameText.setText(StringUtils.toString(star == null ? "" : star.realName));
				starAttentionTxt.setVisibility(View.VISIBLE);
				starNumLayout.setVisibility(View.GONE);

				loginBtn.setText(R.string.attention_ta);
				beginBtn.setText(R.string.begin_game);
				loginBtn.setVisibility(View.VISIBLE);
				beginBtn.setVisibility(View.VISIBLE);

				// 查看明星，或 关注
				starIconView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (star != null) {
							StarActivity.start(mContext, star);
						}
					}
				});
				loginBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks are throttled by MiscUtil.isClickAllowed; the follow reply comes
						// back as TYPE_SOLNOVAN_FOCUS_STAR, which redraws this dialog.
						if (MiscUtil.isClickAllowed()) {
							showLoadingDialog();
							appContext.getStarLogic().focusStar(star, 1, FansGameActivity.this);
						}
					}
				});
			}
		} else {//未登陆
			starTopLayout.setVisibility(View.GONE);
			loginTopLayout.setVisibility(View.VISIBLE);

			loginBtn.setText(R.string.login_title);
			beginBtn.setText(R.string.begin_game);
			loginBtn.setVisibility(View.VISIBLE);
			beginBtn.setVisibility(View.VISIBLE);

			loginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginActivity.start(mContext);
				}
			});
		}

		beginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The game starts whenever there is no star, the star is not followed, the user is
				// a guest, or the network is up; only a logged-in follower who is offline gets the
				// toast instead.
				if (star == null || !star.isFocus() || !getLoginUser().isLogin || NetworkUtils.getInstance().isConnected()) {
					tipDialog.dismiss();
					startPullAnimation();

					// UmsAgent.b receives the star id, or 0 when there is no star.
					UmsAgent.b(mContext, "starinfo", "6", star == null ? 0L : star.id);
				} else {
					showToastRes(R.string.no_network_to_remind);
				}
			}
		});

		// The dialog is shown only if hidden, since its content was already swapped in place.
		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	/**
	 * 展示本次闯关结果
	 *
	 * @param success 成功标识
	 * @param message 成功的消息提示，存在本次获得了点币
	 */
	private void showResultDialog(boolean success, String message) {
		View rootView = mInflater.inflate(R.layout.dialog_star_fansgame_result_layout, null);
		tipDialog.setContentView(rootView);
		TextView resultTxt = (TextView) rootView.findViewById(R.id.result_txt);
		TextView tipTxt = (TextView) rootView.findViewById(R.id.tip_txt);
		Button beginBtn = (Button) rootView.findViewById(R.id.begin_btn);

		rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FansGameActivity.this.back();
			}
		});
		// Without a server message, the text is built from the local count; the prefix "本次共嗦 " is
		// 5 characters, so for a count of 23 the colour span covers characters 5 to 7.
		if (TextUtils.isEmpty(message)) {
			SpannableString spStr = new SpannableString("本次共嗦 " + pullCount + " 米");
			spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 5, 5 + String.valueOf(pullCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			resultTxt.setText(spStr);
		} else {
			SpannableString spStr = new SpannableString(message);
			// Each ASCII digit in the server message is coloured on its own, so every number in
			// the text stands out.
			for (int i = 0; i < spStr.length(); i++) {
				char charAt = spStr.charAt(i);
				if (charAt >= '0' && charAt <= '9') {
					spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			resultTxt.setText(spStr);
		}

		// Guests get a hint under the result; logged-in users do not.
		if (!getLoginUser().isLogin) {
			tipTxt.setText(R.string.fans_game_result_login_tip);
			tipTxt.setVisibility(View.VISIBLE);
		} else {
			tipTxt.setVisibility(View.GONE);
		}

		beginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();

				// The next round starts even when offline; a logged-in user only gets a toast
				// warning about it.
				if (getLoginUser().isLogin && !NetworkUtils.getInstance().isConnected()) {
					showToastRes(R.string.no_network_to_remind);
				}

				startPullAnimation();
			}
		});

		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	/**
	 * Colours the leading number: for count 12 the span covers characters 0 to 2 of "12" plus the
	 * suffix.
	 */
	private SpannableString buildCountText(int count, String end) {
		SpannableString spString = new SpannableString(count + end);
		spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, String.valueOf(count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spString;
	}

	/**
	 * 开始拉动动画
	 */
	private void startPullAnimation() {
		// Time and count are reset before the intro animation; countingDown stays false during it,
		// so drags are ignored until the countdown begins.
		try {
			countdownPaused = false;
			showCountdown(COUNTDOWN_SECONDS);
			showPullCount(0);
			animating = true;

			// 面条来回移动动画
			final ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(noodleView, "translationY", 100);
			final ObjectAnimator moveDownAnimator = ObjectAnimator.ofFloat(noodleView, "translationY", 0);

			//引导手指来回移动动画
			ObjectAnimator handUpAnimator = ObjectAnimator.ofFloat(handView, "translationY", 100);
			ObjectAnimator handDownAnimator = ObjectAnimator.ofFloat(handView, "translationY", 0);

			// 动画重复次数
			final int repertCount = 3;
			// The shared count field must be reset here, since the listener below uses it to stop
			// after three rounds.
			count = 0;
			if (showHandGuide) {
				// Stores false under HAND_GUIDE_CACHE_KEY so that later launches read false in
				// initData and hide the guide.
				showHandGuide = appContext.getCacheManager().getPrefs().putBoolean(HAND_GUIDE_CACHE_KEY, false);

				// With show true the fade takes 0 ms, so the hand is at full opacity at once.
				fadeHandGuide(true);
			} else {
				handView.setVisibility(View.GONE);
			}

			final AnimatorSet pullAnimator = new AnimatorSet();
			// The up moves play together and are followed by the down moves, which also play
			// together.
			pullAnimator.play(moveUpAnimator).with(handUpAnimator).before(moveDownAnimator);
			pullAnimator.play(moveDownAnimator).with(handDownAnimator);

			pullAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Restarts the same set until three rounds end, then fades the hand if it is
					// visible and starts the countdown; countingDown set here is what enables
					// dragging.
					count++;
					if (count < repertCount) {
						pullAnimator.start();
					} else {
						animating = false;
						if (handView.getVisibility() == View.VISIBLE) {
							fadeHandGuide(false);
						}

						countingDown = true;
						mHandler.post(countdownRunnable);
					}
				}

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			// The duration set on the AnimatorSet applies to each child, so each round takes 400
			// ms.
			pullAnimator.setDuration(200);

			pullAnimator.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Used only by the intro animation listener to count its rounds.
	 */
	private int count = 0;

	/**
	 * 倒计时结束，重置面条位置，并结算游戏
	 */
	private void onCountdownFinished() {
		// Clearing both flags stops drag handling and makes later pause or resume calls no-ops
		// until the next round.
		countdownPaused = false;
		countingDown = false;
		AnimHelper.setTranslationY(noodleView, 0);

		// 计算功勋点币和上报服务器
		reportResult();
	}

	/**
	 * 显示手指引导
	 *
	 * @param show 标识
	 */
	private void fadeHandGuide(final boolean show) {
		// The view is made visible first so that a fade-out is seen; after hiding it stays VISIBLE
		// at alpha 0.
		handView.setVisibility(View.VISIBLE);

		// show gives 0 to 1 and hide gives 1 to 0.
		ValueAnimator handGuideAnimator = ValueAnimator.ofFloat(show ? 0f : 1f, !show ? 0f : 1f);
		handGuideAnimator.setDuration(show ? 0 : 200);
		handGuideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (float) animation.getAnimatedValue();
				FansGameActivity.this.handView.setAlpha(alpha);
			}
		});

		handGuideAnimator.start();
	}

	/**
	 * 弹跳效果
	 */
	private void shakeNoodle() {
		ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(noodleView, "translationY", 50);
		ObjectAnimator moveDownAnimator = ObjectAnimator.ofFloat(noodleView, "translationY", 0);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(moveUpAnimator).before(moveDownAnimator);
		animatorSet.play(moveDownAnimator);
		animatorSet.setInterpolator(new CycleInterpolator(2f));
		animatorSet.setDuration(800);
		animatorSet.start();
	}

	/**
	 * 播放 嗦 的动画
	 */
	private void playSouAnimation() {
		// 播放音效
		playSound(R.raw.sou_two);

		if (souView.getVisibility() != View.VISIBLE) {
			souView.setVisibility(View.VISIBLE);

			if (souAnimator == null) {
				// Built once: the view waits 500 ms, fades out over 100 ms, is hidden, and gets
				// alpha 1 back for the next burst.
				souAnimator = ValueAnimator.ofFloat(1f, 0f);
				souAnimator.setDuration(100);
				souAnimator.setStartDelay(500);
				souAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float alpha = (float) animation.getAnimatedValue();
						AnimHelper.setAlpha(souView, alpha);
					}
				});
				souAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						souView.setVisibility(View.GONE);
						AnimHelper.setAlpha(souView, 1);
					}

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
			}

			souAnimator.start();
		}
	}

	/**
	 * 达到圈数后点币获得动画效果
	 *
	 * @param gold 奖励的积分数
	 */
	private void showGoldReward(int gold) {
		// 播放音效
		playSound(R.raw.glisten);

		// Gold digits use the gold image set; the layout rises 60 px in 200 ms and then fades over
		// 200 ms after another 200 ms delay.
		renderNumber(gold, goldNumLayout, true);
		goldLayout.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(goldLayout, "translationY", -60);
		moveUpAnimator.setDuration(200);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(goldLayout, "alpha", 0f);
		alphaAnimator.setDuration(200);
		alphaAnimator.setStartDelay(200);
		animatorSet.play(moveUpAnimator).before(alphaAnimator);
		animatorSet.play(alphaAnimator);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Alpha is restored after hiding so the next reward starts opaque.
				goldLayout.setVisibility(View.GONE);
				AnimHelper.setAlpha(goldLayout, 1);
			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 摇晃光线  + 移动动画效果
	 *
	 * @param ifContainShakeAnimation 是否包含摇晃效果的动画
	 */
	private void playLightAnimation(boolean ifContainShakeAnimation) {
		lightView.setVisibility(View.VISIBLE);

		// Built once: the light tilts to 10 degrees, returns to 0 while scaling to 0.95, tilts
		// again and returns, each step 300 ms, 1.2 s in all.
		if (rotateAnimator == null) {
			rotateAnimator = new AnimatorSet();
			ObjectAnimator rotate1Animator = ObjectAnimator.ofFloat(lightView, "rotation", 10);
			ObjectAnimator rotate2Animator = ObjectAnimator.ofFloat(lightView, "rotation", 0);
			ObjectAnimator rotate3Animator = ObjectAnimator.ofFloat(lightView, "rotation", 10);
			ObjectAnimator rotate4Animator = ObjectAnimator.ofFloat(lightView, "rotation", 0);
			ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(lightView, "scaleX", .95f);
			ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(lightView, "scaleY", .95f);

			rotateAnimator.play(rotate1Animator).before(rotate2Animator);
			rotateAnimator.play(rotate2Animator).with(scaleXAnimator).with(scaleYAnimator).before(rotate3Animator);
			rotateAnimator.play(rotate3Animator).before(rotate4Animator);
			rotateAnimator.play(rotate4Animator);
			rotateAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// On end the light is hidden and its scale reset; rotation already ends at 0.
					lightView.setVisibility(View.GONE);
					AnimHelper.setScaleX(lightView, 1f);
					AnimHelper.setScaleY(lightView, 1f);
				}

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			rotateAnimator.setDuration(300);
		}
		rotateAnimator.start();

		// The wan shake, -5 to 0 degrees twice at 250 ms per step after a 200 ms delay, runs only
		// when requested; the line and sou effects below always run.
		if (ifContainShakeAnimation) {
			if (wanAnimator == null) {
				wanAnimator = new AnimatorSet();
				ObjectAnimator rotate1Animator = ObjectAnimator.ofFloat(wanView, "rotation", -5);
				ObjectAnimator rotate2Animator = ObjectAnimator.ofFloat(wanView, "rotation", 0);
				ObjectAnimator rotate3Animator = ObjectAnimator.ofFloat(wanView, "rotation", -5);
				ObjectAnimator rotate4Animator = ObjectAnimator.ofFloat(wanView, "rotation", 0);

				wanAnimator.play(rotate1Animator).before(rotate2Animator);
				wanAnimator.play(rotate2Animator).before(rotate3Animator);
				wanAnimator.play(rotate3Animator).before(rotate4Animator);
				wanAnimator.play(rotate4Animator);
				wanAnimator.setDuration(250);
				wanAnimator.setStartDelay(200);
			}
			wanAnimator.start();
		}

		showLineAnimation();
		playSouAnimation();
	}

	private int lineAnimCount = 0;

	/**
	 * 划线动画效果
	 */
	private void showLineAnimation() {
		// Each call resets the round counter, so the line makes ten 30 ms right-down-and-back
		// rounds, about 300 ms, counted from the latest call.
		lineView.setVisibility(View.VISIBLE);
		lineAnimCount = 0;
		if (lineAnimator == null) {
			lineAnimator = new AnimatorSet();
			ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(lineView, "translationX", 25);
			ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(lineView, "translationX", 0);
			ObjectAnimator downAnimator = ObjectAnimator.ofFloat(lineView, "translationY", 25);
			ObjectAnimator upAnimator = ObjectAnimator.ofFloat(lineView, "translationY", 0);

			lineAnimator.play(rightAnimator).with(downAnimator).before(leftAnimator);
			lineAnimator.play(leftAnimator).with(upAnimator);
			lineAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					lineAnimCount++;
					if (lineAnimCount < 10) {
						lineAnimator.start();
					} else {
						lineView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			lineAnimator.setDuration(15);
		}
		lineAnimator.start();
	}

	/**
	 * 初始化屏幕touch事件监听
	 */
	private void initTouchListener() {
		// The layout's listener returns true for every event, so the detector receives whole
		// gestures, but only while countingDown is true.
		final GestureDetector gd = new GestureDetector(new ScrollGestureListener());
		findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (countingDown) {
					switch (e.getAction()) {
						case MotionEvent.ACTION_UP:
							// Lifting the finger snaps the noodle back to 0, so each pull must
							// start again from the top.
							AnimHelper.setTranslationY(noodleView, 0);
							if (scrollDistance < 0) {
							} else if (scrollDistance > 0) {
							}
							scrollDistance = 0f;
							break;
					}
					gd.onTouchEvent(e);
				}
				return true;
			}
		});
	}

	/**
	 * 展示广告
	 *
	 * @param ad 广告对象
	 */
	private void showAd(Ad ad) {
		// The ad area is hidden when there is no ad or it has no image URL.
		if (ad == null || StringUtils.isEmpty(ad.imgUrl)) {
			adLayout.setVisibility(View.GONE);
		} else {
			ImageLoader.loadImage(adImage, ad.imgUrl);
			adText.setVisibility(ad.isAd ? View.VISIBLE : View.GONE);
			adLayout.setVisibility(View.VISIBLE);

			// 广告位展示统计
			ad.showStatis();
		}
	}

	@Override
	public void onLogin(LoginUser user) {
		// After login, fresh data is requested with force true, and a showing tip dialog is
		// redrawn with the user's own stats.
		if (user != null && user.isLogin) {
			appContext.getStarLogic().requestFansGameInit(true, this);
			if (tipDialog != null && tipDialog.isShowing()) {
				showTipDialog(true);
			}
		}
	}

	@Override
	public void onLogout(LoginUser user) {
	}

	/**
	 * 扯面条手势探测器
	 */
	private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * An int, so noodleMaxOffset / scrollDivisor is integer division: with 1001 px that is 8,
		 * and a scroll step of 30 px then moves the noodle 8 * 30 / 3 = 80 px.
		 */
		private int scrollDivisor = 120;

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Only mostly vertical scrolls count; GestureDetector gives distanceY as previous
			// minus current y, so a negative value means the finger moved down.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				scrollDistance = distanceY;
				// 垂直上升距离
				if (distanceY < 0 && AnimHelper.getTranslationY(noodleView) != noodleMaxOffset) {
					float offsetY = AnimHelper.getTranslationY(noodleView) + noodleMaxOffset / scrollDivisor * Math.abs(distanceY) / 3;
					if (offsetY > noodleMaxOffset) {
						offsetY = noodleMaxOffset;
					}

					// Clamping to exactly noodleMaxOffset makes this equality reachable; reaching
					// it counts one pull.
					if (offsetY == noodleMaxOffset) {
						pullCount = pullCount + 1;
						showPullCount(pullCount);

						// 进度条达到阀值，显示功勋点币的数量
						if (pullThreshold > 0 && pullCount == pullThreshold && fansGameRule != null
								&& availablePulls > 0 && fansGameRule.integral > 0 && hasStarAndLogin()) {
							showGoldReward(fansGameRule.integral);
						}

						// 比率，默认原始比率值 1
						Object tag = wanView.getTag();
						// The tag starts at 1 from layoutViews, so the first full pull switches to
						// image 2 without a shake, and every later pull uses image 3 with the
						// shake.
						int wanRate = tag != null ? Integer.parseInt(tag.toString()) : -1;
						if (wanRate <= 1) {
							setWanImage(2);
							playLightAnimation(false);
						} else {
							setWanImage(3);
							playLightAnimation(true);
						}
					}
					// 平移动画
					AnimHelper.setTranslationY(noodleView, offsetY);
				}
			}
			// Only the noodle's position changes; the return value comes from the superclass.
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	@Override
	public void onAction(ActionTypes actionType, Object extra) {
	}

	@Override
	public void onAction(ActionTypes actionType, Object extra, Object obj) {
		// Replies arriving after finish() are dropped.
		if (isFinishing()) {
			return;
		}

		switch (actionType) {
			case TYPE_AD_COMMON:
				AdSystem record = null;
				if (obj != null) {
					record = (AdSystem) obj;
				}
				if (record != null) {
					// getFirstAd may give null, and showAd then hides the ad area.
					showAd(record.getFirstAd());
				}
				break;
			case TYPE_FANS_GAME_INIT:
				FansGame newFansGame = null;
				if (obj != null) {
					newFansGame = (FansGame) obj;
				}
				if (newFansGame != null) {
					this.fansGame = newFansGame;

					// Available pulls are updated even when the dialog is hidden; only the redraw
					// depends on it, with force taken from a Boolean extra.
					this.availablePulls = this.fansGame.availablePullCount;
					if (tipDialog != null && tipDialog.isShowing()) {
						boolean force = false;
						if (extra != null && extra instanceof Boolean) {
							force = (boolean) extra;
						}
						showTipDialog(force);
					}
				}
				break;
			case TYPE_FANS_GAME_RULE:
				FansGameRule newRule = null;
				if (obj != null) {
					newRule = (FansGameRule) obj;
				}
				if (newRule != null) {
					this.fansGameRule = newRule;
					// Same rule as in initData: the threshold changes only when the reward is
					// positive.
					if (fansGameRule.integral > 0) {
						this.pullThreshold = this.fansGameRule.pullIndex;
					}
				}
				break;
			case TYPE_FANS_GAME_REPORT:
				// A server message in extra replaces the local summary text, and the pulls left
				// come from obj parsed as an int, or 0 when it is absent.
				dismissLoading();

				String message = null;
				if (extra != null) {
					message = extra.toString();
				}
				showResultDialog(true, message);
				availablePulls = obj != null ? Integer.parseInt(obj.toString()) : 0;
				break;
			case TYPE_SOLNOVAN_FOCUS_STAR:
				dismissLoading();
				if (obj != null) {
					String msg = ((ResultBean) obj).getMessage();
					if (!TextUtils.isEmpty(msg)){
						showToastText(msg);
					}
				}
				// The dialog is redrawn after the follow reply so that it shows the user's stats
				// when star.isFocus() is now true.
				showTipDialog(false);
				break;
			// 其他类型
			default:
				break;
		}
	}

	@Override
	public void onAction(ActionTypes actionType, int errorCode, String errorMsg, Object attachment) {
		if (isFinishing()) {
			return;
		}

		switch (actionType) {
			case TYPE_FANS_GAME_REPORT:
				dismissLoading();
				// Error code 9000 adds the no-network toast; in every case the result dialog still
				// opens with the local count.
				if (errorCode == 9000) {
					showToastRes(R.string.no_network_to_remind);
				}
				showResultDialog(false, null);
				break;
			case TYPE_SOLNOVAN_FOCUS_STAR:
				dismissLoading();
				if (errorCode == 9000) {
					showToastRes(R.string.no_network_to_remind);
				} else {
					String defaultError = getString(R.string.failed);
					showToastText(TextUtils.isEmpty(errorMsg) ? defaultError : errorMsg);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 展示退出的tip提示
	 */
	private void showExitDialog() {
		// Pausing first keeps time from running while the dialog is open; cancel resumes the
		// countdown and ok finishes the activity.
		pauseCountdown();

		View exitView = mInflater.inflate(R.layout.dialog_star_fansgame_exit_layout, null);
		exitDialog = new MessageDialog(this, exitView, false);
		exitView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resumeCountdown();
				exitDialog.dismiss();
			}
		});
		exitView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});

		exitDialog.show();
	}

	/**
	 * 退出
	 */
	public void back() {
		// A confirmation is asked while the intro animation or countdown runs, or whenever neither
		// dialog is showing; the activity closes at once only when idle on the tip or result
		// dialog.
		if (animating || countingDown || !tipDialog.isShowing()) {
			showExitDialog();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rs;
		switch (keyCode) {
			// The back key is always consumed and routed through back().
			case KeyEvent.KEYCODE_BACK:
				back();
				rs = true;
				break;
			default:
				rs = super.onKeyUp(keyCode, event);
				break;
		}
		return rs;
	}

	@Override
	public void onNetworkChanged(boolean connected) {
		// Going offline pauses the countdown, and coming back online resumes it only if that pause
		// happened.
		if (!connected) {
			showToastResWithDuration(R.string.no_network_to_remind, 3000);
			pauseCountdown();
		} else {
			resumeCountdown();
		}
	}

	@Override
	public void onAction(String action, Object obj, Object extra) {
		// Only ACTION_STAR_INFO_CHANGED is handled here.
		if (isFinishing() || "ACTION_STAR_INFO_CHANGED".equals(action) == false) {
			return;
		}

		if (obj != null && obj instanceof Star) {
			Star newStar = (Star) obj;
			// Only the follow flag of the same star id is copied, then a showing tip dialog is
			// redrawn to reflect it.
			if (this.star != null && this.star.id == newStar.id) {
				this.star.isFocus = newStar.isFocus;

				if (tipDialog != null && tipDialog.isShowing()) {
					showTipDialog(false);
				}
			}
		}
	}
}
