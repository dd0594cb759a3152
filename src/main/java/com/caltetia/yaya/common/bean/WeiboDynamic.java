/*
 * Models one feed item with content, author data, counters, image and video URLs, and an optional
 * retweeted original of the same type. parse hands the JSON to Gson, whose instance creator
 * returns this object for the first WeiboDynamic requested. Gson then fills this object's fields
 * by their names and builds any nested retweeted item as a new object. getMiddleImgUrls swaps a
 * "{type}" placeholder in each image URL for the middle size name. StarV3WeiboDynamic reads its
 * feed header keys itself and fills its inherited fields from the nested "object" JSON in the same
 * way.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.cytabex.yaya.support.app.model.ResponseList;
import com.framework.common.utils.JsonUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * weibo dynamic info
 * 微博动态bean
 */
public class WeiboDynamic extends BaseBean implements Serializable{

    /**
     * Token searched for in image URLs; the three constants below are size names that can replace
     * it.
     */
    public static final String NONE_TYPE = "{type}";
    public static final String MIDDLE_TYPE = "bmiddle";
    public static final String SMALL_TYPE = "thumbnail";
    public static final String LARGE_TYPE = "large";

    /**
     * Defaults to 18; StarV3WeiboDynamic sets its own through its constructor, and Gson overwrites
     * it only when the JSON has a "moudleId" key.
     */
    public int moudleId = 18;
    //-------------------------------------------------
    /**
     * id
     */
    public long id;
    public String content;
    /**
     * content type
     */
    public int type;

    public long starId;
    public String starName;
    public String starPortrait;
    public long praiseStarId;
    public String praiseStarName;

    public long publishTime;
    /**
     * 评论数量
     */
    public int commentNum;
    public int praiseNum;
    /**
     * 图片链接集合
     */
    private List<String> imgUrls;
    public String shareUrl;
    public String originalUrl;
    public String videoUrl;
    public String videoImageUrl;
    /**
     * 被转发的原微博, 如果不为null则表示该微博为转发, 该对象存储原转发的微博
     */
    public WeiboDynamic retweeted;
    /**
     * isPraiseWeibo tests this for 2; Gson fills it from a "dynamicType" key even though it is
     * private.
     */
    private int dynamicType;//：动态类型：1-登录用户的动态  2--喜欢的明星出现的动态
    private String fansClubName;//：动态类型：1-登录用户的动态  2--喜欢的明星出现的动态， 显示  收到	粉丝群的礼物
    private long fansClubId;//：  登录用户粉丝群ID  动态类型为1  才有
    private String fansClubPortrait;//：  登录用户粉丝群头像  动态类型为1  才有
    private long startIndex;//：  E，B格式：xx，表示第xx条数据，可以使用此字段作为分页的开始.格式为 数字， 规则：1.等于0时作为该表的第1条数据

    public String getFansClubPortrait(){
        return fansClubPortrait;
    }

    public String getFansClubName(){
        return fansClubName;
    }

    public void setFansClubName(String fansClubName){
        this.fansClubName = fansClubName;
    }

    public void setFansClubPortrait(String fansClubPortrait){
        this.fansClubPortrait = fansClubPortrait;
    }

    public long getFansClubId(){
        return fansClubId;
    }

    public long getStartIndex(){
        return startIndex;
    }

    public boolean isVideoType(){
        // Both a video URL and a cover URL are needed; an item with only one of them does not
        // count as video.
        return !TextUtils.isEmpty(videoUrl)  && !TextUtils.isEmpty(videoImageUrl);
    }

    public boolean isPraiseWeibo(){
        // In StarV3WeiboDynamic this reads the inherited field, filled from the nested JSON, not
        // the subclass's own dynamicType.
        return dynamicType == 2;
    }

    /**
     * Fills this dynamic from its JSON object (the list parsers call this), by the field names
     * the HttpTask replies are mapped with. A retweeted weibo becomes an object of its own.
     */
    @Override
    public void parse(JSONObject object) {
        final WeiboDynamic self = this;
        // The value fromJson returns is not kept: the data lands in this object because the
        // creator hands Gson self as the top-level instance.
        new GsonBuilder().registerTypeAdapter(WeiboDynamic.class, new InstanceCreator<WeiboDynamic>() {
            private boolean first = true;

            @Override
            public WeiboDynamic createInstance(java.lang.reflect.Type type) {
                // Only the first request gets self; later ones, such as the retweeted item, get
                // fresh objects, otherwise the retweet would overwrite this object's own fields.
                WeiboDynamic item = first ? self : new WeiboDynamic();
                first = false;
                return item;
            }
        }).create().fromJson(object.toString(), WeiboDynamic.class);
    }

    public ArrayList<String> getMiddleImgUrls(){
        ArrayList<String> items = new ArrayList<String>();
        // A null list yields an empty result instead of failing.
        int size = imgUrls == null ? 0 : imgUrls.size();

        for (int i = 0; i < size; i++){
            try {
               // A null entry makes replace throw; the catch skips that entry so the other URLs
               // are still returned.
               items.add(imgUrls.get(i).replace(NONE_TYPE, MIDDLE_TYPE));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * The type Response.
     */
    public static class Response extends ResponseList<WeiboDynamic>{}

    /**
     * A weibo item of the star v3 feed: the feed's own fields around the weibo held in "object".
     */
    public static class StarV3WeiboDynamic extends WeiboDynamic {
        public long dynamicId;
        /**
         * Hides the inherited private dynamicType: this one comes from the outer JSON, the
         * inherited one from the nested weibo.
         */
        public int dynamicType;
        public boolean isMultistar;
        /**
         * Likewise hides the inherited startIndex, which is the one getStartIndex returns.
         */
        public long startIndex;

        public StarV3WeiboDynamic(int moudleId) {
            this.moudleId = moudleId;
        }

        @Override
        public void parse(JSONObject object) {
            dynamicId = JsonUtils.getLong("dynamicId", object);
            dynamicType = JsonUtils.getInt("dynamicType", object);
            // True only when the "isMultistar" value is exactly 1.
            isMultistar = 1 == JsonUtils.getInt("isMultistar", object);
            startIndex = JsonUtils.getLong("startIndex", object);
            // optJSONObject gives null when "object" is missing or not an object, and the
            // inherited fields are then left as they were.
            JSONObject weibo = object.optJSONObject("object");
            if (weibo != null) {
                // The weibo fields are filled into this object itself.
                final StarV3WeiboDynamic self = this;
                // Gson binds only WeiboDynamic's declared fields here, so the subclass header
                // fields read above are not overwritten.
                new GsonBuilder().registerTypeAdapter(WeiboDynamic.class, new InstanceCreator<WeiboDynamic>() {
                    private boolean first = true;

                    @Override
                    public WeiboDynamic createInstance(java.lang.reflect.Type type) {
                        WeiboDynamic item = first ? self : new WeiboDynamic();
                        first = false;
                        return item;
                    }
                }).create().fromJson(weibo.toString(), WeiboDynamic.class);
            }
        }
    }
}
