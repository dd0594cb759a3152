/*
 * Carries the page URL and total comment count for the hall-of-fame web page, read from JSON after
 * the base class parses its part.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 名人堂H5实体
 */
public class FamousH5 extends BaseBean{

    public long totalCommentCount;

    public String pageUrl;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);

        pageUrl = JsonUtils.getString("pageUrl", json);
        totalCommentCount = JsonUtils.getLong("totalCommentCount", json);

    }
}
