/*
 * Sends follow and unfollow requests for a user through the reinforce API and routes the reply
 * back to the host object given at construction. follow and unfollow only pick the operation code,
 * 1 or 2, and pass it to requestFocus, which registers this listener as the HTTP callback. Both
 * reply handlers first drop canceled tasks and replies that arrive when no host is available. They
 * then match the task's method name and report to the host only if it implements FanFocusCallback.
 */
package app.reinforce;

import app.notify.ServiceHolder;
import app.reinforce.callback.FanFocusCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * The listener of fan's focus.
 */
public class FanFocusListener extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public FanFocusListener(Object activity) {
        super(activity);
    }

    /**
     * Set the focus status.
     */
    public void follow(long userId) {
        requestFocus(1, userId);
    }

    /**
     * Unset the focus status.
     */
    public void unfollow(long userId) {
        requestFocus(2, userId);
    }

    /**
     * Request to set the focus status.
     */
    public void requestFocus(int operation, long userId) {
        // Passes this listener as the callback, so the reply comes back through onSuccess or
        // onFailure below. The operation is forwarded unchanged, e.g. 1 from follow or 2 from
        // unfollow.
        ServiceHolder.getInstance().getReinforceApi().updateReinforceStatus(operation, userId, FanFocusListener.this);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, final Object result) {
        if (task.isCanceled()) {
            return;
        }

        Object object = getActiveHost();
        if (object == null) {
            return;
        }

        switch (task.getMethod()) {
            case "jz.reinforce.fans.focus":
                if (object instanceof FanFocusCallback) {
                    FanFocusCallback successCallback = (FanFocusCallback) object;
                    ResultModel focusEntity = (ResultModel) result;
                    // A transport success can still carry a rejected result. The host gets code 0
                    // with the entity when isSuccess holds, and otherwise code -3 with the server
                    // prompt and no entity. In both calls the first argument is the task's refresh
                    // flag.
                    if (focusEntity.isSuccess()) {
                        successCallback.onFocusResult(task.isRefresh(),
                                0, "", focusEntity);
                    } else {
                        successCallback.onFocusResult(task.isRefresh(), -3,
                                focusEntity.getPrompt(), null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(HttpTask task, int code, String message) {
        if (task.isCanceled()) {
            return;
        }

        Object object = getActiveHost();
        if (object == null) {
            return;
        }

        switch (task.getMethod()) {
            case "jz.reinforce.fans.focus":
                if (object instanceof FanFocusCallback) {
                    FanFocusCallback failureCallback = (FanFocusCallback) object;
                    failureCallback.onFocusResult(task.isRefresh(), code, message, null);
                }
                break;
            default:
                break;
        }
    }
}
