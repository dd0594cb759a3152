/*
 * Represents one shop item. It is filled either by the full constructor or by parse from JSON, and
 * openUrl opens the item's page in the in-app web view and records a statistics event for it.
 */
package com.caltetia.yaya.common.bean;

import android.content.Context;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.wbtech.ums.UmsAgent;

import org.json.JSONObject;

/**
 * @ClassName: GoodsInfo
 * @Description: 商品数据实体
 *
 */
public class GoodsInfo extends BaseBean {
	
	/** 主键 **/
	public long _id;
	/** 商品ID **/
	public long id;
	/** 商品名字 **/
	public String goodsName;
	/** 商品图片Url **/
	public String imageUrl;
	
	public String goodsInfo;
	/**商品路径**/
	public String goodsUrl;
	
	public long starId;
	
	public String starName;
	
	/** 是否删除 **/
	public boolean isDelete;
	/** 创建时间 **/
	public long createTime;
	/** 更新时间 **/
	public long updateTime;
	/** 真实姓名 **/
	public String realName;
	/** 头像 **/
	public String portrait;
	public long praiseCount;

	/**
	 * Empty constructor for beans that parse fills afterwards.
	 */
	public GoodsInfo() {
		
	}
	
	public GoodsInfo(long _id, long id, String goodsName, String imageUrl,
			String goodsInfo, String goodsUrl, long starId, String starName,
			boolean isDelete, long createTime, long updateTime, String realName,
			String portrait, long praiseCount) {
		super();
		this._id = _id;
		this.id = id;
		this.goodsName = goodsName;
		this.imageUrl = imageUrl;
		this.goodsInfo = goodsInfo;
		this.goodsUrl = goodsUrl;
		this.starId = starId;
		this.starName = starName;
		this.isDelete = isDelete;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.realName = realName;
		this.portrait = portrait;
		this.praiseCount = praiseCount;
	}

	@Override
	public void parse(JSONObject json) {
		if(json == null) {
			return;
		}

		// parse never sets _id, so it keeps whatever the constructor or earlier code put there.
		id = JsonUtils.getLong("id", json);
		goodsName = JsonUtils.getString("goodsName", json);
		imageUrl = JsonUtils.getString("imageUrl", json);
		goodsInfo = JsonUtils.getString("goodsInfo", json);
		goodsUrl = JsonUtils.getString("goodsUrl", json);
		starId = JsonUtils.getLong("starId", json);
		starName = JsonUtils.getString("starName", json);
		// The server sends isDelete as a number; only 1 counts as deleted, and any other number
		// gives false.
		isDelete = JsonUtils.getInt("isDelete", json) == 1;
		createTime = JsonUtils.getLong("createTime", json);
		updateTime = JsonUtils.getLong("updateTime", json);
		realName = JsonUtils.getString("realName", json);
		portrait = JsonUtils.getString("portrait", json);
		praiseCount = JsonUtils.getLong("praiseCount", json);

	}

	public void openUrl(Context mContext) {
		// Opens goodsUrl with an empty title.
		InteractWebActivity.start(mContext, "", goodsUrl);
		// Records the "shoping" event with type "2" and the item id, after the page has been
		// started.
		UmsAgent.b(mContext, "shoping", "2", id);
	}
}
