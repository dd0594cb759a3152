package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.WeMedia;
import com.framework.common.utils.JsonUtils;


import org.json.JSONObject;

/**
 * Header of a media page: the media, the subscription id (0 when not subscribed) and the share URL.
 */
public class MediaInfoBean extends BaseBean {

    public WeMedia media;
    public long subscribeId;
    public String shareUrl;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        JSONObject mediaJson = JsonUtils.getJSONObject("media", jObj);
        if (mediaJson != null) {
            media = new WeMedia();
            media.parse(mediaJson);
        }
        subscribeId = JsonUtils.getLong("subscribeId", jObj);
        shareUrl = JsonUtils.getString("shareUrl", jObj);
    }
}
