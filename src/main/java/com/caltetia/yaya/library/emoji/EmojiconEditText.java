/*
 * Edit field that reruns EmojiHelper.addEmojis over its own text after every text change, so typed
 * or inserted emoji text is styled in place. Emoji size, alignment and system-default use come
 * from the Emojicon attributes when the XML constructors are used.
 */
package com.caltetia.yaya.library.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cytabex.yaya.support.R;

public class EmojiconEditText extends EditText {
	private int emojiSize;

	private int emojiAlignment;

	private int textSize;

	private boolean useSystemDefault = false;

	private boolean bigEmojiEnable = false;

	private int bigEmojiSize;

	public EmojiconEditText(Context context) {
		super(context);
		// Without attributes, the emoji size matches the text size, and emojiAlignment stays 0
		// instead of the attribute default of 1.
		emojiSize = (int) getTextSize();
		textSize = (int) getTextSize();
		bigEmojiSize = context.getResources().getDimensionPixelSize(
				R.dimen.big_emojicon_size);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.Emojicon);
		emojiSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
		emojiAlignment = typedArray.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
		useSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
		typedArray.recycle();

		textSize = (int) getTextSize();
		bigEmojiSize = getContext().getResources().getDimensionPixelSize(
				R.dimen.big_emojicon_size);
		// Re-setting the current text triggers onTextChanged, so text given in XML is styled with
		// the values just read.
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		updateEmojis();
	}

	public void setEmojiconSize(int pixels) {
		emojiSize = pixels;
		updateEmojis();
	}

	private void updateEmojis() {
		int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// The field's own Editable is handed over, together with the width inside the horizontal
		// padding and the current size settings.
		EmojiHelper.addEmojis(getContext(), availWidth, getText(),
				emojiSize, bigEmojiEnable, bigEmojiSize, emojiAlignment,
				textSize, useSystemDefault);
	}

	/**
	 * Unlike setEmojiconSize, this setter and the two below do not rerun the update; their values
	 * apply from the next text change.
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
