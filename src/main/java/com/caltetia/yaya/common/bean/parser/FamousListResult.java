/*
 * Parses the famous people of a vote page from the reply's "list" array through BeanListParser.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Famous;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Famous people to vote for: the "list" array of Famous.
 */
public class FamousListResult extends BaseBean {

    public List<Famous> list;

    @Override
    public void parse(JSONObject jObj) {
        // A null reply returns early and list keeps its old value.
        if (jObj == null) {
            return;
        }
        list = new BeanListParser<Famous>().parseArray(Famous.class, JsonUtils.getJSONArray("list", jObj));
    }
}
