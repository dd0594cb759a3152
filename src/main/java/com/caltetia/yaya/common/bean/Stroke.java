/*
 * Models one artist itinerary entry parsed from JSON, with its title, time and address exposed to
 * data binding. Response reads a page of entries from the starRouters array into the inherited
 * datas list. It also records hasMore, taken from the same top-level object.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import org.json.JSONObject;

public class Stroke extends BaseBean {
    public long id;
    public long starId;//艺人id
    public String routerTitle;//行程标题
    public long routerTime;//行程时间
    public String routerAddress;//行程地点
    public int isDelete;//是否删除
    public long createTime;//创建时间
    public long updateTime;//更新时间
    public long startIndex;//游标索引

    @Bindable
    public String getRouterTitle() {
        return routerTitle;
    }

    @Bindable
    public long getRouterTime() {
        return routerTime;
    }

    @Bindable
    public String getRouterAddress() {
        return routerAddress;
    }

    /**
     * Reads every field from the key with the same name. Unlike some sibling beans, it does not
     * check json for null first.
     */
    @Override
    public void parse(JSONObject json) {
        this.id = JsonUtils.getLong("id",json);
        this.starId = JsonUtils.getLong("starId",json);
        this.routerTitle = JsonUtils.getString("routerTitle",json);
        this.routerTime= JsonUtils.getLong("routerTime",json);
        this.routerAddress= JsonUtils.getString("routerAddress",json);
        this.isDelete= JsonUtils.getInt("isDelete",json);
        this.createTime= JsonUtils.getLong("createTime",json);
        this.updateTime= JsonUtils.getLong("updateTime",json);
        this.startIndex= JsonUtils.getLong("startIndex",json);
    }

    /**
     * Response.parse does not call super.parse, so this class fills only datas and hasMore.
     */
    public static class Response extends ResponseTs<Stroke>{

        public boolean hasMore;
        @Override
        public void parse(JSONObject json) {
            BeanListParser<Stroke> beanListParser = new BeanListParser<>();
            // The array key is starRouters, not the entry type's name. Renaming it on either side
            // leaves datas without entries.
            datas = beanListParser.parseList(Stroke.class,JsonUtils.getJSONArray("starRouters",json));
            hasMore = JsonUtils.getBoolean("hasMore",json);
        }
    }
}
