package com.cytabex.yaya.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltato.util.xlistener.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to the API router. Every call goes to the one server address given to init, as a
 * form POST carrying the operation in the "method" parameter together with the common parameters
 * and headers of the RequestInterceptor. The flat JSON reply is parsed into the model class the
 * caller names. Results are delivered on the main thread: first to the ResultListener, then to
 * the HttpTaskCallback; a task started without a callback posts an HttpEvent on the EventBus.
 * <p>
 * An error reply is a JSON object carrying a non-zero "code" with "message", "solution" or
 * "subErrors"; its code (21 = session invalid) and message reach the ErrorListener and the
 * callbacks. A request that cannot reach the server fails with HttpResultCode.resultError.
 *
 * @param <T> the model type of the reply
 */
public class HttpTask<T> {

    /**
     * Follows a task from start to its result.
     */
    public interface HttpTaskCallback {
        void onStart(HttpTask<?> task);

        void onSuccess(HttpTask<?> task, Object result);

        void onFailure(HttpTask<?> task, int code, String message);
    }

    /**
     * Sees the result before the HttpTaskCallback does; message is the raw reply on success.
     */
    public interface ResultListener {
        void onResult(HttpTask task, Object result, String message);

        void onError(HttpTask task, int code, String message);
    }

    /**
     * A ResultListener whose methods are named onSuccess and onFail.
     */
    public interface ResultCallback extends ResultListener {
        void onSuccess(HttpTask task, Object result, String content);

        void onFail(HttpTask task, int code, String message);

        @Override
        default void onResult(HttpTask task, Object result, String message) {
            onSuccess(task, result, message);
        }

        @Override
        default void onError(HttpTask task, int code, String message) {
            onFail(task, code, message);
        }
    }

    /**
     * Gets every failed task before its callbacks do.
     */
    public interface ErrorListener {
        void onError(HttpTask request, int code, String msg);
    }

    /**
     * Adds the common headers and parameters (method, session, sign, ...) to every API request.
     */
    public interface RequestInterceptor {
        void init(Context applicationContext);

        Map<String, String> getHeaders();

        Map<String, String> buildParams(String method, Map<String, String> params, List<String> ignoreSignKeys);
    }

    /**
     * Turns a reply into a model in place of the default JSON mapping.
     */
    public interface ResponseParser {
        Object parse(String content, Class modelClass);
    }

    private static final String GET = "GET";
    private static final String POST = "POST";

    private static boolean debug;
    private static Context appContext;
    private static String serverAddress;
    private static RequestInterceptor requestInterceptor;
    private static ErrorListener errorListener;
    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final Gson GSON = new Gson();

    private final String url;
    private final String method;
    private final Map<String, String> params;
    private final Class<T> modelClass;
    private final Object tag;
    private final HttpTaskCallback callback;
    private final List<ResultListener> resultListeners = new ArrayList<>();
    private String httpMethod = POST;
    private ResponseParser parser;
    private List<Object> extraParams = Collections.emptyList();
    private volatile Call call;
    private volatile boolean canceled;
    private volatile boolean started;
    private volatile boolean finished;

    /**
     * Sets the server address and the helpers that every later task uses. Call it once, from the
     * application.
     */
    public static void init(boolean isDebug, Context context, String address, RequestInterceptor interceptor,
                            ErrorListener handler) {
        debug = isDebug;
        appContext = context.getApplicationContext();
        serverAddress = address;
        requestInterceptor = interceptor;
        errorListener = handler;
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        if (interceptor != null) {
            interceptor.init(appContext);
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public HttpTask(String method, Map<String, String> params, Class<T> modelClass, Object tag,
                    HttpTaskCallback callback) {
        this(null, method, params, modelClass, tag, callback, null);
    }

    public HttpTask(String method, Map<String, String> params, Class<T> modelClass, Object tag,
                    HttpTaskCallback callback, ResultListener resultListener) {
        this(null, method, params, modelClass, tag, callback, resultListener);
    }

    /**
     * A task sent to the given url instead of the server address; a null url means the server
     * address.
     */
    public HttpTask(String url, String method, Map<String, String> params, Class<T> modelClass, Object tag,
                    HttpTaskCallback callback, ResultListener resultListener) {
        this.url = url;
        this.method = method;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.modelClass = modelClass;
        this.tag = tag;
        this.callback = callback;
        if (resultListener != null) {
            resultListeners.add(resultListener);
        }
    }

    /**
     * Builds a task without starting it; call submit to send it.
     */
    public static <T> HttpTask<T> create(String method, Map<String, String> params, Class<T> modelClass, Object tag,
                                         HttpTaskCallback callback, ResultListener resultListener) {
        return new HttpTask<T>(method, params, modelClass, tag, callback, resultListener);
    }

    /**
     * Like create, with one more listener that sees the result ahead of resultListener.
     */
    public static <T> HttpTask<T> createWithListener(String method, Map<String, String> params, Class<T> modelClass,
                                                     Object tag, ResultListener listener, HttpTaskCallback callback,
                                                     ResultListener resultListener) {
        HttpTask<T> task = new HttpTask<T>(method, params, modelClass, tag, callback, listener);
        if (resultListener != null) {
            task.resultListeners.add(resultListener);
        }
        return task;
    }

    /**
     * Sends a GET to the given url at once, the parameters in its query string.
     */
    public static <T> HttpTask<T> get(String url, String method, Map<String, String> params, Class<T> modelClass,
                                      Object tag, HttpTaskCallback callback, ResultListener resultListener) {
        HttpTask<T> task = new HttpTask<T>(url, method, params, modelClass, tag, callback, resultListener);
        task.httpMethod = GET;
        return task.execute();
    }

    public HttpTask<T> setParser(ResponseParser parser) {
        this.parser = parser;
        return this;
    }

    /**
     * Values that travel with the task for its listeners, read back with getExtraParam.
     */
    public HttpTask<T> setExtraParams(Object... extras) {
        List<Object> list = new ArrayList<>();
        if (extras != null) {
            Collections.addAll(list, extras);
        }
        this.extraParams = list;
        return this;
    }

    public HttpTask<T> submit() {
        return execute();
    }

    /**
     * Sends the request; the task is started once only.
     */
    public HttpTask<T> execute() {
        if (started) {
            return this;
        }
        started = true;
        deliverStart();
        if (client == null) {
            fail(HttpResultCode.resultFailed, "HttpTask.init has not been called");
            return this;
        }
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            fail(HttpResultCode.resultFailed, String.valueOf(e.getMessage()));
            return this;
        }
        call = client.newCall(request);
        if (canceled) {
            call.cancel();
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (canceled) {
                    fail(HttpResultCode.resultAbort, "canceled");
                } else {
                    fail(HttpResultCode.resultError, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                String content;
                try {
                    ResponseBody body = response.body();
                    content = body == null ? "" : body.string();
                } catch (IOException e) {
                    fail(canceled ? HttpResultCode.resultAbort : HttpResultCode.resultError, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(HttpResultCode.resultFailed, "HTTP " + response.code());
                    return;
                }
                handleContent(content);
            }
        });
        return this;
    }

    private Request buildRequest() {
        String target = TextUtils.isEmpty(url) ? serverAddress : url;
        Map<String, String> data = params;
        Map<String, String> headers = null;
        // Only API calls (those naming a method) carry the common parameters, headers and sign;
        // a plain url call sends the caller's parameters alone.
        if (requestInterceptor != null && !TextUtils.isEmpty(method)) {
            data = requestInterceptor.buildParams(method, params, new ArrayList<String>());
            headers = requestInterceptor.getHeaders();
        }
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    builder.addHeader(entry.getKey(), entry.getValue());
                } catch (IllegalArgumentException e) {
                    // A value OkHttp refuses (a non-ASCII character, say) is left out.
                }
            }
        }
        if (GET.equals(httpMethod)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(target).newBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getKey() != null) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.url(target).post(form.build()).build();
    }

    private void handleContent(String content) {
        if (parser == null) {
            int[] code = new int[1];
            String error = readError(content, code);
            if (error != null) {
                fail(code[0], error);
                return;
            }
        }
        Object model;
        try {
            if (parser != null) {
                model = parser.parse(content, modelClass);
            } else if (modelClass == null) {
                model = null;
            } else {
                model = GSON.fromJson(content, modelClass);
            }
        } catch (RuntimeException e) {
            fail(HttpResultCode.resultFailed, "parse error: " + e.getMessage());
            return;
        }
        succeed(model, content);
    }

    /**
     * Returns the message of an error reply and puts its code in code[0], or null for any other
     * reply.
     */
    private static String readError(String content, int[] code) {
        if (content == null) {
            return null;
        }
        String text = content.trim();
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("code") || !(json.has("message") || json.has("solution") || json.has("subErrors"))) {
                return null;
            }
            int value;
            try {
                value = Integer.parseInt(json.optString("code").trim());
            } catch (NumberFormatException e) {
                value = HttpResultCode.resultFailed;
            }
            if (value == HttpResultCode.resultOk) {
                return null;
            }
            code[0] = value;
            String message = json.optString("message", "");
            JSONArray subErrors = json.optJSONArray("subErrors");
            if (subErrors != null && subErrors.length() > 0) {
                JSONObject sub = subErrors.optJSONObject(0);
                if (sub != null && !TextUtils.isEmpty(sub.optString("message"))) {
                    message = sub.optString("message");
                }
            }
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    private void deliverStart() {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(HttpTask.this);
            }
        });
    }

    private void succeed(final Object model, final String content) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                finished = true;
                for (ResultListener listener : resultListeners) {
                    listener.onResult(HttpTask.this, model, content);
                }
                if (callback != null) {
                    callback.onSuccess(HttpTask.this, model);
                } else {
                    EventBus.getInstance().post(new HttpEvent.HttpSuccessEvent(HttpTask.this, model));
                }
            }
        });
    }

    private void fail(final int code, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                finished = true;
                if (errorListener != null && code != HttpResultCode.resultAbort) {
                    errorListener.onError(HttpTask.this, code, message);
                }
                for (ResultListener listener : resultListeners) {
                    listener.onError(HttpTask.this, code, message);
                }
                if (callback != null) {
                    callback.onFailure(HttpTask.this, code, message);
                } else {
                    EventBus.getInstance().post(new HttpEvent.ErrorEvent(HttpTask.this, code, message));
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (HttpTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * Stops the request; its callbacks still run, with HttpResultCode.resultAbort, and see
     * isCanceled() true.
     */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? serverAddress : url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    /**
     * The object the caller handed over with the task.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * True when the tag is Boolean.TRUE: list requests pass their refresh flag as the tag.
     */
    public boolean isRefresh() {
        return Boolean.TRUE.equals(tag);
    }

    /**
     * Same flag as isRefresh, for requests that pass their first-load flag as the tag.
     */
    public boolean isInit() {
        return Boolean.TRUE.equals(tag);
    }

    /**
     * The tag as an int, for requests tagged with a request id; 0 otherwise.
     */
    public int getRequestId() {
        return tag instanceof Number ? ((Number) tag).intValue() : 0;
    }

    /**
     * The tag as an int, for requests tagged with a request type; 0 otherwise.
     */
    public int getRequestType() {
        return getRequestId();
    }

    /**
     * The refresh flag that the message list request passes as its tag; the message lists read it
     * under this name to replace their rows and end the refresh spinner.
     */
    public boolean isFromCache() {
        return isRefresh();
    }

    public int getExtraParamSize() {
        return extraParams.size();
    }

    public Object getExtraParam(int index) {
        return extraParams.get(index);
    }
}
