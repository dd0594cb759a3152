/*
 * Carries a list of Star beans together with the page values read beside it (instruction text,
 * month, name, portrait, star id and share link), all filled by parse from one JSON object.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;

import java.util.List;

import org.json.JSONObject;

/**
 * 魅力之星列表
 */
public class CharmStarListResponse extends BaseBean {

    public List<Star> mStarList;
    public String starInstruction;
    public int month;
    public String realName;
    public String portrait;
    public long starId;
    public String shareUrl;

    @Override
    public void parse(JSONObject jObj) {

        if (jObj == null)
            return;
        // parse makes a new parser on each call and reassigns mStarList, so a second call replaces
        // the list rather than appending to it.
        BeanListParser<Star> parser = new BeanListParser<>();

        mStarList = parser.parseList(Star.class, JsonUtils.getJSONArray("starList", jObj));
        starInstruction = JsonUtils.getString("starInstruction", jObj);
        month = JsonUtils.getInt("month", jObj);
        realName = JsonUtils.getString("realName", jObj);
        portrait = JsonUtils.getString("portrait", jObj);
        shareUrl = JsonUtils.getString("shareUrl", jObj);
        starId = JsonUtils.getLong("starId", jObj);
    }
}
