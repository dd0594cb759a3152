/*
 * Holds one announcement entry (an id, a title and a static page link) behind getters and setters.
 * parse fills all three fields from a JSON object.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 我的公告列表
 */
public class Public extends BaseBean {
    private long id;
    private String title;
    private String staticUrl;

    @Override
    public void parse(JSONObject jsonObject) {
        // Each call overwrites all three fields; the setters can change them afterwards.
        this.id = JsonUtils.getLong("id",jsonObject);
        this.title = JsonUtils.getString("title", jsonObject);
        this.staticUrl = JsonUtils.getString("staticUrl", jsonObject);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

}
