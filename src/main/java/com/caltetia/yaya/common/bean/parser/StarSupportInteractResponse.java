/*
 * Reads the nested "interactRecommendBo" object and builds from it an Interact from "interactBo"
 * and a WeSupport from "reinforceListBo". Either result ends up null when its entry is missing or
 * empty.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeSupport;

import org.json.JSONObject;

/**
 * 明星互动与应援的返回值
 * @see WeSupport
 */
public class StarSupportInteractResponse extends BaseBean {
    public Interact mInteract; 
    public WeSupport mSupport;
    

	@Override
	public void parse(JSONObject jData) {
		if (jData != null && jData.has("interactRecommendBo")) {
			JSONObject mParam = JsonUtils.getJsonObject("interactRecommendBo", jData);
			
			// 互动
			if (mParam != null && mParam.has("interactBo")) {
				mInteract = new Interact();
				mInteract.parse(JsonUtils.getJsonObject("interactBo", mParam));
				// An id of 0 is treated as no entry and the field is reset to null. Callers
				// therefore test for null, not for id.
				if (mInteract.id == 0) {
					mInteract = null;
				} 
			} 
			// 应援
			if (mParam != null && mParam.has("reinforceListBo")) {
				mSupport = new WeSupport();
				mSupport.parse(JsonUtils.getJsonObject("reinforceListBo", mParam));
				if (mSupport.id == 0) {
					mSupport = null;
				}
			}
		} 
    }
}
