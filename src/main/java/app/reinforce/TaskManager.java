package app.reinforce;

import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One entry point for the requests the presenters and listeners send through the service
 * clients of ServiceHolder. Each request is remembered with the callback it reports to until it
 * finishes, so cancel/unregister can stop every request of one host at once.
 * getSocialManager, getReinforceManager and getStarService hand out the same shared instance.
 */
public class TaskManager {

    private static TaskManager instance;

    /**
     * Requests that have not finished yet, with the callback each reports to.
     */
    private final List<Entry> running = new ArrayList<Entry>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public static TaskManager getSocialManager() {
        return getInstance();
    }

    public static TaskManager getReinforceManager() {
        return getInstance();
    }

    public static TaskManager getStarService() {
        return getInstance();
    }

    private ServiceHolder services() {
        return ServiceHolder.getInstance();
    }

    // ------------------------------------------------------------ sign-in, messages

    /**
     * Daily sign-in detail of userId (jz.reinforce.integral.sign.detail); the task's tag is the id.
     */
    public HttpTask request(long userId, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getAccountApi().getUserDetail(userId, track(callback)));
    }

    /**
     * One page of the user's messages of the given type; silent marks a refresh from the start,
     * startIndex the last item already shown (0 for the first page).
     */
    public void loadMessages(int type, boolean silent, long startIndex, HttpTask.HttpTaskCallback callback) {
        services().getAccountApi().setUserFlag(type, silent, startIndex, track(callback));
    }

    /**
     * Tells the server that the user turned message notices on.
     */
    public HttpTask startPolling(HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getAccountApi().getAccountInfo(track(callback)));
    }

    // ------------------------------------------------------------ star page

    public HttpTask requestStarInfo(long starId, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getSupportRecordApi().getSupportCount(starId, track(callback)));
    }

    public HttpTask requestFanGroups(boolean isRefresh, long starId, int page, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getSupportRecordApi().getSupportRecords(isRefresh, starId, page, track(callback)));
    }

    public HttpTask requestSupports(boolean isRefresh, long starId, int page, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getSupportRecordApi().getSupportHistory(isRefresh, starId, page, track(callback)));
    }

    public HttpTask requestDynamics(boolean isRefresh, long starId, int page, long lastId, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getSupportRecordApi().getSupportDetailById(isRefresh, starId, page, lastId, track(callback)));
    }

    // ------------------------------------------------------------ fan groups

    public HttpTask requestFansInfo(long fansId, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getReinforceApi().getReinforceInfo(fansId, track(callback)));
    }

    public HttpTask requestDynamicList(boolean isRefresh, long fansId, int page, long lastId, HttpTask.HttpTaskCallback callback) {
        return track(callback, services().getReinforceApi().getReinforceUsers(isRefresh, fansId, page, lastId, track(callback)));
    }

    // ------------------------------------------------------------ stars and love beans

    public void requestLoveBeansInfo(HttpTask.HttpTaskCallback callback) {
        services().getSupportRecordApi().getSupportTotal(track(callback));
    }

    public void loadList(boolean refresh, int page, int pageSize, HttpTask.HttpTaskCallback callback) {
        services().getSupportRecordApi().getSupportSummary(refresh, page, pageSize, track(callback));
    }

    public void searchList(boolean refresh, int page, int pageSize, String criteria, HttpTask.HttpTaskCallback callback) {
        services().getSupportRecordApi().searchSupportRecords(refresh, page, pageSize, criteria, track(callback));
    }

    /**
     * Sends loveBeans to sourceId; requestId comes back with the reply.
     */
    public void setLoveBeans(long loveBeans, String sourceId, int requestId, HttpTask.HttpTaskCallback callback) {
        services().getSupportRecordApi().getSupportNotice(loveBeans, sourceId, requestId, track(callback));
    }

    // ------------------------------------------------------------ cancelling

    /**
     * Cancels every unfinished request that reports to callback. Their results are still
     * delivered by HttpTask as cancelled, so hosts that check isCanceled drop them.
     */
    public void cancel(HttpTask.HttpTaskCallback callback) {
        List<HttpTask> tasks = new ArrayList<HttpTask>();
        synchronized (running) {
            Iterator<Entry> iterator = running.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (entry.callback == callback) {
                    if (entry.task != null) {
                        tasks.add(entry.task);
                    }
                    iterator.remove();
                }
            }
        }
        for (HttpTask task : tasks) {
            task.cancel();
        }
    }

    /**
     * The host is going away: its unfinished requests are cancelled.
     */
    public void unregister(HttpTask.HttpTaskCallback callback) {
        cancel(callback);
    }

    /**
     * Wraps callback so the task is remembered once it starts and forgotten once it finishes.
     */
    private HttpTask.HttpTaskCallback track(final HttpTask.HttpTaskCallback callback) {
        if (callback == null) {
            return null;
        }
        return new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
                remember(callback, task);
                callback.onStart(task);
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                forget(task);
                callback.onSuccess(task, result);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                forget(task);
                callback.onFailure(task, code, message);
            }
        };
    }

    /**
     * Remembers a task that the client handed back at once, before its start is reported.
     */
    private HttpTask track(HttpTask.HttpTaskCallback callback, HttpTask task) {
        if (callback != null && task != null && !task.isFinished()) {
            remember(callback, task);
        }
        return task;
    }

    private void remember(HttpTask.HttpTaskCallback callback, HttpTask<?> task) {
        synchronized (running) {
            for (Entry entry : running) {
                if (entry.task == task) {
                    return;
                }
            }
            running.add(new Entry(callback, task));
        }
    }

    private void forget(HttpTask<?> task) {
        synchronized (running) {
            Iterator<Entry> iterator = running.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().task == task) {
                    iterator.remove();
                }
            }
        }
    }

    private static class Entry {
        final HttpTask.HttpTaskCallback callback;
        final HttpTask<?> task;

        Entry(HttpTask.HttpTaskCallback callback, HttpTask<?> task) {
            this.callback = callback;
            this.task = task;
        }
    }
}
