/*
 * Groups a star's ranking data and a user's ranking data, each parsed by its own nested bean from
 * a JSON object.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class IronsInfo extends BaseBean {

    public IronsStarInfo starInfo;
    public IronsUserInfo userInfo;

    public static class IronsUserInfo extends BaseBean{

        public long starId;
        public String portrait;
        public int monthTotalScore;
        public int rand;
        public String name;

        /**
         * Only portrait, monthTotalScore and rand are read; this method does not set starId or
         * name, which keep their defaults unless assigned elsewhere.
         */
        @Override
        public void parse(JSONObject obj) {
            if(obj != null){
                portrait = JsonUtils.getString("portrait",obj);
                monthTotalScore = JsonUtils.getInt("monthTotalScore",obj);
                rand = JsonUtils.getInt("rand",obj);
            }
        }
    }

    public static class IronsStarInfo extends BaseBean{
        public String portrait;
        public int starMonthCharmRank;
        public String images;
        public String tips;

        /**
         * images and tips are stored as single strings, exactly as they appear in the JSON.
         */
        @Override
        public void parse(JSONObject obj) {
            if(obj != null){
                portrait = JsonUtils.getString("portrait",obj);
                starMonthCharmRank = JsonUtils.getInt("starMonthCharmRank",obj);
                images = JsonUtils.getString("images",obj);
                tips = JsonUtils.getString("tips",obj);
            }
        }
    }
}
