/*
 * Holds share settings that a web page passes in as a JSONObject, filled in by parse. Flags arrive
 * as ints and become booleans by comparison. The helper methods then decide whether sharing counts
 * and which media object to share.
 */
package com.cytabex.yaya.support.app.model;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareByJsInfo extends Model {
	public int type; // 类型：1点赞；2活动 | 1没有视频和图片；2有视频；3有图片

	public String title; // 标题
	public String detail; // 详细描述
	public String url; // 分享URL地址
	public String img; // 视频地址的url || 图片url
	public boolean statistics; // 是否统计
	public boolean isShowNativeShareBtn; // true 显示系统的分享按钮
	public boolean isCallback; // 分享完是否需要js回调
	public int infoType; // 统计用
	public long bussinessId; // 统计用
	public int platform; // 统计平台
	public List<Integer> platformArr;

	/**
	 * A null json leaves every field unchanged.
	 */
	public void parse(JSONObject json) {
		if (json == null) {
			return;
		}
		this.type = JsonUtils.getInt("type", json);
		this.title = JsonUtils.getString("title", json);
		this.detail = JsonUtils.getString("detail", json);
		this.url = JsonUtils.getString("url", json);
		this.img = JsonUtils.getString("img", json);
		// Only the value 1 turns statistics on, and nativeShareBtn follows the same rule.
		this.statistics = JsonUtils.getInt("statistics", json) == 1;
		this.infoType = JsonUtils.getInt("infoType", json);
		this.bussinessId = JsonUtils.getLong("bussinessId", json);
		this.platform = JsonUtils.getInt("platform", json);
		this.isShowNativeShareBtn = JsonUtils.getInt("nativeShareBtn", json) == 1;		
		// Unlike the flags above, isCallback is true when the field equals 0.
		this.isCallback=JsonUtils.getInt("isCallback", json)==0;
		try {
			JSONArray jsonArray= JsonUtils.getJSONArray("platformArr", json);
			// platformArr is only replaced when the array is present and non-empty. Otherwise it
			// keeps its earlier value, which is null on a fresh object.
			if(jsonArray!=null&&jsonArray.length()>0){
				platformArr=new ArrayList<Integer>();
				for(int i=0;i<jsonArray.length();i++){
					platformArr.add(jsonArray.getInt(i));
				}			
			}			
		}catch (Exception e) {	
		}
	
	}

	/**
	 * Needs both statistics on and a positive infoType. For example, statistics true with infoType
	 * 0 gives false.
	 */
	public boolean isCanShare() {
		return statistics && infoType > 0;
	}

	public boolean isImageMode() {
		return type == 3;
	}

	/**
	 * Returns the img URL string itself. For type 2 it returns a Video whose titleImage is that
	 * URL instead.
	 */
	public Object getMedia() {
		Object data = img;
		if (type == 2) {
			Video video = new Video();
			video.titleImage = img;
			data = video;
		}
		return data;
	}
}
