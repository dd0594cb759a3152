/*
 * Reads the related Video list from "videoRelatedList".
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Video;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关剧集列表返回值
 * @see Video
 */
public class VideoReleatedResponse extends BaseBean {

	public List<Video> videoRelatedList;

	@Override
	public void parse(JSONObject jData) {

		try {
			// An absent or null key leaves the list unset. A non-array value throws a
			// JSONException, which is only printed.
			if (!jData.isNull("videoRelatedList")) {
				JSONArray jArray = jData.getJSONArray("videoRelatedList");
				BeanListParser<Video> mParser = new BeanListParser<>();
				videoRelatedList = mParser.parseList(Video.class, jArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
