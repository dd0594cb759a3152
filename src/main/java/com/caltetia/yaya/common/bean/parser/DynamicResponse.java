/*
 * Reads a single Dynamic from a JSON object that carries it under either starDynamic or
 * fanDynamicBo.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;

import org.json.JSONObject;

/**
 * 功能描述: 星动态详情
 */
public class DynamicResponse extends BaseBean {
    public Dynamic dynamic;

    @Override
    public void parse(JSONObject jObj) {

        if (jObj == null) return;

        // starDynamic wins when both keys are non-null; when neither is, dynamic is not assigned.
        if (!jObj.isNull("starDynamic")) {
            dynamic = new Dynamic();
            dynamic.parse(JsonUtils.getJSONObject("starDynamic", jObj));
        } else if(!jObj.isNull("fanDynamicBo")){
            dynamic = new Dynamic();
            dynamic.parse(JsonUtils.getJSONObject("fanDynamicBo", jObj));
        }

    }
}
