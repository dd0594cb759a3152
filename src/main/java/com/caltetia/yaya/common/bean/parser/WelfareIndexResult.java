/*
 * Reads the welfare number and the love list from one welfare home reply.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.WelfareIndexLove;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Welfare home: the winning number ("welfareNum") and the love list ("list").
 */
public class WelfareIndexResult extends BaseBean {

    public long welfareNum;
    public List<WelfareIndexLove> list;

    @Override
    public void parse(JSONObject jObj) {
        // A null reply returns before either field is touched.
        if (jObj == null) {
            return;
        }
        // Read as a long through JsonUtils before the list is parsed.
        welfareNum = JsonUtils.getLong("welfareNum", jObj);
        list = new BeanListParser<WelfareIndexLove>().parseArray(WelfareIndexLove.class, JsonUtils.getJSONArray("list", jObj));
    }
}
