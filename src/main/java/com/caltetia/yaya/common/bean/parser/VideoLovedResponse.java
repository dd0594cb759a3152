/*
 * Reads the guess-you-like Video list from "videoGuessList", or from "guessList" when the first
 * key is absent or null.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Video;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你喜欢剧集列表返回值
 * @see Video
 */
public class VideoLovedResponse extends BaseBean {

	public List<Video>  videoGuessList;

	@Override
	public void parse(JSONObject jData) {

		try {
			// When neither key has a value, the list stays null on a new object. A value that is
			// not an array throws a JSONException, which is printed, and the list is left unset.
			if (!jData.isNull("videoGuessList")) {
				JSONArray jArray = jData.getJSONArray("videoGuessList");
				BeanListParser<Video> mParser = new BeanListParser<>();
				videoGuessList = mParser.parseList(Video.class, jArray);
			} else if (!jData.isNull("guessList")) {
				JSONArray jArray = jData.getJSONArray("guessList");
				BeanListParser<Video> mParser = new BeanListParser<>();
				videoGuessList = mParser.parseList(Video.class, jArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
