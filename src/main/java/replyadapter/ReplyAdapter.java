package replyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.LoadMoreEmptyExpandableAdapter;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.comment.CommentHeaderHolder;
import com.caltetia.yaya.module.common.comment.CommentViewHolder;

import java.util.List;

/**
 * Replies of one comment (ReplyDetailActivity): the comment itself as header row, its replies as
 * children, and the load-more footer that RefreshLoadLayout sets. The footer's retry and the
 * load-more go to the listener given at construction.
 */
public class ReplyAdapter extends LoadMoreEmptyExpandableAdapter {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_LOAD_MORE = 3;

    private final LayoutInflater inflater;

    public ReplyAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getLoadMoreViewType() {
        return TYPE_LOAD_MORE;
    }

    /**
     * Header rows are the commented comment, every other Comment is a reply.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (getItem(position) instanceof Comment) {
            return TYPE_REPLY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                CommentHeaderHolder holder = new CommentHeaderHolder(mContext, inflater, parent);
                holder.bindListeners();
                return holder;
            case TYPE_REPLY:
                return new CommentViewHolder(mContext, inflater, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentHeaderHolder) {
            // The header holder binds the comment carried by a header bean.
            ((CommentHeaderHolder) holder).bindItem(new ViewTypeBean(TYPE_HEADER, getItem(position)), position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public void clearHeader() {
        clearHeaders();
    }

    public void clearChild() {
        removeAllChildren();
    }

    public Object getChild(int index) {
        return getChildAt(index);
    }

    public void addChild(int index, Comment child) {
        insertChild(index, child);
    }

    public void addChildList(List<Comment> children) {
        appendChildren(children);
    }

    public void updateChild(int index, Comment child) {
        setChild(index, child);
    }

    /**
     * The start index of the last reply, from which the next page is requested; 0 without
     * replies.
     */
    public long getLastItemStartIndex() {
        int count = getChildCount();
        if (count > 0) {
            Object item = getChildAt(count - 1);
            if (item instanceof Comment) {
                return ((Comment) item).startIndex;
            }
        }
        return 0;
    }
}
