/*
 * Holds one headline news item's id, title and title image read from JSON, with toString built by
 * ToStringUtils; null input leaves the fields unchanged.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.ToStringUtils;

import org.json.JSONObject;

public class HeadLineNews extends BaseBean {

	public long id;
	public String title;
	public String titleImage;
	
	@Override
	public String toString() {
		return ToStringUtils.toString(this);
	}


	@Override
	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}
		id = JsonUtils.getLong("id", json);
		title = JsonUtils.getString("title", json);
		titleImage = JsonUtils.getString("titleImage", json);
	}

}
