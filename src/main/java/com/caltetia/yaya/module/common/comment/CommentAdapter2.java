/*
 * Binds a list of Comment items to RecyclerView rows. Every row, whatever its view type, is a
 * CommentViewHolder built from the adapter's context and inflater. Binding passes the holder the
 * item at that position together with its index.
 */
package com.caltetia.yaya.module.common.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.Comment;

/**
 * 评论列表适配器
 */
public class CommentAdapter2 extends BaseListAdapter<Comment> {
	public CommentAdapter2(Context context) {
		super(context);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((CommentViewHolder) holder).bindData(items.get(position), position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CommentViewHolder(mContext, mInflater, parent);
	}
}
