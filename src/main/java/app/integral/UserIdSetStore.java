/*
 * Persists the id list of a UserIdSet in the shared PageCache under one key built from the set's
 * class name plus a fixed suffix, tagged with the type name "String". save, load and clear each
 * delegate to their single-field counterpart.
 */
package app.integral;

import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

public class UserIdSetStore {

    private PageCache preferences;

    public UserIdSetStore() {
        preferences = ComponentFactory.getPageCache();
    }

    public void save(UserIdSet userIdSet) {
        saveUserIds(userIdSet);
    }

    public void saveUserIds(UserIdSet userIdSet) {
        preferences.put(
                userIdSet.getClass().getName() + "_mUserIdsAddIntegral",
                "String",
                userIdSet.userIds);
    }

    public void load(UserIdSet userIdSet) {
        loadUserIds(userIdSet);
    }

    public void loadUserIds(UserIdSet userIdSet) {
        // Loading overwrites the field with the cached value, so in-memory edits that were not
        // saved are lost.
        userIdSet.userIds = (String) preferences.get(
                userIdSet.getClass().getName() + "_mUserIdsAddIntegral",
                "String");

    }

    public void clear(UserIdSet userIdSet) {
        clearUserIds(userIdSet);
    }

    public void clearUserIds(UserIdSet userIdSet) {
        preferences.remove(
                userIdSet.getClass().getName() + "_mUserIdsAddIntegral");
    }
}
