/*
 * Reads one page of feed items: the next-page flag and the dynamics list, each only when its key
 * is present, with BeanListParser building the list.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import java.util.List;

import org.json.JSONObject;

public class WeiboListParse extends BaseBean {
    public int hasNextPage;
    public List<WeiboDynamic> dynamicsList;

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            // Absent keys keep the previous field values.
            if (json.has("hasNextPage")) hasNextPage = JsonUtils.getInt("hasNextPage", json);
            if (json.has("dynamicsList")) {
                BeanListParser<WeiboDynamic> parser = new BeanListParser<>();
                dynamicsList = parser.parseArray(WeiboDynamic.class, JsonUtils.getJSONArray("dynamicsList", json));
            }
        }
    }
}
