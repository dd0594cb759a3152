/*
 * Stores and restores the two environment codes of a ServerEnvironment in a page cache fetched
 * once from ComponentFactory. Each key is the object's runtime class name plus a per-field suffix.
 * Each save, load and clear method handles one field, and the three All methods run the
 * environment step and then the UMS step.
 */
package app.config;

import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

public class EnvironmentStore {

    private PageCache preferences;

    public EnvironmentStore() {
        // The cache is fetched once per store, so every call on this instance reads and writes the
        // same cache.
        preferences = ComponentFactory.getPageCache();
    }

    public void saveAll(ServerEnvironment serverEnvironment) {
        saveEnvironment(serverEnvironment);
        saveUmsEnvironment(serverEnvironment);
    }

    public void saveEnvironment(ServerEnvironment serverEnvironment) {
        // For a ServerEnvironment the key is "app.config.ServerEnvironment_mEnv", and the value is
        // stored under the "Integer" type tag.
        preferences.put(serverEnvironment.getClass().getName() + "_mEnv", "Integer", serverEnvironment.environment);
    }

    public void saveUmsEnvironment(ServerEnvironment serverEnvironment) {
        preferences.put(serverEnvironment.getClass().getName() + "_mUmsEnv", "Integer", serverEnvironment.umsEnvironment);
    }

    public void loadAll(ServerEnvironment serverEnvironment) {
        loadEnvironment(serverEnvironment);
        loadUmsEnvironment(serverEnvironment);
    }

    public void loadEnvironment(ServerEnvironment serverEnvironment) {
        // This uses the same key and type tag as saveEnvironment, so a load reads back exactly
        // what the matching save wrote.
        serverEnvironment.environment = (Integer) preferences.get(serverEnvironment.getClass().getName() + "_mEnv", "Integer");
    }

    public void loadUmsEnvironment(ServerEnvironment serverEnvironment) {
        serverEnvironment.umsEnvironment = (Integer) preferences.get(serverEnvironment.getClass().getName() + "_mUmsEnv", "Integer");
    }

    public void clearAll(ServerEnvironment serverEnvironment) {
        clearEnvironment(serverEnvironment);
        clearUmsEnvironment(serverEnvironment);
    }

    public void clearEnvironment(ServerEnvironment serverEnvironment) {
        // This removes only the environment key; the UMS value stays until clearUmsEnvironment
        // runs.
        preferences.remove(serverEnvironment.getClass().getName() + "_mEnv");
    }

    public void clearUmsEnvironment(ServerEnvironment serverEnvironment) {
        preferences.remove(serverEnvironment.getClass().getName() + "_mUmsEnv");
    }
}
