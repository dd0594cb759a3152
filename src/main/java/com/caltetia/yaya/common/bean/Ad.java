/*
 * Models one ad entry. parse fills the public fields from a server JSON object, and getAdViewType
 * turns adType and layout into a list view type. open reports the click tracking URLs, then sends
 * the user either to the in-app web page or to an external ACTION_VIEW handler. The show, video
 * start and video end tracking lists are reported by separate calls the caller makes at those
 * moments. For download ads, getDownloadInfo registers a DownLoadInfo with ApkDownloadManager once
 * and caches it in downLoadInfo; clone clears that cache so a copy registers its own.
 */
package com.caltetia.yaya.common.bean;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.net.Uri;
import android.text.TextUtils;

import app.AppManager;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.module.common.download.ApkDownloadManager;
import com.caltetia.yaya.module.common.download.DownLoadInfo;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.wbtech.ums.UmsAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad extends BaseBean implements Serializable, Cloneable, Comparable<Ad> {
    public static class AdType {
        /**
         * 普通点击链接的Ad
         */
        public static final int AD_TYPE_PLAIN = 1;
        /**
         * 下载类型的Ad
         */
        public static final int AD_TYPE_DOWNLOAD = 2;
        /**
         * 其他类型的Ad
         */
        public static final int AD_TYPE_OTHER = 3;
    }

    /**
     * 运营位广告分类ViewType与viewType
     */
    public static class ViewType2 {
        public static final int TYPE_DEFAULT = 0x9001;           //默认类型
        public static final int TYPE_TYPE1_LAYOUT5 = 0x9002;     //类型1中样式5的ViewType
        public static final int TYPE_TYPE2 = 0x9003;             //类型2
        public static final int TYPE_TYPE3 = 0x9004;             //类型3
        public static final int TYPE_TYPE2_LAYOUT5 = 0x9005;     //类型2中样式5的ViewType
    }

    private static final long serialVersionUID = -1257597625270367685L;

    public long id;                //唯一标识广告的id
    public String imgUrl;      //图片地址
    public String videoUrl;    //视频地址
    public boolean loadVideo;  //是否要加载视频
    public String linkUrl;     //html网页地址
    /**
     * Defaults to true only until parse, which replaces it with whether the 'isJump' value equals
     * 1; open reads this field directly, while isJump() also requires a non-empty linkUrl.
     */
    public boolean isJump = true;
    public boolean openLocal;  //打开的方式： true 本地； false 外部  作用于页面跳转
    @Deprecated
    public boolean isShare; //是否可以分享
    public String breviary; //广告图文分享缩略图
    public String title;    //广告标题
    public String content;
    public int position;    //从服务器取到的位置标识
    public boolean isAd;    //是否为广告
    public int adType;      //广告类型，普通的下载或需要下载
    public String apkPackage;   //广告匹配对应本地APK下载唯一标识
    public int layout;         //布局类型，用于特定广告的ViewType区分
    public String androidUrl;  //下载地址
    public String returnUrl;   //安装成功以后回传url
    public boolean isRepeat;   //安装后的回传是否重复上传
    public List<String> noticeUrlList;       //展现统计地址集合
    public List<String> clickUrlList;        //点击统计地址集合
    public List<String> starUrlList;          //视频开始统计地址集合
    public List<String> endUrlList;           //视频结束统计地址集合
    /**
     * Parsed from 'size'; CommonAdv declares its own size field, and its matrix getters read that
     * one instead.
     */
    public String size;                       //视频或图片大小，以256x256格式
    public int adOrder;                       //加载顺序
    public int showtime;                      //开机广告等延时时间,单位为S
    public long dt;                          //定时恢复广告请求时间
    public List<ShowSlot> slot;               //分时广告得到显示段
    public long expTime;                       //广告过期时间
    public String appName;
    /**
     * Cache for getDownloadInfo: null until the first call on a download ad, and reset to null on
     * clones.
     */
    public DownLoadInfo downLoadInfo;

    /**
     * Picks the view type from adType, then from layout for types 1 and 2. For example, adType 2
     * with layout 5 gives TYPE_TYPE2_LAYOUT5, adType 2 with layout 3 gives TYPE_TYPE2, and adType
     * 1 with layout 5 gives TYPE_TYPE1_LAYOUT5; any adType outside 1 to 3 falls back to
     * TYPE_DEFAULT. Because parse turns download ads without a package into plain ones, those take
     * the type 1 branch.
     */
    public int getAdViewType() {
        int viewType;
        switch (adType) {
            case AdType.AD_TYPE_DOWNLOAD:
                switch (layout) {
                    case 5:
                        viewType = ViewType2.TYPE_TYPE2_LAYOUT5;
                        break;
                    default:
                        viewType = ViewType2.TYPE_TYPE2;
                        break;
                }
                break;
            case AdType.AD_TYPE_PLAIN:
                switch (layout) {
                    case 5:
                        viewType = ViewType2.TYPE_TYPE1_LAYOUT5;
                        break;
                    default:
                        viewType = ViewType2.TYPE_DEFAULT;
                        break;
                }
                break;
            case AdType.AD_TYPE_OTHER:
                viewType = ViewType2.TYPE_TYPE3;
                break;
            default:
                viewType = ViewType2.TYPE_DEFAULT;
        }

        return viewType;
    }

    /**
     * Fallback order: appName if non-empty, else title if non-empty, else apkPackage as it is,
     * which may itself be empty.
     */
    private String getApkName() {
        String apkName = "";

        if (!TextUtils.isEmpty(appName)) {
            apkName = appName;
        } else if (!TextUtils.isEmpty(title)) {
            apkName = title;
        } else {
            apkName = apkPackage;
        }

        return apkName;
    }

    /**
     * Returns null unless this is a download ad with a non-null apkPackage. The first qualifying
     * call builds a DownLoadInfo from id, the getApkName result, androidUrl, apkPackage and
     * returnUrl, and stores whatever register returns; later calls hand back that stored object
     * without registering again.
     */
    public DownLoadInfo getDownloadInfo() {
        DownLoadInfo downInfo = null;
        if (adType == AdType.AD_TYPE_DOWNLOAD && apkPackage != null) {
            if (downLoadInfo == null) {
                DownLoadInfo tmpInfo = new DownLoadInfo();
                tmpInfo.id = this.id;
                tmpInfo.title = getApkName();
                tmpInfo.url = androidUrl;
                tmpInfo.packageName = apkPackage;
                tmpInfo.returnUrl = returnUrl;
                downLoadInfo = ApkDownloadManager.getInstance().register(tmpInfo);
            }
            downInfo = downLoadInfo;
        }
        return downInfo;
    }

    public Ad() {
    }

    @Override
    public String toString() {
        return String.format("id=%d, imgUrl=%s, linkUrl=%s, title=%s, position=%d, layout=%d",
                id, imgUrl, linkUrl, title, position, layout);
    }

    /**
     * A null object leaves every field unchanged. An integer flag counts as true only when its
     * value is exactly 1, so 0, 2 or any other number reads as false. linkUrl comes from the
     * 'htmlUrl' key.
     */
    @Override
    public void parse(JSONObject o) {
        if (o != null) {
            id = JsonUtils.getLong("id", o);
            isJump = JsonUtils.getInt("isJump", o) == 1;
            openLocal = JsonUtils.getInt("open", o) == 1;  //打开的方式： 1 本地； 0 外部  作用于页面跳转
            isShare = JsonUtils.getInt("isShare", o) == 1; //是否可以分享
            breviary = JsonUtils.getString("breviary", o);
            title = JsonUtils.getString("title", o);
            content = JsonUtils.getString("content", o);
            isAd = JsonUtils.getInt("isAd", o) == 1; //是否为广告
            imgUrl = JsonUtils.getString("imgUrl", o);
            position = JsonUtils.getInt("position", o);
            layout = JsonUtils.getInt("layout", o);
            adType = JsonUtils.getInt("adType", o);//广告类型1为打开网页广告，2为下载广告
            isRepeat = JsonUtils.getInt("isRepeat", o) == 1; //安装后回传是否重复上传
            linkUrl = JsonUtils.getString("htmlUrl", o);
            videoUrl = JsonUtils.getString("videoUrl", o);
            androidUrl = JsonUtils.getString("androidUrl", o);  //下载地址
            returnUrl = JsonUtils.getString("returnUrl", o);     // 安装成功以后回传url
            apkPackage = JsonUtils.getString("apkpackage", o);//广告包名


            // Comma-separated value: 'a,b' becomes [a, b]. When the value is empty the list is not
            // touched, so on a fresh Ad it stays null. The same pattern repeats below for the
            // click, start and end URLs.
            String noticeUrl = JsonUtils.getString("noticeUrl", o);// 展现的统计地址 多个用,隔开
            if (!TextUtils.isEmpty(noticeUrl)) {
                String[] urls = noticeUrl.split(",");
                noticeUrlList = new ArrayList<String>();
                noticeUrlList.addAll(Arrays.asList(urls));
            }

            String clickUrl = JsonUtils.getString("clickUrl", o);// 点击的统计地址 多个用,隔开
            if (!TextUtils.isEmpty(clickUrl)) {
                String[] urls = clickUrl.split(",");
                clickUrlList = new ArrayList<String>();
                clickUrlList.addAll(Arrays.asList(urls));
            }

            String startUrl = JsonUtils.getString("startUrl", o);  //视频开始 统计
            if (!TextUtils.isEmpty(startUrl)) {
                String[] urls = startUrl.split(",");
                starUrlList = new ArrayList<String>();
                starUrlList.addAll(Arrays.asList(urls));
            }

            String endUrl = JsonUtils.getString("endUrl", o);    //视频结束 统计
            if (!TextUtils.isEmpty(endUrl)) {
                String[] urls = endUrl.split(",");
                endUrlList = new ArrayList<String>();
                endUrlList.addAll(Arrays.asList(urls));
            }

            size = JsonUtils.getString("size", o);
            adOrder = JsonUtils.getInt("adOrder", o);
            showtime = JsonUtils.getInt("showtime", o);
            dt = JsonUtils.getLong("dt", o);
            JSONArray arr = JsonUtils.getJSONArray("slot", o);
            if (arr != null && arr.length() > 0) {
                BeanListParser<ShowSlot> parser = new BeanListParser<ShowSlot>();
                slot = parser.parseArray(ShowSlot.class, arr);
            }

            expTime = JsonUtils.getLong("expTime", o);
            // Runs after apkPackage has been read: a download ad with no package name is treated
            // as a plain link ad from here on, so getAdViewType and getDownloadInfo handle it as
            // one.
            if (adType == AdType.AD_TYPE_DOWNLOAD && TextUtils.isEmpty(apkPackage)) {
                adType = AdType.AD_TYPE_PLAIN;
            }
            appName = JsonUtils.getString("appName", o);
        }
    }

    /**
     * loadVideo becomes true only for index 1; AdSystem.parse hands 1 or 0 as this index to
     * parseArrayWithIndex, based on its own loadVideo flag.
     */
    @Override
    public void parse(JSONObject jsonObject, int index) {
        parse(jsonObject);
        loadVideo = (index == 1);
    }

    @Override
    public int compareTo(Ad another) {
        // Sorts ascending by adOrder, so adOrder 1 comes before 3; Integer.compareTo also avoids
        // the overflow that subtracting extreme values could hit.
        return Integer.valueOf(adOrder).compareTo(Integer.valueOf(another.adOrder));
    }

    /**
     * 得到分享的配图
     *
     * @return
     */
    public String getShareImageUrl() {
        return StringUtils.isEmpty(breviary) ? imgUrl : breviary;
    }

    /**
     * 广告的点击事件<br>
     *
     * @param context
     */
    public void open(Context context) {
        open(context, null);
    }


    /**
     * 广告的点击事件只有，选择打开方式<br>
     *
     * @param context
     */
    public void open(Context context, String ummengKey) {
        // Does nothing when the isJump field is false. The UmsAgent call is made only for a
        // non-empty key, and click tracking URLs are reported before the page is opened.
        if (isJump) {
            if (!StringUtils.isEmpty(ummengKey)) {
                UmsAgent.b(context, "m_banner", ummengKey, id);
            }

            clickStatic();
            if (openLocal) {
                openLocal(context);
            } else {
                openOther(context);
            }
        }
    }

    /**
     * 广告的 本地 打开方式
     *
     * @param context
     */
    public void openLocal(Context context) {
        // Passes this whole Ad to InteractWebActivity.openAd; openOther also ends up here when an
        // external open fails.
        InteractWebActivity.openAd(context, this);
    }

    /**
     * 广告的 外部 打开方式
     *
     * @param context
     */
    public void openOther(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(linkUrl));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openLocal(context);
        }
    }

    /**
     * 展现的统计
     */
    public void showStatis() {
        // Each URL is passed to the cache store's reportUrl; a null or empty list reports nothing.
        if ((null != noticeUrlList) && !noticeUrlList.isEmpty()) {
            for (String url : noticeUrlList) {
                AppManager.getInstance().getSettingManager().getCacheStore().reportUrl(url);
            }
        }
    }

    /**
     * 点击的统计
     */
    public void clickStatic() {
        if ((null != clickUrlList) && !clickUrlList.isEmpty()) {
            for (String url : clickUrlList) {
                AppManager.getInstance().getSettingManager().getCacheStore().reportUrl(url);
            }
        }
    }

    /**
     * 视频开始播放的统计
     */
    public void startStatic() {
        if ((null != starUrlList) && !starUrlList.isEmpty()) {
            for (String url : starUrlList) {
                AppManager.getInstance().getSettingManager().getCacheStore().reportUrl(url);
            }
        }
    }


    public void endStatic() {
        if ((null != endUrlList) && !endUrlList.isEmpty()) {
            for (String url : endUrlList) {
                AppManager.getInstance().getSettingManager().getCacheStore().reportUrl(url);
            }
        }

    }

    /**
     * Object.clone makes a shallow copy, so the tracking lists and the slot list are shared with
     * the original. downLoadInfo is cleared so that getDownloadInfo on the copy registers afresh.
     * If cloning throws, the trace is printed and null is returned.
     */
    @Override
    public Ad clone() {
        Ad clone = null;
        try {
            clone = (Ad) super.clone();
            clone.downLoadInfo = null; //clone的对象downloadInfo 状态为空
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Stricter than the isJump field: also false when linkUrl is null or empty.
     */
    public boolean isJump() {
        return isJump && !TextUtils.isEmpty(linkUrl);
    }

    @Bindable
    public boolean isAd() {
        return isAd;
    }


    @Bindable
    public String getImgUrl() {
        return imgUrl;
    }
}
