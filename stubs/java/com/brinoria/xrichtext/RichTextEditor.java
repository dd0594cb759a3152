/*
 * Small working replacement for the rich text editor the app imports as
 * com.brinoria.xrichtext.RichTextEditor (the shape of XRichText's editor, with an audio entry; no
 * registry serves it under this name), written from its callers.
 *
 * A scrolling column of text fields and pictures, with at most one audio entry at the top. The
 * content is kept as text with tags, in the form the app's other rich text code reads:
 *   <audio src="..." duration="12"/>  <img src="..." width="640" height="480"/>  plain text
 * Characters <, >, " and & in typed text are written as entities.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.library.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps a vertical LinearLayout inside the ScrollView, where typed text sits in EditTexts,
 * pictures in ImageViews and the audio in a RelativeLayout held at index 0. Each picture and audio
 * view carries its EditData as the view tag, which buildEditData, getImageSize and getSelectAudio
 * read back. setContent clears the column and rebuilds it by scanning the TAG and ATTR patterns.
 * Text between tags is unescaped and gathered, then put into a text field just before each
 * picture. An audio tag found anywhere goes to the top, a tag without src is dropped, and one last
 * text field always ends the column. buildContent writes the content back out, escaping & before
 * the other characters so that entities are not escaped twice, and unescape turns &amp; back last
 * so that "&amp;lt;" becomes "&lt;". lastFocusEdit is updated by each text field's focus listener
 * and decides where insertImages adds pictures.
 */
public class RichTextEditor extends ScrollView {

    private static final Pattern TAG = Pattern.compile("<(img|audio)\\b([^>]*)/?>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"(.*?)\"");

    /** Told when the delete control of the audio entry is clicked. */
    public interface OnAudioDeleteListener {
        void onAudioDelete(RelativeLayout audioLayout);
    }

    /** One entry of the content: a text, a picture or an audio. */
    public static class EditData implements Serializable {
        public String inputStr;
        public String imagePath;
        public String audioUrl;
        public int width;
        public int height;
        public int duration;

        public EditData(String inputStr) {
            this.inputStr = inputStr;
        }

        /** A picture of that size. */
        public EditData(String imagePath, int width, int height) {
            this.imagePath = imagePath;
            this.width = width;
            this.height = height;
        }

        /** An audio of duration seconds. */
        public EditData(String audioUrl, String inputStr, int duration) {
            this.audioUrl = audioUrl;
            this.inputStr = inputStr;
            this.duration = duration;
        }

        public boolean isImage() {
            return imagePath != null;
        }

        public boolean isAudio() {
            return audioUrl != null;
        }

        public boolean isUrlImage() {
            return isImage() && isUrl(imagePath);
        }

        public boolean isUrlAudio() {
            return isAudio() && isUrl(audioUrl);
        }

        private static boolean isUrl(String path) {
            String lower = path.toLowerCase(Locale.US);
            return lower.startsWith("http://") || lower.startsWith("https://");
        }
    }

    private final LinearLayout allLayout;
    private RelativeLayout audioLayout;
    private EditText lastFocusEdit;
    private OnAudioDeleteListener audioDeleteListener;
    private int editGravity = Gravity.LEFT;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = addEditText(-1, "");
    }

    public void setAudioDeleteClickListener(OnAudioDeleteListener listener) {
        audioDeleteListener = listener;
    }

    /** Gravity of every text field (left, center, right). */
    public void setEditGravity(int gravity) {
        editGravity = gravity;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setGravity(gravity);
            }
        }
    }

    /** The entries in order: the audio first, then texts and pictures; empty texts are left out. */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<EditData>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    list.add(new EditData(text));
                }
            } else if (child.getTag() instanceof EditData) {
                list.add((EditData) child.getTag());
            }
        }
        return list;
    }

    /** The content of those entries as text with tags. */
    public String buildContent(List<EditData> dataList) {
        StringBuilder content = new StringBuilder();
        if (dataList == null) {
            return "";
        }
        for (EditData data : dataList) {
            if (data.isAudio()) {
                content.append("<audio src=\"").append(data.audioUrl).append("\" duration=\"").append(data.duration).append("\"/>");
            } else if (data.isImage()) {
                content.append("<img src=\"").append(data.imagePath).append("\" width=\"").append(data.width)
                        .append("\" height=\"").append(data.height).append("\"/>");
            } else if (data.inputStr != null) {
                content.append(data.inputStr.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
            }
        }
        return content.toString();
    }

    /** Replaces what is shown by that content. */
    public void setContent(String content) {
        allLayout.removeAllViews();
        audioLayout = null;
        lastFocusEdit = null;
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
            if (src == null) {
                continue;
            }
            if ("audio".equals(matcher.group(1))) {
                insertAudio(new EditData(src, "", duration));
            } else {
                addEditText(-1, text.toString());
                text.setLength(0);
                addImageView(-1, new EditData(src, width, height));
            }
        }
        text.append(unescape(content.substring(start)));
        lastFocusEdit = addEditText(-1, text.toString());
    }

    /** Adds pictures after the text field last in focus, each followed by a text field. */
    public void insertImages(List<EditData> images) {
        if (images == null) {
            return;
        }
        int index = lastFocusEdit == null ? allLayout.getChildCount() : allLayout.indexOfChild(lastFocusEdit) + 1;
        for (EditData image : images) {
            addImageView(index++, image);
            lastFocusEdit = addEditText(index++, "");
        }
        lastFocusEdit.requestFocus();
    }

    /** Shows the audio entry at the top, in place of any earlier one. */
    public void insertAudio(EditData audio) {
        if (audio == null) {
            return;
        }
        if (audioLayout != null) {
            allLayout.removeView(audioLayout);
        }
        final RelativeLayout layout = new RelativeLayout(getContext());
        layout.setTag(audio);
        TextView label = new TextView(getContext());
        label.setText(String.format(Locale.US, "\u266a %d\"", audio.duration));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(label, labelParams);
        ImageView delete = new ImageView(getContext());
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(dp(32), dp(32));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(delete, deleteParams);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioDeleteListener != null) {
                    audioDeleteListener.onAudioDelete(layout);
                }
            }
        });
        layout.setPadding(dp(8), dp(8), dp(8), dp(8));
        allLayout.addView(layout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        audioLayout = layout;
    }

    /** Takes that audio entry away. */
    public void removeAudio(View view) {
        if (view != null) {
            allLayout.removeView(view);
            if (view == audioLayout) {
                audioLayout = null;
            }
        }
    }

    public RelativeLayout getAudioView() {
        return audioLayout;
    }

    /** The audio entry's data, or null with no audio. */
    public EditData getSelectAudio() {
        return audioLayout == null ? null : (EditData) audioLayout.getTag();
    }

    /** The text field last in focus (where pictures go in). */
    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    /** How many pictures the content holds. */
    public int getImageSize() {
        int count = 0;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            Object tag = allLayout.getChildAt(i).getTag();
            if (tag instanceof EditData && ((EditData) tag).isImage()) {
                count++;
            }
        }
        return count;
    }

    /** Scrolls to the end after the delay (once new entries are laid out). */
    public void scrollToBottom(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        }, delayMillis);
    }

    /** Scrolls to the start after the delay (where the audio entry is). */
    public void scrollToTop(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_UP);
            }
        }, delayMillis);
    }

    private EditText addEditText(int index, String text) {
        final EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setGravity(editGravity);
        editText.setText(text);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusEdit = editText;
                }
            }
        });
        allLayout.addView(editText, index < 0 ? allLayout.getChildCount() : index,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void addImageView(int index, EditData image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(image);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = image.width > 0 && image.height > 0 ? width * image.height / image.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        allLayout.addView(imageView, index < 0 ? allLayout.getChildCount() : index,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (image.isUrlImage()) {
            ImageLoader.getInstance().displayImage(image.imagePath, imageView);
        } else {
            imageView.setImageBitmap(decodeSampled(image.imagePath, width));
        }
    }

    private static Bitmap decodeSampled(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && reqWidth > 0) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
