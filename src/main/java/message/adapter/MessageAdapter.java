/*
 * Maps message-list items to row holders: resolveViewType turns each item into one of the
 * ViewTypes ids, and onCreateViewHolder builds the matching holder. Anything it does not recognise
 * goes to DynamicListAdapter. Unread summaries get their own row, while Message items are routed
 * by their numeric code, so the code string must parse as a decimal integer or Integer.parseInt
 * throws NumberFormatException. For example, code "1001" gives type 2, which creates a
 * NotifyMessageHolder.
 */
package message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.ui.empty.EmptyViewHolder;

import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.UnreadMessage;
import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

import message.holder.FansGroupMessageHolder;
import message.holder.NotifyMessageHolder;
import message.holder.SupportMessageHolder;
import message.holder.UnreadMessageHolder;

/**
 * Picks a holder by the message's code. Unknown ids and other objects go to the base adapter.
 */
public class MessageAdapter extends DynamicListAdapter {

    public MessageAdapter(Context context) {
        super(context);
    }

    public MessageAdapter(Context context, RefreshLoadLayout.LoadMoreListener listener) {
        super(context, listener);
    }

    public MessageAdapter(Context context, RefreshLoadLayout.LoadMoreListener retryListener, EmptyViewHolder.EmptyClickListener emptyClickListener) {
        super(context, retryListener, emptyClickListener);
    }

    @Override
    public int resolveViewType(Object obj) {
        int type;

        // UnreadMessage is checked first, so a summary row is chosen by its class rather than by
        // any code.
        if (obj instanceof UnreadMessage) {
            type = ViewTypes.TYPE_UNREAD;
        } else if (obj instanceof Message) {
            Message message = (Message) obj;
            // 1002 and 1003 share one holder, which branches on the code again when clicked.
            switch (Integer.parseInt(message.getCode())) {
                case 1001:
                    type = ViewTypes.TYPE_CIRCLE_SISTER;
                    break;
                case 1002:
                case 1003:
                    type = ViewTypes.TYPE_NOTIFY;
                    break;
                case 1004:
                    type = ViewTypes.TYPE_FANS_GROUP;
                    break;
                default:
                    // An unmapped code falls back to the base adapter's view type for the same
                    // object.
                    type = super.resolveViewType((message));
                    break;
            }
        } else {
            type = super.resolveViewType(obj);
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each id here must match the one resolveViewType returned: 1 builds SupportMessageHolder,
        // 2 NotifyMessageHolder, 3 UnreadMessageHolder and 4 FansGroupMessageHolder. Any other id,
        // including ids the base adapter produced, is built by the base adapter.
        switch (viewType) {

            case ViewTypes.TYPE_NOTIFY:
                viewHolder = new SupportMessageHolder(mContext, parent);
                break;

            case ViewTypes.TYPE_CIRCLE_SISTER:
                viewHolder = new NotifyMessageHolder(mContext, parent);
                break;

            case ViewTypes.TYPE_FANS_GROUP:
                viewHolder = new FansGroupMessageHolder(mContext, parent);
                break;

            case ViewTypes.TYPE_UNREAD:
                viewHolder = new UnreadMessageHolder(mContext, parent);
                break;

            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    protected int getLoadMoreViewType() {
        return ViewTypes.TYPE_EMPTY;
    }

    @Override
    protected int getEmptyViewType() {
        return ViewTypes.TYPE_LOADING;
    }

    /**
     * View type ids shared by resolveViewType, onCreateViewHolder and the load-more and empty
     * overrides; they are plain ints, so each must stay distinct within this adapter.
     */
    public static class ViewTypes {
        public static final int TYPE_NOTIFY = 1;
        public static final int TYPE_CIRCLE_SISTER = 2;
        public static final int TYPE_UNREAD = 3;
        public static final int TYPE_FANS_GROUP = 4;
        public static final int TYPE_LOADING = 5;
        public static final int TYPE_EMPTY = 6;
    }

}
