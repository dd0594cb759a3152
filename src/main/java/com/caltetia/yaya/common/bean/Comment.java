/*
 * Carries one comment or reply, either parsed from a JSON object or built locally through the
 * constructors, which also take userId from the signed-in user in SessionManager. Comment and
 * reply data share one bean: getContent and getDateTime prefer the comment fields and fall back to
 * the reply ones, and isReplyComment tells a reply apart by a non-zero replyId. Locally built
 * items are recognised by an id that starts with LOCAL.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import app.notify.SessionManager;

import com.framework.common.utils.JsonUtils;
import com.cytabex.yaya.support.app.model.User;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论，回复的Bean
 */
public class Comment extends BaseBean implements Serializable, Cloneable {
    private static final long serialVersionUID = -5192684858384530985L;
    /**
     * Prefix that isLocal matches ids against, so an id of 'Local17' counts as local.
     */
    public static final String LOCAL = "Local";

    /**
     * Starts as an empty string rather than null, so isLocal is false until an id is set.
     */
    public String id = "";
    public long commentId;
    public String commentContent;
    public long commentDate;
    public String nickName;
    public long userId;
    public String portrait;
    public long startIndex;
    public int praiseCount;           //点赞数
    public int replyCount;           //评论数
    public int modelId;               //模块id
    public long bussinessId;          //模块父类id
    public String bussinessTitle;     //父id标题
    public long bussinessAuthor;      //父ID  作者
    public boolean isStar;             //是否为明星
    public boolean isVideo;            //评论类型是否是视频(注意没有用图片的类型)
    /**
     * Set by parse to whether the 'replyCount' key is present with a non-null value, so a missing
     * count can be told apart from a real 0.
     */
    private boolean showReplyCount;
    public boolean replyHead;         //作为回复详情的头部显示
    public long toUserId;             //回复用户Id
    public String toNickName;         //回复用户昵称
    public boolean hasPraised;        //是否点赞
    public String replyContent;
    public long replyId;
    public boolean isSelfDelete;
    public boolean isView;
    public boolean isHot;
    public boolean isAnonymous;
    public long replyDate;
    public String bak;
    public String modelTitle;
    public boolean isFilterComment;

    public Comment() {
    }

    public Comment(String id, long commentId, String commentContent, String nickName,
                   String portrait, long commentDate, long startIndex) {
        this.id = id;
        this.commentId = commentId;
        this.commentContent = commentContent;
        this.nickName = nickName;
        this.portrait = portrait;
        this.commentDate = commentDate;
        this.startIndex = startIndex;
        // userId stays 0 when no user is signed in.
        SessionManager sessionManager = SessionManager.getInstance();
        User user = sessionManager.getCurrentUser();
        if (user != null) {
            userId = user.getUid();
        }
    }

    public Comment(String id, long commentId, long replyId, String commentContent, String nickName,
                   String portrait, long commentDate, long startIndex) {
        // Delegates to the seven-argument constructor, so userId is filled the same way, then sets
        // replyId; a non-zero replyId makes isReplyComment true.
        this(id, commentId, commentContent, nickName,
                portrait, commentDate, startIndex);
        this.replyId = replyId;
    }

    @Override
    public void parse(JSONObject o) {
        // A null object leaves every field unchanged. Flags are true only when the value is
        // exactly 1, and several keys differ from the field names: isView comes from 'view', isHot
        // from 'hot', isStar from 'userType' and isVideo from 'contentType'.
        if (o != null) {
            id = JsonUtils.getString("id", o);
            commentId = JsonUtils.getLong("commentId", o);
            modelId = JsonUtils.getInt("modelId", o);
            bussinessId = JsonUtils.getLong("bussinessId", o);
            bussinessTitle = JsonUtils.getString("bussinessTitle", o);
            commentContent = JsonUtils.getString("commentContent", o);
            commentDate = JsonUtils.getLong("commentDate", o);
            startIndex = JsonUtils.getLong("startIndex", o);
            userId = JsonUtils.getLong("userId", o);
            nickName = JsonUtils.getString("nickName", o);
            portrait = JsonUtils.getString("portrait", o);
            isSelfDelete = JsonUtils.getInt("isSelfDelete", o) == 1;
            isView = JsonUtils.getInt("view", o) == 1;
            isHot = JsonUtils.getInt("hot", o) == 1;
            isAnonymous = JsonUtils.getInt("anonymous", o) == 1;         //是否匿名,1 是，0否
            bak = JsonUtils.getString("bak", o);                            //留言
            praiseCount = JsonUtils.getInt("praiseCount", o);
            replyCount = JsonUtils.getInt("replyCount", o);
            showReplyCount = !o.isNull("replyCount");
            replyId = JsonUtils.getLong("replyId", o);                 //评论ID
            replyContent = JsonUtils.getString("replyContent", o);        //评论内容
            replyDate = JsonUtils.getLong("replyDate", o);            // 评论时间
            hasPraised = JsonUtils.getInt("hasPraised", o) == 1;      //是否顶过
            modelTitle = JsonUtils.getString("modelTitle", o);
            toNickName = JsonUtils.getString("toNickName", o);
            toUserId = JsonUtils.getLong("toUserId", o);
            bussinessAuthor = JsonUtils.getLong("bussinessAuthor", o);  //正文的作者ID
            isStar = JsonUtils.getInt("userType", o) == 1;               //是否为明星
            isVideo = JsonUtils.getInt("contentType", o) == 1;           //评论内容类型，是否有附加视频
        }
    }

    /**
     * Returns commentContent when non-empty, else replyContent when non-empty, else an empty
     * string, so the result is never null.
     */
    public String getContent() {
        String result = "";
        if (!TextUtils.isEmpty(commentContent)) {
            result = commentContent;
        } else if (!TextUtils.isEmpty(replyContent)) {
            result = replyContent;
        }
        return result;
    }

    /**
     * Uses commentDate unless it is 0, then replyDate, else 0; for commentDate 0 and replyDate
     * 1500 it returns 1500.
     */
    public long getDateTime() {
        long datetime = 0;
        if (0 != commentDate) {
            datetime = commentDate;
        } else if (0 != replyDate) {
            datetime = replyDate;
        }
        return datetime;
    }

    public boolean isReplyComment() {
        return 0 != replyId;
    }

    public String getAtName() {
        // String concatenation turns a null nickName into '@null'.
        return "@" + nickName;
    }

    public String getToNickName() {
        // Returns the name with the '@' prefix rather than the raw field.
        return "@" + toNickName;
    }

    public boolean isLocal() {
        return id != null && id.startsWith(LOCAL);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field; Comment's own fields are strings and primitives, so the
        // copy and the original share only immutable values.
        return super.clone();
    }
}
