/*
 * Sends support submissions and sensitive-word checks through ServiceHolder's SupportSubmitApi,
 * passing itself as the callback, then routes each response back to its host. Both result handlers
 * drop canceled tasks and absent hosts, then switch on HttpTask.getMethod(). A response reaches
 * the host only if the host implements the matching nested interface.
 */
package app.reinforce.view;

import app.notify.ServiceHolder;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.PayBody;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * 应援提交、支付与敏感词检查的请求
 */
public class ReinforceTask extends WeakContextHolder implements HttpTask.HttpTaskCallback {
    /**
     * The host is kept by WeakContextHolder and read back only through getActiveHost() when a
     * response arrives.
     */
    public ReinforceTask(Object activity) {
        super(activity);
    }

    public void reinforce(long id, String message) {
        ServiceHolder.getInstance().getSupportSubmitApi().submitSupportComment(id, message, this);
    }

    public void reinforceWithAmount(long supportId, String message, float amount, String channel) {
        ServiceHolder.getInstance().getSupportSubmitApi().submitSupportAmount(supportId, message, amount, channel, this);
    }

    public void checkSensitiveWord(boolean exact, String word) {
        ServiceHolder.getInstance().getSupportSubmitApi().checkSensitiveWord(exact, word, this);
    }

    @Override
    public void onStart(HttpTask httpTask) {

    }

    @Override
    public void onSuccess(HttpTask httpTask, Object data) {
        // A canceled task delivers nothing, even if the host is still present.
        if (httpTask.isCanceled()) {
            return;
        }
        Object activity = getActiveHost();
        if (activity == null) {
            return;
        }
        // Method names without a case here are ignored silently.
        String method = httpTask.getMethod();
        switch (method) {
            case "jz.reinforce.reinforce.sensitiveword":
                if (activity instanceof SensitiveWordCallback) {
                    // Casts data without a type check, so this case expects a ResultModel for a
                    // successful check.
                    ResultModel model = (ResultModel) data;
                    ((SensitiveWordCallback) activity).onSensitiveWordChecked(model.isSuccess(), model.getPrompt());
                }
                break;
            case "jz.reinforce.reinforce.pay":
                // Code 0 and an empty message signal success to PayCallback, with data cast to
                // PayBody.
                if (activity instanceof PayCallback) {
                    ((PayCallback) activity).onPay(0, "", (PayBody) data);
                }
                break;
        }
    }

    @Override
    public void onFailure(HttpTask httpTask, int code, String error) {
        if (httpTask.isCanceled()) {
            return;
        }
        Object activity = getActiveHost();
        if (activity == null) {
            return;
        }
        String method = httpTask.getMethod();
        switch (method) {
            case "jz.reinforce.reinforce.sensitiveword":
                // A failed check reads as not passed with an empty prompt; the error code and text
                // are not forwarded.
                if (activity instanceof SensitiveWordCallback) {
                    ((SensitiveWordCallback) activity).onSensitiveWordChecked(false, "");
                }
                break;
            case "jz.reinforce.reinforce.pay":
                // Failure forwards the server code and error text with a null body, so PayCallback
                // must handle null.
                if (activity instanceof PayCallback) {
                    ((PayCallback) activity).onPay(code, error, null);
                }
                break;
        }
    }

    public interface SensitiveWordCallback {
        void onSensitiveWordChecked(boolean success, String msg);
    }

    public interface PayCallback {
        void onPay(int code, String msg, PayBody body);
    }

}
