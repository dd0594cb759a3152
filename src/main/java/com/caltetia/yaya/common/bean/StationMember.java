/*
 * Models one member of a station. parse reads it from JSON, the bindable getters expose name and
 * portrait to data binding, and Parcelable lets a Station carry a list of members inside its own
 * parcel. Response parses a whole member list from the list array, together with the most recent
 * application time.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.util.List;

import org.json.JSONObject;

public class StationMember extends BaseBean implements Parcelable {
	public long id;
	public long stationId;
	public long memberId;
	public int isAdmin;
	public long createTime;
	public String nickName;
	public String portrait;



	@Override
	public void parse(JSONObject json) {
		// Unlike Station.parse, this calls BaseBean.parse before reading its own keys.
		super.parse(json);
		this.id = JsonUtils.getLong("id",json);
		this.stationId = JsonUtils.getLong("stationId",json);
		this.memberId = JsonUtils.getLong("memberId",json);
		this.isAdmin = JsonUtils.getInt("isAdmin",json);
		this.createTime = JsonUtils.getLong("createTime",json);
		this.nickName = JsonUtils.getString("nickName",json);
		this.portrait = JsonUtils.getString("portrait",json);
	}

	@Bindable
	public String getNickName() {
		return nickName;
	}

	@Bindable
	public String getPortrait() {
		return portrait;
	}

	public static final int MANAGER_FLAG = 1;

	/**
	 * Response parses one page of members along with recentMemberApplyTime, taken from the same
	 * top-level object.
	 */
	public static class Response extends BaseBean{

		public List<StationMember> members;
		public long recentMemberApplyTime;//最近的申请时间

		@Override
		public void parse(JSONObject json) {

			// Any exception while parsing is logged and swallowed. members can then stay null, and
			// getMemberSize reports 0 for it.
			try {
				this.recentMemberApplyTime = JsonUtils.getLong("recentMemberApplyTime",json);
				BeanListParser<StationMember> beanListParser = new BeanListParser<>();
				// BeanListParser builds the typed list from the list array, given
				// StationMember.class.
				members = beanListParser.parseList(StationMember.class,JsonUtils.getJSONArray("list",json));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(e);
			}
		}

		public int getMemberSize(){
			return members == null?0:members.size();
		}
	}



	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor. Station.writeToParcel relies on this pair
	 * through writeTypedList and createTypedArrayList.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(this.stationId);
		dest.writeLong(this.memberId);
		dest.writeInt(this.isAdmin);
		dest.writeLong(this.createTime);
		dest.writeString(this.nickName);
		dest.writeString(this.portrait);
	}

	public StationMember() {
	}

	protected StationMember(Parcel in) {
		this.id = in.readLong();
		this.stationId = in.readLong();
		this.memberId = in.readLong();
		this.isAdmin = in.readInt();
		this.createTime = in.readLong();
		this.nickName = in.readString();
		this.portrait = in.readString();
	}

	public static final Parcelable.Creator<StationMember> CREATOR = new Parcelable.Creator<StationMember>() {
		@Override
		public StationMember createFromParcel(Parcel source) {
			return new StationMember(source);
		}

		@Override
		public StationMember[] newArray(int size) {
			return new StationMember[size];
		}
	};
}
