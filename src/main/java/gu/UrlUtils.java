package gu;

/**
 * Tells web addresses from local paths.
 */
public class UrlUtils {

    /**
     * True for an http:// or https:// address (any letter case); false for local paths and null.
     */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
