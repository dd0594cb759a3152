/*
 * Parses a note's content string into views inside one vertical LinearLayout held by the
 * ScrollView. The first children of that layout are the header views, counted by headerViews.
 * setContent removes everything after them and walks the string with the TAG pattern. Before each
 * audio or image view it flushes the text gathered so far, so the views keep the order of the
 * string. Texts take the gravity last set with setGravity, which also updates texts already shown.
 */
package com.cytabex.yaya.support.app.module.note.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.library.imageloader.core.ImageLoader;

import audio.MusicPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a diary's content read-only, in the form the note editor writes it (text with
 * <audio src="..." duration="12"/> and <img src="..." width="640" height="480"/> tags): a
 * scrolling column of header views, then the audio entries (a tap plays them), texts and
 * pictures in order.
 */
public class NoteContentView extends ScrollView {

    /**
     * Matches an img or audio tag. Group 1 is the tag name, and group 2 is everything up to the
     * first '>', including the attributes; a trailing slash may fall into group 2, where ATTR
     * ignores it.
     */
    private static final Pattern TAG = Pattern.compile("<(img|audio)\\b([^>]*)/?>");
    /**
     * Reads name="value" pairs; a value ends at the next double quote, so a quote inside a value
     * must be escaped. Values are used as written, without unescape.
     */
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"(.*?)\"");

    private final LinearLayout allLayout;
    private final List<View> headerViews = new ArrayList<>();
    private int textGravity = Gravity.LEFT;

    public NoteContentView(Context context) {
        this(context, null);
    }

    public NoteContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The column holding the header views and the content.
     */
    public LinearLayout getAllLayout() {
        return allLayout;
    }

    /**
     * Adds a view above the content; header views stay when the content is replaced.
     */
    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        // Inserting at the header count keeps headers above any content already shown, in the
        // order they were added; a view already added is ignored.
        allLayout.addView(view, headerViews.size());
        headerViews.add(view);
    }

    /**
     * Gravity of the content's texts (left, center, right).
     */
    public void setGravity(int gravity) {
        textGravity = gravity;
        // Starts after the headers and skips audio entries, which are marked by having their
        // source string as tag.
        for (int i = headerViews.size(); i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof TextView && !(child.getTag() instanceof String)) {
                ((TextView) child).setGravity(gravity);
            }
        }
    }

    /**
     * Replaces the content shown below the header views.
     */
    public void setContent(String content) {
        // Only the children after the headers are removed, so headers survive every call.
        allLayout.removeViews(headerViews.size(), allLayout.getChildCount() - headerViews.size());
        if (content == null) {
            content = "";
        }
        Matcher matcher = TAG.matcher(content);
        int start = 0;
        StringBuilder text = new StringBuilder();
        while (matcher.find()) {
            text.append(unescape(content.substring(start, matcher.start())));
            start = matcher.end();
            String src = null;
            int width = 0, height = 0, duration = 0;
            Matcher attr = ATTR.matcher(matcher.group(2));
            while (attr.find()) {
                String name = attr.group(1);
                String value = attr.group(2);
                if ("src".equals(name)) {
                    src = value;
                } else if ("width".equals(name)) {
                    width = parseInt(value);
                } else if ("height".equals(name)) {
                    height = parseInt(value);
                } else if ("duration".equals(name)) {
                    duration = parseInt(value);
                }
            }
            // A tag with no src is dropped and its text is not flushed, so the text on both sides
            // joins: "a<img/>b" shows one text, "ab".
            if (src == null) {
                continue;
            }
            // Flushing here keeps the text before the tag above its view. For example, "Hi<audio
            // src=\"a.mp3\" duration=\"12\"/>Bye" gives a text "Hi", an audio entry showing 12 and
            // a text "Bye".
            addText(text.toString());
            text.setLength(0);
            if ("audio".equals(matcher.group(1))) {
                addAudio(src, duration);
            } else {
                addImage(src, width, height);
            }
        }
        text.append(unescape(content.substring(start)));
        addText(text.toString());
    }

    private void addText(String text) {
        // Whitespace-only pieces, such as a line break between two pictures, add no view; other
        // text keeps its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setGravity(textGravity);
        textView.setText(text);
        textView.setPadding(dp(12), dp(6), dp(12), dp(6));
        allLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addAudio(final String src, int duration) {
        TextView audioView = new TextView(getContext());
        // The tag marks the audio entry, whose text keeps its own gravity.
        audioView.setTag(src);
        // Shows the duration attribute after a fixed symbol; a missing or non-numeric duration
        // shows 0.
        audioView.setText(String.format(Locale.US, "\u266a %d\"", duration));
        audioView.setPadding(dp(12), dp(8), dp(12), dp(8));
        audioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer player = MusicPlayer.getInstance();
                // A tap on the entry that is now playing stops it; otherwise this source is passed
                // to playUrl.
                if (src.equals(player.getCurrentUrl()) && player.isPlaying()) {
                    player.stop();
                } else {
                    player.playUrl(src);
                }
            }
        });
        allLayout.addView(audioView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
    }

    private void addImage(String src, int width, int height) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Before the first layout getWidth() is 0, so the screen width is used for the column
        // width instead.
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The height keeps the picture's aspect ratio: 640 by 480 at a width of 1080 gives 1080 *
        // 480 / 640 = 810. Unless both sizes are positive, the view wraps its content.
        int viewHeight = width > 0 && height > 0 ? viewWidth * height / width : ViewGroup.LayoutParams.WRAP_CONTENT;
        allLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        ImageLoader.getInstance().displayImage(src, imageView);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private static int parseInt(String value) {
        try {
            // Empty or non-numeric values give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String unescape(String text) {
        // &amp; is replaced last, so an escaped entity stays escaped one level: "&amp;lt;" becomes
        // "&lt;", not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
