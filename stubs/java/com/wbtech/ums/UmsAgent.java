/*
 * Small working replacement for the UMS analytics agent (Cobub Razor's com.wbtech.ums.UmsAgent, not
 * served by any registry), written from its callers. Static methods keep the names the app calls
 * them by (several are the shipped SDK's short names: a, b, c, w, t, p, q, y, H, L, R, V, Z, af,
 * ag, bB).
 *
 * Events, page and session records are queued and posted as JSON on one background thread with
 * HttpURLConnection to the UMS address (urlPrefix, "http://host/router?method=", set by
 * AnalyticsConstants.init from ServerEnvironment) followed by the method name:
 *   ums.postEvent             content={"appkey","deviceid","version","channel","userid","data":[records]}
 *   ums.postClientData        content={client data}; a "tag" in the JSON reply goes to the tag listeners
 *   ums.getApplicationUpdate  content={"appkey","version","version_code"}; reply {"flag":1,"version","fileurl"} = update
 *                             found: a dialog offers that version and opens its fileurl on OK
 * The body is a form field "content" (application/x-www-form-urlencoded), as the Razor SDK sends it;
 * HTTP 200 counts as delivered. Records that could not be posted stay queued for the next post.
 * With SendPolicy.REALTIME every record is posted at once; with BATCH (the default) the queue is
 * posted at launch, on pause, and whenever it holds BATCH_SIZE records.
 */
package com.wbtech.ums;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.wbtech.ums.utils.SecurityJni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.intent.StringListener;

public class UmsAgent {

    private static final String TAG = "UmsAgent";

    static final String METHOD_POST_EVENT = "ums.postEvent";
    static final String METHOD_POST_CLIENT_DATA = "ums.postClientData";
    static final String METHOD_GET_UPDATE = "ums.getApplicationUpdate";

    private static final int BATCH_SIZE = 20;
    private static final int MAX_QUEUED = 500;
    private static final int TIMEOUT_MILLIS = 15000;

    private static final String PREFS = "ums_agent";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The UMS address, ending in "method=" (Cobub's UmsConstants.urlPrefix). Set before init.
     */
    public static volatile String urlPrefix;

    public enum SendPolicy {
        BATCH, REALTIME
    }

    /**
     * Receives the baseline tag that the UMS server hands out for this device.
     */
    public interface TagListener {
        void onTag(String tag);
    }

    /**
     * Answers of the update check; called on the agent's background thread.
     */
    public interface UpdateCallback {
        /** The installed version is the newest. */
        void onNoUpdate();

        /** The server offers a newer version. */
        void onUpdateFound();

        /** No network, or the server could not be reached. */
        void onNetworkUnavailable();
    }

    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // a daemon, so pending posts never keep the process alive
            Thread thread = new Thread(r, "UmsAgent");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final LinkedList<JSONObject> queue = new LinkedList<JSONObject>();

    private static Context appContext;
    private static SendPolicy policy = SendPolicy.BATCH;
    private static boolean debug;
    private static String channel;
    private static String userId;
    private static TagListener tagListener;
    private static StringListener stringListener;
    private static long sessionStart;
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    private UmsAgent() {
    }

    // ------------------------------------------------------------------ set-up

    public static void init(Context context) {
        remember(context);
    }

    /** Turns the agent's logging on or off. */
    public static void bB(boolean enabled) {
        debug = enabled;
    }

    /** Turns the agent's logging on or off (older name). */
    public static void Z(boolean enabled) {
        debug = enabled;
    }

    /** Sets when records are posted. */
    public static void a(Context context, SendPolicy sendPolicy) {
        remember(context);
        policy = sendPolicy == null ? SendPolicy.BATCH : sendPolicy;
    }

    /** Sets the channel sent with every post (the manifest's UMS_CHANNEL otherwise). */
    public static void a(String channelName) {
        channel = channelName;
    }

    /** Binds the signed-in user's id to the records that follow. */
    public static void y(Context context, String userIdentifier) {
        remember(context);
        userId = userIdentifier;
        JSONObject record = record("user");
        put(record, "userid", userIdentifier);
        enqueue(record);
    }

    /** The app key (from the native key store; the manifest's UMS_APPKEY when it is absent). */
    public static String af(Context context) {
        try {
            String key = SecurityJni.getAppKey(context);
            if (key != null) {
                return key;
            }
        } catch (Throwable e) {
            // no native key store in this build
        }
        String key = metaData(context, "UMS_APPKEY");
        return key == null ? "" : key;
    }

    /** The signing secret (from the native key store; "" when it is absent). */
    public static String ag(Context context) {
        try {
            String secret = SecurityJni.getAppSecret(context);
            if (secret != null) {
                return secret;
            }
        } catch (Throwable e) {
            // no native key store in this build
        }
        return "";
    }

    /**
     * A device id kept for this install: the platform's ANDROID_ID, or a random one stored on
     * first use when the platform has none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // fall back to a stored id
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** The client data posted at launch, as a JSON text. */
    public static String getClientInfo(Context context) {
        return clientData(context).toString();
    }

    // ------------------------------------------------------------------ launch, tags, update

    /** Marks a launch: records it and posts what is queued. */
    public static void H(Context context) {
        launch(context);
    }

    /** Marks a launch: records it and posts what is queued. */
    public static void L(Context context) {
        launch(context);
    }

    private static void launch(Context context) {
        remember(context);
        enqueue(record("launch"));
        flush();
    }

    /** Posts the client data; a tag in the reply goes to the tag listener. */
    public static void R(Context context) {
        postClientData(context);
    }

    /** Posts the client data; a tag in the reply goes to the string listener. */
    public static void V(Context context) {
        postClientData(context);
    }

    public static void a(TagListener listener) {
        tagListener = listener;
    }

    public static void a(StringListener listener) {
        stringListener = listener;
    }

    private static void postClientData(Context context) {
        remember(context);
        final JSONObject data = clientData(appContext);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                String reply = post(METHOD_POST_CLIENT_DATA, data);
                if (reply == null) {
                    return;
                }
                final String tag = optString(reply, "tag");
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // each listener may unregister itself while it is called
                        TagListener t = tagListener;
                        if (t != null) {
                            t.onTag(tag);
                        }
                        StringListener s = stringListener;
                        if (s != null) {
                            s.onStringResult(tag);
                        }
                    }
                });
            }
        });
    }

    /** Asks the server whether a newer version exists; the answer goes to the callback. */
    public static void a(final Context context, final UpdateCallback callback) {
        remember(context);
        if (!isNetworkAvailable(appContext)) {
            if (callback != null) {
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetworkUnavailable();
                    }
                });
            }
            return;
        }
        final JSONObject request = new JSONObject();
        put(request, "appkey", af(appContext));
        put(request, "version", versionName(appContext));
        put(request, "version_code", versionCode(appContext));
        sender.execute(new Runnable() {
            @Override
            public void run() {
                String reply = post(METHOD_GET_UPDATE, request);
                if (callback == null) {
                    return;
                }
                if (reply == null) {
                    callback.onNetworkUnavailable();
                } else if (optInt(reply, "flag") > 0) {
                    offerUpdate(context, optString(reply, "version"), optString(reply, "fileurl"));
                    callback.onUpdateFound();
                } else {
                    callback.onNoUpdate();
                }
            }
        });
    }

    /**
     * The library's update offer: a dialog naming the new version; OK opens its download address.
     */
    private static void offerUpdate(final Context context, final String version, final String fileUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("New version")
                        .setMessage("Version " + version + " is available.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    // ------------------------------------------------------------------ events

    public static void onEvent(Context context, String eventId) {
        event(context, eventId, null, 1, null, null);
    }

    public static void w(Context context, String eventId) {
        event(context, eventId, null, 1, null, null);
    }

    public static void t(Context context, String eventId) {
        event(context, eventId, null, 1, null, null);
    }

    /** An event about one object (its id as the value). */
    public static void a(Context context, String eventId, long value) {
        event(context, eventId, null, value, null, null);
    }

    /** An event with a number (an id, or a count such as seconds). */
    public static void c(Context context, String eventId, long value) {
        event(context, eventId, null, value, null, null);
    }

    public static void b(Context context, String eventId, String label, long value) {
        event(context, eventId, label, value, null, null);
    }

    public static void onEventWithLabel(Context context, String eventId, String label, long value) {
        event(context, eventId, label, value, null, null);
    }

    /** An event with a label, a value, a text (such as a search word) and an extra field. */
    public static void a(Context context, String eventId, String label, long value, String content, String extra) {
        event(context, eventId, label, value, content, extra);
    }

    private static void event(Context context, String eventId, String label, long value, String content, String extra) {
        remember(context);
        JSONObject record = record("event");
        put(record, "event_identifier", eventId);
        put(record, "label", label);
        put(record, "acc", value);
        put(record, "content", content);
        put(record, "extra", extra);
        enqueue(record);
    }

    // ------------------------------------------------------------------ pages and sessions

    /** A page (fragment) comes into view. */
    public static void p(Context context, String pageName) {
        remember(context);
        synchronized (pageStarts) {
            pageStarts.put(pageName, System.currentTimeMillis());
        }
    }

    /** A page (fragment) leaves view: its visit is recorded. */
    public static void q(Context context, String pageName) {
        remember(context);
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        if (start != null) {
            enqueue(activityRecord(pageName, start));
        }
    }

    public static void onResume(Context context) {
        remember(context);
        sessionStart = System.currentTimeMillis();
    }

    public static void onPause(Context context) {
        remember(context);
        if (sessionStart != 0) {
            enqueue(activityRecord(context.getClass().getName(), sessionStart));
            sessionStart = 0;
        }
        flush();
    }

    private static JSONObject activityRecord(String activity, long start) {
        long end = System.currentTimeMillis();
        JSONObject record = record("activity");
        put(record, "activities", activity);
        put(record, "start_millis", format(start));
        put(record, "end_millis", format(end));
        put(record, "duration", end - start);
        return record;
    }

    // ------------------------------------------------------------------ queue and posting

    private static void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static JSONObject record(String type) {
        JSONObject record = new JSONObject();
        put(record, "type", type);
        put(record, "time", format(System.currentTimeMillis()));
        return record;
    }

    private static void enqueue(JSONObject record) {
        boolean post;
        synchronized (queue) {
            queue.add(record);
            while (queue.size() > MAX_QUEUED) {
                queue.removeFirst();
            }
            post = policy == SendPolicy.REALTIME || queue.size() >= BATCH_SIZE;
        }
        if (debug) {
            Log.d(TAG, "queued " + record);
        }
        if (post) {
            flush();
        }
    }

    /** Posts everything queued on the background thread. */
    static void flush() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> batch;
                synchronized (queue) {
                    if (queue.isEmpty() || appContext == null) {
                        return;
                    }
                    batch = new ArrayList<JSONObject>(queue);
                    queue.clear();
                }
                JSONObject body = new JSONObject();
                put(body, "appkey", af(appContext));
                put(body, "deviceid", getDeviceId(appContext));
                put(body, "version", versionName(appContext));
                put(body, "channel", channel(appContext));
                put(body, "userid", userId);
                put(body, "data", new JSONArray(batch));
                if (post(METHOD_POST_EVENT, body) == null) {
                    synchronized (queue) {
                        queue.addAll(0, batch);
                        while (queue.size() > MAX_QUEUED) {
                            queue.removeFirst();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts content=<json> to urlPrefix + method; answers the reply text on HTTP 200, else null.
     */
    static String post(String method, JSONObject content) {
        String prefix = urlPrefix;
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(prefix + method).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = ("content=" + URLEncoder.encode(content.toString(), "UTF-8")).getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (debug) {
                Log.d(TAG, method + " -> " + code);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            if (debug) {
                Log.w(TAG, method + " failed: " + e);
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------------ reflection helpers
    // (shipped in the SDK jar; app.loader.NativeLibLoader uses them)

    /** Reads the field of that name declared on the given class from target. */
    public static Object getFieldValue(Class<?> declaringClass, Object target, String name) throws Exception {
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Reads the field of that name, looked up on target's class and its superclasses. */
    public static Object getFieldValue(Object target, String name) throws Exception {
        return findField(target.getClass(), name).get(target);
    }

    /** Writes the field of that name, looked up on target's class and its superclasses. */
    public static void setFieldValue(Object target, String name, Object value) throws Exception {
        findField(target.getClass(), name).set(target, value);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name + " in " + type.getName());
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject clientData(Context context) {
        JSONObject data = new JSONObject();
        if (context == null) {
            return data;
        }
        put(data, "appkey", af(context));
        put(data, "deviceid", getDeviceId(context));
        put(data, "version", versionName(context));
        put(data, "channel", channel(context));
        put(data, "userid", userId);
        put(data, "platform", "android");
        put(data, "os_version", Build.VERSION.RELEASE);
        put(data, "devicename", Build.MANUFACTURER + " " + Build.MODEL);
        put(data, "language", Locale.getDefault().getLanguage());
        put(data, "resolution", context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels);
        put(data, "network", isNetworkAvailable(context) ? "connected" : "none");
        put(data, "time", format(System.currentTimeMillis()));
        return data;
    }

    private static String channel(Context context) {
        if (channel != null) {
            return channel;
        }
        return metaData(context, "UMS_CHANNEL");
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (Exception e) {
            // no such entry
        }
        return null;
    }

    private static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static int versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // names are never null here
        }
    }

    private static String optString(String json, String name) {
        try {
            return new JSONObject(json).optString(name, null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static int optInt(String json, String name) {
        try {
            return new JSONObject(json).optInt(name, 0);
        } catch (JSONException e) {
            return 0;
        }
    }
}
