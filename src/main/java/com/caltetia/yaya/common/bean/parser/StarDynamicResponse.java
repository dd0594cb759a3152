/*
 * Parses the dynamics of a star page through BeanListParser.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Dynamics of a star page: the "list" array.
 */
public class StarDynamicResponse extends BaseBean {

    public List<Dynamic> dynamicList;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        // The array comes from the "list" key and is stored in dynamicList.
        dynamicList = new BeanListParser<Dynamic>().parseArray(Dynamic.class, JsonUtils.getJSONArray("list", jObj));
    }
}
