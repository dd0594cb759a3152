package app.http;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * The answer to one HttpRequest, as HttpClientUtil reads it.
 * code is the router's result: 0 when the body is JSON that carries no error code, the body's own
 * "code" when it carries one (the router's error form {"code":..,"message":..}), or one of
 * StatusCodes' local outcomes (9000 network, 9002 timeout, -1 other failure, 9001 an answer that is
 * not JSON). message is the body's "message", or its "prompt" when it has no message.
 * statusCode is the HTTP status, set by HttpClientUtil after construction.
 */
public class HttpResponse {

    public int statusCode;

    public int code;

    public String message = "";

    private Map<String, String> headers;

    private String body;

    /**
     * The parsed body: a JSONObject, a JSONArray, or null when the body is not JSON.
     */
    private Object json;

    /**
     * A response that carries no body (the network is off, the upload gave nothing, or the
     * caller did not ask for the body): code -1.
     */
    public HttpResponse(String body) {
        this(null, body);
    }

    /**
     * A failure found before any answer arrived; code is the local outcome (9000, 9002, -1).
     */
    public HttpResponse(int code) {
        this.code = code;
    }

    public HttpResponse(Map<String, String> headers, String body) {
        this.headers = headers;
        this.body = body;
        if (body == null || body.trim().length() == 0) {
            code = StatusCodes.CODE_CANCELLED;
            return;
        }
        try {
            json = new JSONTokener(body).nextValue();
        } catch (Exception e) {
            json = null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            code = object.has("code") ? object.optInt("code", StatusCodes.CODE_PARSE_ERROR) : 0;
            message = object.has("message") ? object.optString("message", "") : object.optString("prompt", "");
        } else if (json instanceof JSONArray) {
            code = 0;
        } else {
            json = null;
            code = StatusCodes.CODE_PARSE_ERROR;
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The raw body text; null when there is none.
     */
    public String getBody() {
        return body;
    }

    public String getBodyString() {
        return body;
    }

    public String getText() {
        return body;
    }

    /**
     * The body as a JSON object; null when it is not one.
     */
    public JSONObject getJson() {
        return json instanceof JSONObject ? (JSONObject) json : null;
    }

    public JSONObject toJson() {
        return getJson();
    }

    public JSONObject toJsonObject() {
        return getJson();
    }

    /**
     * The object under key in the body object; null when absent.
     */
    public JSONObject toJson(String key) {
        JSONObject object = getJson();
        return object != null ? object.optJSONObject(key) : null;
    }

    /**
     * The body as a top-level JSON array; null when it is not one.
     */
    public JSONArray getJsonArray() {
        return json instanceof JSONArray ? (JSONArray) json : null;
    }

    public JSONArray toJsonArray() {
        return getJsonArray();
    }

    /**
     * The array under key in the body object; null when absent.
     */
    public JSONArray getJSONArray(String key) {
        JSONObject object = getJson();
        return object != null ? object.optJSONArray(key) : null;
    }

    /**
     * The string under key in the body object; "" when absent.
     */
    public String getString(String key) {
        JSONObject object = getJson();
        return object != null ? object.optString(key, "") : "";
    }
}
