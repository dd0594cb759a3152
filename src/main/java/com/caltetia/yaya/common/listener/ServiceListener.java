package com.caltetia.yaya.common.listener;

/**
 * 网络请求回调
 */
public interface ServiceListener {

    /**
     * 网络请求列表定义
     */
    public enum ActionTypes {
        /**
         * Constants have no explicit values, so ordinal() and values() follow declaration order.
         * Inserting or reordering constants shifts both. Each constant is passed back as the type
         * argument of onAction.
         */
        TYPE_CATEGORY_LIST, // 获取分类信息
        TYPE_RECREATION_HOME, // 获取综艺频道里的周一至周末的综艺
        TYPE_RECREATION_COMMLIST, // 随机获取综艺节目下面的列表
        TYPE_BANNER_ADV, // 获取 Banner 广告
        TYPE_INTERACT_STAR_LIST, // 明星风采列表
        TYPE_INTERACT_STAR_SEARCH, // 明星风采列表-- 用户根据关键字查询明星信息
        TYPE_INTERACT_SHAREURL, // 明星风采-- APP 分享 url
        TYPE_INTERACT_DATE_LABLE, // 互动风采栏目信息，用于动态刷新时间已经获取日期详细文字
        TYPE_INTERACT_LIST_BYDATE, // 根据日期获取列表
        TYPE_INTERACT_UPLOADIMG_SEND, // 发送用户晒图
        TYPE_USRE_LOGIN, // 用户登录
        TYPE_USER_LOGIN_OTHER, // 第三方登录
        TYPE_USRE_MOBILE_CAPTCHA, // 获取验证码接口
        TYPE_USRE_FEED_BACK, // 用户反馈接口
        TYPE_USER_REGIST, // 用户注册接口
        TYPE_USER_DETAIL, //用户详情
        TYPE_USER_DETAIL_OTHER, // 其他用户信息
        TYPE_USER_UPDATE, // 用户资料的修改
        TYPE_USER_RESET_PASSOWRD, // 用户密码重置
        TYPE_USER_UPLOAD_HEAD_IMG, // 用户资料-更换头像
        TYPE_USER_HEADSYNC, // 头像同步
        TYPE_MY_AWARD_URL,//奖励接口
        TYPE_SOFT_SHARE_URL, // 软件推广分享内容
        TYPE_INFO_HOT_SEARCH_WORD,
        TYPE_INFO_HOT_SEARCH_WORD_TOPN, // 热门搜索TOPN
        TYPE_INFORMATION_SEARCH, // 资讯模块搜索
        TYPE_INFORMATION_SEARCH_SCORE, // 综合搜索
        /**
         * Deprecated constants stay declared. Removing one breaks every switch case or reference
         * that still names it.
         */
        @Deprecated
        TYPE_VIDEO_RELEATED_LOVED, // 相关的选手
        TYPE_VIDEO_GUESS_LOVED, // 猜你喜欢的选手
        TYPE_VIDEO_FAMOUS_LIST, // 预告片下面选手的列表
        TYPE_VIDEO_VOTE, // 预告片下面选手的投票列表
        TYPE_FAMOUS_H5, // 选手H5
        TYPE_VIDEOAD_PLAY_ANALYTICS, // 视频广告数据分析接口
        TYPE_INFO_GET_COMMENT, // 获取针对某条动态的评论列表
        TYPE_INFO_SEND_COMMENT, // 针对某条动态发表评论
        TYPE_INFO_SEND_PRAISE, // 点赞
        /**
         * TYPE_INFO_SEND_PRAISE and TYPE_INFO_COMMENT_PRAISE are distinct constants despite the
         * same label. A listener must handle each one it expects.
         */
        TYPE_INFO_COMMENT_PRAISE, // 点赞
        TYPE_INFO_RELATED, // 获取相关文章
        TYPE_INFO_NOTIFY, // 通知
        TYPE_MEDIA_HEADER, // 媒体号头像
        TYPE_MEDIA_LIST, // 媒体号下资讯列表
        TYPE_SUPPORT_LIST, // 应援专辑列表
        TYPE_SUPPORT_DETAIL, // 应援专辑 -- 详情
        TYPE_SUPPORT_TAKEPART, // 应援专辑 -- 参与明星应援、为明星花钱
        TYPE_SUPPORT_INTEGRAL, // 应援使用明星币->积分接口
        TYPE_SUPPORT_USERS, // 应援专辑 -- 应援用户
        TYPE_INFO_TOPIC_DETAIL, // 专辑 -- 专辑详情
        TYPE_VIDEO_HOT_SEARCH_WORD, // 热门搜索词
        TYPE_VIDEO_DETAIL, // 视频动态
        TYPE_VIDEO_DETAIL_NEW, // 新视频接口
        TYPE_UPDATE_PASSWORD, // 新密码设置
        TYPE_INTERACT_URL,//互动风采的分享 url
        TYPE_INFORMATION_DETAIL, // 资讯动态详情
        TYPE_SINA_SHORT_URL, // 获取新浪短连接
        TYPE_FILE_UPLOAD, // 图片上传
        TYPE_INTERACT_DETAIL, // 明星风采详情页面-已响应
        TYPE_ABOUT_URL, // 直播、互动风采结束分享
        TYPE_INTEGRAL_LIST, // 积分列表
        TYPE_INTEGRAL_EXCHANGE, // 积分兑换
        // 明星
        TYPE_INTERACT_STAR_DYNAMIC, // 明星动态
        TYPE_INTERACT_STAR_DYNAMIC_PRAISE, // 明星动态点赞
        TYPE_INTERACT_STAR_FOCUS, // 关注明星
        TYPE_INTERACT_STAR_DYNAMIC_DETAIL, // 明星动态详情
        TYPE_INTERACT_STAR_DETAIL, // 明星风采详情
        TYPE_INTERACT_RECOMMEND, // 秀场推荐的互动
        TYPE_SOFT_SHARE_REPORT, // 推广分享统计
        TYPE_INFO_GET_COMMENT_COUNT, // 获取评论数量
        TYPE_MY_LOVE_LEVEL, // 我的爱心等级
        TYPE_STAR_DYNAMIC, // 明星频道-- 明星动态
        TYPE_STAR_DYNAMIC_DELETE, // 明星动态删除
        TYPE_STAR_DYNAMIC_PUBLISH, // 明星动态发表
        TYPE_GAME_DYNAMIC_DELETE, // 游戏动态删除
        TYPE_GAME_STATISTICS, // 游戏动态统计数量
        TYPE_QUESTION_DETAIL_LIST, // 问题详情-->进入动态详情
        TYPE_BIND_MOBILE, // 绑定手机号接口
        /**
         * 更新gif、更换信息时同步信息给后台
         */
        TYPE_USER_SNS, // 更新gif、更换信息时同步信息给后台
        TYPE_SOLNOVAN_INFO, // 获取明星信息
        TYPE_STAR_DETAIL_INFO, // 获取明星信息，响应应援-- 首页、新的明星信息，将取代明星风采列表中的信息，已响应应援
        @Deprecated
        TYPE_SOLNOVAN_STAR_DYNAMIC, // 明星动态列表
        @Deprecated
        TYPE_STAR_STROKE_LIST, // 明星动态列表
        TYPE_SOLNOVAN_FUN_DYNAMIC, // 粉丝动态列表
        TYPE_STAR_DYNAMIC_DETAIL, // 动态详情，粉丝/明星
        TYPE_FANS_MONTH_LIST, //获取粉丝月份列表
        TYPE_FANS_LIST, // 获取粉丝列表
        TYPE_FANS_REWARD_USERINFO, // 获取粉丝榜送礼用户信息
        TYPE_GET_MONTH_INFO, // 月度守护礼物信息获取
        TYPE_STAR_RELATION, // 获取明星关系
        TYPE_SOLNOVAN_GIFTS_LIST, // 明星梦想列表
        TYPE_SOLNOVAN_GIVE_GIFT, // 梦想实现
        TYPE_SOLNOVAN_FOCUS_STAR, // 主页head处，关注/取消关注明星
        TYPE_REPORT_DYNAMIC, // 举报动态，不区分粉丝和明星
        TYPE_SOLNOVAN_ADD_FAN_DYNAMIC, // 发布粉丝动态
        TYPE_SOLNOVAN_QUESTION_DETAIL, // 提问详情
        TYPE_SOLNOVAN_QUESTION_ANSWER, // 问答回复、回复问答/就是给问答评论
        TYPE_COMMENT_SEND, // 发表评论
        TYPE_COMMENT_PRAISE, // 超级新评论点赞
        TYPE_COMMENT_LIST, // 超级新评论list
        TYPE_COMMENT_HOTLIST, // 超级新评论hot项
        TYPE_COMMENT_MYLIST, // 我的超级新评论list
        TYPE_COMMENT_MYALLLIST, // 我所有的超新评论list
        TYPE_COMMENT_DELETE, // 删除
        TYPE_COMMENT_REPLY_SEND, //回复
        TYPE_COMMENT_REPLY_PRAISE, //回复点赞
        TYPE_COMMENT_REPLY_LIST, //浏览更多回复
        /**
         * TYPE_STAR_CHANNEL_DYNAMIC carries the same label but is a separate constant.
         */
        TYPE_STAR_CHANNEL_FANS_DYNAMIC, // 明星频道下面的 fans 的动态
        TYPE_STAR_MY_LIST, // 明星个人关注页面数据
        TYPE_STAR_TAG_LIST, // 明星频道标签 表单
        TYPE_STAR_SEARCH_BY_TAG, // 根据标签搜索明星
        TYPE_GAME_DISCOVERY_HOME, // 发现页头部游戏列表
        TYPE_GAME_FORUM_LIST, // 游戏贴吧列表
        TYPE_GAME_DETAIL, // 游戏详情-->进入游戏贴吧
        TYPE_GAME_POSTS_LIST, // 帖子列表
        TYPE_GAME_POSTS_DETAIL, // 贴子详情
        TYPE_GAME_POSTS_SEND, // 发表贴子
        TYPE_GAME_SEARCH, // 游戏贴吧搜索
        TYPE_FANS_GAME_INIT, // 领取游戏钥匙
        TYPE_FANS_GAME_RULE, // 粉丝游戏规则
        TYPE_FANS_GAME_REPORT, // 游戏成绩上传
        TYPE_WELFARE_INDEX, // 福利首页
        TYPE_WELFARE_LIST, // 福利列表
        TYPE_WELFARE_DETAIL, // 福利详情
        TYPE_WELFARE_LOVE_USER, // 福利排行中最爱
        TYPE_WELFARE_DYNAMIC_LIST, // 福利动态
        TYPE_WELFARE_HONOR_LIST, // 福利荣誉排行
        TYPE_FANS_DYNAMIC_DETAIL, // 粉丝动态详情
        TYPE_WELFARE_DYNAMIC_DETAIL, // 福利动态详情
        TYPE_STAR_RANK, // 爱心榜、明星粉丝的爱心榜
        TYPE_STAR_PUBLIC,
        @Deprecated
        TYPE_FOCUSED_STAR_N, // 已废弃
        TYPE_STAR_FANS_LEADER, // 明星粉丝活动： 接龙、VS
        TYPE_STAR_FAN_SHOW_MAP, // 秀图
        TYPE_PRAISE, // 点赞
        TYPE_ALI_PAY_ORDER, // 获取支付宝订单信息
        TYPE_WX_PAY_ORDER, // 获取微信订单信息
        /**
         * TYPE_USRE_FEED_BACK carries the same label but is a separate constant. A switch matching
         * one will not match the other.
         */
        TYPE_USER_FEEDBACK, // 用户反馈
        TYPE_LIVE_ROOM_PEOPLE_ANALYTICS, // 直播分析
        TYPE_LIVE_ROOM_PEOPLE_NUMBER, // 房间人数
        TYPE_LIVE_COMPLETE, // 直播完成后结果
        TYPE_LIVE_LIST, // 直播列表
        TYPE_LIVE_PLAYBACK_LIST, // 直播回放
        TYPE_STAR_PLANET_CHANNEL, // 明星星球频道
        TYPE_STAR_CHARM_MONTH_LIST, // 明星魅力月排行榜
        TYPE_IRONS_USER_INFO, // 用户铁牌信息
        TYPE_FAN_RANK_INFO, // 铁牌专区信息
        TYPE_IRONS_STAR_INFO, // 坐拥铁牌
        TYPE_IRONS_DETAIL, // 铁牌之巅
        TYPE_HOT_STAR_LIST, // 星球频道最顶上摇号列表
        TYPE_SHOWMAP_DETAIL, // 秀图区主帖详情数据
        TYPE_SHOWMAP_DYNAMIC_LIST, // 秀图区回复列表
        TYPE_SHOWMAP_TOTOP, // 秀图区应援置顶
        TYPE_SHOWMAP_TOCREAM, // 秀图应援加精
        TYPE_FANCIRCLE_TOTOP, // 圈帖为应援帖置顶前
        TYPE_FANCIRCLE_TOCREAM, // 圈帖为应援帖加精前
        TYPE_SHOWMAP_REPORT, // 秀图区举报
        TYPE_SHOWMAP_SENDNOTE, // 秀图区发起便签
        TYPE_RING_MASTER_DETAIL, // 圈主应援详情
        TYPE_YESTERDAY_BOUNTY_DETAIL, // 圈主昨天打赏详情
        TYPE_GRAND_TOTAL_BOUNTY_DETAIL, // 圈主总打赏页面详情
        TYPE_BILLING_DETAIL, // 明星币流水详情
        TYPE_MARKET_GOODS_LIST, // 明星礼物商品列表
        TYPE_USER_POST_LIST, // 用户圈帖列表
        TYPE_USER_POST_REPLY, // 用户圈帖回复列表
        /**************************** 消息zone ****************************/
        TYPE_NEWMESSAGE_ALLCOUNT, // 系统消息+回复消息 未读消息
        TYPE_NEWMESSAGE_COUNT, // 系统消息 未读消息
        TYPE_NEWMESSAGE_READ, // 未读转为已读
        TYPE_NEWMESSAGE_DELETE, // 删除消息
        TYPE_NEWMESSAGE_READALL, // 全部标记为已读
        TYPE_NEWMESSAGE_SYSTEM, // 系统消息列表
        TYPE_NEWMESSAGE_REPLY, // 回复消息列表
        /**
         * TYPE_PRAISED_WEIBO_LIST carries the same label but is a separate constant.
         */
        TYPE_NEWMESSAGE_PRAISE, // 用户赞列表
        TYPE_USER_NUMBER, // 用户某些信息（星粉动态、粉丝月榜、系统消息）
        /**************************** 消息zone ****************************/
        TYPE_USER_COMMENT_LIST, // 用户评论列表
        TYPE_USER_GAME_LIST,    // 用户积分列表
        TYPE_USER_FOCUS_STAR,   // 用户关注明星
        /****************************圈子首页****************************/
        TYPE_POSTS_SEND, // 用户圈帖发起
        TYPE_POSTS_REPLY, // 用户圈帖回复
        TYPE_POSTS_DETAIL, // 用户圈帖详情
        TYPE_POSTS_HOT_REPLY_LIST, // 用户圈帖列表热回复１条获取
        TYPE_POSTS_REPLY_LIST, // 用户圈帖列表回复获取
        TYPE_POSTS_PRAISE, // 用户圈帖列表点赞
        TYPE_POSTS_TO_TOP, // 用户置顶
        TYPE_POSTS_TO_CREAM, // 用户加精
        TYPE_POSTS_DELETE, // 删除圈帖
        TYPE_AD_COMMON, // 公共广告一次只取一个
        TYPE_HOT_DISCUSS_LIST, // 圈子列表
        TYPE_HOT_RING_LIST, // 热门圈子
        TYPE_HOT_RING_DISCUSS, // 热门圈子帖子
        TYPE_FOCUS_RING_LIST, // 关注圈子
        /****************************圈子首页****************************/
        /****************************圈子版块index****************************/
        TYPE_PLATE_INDEX, // 圈子版块首页
        TYPE_PLATE_RING_LIST, // 圈子专区更多数据
        /****************************圈子版块index****************************/
        /****************************圈子主页****************************/
        TYPE_BBS_RING_DETAIL, //首页
        TYPE_BBS_HOTPOSTS_LIST, //热门圈帖
        TYPE_BBS_RING_POSTS_LIST, //热门最新
        TYPE_BBS_RING_FOCUS, // 关注操作
        /****************************圈子主页****************************/
        /****************************达人秀 ****************************/
        TYPE_RING_HEADERS, // 达人秀入口及头部列表
        TYPE_RING_HEADER_REQUEST_CHECK, // 是否可以申请达人
        TYPE_RING_TALENT_ACTIVES, // 达人秀主页
        TYPE_RING_TALENT_VS, // 达人对决详情
        TYPE_RING_LIST_TALENT_TOP, // 达人列表
        TYPE_TALENT_COMMEND, // 给力推荐
        TYPE_POSTS_SEARCH, //圈子搜索贴
        TYPE_RING_TALENT_ACTIVE_PERSON, // 达人活动的人
        TYPE_BBS_RING_SKIN, //皮肤
        TYPE_WALFARE_BENEFITS, //福利入口通知
        TYPE_INTEGRAL_INDEX, //积分（补三个积分请求）
        TYPE_INTEGRAL_RECEIVE, //积分领取
        TYPE_STATION_APPLY_LIST, // 申请列表
        TYPE_STATION_APPLY_OPT, // 申请接受、拒绝一个
        /****************************星站 ****************************/
        TYPE_HOME_NEWS_LIST, //爱星站咨询最新
        TYPE_HOME_TALENT_LIST, //易达人
        TYPE_HOME_LIVE_ID, //直播id
        TYPE_STATION_LIST, //爱星站列表
        TYPE_WEIBO_LIST, // 微星站列表
        TYPE_PRAISED_WEIBO_LIST, // 用户赞列表
        TYPE_WEIBO_DETAIL, // 微星站详情
        TYPE_STATION_REQUEST, //创建星站状态入口
        TYPE_STATION_DETAIL, // 星站详情
        TYPE_STATION_MEMBERS, // 星站成员列表
        TYPE_STATION_POSTS, // 星站帖子列表
        TYPE_STATION_USER_ROLE, // 星站用户角色
        TYPE_STATION_JOIN, // 加入星站
        TYPE_STATION_EXTI, // 退出星站
        TYPE_STATION_EDIT_DESC, // 编辑介绍
        TYPE_STATION_REMOVE_MEMBER, // 踢人
        TYPE_STATION_OPEN, // 开通星站
        TYPE_STATION_UPDATE_LOGO, // 更新 logo
        /****************************明星应援****************************/
        @Deprecated
        TYPE_STAR_REINFORCE, // 应援【已废弃】
        TYPE_STAR_SIGN, // 签到
        /**************************** 明星频道接口 start  ****************************/
        TYPE_STAR_CHANNEL_RECOMMEND, // 推荐关注明星列表
        TYPE_STAR_IMAGES, // 明星动态之 images,当明星动态没有数据的时候，明星频道会显示明星的海报
        TYPE_STAR_STROKE_RECENT, // 明星频道的明星的动态其它的 stroke
        TYPE_STAR_STROKE, // 明星频道的明星动态的粉丝赞
        TYPE_STAR_SUPPORT_ACTIVITY, // 加载应援活动数据 activity
        TYPE_STAR_GATHER, // 明星频道推荐的明星
        TYPE_STAR_CHANNEL_DYNAMIC, // 明星频道下面的 fans 的动态
        TYPE_STAR_CHANNEL_SUPPORT_AND_ACTIVITY, // 明星频道直接取得应援活动对象，一起取过来从服务器端
        TYPE_STAR_CHANNEL_DYNAMIC_REFRESH, // 明星频道下间的 fans 动态刷新
        TYPE_STAR_CHANNEL_FOCUSED_STAR,
        /**************************** 明星频道接口  end ****************************/
        TYPE_INFO_VIDEO_REPORT,//扬扬帖PV


        TYPE_SUBSCRIBE_LIST,
        TYPE_SUBSCRIBE_CANCEL,
        TYPE_SUBSCRIBE,
        TYPE_IS_SUBSCRIBED,
        TYPE_FRIEND_FOCUS,
        /**
         * 广角镜首页
         */
        TYPE_FOCUS_AND_FANS_LIST,
        /**
         * A separate constant from TYPE_HOT_DISCUSS_LIST, so the two results can be told apart in
         * onAction.
         */
        TYPE_HOT_DISCUSS_LIST_MORE, // 圈子列表
        TYPE_NEW_FANS_NUM,
        TYPE_FOCUS_FANS_PRAISE_NUM,
        TYPE_COMMON_UPLOAD_TOKEN,
        TYPE_MY_FOUCSLIST,
        TYPE_HALL_TYPE_HOT,
        TYPE_HALL_TYPE_LIST,
        TYPE_HALL_HOT_LIST,
        /**************************收藏接口 Start******************************/
        TYPE_COLLECT_REPORT,
        TYPE_COLLECT_DELETE,
        TYPE_COLLECT_GET_LIST,
        TYPE_COLLECT_ALL_ID,
        /**************************收藏接口 End******************************/
    }

    /**
     * 回调事件
     */
    void onAction(ServiceListener.ActionTypes type, Object responseObject);

    /**
     * All three onAction overloads are abstract, so every implementation must provide each one,
     * even if it ignores some.
     */
    void onAction(ServiceListener.ActionTypes type, Object responseObject, Object bean);

    /**
     * The overload adds an int code and a String msg alongside the response object.
     */
    void onAction(ServiceListener.ActionTypes type, int code, String msg,
                  Object response);

    /**
     * As a member of an interface, this class is implicitly public and static. Its fields have
     * package access, so only classes in this package can read code and message.
     */
    public class ServiceError {
        int code;
        String message;
    }
}
