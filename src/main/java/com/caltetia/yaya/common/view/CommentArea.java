/*
 * Reuses PraiseArea with the comment string and icon, shows a comment count and forwards taps to a
 * CommentClickListener set by the caller.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.common.CountFormatter;
import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.R;

public class CommentArea extends PraiseArea {

    private CommentClickListener clickListener;

    public CommentArea(Context context) {
        super(context);
    }

    public CommentArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getPraiseTextRes() {
        return R.string.comment;
    }

    @Override
    public int getPraiseIconRes() {
        return R.drawable.weibo_item_comment;
    }

    public void setCommentListener(CommentClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Zero shows no number at all; other counts go through CountFormatter.formatCount.
     */
    public void setCommentNum(int commentNum) {
        if (commentNum == 0) {
            numText.setText("");
        } else {
            numText.setText(CountFormatter.formatCount(commentNum));
        }
    }
    
    @Override
    public void onClick(View v) {
        // Nothing happens without a listener or when ClickUtils reports a fast repeat tap.
        if (clickListener != null && ! ClickUtils.isFastDoubleClick()) {
            clickListener.onCommentClick();
        }
    }

    public interface CommentClickListener {

        public void onCommentClick();

    }
    
}
