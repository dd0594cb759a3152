/*
 * MessageAdapter built from a context alone, with no load-more listener.
 */
package message.adapter;

import android.content.Context;

public class MessageSimpleAdapter extends MessageAdapter {

    public MessageSimpleAdapter(Context context) {
        super(context);
    }

}
