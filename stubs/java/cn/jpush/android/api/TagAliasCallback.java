/*
 * Stand-in for JPush's TagAliasCallback (the JPush client SDK is not served by any registry).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 on success (the stand-in always answers 0)
     * @param alias        the alias in force, null when only tags were set
     * @param tags         the tags in force
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
