/*
 * Collects int and string constants for the app. The class is abstract, so it cannot be created
 * directly. Many groups reuse the same small numbers: ITEM_DEFAULT, ITEM_1, OPTION_1, ACTION_1,
 * POSITION_1 and others all equal 1. Because of this, an int on its own cannot reveal which group
 * it came from, and the caller's context decides. All fields are compile-time constants, so users
 * inline them and must be recompiled when a value changes. Mixing "final static" and "static
 * final" in the declarations makes no difference in Java.
 */
package app.common;

public abstract class AppConstants {
    public static final int PAGE_SIZE = 10;


    /**
     * The string's value is exactly the constant's own name.
     */
    public static final String RING_AUTH_MASTER = "RING_AUTH_MASTER";

    public static final int FLAG_ON = 1;

    /**
     * Two characters, carriage return then line feed, in that order.
     */
    public static final String CRLF = "\r\n";
    /**
     * A single comma. Passing it to String.split is safe because a comma has no special regex
     * meaning.
     */
    public static final String SEPARATOR_COMMA = ",";

    public static final int LIMIT_40 = 40;
    public static final int LIMIT_2 = 2;

    //------------------------------------------------------------pages 开始
    public static final int PAGE_1 = 1;

    public static final int PAGE_2 = 2;

    public static final int PAGE_3 = 3;
    //------------------------------------------------------------pages 结束

    //------------------------------------------------------------type 开始
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    public final static int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;

    public static final int KIND_4 = 4;

    public static final int THRESHOLD_30 = 30;
    public static final int THRESHOLD_45 = 45;

    /**
     * STATE_0 to STATE_3 run consecutively from 0. Unlike most groups here, they start at zero.
     */
    public final static int STATE_0 = 0;
    public final static int STATE_1 = 1;
    public final static int STATE_2 = 2;
    public static final int STATE_3 = 3;

    public static final int CATEGORY_1 = 1;
    public static final int CATEGORY_2 = 2;
    public static final int CATEGORY_3 = 3;
    public static final int CATEGORY_4 = 4;

    /**
     * SWITCH_OFF/SWITCH_ON share the values 0/1 with UNCHECKED/CHECKED and FILTER_0/FILTER_1. A
     * stored 1 reads the same under any of them.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    /**
     * OPTION_DEFAULT equals OPTION_1, not OPTION_0. Code that falls back to the default therefore
     * gets 1.
     */
    public static final int OPTION_DEFAULT = 1;
    public final static int OPTION_0 = 0;
    public final static int OPTION_1 = 1;

    public final static int FILTER_0 = 0;
    public final static int FILTER_1 = 1;

    public static final int SOURCE_1 = 1;
    public static final int SOURCE_3 = 3;
    /**
     * ACTION_DEFAULT equals ACTION_1. Across this group the values run 1, 3 to 15 and 21 to 31,
     * with no other numbers in between.
     */
    public final static int ACTION_DEFAULT = 1;
    public final static int ACTION_1 = 1;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;
    public static final int ACTION_7 = 7;
    public static final int ACTION_8 = 8;
    public static final int ACTION_9 = 9;
    public static final int ACTION_10 = 10;
    public static final int ACTION_11 = 11;
    public static final int ACTION_12 = 12;
    public static final int ACTION_13 = 13;
    public static final int ACTION_14 = 14;
    public static final int ACTION_15 = 15;
    public static final int ACTION_21 = 21;
    public static final int ACTION_22 = 22;
    public static final int ACTION_23 = 23;
    public static final int ACTION_24 = 24;
    public static final int ACTION_25 = 25;
    public static final int ACTION_26 = 26;
    public static final int ACTION_27 = 27;
    public static final int ACTION_28 = 28;
    public static final int ACTION_29 = 29;
    public static final int ACTION_30 = 30;
    public static final int ACTION_31 = 31;

    public static final int COUNT_5 = 5;

    public static final int ROLE_2 = 2;
    public static final int ROLE_3 = 3;
    public final static int SORT_1 = 1;
    public static final int SORT_2 = 2;

    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;

    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;

    public static final int COLUMNS_6 = 6;
    public final static int COLUMNS_3 = 3;
    public static final int COLUMNS_4 = 4;
    public final static int EVENT_1 = 1;
    public final static int EVENT_2 = 2;
    public final static int EVENT_3 = 3;
    public final static int EVENT_4 = 4;
    public final static int EVENT_5 = 5;
    public final static int EVENT_6 = 6;
    public final static int EVENT_7 = 7;
    public final static int EVENT_8 = 8;
    public final static int EVENT_9 = 9;
    public final static int EVENT_10 = 10;
    /**
     * EVENT_1010 is 1010, far outside the 1 to 16 run it sits in. A range check such as value <=
     * 16 excludes it.
     */
    public final static int EVENT_1010 = 1010;

    public final static int EVENT_11 = 11;
    public final static int EVENT_12 = 12;
    public final static int EVENT_13 = 13;
    public final static int EVENT_14 = 14;
    public final static int EVENT_15 = 15;
    public final static int EVENT_16 = 16;

    /**
     * REQUEST_98 to REQUEST_103 are consecutive. REQUEST_9001 stands apart from them.
     */
    public static final int REQUEST_98 = 98;
    public static final int REQUEST_99 = 99;
    public static final int REQUEST_100 = 100;
    public static final int REQUEST_101 = 101;
    public static final int REQUEST_102 = 102;
    public static final int REQUEST_103 = 103;

    public static final int REQUEST_9001 = 9001;

    public final static int DIRECTION_1 = 1;
    public final static int DIRECTION_2 = 2;
    /**
     * POSITION_DEFAULT is 1, the same as POSITION_1, not 0.
     */
    public final static int POSITION_DEFAULT = 1;
    public final static int POSITION_0 = 0;
    public final static int POSITION_1 = 1;
    public final static int POSITION_2 = 2;
    public final static int POSITION_3 = 3;
    public final static int SIZE_500 = 500;
    public final static int STEP_1 = 1;
    public final static int STEP_2 = 2;
    public final static int STEP_3 = 3;
    public final static int STEP_4 = 4;
    public final static int STEP_5 = 5;
    public final static int STEP_6 = 6;
    public final static int STEP_7 = 7;
    public final static int STEP_8 = 8;
    public final static int STEP_9 = 9;
    public final static int STEP_10 = 10;

    /**
     * Two constants are declared in one statement, and both are 1, so ITEM_DEFAULT is an alias of
     * ITEM_1.
     */
    public final static int ITEM_DEFAULT = 1, ITEM_1 = 1;
    public final static int ITEM_2 = 2;
    public final static int ITEM_3 = 3;
    public final static int ITEM_4 = 4;
    public final static int ITEM_5 = 5;

    public final static int ITEM_6 = 6;
    public final static int ITEM_7 = 7;
    public final static int ITEM_8 = 8;

    public final static int COLUMNS_2 = 2;

    /**
     * Results are ints, not booleans, and RESULT_FAILURE shares 0 with the STATE_0, SWITCH_OFF and
     * UNCHECKED values.
     */
    public final static int RESULT_SUCCESS = 1;//成功
    public final static int RESULT_FAILURE = 0;//失败
    /**
     * Target values 1 to 3 overlap the ORIGIN values just below, so a stored 1 needs its field to
     * say which it is.
     */
    public static final int TARGET_SINGLE_VOICE = 1;//1 单个语音
    public static final int TARGET_VOICE_COLLECTION = 2;//2 语音集合
    public static final int TARGET_COMMENT = 3;//3 comment id

    //own 1 , recreat 2
    public static final int ORIGIN_OWN = 1;
    public static final int ORIGIN_RECREATE = 2;
    public static final int ORIGIN_3 = 3;

    /**
     * Feed types here take the values 7, 9, 10 and then 14 to 24. Several of them share numbers
     * with the EVENT and ACTION constants.
     */
    public static final int FEED_TYPE_7 = 7;

    public final static int FEED_TYPE_9 = 9;
    public final static int FEED_TYPE_10 = 10;

    //敬请期待   详情不可点击
    public final static int FEED_TYPE_14 = 14, FEED_TYPE_15 = 15;

    //已删除的资讯
    @Deprecated
    public final static int FEED_TYPE_DELETED_NEWS = 16;

    //活动
    public final static int FEED_TYPE_ACTIVITY = 17;
    /**
     * FEED_TYPE_18 falls between the activity type (17) and the album-update type (19).
     */
    public final static int FEED_TYPE_18 = 18;
    //关注专辑更新
    public final static int FEED_TYPE_ALBUM_UPDATE = 19;

    //精选页推荐卡片
    public static final int FEED_TYPE_RECOMMEND_CARD = 20;

    //问卷
    public static final int FEED_TYPE_QUESTIONNAIRE = 21;
    public static final int FEED_TYPE_22 = 22;
    public static final int FEED_TYPE_23 = 23;
    /**
     * The sticker states (1 to 3) and card kinds (4 to 15) declared next form one run from 1 to
     * 15, so no card value equals a sticker state.
     */
    public static final int FEED_TYPE_24 = 24;

    //贴纸使用中下载
    public final static int STICKER_DOWNLOADING = 1;
    //贴纸使用完成
    public final static int STICKER_DONE = 2;
    //贴纸使用失败
    public final static int STICKER_FAILED = 3;

    //资讯
    public final static int CARD_NEWS = 4;

    //问卷投票或者调查
    public static final int CARD_SURVEY = 5;

    //问答互动
    public static final int CARD_QA = 6;

    //声音广告
    public static final int CARD_AUDIO_AD = 7;

    //电台声音广告
    public static final int CARD_RADIO_AUDIO_AD = 8;

    //海报
    public static final int CARD_POSTER = 9;

    //表情专辑礼包推荐
    public static final int CARD_EMOJI_GIFT_PACK = 10;

    //自定义铃声推荐,话费卡
    public static final int CARD_RINGTONE_RECOMMEND = 11;

    //返档活动
    public static final int CARD_RETURN_EVENT = 12;

    //主播礼包
    public static final int CARD_HOST_GIFT_PACK = 13;

    //banner 去app的连接
    public static final int CARD_BANNER_APP_LINK = 14;

    //全部专辑
    public static final int CARD_ALL_ALBUMS = 15;

    /**
     * CHANNEL_1 to CHANNEL_3 are 1 to 3.
     */
    public final static int CHANNEL_1 = 1;

    public final static int CHANNEL_2 = 2;
    public final static int CHANNEL_3 = 3;


    //    公开信
    public final static int LETTER_OPEN = 1;
    /**
     * LETTER_2 to LETTER_5 continue numbering after LETTER_OPEN, which is 1.
     */
    public final static int LETTER_2 = 2;
    public final static int LETTER_3 = 3;
    public static final int LETTER_4 = 4;
    public static final int LETTER_5 = 5;

    /**
     * ACCOUNT_1 and ACCOUNT_2 are 1 and 2.
     */
    public final static int ACCOUNT_1 = 1;
    public final static int ACCOUNT_2 = 2;
    /**
     * RELATION_NEGATIVE is the only negative value in this class. It matters wherever code assumes
     * these constants are non-negative.
     */
    public final static int RELATION_NEGATIVE = -1;
    public final static int RELATION_0 = 0;
    public static final int RELATION_1 = 1;
    public final static int RELATION_2 = 2;

    //礼物
    public final static int GOODS_GIFT = 1;
    //汉服
    public final static int GOODS_HANFU = 2;
    //玩偶
    public final static int GOODS_DOLL = 3;

    /**
     * GOODS_4 continues the goods numbering after gift, hanfu and doll (1 to 3).
     */
    public final static int GOODS_4 = 4;

    /**
     * SIZE_400 sits 100 below SIZE_500, which is declared earlier.
     */
    public static final int SIZE_400 = 400;
    public static final int SCALE_2 = 2;
}
