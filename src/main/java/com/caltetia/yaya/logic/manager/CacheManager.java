/*
 * Keeps app-wide values in one object, backing most of them with an AppPreferences store so they
 * outlast the process. Getters such as getAboutUs return their field and reload it from the
 * matching preference key when the field is empty. Most of the matching setters always update the
 * field but skip the preference write for an empty or unchanged value. Location follows the same
 * pattern with three keys. Each ad position maps to an AdInserter that is created and loaded on
 * the first request for that position, and the static methods wipe cache directories.
 */
package com.caltetia.yaya.logic.manager;

import ad.insert.AdInserter;
import base.BaseManager;
import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.StringUtils;
import com.framework.library.location.LocationBean;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Interact;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManager extends BaseManager {

    private boolean networkChecked;
    public long sessionStartTime, lastSyncTime;
    /**
     * Set by recordElapsed to the milliseconds since the timestamp it is given.
     */
    public long elapsedTime;
    private boolean promptEnabled = true;
    private String myAward;
    private String myInteract;
    // 信息和视频分享的url
    private String informationShareUrl = "", videoShareUrl = "";
    private LocationBean location;
    public long locationTime;

    private List<Interact> interacts;
    private boolean rewardReady;
    private LOVE_LEVEL loveLevel;
    private boolean bannerReady;
    private int messageAllCount;

    public static final String splashDir = pageDir + File.separator + "splash";
    /**
     * One AdInserter per ad position; every ad method below handles a key mapped to null the same
     * way as a missing key.
     */
    private Map<Integer, AdInserter> adMap = new HashMap<Integer, AdInserter>();
    public Map<String, List<String>> stringListMap;
    private AppPreferences prefs = new AppPreferences();

    private String integralStrategyUrl;
    private String aboutUs;

    /**
     * Removes only the cache and recycler directories, which are the last two deleteDir targets of
     * clearAllCaches as well.
     */
    public static void resetPrimaryFlags() {
        FileNameUtils.deleteDir(cacheDir, false);
        FileNameUtils.deleteDir(recyclerDir, false);
    }

    public static void clearAllCaches() {
        FileNameUtils.deleteDir(preferenceDir, false);
        FileNameUtils.deleteDir(annotationDir, false);
        FileNameUtils.deleteDir(videoDir, false);
        FileNameUtils.deleteDir(callbackDir, false);
        FileNameUtils.deleteDir(weiboHolderDir, false);
        FileNameUtils.deleteDir(weiboListDir, false);
        FileNameUtils.deleteDir(cacheDir, false);
        FileNameUtils.deleteDir(recyclerDir, false);
        FileNameUtils.clearDir(pageDir);
    }

    /**
     * Zero or negative input leaves the previous elapsedTime, while a start stamp taken 1500 ms
     * ago yields an elapsedTime of 1500.
     */
    public void recordElapsed(long value) {
        if (value > 0) {
            elapsedTime = System.currentTimeMillis() - value;
        }
    }

    public AppPreferences getPrefs() {
        return prefs;
    }

    public LocationBean getLocation() {
        if (null == location) {
            // Preferences are read only while no location is held, so every call repeats the read
            // until a usable location is stored. Coordinates come back as floats, and if either is
            // exactly 0.0, which is also the default for a key never saved, the method returns
            // null.
            double lat = prefs.getFloat("LATITUDE", 0.0f);
            double lng = prefs.getFloat("LONGITUDE", 0.0f);
            String cityCode = prefs.getString("CITY_CODE", "0");
            if (0.0 != lat && 0.0 != lng) {
                location = new LocationBean(lat, lng, cityCode);
            }
        }
        return location;
    }

    /**
     * A non-null value stamps locationTime and saves coordinates narrowed to float; null clears
     * only the field, so the next getLocation reloads the last saved location from preferences.
     */
    public void setLocation(LocationBean value) {
        if (null != value) {
            locationTime = System.currentTimeMillis();
            prefs.putFloat("LATITUDE", (float) value.latitude);
            prefs.putFloat("LONGITUDE", (float) value.longitude);
            prefs.putString("CITY_CODE", StringUtils.toString(value.cityCode));
        }
        location = value;
    }

    public boolean isNetworkChecked() {
        return networkChecked;
    }

    public void setNetworkChecked(boolean networkChecked) {
        this.networkChecked = networkChecked;
    }

    /**
     * An empty field triggers a read of ABOUT_US; an empty result is kept as is, so the read
     * happens again on the next call.
     */
    public String getAboutUs() {
        if (StringUtils.isEmpty(aboutUs)) {
            aboutUs = prefs.getString("ABOUT_US", "");
        }
        return aboutUs;
    }

    /**
     * A null or empty value empties the field but leaves the stored key untouched, so getAboutUs
     * then returns the previously saved value; setMyAward and setMyInteract behave the same way.
     */
    public void setAboutUs(String qiniuUrl) {
        if (!StringUtils.isEmpty(qiniuUrl)) {
            prefs.putString("ABOUT_US", qiniuUrl);
        }
        aboutUs = qiniuUrl;
    }

    public void setMyAward(String qiniuUrl) {
        if (!StringUtils.isEmpty(qiniuUrl)) {
            prefs.putString("MY_AWARD", qiniuUrl);
        }
        myAward = qiniuUrl;
    }

    public String getMyAward() {
        if (StringUtils.isEmpty(myAward)) {
            myAward = prefs.getString("MY_AWARD", "");
        }
        return myAward;
    }

    public void setMyInteract(String qiniuUrl) {
        if (!StringUtils.isEmpty(qiniuUrl)) {
            prefs.putString("MY_INTERACT", qiniuUrl);
        }
        myInteract = qiniuUrl;
    }

    public String getMyInteract() {
        if (StringUtils.isEmpty(myInteract)) {
            myInteract = prefs.getString("MY_INTERACT", "");
        }
        return myInteract;
    }

    // 设置信息分享的url
    public void setInformationShareUrl(String informationShareUrl) {
        // The write is skipped only when the new value equals the in-memory field, which starts as
        // an empty string; a null argument throws NullPointerException at equals. setVideoShareUrl
        // works the same way.
        if (!informationShareUrl.equals(this.informationShareUrl)) {
            prefs.putString("INFORMATION_SHAREURL", informationShareUrl);
        }
        this.informationShareUrl = informationShareUrl;
    }

    // 设置视频分享的url
    public void setVideoShareUrl(String videoShareUrl) {
        if (!videoShareUrl.equals(this.videoShareUrl)) {
            prefs.putString("VIDEO_SHAREURL", videoShareUrl);
        }
        this.videoShareUrl = videoShareUrl;
    }

    public String getInformationShareUrl() {
        if (StringUtils.isEmpty(informationShareUrl)) {
            informationShareUrl = prefs.getString("INFORMATION_SHAREURL", "");
        }
        return informationShareUrl;
    }

    public String getVideoShareUrl() {
        if (StringUtils.isEmpty(videoShareUrl)) {
            videoShareUrl = prefs.getString("VIDEO_SHAREURL", "");
        }
        return videoShareUrl;
    }

    /**
     * There is no field copy, so every getHomeTalent call reads the key directly and gets an empty
     * string when it is unset.
     */
    public void setHomeTalent(String data) {
        prefs.putString("KEY_HOME_TALENT", data);
    }

    public String getHomeTalent() {
        return prefs.getString("KEY_HOME_TALENT", "");
    }

    public boolean isPromptEnabled() {
        return promptEnabled;
    }

    public void setPromptEnabled(boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    public void setInteracts(List<Interact> interacts) {
        this.interacts = interacts;
    }

    public List<Interact> getInteracts() {
        return interacts;
    }

    public void setRewardReady(boolean ready) {
        this.rewardReady = ready;
    }

    public boolean isRewardReady() {
        return rewardReady;
    }

    /**
     * Scores of 9000 and up map to DA_SHI, 5000 to 8999 to YI_SHI, 0 to 4999 to HAO_REN and
     * negatives to UNKNOWN; a score of 5000 lands in YI_SHI.
     */
    public void setLoveLevelByScore(int loveScore) {
        if (loveScore >= 9000) {
            loveLevel = LOVE_LEVEL.DA_SHI;
        } else if (loveScore < 9000 && loveScore >= 5000) {
            loveLevel = LOVE_LEVEL.YI_SHI;
        } else if (loveScore < 5000 && loveScore >= 0) {
            loveLevel = LOVE_LEVEL.HAO_REN;
        } else {
            loveLevel = LOVE_LEVEL.UNKNOWN;
        }
    }

    public LOVE_LEVEL resetLoveLevel() {
        loveLevel = LOVE_LEVEL.UNKNOWN;
        return loveLevel;
    }

    public void setBannerReady(boolean ready) {
        bannerReady = ready;
    }

    public boolean isBannerReady() {
        return bannerReady;
    }

    public enum LOVE_LEVEL {
        DA_SHI, // 大师
        YI_SHI,
        HAO_REN,
        UNKNOWN
    }

    /**
     * Refresh times live only in preferences and read back as 0 when never stored; the message and
     * usersns pairs below follow the same form.
     */
    public void setPrizeRefreshTime(long time) {
        prefs.putLong("KEY_PRIZE_REFRESH_TIME", time);
    }

    public long getPrizeRefreshTime() {
        return prefs.getLong("KEY_PRIZE_REFRESH_TIME", 0);
    }

    public void setMessageRefreshTime(long time) {
        prefs.putLong("KEY_MESSAGE_REFRESH_TIME", time);
    }

    public long getMessageRefreshTime() {
        return prefs.getLong("KEY_MESSAGE_REFRESH_TIME", 0);
    }

    public void setUsersnsRefreshTime(long time) {
        prefs.putLong("KEY_USERSNS_REFRESH_TIME", time);
    }

    public long getUsersnsRefreshTime() {
        return prefs.getLong("KEY_USERSNS_REFRESH_TIME", 0);
    }

    public void setMessageAllCount(int count) {
        prefs.putInt("KEY_MSG_ALLCOUNT", count);
        this.messageAllCount = count;
    }

    /**
     * Always rereads the stored count and overwrites the field, so the field only mirrors the last
     * read or write.
     */
    public int getMessageAllCount() {
        this.messageAllCount = prefs.getInt("KEY_MSG_ALLCOUNT", 0);
        return this.messageAllCount;
    }

    /**
     * Creates and stores an inserter when the position is absent or mapped to null, then calls
     * ensureLoaded on whichever inserter it ends with, new or existing.
     */
    public void ensureAdEntry(Integer pos) {
        AdInserter adv;
        if (adMap.containsKey(pos)) {
            adv = adMap.get(pos);
            if (null == adv) {
                adv = new AdInserter(pos);
                adMap.put(pos, adv);
            }
        } else {
            adv = new AdInserter(pos);
            adMap.put(pos, adv);
        }
        adv.ensureLoaded();
    }

    /**
     * Inserts at index 0 of targets.
     */
    public synchronized void putAds(List<BaseBean> targets, Integer pos) {
        putAdsAt(targets, pos, 0);
    }

    /**
     * When an inserter exists, its ads go into targets at position; otherwise ensureAdEntry only
     * creates and loads one, so the first call for a new position leaves targets unchanged.
     */
    public synchronized void putAdsAt(List<BaseBean> targets, Integer pos, int position) {
        boolean required = true;
        AdInserter adv;
        if (adMap.containsKey(pos)) {
            adv = adMap.get(pos);
            if (null != adv) {
                adv.insertAdAt(targets, position);
                required = false;
            }
        }
        if (required) {
            ensureAdEntry(pos);
        }
    }

    /**
     * For a position with no inserter, starts one through ensureAdEntry and returns null;
     * otherwise returns whatever takeFirstAd gives.
     */
    public Ad getAd(Integer pos) {
        Ad ad = null;
        AdInserter adv;
        boolean required = true;
        if (adMap.containsKey(pos)) {
            adv = adMap.get(pos);
            if (null != adv) {
                ad = adv.takeFirstAd();
                required = false;
            }
        }
        if (required) {
            ensureAdEntry(pos);
        }
        return ad;
    }

    /**
     * Unlike the other URL setters it writes whatever it is given, so an empty value does replace
     * the stored one.
     */
    public void setIntegralStrategyUrl(String value) {
        prefs.putString("KEY_INTEGRAL_STRATEGY_URL", value);
        integralStrategyUrl = value;
    }

    public String getIntegralStrategyUrl() {
        if (StringUtils.isEmpty(integralStrategyUrl)) {
            integralStrategyUrl = prefs.getString("KEY_INTEGRAL_STRATEGY_URL", "");
        }
        return integralStrategyUrl;
    }

    public void setAppNetworkEnabled(boolean enabled) {
        prefs.putBoolean("APP_NETWORK_ENABLED", enabled);
    }

    public boolean isAppNetworkEnabled() {
        // Defaults to true when the flag was never stored.
        return prefs.getBoolean("APP_NETWORK_ENABLED", true);
    }

}
