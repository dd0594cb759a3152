/*
 * Keeps a persisted, comma-separated list of user ids and answers whether the signed-in user is
 * already in it. Every check and every add reloads the field from the store first, and an add
 * saves it back straight away.
 */
package app.integral;

import app.notify.SessionManager;
import app.preference.PreferenceKey;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;

public class UserIdSet {

    @PreferenceKey
    String userIds;

    /**
     * With stored "12,34", id 34 becomes ",34," and is found in ",12,34,", but id 3 becomes ",3,"
     * and is not.
     */
    public boolean containsUserId(long userId){
        ComponentFactory.getUserIdSetStore().load(UserIdSet.this);
        // ids are stored comma separated; match whole entries only
        return ("," + userIds + ",").contains("," + userId + ",");
    }

    public void addUserId(long userId){
        ComponentFactory.getUserIdSetStore().load(UserIdSet.this);
        // Appends with no duplicate check; addCurrentUserId calls containsUserId first so an id is
        // added once.
        userIds += "," + userId;
        ComponentFactory.getUserIdSetStore().save(UserIdSet.this);
    }
    public void addCurrentUserId(){
        long userId = SessionManager.getInstance().getCurrentUser().getUid();
        if (userId <= 0){
            AppLog.log("无效的userId:%d", userId);
            return;
        }
        if (!containsUserId(userId)){
            addUserId(userId);
        }
        return;
    }
    public boolean containsCurrentUser(){
        long userId = SessionManager.getInstance().getCurrentUser().getUid();
        if (userId <= 0){
            AppLog.log("无效的userId:%d", userId);
            // A uid of zero or less is logged and reported as contained, the same answer as for a
            // known user.
            return true;
        }
        return containsUserId(userId);
    }
}
