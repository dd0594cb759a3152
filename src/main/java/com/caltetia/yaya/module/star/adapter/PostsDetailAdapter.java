/*
 * Keeps two reply lists, hot and newest, and flattens them into one rows list that mixes title
 * strings and reply beans. Every change to the lists or the comment count calls buildRows before
 * any notification, so getItemCount, the view type and the bind all read the same rows. Title rows
 * are plain TextViews built in code, while replies use the shared item layout. The wrapper adapter
 * built in the constructor holds this adapter and is the one to attach.
 */
package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.PostsReply;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies of a post: the hot replies under their title, then the newest replies under a title
 * with the comment count. Header and footer views go around them through getAdapter().
 */
public class PostsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PostsDetailAdapterListener {
        /** Reload the first page of replies; dataCount is the number of replies shown. */
        void onRetry(int dataCount);

        /** Show the praise tip over the view that was praised. */
        void showPraiseTip(View view, int praiseType);
    }

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_REPLY = 2;

    private final Context mContext;
    /**
     * Created once around this instance. Header and footer views are added to it, not to this
     * adapter.
     */
    private final HeaderFooterWrapperAdapter<Object> wrapperAdapter;
    private PostsDetailAdapterListener mListener;

    private final List<PostsReply> hotReplies = new ArrayList<PostsReply>();
    private final List<PostsReply> replies = new ArrayList<PostsReply>();
    /**
     * Flat view of both lists: a title string before each non-empty list, then its replies. It is
     * rebuilt from scratch on every change.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private int commentCount;
    private int page;

    public PostsDetailAdapter(Context context) {
        mContext = context;
        wrapperAdapter = new HeaderFooterWrapperAdapter<Object>(this);
    }

    public void setListener(PostsDetailAdapterListener listener) {
        mListener = listener;
    }

    /**
     * @return the adapter to give the RecyclerView: this one with the header and footer views
     */
    public RecyclerView.Adapter getAdapter() {
        return wrapperAdapter;
    }

    public void addHeaderView(View view) {
        wrapperAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        wrapperAdapter.addFooterView(view);
    }

    public void setCommentCount(int count, boolean notify) {
        // The newest-replies title contains the count, so the rows are rebuilt. Passing notify
        // false lets the caller redraw later together with other changes.
        commentCount = count;
        buildRows();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHotReplies(List<PostsReply> list) {
        hotReplies.clear();
        if (list != null) hotReplies.addAll(list);
        buildRows();
        notifyDataSetChanged();
    }

    public void setReplies(List<PostsReply> list) {
        replies.clear();
        if (list != null) replies.addAll(list);
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Appends a page; the caller notifies.
     */
    public void appendReplies(List<PostsReply> list) {
        // The rows are rebuilt here so the counts already match when the caller notifies. A null
        // page changes nothing.
        if (list != null) replies.addAll(list);
        buildRows();
    }

    /**
     * A reply just sent goes first among the newest replies and counts as one more comment.
     */
    public void addReply(PostsReply reply) {
        // Example: with a count of 5, the newest title shows 6 after this call. If the newest list
        // was empty, its title row appears along with the reply.
        replies.add(0, reply);
        commentCount++;
        buildRows();
        notifyDataSetChanged();
    }

    public void updateReplyPraise(long replyId) {
        boolean changed = false;
        // Both lists are scanned because one reply id may appear among both the hot and the newest
        // replies. Each matching reply that is not yet praised gains one praise.
        for (PostsReply reply : hotReplies) {
            changed |= praise(reply, replyId);
        }
        for (PostsReply reply : replies) {
            changed |= praise(reply, replyId);
        }
        if (changed) notifyDataSetChanged();
    }

    private static boolean praise(PostsReply reply, long replyId) {
        // An already praised reply is left alone, so repeating the call for one id never counts it
        // twice.
        if (reply.id != replyId || reply.hasPraised) return false;
        reply.hasPraised = true;
        reply.praiseNum++;
        return true;
    }

    /**
     * @return id of the last of the newest replies, where the next page starts; 0 with none
     */
    public long getLastId() {
        // Only the newest list is paged, from its end. Hot replies never serve as the cursor.
        return replies.isEmpty() ? 0 : replies.get(replies.size() - 1).id;
    }

    public int getDataCount() {
        // Counts replies only, not title rows.
        return hotReplies.size() + replies.size();
    }

    private void buildRows() {
        rows.clear();
        // Example: 2 hot and 3 newest replies give 7 rows: a title, 2 replies, a title, 3 replies.
        // An empty list adds no title.
        if (!hotReplies.isEmpty()) {
            rows.add(mContext.getString(R.string.hot));
            rows.addAll(hotReplies);
        }
        if (!replies.isEmpty()) {
            String title = mContext.getString(R.string.newest_reply);
            // A count of 0 or less leaves the title without the count.
            if (commentCount > 0) {
                title += "  " + mContext.getString(R.string.comment_num_format, String.valueOf(commentCount));
            }
            rows.add(title);
            rows.addAll(replies);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only reply beans are reply rows. Every other row is a title string.
        return rows.get(position) instanceof PostsReply ? TYPE_REPLY : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(mContext);
            // 10 dp turned into pixels, e.g. 30 px at density 3.
            final int padding = (int) (mContext.getResources().getDisplayMetrics().density * 10);
            title.setPadding(padding, padding, padding, padding);
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(title) {};
        }
        return new ReplyHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_star_simple_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The holder class, not the view type, picks the branch. Title holders always hold a bare
        // TextView, which makes the cast below valid.
        if (holder instanceof ReplyHolder) {
            PostsReply reply = (PostsReply) row;
            ReplyHolder h = (ReplyHolder) holder;
            String name = reply.fanNickName;
            // Floor 3 gives "3#  name". A floor of 0 or less shows the name alone.
            if (reply.floor > 0) name = reply.floor + "#  " + name;
            h.title.setText(name);
            String content = reply.content;
            // The praise line is added only for a count above 0.
            if (reply.praiseNum > 0) {
                content += "\n" + mContext.getString(R.string.praise_num_format, String.valueOf(reply.praiseNum));
            }
            h.content.setText(content);
            ImageLoader.loadImage(h.icon, reply.fanPortrait);
        } else {
            ((TextView) holder.itemView).setText((String) row);
        }
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;

        ReplyHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
}
