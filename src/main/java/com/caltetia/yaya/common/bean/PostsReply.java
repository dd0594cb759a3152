/*
 * Represents one reply in a ring thread, together with the original post it answers, its praise
 * data, and the poster's role and honor tag. parse fills the fields from a JSON object.
 * getMyContent and getMyOriginalContent turn the reply text and the original text into
 * image-placeholder form through RichTextParser on first use and cache the result. Two helpers
 * classify the poster from postUserType and honorTag.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.module.star.view.richeditor.RichTextParser;

/**
 * 帖子实体类
 */
@SuppressWarnings("serial")
public class PostsReply extends BaseBean implements Serializable {
    public long id;				    //帖子id
	public long postsId;			//帖子的所属，也是星环的ID，代表回复在哪一个星环下面
	public long replyUserId;		//回复人id
	public String content;		    //回复内容
	public int replyType;		    //回复类型(1:对前度帖子 2:回复人 3:明星身份 4:红人身份 5:爬楼层)
	public long replyId;			//回复人ID
	public long originalUserId;	    //原帖子回复人ID
	public String originalNickName; //原帖子主人
	public String originalPortrait; //原帖子主头像
	public String originalContent;  //原帖子内容
    public String originalTitle;
	public int praiseNum; 	        //点赞数
	public String fanNickName;	    //点赞人昵称
	public String fanPortrait;	    //点赞人头像
	public boolean hasPraised;	    //是否点过赞
    public boolean isStar;          //是否是星球巡洋官 1、是 0:不是
	public long startIndex;         
	public long createTime;		    // '创建时间',
	public String starRealName;		// '明星真实姓名'
	public boolean isHeaderSend;	// 是否显示明星发贴标签 （1显示,0不显示）
	public int postUserType;        // 发贴人身份: 0:粉丝1.管理员
	public int floor;			    //楼层
    public long starId;             //明星Id
    public long fansId;             //粉丝团Id

	/**
	 * Caches for the placeholder forms of content and originalContent; null means not yet
	 * computed.
	 */
	private String contentTemp;
	private String originalTemp;

    public String honorTag;         //荣誉认证标签

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.id = JsonUtils.getLong("id", jsonObject);
			this.postsId = JsonUtils.getLong("postsId", jsonObject);
			this.replyUserId = JsonUtils.getLong("replyUserId", jsonObject);
			this.content = JsonUtils.getString("content", jsonObject);
			this.replyType = JsonUtils.getInt("replyType", jsonObject);
			this.replyId = JsonUtils.getLong("replyId", jsonObject);

			this.originalUserId = JsonUtils.getLong("originalUserId", jsonObject);
			this.originalNickName = JsonUtils.getString("originalNickName", jsonObject);
			this.originalPortrait = JsonUtils.getString("originalPortrait", jsonObject);

			this.originalContent = JsonUtils.getString("originalContent", jsonObject);
			this.originalTitle = JsonUtils.getString("originalTitle",jsonObject);

			this.praiseNum = JsonUtils.getInt("praiseNum", jsonObject);
			this.fanNickName = JsonUtils.getString("fanNickName", jsonObject);
			this.fanPortrait = JsonUtils.getString("fanPortrait", jsonObject);
			this.startIndex = JsonUtils.getLong("startIndex", jsonObject);
			this.createTime = JsonUtils.getLong("createTime", jsonObject);
			this.starRealName = JsonUtils.getString("starRealName", jsonObject);
			// Only the value 1 shows the header tag; any other number gives false.
			this.isHeaderSend = JsonUtils.getInt("isHeaderSend", jsonObject)==1?true:false;
			  // isStar is only touched when the key exists, so a response without it keeps the
			  // previous value, which is false for a new object.
			  if (jsonObject.has("isStar")) {
					this.isStar = JsonUtils.getInt("isStar", jsonObject)==1?true:false;
			  }
			this.postUserType = JsonUtils.getInt("postUserType", jsonObject);
			this.floor = JsonUtils.getInt("floor", jsonObject);

            this.honorTag = JsonUtils.getString("honorTag",jsonObject);
		}
	}
	
	
	public String getMyContent(){
		// Computed on the first call and returned unchanged afterwards. contentTemp is never
		// reset, so a later parse or assignment to content does not refresh it.
		if(contentTemp == null){
			contentTemp = RichTextParser.replaceImagesWithPlaceholder(this.content);
		}
		return contentTemp;
	}
	
	public String getMyOriginalContent(){
		// Same caching as getMyContent, applied to originalContent.
		if(originalTemp == null){
			originalTemp = RichTextParser.replaceImagesWithPlaceholder(this.originalContent);
		}
		return originalTemp;
	}

    public boolean isPostSendByManager(){
        // Only postUserType 1 counts as a manager; 0 and any other value return false.
        return 1 == this.postUserType;
    }

    public boolean isTalentV(){
        // A null or empty tag returns false. Otherwise any tag containing the substring
        // RING_AUTH_MASTER matches, so "X,RING_AUTH_MASTER" returns true.
        if(!TextUtils.isEmpty(honorTag)){
            return honorTag.contains("RING_AUTH_MASTER");
        }
        return false;
    }
}
