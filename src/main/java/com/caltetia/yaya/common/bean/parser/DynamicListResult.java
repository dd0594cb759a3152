/*
 * Parses the three dynamic lists of a confession page from one reply object. Each list comes from
 * its own key.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Dynamics of a confession page: pinned ("topList"), middle ("midList") and the rest ("list").
 */
public class DynamicListResult extends BaseBean {

    public List<Dynamic> topList;
    public List<Dynamic> midList;
    public List<Dynamic> list;

    @Override
    public void parse(JSONObject jObj) {
        // A null reply leaves all three lists as they were.
        if (jObj == null) {
            return;
        }
        // Each array is parsed in its own BeanListParser call, keyed by its own name, so the three
        // lists are filled separately.
        topList = new BeanListParser<Dynamic>().parseArray(Dynamic.class, JsonUtils.getJSONArray("topList", jObj));
        midList = new BeanListParser<Dynamic>().parseArray(Dynamic.class, JsonUtils.getJSONArray("midList", jObj));
        list = new BeanListParser<Dynamic>().parseArray(Dynamic.class, JsonUtils.getJSONArray("list", jObj));
    }
}
