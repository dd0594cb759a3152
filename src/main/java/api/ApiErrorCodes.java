package api;

import com.cytabex.yaya.http.okhttp.HttpResultCode;

/**
 * 接口错误码
 */
public class ApiErrorCodes extends HttpResultCode {

    /**
     * session失效
     */
    public static final int SESSION_EXPIRED = 21;

}
