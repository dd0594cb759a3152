package com.framework.common.utils;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {
    /** formatCount switches to the "万" unit from this value on. */
    private static final int TEN_THOUSAND = 10000;

    /**
     * 是否为空: null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否为空, the text "null" (as servers send it) counting as empty too.
     */
    public static boolean isEmptyOrNull(String str) {
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * null 转为 "".
     */
    public static String toString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 数量格式化: below 10000 as it is, from 10000 on in "万" with one decimal (12345 gives "1.2万",
     * 20000 gives "2万").
     */
    public static String formatCount(int count) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        int tenths = (int) (count * 10L / TEN_THOUSAND);
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * 是否为全角字符 (汉字, 全角符号): they take two places in getLength.
     */
    public static boolean isFullWidthChar(char c) {
        if (c >= 0xFF61 && c <= 0xFFDC) {
            // half-width katakana and hangul
            return false;
        }
        if (c >= 0xFFE8 && c <= 0xFFEE) {
            // half-width symbols
            return false;
        }
        return c >= 0x2E80;
    }

    /**
     * 字符长度: a full-width character counts 2, any other 1. null has length 0.
     */
    public static int getLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += isFullWidthChar(str.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /**
     * 截断到最大长度, measured as getLength does.
     */
    public static String truncate(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += isFullWidthChar(str.charAt(i)) ? 2 : 1;
            if (length > maxLength) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /**
     * 过滤文本: keeps only letters and digits (any script), dropping spaces, punctuation and
     * symbols, so texts that differ only there compare equal.
     */
    public static String filterText(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 规范化文本: line breaks and tabs become spaces, runs of spaces become one, ends are trimmed.
     */
    public static String normalizeText(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\r\\n\\t]", " ").replaceAll(" {2,}", " ").trim();
    }

    /**
     * 是否为不可显示符: control characters other than line breaks and tabs, format characters
     * (zero-width and direction marks), private-use, unassigned code points and characters outside
     * the basic plane (emoji), which the server cannot store.
     */
    private static boolean isUnsafe(int codePoint) {
        if (codePoint == '\n' || codePoint == '\r' || codePoint == '\t') {
            return false;
        }
        if (Character.isSupplementaryCodePoint(codePoint)) {
            return true;
        }
        switch (Character.getType(codePoint)) {
            case Character.CONTROL:
            case Character.FORMAT:
            case Character.PRIVATE_USE:
            case Character.SURROGATE:
            case Character.UNASSIGNED:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否包含不可显示符
     */
    public static boolean hasUnsafeChars(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (isUnsafe(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 去掉不可显示符 and the blanks at either end.
     */
    public static String stripUnsafe(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (!isUnsafe(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString().trim();
    }

    /**
     * 用逗号连接, read back by splitting on ",".
     */
    public static String join(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * 文本转 html: each line break becomes a &lt;br/&gt; tag followed by the break itself, so later
     * steps can still find the breaks; tags already in the text are kept.
     */
    public static String convertToHtml(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("\r\n", "\n").replace("\n", "<br/>\n");
    }
}
