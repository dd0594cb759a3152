package com.cytabex.yaya.http.okhttp;

/**
 * http回调的结果
 */

public class HttpResultCode {
    /**
     * 成功
     */
    public static final int resultOk = 0;
    /**
     * 失败
     */
    public static final int resultFailed = -1;
    /**
     * 异常
     */
    public static final int resultError = -2;
    /**
     * 丢弃
     */
    public static final int resultAbort = -3;
}
