/*
 * Parses the fanGiftList array into Gift items. Gift is the nested element type: its parse first
 * lets ResultBean read its part of the same object, then reads the id, name, image link and the
 * integral, sort and count values.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ResultBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：礼品解析类
 */
public class GiftResponse extends BaseBean {
    public List<Gift> fanGiftList;

    @Override
    public void parse(JSONObject jObj) {
        // There is no null check on jObj here, and each call replaces fanGiftList with a freshly
        // parsed list.
        BeanListParser<Gift> parser = new BeanListParser<>();
        fanGiftList = parser.parseList(Gift.class, JsonUtils.getJSONArray("fanGiftList", jObj));
    }

    public static class Gift extends ResultBean implements Serializable {
        public long id;
        public String giftName;
        public String giftImageUrl;
        public int integral;
        public int sortNum;
        public int integralNum;

        public Gift() {
        }

        @Override
        public void parse(JSONObject jObj) {
            // The ResultBean part is filled before the gift fields, from the same JSON object.
            super.parse(jObj);
            this.id = JsonUtils.getLong("id", jObj);
            this.giftName = JsonUtils.getString("giftName", jObj);
            this.giftImageUrl = JsonUtils.getString("giftImageUrl", jObj);
            this.integral = JsonUtils.getInt("integral", jObj);
            this.sortNum = JsonUtils.getInt("sortNum", jObj);
            this.integralNum = JsonUtils.getInt("integralNum", jObj);
        }
    }
}
