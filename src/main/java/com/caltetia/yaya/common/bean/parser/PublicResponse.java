/*
 * Parses the list array of a JSON object into Public beans and exposes them with a count that
 * tolerates null.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Public;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述: 公共解析类
 */
public class PublicResponse extends BaseBean {

    private List<Public> mPublics;

    @Override
    public void parse(JSONObject jobj) {

        BeanListParser<Public> parser = new BeanListParser<>();
        mPublics = parser.parseList(Public.class,JsonUtils.getJSONArray("list", jobj));

    }

    public List<Public> getPublics() {
        return mPublics;
    }

    public int getPublicCount() {
        // Returns 0 when parse has not set the list, so callers need not check for null.
        return mPublics == null ? 0 : mPublics.size();
    }
}
