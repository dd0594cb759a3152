package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;

import com.caltetia.yaya.YaYaApliction;
import com.framework.common.utils.NetworkUtils;

import app.notify.SessionManager;

/**
 * Small checks shared by views and services: the guard against repeated taps, the network state,
 * whether a list video may start by itself, the login state and the app version.
 */
public class MiscUtil {

    /**
     * Taps closer together than this are taken as one.
     */
    private static final long CLICK_INTERVAL = 500;

    private static long lastClickTime = 0;

    /**
     * True when at least CLICK_INTERVAL has passed since the last tap that was let through; that
     * tap's time is then recorded. One clock is shared by every caller, so a tap anywhere also
     * holds back a quick tap elsewhere.
     */
    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isClickEnabled() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isClickable() {
        return canClick();
    }

    /**
     * True when the device has a connected network of any kind.
     */
    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(YaYaApliction.getInstance());
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean checkNetwork() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isEnabled() {
        return isNetworkAvailable();
    }

    /**
     * The vote state of a famous person after a vote that earned no reward: 0 (may vote) becomes
     * 1 (voted); any other state stays.
     */
    public static int nextVoteState(int voteState) {
        return voteState == 0 ? 1 : voteState;
    }

    /**
     * Videos in a list start by themselves only on Wi-Fi, so scrolling never spends mobile data.
     */
    public static boolean isVideoPlayAllowed() {
        return NetworkUtils.getInstance().isWifiConnected();
    }

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLogin();
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Readable name of a MotionEvent action, for the logs.
     */
    public static String actionToString(int action) {
        return MotionEvent.actionToString(action);
    }
}
