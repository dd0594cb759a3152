/*
 * Text view that runs EmojiHelper.addEmojis over a copy of each text passed to setText. When the
 * helper reports a big emoji, the view saves its minimum height, gravity and line spacing, then
 * switches to a layout sized by emojiSize. The saved values come back once a later text is not
 * big. A posted task then grows the minimum height to fit every line.
 */
package com.caltetia.yaya.library.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

public class EmojiconTextView extends TextView {
	private int emojiSize;

	private int emojiAlignment;

	private int textSize;

	private int emojiStart = 0;

	private int emojiEnd = -1;

	private boolean useSystemDefault = false;

	private boolean bigEmojiEnable = false;

	private int bigEmojiSize;

	/**
	 * True while the saved values are held; saving happens only on the switch from normal to big,
	 * so repeated big texts never overwrite the originals.
	 */
	private boolean bigEmojiApplied = false;

	private int savedMinHeight;

	private int savedGravity;

	private float savedSpacingExtra;

	private float savedSpacingMult;

	public EmojiconTextView(Context context) {
		super(context);
		init(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		textSize = (int) getTextSize();
		if (attrs == null) {
			emojiSize = (int) getTextSize();
		} else {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.Emojicon);
			emojiSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
			emojiAlignment = typedArray.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
			emojiStart = typedArray.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
			emojiEnd = typedArray.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
			useSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
			typedArray.recycle();
		}
		bigEmojiSize = getContext().getResources().getDimensionPixelSize(
				R.dimen.big_emojicon_size);
		// Re-setting the text runs the override with the sizes just read.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		boolean bigEmoji = false;
		// Empty or null text skips the helper, so bigEmoji stays false and any big layout is
		// undone.
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();

			bigEmoji = EmojiHelper.addEmojis(getContext(), availWidth, builder,
					emojiSize, bigEmojiEnable, bigEmojiSize, emojiAlignment,
					textSize, useSystemDefault);
			text = builder;
		}
		super.setText(text, type);

		if (bigEmoji) {
			if (!bigEmojiApplied) {
				savedMinHeight = getMinHeight();
				savedGravity = getGravity();
				savedSpacingExtra = getLineSpacingExtra();
				savedSpacingMult = getLineSpacingMultiplier();
				bigEmojiApplied = true;
			}
			setMinHeight(emojiSize);
			setGravity(Gravity.CENTER_VERTICAL);
			setLineSpacing(0, 1.3f);

			// Line count is only known after layout, so the height is set later: 3 lines with an
			// emojiSize of 48 give a minimum of 144, and 0 lines count as 1.
			post(new Runnable() {
				@Override
				public void run() {
					// A later normal setText may have restored the saved layout before this runs;
					// the flag check keeps it from undoing that.
					if (!bigEmojiApplied) {
						return;
					}
					int lineCount = getLineCount();
					lineCount = lineCount == 0 ? 1 : lineCount;
					setMinHeight(lineCount * emojiSize);
				}
			});
		} else if (bigEmojiApplied) {
			bigEmojiApplied = false;
			setMinHeight(savedMinHeight);
			setGravity(savedGravity);
			setLineSpacing(savedSpacingExtra, savedSpacingMult);
		}
	}

	public void setEmojiconSize(int pixels) {
		emojiSize = pixels;
		// TextView.setText(CharSequence) forwards to the two-argument setText, so the override
		// rebuilds the spans with the new size.
		super.setText(getText());
	}

	/**
	 * These setters only store values, which apply from the next setText.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

	public void setBigEmojiEnable(boolean bigEmojiEnable) {
		this.bigEmojiEnable = bigEmojiEnable;
	}

	public void setBigEmojiSize(int bigEmojiSize) {
		this.bigEmojiSize = bigEmojiSize;
	}
}
