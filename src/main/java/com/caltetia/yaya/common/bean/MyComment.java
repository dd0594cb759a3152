/*
 * Holds one of the user's own comments. It is filled from a server JSON object or by the
 * nine-argument constructor, which copies each value straight into its field.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * 我的评论
 */
public class MyComment  extends BaseBean {

	public int modelId;
	public long commentId;
	public long buinessId;
	public String bussinessTittle;
	public long commentDate;
	public String commentContent;
	public long startIndex;
	public String bak;
	public String modelTitle;
	
	public MyComment(){
		
	}
	
	
	public MyComment(int modelId, long commentId, long buinessId,
			String bussinessTittle, long commentDate, String commentContent,
			long startIndex, String bak, String modelTitle) {
		super();
		this.modelId = modelId;
		this.commentId = commentId;
		this.buinessId = buinessId;
		this.bussinessTittle = bussinessTittle;
		this.commentDate = commentDate;
		this.commentContent = commentContent;
		this.startIndex = startIndex;
		this.bak = bak;
		this.modelTitle = modelTitle;
	}


	@Override
	public void parse(JSONObject jo) {
		if(jo != null){
			modelId = JsonUtils.getInt("modelId", jo);
			commentId = JsonUtils.getLong("commentId", jo);
			// JSON keys and field names differ here: bussinessId is stored in buinessId and
			// bussinessTitle in bussinessTittle. Renaming either side must keep this mapping.
			buinessId = JsonUtils.getLong("bussinessId", jo);
			bussinessTittle = JsonUtils.getString("bussinessTitle", jo);
			commentDate = JsonUtils.getLong("commentDate", jo);
			commentContent = JsonUtils.getString("commentContent", jo);
			startIndex = JsonUtils.getLong("startIndex", jo);
			bak = JsonUtils.getString("bak", jo);
			modelTitle = JsonUtils.getString("modelTitle", jo);
		}
		
	}

}
