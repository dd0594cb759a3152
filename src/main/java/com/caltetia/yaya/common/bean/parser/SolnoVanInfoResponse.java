/*
 * Holds one Star parsed from the "star" key. The sibling "starList" array is attached to that Star
 * as its own starList.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;

import org.json.JSONObject;

/**
 * 明星详情
 * @see Star
 */
public class SolnoVanInfoResponse extends BaseBean {
    public Star star;

    public SolnoVanInfoResponse() {
    }
    
    public SolnoVanInfoResponse(Star star) {
    	this.star = star;
    }

    @Override
    public void parse(JSONObject jData) {
        if (jData != null) {
            // "starList" is read only inside this branch because it is stored on the new Star.
            // Without "star", both keys are skipped and star keeps any value passed to the
            // constructor.
            if (!jData.isNull("star")) {
                this.star = new Star();
                this.star.parse(JsonUtils.getJsonObject("star", jData));
                
                // 相关明星列表
                BeanListParser<Star> mParser = new BeanListParser<>();
                this.star.starList = mParser.parseList(Star.class, 
                		JsonUtils.getJsonArray("starList", jData));
            }
        }
    }
}
