/*
 * Reads one page of users who loved a welfare, together with the total count across pages.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.WelfareIndexLove;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Users who loved a welfare: one page ("list") and the total count ("total").
 */
public class WelfareLoveUserResult extends BaseBean {

    public List<WelfareIndexLove> list;
    public int total;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            // A null reply leaves the page and the total unchanged.
            return;
        }
        list = new BeanListParser<WelfareIndexLove>().parseArray(WelfareIndexLove.class, JsonUtils.getJSONArray("list", jObj));
        // The total comes from its own key and is independent of the page list's size.
        total = JsonUtils.getInt("total", jObj);
    }
}
