/*
 * Holds one comment or reply, built locally from its content and, for a reply, the target user's
 * nickname and id. markLocal stamps temporary ids taken from the clock so the item can be handled
 * before the server answers. parse then overlays the server's ids, success flag, prompt and start
 * index, while content and reply target stay as constructed.
 */
package com.caltetia.yaya.common.bean;

import app.datetime.DateUtils;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class Comment2 {

    /**
     * 评论本地id | 服务器id
     */
    public String id;
    /**
     * 评论id
     */
    public long commentId;
    /**
     * 回复评论id
     */
    public long replyId;
    public long commentDate;
    /**
     * 是否评论或回复成功
     */
    public boolean isSuccess;
    /**
     * 评论或回复失败原因
     */
    public String prompt;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 加载显示索引
     */
    public long startIndex;
    /**
     * 是否可见
     */
    public boolean isVisible = true;
    public boolean isFilterComment;
    /**
     * true:对评论的回复, false:对视频的评论
     */
    public boolean isReply;
    /**
     * 被回复人昵称
     */
    public String toNickName;
    /**
     * 被回复人用户Id
     */
    public long toUserId;

    public Comment2() {
    }

    public Comment2(String content, boolean isReply) {
        this.content = content;
        this.isReply = isReply;
    }

    public Comment2(String content, String toNickName, long toUserId) {
        this.content = content;
        this.toNickName = toNickName;
        this.toUserId = toUserId;
        this.isReply = true;
    }

    public void parse(JSONObject json) {
        if (json != null) {
            this.id = JsonUtils.getString("id", json);
            this.commentId = JsonUtils.getLong("commentId", json);
            this.replyId = JsonUtils.getLong("replyId", json);
            // commentDate is never read from the JSON: it keeps a time set earlier, for example by
            // markLocal, and only falls back to the current time when still zero.
            if (commentDate == 0) {
                this.commentDate = DateUtils.getTimeMillis();
            }
            this.isSuccess = JsonUtils.getBoolean("isSuccess", json);
            this.prompt = JsonUtils.getString("prompt", json);
            this.startIndex = JsonUtils.getLong("startIndex", json);
        }
    }

    public void markLocal() {
        long now = DateUtils.getTimeMillis();
        // One clock reading feeds every id, so they all match: with now = 42 the id becomes
        // "Local-42" and commentId, startIndex and commentDate are all 42.
        commentDate = startIndex = now;
        id = "Local-" + now;
        commentId = now;
        // Only replies get replyId stamped; a plain comment keeps whatever replyId it already had.
        if (isReply) {
            replyId = now;
        }
    }

    public boolean isLocal() {
        // True for ids given by markLocal until parse replaces id with the JSON value; a null id
        // counts as not local.
        return id != null && id.startsWith("Local");
    }
}
