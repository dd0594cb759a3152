/*
 * Passes every read and write to PageCache, which must already be initialised, and maps the
 * reminder settings' fields to keys made of the host's runtime class name plus the field name, so
 * load and save pair up only for the same class.
 */
package com.jaltato.preference;

import com.cytabex.yaya.support.app.module.note.activity.RemindMeWriteDiaryActivity.RemindSettings;

/**
 * Reads and writes preference fields through the shared PageCache. The field helpers use the key
 * "hostClassName_fieldName", as the generated stores do.
 */
public class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    public Object get(String key, String type) {
        return PageCache.getInstance().get(key, type);
    }

    public void put(String key, String type, Object value) {
        PageCache.getInstance().put(key, type, value);
    }

    public void loadRemind(RemindSettings host) {
        // A key never saved reads back as false here and, in loadRemindTime, as null.
        host.mT = (Boolean) get(host.getClass().getName() + "_mT", "Boolean");
    }

    public void saveRemind(RemindSettings host) {
        put(host.getClass().getName() + "_mT", "Boolean", host.mT);
    }

    public void loadRemindTime(RemindSettings host) {
        host.remindTime = (String) get(host.getClass().getName() + "_remindTime", "String");
    }

    public void saveRemindTime(RemindSettings host) {
        put(host.getClass().getName() + "_remindTime", "String", host.remindTime);
    }
}
