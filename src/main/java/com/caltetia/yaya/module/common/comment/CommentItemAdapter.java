/*
 * Multi-type list adapter for a comment's replies. The constructor seeds a data-less header slot
 * and a title row, and getItemViewType maps title models and Comment beans to their holders. The
 * remaining methods edit or read Comment items in place and call notifyItemChanged only on the
 * single row they change.
 */
package com.caltetia.yaya.module.common.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.bean.TitleNavModle;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.CommonMultiTypeAdapter;

import java.util.List;

import list.item.TitleNavItem;

/**
 * 评论Adapter
 */

public class CommentItemAdapter extends CommonMultiTypeAdapter {
	
	public static final int VIEW_TYPE_COMMENT = 0x12001;

	/**
	 * Header rows are ViewTypeBean items built with this id; getItemViewType leaves their type to
	 * the parent adapter.
	 */
	public static final int VIEW_TYPE_HEADER = 0x12002;

	public static final int VIEW_TYPE_TITLE_NAV = 0x12003;
	
	public CommentItemAdapter(Context context) {
		super(context);

		//添加头部
		addItem(new ViewTypeBean(VIEW_TYPE_HEADER));
		// The header slot added above has no data, so CommentHeaderHolder leaves its views unbound
		// until a header carrying a comment appears.
		addItem(new TitleNavModle(context.getResources().getString(R.string.response_yaya), 2));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case VIEW_TYPE_COMMENT:
			return new CommentViewHolder(mContext, inflater, parent);
		case VIEW_TYPE_HEADER:
			CommentHeaderHolder holder = new CommentHeaderHolder(mContext, inflater, parent);
			// The header is the only holder whose listeners are wired here, once for each holder
			// created.
			holder.bindListeners();
			return holder;
		case VIEW_TYPE_TITLE_NAV:
			return new TitleNavItem(mContext, inflater, parent);
		default:
			return super.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public int getItemViewType(int position) {
		BaseBean data = getItem(position);
		if (data instanceof TitleNavModle) {
			return VIEW_TYPE_TITLE_NAV;
		}
		if (data instanceof Comment) {
			return VIEW_TYPE_COMMENT;
		}

		return super.getItemViewType(position);
	}

	/**
	 * Inserts a new header carrying the comment at position 0; header items added earlier stay in
	 * the list.
	 */
	public void addHeader(Comment maidEntity) {
		addItem(0, new ViewTypeBean(VIEW_TYPE_HEADER, maidEntity));
	}

	/**
	 * Scans for the first Comment whose replyId matches and adds the delta, which may be negative:
	 * a count of 5 with -1 becomes 4. Items other than Comment are skipped, and if nothing
	 * matches, nothing changes.
	 */
	public void updatePraise(long replyId, int praiseUpdateCount) {
		final int size = getChildCount();
		for (int i = 0; i < size; i++) {
			BaseBean data = getItemAt(i);
			if (data instanceof Comment) {
				Comment comment = (Comment) data;
				if (comment.replyId == replyId) {
					comment.praiseCount += praiseUpdateCount;
					notifyItemChanged(i);
					break;
				}
			}
		}
	}

	/**
	 * Matches by id, which must be non-null on every Comment item reached, and copies only
	 * startIndex, id, commentId and replyId from the given comment; all other fields keep their
	 * values. A null comment changes nothing.
	 */
	public void updateComment(String id, Comment comment) {
		if (comment != null) {
			final int size = getChildCount();
			for (int i = 0; i < size; i++) {
				BaseBean data = getItemAt(i);
				if (data instanceof Comment) {
					Comment itemComment = (Comment) data;
					if (itemComment.id.equals(id)) {
						itemComment.startIndex = comment.startIndex;
						itemComment.id = comment.id;
						itemComment.commentId = comment.commentId;
						itemComment.replyId = comment.replyId;

						notifyItemChanged(i);
						break;
					}
				}
			}
		}
	}

	public void addFirst(BaseBean comment) {
		insertItem(0, comment);
	}
	
	/**
	 * Null or empty lists are ignored.
	 */
	public void addItems(List<? extends BaseBean> list) {
		if (list != null && !list.isEmpty()) {
			addAll(list);
		}
	}

	/**
	 * Reads startIndex from the last item. An empty list, or a last item that is not a Comment,
	 * gives 0.
	 */
	public long getLastStartIndex() {
		int count = getChildCount();
		if (count > 0) {
			BaseBean item = getItemAt(count - 1);
			if (item instanceof Comment) {
				return ((Comment) item).startIndex;
			}
		}
		return 0;
	}
}
