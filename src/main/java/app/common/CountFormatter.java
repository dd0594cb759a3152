package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;

import java.util.regex.Pattern;

/**
 * Text helpers shared by the counters and the input forms: counts shown on praise/comment labels,
 * and the checks run on a mobile number, a captcha, a password, a nickname and a comment before
 * they are sent.
 * Every check* method shows its own toast and returns false when the value is refused, so callers
 * only return.
 */
public class CountFormatter {

    /**
     * Counts from this value on are written in units of 万 (ten thousand).
     */
    private static final int TEN_THOUSAND = 10000;

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * Captchas are sent by SMS as digits only.
     */
    private static final Pattern CAPTCHA_PATTERN = Pattern.compile("^\\d{4,8}$");

    /**
     * Nicknames keep Chinese characters, letters, digits and the underscore.
     */
    private static final Pattern NICKNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    private static final Pattern NICKNAME_SPECIAL_CHARS = Pattern.compile("[^\\u4e00-\\u9fa5A-Za-z0-9_]");

    /**
     * Markup brackets are refused in comments, so a comment cannot inject tags into the pages
     * that show it.
     */
    private static final Pattern ILLEGAL_CONTENT = Pattern.compile("[<>]");

    /**
     * Control characters other than the line break are dropped from a comment before sending.
     */
    private static final Pattern CONTROL_CHARS = Pattern.compile("[\\p{Cntrl}&&[^\\n]]");

    /**
     * Below 10000 the count is written as is; from 10000 on it is written as 1.2万 with one
     * decimal, and a zero decimal is left out (10000 gives 1万).
     */
    public static String format(long num) {
        if (num < TEN_THOUSAND) {
            return String.valueOf(num);
        }
        long tenths = num / (TEN_THOUSAND / 10);
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Same as format; kept for the comment counters that call it under this name.
     */
    public static String formatCount(long num) {
        return format(num);
    }

    public static boolean checkMobile(String mobile, Context context) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShortToastRes(context, R.string.mobile_empty);
            return false;
        }
        if (!MOBILE_PATTERN.matcher(mobile).matches()) {
            ToastUtil.showShortToastRes(context, R.string.mobile_error);
            return false;
        }
        return true;
    }

    public static boolean checkIdentifyCode(String code, Context context) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToastRes(context, R.string.identify_code_empty);
            return false;
        }
        if (!CAPTCHA_PATTERN.matcher(code).matches()) {
            ToastUtil.showShortToastRes(context, R.string.identify_code_error);
            return false;
        }
        return true;
    }

    public static boolean checkPassword(String password, Context context) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToastRes(context, R.string.password_empty);
            return false;
        }
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            ToastUtil.showShortToastRes(context, R.string.password_length_tips);
            return false;
        }
        return true;
    }

    /**
     * Drops every character a nickname may not hold; a null nickname gives "".
     */
    public static String filterSpecialChars(String nickname) {
        if (nickname == null) {
            return "";
        }
        return NICKNAME_SPECIAL_CHARS.matcher(nickname).replaceAll("");
    }

    public static boolean isNicknameValid(String nickname) {
        return !TextUtils.isEmpty(nickname) && NICKNAME_PATTERN.matcher(nickname).matches();
    }

    /**
     * False when the comment holds a character that is refused (see ILLEGAL_CONTENT).
     */
    public static boolean isLegal(String content) {
        return content != null && !ILLEGAL_CONTENT.matcher(content).find();
    }

    /**
     * Removes control characters (line breaks stay) from a comment about to be sent.
     */
    public static String filter(String content) {
        if (content == null) {
            return "";
        }
        return CONTROL_CHARS.matcher(content).replaceAll("");
    }
}
