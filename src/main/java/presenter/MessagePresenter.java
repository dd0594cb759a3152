/*
 * Starts message polling through TaskManager for the host and keeps the returned task, so only one
 * poll runs at a time; its callbacks do nothing with the results.
 */
package presenter;

import app.reinforce.TaskManager;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.jaltato.log.AppLog;

/**
 * @Description 消息任务分发
 */
public class MessagePresenter extends WeakContextHolder implements HttpTaskCallback {

    private HttpTask task;

    public MessagePresenter(Object host) {
        super(host);
    }

    public void enableMessage() {
        // A second call while the task is still running only logs a warning; once that task has
        // finished, a new poll is started.
        if (task != null && !task.isFinished()) {
            AppLog.warn("忽略不应当的enableMessage任务");
        } else {
            task = TaskManager.getInstance().startPolling(this);
        }
    }

    @Override
    public void onStart(HttpTask<?> task) {

    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
    }
}
