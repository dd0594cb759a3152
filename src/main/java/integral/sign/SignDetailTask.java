/*
 * Requests a user's sign detail through the shared TaskManager and hands the outcome to a weakly
 * held host. loadSignDetail starts the request with this object as the callback. onSuccess and
 * onFailure drop results from canceled tasks, or when getActiveHost returns null, and forward only
 * the sign-detail method to a host that implements SignDetailCallback. unregister removes this
 * callback from TaskManager.
 */
package integral.sign;

import app.reinforce.TaskManager;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.UserIntegral;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import integral.sign.callback.SignDetailCallback;

public class SignDetailTask extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    private HttpTask signTask;

    public SignDetailTask(Object host) {
        super(host);
    }

    public void loadSignDetail(long userId) {
        // Canceling the previous task first lets a second call supersede the first: the earlier
        // task's callbacks see isCanceled and return, so only the newest result reaches the host.
        if (signTask != null) {
            signTask.cancel();
        }
        signTask = TaskManager.getInstance().request(userId, this);
    }

    public void unregister() {
        TaskManager.getInstance().unregister(this);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object result) {
        if (task.isCanceled()) {
            return;
        }

        Object host = getActiveHost();
        if (host == null) {
            return;
        }

        switch (task.getMethod()) {
            case "jz.reinforce.integral.sign.detail":
                if (host instanceof SignDetailCallback) {
                    ((SignDetailCallback)host).onSignDetail(0, "",
                        (Long) task.getTag(), (UserIntegral.Response)result);
                }
                break;
        }
    }

    @Override
    public void onFailure(HttpTask task, int code, String message) {
        if (task.isCanceled()) {
            return;
        }

        Object host = getActiveHost();
        if (host == null) {
            return;
        }

        switch (task.getMethod()) {
            case "jz.reinforce.integral.sign.detail":
                if (host instanceof SignDetailCallback) {
                    ((SignDetailCallback)host).onSignDetail(code, message,
                        (Long) task.getTag(), null);
                }
                break;
        }
    }
}
