/*
 * Holds a picture's title and image string, both read from a JSON object; a null object leaves
 * both fields unchanged.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class InfoPics extends BaseBean implements Serializable {

    public String title;
    public String image;

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            title = JsonUtils.getString("title",obj);
            image = JsonUtils.getString("image",obj);
        }
    }
}
