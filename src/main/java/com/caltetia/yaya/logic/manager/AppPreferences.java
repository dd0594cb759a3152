/*
 * Keeps app settings and small per-user records in one SharedPreferences file, opened through the
 * application instance. Every typed put wrapper commits at once and returns the commit result.
 * Sets of liked or read ids are stored as one comma-terminated string per key: the add helpers
 * read the string, add "id," and write it back, and the lookup helpers split on commas and compare
 * each piece as text. The inner SendLimiter builds keys from a suffix for each action type, and
 * keeps per-user daily flags, all through the outer instance's getters and putters. The star
 * prompt helpers combine per-uid open times, a counter and a once-only flag to decide whether a
 * hint may show.
 */
package com.caltetia.yaya.logic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.datetime.DateUtils;
import com.cytabex.util.AppUtils;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.view.VideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps one SharedPreferences file (default name com.caltetia.yaya) with typed helpers for id lists,
 * send-rate limits and prompt counters. Every write commits at once.
 */
public class AppPreferences {
	// 公共的配置--begin
	private final static String NAME = "com.caltetia.yaya";
	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private final static int DEFAULT_MODE = Context.MODE_PRIVATE;

	/**
	 * Most of these public key names are not read by any method in this class; they only name
	 * entries for the generic typed accessors below.
	 */
	public static final String SHARE_APKURL = "SHARE_APKURL";//新用户注册分享链接
	public static final String SHARE_LOVEURL = "SHARE_LOVEURL";//甜心值说明单页分享地址
	public static final String SHARE_DIAMONDMAX = "SHARE_DIAMONDMAX";//最大兑换钻石数量
	public static final String SHARE_INVITATIONURL = "SHARE_INVITATIONURL";//邀请说明单页分享地址
	public static final String MY_AWARD = "MY_AWARD";
	public static final String SPLASH_AD_NEW = "SPLASH_AD_NEW";
	public static final String KEY_AD_SYSTEM_ = "KEY_AD_SYSTEM_";//广告配置 KEY_AD_SYSTEM_+渠道id
	public final static String CHANNELITEM = "CHANNELITEM";

	public static final String KEY_CHANNEL_TYPE_MAX_INFO = "KEY_CHANNEL_TYPE_MAX_INFO";
	public static final String KEY_CHANNEL_TYPE_MAX_VIDEO = "KEY_CHANNEL_TYPE_MAX_VIDEO";
	public static final String KEY_CHANNEL_TYPE_MAX_HOMEPAGE = "KEY_CHANNEL_TYPE_MAX_HOMEPAGE";

	public static final String KEY_HOMEPAGE_REQUEST_TIME = "KEY_HOMEPAGE_REQUEST_TIME";

	public static final String KEY_HOME_LIVE_ID = "KEY_HOME_LIVE_ID"; // 直播id
	public static final String KEY_LIVE_LIST_DATA = "KEY_LIVE_LIST_DATA"; // 列表数据

	public final static String CHANNELITEM_VIDEO = "CHANNELITEM_VIDEO";

	// 所有点赞
	public static final String ALL_PRAISE = "ALL_PRAISE";
	public static final String ALL_COMMENT_PRAISE = "ALL_COMMENT_PRAISE"; // 共用
	public static final String ALL_POSTS_REPLY_PRAISE = "ALL_POSTS_REPLY_PRAISE"; // 帖子回复点赞

	// 新增评论数组，存放已点赞评论回复（楼层）的id，用于判断点赞状态是否修改
	public static final String KEY_ALL_COMMENT_REPLY_PRAISE = "KEY_ALL_COMMENT_REPLY_PRAISE";

	// 动态点赞
	public static final String KEY_ALL_DYNAMIC_PRAISE = "KEY_ALL_DYNAMIC_PRAISE";

	// 所有已读资讯集合
	public static final String ALL_INFO_READ = "ALL_INFO_READ";

	public static final String KEY_ALL_VIDEO_PRAISE = "KEY_ALL_VIDEO_PRAISE"; // 视频点赞集合


	public static final String DISCOVER_INDEX = "DISCOVER_INDEX";
	public static final String MY_INTERACT = "MY_INTERACT";
	public static final String INFORMATION_SHAREURL = "INFORMATION_SHAREURL";

	public static final String KEY_HOME_TALENT = "KEY_HOME_TALENT";

	public static final String VERSION_NAME = "versionName";

	public static final String LATITUDE = "LATITUDE";
	public static final String LONGITUDE = "LONGITUDE";
	public static final String CITY_CODE = "CITY_CODE";



	public static final String UN_WIFI_LOAD_PIC = "UN_WIFI_LOAD_PIC";
	public static final String SHARE_APKNAME = "SHARE_APKNAME"; // 分享APP名称
	public static final String SHARE_APKDESC = "SHARE_APKDESC"; // 列表分享描述

	public static final String KEY_COMMUNITY_PLATE_INDEX = "KEY_COMMUNITY_PLATE_INDEX"; // 上次选择的版区ID

	public static final String KEY_YAYA_INTEGRAL_GUIDE = "KEY_YAYA_INTEGRAL_GUIDE"; // 积分墙领取引导

	public static final String KEY_MY_FOCUS_RING_ORDER = "KEY_MY_FOCUS_RING_ORDER"; // 已关注铃声列表变化的值

	public static final String KEY_INTEGRAL_STRATEGY_URL = "KEY_INTEGRAL_STRATEGY_URL"; // 积分墙说明

	public static final String KEY_HOT_RING_DISCUSS = "KEY_HOT_RING_DISCUSS"; // 热门铃声讨论

	public static final String KEY_TALENT_COMMEND = "KEY_TALENT_COMMEND"; // 才艺推荐

	public static final String APP_NETWORK_ENABLED = "APP_NETWORK_ENABLED";

	public final static String NEWS_PACKAGE_NAME = "com.caltetia.yaya.news";

	public final static String KEY_NEWS_CACHE_ = "KEY_NEWS_CACHE_"; // 最后一条新闻获取时间 KEY_NEWS_CACHE_+渠道id

	public static final String RING_SKIN = "RING_SKIN"; // 皮肤缓存

	public static final String KEY_SKIN_CODE_ = "KEY_SKIN_CODE_"; // 皮肤编码

	public static final String KEY_APP_LAST_OPEN_TIME = "KEY_APP_LAST_OPEN_TIME"; // 记录用户登录、未登录最后一次打开应用的时间

	public static final String KEY_SHOW_STARREM_TIMES = "KEY_SHOW_STARREM_TIMES"; // 服务器推送提示显示次数
	public static final String KEY_SHOW_STARREM_BYUID = "KEY_SHOW_STARREM_BYUID"; // 服务器推送提示【登录后】，只显示一次。

	public static final String VIDEO_SHAREURL = "VIDEO_SHAREURL"; // 站外视频后台配置
	public static final String ABOUT_US = "ABOUT_US";
	public static final String KEY_VIDEO_HOME= "KEY_VIDEO_HOME"; // 视频首页首个索引

	// 公共的配置--end

	// 互动点赞、评论点赞集合KEY
	public static final String KEY_INTERACT_STAR_DYNAMIC_COMMENT_PRAISE = "KEY_INTERACT_STAR_DYNAMIC_COMMENT_PRAISE";

	public static final String KEY_PRIZE_READ = "KEY_PRIZE_READ"; // 奖品读取
	public static final String KEY_MY_LOVE_LEVEL = "KEY_MY_LOVE_LEVEL";

	public static final String KEY_MESSAGE_READ = "KEY_MESSAGE_READ"; // 消息读取

	public static final String KEY_HOME_CHANNEL_NEWS_OTHER = "KEY_HOME_CHANNEL_NEWS_OTHER"; // 搞笑、热文频道
	public static final String KEY_HOME_BANNER_CHANNEL = "KEY_HOME_BANNER_CHANNEL"; 		// 首页Banner

	public static final String KEY_STAR_CHANNEL_MYSTAR = "KEY_STAR_CHANNEL_MYSTAR";			// 明星频道，我的明星
	public static final String KEY_STAR_CHANNEL_FANS_POSTS = "KEY_STAR_CHANNEL_FANS_POSTS";		// 明星频道，粉丝列表
	public static final String KEY_STAR_CHANNEL_LIVE_RECOMMEND = "KEY_STAR_CHANNEL_LIVE_RECOMMEND";	// 明星频道，推荐直播

	public static final String KEY_FANS_GAME = "KEY_FANS_GAME"; 		// 明星频道，游戏列表
	public static final String KEY_FANS_GAME_RULE = "KEY_FANS_GAME_RULE";	 	// 明星频道，游戏规则

	public static final String KEY_PRIZE_REFRESH_TIME = "KEY_PRIZE_REFRESH_TIME";	 	 // 奖品页面自动刷新时间
	public static final String KEY_MESSAGE_REFRESH_TIME = "KEY_MESSAGE_REFRESH_TIME";	 	 // 消息页面自动刷新时间
	public static final String KEY_USERSNS_REFRESH_TIME = "KEY_USERSNS_REFRESH_TIME";  // 个人主页刷新时间

	public static final String KEY_ALL_FOCUS_STAR_LIST = "KEY_ALL_FOCUS_STAR_LIST";	// 全部关注明星列表

	public static final String KEY_MSG_ALLCOUNT = "KEY_MSG_ALLCOUNT"; 					// 用户消息各类型全部数量
	public static final String KEY_SYSTEM_MSG_COUNT = "KEY_SYSTEM_MSG_COUNT"; 			// 用户消息系统消息
	public static final String KEY_PRAISE_MSG_COUNT = "KEY_PRAISE_MSG_COUNT"; 			// 用户消息社区消息
	public static final String KEY_REPLY_MSG_COUNT = "KEY_REPLY_MSG_COUNT"; 			// 用户消息評论点赞消息


	public static final String KEY_PUBLISH_POSTS_DRAFT = "KEY_PUBLISH_POSTS_DRAFT"; 			// 发帖草稿

	public static final String KEY_REPLY_POSTS_TIME = "KEY_REPLY_POSTS_TIME"; 					// 发帖时获取到服务器时间
	public static final String KEY_PUBLISH_POSTS_TIME_RECORD = "KEY_PUBLISH_POSTS_TIME_RECORD"; // 发帖时，点击发送时的时间点

	public static final String KEY_COMMUNITY_MY_FOCUS = "KEY_COMMUNITY_MY_FOCUS"; // 我的关注版块集合

	/**
	 * A single editor, created in the constructor, is reused for every write, so any change still
	 * pending on it is written by the next commit on this instance.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * 用户自定义数据存储
	 */
	public AppPreferences() {
		// Android returns the same SharedPreferences object for the same file name within a
		// process, so separate AppPreferences objects see each other's committed values.
		preferences = YaYaApliction.getInstance().getSharedPreferences(NAME, DEFAULT_MODE);
		editor = preferences.edit();
	}

	/**
	 * 用户自定义数据存储
	 *
	 * @param name
	 */
	public AppPreferences(String name) {
		// A different name opens a separate file, so its keys never collide with those in the
		// default file.
		preferences = YaYaApliction.getInstance().getSharedPreferences(name, DEFAULT_MODE);
		editor = preferences.edit();
	}

	public boolean putBoolean(String key, Boolean value) {
		editor.putBoolean(key, value);
		// commit() writes synchronously and returns whether the write succeeded, so the returned
		// boolean reflects persistence.
		return editor.commit();
	}

	public boolean getBoolean(String key, Boolean defaultValue) {
		// defaultValue is unboxed from Boolean, so passing null throws NullPointerException; the
		// same holds for value in putBoolean.
		return preferences.getBoolean(key, defaultValue);
	}

	public boolean putFloat(String key, float value) {
		editor.putFloat(key, value);
		return editor.commit();
	}

	public float getFloat(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	public boolean putInt(String key, int value) {
		editor.putInt(key, value);
		return editor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public boolean putLong(String key, long value) {
		editor.putLong(key, value);
		return editor.commit();
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public boolean putString(String key, String value) {
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * Android throws ClassCastException when a key holds a value of another type, so each key must
	 * always be used with the same typed accessor.
	 */
	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public boolean remove(String key) {
		editor.remove(key);
		return editor.commit();
	}

	public boolean clear() {
		editor.clear();
		// Removes every entry in this file, then clears the video position cache. Because &&
		// short-circuits, the cache is cleared only after the commit succeeds, and the result is
		// true only if both steps succeed.
		return editor.commit() && VideoPlayer.PositionCache.getInstance().clearPositions();
	}

	/**
	 * Writes out whatever the shared editor still holds. The puts above commit on their own.
	 */
	public boolean commit() {
		return editor.commit();
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	public boolean checkVersionChanged(Context context, boolean isSave) {
		boolean result = false;
		// The stored name is read before any save below, so this call still sees the previous
		// value even when isSave writes the new one.
		String current = getString(VERSION_NAME, "");
		String version = AppUtils.getVersionName(context);
		if (isSave) {
			putString(VERSION_NAME, version);
		}
		// The result is true only when no version name was stored yet, for example on first run or
		// after clear(); once a call with isSave has stored a name, later calls return false.
		if (current.equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * 闪屏广告
	 *
	 * @return
	 */
	public AdSystem getSplashAd() {
		// Parses the stored JSON text into an AdSystem. An empty string, a null parse result or
		// any exception thrown while parsing all end in null, so callers must handle null.
		try {
			String content = getString(SPLASH_AD_NEW, "");
			if (!StringUtils.isEmpty(content)) {
				JSONObject jsonObject = JsonUtils.parseObject(content);
				if (jsonObject != null) {
					AdSystem adSystem = new AdSystem();
					adSystem.parse(jsonObject);
					return adSystem;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 记录点赞
	 *
	 * @param id
	 */
	public void addPraiseId(long id) {
		try {
			String str = getString(ALL_PRAISE, "");
			// Nothing checks for duplicates, so the same id can appear more than once; adding 7
			// twice to an empty value gives "7,7,".
			str += String.valueOf(id) + ",";
			putString(ALL_PRAISE, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录评论点赞
	 *
	 * @param id
	 */
	public void addCommentPraiseId(String id) {
		try {
			String str = getString(ALL_COMMENT_PRAISE, "");
			// The text is appended unchanged; isCommentPraised later compares it with the decimal
			// form of a long, so "42" matches 42.
			str += id + ",";
			putString(ALL_COMMENT_PRAISE, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addPostsReplyPraiseId(long id) {
		try {
			String str = getString(ALL_POSTS_REPLY_PRAISE, "");
			str += String.valueOf(id) + ",";
			putString(ALL_POSTS_REPLY_PRAISE, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isCommentPraised(long commentId) {
		// Reads the same ALL_COMMENT_PRAISE string that addCommentPraiseId appends to.
		return containsIdInList(commentId, ALL_COMMENT_PRAISE);
	}

	/**
	 * 记录已点赞评论回复id
	 *
	 * @param floorsCommentId
	 */
	public void addCommentReplyPraise(long floorsCommentId) {
		appendIdToList(floorsCommentId, KEY_ALL_COMMENT_REPLY_PRAISE);
	}

	/**
	 * 是否点赞过评论回复
	 *
	 * @param floorsCommentId
	 */
	public boolean isCommentReplyPraised(long floorsCommentId) {
		return containsIdInList(floorsCommentId, KEY_ALL_COMMENT_REPLY_PRAISE);
	}

	/**
	 * 记录动态点赞
	 *
	 * @param type 点赞类型
	 * @param concernId
	 */
	public void addDynamicPraise(int type, long concernId) {
		// The type is part of the key, so type 3 uses "KEY_ALL_DYNAMIC_PRAISE__3". Ids of
		// different types are tracked separately, and one id can be recorded under two types.
		String key = KEY_ALL_DYNAMIC_PRAISE + "__" + type;
		appendIdToList(concernId, key);
	}

	/**
	 * 是否点赞过动态
	 *
	 * @param type
	 * @param concernId
	 */
	public boolean isDynamicPraised(int type, long concernId) {
		String key = KEY_ALL_DYNAMIC_PRAISE + "__" + type;
		return containsIdInList(concernId, key);
	}

	/**
	 * 添加已经被阅读过的
	 *
	 * @param infoId
	 */
	public void addInfoRead(String infoId) {
		try {
			String str = getString(ALL_INFO_READ, "");
			str += infoId + ",";
			putString(ALL_INFO_READ, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点赞视频
	 *
	 * @param id
	 */
	public void addVideoPraise(long id) {
		try {
			String str = getString(KEY_ALL_VIDEO_PRAISE, "");
			str += String.valueOf(id) + ",";
			putString(KEY_ALL_VIDEO_PRAISE, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点赞互动的点赞、评论
	 *
	 * @param id
	 */
	public void addStarDynamicCommentPraise(long id) {
		try {
			String str = getString(KEY_INTERACT_STAR_DYNAMIC_COMMENT_PRAISE, "");
			str += String.valueOf(id) + ",";
			putString(KEY_INTERACT_STAR_DYNAMIC_COMMENT_PRAISE, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否点赞互动的点赞、评论
	 *
	 * @param concernId
	 */
	public boolean isStarDynamicCommentPraised(long concernId) {
		// Repeats the split-and-compare lookup of containsIdInList inline, but without its
		// try/catch.
		String str = getString(KEY_INTERACT_STAR_DYNAMIC_COMMENT_PRAISE, "");
		if (!TextUtils.isEmpty(str)) {
			String[] items = str.split(",");
			for (String item : items) {
				if (String.valueOf(concernId).equals(item)) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * 是否无wifi下开启了加载图片
	 *
	 * @return
	 */
	public boolean isLoadPicWithoutWifi() {
		// Defaults to true, so images load without wifi until the user turns this off.
		return getBoolean(UN_WIFI_LOAD_PIC, true);
	}

	/**
	 * 设置无wifi下开启了加载图片
	 *
	 * @param isLoadWithoutWifi
	 */
	public void setLoadPicWithoutWifi(boolean isLoadWithoutWifi) {
		putBoolean(UN_WIFI_LOAD_PIC, isLoadWithoutWifi);
	}

	/**
	 * 新增Id集合
	 *
	 * @param id
	 * @param key
	 */
	private void appendIdToList(long id, String key) {
		// Read-modify-write of the whole list: the stored value "5,9," and id 12 become "5,9,12,".
		try {
			String strLove = getString(key, "");
			strLove += String.valueOf(id) + ",";
			putString(key, strLove);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断id集合中是否包含该id
	 *
	 * @param id
	 * @param key
	 * @return boolean
	 */
	private boolean containsIdInList(long id, String key) {
		try {
			String strLove = getString(key, "");
			if (!TextUtils.isEmpty(strLove)) {
				// split drops the trailing empty piece, so "5,9,12," gives ["5","9","12"].
				// Comparing whole pieces keeps id 1 from matching "12".
				String[] items = strLove.split(",");
				for (String item : items) {
					if (String.valueOf(id).equals(item)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Each AppPreferences instance has its own limiter, so sendIntervalTime set on one instance is
	 * not seen by another and is not persisted.
	 */
	private SendLimiter sendLimiter = new SendLimiter();

	public SendLimiter getSendLimiter() {
		return sendLimiter;
	}

	// 发送频率限制
	public class SendLimiter {
		private final String KEY_DYNAMIC_SEND_TIME = "KEY_DYNAMIC_SEND_TIME";// 发送动态时间限制 Key
		private final String KEY_TODAY = "KEY_TODAY";
		private final String KEY_TODAY_IS_CAN_SEND = "KEY_TODAY_IS_CAN_SEND";
		private final String FAN_SUFFIX = ".FAN";
		private final String GAME_SUFFIX = ".GAME";
		private final String CONFESS_SUFFIX = ".CONFESS";
		private final String POSTS_SUFFIX = ".POSTS";
		private final int DEFAULT_INTERVAL_SECONDS = 60;//动态发送间隔

		/**
		 * 记录发表帖子时间
		 */
		public void recordSend(ServiceListener.ActionTypes actionType) {
			// Any other action type keeps the empty suffix and so shares the bare
			// "KEY_DYNAMIC_SEND_TIME" key.
			String suffix = "";
			switch (actionType) {
				case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
					suffix = FAN_SUFFIX;
					break;
				case TYPE_GAME_POSTS_SEND:
					suffix = GAME_SUFFIX;
					break;
				case TYPE_SHOWMAP_SENDNOTE:
					suffix = CONFESS_SUFFIX;
					break;
				case TYPE_POSTS_SEND:
					suffix = POSTS_SUFFIX;
					break;
			}
			// Uses the same DateUtils clock that isSendAllowed compares against, so both sides
			// measure elapsed time consistently.
			saveSendTime(suffix, DateUtils.getTimeMillis());
		}

		/**
		 * 保存发送时间
		 *
		 * @param suffix
		 * @param currentTimeMillis
		 */
		private void saveSendTime(String suffix, long currentTimeMillis) {
			putLong(KEY_DYNAMIC_SEND_TIME + suffix, currentTimeMillis);
		}

		/**
		 * [是否允许发送用户动态]（根据上次发送时间）
		 *
		 * @return
		 */
		public boolean isSendAllowed(ServiceListener.ActionTypes actionType) {
			// Uses the same action-to-suffix mapping as recordSend, so a check reads the timestamp
			// that the matching record wrote.
			String suffix = "";
			switch (actionType) {
				case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
					suffix = FAN_SUFFIX;
					break;
				case TYPE_GAME_POSTS_SEND:
					suffix = GAME_SUFFIX;
					break;
				case TYPE_SHOWMAP_SENDNOTE:
					suffix = CONFESS_SUFFIX;
					break;
				case TYPE_POSTS_SEND:
					suffix = POSTS_SUFFIX;
					break;
			}
			// With no recorded send the default 0 makes the difference huge, so the first send is
			// always allowed.
			long lastSendTime = getLong(KEY_DYNAMIC_SEND_TIME + suffix, 0);
			long time = DateUtils.getTimeMillis() - lastSendTime;
			// With the default interval of 60000 ms, a last send at T blocks a call at T+45000 and
			// allows one at T+60000.
			return time >= getIntervalTime();
		}

		/**
		 * Interval in seconds; zero or a negative value falls back to DEFAULT_INTERVAL_SECONDS.
		 */
		public int sendIntervalTime;

		/**
		 * 获取发送间隔毫秒数
		 *
		 * @return
		 */
		private int getIntervalTime() {
			// sendIntervalTime 30 gives 30000 ms, and sendIntervalTime 0 gives 60000 ms.
			int intervalSeconds = sendIntervalTime > 0 ? sendIntervalTime : DEFAULT_INTERVAL_SECONDS;
			return intervalSeconds * 1000;
		}

		private void saveTodayRecord(long uid, String suffix, String date, boolean isCan) {
			// Each user and suffix get two keys, e.g. uid 1001 with ".POSTS" gives
			// "KEY_TODAY_1001.POSTS" and "KEY_TODAY_IS_CAN_SEND_1001.POSTS"; the two puts commit
			// separately.
			putString(KEY_TODAY + "_" + uid + suffix, date);
			putBoolean(KEY_TODAY_IS_CAN_SEND + "_" + uid + suffix, isCan);
		}

		/**
		 * 根据发送结果给出是今日是否可以发送
		 *
		 * @param suffix
		 * @param errorCode
		 * @param success
		 */
		private void ignoreSend(String suffix, String errorCode, boolean success) {

		}

		/**
		 * 记录发送结果
		 *
		 * @param errorCode
		 * @param success
		 */
		public void recordSendResult(ServiceListener.ActionTypes actionType, String errorCode, boolean success) {
			// Maps the action type to a suffix the same way recordSend does before passing it on.
			String suffix = "";
			switch (actionType) {
				case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
					suffix = FAN_SUFFIX;
					break;
				case TYPE_GAME_POSTS_SEND:
					suffix = GAME_SUFFIX;
					break;
				case TYPE_SHOWMAP_SENDNOTE:
					suffix = CONFESS_SUFFIX;
					break;
				case TYPE_POSTS_SEND:
					suffix = POSTS_SUFFIX;
					break;
			}
			ignoreSend(suffix, errorCode, success);
		}

		/**
		 * [是否允许发送用户动态]（根据当天发送次数）
		 *<br>-----------------
		 * @param uid 当前用户id
		 * @param suffix 后缀
		 */
		private boolean isCanSendToday(long uid, String suffix) {
			boolean result = true;
			Date dt = new Date(DateUtils.getTimeMillis());
			// The date is formatted in the device's default time zone, so "today" changes at local
			// midnight.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(dt);
			String keyToday = KEY_TODAY + "_" + uid + suffix;// 如果今日为空，则代表没有发过帖子
			String date = getString(keyToday, "");
			// If a record exists for today, its stored flag decides, and a missing flag reads as
			// false. On a new day, or with no record, the day is reset to allowed, e.g. a stored
			// "2000-01-01" on a later date is overwritten with today and true.
			if (date.equals(dateStr)) {
				String keyTodayIsCanSend = KEY_TODAY_IS_CAN_SEND + "_" + uid + suffix;
				result = getBoolean(keyTodayIsCanSend, false);
			} else {
				saveTodayRecord(uid, suffix, dateStr, true);
				result = true;
			}
			return result;
		}


		/**
		 * 根据具体动作来判断是否允许发送
		 * @param actionType
		 * @return
		 */
		public boolean canSendByType(ServiceListener.ActionTypes actionType) {
				// The uid is read before the switch, so a login user object is needed even for
				// action types that return false.
				long uid = app.AppManager.getInstance().getUserManager().getLoginUser().uid;
				switch (actionType) {
				case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
					return isCanSendToday(uid, FAN_SUFFIX);
				case TYPE_GAME_POSTS_SEND:
					return isCanSendToday(uid, GAME_SUFFIX);
				case TYPE_SHOWMAP_SENDNOTE:
					return isCanSendToday(uid, CONFESS_SUFFIX);
				case TYPE_POSTS_SEND:
					return isCanSendToday(uid, POSTS_SUFFIX);
				default:
					return false;
			}
		}
	}

	public boolean isIntegralGuideNeeded(Context context) {
		// The version name is part of the key, so each new version name starts with no entry and
		// the default true shows the guide again.
		return getBoolean(KEY_YAYA_INTEGRAL_GUIDE+AppUtils.getVersionName(context), true);//每次版本升级应该进入这个说明
	}

	public void setIntegralGuideShown(Context context) {
		putBoolean(KEY_YAYA_INTEGRAL_GUIDE+AppUtils.getVersionName(context), false);//每次版本升级应该进入这个说明
	}

	public void saveLastOpenTime(long uid) {
		// Uses System.currentTimeMillis, unlike the limiter, which uses DateUtils.getTimeMillis.
		putLong(KEY_APP_LAST_OPEN_TIME+uid, System.currentTimeMillis());
	}

	public long getLastOpenTime(long uid) {
		return getLong(KEY_APP_LAST_OPEN_TIME+uid, 0);
	}

	public void incrementStarRemTimes(long uid) {
		// The read and the write are separate steps, each write committing on its own.
		int times = getInt(KEY_SHOW_STARREM_TIMES+uid, 0);
		times++;
		putInt(KEY_SHOW_STARREM_TIMES+uid, times);
	}

	public long getStarRemTimes(long uid) {
		return getInt(KEY_SHOW_STARREM_TIMES+uid, 0);
	}

	public void markStarRemByUid(long uid) {
		putBoolean(KEY_SHOW_STARREM_BYUID+uid, true);
	}

	public boolean isStarRemByUid(long uid) {
		return getBoolean(KEY_SHOW_STARREM_BYUID+uid, false);
	}

	/**
	 * 服务器推送主动星币提示
	 *
	 * @return 是否可以显示
	 */
	public boolean shouldShowStarRem(boolean isLogin, long uid, boolean needCheckTime) {
		// Has three paths: logged in with needCheckTime, logged in without it, and logged out
		// under uid 0.
		boolean result = false;

		if (isLogin) {
			if (needCheckTime) {
				// Shows at most once per uid; the flag is stored before returning true, so every
				// later call for that uid returns false.
				if (!isStarRemByUid(uid)) {
					markStarRemByUid(uid);
					result = true;
				}
			} else {
				// The open time is saved only when the last open is not recent by
				// DateUtils.isRecent. It is still saved when the count limit then blocks the
				// prompt.
				if (!DateUtils.isRecent(getLastOpenTime(uid))) {// 与上次启动时间相隔太近时，当次不显示
					saveLastOpenTime(uid);
					// Allows at most four shows per uid: the counts 0 to 3 pass, and once the
					// count reaches 4 the result stays false.
					if (getStarRemTimes(uid) < 4) {
						incrementStarRemTimes(uid);
						result = true;
					}
				}
			}
		} else {
			// Logged-out opens share the uid-0 keys and have no count limit, only the recency
			// check.
			if (!DateUtils.isRecent(getLastOpenTime(0))) {
				saveLastOpenTime(0);
				result = true;
			}
		}
		return result;
	}
}
