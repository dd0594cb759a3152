package com.cytabex.yaya.http.okhttp;

/**
 * Events posted on the EventBus for a task that was started without a callback: listeners tell
 * their own tasks apart by getTask().getMethod().
 */
public class HttpEvent {

    /**
     * A task finished with a parsed reply.
     */
    public static class HttpSuccessEvent {
        private final HttpTask task;
        private final Object t;

        public HttpSuccessEvent(HttpTask task, Object t) {
            this.task = task;
            this.t = t;
        }

        public HttpTask getTask() {
            return task;
        }

        /**
         * The parsed reply model.
         */
        public Object getT() {
            return t;
        }
    }

    /**
     * A task failed, with the server's error code or one of HttpResultCode.
     */
    public static class ErrorEvent {
        private final HttpTask task;
        private final int code;
        private final String message;

        public ErrorEvent(HttpTask task, int code, String message) {
            this.task = task;
            this.code = code;
            this.message = message;
        }

        public HttpTask getTask() {
            return task;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
