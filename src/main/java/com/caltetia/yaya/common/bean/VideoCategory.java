/*
 * Holds one video category's id, name and small image, read from JSON.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 视频分类实体
 */
public class VideoCategory extends BaseBean implements Serializable {
    public int id;
    /**
     * Starts as an empty string so an unparsed category never has a null name or image; parse
     * overwrites both.
     */
    public String name = "";
    public String smallImage = "";

    @Override
    public void parse(JSONObject jsonObject) {
        id = JsonUtils.getInt("id", jsonObject);
        name = JsonUtils.getString("name", jsonObject);
        smallImage = JsonUtils.getString("smallImage", jsonObject);
    }
}
