/*
 * Bindable model of one message, plus static helpers that format unread counts for badges. The
 * data field holds a JSON string that getReinforceType, getVisitUrl and getDynamicId each parse
 * again with Gson into Data; they fall back to 0 or an empty string when data is empty or parsing
 * fails. getMsgCountStr, getMsgBg, getWidth and getHeight share the same bands: below 10, 10 to
 * 99, and above 99. MessageKind and MessageCode list values that the modelId and code fields are
 * compared with.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.datetime.ResourceUtils;
import com.google.gson.Gson;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.app.SupportApplication;
import com.jaltato.log.AppLog;

public class Message extends Model {
    /**
     * 消息模型
     */
    public static class MessageKind {

        /**
         * These values are what isCircleSister and isFansGroup compare modelId against.
         */
        public static final int circleSisterType = 101;//圈内姐妹

        public static final int fansGroupType = 102;//应援团站内信
    }

    public static class MessageCode {

        /**
         * These codes are ints while the code field is a String, so comparing the two needs a
         * conversion.
         */
        public static final int firstCode = 1001;//第一级 圈内姐姐 找准姐妹

        public static final int secondCode = 1002;//第二级 粉丝动态 助力明星

        public static final int thirdCode = 1003;//第三级 动态评论 姐妹回复

        public static final int fourthCode = 1004;//第四级 圈内姐姐 姐妹赞了你

    }

    private long id;//消息id

    private String code;//消息标识 1001.姐姐找准姐妹，1002.粉丝动态助力明星，1003.动态评论、姐妹回复，1004.圈内姐妹评论或点赞

    private int modelId; //消息模块,101.姐妹圈，102应援团

    private long memberId;//用户id

    private long bussinessId;//业务id

    private int isRead;//是否已读状态：默认为0,0表示未读，1表示已读

    private int state; // 状态：0普通标识，1删除标识接下拉删除消息

    private long startIndex;

    private long createTime;

    private long codeId; // 链接传递ID

    private int type;

    private String title;

    private String content;

    private String linkUrl;

    private String picUrl;

    private String data; //储存 需要跳转链接

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getModelId() {
        return modelId;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getBussinessId() {
        return bussinessId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStartIndex() {
        return startIndex;
    }

    @Bindable
    public long getCreateTime() {
        return createTime;
    }

    public long getCodeId() {
        return codeId;
    }

    @Bindable
    public int getType() {
        return type;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Bindable
    public String getPicUrl() {
        return picUrl;
    }

    public int getReinforceType() {
        try {
            // reinforceType is a string in the JSON and is parsed here: {"reinforceType":"3"}
            // gives 3. A missing key keeps Data's "0", because Gson builds Data through its
            // no-argument constructor, and a non-numeric value throws, is logged, and yields 0.
            return TextUtils.isEmpty(data) ? 0 : Integer.parseInt(new Gson().fromJson(data, Data.class).reinforceType);
        } catch (Exception e) {
            AppLog.e(e);
        }
        return 0;
    }

    public String getVisitUrl() {
        try {
            // An explicit JSON null for visitUrl comes back as null rather than the empty string.
            return TextUtils.isEmpty(data) ? "" : new Gson().fromJson(data, Data.class).visitUrl;
        } catch (Exception e) {
            AppLog.e(e);
        }
        return "";
    }

    public long getDynamicId() {
        try {
            // dynamicId is also carried as a string, so {"dynamicId":"42"} yields 42 and a
            // non-numeric value yields 0 after logging.
            return TextUtils.isEmpty(data) ? 0 : Long.parseLong(new Gson().fromJson(data, Data.class).dynamicId);
        } catch (Exception e) {
            AppLog.e(e);
        }
        return 0;
    }

    public static class Response extends ResponseList<Message> {
    }


    public static String getMsgCountStr(int count) {
        // For 5 it returns "5", for 42 " 42 " with a space on each side, and for 100 or more
        // "99+"; negative counts take the first branch.
        if (count < 10) {
            return count + "";
        } else if (count <= 99) {
            return " " + count + " ";
        } else {
            return "99+";
        }
    }

    /**
     * Below 10 it picks the circle background and from 10 on the round one, switching at the same
     * point as the two-digit text.
     */
    public static Drawable getMsgBg(int count) {
        Drawable drawable = null;
        if (count < 10) {
            drawable = ResourceUtils.getDrawable(com.cytabex.yaya.support.R.drawable.bg_msg_circle);
        } else if (count >= 10) {
            drawable = ResourceUtils.getDrawable(com.cytabex.yaya.support.R.drawable.bg_msg_round);
        }
        return drawable;
    }

    public static class AllCount extends Model {

        /**
         * No setter exists, so nothing in this class notifies the allCount id.
         */
        private int allCount;

        @Bindable
        public int getAllCount() {
            return allCount;
        }
    }

    /**
     * Target type for parsing data; the defaults apply when a key is absent. Each Message accessor
     * creates a new Gson and parses again, so repeated calls repeat the work.
     */
    public static class Data extends Model {
        private String reinforceType = "0";
        private String visitUrl = "";
        private String dynamicId = "0";
    }

    public static boolean isCircleSister(int modelId) {
        return modelId == MessageKind.circleSisterType;
    }

    public static boolean isFansGroup(int modelId) {
        return modelId == MessageKind.fansGroupType;
    }

    public static int getWidth(int count, int small, int midle, int big) {
        // The count picks which dp value is converted to pixels: 5 uses small, 42 and 99 use
        // midle, 150 uses big. It reads SupportApplication.getInstance, so it must run after the
        // application's onCreate.
        return ScreenUtil.dpToPx(SupportApplication.getInstance(), count > 99 ? big : count < 10 ? small : midle);
    }

    public static int getHeight(int count, int small, int midle, int big) {
        // Same bands and conversion as getWidth, applied to the height arguments.
        return ScreenUtil.dpToPx(SupportApplication.getInstance(), count > 99 ? big : count < 10 ? small : midle);
    }

    public static boolean isRead(int isRead) {
        // Any value other than 1 counts as unread.
        return isRead == 1;//0表示未读，1表示已读
    }

    public static boolean isDelete(int state) {
        // Only state 2 returns true; 0 and 1 both give false.
        return state == 2;//是否删除：0为默认，1逻辑删除，2真正删除
    }
}
