package presenter;

import app.AppManager;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.logic.manager.AppPreferences;

import java.util.List;

/**
 * Keeps, per star, the time of the red spot the star page was told about (onCheckRed), so the
 * star title bar can show its new dynamics spot while any of the followed stars has one.
 */
public class DynamicManager {

    private static final String KEY_LEFT_RED_TIME = "KEY_LEFT_RED_TIME_";

    private static DynamicManager instance;

    public static synchronized DynamicManager getInstance() {
        if (instance == null) {
            instance = new DynamicManager();
        }
        return instance;
    }

    public void setLeftRedTime(long starId, long leftRedTime) {
        getPrefs().putLong(KEY_LEFT_RED_TIME + starId, leftRedTime);
    }

    public long getLeftRedTime(long starId) {
        return getPrefs().getLong(KEY_LEFT_RED_TIME + starId, 0L);
    }

    /**
     * True when one of the stars has a red spot time stored; false for a null or empty list.
     */
    public boolean hasNewDynamic(List<Star> stars) {
        if (stars == null) {
            return false;
        }
        for (Star star : stars) {
            if (star != null && getLeftRedTime(star.id) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when this star has a red spot time stored (the red tip of the star switcher).
     */
    public boolean isStarSelected(Star star) {
        return star != null && getLeftRedTime(star.id) > 0;
    }

    /**
     * Puts the ads of position type into a list page (jz.ad.mobile.util, through the cache
     * manager's inserter), no higher than after its topNum top posts.
     */
    public void reportDynamics(List<BaseBean> items, int type, int topNum) {
        AppManager.getInstance().getCacheManager().putAdsAt(items, type, topNum);
    }

    private static AppPreferences getPrefs() {
        return AppManager.getInstance().getCacheManager().getPrefs();
    }
}
