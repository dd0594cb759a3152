/*
 * Reads and writes org.json objects while keeping JSONException and nulls away from callers. parse
 * turns text into a JSONObject or null. Every getter first asks hasKey, then leaves the type
 * conversion to the matching opt call, so a present key whose value has the wrong type still falls
 * back to that call's default. putValue and putLong write into an object the caller already holds
 * and log failures through Logger instead of throwing.
 */
package com.framework.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 读取工具.
 * <p>
 * Every getter takes the key first and the object second, accepts a null object or a missing key,
 * and then returns the default: "" for strings, 0 / false for numbers and flags, null for arrays
 * and objects. A JSON null counts as missing.
 */
public class JsonUtils {

    // ---------------------------------------------------------------- parse

    /**
     * 解析json字符串
     *
     * @return 解析失败或字符串为空时返回 null
     */
    public static JSONObject parse(String json) {
        // Short-circuits null and "" so the JSONObject constructor is only reached with real text.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Text whose top level is an array, such as "[1,2]", throws here as well and so also
            // yields null.
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "parse failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as parse, as are the three aliases below.
     */
    public static JSONObject parseJson(String json) {
        return parse(json);
    }

    public static JSONObject parseObject(String json) {
        return parse(json);
    }

    public static JSONObject toJSONObject(String json) {
        return parse(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parse(json);
    }

    public static JSONObject createObject() {
        return new JSONObject();
    }

    // ---------------------------------------------------------------- read

    public static boolean hasKey(String key, JSONObject json) {
        // isNull is true for JSONObject.NULL, so {"a":null} makes hasKey("a", json) false and
        // every getter returns its default.
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return "";
        }
        // A non-string value is converted by optString, so {"n":5} reads back as "5".
        return json.optString(key, "");
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        if (!hasKey(key, json)) {
            return defaultValue;
        }
        // optInt converts numeric strings and narrows other numbers, so "12" gives 12 and 3.9
        // gives 3; text that is not a number gives defaultValue.
        return json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return 0L;
        }
        return json.optLong(key, 0L);
    }

    public static double getDouble(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return 0D;
        }
        // A string such as "NaN" converts to NaN, which the next line turns into 0.
        double value = json.optDouble(key, 0D);
        return Double.isNaN(value) ? 0D : value;
    }

    public static float getFloat(String key, JSONObject json) {
        return (float) getDouble(key, json);
    }

    /**
     * "true"/"false" and the numbers 1/0 are both read as flags.
     */
    public static boolean getBoolean(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return false;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            // Numbers are handled before optBoolean, which would read 1 as false. Any value whose
            // int part is non-zero is true, so 2 is true while 0.5 (int part 0) is false.
            return ((Number) value).intValue() != 0;
        }
        return json.optBoolean(key, false);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return null;
        }
        // optJSONArray returns null when the key holds something other than an array.
        return json.optJSONArray(key);
    }

    public static JSONArray getJsonArray(String key, JSONObject json) {
        return getJSONArray(key, json);
    }

    public static JSONArray getArray(String key, JSONObject json) {
        return getJSONArray(key, json);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(String key, JSONObject json) {
        return getJSONObject(key, json);
    }

    /**
     * @return 数组中指定位置的对象, 越界或不是对象时返回 null
     */
    public static JSONObject getJsonObject(int index, JSONArray array) {
        if (array == null) {
            return null;
        }
        // optJSONObject covers negative and too-large indexes, so no bounds check is needed here.
        return array.optJSONObject(index);
    }

    /**
     * The raw value under key, typed as the caller needs it; null when missing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, JSONObject json) {
        if (!hasKey(key, json)) {
            return null;
        }
        // The cast is erased at runtime, so a wrong T fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) json.opt(key);
    }

    // ---------------------------------------------------------------- write

    public static void putValue(JSONObject json, String key, String value) {
        // A null key is dropped here rather than passed to put. A null value passed on to put
        // removes an existing mapping for the key.
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "put failed: " + e.getMessage());
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.e("JsonUtils", "put failed: " + e.getMessage());
        }
    }
}
