package com.cytabex.util;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtil {
    /**
     * null返回""
     *
     * @param src
     * @return src为null则返回""，其余情况返回src
     */
    public static String nullToEmpty(String src) {
        // An empty string also returns "", so the result is never null.
        return TextUtils.isEmpty(src) ? "" : src;
    }


}
