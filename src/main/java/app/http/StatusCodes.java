/*
 * Integer status codes: 0 and negative values, a group starting at 9000, and the two standard HTTP
 * codes 200 and 404.
 */
package app.http;

public class StatusCodes {

    public static final int CODE_NONE = 0;
    
    /**
     * Negative values lie outside the 100–599 HTTP status range, so they cannot be confused with a
     * server's status.
     */
    public static final int CODE_CANCELLED = -1;
    
    public static final int CODE_TIMEOUT = -2;
    
    /**
     * 9000 and up also lie outside the HTTP range.
     */
    public static final int CODE_NETWORK_ERROR = 9000;
    
    public static final int CODE_UNKNOWN = -9999;
    
    public static final int CODE_PARSE_ERROR = 9001;
    
    public static final int CODE_CLIENT_ERROR = 9002;
    
    public static final int HTTP_OK = 200;
    
    public static final int HTTP_NOT_FOUND = 404;
}
