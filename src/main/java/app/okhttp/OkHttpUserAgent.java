/*
 * Holds a fixed OkHttp user-agent string and cannot be instantiated.
 */
package app.okhttp;

public final class OkHttpUserAgent {

    static final String USER_AGENT = "okhttp/3.6.0";

    public static String getUserAgent() {
        return USER_AGENT;
    }

    private OkHttpUserAgent() {
    }
}
