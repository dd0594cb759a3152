package com.framework.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 防重复点击 and the url helpers that go with the clicks (params, thumbnails).
 */
public class ClickUtils {
    /** Clicks closer than this are fast clicks. */
    private static final long CLICK_INTERVAL = 500L;
    /** Double clicks closer than this are fast double clicks. */
    private static final long DOUBLE_CLICK_INTERVAL = 800L;

    private static long lastClickTime;
    private static int lastClickId;
    private static long lastDoubleClickTime;
    private static int lastDoubleClickId;

    /**
     * 是否为快速点击: true when the previous click that passed came less than 500 ms ago. Only
     * passing clicks are recorded, so a run of fast clicks does not extend the window.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < CLICK_INTERVAL && time >= lastClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 同一个id是否快速点击: as isFastClick, but a click on another id always passes.
     */
    public static synchronized boolean isFastClick(int id) {
        long time = System.currentTimeMillis();
        if (id == lastClickId && time - lastClickTime < CLICK_INTERVAL && time >= lastClickTime) {
            return true;
        }
        lastClickId = id;
        lastClickTime = time;
        return false;
    }

    /**
     * 是否为快速双击: true when the previous click that passed came less than 800 ms ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL && time >= lastDoubleClickTime) {
            return true;
        }
        lastDoubleClickTime = time;
        return false;
    }

    public static synchronized boolean isFastDoubleClick(int id) {
        long time = System.currentTimeMillis();
        if (id == lastDoubleClickId && time - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL
                && time >= lastDoubleClickTime) {
            return true;
        }
        lastDoubleClickId = id;
        lastDoubleClickTime = time;
        return false;
    }

    // ---------------------------------------------------------------- url params

    /**
     * 追加参数: each pair is added as key=value (value url-encoded), after "?" when the url has no
     * query yet, else after "&". A null or empty map leaves the url as it is.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 去掉参数: drops the query parameters of the given names, keeping the others in order.
     */
    public static String removeParams(String url, String[] names) {
        if (url == null || names == null) {
            return url;
        }
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return url;
        }
        String fragment = "";
        String query = url.substring(queryStart + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            fragment = query.substring(hash);
            query = query.substring(0, hash);
        }
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            boolean removed = false;
            for (String n : names) {
                if (name.equals(n)) {
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                if (kept.length() > 0) {
                    kept.append('&');
                }
                kept.append(pair);
            }
        }
        String base = url.substring(0, queryStart);
        return (kept.length() > 0 ? base + "?" + kept : base) + fragment;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- thumbnails

    /**
     * 缩略图: the image service scales the picture to fit width x height (imageView2 mode 2).
     * Empty urls and urls that already carry a processing query are returned as they are.
     */
    public static String getThumbUrl(String url, int width, int height) {
        if (!isProcessable(url)) {
            return url;
        }
        return url + "?imageView2/2/w/" + width + "/h/" + height;
    }

    /**
     * 正方形缩略图 of the given side.
     */
    public static String getThumbUrl(String url, int size) {
        return getThumbUrl(url, size, size);
    }

    public static String thumb(String url, int size) {
        return getThumbUrl(url, size);
    }

    /**
     * 动态列表的缩略图: width limited to the given size, height following the picture.
     */
    public static String getDynamicThumbUrl(String url, int width) {
        return getWidthResizedUrl(url, width);
    }

    /**
     * 按宽度缩放, height following the picture.
     */
    public static String getWidthResizedUrl(String url, int width) {
        if (!isProcessable(url)) {
            return url;
        }
        return url + "?imageView2/2/w/" + width;
    }

    /**
     * 缩放并裁剪 to exactly width x height (imageView2 mode 1).
     */
    public static String getResizedUrl(String url, int width, int height) {
        if (!isProcessable(url)) {
            return url;
        }
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    private static boolean isProcessable(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http") && url.indexOf('?') < 0;
    }
}
