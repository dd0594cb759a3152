package app.intent;

/**
 *   仅用于传递 单个 String 字段
 */

public interface StringListener {
    /**
     * 接收到 String
     */
    void onStringResult(String url);
}
