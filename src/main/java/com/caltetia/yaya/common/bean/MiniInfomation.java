/*
 * Holds a short information item parsed from JSON. objectToJson writes back its key fields,
 * leaving out content.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

public class MiniInfomation extends BaseBean {

	public long id;
	public String title;// 标题
	public int infoType;// 业务类型
	public int contentType; // 内容类型
	public String content;

	@Override
	public void parse(JSONObject jo) {
		if (jo != null) {
			id = JsonUtils.getLong("id", jo);
			title = JsonUtils.getString("title", jo);
			infoType = JsonUtils.getInt("infoType", jo);
			contentType = JsonUtils.getInt("contentType", jo);
			content = JsonUtils.getString("content", jo);
		}
	}

	/**
	 * 将消息中比较重要的数据记录下来
	 *
	 * @return JSONObject {id, title, infoType, contentType}，出错时为 null
	 */
	public JSONObject objectToJson() {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("id", id);
			jo.put("title", title);
			jo.put("infoType", infoType);
			jo.put("contentType", contentType);
			
		} catch (Exception e) {
			// On any exception the partial object is discarded and null is returned.
			e.printStackTrace();
			jo = null;
		}

		return jo;
	}
}
