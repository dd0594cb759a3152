/*
 * Holds the ad configuration returned by the ad API: parse reads the optional 'sys' settings and
 * the 'ad' array into mAdList. checkSplashAd compares the latest response key with the one kept in
 * preferences, deletes the cached splash images of ads that have dropped out, and requests images
 * not yet in the splash directory. removeInstalledDownloadAd removes download ads whose package is
 * already installed, and checkRequestTime limits how often a new request is due.
 */
package com.caltetia.yaya.common.bean;

import app.AppManager;

import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import app.datetime.DateUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.caltetia.yaya.module.common.download.ApkDownloadManager;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdSystem extends BaseBean {
    public List<Ad> mAdList;   //广告集合

    public int loading;  //广告接口 是否可用
    public boolean iswifi; // 初始化或者切换是否只在wifi状态加载
    public int apart;   //轮播滚动的间隔时间，单位为S
    public int num;
    public boolean loadVideo;  //解析参数
    public int reqIntervalTime; //请求时间间隔
    public long requestTime; //请求返回的时间

    @Override
    public void parse(JSONObject o) {
        if (o != null) {
            // The 'sys' block is optional; when it is missing or empty, the settings keep their
            // current values, so loadVideo stays false on a new instance.
            JSONObject sysO = JsonUtils.getJSONObject("sys", o);
            if (sysO != null && sysO.length() > 0) {
                loading = JsonUtils.getInt("loading", sysO);
                iswifi = JsonUtils.getInt("iswifi", sysO) == 1;
                apart = JsonUtils.getInt("apart", sysO);
                num = JsonUtils.getInt("num", sysO);
                loadVideo = JsonUtils.getInt("loadVideo", sysO) == 1;
                reqIntervalTime = JsonUtils.getInt("reqIntervalTime", sysO);
            }
            BeanListParser<Ad> adapter = new BeanListParser<Ad>();
            JSONArray arr = JsonUtils.getJSONArray("ad", o);
            // mAdList is replaced on every parse. loadVideo is passed as index 1 or 0, which
            // matches Ad.parse(JSONObject, int), where only index 1 sets an ad's loadVideo.
            mAdList = adapter.parseArrayWithIndex(Ad.class, arr, loadVideo ? 1 : 0);
        }
    }

    /**
     * 获取Banner中第一个广告
     *
     * @return
     */
    public Ad getFirstAd() {
        return mAdList != null && !mAdList.isEmpty() ? mAdList.get(0) : null;
    }

    /**
     * 检查请求间隔
     *
     * @return
     */
    public boolean checkRequestTime() {
        long now = DateUtils.getTimeMillis();
        // True once more than reqIntervalTime minutes have passed since requestTime. For example,
        // reqIntervalTime 5 gives 300000 ms, so a requestTime 200000 ms ago returns false and one
        // 300001 ms ago returns true.
        return now - requestTime > reqIntervalTime * 60 * 1000;   //检查间隔
    }

    /**
     * 闪屏广告是否需要清楚缓存图片
     *
     * @param adSystem //本次返回的json解析后的格式
     * @param newKey  //本次返回时间的json格式，不需要进行json数据的比较
     */
    public void checkSplashAd(AdSystem adSystem, String newKey) {
        // Works on the adSystem argument, not on this instance, and returns at once when either
        // argument is null.
        if (adSystem == null || newKey == null) {
            return;
        }

        AppManager manager = AppManager.getInstance();
        // The shared carousel interval is set before the list check, so it is updated even when
        // the ad list is null.
        manager.adApart = adSystem.apart;
        List<Ad> mRequestAds = adSystem.mAdList;
        if (mRequestAds != null) {
            AppPreferences prefs = manager.getCacheManager().getPrefs();
            String oldKey = prefs.getString("SPLASH_AD_NEW", "");
            // The stored text is the newKey from the previous run; only when it differs is it
            // replaced, then parsed as JSON into an AdSystem to find the old ads.
            if (!newKey.equals(oldKey)) {
                prefs.putString("SPLASH_AD_NEW", newKey);

                //新旧json不同, 计算删除的
                JSONObject jsonObject = JsonUtils.toJSONObject(oldKey);
                if (jsonObject != null) {
                    AdSystem oldAdSystem = new AdSystem();
                    oldAdSystem.parse(jsonObject);
                    List<Ad> oldAds = oldAdSystem.mAdList;
                    if (oldAds != null && !oldAds.isEmpty()) {
                        boolean exist = false;
                        // An old ad whose id matches no new ad id has its image removed from the
                        // splash cache; for example, old ids 1 and 2 with new ids 2 and 3 delete
                        // only ad 1's image.
                        for (int i = 0; i < oldAds.size(); i++) {
                            exist = false;
                            Ad oAd = oldAds.get(i);
                            long oKey = oAd.id;
                            for (int j = 0; j < mRequestAds.size(); j++) {
                                Ad rAd = mRequestAds.get(j);
                                if (oKey == rAd.id) {
                                    exist = true;
                                    break;
                                }
                            }

                            if (!exist) {
                                FileNameUtils.deleteFile(oAd.imgUrl, CacheManager.splashDir);
                            }
                        }
                    }
                }
            } else {
                Logger.i("getSplashAd", "闪屏数据一样");
            }

            //计算需要下载的
            for (Ad rAd : mRequestAds) {
                if (!FileNameUtils.fileExists(rAd.imgUrl, CacheManager.splashDir)) {
                    manager.getSettingManager().getCacheStore().
                            request(rAd.imgUrl, CacheManager.splashDir,
                                    FileNameUtils.getFileName(rAd.imgUrl, ".jpg"), null);
                }
            }
        } else {
            //不需要广告，删除本地已经缓存的广告图片
            FileNameUtils.deleteDir(CacheManager.splashDir, false);
        }
    }

    /**
     * 拉取过程中，如果某个下载安装广告已经安装过了，则不需要再次安装，这里进行过滤
     */
    public void removeInstalledDownloadAd() {
        if (null != mAdList && mAdList.size() != 0) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling mAdList.remove inside this loop would raise.
            ListIterator<Ad> adListIterator = mAdList.listIterator();
            while (adListIterator.hasNext()) {
                Ad ad = adListIterator.next();
                if (ad.adType == Ad.AdType.AD_TYPE_DOWNLOAD &&
                        ApkDownloadManager.isPackageInstalled(ad.apkPackage)) {
                    adListIterator.remove();
                }
            }
        }
    }

    public boolean isAdEmpty() {
        return (mAdList == null || mAdList.isEmpty());
    }

    public int getAdSize() {
        // Returns 0 for a null list as well as for an empty one.
        if (isAdEmpty()) {
            return 0;
        } else {
            return mAdList.size();
        }
    }
}
