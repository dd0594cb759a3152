/*
 * Persists the two PushSettings fields in the page cache by reading and writing the instance's
 * package-private fields directly. Each field has its own save, load and remove methods, and save,
 * load and clear apply both in turn; every value is stored with a type label, "Boolean" or
 * "String", and read back with the same label.
 */
package com.cytabex.yaya.support.core.jpush;

import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

/**
 * Keys are the PushSettings class name plus a field suffix, e.g.
 * "com.cytabex.yaya.support.core.jpush.PushManager$PushSettings_mTags". Renaming or moving that
 * class loses the stored values.
 */
public class PushSettingsStore {
    private PageCache preferences;

    public PushSettingsStore() {
        preferences = ComponentFactory.getPageCache();
    }

    public void save(PushManager.PushSettings obj) {
        saveInitAlready(obj);
        saveTags(obj);
    }

    public void saveInitAlready(PushManager.PushSettings obj) {
        preferences.put(obj.getClass().getName() + "_mInitAlready", "Boolean", obj.initAlready);
    }

    public void saveTags(PushManager.PushSettings obj) {
        preferences.put(obj.getClass().getName() + "_mTags", "String", obj.tags);
    }

    public void load(PushManager.PushSettings obj) {
        loadInitAlready(obj);
        loadTags(obj);
    }

    public void loadInitAlready(PushManager.PushSettings obj) {
        // Loading overwrites the field with whatever the cache returns for that key and label,
        // cast to the field's type.
        obj.initAlready = (Boolean) preferences.get(obj.getClass().getName() + "_mInitAlready", "Boolean");
    }

    public void loadTags(PushManager.PushSettings obj) {
        obj.tags = (String) preferences.get(obj.getClass().getName() + "_mTags", "String");
    }

    public void clear(PushManager.PushSettings obj) {
        removeInitAlready(obj);
        removeTags(obj);
    }

    public void removeInitAlready(PushManager.PushSettings obj) {
        preferences.remove(obj.getClass().getName() + "_mInitAlready");
    }

    public void removeTags(PushManager.PushSettings obj) {
        preferences.remove(obj.getClass().getName() + "_mTags");
    }

}
