/*
 * Shows a support-related message row and routes a tap by the message code. bindMessage binds the
 * message and attaches a single listener that reads the message back from the binding, so taps act
 * on the latest bound item. Codes 1002 and 1003 open screens directly. Code 1004 requests the
 * dynamic with this holder as the callback, and onSuccess opens its detail screen.
 */
package message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.binding.CircleSisterMessageBinding;
import app.notify.ServiceHolder;
import app.page.PageFactory;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Message;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;
import com.wbtech.ums.UmsAgent;

public class SupportMessageHolder extends BaseViewHolder implements HttpTask.HttpTaskCallback {

    public SupportMessageHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_circle_sister_message, parent);
    }

    @Override
    public void bindItem(int position, Object model) {
        bindMessage(position, (Message) model);
    }

    public void bindMessage(int position, Message message) {
        ((CircleSisterMessageBinding)binding).setMessage(message);
        ((CircleSisterMessageBinding)binding).executePendingBindings();

        ((CircleSisterMessageBinding)binding).contentView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message message = ((CircleSisterMessageBinding)binding).getMessage();
            if (message != null) {
                // 1002 opens a support page and 1003 an interact web page, each followed by an
                // analytics event. 1004 loads the dynamic first. Other codes do nothing.
                switch(Integer.parseInt(message.getCode())) {
                    case 1002:
                        // The reinforce type decides the screen: types that Support.isCrownfunding
                        // accepts go through the PageFactory support page, and every other type
                        // through SupportDetailActivity, both keyed by the business id.
                        if (Support.isCrownfunding(message.getReinforceType())) {
                            PageFactory.newSupportDetailPage()
                                .with(mContext)
                                .id(message.getBussinessId())
                                .start();
                        } else {
                            SupportDetailActivity.start(mContext, message.getBussinessId());
                        }
                        UmsAgent.b(mContext, "s_detail", "3", message.getBussinessId());
                        break;
                    case 1003:
                        // The interact page is built from the business id, title and visit URL,
                        // not from the link URL.
                        InteractWebActivity.startInteract(mContext,
                                                          new Interact(message.getBussinessId(), message.getTitle(),
                                                                       message.getVisitUrl()));
                        UmsAgent.b(mContext, "p_well", "2", message.getBussinessId());
                        break;
                    case 1004: // 跳转到动态详情
                        // Here the business id, not a dynamic id, is passed to getMyRank.
                        ServiceHolder.getInstance().getReinforceApi().getMyRank(message.getBussinessId(), SupportMessageHolder.this);
                        break;
                }
            }
        }
    };

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object result) {
        // The result is cast straight to WeiboDynamic, and the screen is started from the
        // application instance rather than the holder's context.
        WeiboDynamicDetailActivity.start(SupportApplication.getInstance(), (WeiboDynamic) result);
    }

    /**
     * Failures are ignored; nothing was disabled on tap, so there is no state to restore.
     */
    @Override
    public void onFailure(HttpTask task, int code, String message) {
    }
}
