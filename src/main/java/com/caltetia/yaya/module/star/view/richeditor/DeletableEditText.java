/*
 * Wraps the emoji edit text's input connection so that when a soft keyboard deletes exactly one
 * character before the cursor, the deletion arrives as a DEL key down/up pair instead of a plain
 * text deletion. This lets an OnKeyListener on the view, such as the one RichTextEditor attaches,
 * see those backspaces. Every other deletion goes straight to the wrapped connection.
 */
package com.caltetia.yaya.module.star.view.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.caltetia.yaya.library.emoji.EmojiconEditText;

public class DeletableEditText extends EmojiconEditText {

	public DeletableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DeletableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeletableEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Every input connection the system asks for is wrapped. Passing true makes the wrapper
		// mutable, so its target can be replaced later through setTarget.
		return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	private class DeleteAwareInputConnection extends InputConnectionWrapper {

		public DeleteAwareInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			boolean keyEventHandled;
			// Only one character before the cursor and none after counts as a backspace. The &&
			// short-circuits, so the UP event is sent only if the DOWN event was accepted, and the
			// result is true only when both were.
			if (beforeLength == 1 && afterLength == 0) {
				// 单字符删除转成删除键事件，使OnKeyListener能收到
				keyEventHandled = this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			} else {
				keyEventHandled = super.deleteSurroundingText(beforeLength, afterLength);
			}
			return keyEventHandled;
		}

	}

}
