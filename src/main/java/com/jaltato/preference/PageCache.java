package com.jaltato.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one shared preference store of the app, kept in a SharedPreferences file. Each value is
 * written and read with the name of its type ("Integer", "Long", "Boolean", "Float", "String");
 * a key never written reads back as 0, false or null for its type.
 * <p>
 * init must be called once, from the application, before anyone asks for the instance.
 */
public class PageCache {
    private static final String PREFERENCE_NAME = "page_cache";
    private static volatile PageCache instance;

    private final SharedPreferences preferences;

    private PageCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PageCache.class) {
                if (instance == null) {
                    instance = new PageCache(context);
                }
            }
        }
    }

    public static PageCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PageCache.init(context) must be called first");
        }
        return instance;
    }

    public void put(String key, String type, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if ("Integer".equals(type) || "Short".equals(type) || "Byte".equals(type)) {
            editor.putInt(key, ((Number) value).intValue());
        } else if ("Long".equals(type)) {
            editor.putLong(key, ((Number) value).longValue());
        } else if ("Float".equals(type) || "Double".equals(type)) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public Object get(String key, String type) {
        if ("Integer".equals(type)) {
            return preferences.getInt(key, 0);
        } else if ("Short".equals(type)) {
            return (short) preferences.getInt(key, 0);
        } else if ("Byte".equals(type)) {
            return (byte) preferences.getInt(key, 0);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, 0L);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, 0f);
        } else if ("Double".equals(type)) {
            return (double) preferences.getFloat(key, 0f);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, false);
        }
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
