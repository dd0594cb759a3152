/*
 * Observable data model for a user comment and its replies, bound to views through bindable
 * getters and setters that fire property-change notifications. The five-argument constructor
 * builds a locally created comment, filling the author fields from the session's current user and
 * the date from DateUtils.now. The displayed praise count merges the server value with the local
 * PraiseCache, and clone returns a copy with its own reply list. Nested types cover replies,
 * posting input, paged responses, post results and a family of bindable counters.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cytabex.util.DateUtils;

import com.framework.common.utils.Logger;

import app.notify.SessionManager;

import com.caltetia.yaya.module.common.PraiseCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloneable so that clone can start from Object.clone's field-by-field copy.
 */
public class Comment extends Model implements Cloneable {
    /**
     * String id, separate from the numeric commentId; it is the key passed to PraiseCache.
     */
    private String id;
    private long commentId;                             // 后台的评论id
    private String commentContent;
    private long commentDate;
    private int  sourceType;                            // 来源类型
    private int replyCount;
    private long userId;
    private String nickName;
    private String portrait;
    private String bussinessTitle;                      //业务模块标题
    private int modelId;                                // 关联的模块标识
    private int categoryId;                             // 模块类别标识
    private long bussinessId;                           // 业务标识
    private int praiseCount;                            // 赞的数量
    private int hasPraised;                             // 是否赞过
    private List<Reply> replyList;
    private long startIndex;
    private String modelTitle;                          //模块标题

    public Comment(){}

    /**
     * Requires a logged-in user: getCurrentUser's result is used directly for the nickname, avatar
     * and uid, and commentDate is stamped with the current time.
     */
    public Comment(String id,long commentId,int modelId,long bussinessId,String commentContent){
        this.id = id;
        this.commentId = commentId;
        this.modelId = modelId;
        this.bussinessId = bussinessId;
        this.commentContent = commentContent;
        commentDate = DateUtils.now();
        User user = SessionManager.getInstance().getCurrentUser();
        nickName = user.getNickName();
        portrait = user.getHeadImage();
        userId = user.getUid();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public int getModelId() {
        return modelId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getBussinessId() {
        return bussinessId;
    }

    public String getBussinessTitle() {
        return bussinessTitle;
    }

    @Bindable
    public String getCommentContent() {
        return commentContent;
    }

    @Bindable
    public long getCommentDate() {
        return commentDate;
    }

    public long getStartIndex() {
        return startIndex;
    }

    public long getUserId() {
        return userId;
    }

    @Bindable
    public String getNickName() {
        return nickName;
    }

    @Bindable
    public String getPortrait() {
        return portrait;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        // Notifies data-binding observers using a fixed generated field id. The other notifying
        // setters follow the same pattern, while setters without such a call, like setUserId, do
        // not refresh bound views.
        notifyPropertyChanged(109);
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
        notifyPropertyChanged(132);
    }

    /**
     * 获得这条记录的回复数
     * @return
     */
    @Bindable
    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        notifyPropertyChanged(142);
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    /**
     * 添加为第一条
     * @param reply
     */
    public void addReplyFirst(Reply reply) {
        // Inserts at index 0 of the list already held, so setReplyList must first have supplied a
        // mutable list; with no list set this call throws.
        replyList.add(0,reply);
    }

    @Bindable
    public int getPraiseCount() {
        // Shows at least 1 when the server count is 0 but PraiseCache records this id as praised.
        // For example, praiseCount 0 and cached gives 1, while praiseCount 5 gives 5 whatever the
        // cache holds.
        return praiseCount == 0 && PraiseCache.isCommentPraised(id) ? 1 : praiseCount;
    }

    /**
     * Raw server count, without the cache adjustment made by getPraiseCount.
     */
    public int getRealPraiseCount() {
        return praiseCount;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Bindable
    public int getHasPraised() {
        return hasPraised;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
        notifyPropertyChanged(57);
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        notifyPropertyChanged(134);
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    @Deprecated
    public String getPreferenceId() {
        return getId();
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setBussinessId(long bussinessId) {
        this.bussinessId = bussinessId;
    }

    public static class EmptyCounter extends CounterBase {

    }

    public static class DefaultCounter extends CounterBase {

    }

    /**
     * Bindable int holder whose setter notifies observers, so views bound to getCount refresh.
     * EmptyCounter and DefaultCounter start at 0, and CounterWithInit takes a starting value.
     */
    public static class CounterBase extends BaseObservable {
        private int count;
        public CounterBase() {
        }
        public CounterBase(int count) {
            this.count = count;
        }

        @Bindable
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
            notifyPropertyChanged(21);
        }
    }
    public static class CounterWithInit extends CounterBase {
        public CounterWithInit(int count) {
            super(count);
        }
    }

    @Override
    public Comment clone() {
        Comment c;
        try {
            c = (Comment) super.clone();
            if (replyList != null && replyList.size() > 0) {
                c.replyList = new ArrayList<>();
                for (Reply reply : replyList) {
                    c.replyList.add(reply);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e);
            c = new Comment();
        }

        return c;
    }

    public static class Input extends Comment {
        public Input() {
        }
        /**
         * Sets only the module and business ids; all other fields keep their defaults.
         */
        public Input(int modelId,long bussinessId) {
            setModelId(modelId);
            setBussinessId(bussinessId);
        }
    }

    /**
     * Reuses the Comment fields (ids, author, praise state) and adds its own content, date, user
     * type and target user.
     */
    public static class Reply extends Comment {
        private long replyId;
        private String replyContent;
        private long replyDate;
        private int userType;                           //用户类型
        private long toUserId;
        private String toNickName;

        public long getReplyId() {
            return replyId;
        }

        public void setReplyId(long replyId) {
            this.replyId = replyId;
        }

        @Bindable
        public String getReplyContent() {
            return replyContent;
        }

        public long getReplyDate() {
            return replyDate;
        }

        public int getUserType() {
            return userType;
        }

        public long getToUserId() {
            return toUserId;
        }

        @Bindable
        public String getToNickName() {
            return toNickName;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public void setReplyDate(long replyDate) {
            this.replyDate = replyDate;
        }

        public void setToUserId(long toUserId) {
            this.toUserId = toUserId;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        @Override
        public String toString() {
            // A null replyContent or toNickName prints as "null" in the formatted text.
            return String.format("modelId=%d,bussinessId=%d,commentId=%d,replyContent=%s,toNickName=%s",getModelId(),getBussinessId(),getCommentId(),getReplyContent(),toNickName);
        }

        /**
         * Extends Comment.Result, so a reply post result carries commentId and id as well as
         * replyId.
         */
        public static class Result extends Comment.Result {
            private long replyId;

            public long getReplyId() {
                return replyId;
            }

            public void setReplyId(long replyId) {
                this.replyId = replyId;
            }
        }
    }
    /**
     * Paged comment list that also exposes a total floor count for binding.
     */
    public static class Response extends ResponseList<Comment> {
        private int totalFloor;     //总楼层

        @Bindable
        public int getTotalFloor() {
            return totalFloor;
        }
    }
    public static class Result extends ResultModel {
        private long commentId;
        private String id;

        public long getCommentId() {
            return commentId;
        }

        public String getId() {
            return id;
        }
    }
}
