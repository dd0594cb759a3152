/*
 * Hosts a web page in a WebView for one of several launch modes, picked by which extra the static
 * starters put on the Intent. initParams checks those extras in a fixed order, builds originalUrl
 * and a currentUrl with session, device id or other query parameters appended, and sets the model
 * and business ids that comment submission and sharing use later. loadWebUrl, the page callbacks
 * and timeoutRunnable share isLoading, isTimeOut and the load times, so a primary address that
 * errors or is still loading after 20 seconds is swapped once for backupUrl. On close, interaction
 * counters and lottery flags go back to the caller through setResult.
 */
package com.caltetia.yaya.module.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.AppManager;
import app.notify.UserChangeNotifier;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.Logger;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.H5Comment;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.share.ShareDialog;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.Comment2;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.SelectImageActivity;
import com.caltetia.yaya.module.common.WebToolsLayout;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 互动或者广告页面
 */
public class InteractWebActivity extends BaseExtendWebActivity implements UserChangeNotifier.UserChangeListener {
	/**
	 * 互动
	 */
	public static final int REQUEST_CODE_INTERACT = 10002;

	/**
	 * Read only in the acceptAwardUrl launch. Values 1 and 2 pick which change onOperationSuccess
	 * broadcasts, and 3 makes onCloseAction pass isAcceptSuccess back.
	 */
	private int awardType;
	// Page options set in initParams; this page keeps no share button and no pull-to-refresh.
	private boolean showShareButton;
	private boolean enableRefresh;
	/**
	 * Request code used by startAcceptAward, so callers can match this page's result in their own
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_ACCEPT_AWARD = 10003;

	/**
	 * 互动
	 */
	private Interact interact;

	/**
	 * 是否需要检测加载超时并切换备用地址
	 */
	private boolean hasBackupUrl;

	/**
	 * 超时检测是否已结束
	 */
	private boolean isTimeOut;

	/**
	 * 页面开始加载的时间
	 */
	private long loadStartTime;

	/**
	 * 页面加载完成的时间
	 */
	private long loadFinishTime;

	/**
	 * 我的奖品页面地址
	 */
	private String myAwardUrl;

	/**
	 * 广告
	 */
	protected Ad ad;

	/**
	 * 我参与的抽奖页面
	 */
	private String myInteractUrl;

	/**
	 * 名人传略信息
	 */
	private String famousUrl;

	/**
	 * 卡券页面地址
	 */
	private String ticketUrl;

	/**
	 * 用于领奖或发货
	 */
	private String acceptAwardUrl;
	/**
	 * Stays 0 when the extra is missing, and onOperationSuccess then broadcasts nothing.
	 */
	private long awardId;

	/**
	 * 底部评论工具栏
	 */
	private WebToolsLayout webToolsLayout;

	/**
	 * 抽奖成功的标志
	 */
	private boolean isLotterySucceed;

	/**
	 * Set only in onOperationSuccess for award-accept launches, and put in the close result only
	 * when awardType is 3.
	 */
	private boolean isAcceptSuccess = false;
	/**
	 * Set by onJoinSuccess and returned by onCloseAction under the isOperateSuccess key.
	 */
	private boolean isOperateSuccess = false;

	/**
	 * 抽奖中
	 */
	private boolean isLotteryClicked;

	/**
	 * 页面是否仍在加载
	 */
	private boolean isLoading = true;

	/**
	 * 通用网页地址，会拼接session
	 */
	private String commonSessionUrl;

	/**
	 * 备用的通用地址，有此地址需去监测是否加载超时
	 */
	protected String backupUrl;

	/**
	 * 通用url启动
	 * 
	 * @param context
	 * @param title
	 * @param commonSessionUrl
	 */
	public static void openCommonSession(Context context, String title, String commonSessionUrl) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("commonSessionUrl", commonSessionUrl);
		context.startActivity(intent);
	}

	/**
	 * 通用url启动，带有备用地址，有此地址需去监测是否加载超时
	 * 
	 * @param context
	 * @param title
	 * @param commonSessionUrl
	 * @param backupUrl
	 */
	public static void openCommonSessionWithBackup(Context context, String title, String commonSessionUrl, String backupUrl) {
		// initParams reads mBackUpUrl only inside its commonSessionUrl branch, so the backup is
		// honoured only next to that extra, and it gets the same session parameter appended.
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("commonSessionUrl", commonSessionUrl);
		intent.putExtra("mBackUpUrl", backupUrl);
		context.startActivity(intent);
	}

	/**
	 * 互动启动
	 * 
	 * @param activity
	 * @param interact
	 */
	public static void startInteractForResult(Activity activity, Interact interact) {
		// The caller receives the extras built in onCloseAction under REQUEST_CODE_INTERACT.
		Intent intent = new Intent(activity, InteractWebActivity.class);
		intent.putExtra("interact", interact);
		activity.startActivityForResult(intent, REQUEST_CODE_INTERACT);
	}

	/**
	 * 互动启动
	 * 
	 * @param context
	 * @param interact
	 */
	public static void startInteract(Context context, Interact interact) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("interact", interact);
		intent.putExtra("adjustTitle", true);
		// A context that is not an Activity has no task to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开我参与的抽奖记录
	 * 
	 * @param context
	 * @param url
	 */
	public static void openMyInteractUrl(Context context, String url) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("myInteractUrl", url);
		context.startActivity(intent);
	}

	/**
	 * 打开我的奖品页面
	 * 
	 * @param context
	 * @param url
	 */
	public static void openMyAwardUrl(Context context, String url) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("myAwardUrl", url);
		context.startActivity(intent);
	}

	public static void openFamousUrl(Context context, String url, long episodeId, long famousId) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		// Both ids are narrowed to int and read back with getIntExtra, so values beyond the int
		// range wrap.
		intent.putExtra("episodeId", (int) episodeId);
		intent.putExtra("famousId", (int) famousId);
		intent.putExtra("famousUrl", url);
		context.startActivity(intent);
	}

	/**
	 * 普通网页
	 * 
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void start(Context context, String title, String url) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webUrl", url);
		context.startActivity(intent);
	}

	/**
	 * 普通网页，调整标题
	 * 
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void openWebUrlAdjusted(Context context, String title, String url) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webUrl", url);
		intent.putExtra("adjustTitle", true);
		context.startActivity(intent);
	}

	/**
	 * 广告启动
	 * 
	 * @param context
	 * @param ad
	 */
	public static void openAd(Context context, Ad ad) {
		// Only six fields are copied into a fresh Ad, so any other data on the source ad does not
		// travel in the Intent. A null ad is sent as a null extra.
		Ad adtmp = null;
		if (ad != null) {
			adtmp = new Ad();
			adtmp.id = ad.id;
			adtmp.linkUrl = ad.linkUrl;
			adtmp.isJump = ad.isJump;
			adtmp.isShare = ad.isShare;
			adtmp.title = ad.title;
			adtmp.content = ad.content;
		}
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("mAd", adtmp);
		// setFlags replaces any existing flags rather than adding to them, and NEW_TASK lets
		// callers without an Activity start the page.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开卡券页面
	 * 
	 * @param context
	 * @param url
	 */
	public static void openTicketUrl(Context context, String url) {
		Intent intent = new Intent(context, InteractWebActivity.class);
		intent.putExtra("ticketUrl", url);
		context.startActivity(intent);
	}

	/**
	 * 用于领取页面，发货
	 * 
	 * @param activity
	 * @param url
	 * @param awardId
	 * @param awardType
	 */
	public static void startAcceptAward(Activity activity, String url, long awardId, int awardType) {
		Intent intent = new Intent(activity, InteractWebActivity.class);
		intent.putExtra("acceptAwardUrl", url);
		intent.putExtra("awardId", awardId);
		intent.putExtra("awardType", awardType);
		// awardId and awardType travel with the URL so that onRefreshWebViewError can rebuild
		// exactly this launch.
		activity.startActivityForResult(intent, REQUEST_CODE_ACCEPT_AWARD);
	}

	@Override
	public void initParams() {
		// super runs first, so the page options assigned below override whatever defaults it set.
		super.initParams();
		webGoBack = true;
		showShareButton = false;
		showTitle = true;
		toolsVisible = false;
		enableRefresh = false;
		cacheEnabled = false;

		Intent intent = getIntent();
		// Only the first matching extra in this chain counts. For example, an Intent carrying both
		// interact and mAd is handled as an interact launch.
		if (intent != null) {
			if (intent.hasExtra("interact")) {
				interact = (Interact) intent.getSerializableExtra("interact");
				// loadInteract fills the title, ids and both URLs from the Interact. A null
				// Interact leaves currentUrl untouched.
				loadInteract();

			} else if (intent.hasExtra("myInteractUrl")) {
				myInteractUrl = intent.getStringExtra("myInteractUrl");
				// Model id for comment requests. onInteractActivated may replace it later with the
				// theme type the page reports.
				modelId = 3;

				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("udid", UmsAgent.getDeviceId(YaYaApliction.getInstance()));
				headMap.put("session", getCurrentUser().getSession());

				// originalUrl keeps the address without added parameters, and currentUrl is the
				// address actually loaded.
				originalUrl = myInteractUrl;
				currentUrl = ClickUtils.appendParams(originalUrl, headMap);

			} else if (intent.hasExtra("myAwardUrl")) {
				myAwardUrl = intent.getStringExtra("myAwardUrl");

				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("session", getCurrentUser().getSession());

				originalUrl = myAwardUrl;
				currentUrl = ClickUtils.appendParams(originalUrl, headMap);

			} else if (intent.hasExtra("acceptAwardUrl")) {
				acceptAwardUrl = intent.getStringExtra("acceptAwardUrl");
				awardId = intent.getLongExtra("awardId", 0);
				awardType = intent.getIntExtra("awardType", 0);
				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("session", getCurrentUser().getSession());

				originalUrl = acceptAwardUrl;
				currentUrl = ClickUtils.appendParams(originalUrl, headMap);

			} else if (intent.hasExtra("mNotifyMessage")) {
				// 通知消息的地址不拼接参数

			} else if (intent.hasExtra("famousUrl")) {
				modelId = 4;
				famousUrl = intent.getStringExtra("famousUrl");
				// The ids default to 0 when missing. They are also sent as query parameters, so
				// the page and later comment or share requests see the same values.
				episodeId = intent.getIntExtra("episodeId", 0);
				bussinessId = intent.getIntExtra("famousId", 0);

				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("episodeId", "" + episodeId);
				headMap.put("famousId", "" + bussinessId);
				headMap.put("session", getCurrentUser().getSession());

				originalUrl = famousUrl;
				currentUrl = ClickUtils.appendParams(originalUrl, headMap);

			} else if (intent.hasExtra("mAd")) {
				ad = (Ad) intent.getSerializableExtra("mAd");
				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("udid", UmsAgent.getDeviceId(YaYaApliction.getInstance()));
				headMap.put("session", getCurrentUser().getSession());

				shareOutImage = ad.getShareImageUrl();
				originalUrl = ad.linkUrl;
				currentUrl = ClickUtils.appendParams(originalUrl, headMap);

			} else if (intent.hasExtra("ticketUrl")) {
				ticketUrl = intent.getStringExtra("ticketUrl");
				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("session", getCurrentUser().getSession());

				originalUrl = ticketUrl;
				currentUrl = ClickUtils.appendParams(ticketUrl, headMap);
				
			} else if (intent.hasExtra("commonSessionUrl")) {
				commonSessionUrl = intent.getStringExtra("commonSessionUrl");
				Map<String, String> headMap = new HashMap<String, String>();
				headMap.put("session", getCurrentUser().getSession());

				originalUrl = commonSessionUrl;
				currentUrl = ClickUtils.appendParams(originalUrl, headMap);
				
				//备用地址加载超时检测
				if (intent.hasExtra("mBackUpUrl")) {
					backupUrl = intent.getStringExtra("mBackUpUrl");
					// A null backup skips appending, but hasBackupUrl is still set. loadWebUrl
					// then arms no timer, because backupUrl is empty.
					if (backupUrl != null) {
						backupUrl = ClickUtils.appendParams(backupUrl, headMap);
					}
					hasBackupUrl = true;
				}
			}
		}

		// Runs after every branch, including the notification branch that adds no parameters. A
		// launch that matched nothing passes whatever currentUrl already held.
		currentUrl = appendTimestamp(currentUrl);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the bottom of the page
		// stays visible. showCommentInputWithLimit switches to PAN for as long as its dialog is
		// open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// onDestroy removes this registration. While registered, a login triggers
		// callRefreshWebView through onUserChanged.
		UserChangeNotifier.getInstance().addItem(this);
	}

	@Override
	protected void showCommentInputWithLimit(String hint, Object tag, boolean firstShowEmoji, int textLimit) {
		// While the emoji input dialog is open the window pans instead of resizing, and the
		// dismiss listener restores the RESIZE mode set in initParams. Any exception here is
		// ignored, so the input still shows.
		super.showCommentInputWithLimit(hint, tag, firstShowEmoji, textLimit);

		try {
			if (emojiInputView != null) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				emojiInputView.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

					}
				});
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void attachWebView() {
		super.attachWebView();

		// Replaces whatever the parent put in bottomLayout with a comment bar that shows only its
		// input. The bar stays hidden until showCommentInput makes it visible.
		webToolsLayout = new WebToolsLayout(activity);
		webToolsLayout.showInputOnly();
		webToolsLayout.setWebToolCallBack(new WebToolsLayout.ToolsClickCallback() {

			@Override
			public void onShareClicked() {
				callCommentShare();

			}

			@Override
			public void onInputClicked(boolean firstShowEmoji) {
				// A logged-out user is sent to login. Otherwise the tag stored by showCommentInput
				// decides what happens: a Long opens the reply input for that comment id, and an
				// H5Comment is handed back with the emoji choice. A null tag or any other type
				// does nothing.
				if (getCurrentUser().isLogin()) {
					Object tag = bottomLayout.getTag();
					if (tag != null && tag instanceof Long) {
						showCommentInput("", Long.parseLong(tag.toString()), firstShowEmoji);
					} else if (tag != null && tag instanceof H5Comment) {
						H5Comment h5Comment = (H5Comment) tag;
						h5Comment.isFirstShowEmoji = firstShowEmoji;
						onCommentEntered(h5Comment);
					}
				} else {
					LoginActivity.start(activity);
				}

			}

			@Override
			public void onCommentNumClicked() {

			}

			@Override
			public void onCollectClicked() {

			}
		});

		bottomLayout.removeAllViews();
		bottomLayout.addView(webToolsLayout);
		bottomLayout.setVisibility(View.GONE);

		// 广告，动态分享按钮
		if (ad != null && ad.isShare) {
			// Floating share button pinned to the bottom-right of the web area, 3dp from the right
			// edge and 45dp above the bottom. It stays hidden until onPageLoaded reveals it.
			rightImage = new ImageView(getApplicationContext());
			rightImage.setImageResource(R.drawable.web_share_float);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, ScreenUtil.dpToPx(activity, 3.0F), ScreenUtil.dpToPx(activity, 45.0F));

			rightImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shares the ad's title, link and content (passed through filterUrl), using
					// the same type 3 and ad id as the ad branch of onSharePlatform.
					ShareDialog dialog = new ShareDialog(activity, ad.title, filterUrl(ad.content), ad.linkUrl, getShareOutImage(), 3, ad.id, null);
					dialog.show();
				}
			});

			webViewLayout.addView(rightImage, params);
			rightImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 型号以 mi 2 开头的机型使用软件渲染
	 */
	@Override
	public void initViews() {
		super.initViews();
		
		if (mWebView != null) {
			// Build.MODEL is lower-cased before the check, so a model reported as "MI 2S" also
			// matches.
			String model = Build.MODEL;
			if (model != null && model.toLowerCase().startsWith("mi 2")) {
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}
	
	/**
	 * Called at start-up and again when TYPE_INFO_NOTIFY delivers a fresh Interact, so it rewrites
	 * the title, ids and both URLs each time. hasBackupUrl is set even without pageUrlBackup, but
	 * loadWebUrl arms its timer only when backupUrl is non-empty.
	 */
	private void loadInteract() {
		if (interact != null) {
			modelId = 3;
			title = interact.title;
			shareOutImage = interact.getImageUrl();
			// The long id is narrowed to int for comment and share requests.
			bussinessId = (int) interact.id;

			Map<String, String> headMap = new HashMap<String, String>();
			headMap.put("interactId", "" + interact.id);

			headMap.put("udid", UmsAgent.getDeviceId(YaYaApliction.getInstance()));
			headMap.put("session", getCurrentUser().getSession());

			originalUrl = interact.interactUrl;
			currentUrl = ClickUtils.appendParams(interact.interactUrl, headMap);
			Logger.w(TAG, "---InteractWebActivity url=" + currentUrl);

			// interactTypeId 3 keeps the bottom tools hidden. Other types leave toolsVisible as it
			// was.
			if (interact.interactTypeId == 3) {
				toolsVisible = false;
			}

			if (!TextUtils.isEmpty(interact.pageUrlBackup)) {
				// The backup address gets the same interactId, udid and session parameters as the
				// primary address.
				backupUrl = ClickUtils.appendParams(interact.pageUrlBackup, headMap);
			}

			hasBackupUrl = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		UserChangeNotifier.getInstance().removeItem(this);

		// Broadcast on every close, whatever the launch mode, so listeners of this action can
		// refresh.
		appManager.getUserManager().notifyData("ACTION_VIDEO_FAMOUS_VOTE_CHANGED", null, null);
	}

	/**
	 * The checks run in order: first the CommentSpamGuard send interval, then duplicate text. A
	 * failing check shows a toast and closes the input without sending. Only when both pass does
	 * loading start and a request go out; its result comes back through onAction.
	 */
	@Override
	protected void onCommentSubmit2(String content, Object tag) {
		// 重复按钮
		if (isVisible()) {

		} else if (!CommentSpamGuard.isIntervalElapsed()) {
			// 发送过快
			showToastRes(R.string.send_fast);
			dismissCommentInput();
		} else if (CommentSpamGuard.isSameAsLastComment(content)) {
			// 如果和上次的评论相同
			showToastRes(R.string.send_comment_for_h5_limit_tip);
			dismissCommentInput();
		} else {
			startLoading();

			// The tag chooses the request. A positive Long replies to that comment id. A Long of 0
			// or less, a null tag or any other type posts a top-level comment. A Comment replies
			// and passes along its nickname and user id.
			if (tag != null && tag instanceof Long) {
				long commentId = Long.parseLong(tag.toString());
				if (commentId > 0) {
					appManager.getSettingManager().getCacheStore().request(modelId, bussinessId, commentId, content, "", 0, this);
				} else {
					appManager.getSettingManager().getCacheStore().request(modelId, bussinessId, 0, content, this);
				}
			} else if (tag != null && tag instanceof Comment) {
				Comment c = (Comment) tag;
				appManager.getSettingManager().getCacheStore().request(modelId, bussinessId, c.commentId, content, c.nickName, c.userId, this);

			} else {
				appManager.getSettingManager().getCacheStore().request(modelId, bussinessId, 0, content, this);
			}
		}
	}

	/**
	 * Success callback. Both comment actions record the text and time in CommentSpamGuard for the
	 * next submission's checks, then pass a JSON record of the new comment to the page through
	 * callPubComment.
	 */
	@Override
	public void onAction(ServiceListener.ActionTypes action, Object obj1, Object obj2) {
		super.onAction(action, obj1, obj2);

		if (isFinishing()) {
			// 活动已结束
		} else
			switch (action) {
			case TYPE_COMMENT_REPLY_SEND:
			case TYPE_COMMENT_SEND: {
				showToast("评论成功");

				finishLoading();
				if (emojiInputView != null) {
					emojiInputView.setText("");
					emojiInputView.dismiss();
				}

				// obj2 is cast to Comment2. A null value skips both the guard update and the page
				// call.
				Comment2 comment = null;
				if (obj2 != null) {
					comment = (Comment2) obj2;
				}

				if (comment != null) {
					CommentSpamGuard.lastComment = comment.content;
					CommentSpamGuard.lastCheckTime = DateUtils.getTimeMillis();

					User user = getCurrentUser();
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("portrait", user.getHeadUrl());
						jsonObject.put("nickName", user.getNickName());
						jsonObject.put("userId", user.getUid());
						jsonObject.put("id", comment.id);
						jsonObject.put("replyContent", comment.content);
						// isReply is sent as the number 1 or 0 under the key isReplay.
						jsonObject.put("isReplay", comment.isReply ? 1 : 0);
						jsonObject.put("toNickName", comment.toNickName);
						jsonObject.put("toUserId", comment.toUserId);
						callPubComment(jsonObject.toString());
					} catch (Exception e) {

					}
				}
				break;
			}
			// A non-null Interact rebuilds the URLs through loadInteract and loads currentUrl
			// directly. A null one marks the load as failed.
			case TYPE_INFO_NOTIFY:
				finishLoading();
				Interact interact = (Interact) obj2;
				// 加载成功
				if (interact != null) {
					this.interact = interact;
					loadInteract();

					setTitle(interact.title);
					// The bar shows only if toolsVisible is true, and this class itself only ever
					// sets it to false.
					bottomLayout.setVisibility(toolsVisible ? View.VISIBLE : View.GONE);
					if (mWebView != null) {
						mWebView.loadUrl(currentUrl);
					}
				} else {
					markLoadFailed();
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Failure callback. A comment failure shows the server message, or a default text when the
	 * message is empty. An info failure hides the progress bar and points currentUrl at a
	 * placeholder file URL before marking the load as failed.
	 */
	@Override
	public void onAction(ServiceListener.ActionTypes action, int code, String message, Object object) {
		super.onAction(action, code, message, object);

		if (isFinishing()) {
			// 活动已结束
		} else
			switch (action) {
			case TYPE_COMMENT_REPLY_SEND:
			case TYPE_COMMENT_SEND: {
				finishLoading();
				showToast(StringUtils.isEmpty(message) ? "评论失败" : message);
				break;
			}
			case TYPE_INFO_NOTIFY:
				finishLoading();
				// 加载失败
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				currentUrl = "file:///NULL";
				markLoadFailed();
				break;
			default:
				break;
			}

	}

	@Override
	protected void onJoinSuccess() {
		super.onJoinSuccess();

		if (interact != null) {
			// Keeps the local count in step, so onCloseAction returns the updated operate_num.
			interact.operateNum++;
		}
		isOperateSuccess = true;
	}

	@Override
	protected void onUploadImageRequested() {
		// Falls back to id 0 when no Interact is loaded.
		SelectImageActivity.startSelectImageWithCrop(activity, interact == null ? 0 : interact.id, 3, true, IImageUtil.createCropParam(1, 1));
	}

	@Override
	protected void setLotteryMessage(String obj) {
		super.setLotteryMessage(obj);
		// Set when the page reports a lottery message. onBackNavigation refuses to leave until
		// onLotterySucceed clears it.
		isLotteryClicked = true;
	}

	@Override
	protected void onLotterySucceed() {
		super.onLotterySucceed();
		isLotterySucceed = true;
		isLotteryClicked = false;

		// 刷新用户信息
		AppManager.getInstance().getUserManager().refreshUser();
	}

	/**
	 * Only a page opened through myInteractUrl takes its model and business ids from these values,
	 * and a themTypeId of 0 keeps the current modelId. Such a page also gets a new Interact built
	 * from the reported id and count, so onCloseAction and onSharePlatform treat it like an
	 * interact launch. A startStatus of 0 leaves the stored status unchanged.
	 */
	@Override
	protected void onInteractActivated(long interactId, int operateNum, int startStatus, int themTypeId) {
		super.onInteractActivated(interactId, operateNum, startStatus, themTypeId);

		if (!StringUtils.isEmpty(myInteractUrl)) {
			if (themTypeId != 0) {
				this.modelId = themTypeId;
			}
			this.bussinessId = (int) interactId;
		}

		if (interact == null && !StringUtils.isEmpty(myInteractUrl)) {
			interact = new Interact();
			interact.interactUrl = myInteractUrl;
			interact.id = interactId;
			interact.operateNum = operateNum;
		}

		if (interact != null) {
			interact.operateNum = operateNum;
			if (startStatus != 0) {
				interact.startStatus = startStatus;
			}
		}
	}

	@Override
	protected void showCommentInput(Object tag) {
		// The tag is kept on bottomLayout for onInputClicked, and a Long tag hides the share part
		// of the bar. A null tag keeps the previous tag but still shows the bar.
		if (tag != null) {
			this.bottomLayout.setTag(tag);
			if (webToolsLayout != null) {
				// 如果是普通评论，则隐藏分享
				if (tag instanceof Long) {
					webToolsLayout.setShowShareLayout(false);
				}
			}
		}

		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Chooses a share type by launch mode in the order interact, famous, ad, then any
	 * page-supplied shareInfo. Some branches report the share to the server, and any type above 0
	 * is logged through UmsAgent. For example, an interact with modelId 3 gives type 15 with no
	 * server request, while modelId 4 sends request(bussinessId, 4, ...).
	 */
	@Override
	protected void onSharePlatform(String platformShareTypes) {
		int shareType = 0;
		if (interact != null) {
			// 互动
			if (modelId == 4) {
				// 名人
				shareType = 4;
				appManager.getSettingManager().getCacheStore().request(bussinessId, 4, platformShareTypes, null);
			} else {
				shareType = 15;
			}

		} else if (famousUrl != null) {
			// 名人
			shareType = 4;
			appManager.getSettingManager().getCacheStore().request(bussinessId, 4, platformShareTypes, null);

		} else if (ad != null) {
			// 广告
			if (shareInfo == null && ad.isShare) {
				shareType = 3;

				// 广告
				appManager.getSettingManager().getCacheStore().request(ad.id, 3, platformShareTypes, null);

			} else if (shareInfo != null && shareInfo.isCanShare()) {
				shareType = shareInfo.infoType;
				// 广告
				appManager.getSettingManager().getCacheStore().request(ad.id, shareInfo.infoType, platformShareTypes, null);
			}
		} else {
			if (shareInfo != null && shareInfo.isCanShare()) {
				shareType = shareInfo.infoType;
				appManager.getSettingManager().getCacheStore().request(shareInfo.bussinessId, shareInfo.infoType, platformShareTypes, null);
			}
		}

		if (shareType > 0) {
			UmsAgent.a(YaYaApliction.getInstance(), "share", String.valueOf(shareType), bussinessId, "", platformShareTypes);
		}
	}

	/**
	 * Only award-accept launches react here: success is recorded and webviewClosed is set. Award
	 * types 1 and 2 broadcast different change actions carrying awardId, and other types broadcast
	 * nothing.
	 */
	@Override
	protected void onOperationSuccess() {
		super.onOperationSuccess();

		if (acceptAwardUrl != null) {
			isAcceptSuccess = true;
			webviewClosed = true;

			if (awardId != 0) {
				if (awardType == 1) {
					AppManager.getInstance().getUserManager().notifyData("ACTION_REWARD_BUTTON_CHANGED", awardId, null);
				} else if (awardType == 2) {
					AppManager.getInstance().getUserManager().notifyData("ACTION_SHOWMAP_REWARD_CHANGED", awardId, null);
				}
			}
		}
	}

	@SuppressWarnings({ "unused" })
	private String getReportUrl() {
		String url = ClickUtils.removeParams(currentUrl, new String[] { "session", "udid" });
		Logger.i(TAG, "report url :" + url);
		return url;
	}

	/**
	 * Every new page start hides the comment bar, so a bar opened for the previous page does not
	 * carry over.
	 */
	@Override
	protected void onPageStart(WebView view, String url, Bitmap favicon) {
		super.onPageStart(view, url, favicon);

		// 屏蔽通用评论框
		if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clearing isLoading is what makes a pending timeoutRunnable do nothing. The timing branch
	 * runs at most once per load: it needs loadStartTime set by loadWebUrl and loadFinishTime
	 * still 0, and only a finish for currentUrl itself counts.
	 */
	@Override
	protected void onPageLoaded(WebView view, String url) {
		super.onPageLoaded(view, url);
		isLoading = false;

		// 监控备用地址的时间
		if (hasBackupUrl && !isTimeOut && loadFinishTime == 0 && loadStartTime > 0) {
			// 如果是要检测是否超时，此时如果正常，则是完成加载正常地址的时间
			if (currentUrl != null && currentUrl.equals(url)) {
				loadFinishTime = System.currentTimeMillis();

				isTimeOut = true;
			}
		}

		if (mWebView != null && mWebView.getTitle() != null) {
			AppLog.debug("title:" + mWebView.getTitle());
			setTitle(mWebView.getTitle());
		}

		if (!loadFailed && mWebView != null) {
			// The page's loadReady function is called only when the load did not fail.
			mWebView.loadUrl("javascript:loadReady()");
		}

		// Reveals the ad share button created in attachWebView, now that the page has loaded.
		if (ad != null && ad.isShare && rightImage != null) {
			rightImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An error on currentUrl itself switches to backupUrl, and this can happen only once:
	 * backupUrl is cleared on the switch, so a failing backup falls through to the parent's error
	 * handling. Errors for any other URL go straight to super.
	 */
	@Override
	protected void onWebError(WebView view, int errorCode, String description, String failingUrl) {

		if (currentUrl != null && currentUrl.equals(failingUrl)) {
			// 标记已经完成网页加载的尝试
			isLoading = false;

			// 已经结束加载，则不用检测备用地址
			if (hasBackupUrl && !isTimeOut) {
				isTimeOut = true;
			}

			if (!TextUtils.isEmpty(backupUrl)) {
				Logger.i(TAG, "---load backup url : " + backupUrl);
				currentUrl = backupUrl;
				backupUrl = null;

				loadWebUrl();

				return;
			}
		}

		super.onWebError(view, errorCode, description, failingUrl);
	}

	/**
	 * Any resource whose URL differs from currentUrl counts as the page having got past its first
	 * load. isLoading is cleared, which cancels the 20-second switch, and the finish time is
	 * recorded once.
	 */
	@Override
	protected void onResourceLoad(WebView view, String url) {
		super.onResourceLoad(view, url);

		// 如果加载的地址与url不一致，则标记
		if (currentUrl != null && !currentUrl.equals(url)) {
			isLoading = false;

			// 已经结束加载，则不用检测备用地址
			if (hasBackupUrl && !isTimeOut && loadStartTime > 0) {
				loadFinishTime = System.currentTimeMillis();
				isTimeOut = true;
			}
		}
	}

	/**
	 * Resets the timing state before every load, including the backup loads started from
	 * onWebError and timeoutRunnable. The timer is armed only when a non-empty backup differs from
	 * currentUrl. After a switch backupUrl is null, so no second timer starts.
	 */
	@Override
	protected void loadWebUrl() {
	    isTimeOut = false;
		loadStartTime = System.currentTimeMillis();
		loadFinishTime = 0;

		super.loadWebUrl();

		// 20秒后仍在加载则切换到备用地址
		if (!TextUtils.isEmpty(backupUrl) && currentUrl != null && !backupUrl.equals(currentUrl)) {
			progressHandler.postDelayed(timeoutRunnable, 20 * 1000);
		}
	}

	/**
	 * Back is refused while a lottery is running. On a myInteractUrl page whose webviewClosed flag
	 * is set, the flag is cleared and backToTopPending is set before navigating.
	 */
	@Override
	protected void onBackNavigation() {
		if (this.isLotteryClicked) {
			// 抽奖中，不可关闭
			showToast("正在抽奖中...");
		} else {
			// 关闭评论输入框
			this.bottomLayout.setVisibility(View.GONE);

			if (!StringUtils.isEmpty(myInteractUrl) && webviewClosed) {
				webviewClosed = false;
				backToTopPending = true;
			}

			if (webGoBack) {
				// 有可回退的记录
				goBackOrClose();
			} else {
				onCloseAction();
			}
		}

	}

	/**
	 * Returns counters and flags as RESULT_OK to callers that used startInteractForResult or
	 * startAcceptAward. Without an Interact, operate_num and startStatus are both 0.
	 */
	@Override
	public void onCloseAction() {
		Intent intent = new Intent();
		intent.putExtra("operate_num", interact == null ? 0 : interact.operateNum);
		intent.putExtra("startStatus", interact != null ? interact.startStatus : 0);

		intent.putExtra("isOperateSuccess", isOperateSuccess);
		intent.putExtra("isLotterySucceed", isLotterySucceed);
		intent.putExtra("isLotteryClicked", isLotteryClicked);
		if (isAcceptSuccess && awardType == 3) {
			// 处理转运需要把标记传递给列表，是否可以转运
			intent.putExtra("isAcceptSuccess", isAcceptSuccess);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Recovers by relaunching this activity with the saved launch data and finishing this
	 * instance. A launch whose data matches none of these fields, such as start() with webUrl, is
	 * left open.
	 */
	@Override
	protected void onRefreshWebViewError() {

		if (interact != null) {
			startInteractForResult(this, interact);
			finish();
		} else if (famousUrl != null) {
			// originalUrl is the famous address without parameters, so openFamousUrl appends them
			// again.
			openFamousUrl(this, originalUrl, episodeId, bussinessId);
			finish();
		} else if (ad != null) {
			openAd(this, ad);
			finish();
		} else if (myInteractUrl != null) {
			openMyInteractUrl(this, myInteractUrl);
			finish();
		} else if (myAwardUrl != null) {
			openMyAwardUrl(this, myAwardUrl);
			finish();
		} else if (acceptAwardUrl != null) {
			startAcceptAward(this, acceptAwardUrl, awardId, awardType);
			finish();
		} else if (ticketUrl != null) {
			openTicketUrl(this, ticketUrl);
			finish();
		} else if (commonSessionUrl != null) {
			// The title is passed as empty, and any backup address is not carried over to the new
			// launch.
			openCommonSession(this, "", commonSessionUrl);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Code 40001 reloads the page and also runs onJoinSuccess to
		// raise the count, 40002 hands the upload response and id to the page, and 20001 to 20003
		// just reload.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 40001) {
				if (mWebView != null) {
					mWebView.reload();
				}
				onJoinSuccess();
			} else if (requestCode == 40002) {
				// 上传图片成功
				if (data != null) {
					notifyFileUploaded((FileUploadResponse) data.getSerializableExtra("response"), data.getStringExtra("id"));
				}
			} else if (requestCode == 20001) {
				if (mWebView != null) {
					mWebView.reload();
				}
			} else if (requestCode == 20002) {
				if (mWebView != null) {
					mWebView.reload();
				}
			} else if (requestCode == 20003) {
				if (mWebView != null) {
					mWebView.reload();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Requests transient audio focus when pausing with a WebView present, so apps holding
			// focus get a transient loss. Errors are only printed.
			if (mWebView != null) {
				((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onUserChanged(User user) {
		// Only a change to a logged-in user refreshes the page, and logouts do nothing.
		if (user != null && user.isLogin()) {
			callRefreshWebView();
		}
	}

	@Override
	public void onUserLogout() {
	}

	/**
	 * 20秒后仍未加载完成则改为加载备用地址
	 */
	Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on progressHandler 20 seconds after loadWebUrl. It acts only if no finish,
			// error or other resource has cleared isLoading in the meantime. The backup is used
			// once, because backupUrl is cleared before the new load.
			if (isLoading) {
				if (!TextUtils.isEmpty(backupUrl)) {
					isTimeOut = true;

					// 放弃加载
					mWebView.stopLoading();
					Logger.i(TAG, "---time out load backup url : " + backupUrl);
					currentUrl = backupUrl;
					backupUrl = null;

					loadWebUrl();
				}
			}
		}
	};

}
