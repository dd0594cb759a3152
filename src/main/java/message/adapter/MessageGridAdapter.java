/*
 * MessageAdapter taking a load-more listener and adding no behaviour of its own; rows resolve
 * exactly as there.
 */
package message.adapter;

import android.content.Context;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

public class MessageGridAdapter extends MessageAdapter {

    public MessageGridAdapter(Context context, RefreshLoadLayout.LoadMoreListener listener) {
        super(context, listener);
    }

}
