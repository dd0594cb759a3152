/*
 * Fetches the current user's love beans information, stores it in the session and reports it to
 * the host object given at construction. loadLoveBeansInfo registers this listener with the
 * reinforce manager. Canceled tasks and replies with no active host are dropped before the method
 * name is matched.
 */
package app.reinforce;

import app.notify.SessionManager;
import app.reinforce.callback.LoveBeansCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.DestinyStar;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * The listener of love beans info loading.
 */
public class LoveBeansInfoListener extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public LoveBeansInfoListener(Object activity) {
        super(activity);
    }

    /**
     * Request the love beans information.
     */
    public void loadLoveBeansInfo() {
        TaskManager.getReinforceManager().requestLoveBeansInfo(this);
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
            case "jz.reinforce.user.lovebeans.info":
                if (object instanceof LoveBeansCallback) {
                    // The star is taken from the DestinyStar result and saved to the session only
                    // when the host implements LoveBeansCallback. The save happens before the host
                    // callback runs.
                    Star star = ((DestinyStar) result).getUserLoveBeansBo();
                    SessionManager.getInstance().updateStarInfo(star);

                    LoveBeansCallback confirmCallback = (LoveBeansCallback) object;
                    // Code 0 and an empty message mark success.
                    confirmCallback.onLoveBeansInfo(0, "", star);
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
            case "jz.reinforce.user.lovebeans.info":
                if (object instanceof LoveBeansCallback) {
                    LoveBeansCallback confirmCallback = (LoveBeansCallback) object;
                    // A failure leaves the session unchanged and passes the server code and
                    // message with no star.
                    confirmCallback.onLoveBeansInfo(code, message, null);
                }
                break;
            default:
                break;
        }
    }
}
