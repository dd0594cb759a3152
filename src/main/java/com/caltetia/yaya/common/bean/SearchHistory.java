/*
 * Records one search history entry: a keyword, a type code, a creation time and an optional id.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class SearchHistory extends BaseBean implements Serializable {

    public long id;
	public String keyword; // '搜索关键词',
    public int type; //1之前历史数据、2星歌吧、3应用搜索
	public long time; // '创建时间',

    public SearchHistory() {
    }

    public SearchHistory(String keyword, int type, long time) {
        this.keyword = keyword;
        this.type = type;
        this.time = time;
    }

    public SearchHistory(long id, String keyword, int type, long time) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
        this.time = time;
    }

    @Override
	public void parse(JSONObject jsonObject) {
        if(jsonObject != null){
        	// parse reads only keyword and time, so id and type keep whatever they held, which is
        	// 0 for a new object.
        	this.keyword = JsonUtils.getString("keyword", jsonObject);
            this.time = JsonUtils.getLong("time", jsonObject);
        }
	}

    @Override
    public String toString() {
        // Prints only keyword and time, leaving out id and type.
        return "SearchHistory{" +
                "keyword='" + keyword + '\'' +
                ", time=" + time +
                '}';
    }
}
