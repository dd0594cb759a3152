package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.ToStringUtils;

/**
 *我的互动
 */
public class MyInteract extends Interact {
	/**
	 * This only matters for Java serialization. Changing it makes earlier serialized MyInteract
	 * data unreadable.
	 */
	private static final long serialVersionUID = -1195363300707506692L;
	public long awardStartTime;		//message消息下 获奖信息和落榜信息
	public long awardEndTime;		//消息有效期
	public String activeCode;		//活动编号 message信息下获奖获取有人评论
	public int itemType; 			//项目类型: 1-是相册 2-相册图片 3-特区话题 4-特区分类 /// 特区的整体的分类 5-商品分类 6-商品 ，／／／项目状态：1-未审核 3-审核失败 9-已发布 -6-删除
	public int operateId;			//操作评论、积分数等等 操作的Id 互动评论消息和长按列表需要 (主要用于相册)
	public int operateStatus;		//积分状态: 0-代表没有领取和活得资格 1-代表没有领取有获得资格 2-代表已经领取 3-代表通过后台审核
	public int rewardId;			//奖品的Id
	public int awardStatus;			//awardStatus(1 中奖 2落榜 3待兑换 4兑换 5过期) 6:抽奖,1:参与,2:中奖,3:落榜
	public String rewardUrl;		//奖品连接 解析json中
	public String remark;			//奖品信息描述 解析json中


	@Override
	public String toString() {
		// Base-class text comes first, then a reflective dump of this object's fields.
		return super.toString() +ToStringUtils.toStringByReflection(this);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		// A null object leaves all fields, including the base ones, unchanged.
		if(jsonObject != null) {
            // The base Interact fields are filled first. The keys read below only set this class's
            // own fields.
            super.parse(jsonObject);
            this.activeCode = JsonUtils.getString("activeCode", jsonObject);
			this.itemType = JsonUtils.getInt("itemType", jsonObject);
			this.operateId = JsonUtils.getInt("operateId", jsonObject);
			this.operateStatus = JsonUtils.getInt("operateStatus", jsonObject);

			this.rewardId = JsonUtils.getInt("rewardId",jsonObject);
			this.awardStatus	= JsonUtils.getInt("awardStatus",jsonObject);
			this.rewardUrl	= JsonUtils.getString("rewardUrl",jsonObject);
			this.awardStartTime	= JsonUtils.getLong("awardStartTime",jsonObject);
			this.awardEndTime	= JsonUtils.getLong("awardEndTime",jsonObject);

			this.remark	= JsonUtils.getString("remark",jsonObject);
		}
	}
	
}
