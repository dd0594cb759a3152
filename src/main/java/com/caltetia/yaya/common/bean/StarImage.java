/*
 * Maps one star image record from JSON. Its nested Response reads a whole array of these records
 * into the datas list inherited from ResponseTs. Only imageUrl has a Bindable getter.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import org.json.JSONObject;

public class StarImage extends BaseBean {

    public int id;
    public int starId;
    public String imageUrl;
    public int sourceType;
    public int sourceId;
    public int isDelete;
    public long createTime;
    public long updateTime;
    public long startIndex;

    /**
     * Ids are read as int here, while createTime, updateTime and startIndex are read as long.
     */
    @Override
    public void parse(JSONObject obj) {
        id = JsonUtils.getInt("id", obj);
        starId = JsonUtils.getInt("starId", obj);
        imageUrl = JsonUtils.getString("imageUrl", obj);
        sourceType = JsonUtils.getInt("sourceType", obj);
        sourceId = JsonUtils.getInt("sourceId", obj);
        isDelete = JsonUtils.getInt("isDelete", obj);
        createTime = JsonUtils.getLong("createTime", obj);
        updateTime = JsonUtils.getLong("updateTime", obj);
        startIndex = JsonUtils.getLong("startIndex", obj);
    }

    @Bindable
    public String getImageUrl() {
        return imageUrl;
    }

    public static class Response extends ResponseTs<StarImage> {
        @Override
        public void parse(JSONObject obj) {
            // Replaces datas on each call with StarImage items parsed one by one from the
            // "starImagess" array.
            datas = new BeanListParser<StarImage>().parseList(StarImage.class, JsonUtils.getJSONArray("starImagess", obj));
        }
    }
}
