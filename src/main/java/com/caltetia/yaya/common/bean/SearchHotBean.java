/*
 * Holds one hot-search entry with its id, name, follow state and search count.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 搜索，热门搜索 - 热门星歌吧
 */
public class SearchHotBean extends BaseBean implements Serializable {
    public int id;
    public String name;
    /**
     * Defaults to 0, not followed. parse overwrites it with the server value, which is kept as an
     * int rather than turned into a boolean.
     */
    public int isFocus=0;//是否关注，0未关注，1已关注
    public int searchCount; //搜索次数

    public SearchHotBean() {
    }

    public SearchHotBean(int id, String name, int isFocus, int searchCount) {
        this.id = id;
        this.name = name;
        this.isFocus = isFocus;
        this.searchCount = searchCount;
    }

    /**
     * Name-only constructor, so id and searchCount stay 0 and isFocus keeps its default of 0.
     */
    public SearchHotBean(String name) {
        this.name = name;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves all four fields unchanged.
        if (jsonObject != null) {
            this.id = JsonUtils.getInt("id", jsonObject);
            this.name = JsonUtils.getString("name", jsonObject);
            this.searchCount = JsonUtils.getInt("searchCount", jsonObject);
            this.isFocus = JsonUtils.getInt("isFocus", jsonObject);
        }
    }

    @Override
    public String toString() {
        // Prints all four fields and quotes the name.
        return "SearchHotBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isFocus=" + isFocus +
                ", searchCount=" + searchCount +
                '}';
    }
}
