/*
 * Shows an unread-message summary row. Tapping it opens the page for its type, reports the unread
 * count to TabNotifier, clears the count and, if a message is attached, calls cancelSupport with
 * that message's id.
 */
package message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.binding.MessageHolderBinding;
import app.notify.ServiceHolder;
import app.notify.TabNotifier;
import app.page.PageFactory;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.UnreadMessage;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

public class UnreadMessageHolder extends BaseViewHolder {

    public UnreadMessageHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_message, parent);
    }

    @Override
    public void bindItem(int position, Object model) {
        bindUnreadMessage(position, (UnreadMessage) model);
    }

    public void bindUnreadMessage(int position, final UnreadMessage unreadMessage) {
        ((MessageHolderBinding)binding).setUnreadMessage(unreadMessage);
        ((MessageHolderBinding)binding).executePendingBindings();

        // A new listener is attached on every bind and captures that bind's summary object, so the
        // count reset lands on the same object the row displays.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Message.isCircleSister(unreadMessage.getType())) {
                    PageFactory.newMessagePage().from(mContext).start();
                } else if (Message.isFansGroup(unreadMessage.getType())) {
                    PageFactory.newMessageDetailPage().from(mContext).start();
                }
                // The count is passed on before it is reset, so the notifier gets the old value. A
                // type that matches neither check opens no page but still notifies and resets.
                TabNotifier.getInstance().notifyTabReloaded(unreadMessage.getUnReadCount());
                // 未读0
                unreadMessage.setUnReadCount(0);

                if (unreadMessage.getMessage() != null) {
                    ServiceHolder.getInstance().getSupportStatusApi().cancelSupport(unreadMessage.getMessage().getId(), null);
                }
            }
        });
    }
}
