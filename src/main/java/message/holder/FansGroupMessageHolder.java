/*
 * Shows a fan-group message row and, on tap, fetches the linked dynamic before opening its detail
 * screen. bindModel binds the message and attaches the shared click listener. The listener calls
 * getMyRank with this holder as the callback, and onSuccess or onFailure complete the round trip.
 * The content view is disabled while the request is in flight, so both callbacks re-enable it.
 */
package message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.binding.FansGroupMessageBinding;
import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.AnalyticsConstants;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;
import com.wbtech.ums.UmsAgent;

public class FansGroupMessageHolder extends BaseViewHolder implements HttpTask.HttpTaskCallback {

    public FansGroupMessageHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_fansgroup_message, parent);
    }

    @Override
    public void bindItem(int position, Object model) {
        bindModel(position, (Model) model);
    }

    public void bindModel(int position, Model model) {
        // An item that is not a Message leaves the previous binding and listener in place.
        if (model instanceof Message) {
            Message message = (Message) model;
            ((FansGroupMessageBinding)binding).setMessage(message);
            ((FansGroupMessageBinding)binding).executePendingBindings();

            ((FansGroupMessageBinding)binding).contentView.setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message is read from the binding at click time, so a recycled holder acts on
            // whatever it was last bound to. A missing message, or a dynamic id of zero or less,
            // ignores the tap.
            Message message = ((FansGroupMessageBinding)binding).getMessage();
            if (message != null && message.getDynamicId() > 0) {
                ((FansGroupMessageBinding)binding).contentView.setEnabled(false);
                ServiceHolder.getInstance().getReinforceApi().getMyRank(message.getDynamicId(), FansGroupMessageHolder.this);
            }
        }
    };

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object result) {
        ((FansGroupMessageBinding)binding).contentView.setEnabled(true);

        // A result of any other type only re-enables the view. The analytics event is sent only
        // after the detail screen starts, and only when the context can resolve the event name.
        if (result instanceof WeiboDynamic) {
            WeiboDynamicDetailActivity.start(mContext, (WeiboDynamic) result);

            if (mContext != null && mContext instanceof AnalyticsConstants.StringResolver) {
                UmsAgent.b(mContext, "f_weibo_detail", ((AnalyticsConstants.StringResolver) mContext).resolve("f_weibo_detail"), ((WeiboDynamic) result).id);
            }
        }
    }

    @Override
    public void onFailure(HttpTask task, int code, String message) {
        ((FansGroupMessageBinding)binding).contentView.setEnabled(true);
    }
}
