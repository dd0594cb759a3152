/*
 * Shows a notification row whose tap opens its link in the in-app web screen. bindMessage binds
 * the message and attaches one click listener, which reads the message back from the binding when
 * tapped.
 */
package message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.util.InputUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.wbtech.ums.UmsAgent;

import app.binding.CircleSisterNotifyMessageBinding;

public class NotifyMessageHolder extends BaseViewHolder {

    public NotifyMessageHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_circle_sister_notify_message, parent);
    }

    @Override
    public void bindItem(int position, Object model) {
        bindMessage(position, (Message) model);
    }

    public void bindMessage(int position, Message message) {
        ((CircleSisterNotifyMessageBinding)binding).setMessage(message);
        ((CircleSisterNotifyMessageBinding)binding).executePendingBindings();

        ((CircleSisterNotifyMessageBinding)binding).contentView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that InputUtil reports as repeats for this view id are dropped before anything
            // else.
            if (InputUtil.isRepeatClick(v.getId())) {
                return;
            }

            // A message with no link URL ignores the tap and sends no analytics. Otherwise the
            // page opens with an empty title, and the "p_h5" event records the business id.
            if (TextUtils.isEmpty(((CircleSisterNotifyMessageBinding)binding).getMessage().getLinkUrl())) {
                return;
            }

            InteractWebActivity.start(mContext, "",
                    ((CircleSisterNotifyMessageBinding)binding).getMessage().getLinkUrl());

            UmsAgent.b(mContext, "p_h5", "2", ((CircleSisterNotifyMessageBinding)binding).getMessage().getBussinessId());
        }
    };
}
