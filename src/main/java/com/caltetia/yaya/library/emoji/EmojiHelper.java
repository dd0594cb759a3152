package com.caltetia.yaya.library.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji handling for the emojicon views: the emoji lists of the picker and the sizing of emoji
 * in text. Emoji are the characters of the Unicode "Emoticons" block (U+1F600..U+1F64F), drawn
 * by the system font. The yaya stickers are "[name]" codes; this build ships no sticker images,
 * so their list is empty and no "[name]" code counts as an emoji.
 */
public class EmojiHelper {

    private static final int EMOTICONS_FIRST = 0x1F600;
    private static final int EMOTICONS_LAST = 0x1F64F;

    private static List<Emojicon> emojiList;
    private static final List<Emojicon> yayaList = new ArrayList<>();

    /**
     * The picker's emoji, one per code point of the Emoticons block, in code point order.
     */
    public static synchronized List<Emojicon> getEmojiList() {
        if (emojiList == null) {
            emojiList = new ArrayList<>();
            for (int codePoint = EMOTICONS_FIRST; codePoint <= EMOTICONS_LAST; codePoint++) {
                emojiList.add(new Emojicon(new String(Character.toChars(codePoint))));
            }
        }
        return emojiList;
    }

    /**
     * The yaya stickers (icon, name as value, "[name]" code as text).
     */
    public static List<Emojicon> getYayaList() {
        return yayaList;
    }

    public static boolean isEmojiCodePoint(int codePoint) {
        return codePoint >= EMOTICONS_FIRST && codePoint <= EMOTICONS_LAST;
    }

    /**
     * True when the text is a single emoji or a yaya sticker code.
     */
    public static boolean isEmoji(Context context, String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (Emojicon yaya : yayaList) {
            if (text.equals(yaya.getEmojiText())) {
                return true;
            }
        }
        int codePoint = text.codePointAt(0);
        return Character.charCount(codePoint) == text.length() && isEmojiCodePoint(codePoint);
    }

    /**
     * True when the text is not empty and holds nothing but emoji.
     */
    public static boolean isEmojiOnly(Context context, CharSequence text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            if (!isEmojiCodePoint(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Number of emoji characters in the text.
     */
    public static int countEmoji(Context context, CharSequence text) {
        int count = 0;
        if (text != null) {
            String s = text.toString();
            for (int i = 0; i < s.length(); ) {
                int codePoint = s.codePointAt(i);
                if (isEmojiCodePoint(codePoint)) {
                    count++;
                }
                i += Character.charCount(codePoint);
            }
        }
        return count;
    }

    /**
     * Replaces every yaya sticker code in the text by its emoji text.
     */
    public static String replaceEmoji(Context context, String text) {
        if (text == null) {
            return null;
        }
        for (Emojicon yaya : yayaList) {
            if (yaya.getValue() != null && yaya.getEmojiText() != null) {
                text = text.replace(yaya.getEmojiText(), yaya.getValue());
            }
        }
        return text;
    }

    /**
     * Sizes the emoji of the text: bigEmojiSize (or emojiSize when that is 0) when big emoji are
     * enabled and the text is emoji only, otherwise emojiSize when it differs from textSize.
     * Returns whether the big size was used.
     *
     * @param availWidth       width the text may use (may be 0 or negative before layout)
     * @param alignment        vertical alignment of drawn emoji (system-drawn emoji ignore it)
     * @param useSystemDefault the system font draws the emoji unchanged
     */
    public static boolean addEmojis(Context context, int availWidth, Spannable text, int emojiSize,
                                    boolean bigEmojiEnable, int bigEmojiSize, int alignment,
                                    int textSize, boolean useSystemDefault) {
        if (text == null || text.length() == 0) {
            return false;
        }
        boolean big = bigEmojiEnable && isEmojiOnly(context, text);
        if (useSystemDefault && !big) {
            return false;
        }
        int size = big ? (bigEmojiSize > 0 ? bigEmojiSize : emojiSize) : emojiSize;
        if (size <= 0 || (!big && size == textSize)) {
            return big;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            int length = Character.charCount(codePoint);
            if (isEmojiCodePoint(codePoint)) {
                AbsoluteSizeSpan[] old = text.getSpans(i, i + length, AbsoluteSizeSpan.class);
                for (AbsoluteSizeSpan span : old) {
                    text.removeSpan(span);
                }
                text.setSpan(new AbsoluteSizeSpan(size), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        return big;
    }
}
