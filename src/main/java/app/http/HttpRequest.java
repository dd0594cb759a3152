/*
 * Holds the settings of one HTTP request and builds its body from a shared list of name/value
 * parameters. Parameters come from addParam, addParams or the public fields of an object. toJson,
 * toMap, toPairArray and getBody all read that same list, so the body reflects whatever was added
 * before getBody is called. The listener and future are set from outside, and cancel and
 * dispatchResponse forward to them.
 */
package app.http;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

/**
 * 请求描述: method, url, headers, 参数 and files.
 * The body is built from the parameters, either as NameValuePair[] (BODY_PAIRS)
 * or as a JSON string (BODY_JSON).
 */
public class HttpRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /* body type */
    public static final String BODY_PAIRS = "NameValuePair";
    public static final String BODY_JSON = "json";

    protected RequestListener listener;
    protected Future<?> future;

    private String url;
    private String charset;

    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * New requests default to POST until setGetMethod or setRequestMethod changes this.
     */
    private String requestMethod = METHOD_POST;
    private String contentType;
    private String userAgent;
    private String referer;
    /**
     * Requests default to the pair-array body, and getBody checks this field on each call.
     */
    private String bodyType = BODY_PAIRS;

    /**
     * Set only by cancel and never cleared in this class.
     */
    protected boolean cancelled;
    /**
     * Stays null until the first addFile call creates the list.
     */
    private List<File> files;
    private int connectTimeout = 0;

    protected List<NameValuePair> params = new ArrayList<NameValuePair>();
    protected boolean retryable = true;
    private boolean autoRedirect = true;

    public HttpRequest() {
        super();
    }

    /**
     * The method string is stored as given and is not checked against METHOD_GET or METHOD_POST.
     */
    public HttpRequest(final String method) {
        this();
        setRequestMethod(method);
    }

    public void setGetMethod() {
        requestMethod = METHOD_GET;
    }

    public void setPostMethod() {
        requestMethod = METHOD_POST;
    }

    public void setConnectTimeout(final int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public void setBodyType(final String bodyType) {
        this.bodyType = bodyType;
    }

    public String getBodyType() {
        return this.bodyType;
    }

    public void setRequestMethod(final String method) {
        this.requestMethod = method;
    }

    public String getRequestMethod() {
        return this.requestMethod;
    }

    /**
     * Set Content-Type of the request.
     */
    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setListener(final RequestListener listener) {
        this.listener = listener;
    }

    /**
     * A null value is stored as an empty string. Duplicate names are kept as separate entries. If
     * building the pair throws, the error is printed and the parameter is dropped without notice.
     */
    public void addParam(final String name, final String value) {
        try {
            final String newValue = (value == null) ? "" : value;
            params.add(new NameValuePair(name, newValue));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list is ignored. Each pair is rebuilt through addParam, so the caller's pair
     * objects are not stored in this request.
     */
    public void addParams(final List<NameValuePair> paramList) {
        try {
            if (paramList != null && paramList.size() > 0) {
                for (final NameValuePair pair : paramList) {
                    String strValue = pair.getValue();
                    if (strValue == null) {
                        strValue = "";
                    }
                    this.addParam(pair.getName(), strValue);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getFields returns only public fields, including inherited public ones, in no guaranteed
     * order. A null field becomes an empty string. An exception ends the loop, but fields added
     * before it stay in the list.
     */
    public void addParamsFromObject(final Object pojo) {
        if (pojo != null) {
            try {
                // 获取反射
                final Field[] fields = pojo.getClass().getFields();
                for (int i = 0; i < fields.length; i++) {
                    final Object targetObj = fields[i].get(pojo);
                    final Object value = (targetObj == null) ? "" : targetObj;
                    final NameValuePair item = new NameValuePair(fields[i].getName(), value.toString());
                    this.params.add(item);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addRequestHeader(final String name, final String value) {
        this.headers.put(name, value);
    }

    /**
     * Returns the live map, so changes to it alter this request's headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The map is kept as given, so later addRequestHeader calls write into the caller's map.
     */
    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * JSONObject.put replaces earlier keys, so the last duplicate name wins. For example, a=1 then
     * a=2 gives {"a":"2"}. If put throws, the object built so far is returned.
     */
    public JSONObject toJson() {
        final JSONObject result = new JSONObject();
        try {
            if (params != null && !params.isEmpty()) {
                for (final NameValuePair pair : params) {
                    result.put(pair.getName(), pair.getValue());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Last value wins for duplicate names, as in toJson. The list itself keeps every entry.
     */
    public Map<String, String> toMap() {
        final Map<String, String> map = new HashMap<String, String>();
        try {
            if (params != null && !params.isEmpty()) {
                for (final NameValuePair pair : params) {
                    map.put(pair.getName(), pair.getValue());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null, not an empty array, when there are no parameters. Duplicates and insertion
     * order are kept.
     */
    public NameValuePair[] toPairArray() {
        NameValuePair[] bodyArr = null;
        if (params != null && !params.isEmpty()) {
            final NameValuePair[] source = new NameValuePair[params.size()];
            bodyArr = params.toArray(source);
        }
        return bodyArr;
    }

    /**
     * Any bodyType other than BODY_PAIRS, including null, gives the JSON string. With no
     * parameters, that means null for pairs but "{}" for JSON.
     */
    public Object getBody() {
        Object body;
        if (BODY_PAIRS.equals(bodyType)) {
            body = toPairArray();
        } else {
            body = toJsonString();
        }
        return body;
    }

    /**
     * The list is created even when the file is null, so getFiles then returns an empty list
     * instead of null.
     */
    public void addFile(final File file) {
        if (files == null) {
            files = new ArrayList<File>();
        }
        if (file != null) {
            files.add(file);
        }
    }

    /**
     * Returns the live list, or null if addFile was never called.
     */
    public List<File> getFiles() {
        return this.files;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(final String charset) {
        this.charset = charset;
    }

    public void setRetryable(final boolean isRetryable) {
        this.retryable = isRetryable;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setFuture(final Future<?> future) {
        this.future = future;
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void setReferer(final String referer) {
        this.referer = referer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * Marks the request cancelled and cancels its future; the listener, if set, is notified.
     */
    public void cancel() {
        // The flag is set before the future and listener are touched, so onCancel already sees the
        // request as cancelled. Each call notifies the listener again.
        cancelled = true;
        if (future != null) {
            // Passing true interrupts the running task if it has already started.
            future.cancel(true);
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Does not check cancelled, so a response is still passed on after cancel.
     */
    public void dispatchResponse(final HttpResponse response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(final boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

}
