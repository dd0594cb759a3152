/*
 * Feeds a RecyclerView with comments split into three groups, "my", "hot" and "all", each headed
 * by a title model. The groups are built through the group and child calls of
 * ExpandRecyclerAdapter. The "my" group is rebuilt from the held comments list by refreshMyGroup,
 * while the other two groups take their children straight from the lists passed in. A group is
 * shown or hidden by setting the isVisibility flag on its title model. Once registerEvents adds it
 * as a listener to the user manager, the adapter patches matching Comment objects in place when
 * praise, reply or local-comment actions arrive, and unregisterEvents stops this.
 */
package com.caltetia.yaya.module.common.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.AppManager;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.TitleNavModle;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.library.recyclerexpand.ExpandRecyclerAdapter;
import com.caltetia.yaya.module.common.ViewTypeBean;

import list.item.ExpandItem;
import list.item.TitleNavItem;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends ExpandRecyclerAdapter implements ActionChangedListener {

    private int modelId;
    private int modelType;

    /**
     * Full list behind the "my" group. setComments keeps the caller's list object itself, so
     * addMyComment inserts into that same list, and a list that does not support add would throw
     * there.
     */
    public  List<Comment> comments;
    /**
     * These values double as group positions, because the constructor adds the groups in this same
     * order.
     */
    public final static int GROUP_MY = 0; // 我的评论
    public final static int GROUP_HOT = 1; // 热门评论
    public final static int GROUP_ALL = 2; // 全部评论

    /**
     * View types start at 100. getViewType returns 0 for any other bean, and
     * onCreateChildViewHolder has no case for 0, so it returns null.
     */
    public static final int TYPE_COMMENT = 100;
    public static final int TYPE_TITLE = TYPE_COMMENT + 1;
    public static final int TYPE_EXPAND = TYPE_COMMENT + 2;

    public CommentAdapter(Context context) {
        super(context);
        // Groups start with no children. Of the three titles, only "all comments" is created
        // visible.
        addGroup(new TitleNavModle("我的评论", GROUP_MY, false), null);
        addGroup(new TitleNavModle("热门评论", GROUP_HOT, false), null);
        addGroup(new TitleNavModle("全部评论", GROUP_ALL, true), null);
    }

    public void clearAll() {
        setGroupVisibility(GROUP_MY, false);
        setGroupVisibility(GROUP_HOT, false);
        setGroupVisibility(GROUP_ALL, false);
        clearChildren(GROUP_MY);
        clearChildren(GROUP_HOT);
        clearChildren(GROUP_ALL);
    }

    public void hideAllComments() {
        setGroupVisibility(GROUP_ALL, false);
    }

    public void showAllComments() {
        setGroupVisibility(GROUP_ALL, true);
    }

    /**
     * A new list always starts collapsed, since type 0 shows at most two comments.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        refreshMyGroup(0);
    }

    /**
     * Rebuilds the "my comments" group. With more than two comments, type 0 shows only the
     * first two, any other type shows all; either way an expand toggle item follows.
     */
    public  void refreshMyGroup(int type) {
        // The list is raw because it mixes Comment items with the ViewTypeBean toggle. For
        // example, 5 comments with type 0 give 2 comments plus the toggle (3 children); type 1
        // gives 5 plus the toggle (6). Exactly 2 comments give 2 children and no toggle.
        List list = new ArrayList<>();
        if (comments != null && !comments.isEmpty()) {
            if (comments.size() > 2) {
                list.addAll(type == 0 ? comments.subList(0, 2) : comments);
                list.add(new ViewTypeBean(type));
            } else {
                list.addAll(comments);
            }
        }
        // Visibility depends only on whether any comments exist, not on how many children were
        // built.
        if (comments != null && !comments.isEmpty()) {
            setGroupVisibility(GROUP_MY, true);
        } else {
            setGroupVisibility(GROUP_MY, false);
        }
        // Children are cleared before they are added, so each rebuild replaces the group rather
        // than appending to it.
        clearChildren(GROUP_MY);
        addChildren(GROUP_MY, list);
    }

    public void setHotComments(List<Comment> list) {
        // An empty or null list hides the hot title, and the group is still cleared and refilled
        // with that list.
        if (list != null && !list.isEmpty()) {
            setGroupVisibility(GROUP_HOT, true);
        } else {
            setGroupVisibility(GROUP_HOT, false);
        }
        clearChildren(GROUP_HOT);
        addChildren(GROUP_HOT, list);
    }

    public void setAllComments(List<Comment> list) {
        // Unlike the hot group, this one is shown even when the list is empty.
        setGroupVisibility(GROUP_ALL, true);
        clearChildren(GROUP_ALL);
        addChildren(GROUP_ALL, list);
    }

    /**
     * Appends after the existing children and leaves visibility unchanged.
     */
    public void appendAllComments(List<Comment> list) {
        addChildren(GROUP_ALL, list);
    }

    public void insertAllComment(Comment comment) {
        // Position 0 puts the comment at the top of the "all" group.
        insertChild(GROUP_ALL, 0, comment);
    }

    public void addMyComment(Comment comment) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        // Rebuilding with type 0 collapses the group again, even if the user had expanded it.
        comments.add(0, comment);
        refreshMyGroup(0);
    }

    public void setGroupVisibility(int gPosition, boolean isVisibility) {
        BaseBean bean = getGroup(gPosition);
        // Only title models carry the flag, but the group is notified as changed in either case.
        if (bean != null && bean instanceof TitleNavModle) {
            ((TitleNavModle) bean).isVisibility = isVisibility;
        }
        notifyGroupChanged(gPosition);
    }

    public long getLastStartIndex() {
        // Returns the startIndex of the last "all" child. It returns 0 when the group is empty or
        // when the last child is not a Comment.
        int count = getChildCount(GROUP_ALL);
        if (count > 0) {
            BaseBean bean = getChild(GROUP_ALL, count - 1);
            if (bean != null && bean instanceof Comment) {
                return ((Comment) bean).startIndex;
            }
        }
        return 0;
    }

    public int getCommentCount() {
        // Counts the full held list, not the visible children: 5 comments collapsed to 2 rows
        // still give 5.
        return comments == null ? 0 : comments.size();
    }

    public int getHotCount() {
        return getChildCount(GROUP_HOT);
    }

    public int getAllCount() {
        return getChildCount(GROUP_ALL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Group titles use the same factory, because getViewType maps TitleNavModle to TYPE_TITLE.
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 viewHolder = null;
        switch (viewType) {
            case TYPE_COMMENT:
                viewHolder = new CommentViewHolder(mContext, mInflater, parent);
                break;

            case TYPE_TITLE:
                viewHolder = new TitleNavItem(mContext, mInflater, parent);
                break;

            case TYPE_EXPAND:
                viewHolder = new ExpandItem(mContext, mInflater, parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int gPosition, int viewType) {
        // For a group, gPosition is passed as cPosition too, so the title holder receives its
        // group index.
        bindViewHolder(holder, getGroup(gPosition), gPosition, gPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int gPosition, int cPosition, int viewType) {
        bindViewHolder(holder, getChild(gPosition, cPosition), gPosition, cPosition, viewType);
    }

    @Override
    public int getViewType(BaseBean bean) {
        int viewType = 0;
        if (bean instanceof Comment) {
            viewType = TYPE_COMMENT;
        } else if (bean instanceof TitleNavModle) {
            viewType = TYPE_TITLE;
        } else if (bean instanceof ViewTypeBean) {
            viewType = TYPE_EXPAND;
        }
        return viewType;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final BaseBean bean, final int gPosition, final int cPosition, int vt) {
        switch (vt) {
            case TYPE_COMMENT:
                Comment comment = (Comment) bean;
                CommentViewHolder commentHolder = (CommentViewHolder) holder;
                commentHolder.bindData(comment, cPosition);
                // In the "my" group, only the first comment shows its content and later rows hide
                // it. For example, cPosition 1 in GROUP_MY is hidden, while every row in the hot
                // and all groups shows its content.
                boolean flag = (gPosition == GROUP_MY);
                commentHolder.setContentVisible(!(flag && cPosition > 0));
                break;

            case TYPE_TITLE:
                TitleNavItem titleItem = (TitleNavItem) holder;
                titleItem.bindNav((TitleNavModle) bean, cPosition);
                titleItem.applyPlainStyle();
                break;

            case TYPE_EXPAND:
                // Declared final so the click listener below can capture them.
                final ViewTypeBean expand = (ViewTypeBean) bean;
                final ExpandItem expandItem = (ExpandItem) holder;
                expandItem.bindExpand(expand, cPosition);
                expandItem.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips the type between 0 and 1. The holder is rebound at
                        // once, and then refreshMyGroup builds a new ViewTypeBean carrying the new
                        // type. For example, 4 comments shown as 2 plus the toggle become 4 plus
                        // the toggle after one click.
                        int type = (expand.type == 0 ? 1 : 0);
                        expand.type = type;
                        expandItem.bindExpand(expand, cPosition);
                        refreshMyGroup(type);
                    }
                });
                break;
        }
    }

    public int getModelId() {
        return modelId;
    }

    public int getModelType() {
        return modelType;
    }

    @Override
    public void onActionChanged(String action, Object param1, Object param2) {
        // A Long parameter is matched against commentId and a String against id. In both cases
        // param2 must be null, and the praise count rises by 1.
        if ("ACTION_COMMENT_PRAISE_CHANGED".equals(action)) {
            if (param1 != null && param1 instanceof Long && param2 == null) {
                long commentId = (long) param1;
                Logger.i("CommentAdapter", String.format("action=%s,commentId=%d", action, commentId));
                updatePraiseByCommentId(commentId, 1, 0);
                return;
            }

            if (param1 != null && param1 instanceof String && param2 == null) {
                String id = (String) param1;
                Logger.i("CommentAdapter", String.format("action=%s,id=%s", action, id));
                updatePraiseById(id, 1, 0);
                return;
            }
        } else if ("ACTION_COMMENT_REPLYNUM_CHANGED".equals(action)) {
            if (param1 != null && param1 instanceof Long && param2 == null) {
                long commentId = (long) param1;
                Logger.i("CommentAdapter", String.format("action=%s,commentId=%d", action, commentId));
                updatePraiseByCommentId(commentId, 0, 1);
                return;
            }
        } else if ("ACTION_COMMENT_SUCCESS_CHANGE_LOCAL".equals(action)) {
            if (param1 != null && param1 instanceof String && param2 != null && param2 instanceof Comment) {
                String id = (String) param1;
                Logger.i("CommentAdapter", String.format("action=%s,id=%s", action, id));
                updateCommentById(id, (Comment) param2);
                return;
            }
        }
    }

    /**
     * Every group is scanned, since the same comment can appear in more than one group. The break
     * leaves only the inner loop, so at most one match per group is updated. The toggle item in
     * the "my" group fails the instanceof check and is skipped.
     */
    public void updatePraiseByCommentId(long commentId, int praiseDiff, int replyDiff) {
        int groupCount = getGroupCount();
        for(int gp = 0; gp < groupCount; ++gp) {
            int count = getChildCount(gp);
            for(int cp = 0; cp < count; ++cp) {
                BaseBean bean = getChild(gp, cp);
                if (bean instanceof Comment) {
                    Comment comment = (Comment) bean;
                    if (comment.commentId == commentId) {
                        comment.praiseCount += praiseDiff;
                        comment.replyCount += replyDiff;
                        notifyChildChanged(gp, cp);
                        break;
                    }
                }
            }
        }
    }

    public void updatePraiseById(String id, int praiseDiff, int replyDiff) {
        int groupCount = getGroupCount();
        for(int gp = 0; gp < groupCount; ++gp) {
            int count = getChildCount(gp);
            for(int cp = 0; cp < count; ++cp) {
                BaseBean bean = getChild(gp, cp);
                if (bean instanceof Comment) {
                    Comment comment = (Comment) bean;
                    // Each scanned comment's id is dereferenced, so every Comment in the adapter
                    // must have a non-null id.
                    if (comment.id.equals(id)) {
                        comment.praiseCount += praiseDiff;
                        comment.replyCount += replyDiff;
                        notifyChildChanged(gp, cp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only the "all" group is searched, and the search stops at the first match. Four fields are
     * copied onto the existing object instead of replacing it, so the row keeps its position.
     */
    public void updateCommentById(String id, Comment commnet) {
        if (commnet == null) {
            return;
        }
        int count = getAllCount();
        for(int i = 0; i < count; ++i) {
            BaseBean bean = getChild(GROUP_ALL, i);
            if (bean instanceof Comment) {
                Comment comment = (Comment) bean;
                if (comment.id.equals(id)) {
                    comment.startIndex = commnet.startIndex;
                    comment.id = commnet.id;
                    comment.commentId = commnet.commentId;
                    comment.replyId = commnet.replyId;
                    notifyChildChanged(GROUP_ALL, i);
                    return;
                }
            }
        }
    }

    public void registerEvents() {
        // Adds this adapter as a listener so that onActionChanged receives actions;
        // unregisterEvents removes it again.
        AppManager.getInstance().getUserManager().addDataListener(this);
    }

    public void unregisterEvents() {
        AppManager.getInstance().getUserManager().removeDataListener(this);
    }
}
