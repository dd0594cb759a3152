package com.caltetia.yaya.common.listener;

/**
 * The whole interface is deprecated. Its constants and callback still compile for existing
 * implementers.
 */
@Deprecated
public interface ActionChangedListener {

    /**
     * Each value repeats its constant name. A new action needs a value no other constant uses,
     * because onActionChanged tells actions apart only by this string.
     */
    String ACTION_VIDEO_FAMOUS_VOTE_CHANGED = "ACTION_VIDEO_FAMOUS_VOTE_CHANGED"; //视频选手投票
    String ACTION_DYNAMIC_PRAISE_CHANGED = "ACTION_DYNAMIC_PRAISE_CHANGED"; //动态点赞改变回调
    String ACTION_DYNAMIC_COMMENT_CHANGED = "ACTION_DYNAMIC_COMMENT_CHANGED"; //动态的评论改变回调
    String ACTION_COMMENT_PRAISE_CHANGED = "ACTION_COMMENT_PRAISE_CHANGED"; //动态评论的点赞响应
    String ACTION_COMMENT_REPLY_PRAISE_CHANGED = "ACTION_COMMENT_REPLY_PRAISE_CHANGED"; //评论回复的点赞响应
    String ACTION_COMMENT_REPLYNUM_CHANGED = "ACTION_COMMENT_REPLYNUM_CHANGED"; //动态评论回复数量响应
    String ACTION_COMMENT_SUCCESS_CHANGE_LOCAL = "ACTION_COMMENT_SUCCESS_CHANGE_LOCAL"; //动态评论发表后在本地生成空原对象
    String ACTION_REWARD_BUTTON_CHANGED = "ACTION_REWARD_BUTTON_CHANGED"; //打赏消息
    String ACTION_SHOWMAP_REWARD_CHANGED = "ACTION_SHOWMAP_REWARD_CHANGED"; // 秀图打赏
    String ACTION_SUPPORT_STATE_CHANGED = "ACTION_SUPPORT_STATE_CHANGED"; // 专辑状态改变刷新
    String ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED = "ACTION_WEIBO_DYNAMIC_PRAISE_CHANGED"; //微星站赞
    String ACTION_REFRESH_COLLECT = "ACTION_REFRESH_COLLECT"; //收藏

    /**
     * 数据发生改变时触发
     *
     * @param action action 类型
     * @param id     标识 id
     * @param tag    标识 tag
     */
    void onActionChanged(String action, Object id, Object tag);
}
