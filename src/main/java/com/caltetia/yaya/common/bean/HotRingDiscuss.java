/*
 * Parses one response holding a share URL plus both hot lists, giving the same JSON object to a
 * new HotRing and a new HotDiscuss so that each picks out its own array key.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 热门圈子及讨论
 *
 */
public class HotRingDiscuss extends BaseBean {

	public HotRing hotRing;
	public HotDiscuss hotDiscuss;
	public String bbsHotShareUrl;

	@Override
	public void parse(JSONObject obj) {
		if (obj != null) {
			bbsHotShareUrl = JsonUtils.getString("bbsHotShareUrl", obj);

			hotRing = new HotRing();
			hotRing.parse(obj);

			hotDiscuss = new HotDiscuss();
			hotDiscuss.parse(obj);
		}
	}

}
