/*
 * Part of the rich text editor replacement (see RichTextEditor): turns editor content (text with
 * <img .../> and <audio .../> tags) into plain text.
 */
package com.brinoria.xrichtext;

import java.util.regex.Pattern;

public final class RichTextUtils {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private RichTextUtils() {
    }

    /**
     * The content without its tags, at most maxLength characters long; null stays null.
     */
    public static String toPlainText(String content, int maxLength) {
        if (content == null) {
            return null;
        }
        String text = TAG.matcher(content).replaceAll("")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")
                .trim();
        if (maxLength >= 0 && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        return text;
    }
}
