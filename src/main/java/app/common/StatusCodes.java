/*
 * Adds integer status codes on top of those inherited from app.http.StatusCodes, so callers reach
 * both sets through one class name. A field here with the same name as a parent field hides the
 * parent's field for code that goes through this class.
 */
package app.common;

public class StatusCodes extends app.http.StatusCodes {
    public static final int STATUS_21 = 21;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;
    public static final int STATUS_7 = 7;
    public static final int STATUS_8 = 8;
    public static final int STATUS_9 = 9;
    public static final int STATUS_20 = 20;
    /**
     * Each code is compared as a plain int. Within this class they stay distinct (1 to 9 and 20 to
     * 37), and that distinctness must be kept to tell them apart.
     */
    public static final int VERSION_CONFLICT = 22;//版本冲突
    public static final int NO_PERSONAL_VOICE = 23;//没有个性语音
    public static final int NOT_OWN_RINGTONE = 24;//不是自己的铃音
    public static final int WRONG_VOICE_TYPE = 25;//自己的语音类型错误
    public static final int RINGTONE_EXPIRED = 26;//铃音取消过期
    public static final int RINGTONE_REMOVED = 27;//铃音下架
    public static final int PRIVACY_MISMATCH = 28;//隐私状态不一致
    public static final int REVIEW_REJECTED = 29;//未通过审核
    public static final int VOICE_NOT_PASSED = 30;//未刚才过的个性语音
    public static final int UPDATE_FAILED = 31;//更新失败
    public static final int UNDER_REVIEW = 32;//审核中
    public static final int STATUS_33 = 33;
    public static final int STATUS_34 = 34;
    public static final int STATUS_35 = 35;
    public static final int STATUS_36 = 36;
    public static final int POSTING_TOO_FREQUENT = 37;//超频发贴
}
