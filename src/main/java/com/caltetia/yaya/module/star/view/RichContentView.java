/*
 * Renders parsed rich text, a list of String and ImageItem parts, as a vertical stack of text
 * views and image frames, with an optional collapse and expand link. setText and setQuoteText
 * parse the input and call refreshContent, which rebuilds every child from the current flags, so
 * the setters take effect only on the next rebuild. In collapsed mode only the first one or two
 * parts are shown, text is capped at five lines and then cut to four, and setExpandVisible records
 * whether the link is shown in the content layout's tag. onClick flips the mode from the link's
 * current label, rebuilds, and on collapse reports the card's screen position to the context.
 */
package com.caltetia.yaya.module.star.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.NetworkUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.library.emoji.EmojiHelper;
import com.caltetia.yaya.library.emoji.EmojiconTextView;
import com.caltetia.yaya.module.star.view.richeditor.ImageItem;
import com.caltetia.yaya.module.star.view.richeditor.RichTextParser;

import app.callback.SizeChangeListener;

import java.util.ArrayList;
import java.util.List;

public class RichContentView extends LinearLayout implements View.OnClickListener {
    /**
     * Line cap for collapsed text; ellipsizeText then trims the text to four lines.
     */
    private static final int MAX_LINES = 5;
    private List<Object> contentItems;
    private int emojiconSize;
    private LinearLayout contentLayout;
    private TextView expandText;
    /**
     * Index tagged on each image as it is built; refreshContent resets it to 0, so images are
     * numbered 0, 1, 2 in display order.
     */
    private int imagePosition;
    private LayoutInflater mInflater;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener imageLongClickListener;
    /**
     * True renders every part in full; false together with expandEnable renders the collapsed
     * preview.
     */
    private boolean showAll = true;
    private boolean expandEnable = false;
    private int textColor = 0;
    private float textSize = 0.0f;
    private int smallImageWidth = 0;
    private int screenWidth = 0;
    private int textMargin = 0;
    private int imageMargin = 0;
    private boolean showBigEmoji = true;
    /**
     * When true, images use the full-width size even off Wi-Fi.
     */
    private boolean picMode = false;

    public RichContentView(Context context) {
        this(context, null);
    }

    public void setShowBigEmoji(boolean b) {
        this.showBigEmoji = b;
    }

    public void setPicMode(boolean b) {
        this.picMode = b;
    }

    public RichContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflate(context, R.layout.common_rich_content_view, this);
        this.mInflater = LayoutInflater.from(context);
        this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        this.expandText = (TextView) findViewById(R.id.expand_txt);
        this.expandText.setOnClickListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RichContentView);
        // The indices 0..2 follow the attribute order in R.styleable.RichContentView. A missing
        // attribute yields 0, which later code treats as "keep the layout default".
        this.textColor = typedArray.getColor(0, 0);
        // getDimension returns pixels, which is why createTextView applies it with
        // COMPLEX_UNIT_PX.
        this.textSize = typedArray.getDimension(1, 0.0f);
        this.emojiconSize = (int) typedArray.getDimension(2, 0.0f);
        this.screenWidth = ScreenUtil.getScreenWidth(context);
        // Thumbnail width, e.g. 360 px on a 1080 px screen.
        this.smallImageWidth = this.screenWidth / 3;
        this.textMargin = context.getResources().getDimensionPixelSize(R.dimen.posts_text_margin);
        this.imageMargin = context.getResources().getDimensionPixelSize(R.dimen.posts_image_margin);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (NullPointerException e) {
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setExpandEnable(boolean expandEnable) {
        this.expandEnable = expandEnable;
    }

    public void setImageviewLongClickListener(View.OnLongClickListener onImageLongClickListener) {
        this.imageLongClickListener = onImageLongClickListener;
    }

    private View.OnTouchListener imageTouchListener;

    public void setImageviewOnTouchListener(View.OnTouchListener onImageTouchListener) {
        this.imageTouchListener = onImageTouchListener;
    }

    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.contentItems = RichTextParser.parseRichText(getContext(), text, true);
            refreshContent();
        }
    }

    public void setQuoteText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.contentItems = RichTextParser.parseRichText(getContext(), text, false);
            refreshContent();
        }
    }

    private void refreshContent() {
        // Labels the link from the mode before rebuilding: showAll true shows the collapse text,
        // false the expand text. onClick and the check below read this label back.
        this.expandText.setText(this.showAll ? R.string.packup : R.string.expand);
        // Clearing the children and hiding the link first means an empty or null list leaves an
        // empty view.
        this.contentLayout.removeAllViews();
        this.imagePosition = 0;
        this.expandText.setVisibility(View.GONE);
        if (this.contentItems != null && !this.contentItems.isEmpty()) {
            final int size = this.contentItems.size();
            if (!this.showAll && this.expandEnable) {
                Object obj = this.contentItems.get(0);
                // A lone part gets the ellipsize check; if it is a lone image, no link appears.
                if (size == 1) {
                    addContentItem(obj, false, true);
                } else if (obj instanceof String) {
                    final TextView textView = createTextView(obj.toString(), MAX_LINES);
                    this.contentLayout.addView(textView);
                    // Posted so the TextView has been laid out before its lines are counted. The
                    // parent check skips the work if another rebuild removed this view in the
                    // meantime.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (textView.getParent() != RichContentView.this.contentLayout) {
                                return;
                            }
                            boolean isExpand = RichContentView.this.ellipsizeText(textView);
                            RichContentView.this.setExpandVisible(isExpand);
                            // The first text fit in four lines, so the second part is added. It
                            // runs its own ellipsize check only when it is the last part. With
                            // three or more parts the link shows anyway: for [short text, image,
                            // text], only the text and image appear, plus the link.
                            if (!isExpand) {
                                Object obj2 = RichContentView.this.contentItems.get(1);
                                RichContentView.this.addContentItem(obj2, false, size <= 2);
                                if (size > 2) {
                                    RichContentView.this.setExpandVisible(true);
                                }
                            }
                        }
                    });
                } else {
                    // The first part is an image. A second text part is added, capped at five
                    // lines; a second image is not added and the link is shown, so [image, image]
                    // displays one image and the link.
                    addContentItem(obj, false, true);
                    Object obj2 = this.contentItems.get(1);
                    if (obj2 instanceof String) {
                        addContentItem(obj2, false, size <= 2);
                        if (size > 2) {
                            setExpandVisible(true);
                        }
                    } else {
                        setExpandVisible(true);
                    }
                }
            } else {
                // Full mode adds every part with no line cap and no ellipsizing.
                for (int i = 0; i < size; i++) {
                    addContentItem(this.contentItems.get(i), true, false);
                }
                Object tag = this.contentLayout.getTag();
                // The tag holds the last setExpandVisible value. After expanding, the collapse
                // link reappears only if the collapsed preview had shown it, so the user can
                // collapse again.
                if (tag != null && (tag instanceof Boolean) && ((Boolean) tag).booleanValue() && this.expandEnable && getResources().getString(R.string.packup).equals(this.expandText.getText().toString())) {
                    setExpandVisible(true);
                }
            }
        }
        requestLayout();
    }

    private void setExpandVisible(boolean v) {
        this.expandText.setVisibility(v ? View.VISIBLE : View.GONE);
        this.contentLayout.setTag(Boolean.valueOf(v));
    }

    /**
     * Joins only the String parts and stops once the total passes 500 characters, so the result
     * can exceed 500 by up to one whole part.
     */
    private String getSummary() {
        StringBuilder str = new StringBuilder();
        if (!(this.contentItems == null || this.contentItems.isEmpty())) {
            for (Object item : this.contentItems) {
                if (item instanceof String) {
                    str.append(item.toString());
                    if (str.length() > 500) {
                        break;
                    }
                }
            }
        }
        return str.toString();
    }

    private void addContentItem(Object obj, boolean isShowAll, boolean isShowExpand) {
        if (obj instanceof String) {
            // Text is capped at five lines unless full display is asked for. The ellipsize check
            // is posted before addView but runs after layout, so the line count is real.
            final TextView textView = createTextView(obj.toString(), isShowAll ? Integer.MAX_VALUE : MAX_LINES);
            if (this.expandEnable && isShowExpand) {
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        RichContentView.this.setExpandVisible(RichContentView.this.ellipsizeText(textView));
                    }
                });
            }
            this.contentLayout.addView(textView);
        } else if (obj instanceof ImageItem) {
            this.contentLayout.addView(createImageView((ImageItem) obj));
        }
    }

    /**
     * Cuts the text after the fourth line and appends "...".
     * Returns whether the text was truncated.
     */
    private boolean ellipsizeText(TextView textView) {
        try {
            Layout layout = textView.getLayout();
            if (layout != null) {
                // Text of four lines or fewer is left unchanged and reports no truncation.
                if (layout.getLineCount() < 5) {
                    return false;
                }
                int lineEnd = layout.getLineEnd(3);
                String contentStr = textView.getText().subSequence(0, lineEnd).toString();
                // By default three characters are dropped to make room for the dots. A full-width
                // last character drops only one. A trailing "[...]" that EmojiHelper recognises is
                // dropped whole so the emoji code is not split. For example, with a lineEnd of 120
                // ending in 'a', the result is the first 117 characters plus "...".
                int offset = 3;
                char lastChar = contentStr.charAt(contentStr.length() - 1);
                if (StringUtils.isFullWidthChar(lastChar)) {
                    offset = 1;
                } else if (']' == lastChar) {
                    int pos = contentStr.lastIndexOf(91);
                    if (pos >= 0) {
                        String emoji = contentStr.substring(pos);
                        if (EmojiHelper.isEmoji(getContext(), emoji)) {
                            offset = emoji.length();
                        }
                    }
                }
                textView.setText(contentStr.subSequence(0, contentStr.length() - offset) + "...");
                return true;
            }
        } catch (Exception e) {
        }
        // Fallback when there is no layout yet or trimming failed. Without a layout getLineCount
        // returns 0, so this reports no truncation.
        textView.setMaxLines(4);
        if (textView.getLineCount() < 4) {
            return false;
        }
        return true;
    }

    private TextView createTextView(String str, int maxlines) {
        // Inflated against contentLayout for its layout params but not attached; the caller adds
        // it.
        EmojiconTextView contentText = (EmojiconTextView) this.mInflater.inflate(R.layout.common_rich_textview, this.contentLayout, false);
        contentText.setText(RichTextParser.trimTrailingNewline(str));
        contentText.setBigEmojiEnable(this.showBigEmoji);
        contentText.setMaxLines(maxlines);
        // Zero size values mean the attribute was not set, so the inflated layout's values stay.
        if (this.textSize > 0.0f) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        if (this.emojiconSize > 0) {
            contentText.setEmojiconSize(this.emojiconSize);
        }
        // A value of 0 keeps the inflated layout's color.
        if (this.textColor != 0) {
            contentText.setTextColor(this.textColor);
        }
        return contentText;
    }

    private boolean isFullSizeUrl(String imageUrl) {
        return false;
    }

    /**
     * Requests a 300 px wide copy, with the height kept in proportion using integer math, e.g.
     * 1200x800 becomes 300x200. With unknown dimensions only the width is given.
     */
    private String buildImageUrl(String imageUrl, int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return ClickUtils.getWidthResizedUrl(imageUrl, 300);
        }
        return ClickUtils.getResizedUrl(imageUrl, 300, (imageHeight * 300) / imageWidth);
    }

    private void setImageOnClick(ImageView image) {
    }

    private RelativeLayout createImageView(ImageItem imageItem) {
        int imageHeight;
        RelativeLayout rll = (RelativeLayout) this.mInflater.inflate(R.layout.common_rich_image_layout, this.contentLayout, false);
        ImageView image = (ImageView) rll.findViewById(R.id.image);
        View gifMark = rll.findViewById(R.id.gif_mark);
        // The position is tagged before the counter is incremented, so the first image gets 0.
        // Null listeners simply leave the image without those handlers.
        image.setTag(R.id.tag_image_position, Integer.valueOf(this.imagePosition));
        setImageOnClick(image);
        image.setOnLongClickListener(this.imageLongClickListener);
        image.setOnTouchListener(this.imageTouchListener);
        this.imagePosition++;
        gifMark.setVisibility(imageItem.hasGifUrl() ? View.VISIBLE : View.GONE);
        image.setTag(R.id.tag_gif_url, imageItem.gifUrl);
        // On Wi-Fi or in picMode the frame is full width with the height in proportion. For
        // example, a 1080 px screen and an 800x600 image give 810. Unknown dimensions give two
        // thirds of the screen width, 720.
        if (this.picMode || NetworkUtils.getInstance().isWifi()) {
            int height = (this.screenWidth / 3) * 2;
            if (imageItem.width > 0 && imageItem.height > 0) {
                height = (this.screenWidth * imageItem.height) / imageItem.width;
            }
            rll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            image.setTag(R.id.tag_image_url, imageItem.imageUrl);
        } else if (isFullSizeUrl(imageItem.imageUrl)) {
            int height2 = (this.screenWidth / 3) * 2;
            if (imageItem.width > 0 && imageItem.height > 0) {
                height2 = (this.screenWidth * imageItem.height) / imageItem.width;
            }
            rll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height2));
            image.setTag(R.id.tag_image_url, imageItem.imageUrl);
        } else {
            // Otherwise a thumbnail one third of the screen wide is used, e.g. 360 wide and 240
            // high when dimensions are unknown. It loads the resized URL rather than the original.
            int height3 = (this.smallImageWidth / 3) * 2;
            if (imageItem.width <= 0 || imageItem.height <= 0) {
                imageHeight = height3;
            } else {
                imageHeight = (this.smallImageWidth * imageItem.height) / imageItem.width;
            }
            String url = buildImageUrl(imageItem.imageUrl, imageItem.width, imageItem.height);
            rll.setLayoutParams(new LinearLayout.LayoutParams(this.smallImageWidth, imageHeight));
            image.setTag(R.id.tag_image_url, url);
        }
        // The frame is not yet added, so the last child is the preceding part. Top padding
        // separates an image from text just above it.
        int childCount = this.contentLayout.getChildCount();
        if (childCount > 0 && this.textMargin > 0 && (this.contentLayout.getChildAt(childCount - 1) instanceof TextView)) {
            rll.setPadding(0, this.textMargin, 0, 0);
        }
        return rll;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_txt:
                // The label set in refreshContent decides the mode: the expand text means the user
                // is expanding.
                if (getResources().getString(R.string.expand).equals(this.expandText.getText().toString())) {
                    this.showAll = true;
                } else {
                    this.showAll = false;
                }
                refreshContent();
                if (!this.showAll) {
                    try {
                        // The grandparent is treated as the card. Its screen position goes to the
                        // context if it implements SizeChangeListener. A missing or non-View
                        // ancestor throws, and the exception is swallowed.
                        View cardView = (View) getParent().getParent();
                        int[] viewGroupOnScreenXy = new int[2];
                        cardView.getLocationOnScreen(viewGroupOnScreenXy);
                        int viewGroupOnScreenX = viewGroupOnScreenXy[0];
                        int viewGroupOnScreenY = viewGroupOnScreenXy[1];
                        if (getContext() instanceof SizeChangeListener) {
                            ((SizeChangeListener) getContext()).onSizeChanged(viewGroupOnScreenX, viewGroupOnScreenY);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the original image URLs in content order, not the resized thumbnail URLs. The list
     * is empty when there is no content.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> picList = new ArrayList<>();
        if (this.contentItems != null && !this.contentItems.isEmpty()) {
            for (Object obj : this.contentItems) {
                if (obj instanceof ImageItem) {
                    picList.add(((ImageItem) obj).imageUrl);
                }
            }
        }
        return picList;
    }
}
