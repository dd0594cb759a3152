/*
 * Models an artist station that is parsed from JSON, shown through Android data binding and passed
 * between components as a Parcelable. parse fills the scalar fields from a JSON object. The nested
 * InfoResponse wraps this by parsing a detail object and copying its own shareUrl onto the
 * station, while Role holds the current user's role separately. Setters that change a displayed
 * value call notifyPropertyChanged so that bound views refresh. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, and only the fields they list, the
 * members list among them, survive a parcel.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 艺人站的实体类
 */
public class Station extends BaseBean implements Parcelable{

    public long id;
    public String stationName;
    public String stationDesc;
    public String logo;

    //用于分享
    public String shareUrl;
    public long ringId;
    public long starId;
    public String starName;
    public long applyMemberId;
    public String applyNickname;
    public long adminMemberId;
    public String adminNickname;
    public int isEnable;
    public int isDelete;
    /**
     * isEnable, isDelete and isOpen are integer flags read straight from JSON. Only isOpen is
     * interpreted here: a value equal to OPEN means open.
     */
    public int isOpen;
    public long startIndex;
    public long createTime;
    public long updateTime;
    public int memberCount;
    public int postsCount;
    public int postsViewCount;
    public int replyCount;
    public int createStationDayCount;

    /**
     * hasNewRequest and newRequestTime are neither parsed nor parceled, so callers must set them.
     */
    public boolean hasNewRequest;//站长是否有新的申请请求
    public long newRequestTime;//最近入站申请的申请时间

    /**
     * parse does not fill members; callers do, through setMembers. members is parceled through
     * StationMember.CREATOR, and getMemberCount treats null as zero members.
     */
    public List<StationMember> members;

    /**
     * userRole is set by callers only. It is not parsed and not written to a parcel.
     */
    public Role userRole;


    /**
     * The isOpen value that means open. setOpen stores 1 or 0.
     */
    public static final int OPEN = 1;

    public Station() {
    }

    /**
     * Builds a minimal station with only id and name; every other field stays at its default.
     */
    public Station(long id,String stationName) {
        this.id = id;
        this.stationName = stationName;
    }

    /**
     * Reads each scalar field from the JSON key with the same name. shareUrl, members, userRole
     * and the request flags are left untouched. Unlike the nested classes, this method does not
     * call BaseBean.parse.
     */
    @Override
    public void parse(JSONObject json) {
        this.id = JsonUtils.getLong("id", json);
        this.stationName = JsonUtils.getString("stationName", json);
        this.stationDesc = JsonUtils.getString("stationDesc", json);
        this.logo = JsonUtils.getString("logo",json);
        this.ringId = JsonUtils.getLong("ringId",json);
        this.starId = JsonUtils.getLong("starId",json);
        this.starName = JsonUtils.getString("starName",json);
        this.applyMemberId= JsonUtils.getLong("applyMemberId",json);
        this.applyNickname = JsonUtils.getString("applyNickname",json);
        this.adminMemberId= JsonUtils.getLong("adminMemberId",json);
        this.adminNickname = JsonUtils.getString("adminNickname",json);
        this.isEnable = JsonUtils.getInt("isEnable",json);
        this.isDelete = JsonUtils.getInt("isDelete",json);
        this.isOpen = JsonUtils.getInt("isOpen",json);
        this.startIndex = JsonUtils.getLong("startIndex",json);
        this.createTime = JsonUtils.getLong("createTime",json);
        this.updateTime = JsonUtils.getLong("updateTime",json);
        this.memberCount = JsonUtils.getInt("memberCount",json);
        this.postsCount = JsonUtils.getInt("postsCount",json);
        this.postsViewCount = JsonUtils.getInt("postsViewCount",json);
        this.replyCount = JsonUtils.getInt("replyCount",json);
        this.createStationDayCount = JsonUtils.getInt("createStationDayCount",json);
    }

    public void setLogo(String logo) {
        this.logo = logo;
        // Each setter notifies data binding with a fixed generated property id. Writing the public
        // field directly skips the notification, and bound views keep showing the old value.
        notifyPropertyChanged(89);
    }

    @Bindable
    public String getLogo() {
        return logo;
    }

    @Bindable
    public String getStationName() {
        return stationName;
    }

    @Bindable
    public int getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
        notifyPropertyChanged(118);
    }

    @Bindable
    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        notifyPropertyChanged(124);
    }

    @Bindable
    public int getCreateStationDayCount() {
        return createStationDayCount;
    }

    public void setCreateStationDayCount(int createStationDayCount) {
        this.createStationDayCount = createStationDayCount;
        notifyPropertyChanged(14);
    }

    @Bindable
    public String getStationDesc() {
        return stationDesc;
    }

    public void setStationDesc(String stationDesc) {
        this.stationDesc = stationDesc;
        notifyPropertyChanged(174);
    }

    /**
     * Counts the members list instead of returning the parsed memberCount field. A null list gives
     * 0, and a list of three members gives 3.
     */
    public int getMemberCount(){
        return members == null?0:members.size();
    }

    @Bindable
    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
        notifyPropertyChanged(75);
    }

    /**
     * Maps true to 1 and false to 0, going through setIsOpen so the binding notification still
     * fires.
     */
    public void setOpen(boolean open){
        setIsOpen(open?1:0);
    }

    /**
     * Only an exact 1 counts as open; 0, 2 and -1 all return false.
     */
    public boolean isOpen(){
        return OPEN == this.isOpen;
    }

    @Bindable
    public Role getUserRole() {
        return userRole;
    }

    public void setUserRole(Role userRole) {
        this.userRole = userRole;
        notifyPropertyChanged(198);
    }

    @Bindable
    public List<StationMember> getMembers() {
        return members;
    }

    public void setMembers(List<StationMember> members) {
        this.members = members;
        notifyPropertyChanged(100);
    }

    @Bindable
    public boolean isHasNewRequest() {
        return hasNewRequest;
    }

    public void setHasNewRequest(boolean hasNewRequest) {
        this.hasNewRequest = hasNewRequest;
        notifyPropertyChanged(53);
    }

    /**
     * Wraps an info response whose station data sits under a detail key, next to a top-level
     * shareUrl.
     */
    public static class InfoResponse extends BaseBean {

        public String shareUrl;
        public Station station;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            this.shareUrl = JsonUtils.getString("shareUrl", json);
            // When there is no detail key, station stays null, so callers must check it before
            // use.
            if (json.has("detail")) {
                station = new Station();
                station.parse(JsonUtils.getJSONObject("detail", json));
                // Station.parse never reads shareUrl, so it is copied here from the wrapper. A
                // response with a shareUrl and a detail object therefore yields a station carrying
                // that same URL.
                station. shareUrl = shareUrl;
            }
        }
    }


    /**
     * Holds the user's role as an int, tested by the static checks below: 1 is manager, 0 is a
     * normal member and -1 is an outsider.
     */
    public static class Role extends BaseBean{

        private int role;



        /**
         * These static checks take the raw int, so a value from getRole() can be tested directly.
         * Any value other than 1, 0 or -1 passes none of them.
         */
        public static boolean isManager(int role){
            return 1 == role;
        }

        public static boolean isNormal(int role){
            return role == 0;
        }

        public static boolean isOutsider(int role){
            return -1 == role;
        }

        public Role() {
        }

        public Role(int role) {
            this.role = role;
        }

        /**
         * Goes through setRole so bound views are notified, and returns this so calls can be
         * chained, as in new Role().setOutsider().
         */
        public Role setOutsider(){
            setRole(-1);
            return this;
        }

        @Override
        public void parse(JSONObject json) {
            // Calls BaseBean.parse first and then reads the role key.
            super.parse(json);
            this.role = JsonUtils.getInt("role", json);
        }

        @Bindable
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
            notifyPropertyChanged(131);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The write order must match the Parcel constructor field by field. A new field must be added
     * at the same position in both methods, or every later read is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.stationName);
        dest.writeString(this.stationDesc);
        dest.writeString(this.logo);
        dest.writeLong(this.ringId);
        dest.writeLong(this.starId);
        dest.writeString(this.starName);
        dest.writeLong(this.applyMemberId);
        dest.writeString(this.applyNickname);
        dest.writeLong(this.adminMemberId);
        dest.writeString(this.adminNickname);
        dest.writeInt(this.isEnable);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.isOpen);
        dest.writeLong(this.startIndex);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.postsCount);
        dest.writeInt(this.postsViewCount);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.createStationDayCount);
        // members is written last as a typed list and read back with StationMember.CREATOR, so it
        // depends on StationMember keeping its own write and read orders in step.
        dest.writeTypedList(this.members);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. shareUrl, hasNewRequest,
     * newRequestTime and userRole are not in the parcel, so they come back at their defaults.
     */
    protected Station(Parcel in) {
        this.id = in.readLong();
        this.stationName = in.readString();
        this.stationDesc = in.readString();
        this.logo = in.readString();
        this.ringId = in.readLong();
        this.starId = in.readLong();
        this.starName = in.readString();
        this.applyMemberId = in.readLong();
        this.applyNickname = in.readString();
        this.adminMemberId = in.readLong();
        this.adminNickname = in.readString();
        this.isEnable = in.readInt();
        this.isDelete = in.readInt();
        this.isOpen = in.readInt();
        this.startIndex = in.readLong();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.memberCount = in.readInt();
        this.postsCount = in.readInt();
        this.postsViewCount = in.readInt();
        this.replyCount = in.readInt();
        this.createStationDayCount = in.readInt();
        this.members = in.createTypedArrayList(StationMember.CREATOR);
    }

    /**
     * Android uses this creator to rebuild a Station, or an array of them, from a parcel.
     */
    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
