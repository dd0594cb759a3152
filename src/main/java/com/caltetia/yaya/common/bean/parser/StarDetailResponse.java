/*
 * Builds the Star bean from the reply's "star" object when it is present.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;
import com.framework.common.utils.JsonUtils;


import org.json.JSONObject;

/**
 * Detail of a star: the "star" object.
 */
public class StarDetailResponse extends BaseBean {

    public Star star;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        JSONObject starJson = JsonUtils.getJSONObject("star", jObj);
        // The Star is created and parsed only for a non-null object. Otherwise star stays as it
        // was.
        if (starJson != null) {
            star = new Star();
            star.parse(starJson);
        }
    }
}
