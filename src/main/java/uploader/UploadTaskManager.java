package uploader;

import app.comment.CommentService;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.framework.common.utils.FileNameUtils;
import com.jaltato.log.AppLog;
import com.jaltato.util.xlistener.EventBus;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local files to Qiniu. Each task first asks our server for an upload token and key
 * (jz.common.upload.token.public with the task's token type and the file extension), then sends
 * the file with them; the file's address is the url of the token reply plus the key. The outcome
 * of every task is posted on the EventBus as one UploadEvent. Tasks run side by side and stay
 * listed until their event is posted.
 */
public class UploadTaskManager {

    private final com.qiniu.android.storage.UploadManager qiniu;
    private final List<UploadTask> tasks = new ArrayList<>();

    public UploadTaskManager() {
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
        qiniu = new com.qiniu.android.storage.UploadManager(config);
    }

    public void upload(final UploadTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(task.tokenType));
        params.put("extname", FileNameUtils.getExtension(task.source));
        HttpTask.create(CommentService.uploadTokenPublicAction, params, Token.class, task, new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> t) {
            }

            @Override
            public void onSuccess(HttpTask<?> t, Object result) {
                Token token = (Token) result;
                if (task.isCanceled()) {
                    finish(new UploadEvent.Canceled(task));
                } else if (token == null || token.list == null || token.list.isEmpty()
                        || token.list.get(0).token == null) {
                    finish(new UploadEvent.TokenFailed(task));
                } else {
                    send(task, token.url, token.list.get(0));
                }
            }

            @Override
            public void onFailure(HttpTask<?> t, int code, String message) {
                AppLog.error("upload token failed, code=" + code + ", message=" + message);
                finish(task.isCanceled() ? new UploadEvent.Canceled(task) : new UploadEvent.TokenFailed(task));
            }
        }, null).submit();
    }

    private void send(final UploadTask task, final String urlPrefix, Token.Item item) {
        UploadOptions options = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return task.isCanceled() && task.interrupt;
            }
        });
        qiniu.put(new File(task.source), item.key, item.token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isCancelled()) {
                    finish(new UploadEvent.Canceled(task));
                } else if (info.isOK()) {
                    task.result = new Result((urlPrefix == null ? "" : urlPrefix) + key);
                    finish(new UploadEvent.Succeeded(task));
                } else if (task.isCanceled()) {
                    finish(new UploadEvent.Canceled(task));
                } else {
                    AppLog.error("qiniu upload failed: " + info);
                    finish(new UploadEvent.UploadFailed(task));
                }
            }
        }, options);
    }

    private void finish(UploadEvent event) {
        synchronized (tasks) {
            tasks.remove(event.getTask());
        }
        EventBus.getInstance().post(event);
    }

    /**
     * Cancels every listed task of the type; each reports Canceled once its token or its transfer
     * ends.
     */
    public void cancelAll(int type) {
        for (UploadTask task : getTasks(type)) {
            task.cancel(true);
        }
    }

    public List<UploadTask> getTasks(int type) {
        List<UploadTask> result = new ArrayList<>();
        synchronized (tasks) {
            for (UploadTask task : tasks) {
                if (task.type == type) {
                    result.add(task);
                }
            }
        }
        return result;
    }

    public int getTaskCount(int type) {
        return getTasks(type).size();
    }

    /**
     * One file to upload. tokenType is the type sent with the token request; type groups tasks
     * for cancelAll and getTasks; tag is kept for the caller.
     */
    public static class UploadTask {
        private final boolean image;
        private final int tokenType;
        private final String source;
        private final int type;
        private final Object tag;
        private volatile boolean canceled;
        private volatile boolean interrupt;
        private volatile Result result;

        public UploadTask(boolean image, int tokenType, String source) {
            this(image, tokenType, source, 0, null);
        }

        public UploadTask(boolean image, int tokenType, String source, int type, Object tag) {
            this.image = image;
            this.tokenType = tokenType;
            this.source = source;
            this.type = type;
            this.tag = tag;
        }

        /**
         * Marks the task canceled. A transfer already running is stopped only when interrupt is
         * true; a task still waiting for its token is dropped either way.
         */
        public void cancel(boolean interrupt) {
            this.interrupt = interrupt;
            canceled = true;
        }

        boolean isCanceled() {
            return canceled;
        }

        public boolean isImage() {
            return image;
        }

        public String getSource() {
            return source;
        }

        public int getType() {
            return type;
        }

        public Object getTag() {
            return tag;
        }

        /**
         * Null until the task succeeded.
         */
        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private final String url;

        Result(String url) {
            this.url = url;
        }

        public String getFirstImageUrl() {
            return url;
        }
    }

    /**
     * The outcome of one task, posted on the EventBus.
     */
    public abstract static class UploadEvent {
        private final UploadTask task;

        UploadEvent(UploadTask task) {
            this.task = task;
        }

        public UploadTask getTask() {
            return task;
        }

        public static class TokenFailed extends UploadEvent {
            TokenFailed(UploadTask task) {
                super(task);
            }
        }

        public static class UploadFailed extends UploadEvent {
            UploadFailed(UploadTask task) {
                super(task);
            }
        }

        public static class Canceled extends UploadEvent {
            Canceled(UploadTask task) {
                super(task);
            }
        }

        public static class Succeeded extends UploadEvent {
            Succeeded(UploadTask task) {
                super(task);
            }
        }
    }

    /**
     * The token reply: {url, list: [{token, key}]}.
     */
    static class Token {
        String url;
        List<Item> list;

        static class Item {
            String token;
            String key;
        }
    }
}
