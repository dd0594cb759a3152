/*
 * Holds the string keys an analytics layer sends, and nothing else: no state and no methods. The
 * keys are event names such as "search" or "c_community", CamelCase page names, and short numeric
 * strings that sit after an event constant as its sub-values. The same sub-value strings ("1", "2"
 * and so on) repeat across many groups, so a sub-value only has meaning when it is paired with its
 * event name. Every field is a compile-time constant, so callers inline the value and must be
 * recompiled after a value changes.
 */
package app.common;

public class AnalyticsKeys {
    /**
     * Event values are lowercase, with underscores between words. The receiver matches these exact
     * strings, so renaming a constant is harmless but changing its value is not.
     */
    public static final String EVENT_SEARCH = "search";
    public static final String EVENT_SHARE = "share";

    /**
     * Page values are CamelCase, unlike the event values, so a page key and an event key never
     * share a value.
     */
    public static final String PAGE_MAIN = "Main";
    public static final String PAGE_INTERACT_FRAGMENT = "InteractFragment";
    public static final String PAGE_MY_FRAGMENT = "MyFragment";
    public static final String PAGE_MY_STAR_FRAGMENT = "MyStarFragment";

    //语音发布
    public static final String EVENT_COMMUNITY = "Community";
    //重录 音频文件
    public static final String EVENT_RECREATE_SUB = "recreate_sub";
    //发布视频特效
    public static final String EVENT_VIDEO_SUB = "video_sub";

    //--------- MainFragment --始
    //主页重录子页面 点击
    public static final String EVENT_RECREATE_CLICK = "recreate_click";

    //--------- MainFragment --终

    //主页 发布视频特效 点击
    public static final String EVENT_VIDEO_CLICK = "video_click";

    //互动点击
    public static final String EVENT_INTERACT_CLICK = "interact_click";
    //topbanner 点击
    public static final String EVENT_M_BANNER = "m_banner";
    //点击新闻
    public static final String EVENT_STAR_CLICK = "star_click";

    //点击游戏
    public static final String EVENT_GAME_CLICK = "game_click";
    //m_game_news
    public static final String GAME_CLICK_NEWS = "1";
    //m_game_recreate
    public static final String GAME_CLICK_RECREATE = "2";

    //公开交流页 公开心情列表点击
    public static final String EVENT_PUBLIC_DETAIL = "public_detail";
    //我的语音点击
    public static final String EVENT_MYSTAR_DETAIL = "mystar_detail";

    //发现--------
    public static final String EVENT_ACTIVE_CLICK = "active_click";//点击发现

    /**
     * These "1" and "2" are the same strings as the game-click sub-values above. They can only be
     * told apart through the event name sent with them.
     */
    public static final String ACTIVE_CLICK_MAIN_ENTRY = "1";//主体入口
    public static final String ACTIVE_CLICK_PUBLIC_EXCHANGE = "2";//公开交流
    /**
     * POSITION_1 to POSITION_5 and TYPE_1/TYPE_2 are Strings here, but AppConstants in this
     * package declares int fields with the same names. If both are static-imported, an unqualified
     * TYPE_1 or POSITION_1 becomes ambiguous.
     */
    public static final String POSITION_1 = "1";
    public static final String POSITION_2 = "2";
    public static final String POSITION_3 = "3";
    public static final String POSITION_4 = "4";
    public static final String POSITION_5 = "5";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    /**
     * Declared between sub-value groups, this holds only the event name "comments".
     */
    public static final String EVENT_COMMENTS = "comments";

    //-------------收藏相关
    public static final String EVENT_COLLECTS = "collects";

    /**
     * COLLECTS_1 to COLLECTS_4 are "1" to "4". They go with EVENT_COLLECTS above them.
     */
    public static final String COLLECTS_1 = "1";
    public final static String COLLECTS_2 = "2";
    public final static String COLLECTS_3 = "3";
    public final static String COLLECTS_4 = "4";

    //--------. InteractFragment. 点击事件
    //直播
    public static final String EVENT_LIVE = "live";

    /**
     * LIVE_1 to LIVE_4 are "1" to "4", paired with EVENT_LIVE.
     */
    public final static String LIVE_1 = "1";
    public final static String LIVE_2 = "2";
    public final static String LIVE_3 = "3";
    public final static String LIVE_4 = "4";

    //明星私信主页广告
    public static final String EVENT_STAR_ADV = "staradv";
    /**
     * Two sub-values, "1" and "2", for EVENT_STAR_ADV.
     */
    public static final String STAR_ADV_1 = "1";
    public static final String STAR_ADV_2 = "2";

    /**
     * 明星资料卡片
     */
    public static final String EVENT_STAR_INFO = "starinfo";

    /**
     * STAR_INFO is the only group that reaches two-digit values ("10" to "13"). Sorted as strings,
     * "10" comes before "2", so any ordering of these must parse them as numbers first.
     */
    public static final String STAR_INFO_1 = "1";
    public static final String STAR_INFO_2 = "2";
    public static final String STAR_INFO_3 = "3";
    public static final String STAR_INFO_4 = "4";
    public static final String STAR_INFO_5 = "5";
    public static final String STAR_INFO_6 = "6";
    public static final String STAR_INFO_7 = "7";
    public static final String STAR_INFO_8 = "8";
    public static final String STAR_INFO_9 = "9";
    public static final String STAR_INFO_10 = "10";
    public static final String STAR_INFO_11 = "11";
    public static final String STAR_INFO_12 = "12";
    public static final String STAR_INFO_13 = "13";

    /**
     * 明星购物我要推荐
     */
    public static final String EVENT_SHOPPING = "shoping";

    /**
     * SHOPPING_1 and SHOPPING_2 are "1" and "2" and follow EVENT_SHOPPING.
     */
    public static final String SHOPPING_1 = "1";
    public static final String SHOPPING_2 = "2";

    /**
     * 我的心跳
     */
    public static final String HEARTBEAT_1 = "1";
    /**
     * The HEARTBEAT group runs "1" to "5", continuing from HEARTBEAT_1.
     */
    public static final String HEARTBEAT_2 = "2";
    public static final String HEARTBEAT_3 = "3";
    public static final String HEARTBEAT_4 = "4";
    public static final String HEARTBEAT_5 = "5";

    public static final String EVENT_MY_INFO = "myinfo";

    /**
     * MY_INFO_1 to MY_INFO_9 ("1" to "9") follow EVENT_MY_INFO just above them.
     */
    public static final String MY_INFO_1 = "1";
    public static final String MY_INFO_2 = "2";
    public static final String MY_INFO_3 = "3";
    public static final String MY_INFO_4 = "4";
    public static final String MY_INFO_5 = "5";
    public static final String MY_INFO_6 = "6";
    public static final String MY_INFO_7 = "7";
    public static final String MY_INFO_8 = "8";
    public static final String MY_INFO_9 = "9";
    /**
     * Values starting with "m_" (m_news, m_more, m_well, m_help, m_video, m_live, m_points,
     * m_star, m_banner) form one prefix family. "c_" values form another further down.
     */
    public static final String EVENT_M_NEWS = "m_news";

    /**
     * 更多. 点击设置,个人,后台,帮助,意见反馈
     */
    public static final String EVENT_M_MORE = "m_more";
    /**
     * EVENT_M_WELL sits between EVENT_M_MORE and its five MORE values. Those five values line up
     * one-to-one with the five items named in the comment on EVENT_M_MORE.
     */
    public static final String EVENT_M_WELL = "m_well";
    public static final String MORE_1 = "1";
    public static final String MORE_2 = "2";
    public static final String MORE_3 = "3";
    public static final String MORE_4 = "4";
    public static final String MORE_5 = "5";
    /**
     * HELP_1 and HELP_2 follow EVENT_M_HELP.
     */
    public static final String EVENT_M_HELP = "m_help";
    public static final String HELP_1 = "1";
    public static final String HELP_2 = "2";

    /**
     * No sub-values are declared after m_video or m_live. POINTS_1 to POINTS_3 follow
     * EVENT_M_POINTS.
     */
    public static final String EVENT_M_VIDEO = "m_video";
    public static final String EVENT_M_LIVE = "m_live";
    public static final String EVENT_M_POINTS = "m_points";
    public static final String POINTS_1 = "1";
    public static final String POINTS_2 = "2";
    public static final String POINTS_3 = "3";

    /**
     * STAR_1 to STAR_3 ("1" to "3") follow EVENT_M_STAR.
     */
    public static final String EVENT_M_STAR = "m_star";
    public static final String STAR_1 = "1";
    public static final String STAR_2 = "2";
    public static final String STAR_3 = "3";

    /**
     * 社区，用户,图片 点击事件
     */
    public static final String EVENT_C_COMMUNITY = "c_community";
    /**
     * COMMUNITY_1 and COMMUNITY_2 follow EVENT_C_COMMUNITY.
     */
    public static final String COMMUNITY_1 = "1";
    public static final String COMMUNITY_2 = "2";

    /**
     * c_ring, c_topic and c_post are declared back to back, with no sub-values of their own.
     */
    public final static String EVENT_C_RING = "c_ring";

    public final static String EVENT_C_TOPIC = "c_topic";

    public final static String EVENT_C_POST = "c_post";

    /**
     * 圈子主页 tab 标题  监控
     */
    public static final String EVENT_MONITOR = "monitor";
    /**
     * The monitor tab values reuse "1" to "3", the same strings as other groups, so the event name
     * must travel with them.
     */
    public static final String MONITOR_ALL_FOLLOWING = "1";    //全部关注
    public static final String MONITOR_TOPIC = "2";   //话题
    public static final String MONITOR_CIRCLE = "3";   //辣语圈

    /**
     * 圈子主页 话题 进入二级页面
     */
    public static final String EVENT_C_TOPIC_MORE = "c_topic_more";

    /**
     * 用户点击头像进入个人主页
     */
    public static final String EVENT_C_USER_INFO = "c_user_info";
    /**
     * "1" marks the anonymous case and "2" the named case for EVENT_C_USER_INFO.
     */
    public static final String USER_INFO_ANONYMOUS = "1";    //匿名的
    public static final String USER_INFO_NAMED = "2";   //非匿名的

    /**
     * 用户在公开交流列表点击圈子二级页面  更多进入
     */
    public static final String EVENT_C_MASTER_MORE = "c_master_more";

    /**
     * 圈子二级页面 详情点击图片
     */
    public static final String EVENT_C_RING_PIC = "c_ring_pic";
    /**
     * 我的 关注
     */
    public static final String EVENT_C_USER_ATTENS = "c_user_attens";

    /**
     * 我的 粉丝
     */
    public static final String EVENT_C_USER_FANS = "c_user_fans";

    /**
     * 我的 关注
     */
    public static final String EVENT_C_USER_ATTENING = "c_user_attening";

    /**
     * ITEM_1 to ITEM_5 are Strings here, while AppConstants declares an int ITEM_1 to ITEM_8 in
     * the same package. Static-importing both makes the unqualified names ambiguous.
     */
    public static final String ITEM_1 = "1";

    public static final String ITEM_2 = "2";

    public static final String ITEM_3 = "3";

    public static final String ITEM_4 = "4";

    public static final String ITEM_5 = "5";

    /**
     * 消息列表/推送
     */
    public static final String EVENT_NOTICE = "notice";

    /**
     * "1" and "2" are the two sub-values of EVENT_NOTICE.
     */
    public static final String NOTICE_MESSAGE_LIST = "1";//消息列表

    public static final String NOTICE_PUSH = "2";//推送
}
