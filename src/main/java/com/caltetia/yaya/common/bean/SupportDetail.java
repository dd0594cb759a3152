/*
 * Extends the support item with detail-page fields. parse runs the WeSupport parse first and then
 * reads the extra keys. isResultNotNull decides whether a result can be shown. getRelateStarList
 * pairs the comma-separated star names and ids into at most eight IdName entries.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 详情实体类
 */
@Deprecated
public class SupportDetail extends WeSupport {

    /** 关联球星id */
    public String starIds;
    /** 关联球星名称 */
    public String starNames;
    /** 声援详情图 */
    public String detailImageUrl;
    /** 分享图标 */
    public String shareImageUrl;
    /** 声援加强内容 */
    public String reinforceDesc;
    /** 声援参与人数 */
    public int participantCount;
    /** 文案引导 */
    public String guideWord;
    /** 视频图片  */
    public String videoImageUrl;
    /** 最小选择数 */
    public int minValue;
    /** 最大选择数 */
    public int maxValue;
    /** 是否有结果 */
    public int hasResult;
    /** 视频地址 */
    public String videoUrl;
    /** 图片地址 */
    public String imageUrl;
    /** 声援类型 */
    public int topicType;
    /** 投票方式 */
    public int memberType;

    /** 是否有结果 */
    public boolean isResultNotNull() {
        // Needs hasResult equal to 1 and at least one non-empty image URL, so hasResult 1 with
        // both URLs empty gives false.
        return hasResult == 1 && (!TextUtils.isEmpty(videoImageUrl) || !TextUtils.isEmpty(imageUrl));
    }

    /**
     * 关联球星列表，最多 8 个
     */
    public List<IdName> getRelateStarList() {
        // Stays null rather than empty when either the names or the ids string is empty, so
        // callers must check for null.
        List<IdName> stars = null;
        if (!TextUtils.isEmpty(starNames) && !TextUtils.isEmpty(starIds)) {
            stars = new ArrayList<IdName>();
            String[] names = starNames.split(",");
            String[] ids = starIds.split(",");
            // The count follows the names, capped at 8: with 10 names only the first 8 are used,
            // and with 3 names all 3 are used.
            int size = 8;
            if (names.length <= size) {
                size = names.length;
            }
            for (int index = 0; index < size; index++) {
                try {
                    IdName relateStar = new IdName();
                    relateStar.name = names[index];
                    // When there are fewer ids than names, the extra stars get no id: names
                    // "A,B,C" with ids "1,2" gives three stars, and the third keeps IdName's
                    // default id.
                    if (index < ids.length) {
                        relateStar.id = Long.parseLong(ids[index]);
                    }
                    // The add comes after the id is parsed, so a non-numeric id such as "x" throws
                    // first; that star is dropped and the loop moves on.
                    stars.add(relateStar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stars;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // The base class reads its fields before the detail keys below.
        super.parse(jsonObject);
        starIds = JsonUtils.getString("starIds", jsonObject);
        starNames = JsonUtils.getString("starNames", jsonObject);
        detailImageUrl = JsonUtils.getString("detailImageUrl", jsonObject);
        shareImageUrl = JsonUtils.getString("shareImageUrl", jsonObject);
        reinforceDesc = JsonUtils.getString("reinforceDesc", jsonObject);
        participantCount = JsonUtils.getInt("participantCount", jsonObject);
        guideWord = JsonUtils.getString("guideWord", jsonObject);
        minValue = JsonUtils.getInt("minValue", jsonObject);
        maxValue = JsonUtils.getInt("maxValue", jsonObject);
        hasResult = JsonUtils.getInt("hasResult", jsonObject);
        videoUrl = JsonUtils.getString("videoUrl", jsonObject);
        videoImageUrl = JsonUtils.getString("videoImageUrl", jsonObject);
        imageUrl = JsonUtils.getString("imageUrl", jsonObject);
        topicType = JsonUtils.getInt("topicType", jsonObject);
        memberType = JsonUtils.getInt("memberType", jsonObject);
    }

}
