/*
 * Shows one comment as the header of a reply list. The shared comment view draws the comment body,
 * and a separate praise area and reply-count area sit below it, so the comment view's own praise
 * and reply sections are hidden. bindItem unwraps a ViewTypeBean, stores its Comment and fills all
 * three views. bindListeners must be called once after construction so that a tap on the reply
 * area reaches onCommentClick, which hands the stored comment's commentId to the context.
 */
package com.caltetia.yaya.module.common.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.view.CommentArea;
import com.caltetia.yaya.common.view.CommonComment;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.module.common.PraiseCache;
import com.caltetia.yaya.module.common.ViewTypeBean;

import app.listener.ResultListener;

public class CommentHeaderHolder extends BaseViewHolder2 implements
        CommentArea.CommentClickListener {

    public CommonComment commonComment;
    public PraiseArea praiseArea;
    public CommentArea commentArea;

    /**
     * Set only by showComment. It stays null until a Comment is bound, and onCommentClick does
     * nothing while it is null.
     */
    private Comment comment;

    public CommentHeaderHolder(Context context, LayoutInflater inflater, ViewGroup parentView) {
        super(R.layout.adapter_solnovan_response_comment_header, context, inflater, parentView);
    }

    @Override
    public void initViews() {
        commonComment = (CommonComment) itemView
                .findViewById(R.id.comment_response_common_comment);
        commonComment.getItemViewHolder().praiseLayout.setVisibility(View.GONE);
        commonComment.getItemViewHolder().commentLayout.setVisibility(View.GONE);

        praiseArea = (PraiseArea) itemView.findViewById(R.id.comment_response_praise_area);
        commentArea = (CommentArea) itemView.findViewById(R.id.comment_response_comment_area);
    }

    @Override
    public void bindItem(Object item, int pos) {
        bindComment((BaseBean) item, pos);
    }

    public void bindComment(BaseBean object, int pos) {
        // Items that are not a ViewTypeBean, or that carry null data, leave the views as they
        // were.
        if (object instanceof ViewTypeBean) {
            ViewTypeBean bean = (ViewTypeBean) object;
            if (bean.data == null) {
                return;
            }

            if (bean.data instanceof Comment) {
                showComment((Comment) bean.data);
                commonComment.getItemViewHolder()
                        .clearClickListener();
            }

            // Hidden again on every bind of a ViewTypeBean with data, even when that data is not a
            // Comment.
            commonComment.getItemViewHolder().praiseLayout.setVisibility(View.GONE);
            commonComment.getItemViewHolder().commentLayout.setVisibility(View.GONE);
        }
    }

    private void showComment(Comment data) {
        if (data == null) {
            return;
        }

        this.comment = data;
        commonComment.getItemViewHolder().bindItem(data);

        praiseArea.setParam(new PraiseArea.PraiseParam(data));
        praiseArea.setPraiseNum(data.praiseCount);
        // The praised flag comes from PraiseCache, keyed by the comment's id, not from a field on
        // the comment.
        praiseArea.setPraised(PraiseCache.isCommentPraised(data.id));

        commentArea.setCommentNum(data.replyCount);
    }

    /**
     * The adapter calls this once, right after creating the holder; until then, reply-area taps
     * are not routed to onCommentClick.
     */
    public void bindListeners() {
        commentArea.setCommentListener( this );
    }

    /** 评论*/
    @Override
    public void onCommentClick() {
        // A reply goes to the context through ResultListener with false, an empty string and the
        // bound comment's commentId. A context of any other type only gets an error logged.
        if (mContext instanceof ResultListener) {
            if (comment != null) {
                ((ResultListener) mContext).onResult(false, "", comment.commentId);
            }
        } else {
            Logger.e(TAG, "context 应当实现ICommentInputDialog接口！");
        }
    }
}
