/*
 * Models a star profile parsed from JSON and bound to views. parse fills the identity, image,
 * dynamic, fan and flag fields, splits comma-joined image strings into lists, and takes dynamic
 * data from the nested "sld" object first. Bindable getters expose the fields, and the setters for
 * fan count, focus, charisma and today-sign call notifyPropertyChanged after writing the field.
 * setIsFocus(boolean) links the focus flag to the fan counters. Fallback getters prefer realName
 * over starName and id over starId.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.common.bean.parser.GiftResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 明星实体类
 */
public class Star extends BaseBean implements Serializable {

    private static final long serialVersionUID = -628696070709738917L;

    public long id;
    public long starId;
    public String realName;
    public String starName;
    public int sex;
    public String signature;
    public String portrait;
    /**
     * Cached first entry of images. Only parse sets it, and only when the images string is
     * non-empty; it is not refreshed if images changes later.
     */
    private String firstImg;
    public List<String> images;

    /**
     * 动态相关
     */
    public int starDynamicCount;// 明星动态总数量
    public String dynamicContent;//动态文字
    public List<String> dynamicImage;//动态图片
    public long dynamicId;

    public int isFocus;
    public int fanNum;
    public int totalFocus;
    public long startIndex;
    public long iorder;
    public String shareUrl;
    public String shareTitle;
    public String starUrl;

    public int giftNum;
    public List<GiftResponse.Gift> giftList;
    public int monthFanNum;
    public int monthGiftNum;
    public boolean isViewFans;
    public int totalCharisma;
    public int monthCharisma;
    public long ringId;

    public long indexOrder;
    public boolean isRecommend;//是否为推荐明星

    public List<Star> starList;
    public boolean isSocial;

    public boolean isStation;
    public boolean isTodaySign;
    public String adTitle;
    /**
     * Starts true for every constructor except Star(boolean), which sets it explicitly.
     */
    public boolean isClickable = true;//是否可以点击
    private boolean hasStarRing;

    public Star() {
    }

    public Star(long id) {
        this.id = id;
    }

    public Star(long id, long dynamicId) {
        this.id = id;
        this.dynamicId = dynamicId;
    }

    /**
     * Delegates to the four-argument constructor with an empty portrait and a ringId of 0.
     */
    public Star(long id, String realName) {
        this(id, realName, "", 0);
    }

    public Star(long id, String realName, long ringId) {
        this(id, realName, "", ringId);
    }

    public Star(long id, String realName, String portrait) {
        this(id, realName, portrait, 0);
    }

    public Star(long id, String realName, String portrait, long ringId) {
        this.id = id;
        this.realName = realName;
        this.portrait = portrait;
        this.ringId = ringId;
    }

    public Star(boolean isClickable) {
        this.isClickable = isClickable;
    }

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            starId = JsonUtils.getLong("starId", obj);
            realName = JsonUtils.getString("realName", obj);
            starName = JsonUtils.getString("starName", obj);
            sex = JsonUtils.getInt("sex", obj);
            signature = JsonUtils.getString("signature", obj);
            portrait = JsonUtils.getString("portrait", obj);
            // images arrives as one comma-joined string, so "a.jpg,b.jpg" becomes [a.jpg, b.jpg].
            // When the string is empty, images and firstImg keep their earlier values.
            String starImages = JsonUtils.getString("images", obj);
            if (!StringUtils.isEmpty(starImages)) {
                String[] imagesArr = starImages.split(",");
                images = new ArrayList<String>();
                images.addAll(Arrays.asList(imagesArr));
                // Must run after images is rebuilt so that firstImg holds the first split entry.
                firstImg = getFirstImage();
            }

            isFocus = JsonUtils.getInt("isFocus", obj);
            startIndex = JsonUtils.getLong("startIndex", obj);
            iorder = JsonUtils.getLong("iorder", obj);
            starDynamicCount = JsonUtils.getInt("starDynamicCount", obj);
            // This top-level value may be overwritten below when a non-empty "sld" object supplies
            // dynamicTitle.
            dynamicContent = JsonUtils.getString("dynamicContent", obj);
            shareUrl = JsonUtils.getString("shareUrl", obj);
            shareTitle = JsonUtils.getString("shareTitle", obj);
            starUrl = JsonUtils.getString("starUrl", obj);
            giftNum = JsonUtils.getInt("giftNum", obj);
            fanNum = JsonUtils.getInt("fanNum", obj);
            indexOrder = JsonUtils.getLong("indexOrder", obj);

            // A non-empty "sld" object takes precedence for dynamic data. Its dynamicTitle
            // replaces dynamicContent, and its dynamicId is read before the top-level fallback
            // further down.
            JSONObject sldObj = JsonUtils.getJSONObject("sld", obj);
            if (null != sldObj && sldObj.length() > 0) {
                dynamicContent = JsonUtils.getString("dynamicTitle", sldObj);
                dynamicId = JsonUtils.getLong("dynamicId", sldObj);

                String dynamicImages = JsonUtils.getString("dynamicImage", sldObj);
                if (!StringUtils.isEmpty(dynamicImages)) {
                    String[] dynamicImagesArr = dynamicImages.split(",");
                    dynamicImage = new ArrayList<String>();
                    dynamicImage.addAll(Arrays.asList(dynamicImagesArr));
                }
            }
            monthFanNum = JsonUtils.getInt("monthFanNum", obj);
            monthGiftNum = JsonUtils.getInt("monthGiftNum", obj);
            // Integer flags become booleans by comparing with 1, so any other value, including 2,
            // reads as false.
            isViewFans = 1 == JsonUtils.getInt("isViewFans", obj);
            totalCharisma = JsonUtils.getInt("totalCharisma", obj);
            monthCharisma = JsonUtils.getInt("monthCharisma", obj);
            totalFocus = JsonUtils.getInt("totalFocus", obj);
            isRecommend = 1 == JsonUtils.getInt("isRecommend", obj);//是否为推荐明星 0 否 1 是
            // The top-level dynamicId is read only when dynamicId is still 0 after the "sld" step
            // and the key is present.
            if (dynamicId == 0 && obj.has("dynamicId")) {
                dynamicId = JsonUtils.getLong("dynamicId", obj);
            }
            ringId = JsonUtils.getLong("ringId", obj);
            isSocial = JsonUtils.getBoolean("isSocial", obj);
            isStation = JsonUtils.getBoolean("isStation", obj);
            isTodaySign = JsonUtils.getBoolean("isTodaySign", obj);
            hasStarRing = JsonUtils.getBoolean("hasStarRing", obj);
        }
    }

    public String getFirstImage() {
        if (null != images && !images.isEmpty()) {
            return images.get(0);
        }
        return "";
    }

    public String getFirstDynamicImage() {
        if (null != dynamicImage && !dynamicImage.isEmpty()) {
            return dynamicImage.get(0);
        }
        return "";
    }

    /**
     * Takes the first dynamic image, or the first profile image if there is none, and passes it
     * with 500 to ClickUtils.thumb. When neither list has entries, the url passed is empty.
     */
    public String getThumbImage() {
        String url = getFirstDynamicImage();
        if (TextUtils.isEmpty(url))
            url = getFirstImage();

        return ClickUtils.thumb(url, 500);
    }

    public boolean isFocus() {
        return isFocus(isFocus);
    }

    public static boolean isFocus(int isFocus) {
        return isFocus == 1;
    }

    /**
     * Only a real change of state touches the counters. Following while not followed sets isFocus
     * to 1 and adds one to fanNum and monthFanNum; unfollowing subtracts one from each. Passing
     * the current state again changes nothing.
     */
    public void setIsFocus(boolean isFocus) {
        if (isFocus() != isFocus) {
            setIsFocus(isFocus ? 1 : 0);
            // The compound assignment updates fanNum first, then setFanNum writes the same value
            // again so that its property notification fires.
            setFanNum(fanNum += isFocus ? 1 : -1);
            monthFanNum += isFocus ? 1 : -1;
        }

        // Clamps both counters at zero. For example, unfollowing with fanNum at 0 gives -1, which
        // is reset to 0 here.
        if (fanNum < 0) setFanNum(0);
        if (monthFanNum < 0) monthFanNum = 0;
    }

    /**
     * 获取分享类型
     */
    public int getShareType() {
        // Returns a fixed value that does not depend on any field.
        return 6;
    }

    /**
     * Builds JSON by hand with only id and dynamicId. For example, id 12 and dynamicId 0 give
     * {"id":12,"dynamicId":0}. Both values are longs, so no quoting or escaping is needed.
     */
    public String toJsonString() {
        String result = "{";
        result += "\"id\":" + id + ",";
        result += "\"dynamicId\":" + dynamicId;
        result += "}";
        return result;
    }

    /**
     * Joins entries with commas and no trailing separator, the reverse of the split done in parse.
     * A null or empty list gives an empty string.
     */
    private String imageListToString(List<String> list) {
        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i));
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    @Bindable
    public String getRealName() {
        return realName;
    }

    @Bindable
    public String getPortrait() {
        return portrait;
    }

    @Bindable
    public String getFirstImg() {
        return firstImg;
    }

    @Bindable
    public int getFanNum() {
        return fanNum;
    }

    /**
     * Writes the field, then calls notifyPropertyChanged with a fixed id. The other setters below
     * follow the same pattern, each with its own id.
     */
    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
        notifyPropertyChanged(35);
    }

    @Bindable
    public int getTotalCharisma() {
        return totalCharisma;
    }

    public void setTotalCharisma(int totalCharisma) {
        this.totalCharisma = totalCharisma;
        notifyPropertyChanged(193);
    }

    @Bindable
    public String getSignature() {
        return signature;
    }

    @Bindable
    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
        notifyPropertyChanged(73);
    }

    @Bindable
    public List<Star> getStarList() {
        return starList;
    }

    @Bindable
    public boolean getIsSocial() {
        return isSocial;
    }

    @Bindable
    public boolean getIsStation() {
        return isStation;
    }

    @Bindable
    public boolean isTodaySign() {
        return isTodaySign;
    }

    public void setTodaySign(boolean isTodaySign) {
        this.isTodaySign = isTodaySign;
        notifyPropertyChanged(190);
    }

    /**
     * 获取此条数据所占的数目
     *
     * @return int
     */
    public int getStarAreaCount() {
        return starList == null ? 0 : starList.size();
    }

    /**
     * 返回名字
     */
    public String getStarName() {
        // Falls back to starName when realName is null or empty.
        return TextUtils.isEmpty(realName) ? starName : realName;
    }

    /**
     * 返回明星Id
     */
    public long getStarId() {
        // Returns id unless it is 0, in which case it returns starId; parse reads the two from
        // separate keys.
        return id == 0 ? starId : id;
    }

    @Bindable
    public boolean isHasStarRing() {
        return hasStarRing;
    }
}
