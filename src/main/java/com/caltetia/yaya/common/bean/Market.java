/*
 * Plain data holder filled from a JSON object with an id, an image URL and a tips string; a null
 * object leaves all fields unset.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class Market extends BaseBean {

	public long id;
	public String imageUrl;
	public String tips;

	@Override
	public void parse(JSONObject jo) {
		if(jo != null){
			id = JsonUtils.getLong("id", jo);
			imageUrl = JsonUtils.getString("imageUrl", jo);
			tips = JsonUtils.getString("tips", jo);
		}
	}

}
