/*
 * Holds one user profile parsed from a server JSON object and exposes part of it to Android data
 * binding. parse copies each known key into a public field and turns the star ID array into both a
 * list and a comma-joined string through switchStarIdListToString. The two ranking overloads set
 * rankNum around parse, and parseExtra also sets the user type passed in from outside. Bindable
 * getters feed the layout, and setFocusStatus pushes follow-state changes to it. Static helpers
 * classify honor tags, follow states and user types without needing an instance.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.ToStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 */
public class User extends BaseBean implements Serializable {

    private static final long serialVersionUID = 2981599008173686581L;
    public static final String HONOR_TAG_COMMUNITY_V = "RING_AUTH_MASTER"; // 社区v标志

    public long uid;
    public String guid;
    public boolean isHeader; // 是否是领袖用户
    public String nickName; // 用户昵称
    public String userName; // 用户登录帐号名
    public String realName; // 真实姓名
    public boolean isStarAccount; // 星账号身份标识
    public int sex; // 用户性别
    public int constellation; // 星座
    public String signature; // 个性签名
    public String mobile; // 手机号
    public String headUrl; // 头像URL
    public int age; // 年龄
    public String starName; // 用户申请成为明星专用 明星名称
    public String starPortrait; // 用户申请成为明星专用 明星头像
    public String starIdSet; // 明星ID集合，逗号分隔
    public List<Long> starIdList; // 明星ID列表
    public int state; // 审核状态
    public String applyStarRingHeaderUrl; // 申请圈头像url
    public int mobileValidity; // 修改手机号验证码是否已验证
    public int totalIndex;
    public int rankNum;
    public String recommend; // 推荐理由
    public int focusStatus; // 关注状态 1 已关注 2 互相关注
    /**
     * Not read from JSON: only parseExtra sets it, from its extra argument; the JSON key userType
     * drives isStarAccount instead.
     */
    public Type userType; // 用户类型
    public String honorTag; // 用户标签

    public static enum Type {
        HEADER, // 圈头用户
        V, // V用户、社区v
        ACTIVE, // 活跃用户
        ACTIVE_IN_TOP // 活跃用户总榜前列
    }

    public User() {

    }

    public User(String applyStarRingHeaderUrl) {
        this.applyStarRingHeaderUrl = applyStarRingHeaderUrl;
    }

    @Override
    public String toString() {
        return ToStringUtils.toStringByReflection(this);
    }

    /**
     * Overwrites fields from their JSON keys, some under other names (id to uid, portrait to
     * headUrl, starSign to constellation, header to isHeader). A null object leaves every field as
     * it was, and rankNum and userType are never touched here.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        uid = JsonUtils.getLong("id", jsonObject);
        guid = JsonUtils.getString("guid", jsonObject);
        mobile = JsonUtils.getString("mobile", jsonObject);
        nickName = JsonUtils.getString("nickName", jsonObject);
        headUrl = JsonUtils.getString("portrait", jsonObject);
        signature = JsonUtils.getString("signature", jsonObject);
        age = JsonUtils.getInt("age", jsonObject);
        sex = JsonUtils.getInt("sex", jsonObject);
        userName = JsonUtils.getString("userName", jsonObject);
        // Only a userType value of exactly 1 marks a star account; 0, 2 or any other number gives
        // false.
        isStarAccount = JsonUtils.getInt("userType", jsonObject) == 1 ? true : false;
        realName = JsonUtils.getString("realName", jsonObject);
        constellation = JsonUtils.getInt("starSign", jsonObject);
        // Without this key, starIdList and starIdSet keep their earlier values.
        if (jsonObject.has("starIdSet")) {
            try {
                JSONArray jsonArray = JsonUtils.getJSONArray("starIdSet", jsonObject);
                // Built in a local list, so a JSONException partway through leaves both star ID
                // fields unchanged.
                List<Long> starIdList = new ArrayList<Long>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    starIdList.add(jsonArray.getLong(i));
                }
                this.starIdList = starIdList;
                // For an empty array the list becomes empty but starIdSet keeps its old value,
                // because the switch method skips empty lists.
                switchStarIdListToString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        applyStarRingHeaderUrl = JsonUtils.getString("applyStarRingHeaderUrl", jsonObject);
        starName = JsonUtils.getString("starName", jsonObject);
        starPortrait = JsonUtils.getString("starPortrait", jsonObject);
        totalIndex = JsonUtils.getInt("totalIndex", jsonObject);
        mobileValidity = JsonUtils.getInt("mobileValidity", jsonObject);
        recommend = JsonUtils.getString("recommend", jsonObject);
        state = JsonUtils.getInt("state", jsonObject);
        isHeader = JsonUtils.getBoolean("header", jsonObject);
        focusStatus = JsonUtils.getInt("focusStatus", jsonObject);
        honorTag = JsonUtils.getString("honorTag", jsonObject);
    }

    /**
     * Stores the zero-based position as a one-based rank, e.g. index 0 gives rankNum 1; parse does
     * not reset rankNum, so the value survives.
     */
    @Override
    public void parse(JSONObject jsonObject, int rankNum) {
        this.rankNum = rankNum + 1;
        parse(jsonObject);
    }

    /**
     * Only ACTIVE and ACTIVE_IN_TOP get a one-based rank (rank 4 gives 5); HEADER and V keep
     * whatever rankNum held, and a non-Type extra leaves userType unchanged.
     */
    @Override
    public void parseExtra(JSONObject jsonObject, int rank, Object extra) {
        parse(jsonObject);
        if (extra instanceof Type) {
            userType = (Type) extra;
            if(Type.ACTIVE == userType || Type.ACTIVE_IN_TOP == userType) {
                rankNum = rank + 1;
            }
        }
    }

    /**
     * Appends a comma after every ID, so [3, 7] becomes "3,7," with a trailing comma; a null or
     * empty list leaves starIdSet untouched.
     */
    public void switchStarIdListToString() {
        if (starIdList != null && !starIdList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < starIdList.size(); i++) {
                sb.append("" + starIdList.get(i));
                sb.append(",");
            }
            starIdSet = sb.toString();
        }
    }

    /**
     * Reverses switchStarIdListToString: String.split drops trailing empty pieces, so "3,7,"
     * yields [3, 7]. A non-numeric or inner empty piece, as in "3,,7", makes Long.parseLong throw
     * NumberFormatException before the field is replaced.
     */
    public void switchStringToStarIdList() {
        if (!TextUtils.isEmpty(starIdSet)) {
            String[] strings = starIdSet.split(",");
            if (strings != null) {
                List<Long> starIdList = new ArrayList<>();
                for (int i = 0; i < strings.length; i++) {
                    starIdList.add(Long.parseLong(strings[i]));
                }
                this.starIdList = starIdList;
            }
        }
    }

    @Bindable
    public String getHeadUrl() {
        return headUrl;
    }

    @Bindable
    public String getNickName() {
        return nickName;
    }

    @Bindable
    public int getRankNum() {
        return rankNum;
    }

    @Bindable
    public int getTotalIndex() {
        return totalIndex;
    }

    @Bindable
    public String getSignature() {
        return signature;
    }

    @Bindable
    public String getHonorTag() {
        return honorTag;
    }

    @Bindable
    public Type getUserType() {
        return userType;
    }

    @Bindable
    public int getFocusStatus() {
        return focusStatus;
    }

    /**
     * Data binding is notified so views bound to getFocusStatus refresh.
     */
    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
        // 数据绑定中 focusStatus 属性的 id
        notifyPropertyChanged(44);
    }

    /**
     * True when HONOR_TAG_COMMUNITY_V appears anywhere in honorTag; a null or empty tag gives
     * false.
     */
    public boolean isTalentV() {
        return !TextUtils.isEmpty(honorTag) ? honorTag.contains(HONOR_TAG_COMMUNITY_V) : false;
    }

    /**
     * A user counts as present only when guid is non-empty; uid is not checked.
     */
    public boolean isExist() {
        return !TextUtils.isEmpty(guid);
    }

    /**
     * 判断是否是社区V
     *
     * @param honorTag
     * @return
     */
    public static boolean isAuthMaster(String honorTag) {
        return !TextUtils.isEmpty(honorTag) ? honorTag.contains(HONOR_TAG_COMMUNITY_V) : false;
    }

    /**
     * 判断是否是互相关注
     *
     * @param focusStatus
     * @return
     */
    public static boolean isFocusedFocused(int focusStatus) {
        return 2 == focusStatus;
    }

    /**
     * 判断是否是已关注
     *
     * @param focusStatus
     * @return
     */
    public static boolean isFocused(int focusStatus) {
        // Only 1 counts, so a mutual follow (2) returns false; callers wanting either state must
        // also check isFocusedFocused.
        return 1 == focusStatus;
    }

    /**
     * 类型是否是圈头用户
     *
     * @param type
     * @return
     */
    public static boolean isRingHeader(Type type) {
        return type == Type.HEADER;
    }

    /**
     * 类型是否是V用户
     *
     * @param type
     * @return
     */
    public static boolean isV(Type type) {
        return type == Type.V;
    }

    /**
     * 类型是否是活跃用户
     *
     * @param type
     * @return
     */
    public static boolean isActive(Type type) {
        return type == Type.ACTIVE;
    }

    /**
     * 类型是否是活跃用户总榜前列
     *
     * @param type
     * @return
     */
    public static boolean isActiveInTop(Type type) {
        return type == Type.ACTIVE_IN_TOP;
    }
}
