/*
 * Holds one entry from a station's list of join applications. It is parsed from JSON and is
 * Serializable, so it can be stored or passed as a whole. parse fills every field except isPinned,
 * a client-side flag that changes only through setPinned. AuditStatus names the values that
 * auditStatus takes.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StationApplyListBean extends BaseBean implements Serializable{
	public long id;
	public long stationId;
	public long memberId;
	public String applyDesc;
	public long applyTime;
	public int auditStatus;
	public long createTime;
	public String nickName;
	public String portrait;
	public long startIndex;
	private boolean isPinned;

	@Override
	public void parse(JSONObject json) {
		// A null object leaves every field unchanged instead of throwing.
		if(json!=null) {
			this.id = JsonUtils.getLong("id",json);
			this.stationId = JsonUtils.getLong("stationId",json);
			this.memberId = JsonUtils.getLong("memberId",json);
			this.applyDesc = JsonUtils.getString("applyDesc",json);
			this.applyTime = JsonUtils.getLong("applyTime",json);
			this.auditStatus = JsonUtils.getInt("auditStatus",json);
			this.createTime = JsonUtils.getLong("createTime",json);
			this.nickName = JsonUtils.getString("nickName",json);
			this.portrait = JsonUtils.getString("portrait",json);
			this.startIndex = JsonUtils.getLong("startIndex",json);
		}
	}


	public boolean isPinned() {
		return isPinned;
	}

	/**
	 * isPinned is never read from JSON, so a later parse does not reset it.
	 */
	public void setPinned(boolean pinned) {
		isPinned = pinned;
	}


	/**
	 * auditStatus is compared against these constants: 0 pending, 1 passed, 2 rejected.
	 */
	public static class AuditStatus{
		public static final int AUDIT_PENDING = 0;//审核中
		public static final int AUDIT_PASSED = 1;//审核通过
		public static final int AUDIT_REJECTED = 2;//审核被拒绝
	}
}
