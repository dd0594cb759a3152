/*
 * Wraps one CommentViewHolder in a frame so a comment row can be placed in a layout as an ordinary
 * view.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.caltetia.yaya.module.common.comment.CommentViewHolder;

/**
 * 利用CommentViewHolder这个类统一加载评论
 */
public class CommonComment extends FrameLayout {
    public CommentViewHolder commentHolder;
    
    public CommonComment(Context context) {
        super(context);
        init(context);
    }

    public CommonComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Each constructor gives the holder this frame as its parent, then adds the holder's
        // itemView as the frame's only child.
        commentHolder = new CommentViewHolder(context, LayoutInflater.from(context), this) ;
        commentHolder.resetItemBackground();
        
        addView(commentHolder.itemView);
    }

    /**
     * Returns the same holder as the public commentHolder field.
     */
    public CommentViewHolder getItemViewHolder() {
        return commentHolder;
    }

}
