/*
 * Persists paging cursors in the app preferences through a single shared instance. Per-channel
 * values for the channel feed and for the video player are each kept as one JSON object string,
 * keyed by the channel id in decimal. The homepage cursor, homepage request time and home live id
 * are stored as plain longs under their own keys. Each read goes back to the preferences, and any
 * missing or unparsable value reads as 0. Only cachedStartIndex lives solely in memory.
 */
package support.state;

import android.text.TextUtils;

import app.AppManager;
import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.logic.manager.AppPreferences;

import org.json.JSONObject;

/**
 * 保存各频道的maxStartIndex等参数
 *
 */
public class MaxStartIndexManager {

    private final static String TAG = "MaxStartIndexUtil";
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static MaxStartIndexManager instance;

    /**
     * Held only in memory and never written to preferences; resetLiveState sets it back to 0.
     */
    public long cachedStartIndex = 0;

    private MaxStartIndexManager() {

    }

    public static MaxStartIndexManager getInstance() {
        if (instance == null) {
            instance = new MaxStartIndexManager();
        }
        return instance;
    }

    /**
     * 获得频道的maxStartIndex
     */
    public long getChannelMax(long channelId) {
        String favJsonStr = AppManager.getInstance().getCacheManager().getPrefs().getString("KEY_CHANNEL_TYPE_MAX_INFO", "");
        try {
            if (!TextUtils.isEmpty(favJsonStr)) {
                JSONObject jsObj = new JSONObject(favJsonStr);
                // A channel with no entry returns 0, the same as an empty store or a parse failure
                // caught below.
                if (jsObj.has(String.valueOf(channelId))) {
                    return JsonUtils.getLong(String.valueOf(channelId), jsObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置频道的maxStartIndex
     */
    public void setChannelMax(long channelId, long maxStartIndex) {
        AppPreferences cache = AppManager.getInstance().getCacheManager().getPrefs();
        String favJsonStr = cache.getString("KEY_CHANNEL_TYPE_MAX_INFO", "");
        // Read-modify-write of the whole map: with {"3":40} stored, setChannelMax(5, 80) writes
        // {"3":40,"5":80}, and setting 3 again replaces its value.
        try {
            JSONObject jsObj;
            if (!TextUtils.isEmpty(favJsonStr)) {
                // If the stored string is not valid JSON, the exception is caught and nothing is
                // written, so the old string stays.
                jsObj = new JSONObject(favJsonStr);
            } else {
                jsObj = new JSONObject();
            }
            jsObj.put(String.valueOf(channelId), maxStartIndex);
            cache.putString("KEY_CHANNEL_TYPE_MAX_INFO", jsObj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除maxStartIndex.
     */
    public void clearChannelMax() {
        // Writing the empty string makes every channel read back as 0 and makes the next
        // setChannelMax start a fresh object.
        AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .putString("KEY_CHANNEL_TYPE_MAX_INFO", "");
    }

    /**
     * 获取视频播放器的maxStartIndex
     */
    public long getVideoMax(long channelId) {
        // Same format as the channel map but under its own key, so video and channel values for
        // one id are independent.
        String favJsonStr = AppManager.getInstance().getCacheManager().getPrefs().getString("KEY_CHANNEL_TYPE_MAX_VIDEO", "");
        try {
            if (!TextUtils.isEmpty(favJsonStr)) {
                JSONObject jsObj = new JSONObject(favJsonStr);
                if (jsObj.has(String.valueOf(channelId))) {
                    return JsonUtils.getLong(String.valueOf(channelId), jsObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置视频播放器的maxStartIndex
     */
    public void setVideoMax(long channelId, long maxStartIndex) {
        AppPreferences cache = AppManager.getInstance().getCacheManager().getPrefs();
        String favJsonStr = cache.getString("KEY_CHANNEL_TYPE_MAX_VIDEO", "");
        try {
            JSONObject jsObj;
            if (!TextUtils.isEmpty(favJsonStr)) {
                jsObj = new JSONObject(favJsonStr);
            } else {
                jsObj = new JSONObject();
            }
            // Read-modify-write of the video map, with the same merge and parse-failure behaviour
            // as setChannelMax.
            jsObj.put(String.valueOf(channelId), maxStartIndex);
            cache.putString("KEY_CHANNEL_TYPE_MAX_VIDEO", jsObj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除maxStartIndex.
     */
    public void clearVideoMax() {
        AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .putString("KEY_CHANNEL_TYPE_MAX_VIDEO", "");
    }

    /**
     * Stored as a plain long rather than in a JSON map, so there is one homepage value, not one
     * per channel.
     */
    public void setHomepageMax(long max) {
        AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .putLong("KEY_CHANNEL_TYPE_MAX_HOMEPAGE", max);
    }

    public long getHomepageMax() {
        return AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .getLong("KEY_CHANNEL_TYPE_MAX_HOMEPAGE", 0);
    }

    public void setHomepageRequestTime(long time) {
        AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .putLong("KEY_HOMEPAGE_REQUEST_TIME", time);
    }

    public long getHomepageRequestTime() {
        return AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .getLong("KEY_HOMEPAGE_REQUEST_TIME", 0);
    }

    public void setHomeLiveId(long liveId) {
        AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .putLong("KEY_HOME_LIVE_ID", liveId);
    }

    public long getHomeLiveId() {
        return AppManager.getInstance()
                .getCacheManager()
                .getPrefs()
                .getLong("KEY_HOME_LIVE_ID", 0);
    }

    /**
     * Clears both the persisted live id and the in-memory cursor; the homepage and channel values
     * are left untouched.
     */
    public void resetLiveState() {
        setHomeLiveId(0);
        cachedStartIndex = 0;
    }
}
