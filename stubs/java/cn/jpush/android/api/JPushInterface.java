/*
 * Stand-in for JPush's JPushInterface (the JPush client SDK is not served by any registry).
 * Nothing reaches the JPush cloud: the stand-in keeps the alias, tags and registration id it is
 * given, keeps the stopped state across launches in its own preferences file, and answers tag and
 * alias callbacks with success (code 0). The action and extra names are those of the SDK.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * Keeps the tags and answers the callback at once with code 0.
     */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> kept = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        if (callback != null) {
            callback.gotResult(0, getAlias(context), kept);
        }
    }

    /**
     * Keeps the alias and answers the callback at once with code 0.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, getTags(context));
        }
    }

    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    public static Set<String> getTags(Context context) {
        return prefs(context).getStringSet(KEY_TAGS, Collections.<String>emptySet());
    }

    /**
     * Keeps the registration id that the platform side handed out.
     */
    public static void setRegistrationID(Context context, String registrationId) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
    }

    /**
     * The kept registration id, or "" before one was given (the SDK answers "" before it has
     * registered).
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
