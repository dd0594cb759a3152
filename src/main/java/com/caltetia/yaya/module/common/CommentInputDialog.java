/*
 * Bottom-anchored, screen-wide dialog wrapping an emoji input view for writing comments. Callers
 * configure it through setters that forward to the input view, then open it with show,
 * showWithText or showWithComment; show chooses keyboard or no keyboard from fullInput. dismiss
 * reports the current text and emoji state to the submit callback first, then closes the dialog
 * after a short delay on the main handler. The forwarding setters do nothing while the input view
 * is null.
 */
package com.caltetia.yaya.module.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.AppManager;

import com.framework.common.base.BaseDialog;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.view.CommonEmojiInputView;

public class CommentInputDialog extends BaseDialog {

	public interface SubmitCallback {

		void onSubmit(String input, boolean showEmoji);
	}

	private CommonEmojiInputView inputView;
	/**
	 * When true, show keeps the soft keyboard hidden.
	 */
	private boolean fullInput = false;
	private SubmitCallback submitCallback;

	public CommentInputDialog(Context context) {
		// Soft input starts visible and pans rather than resizes the window.
		super(context, R.style.TransparentDialog);

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(mContext);
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void initViews() {
		inputView = new CommonEmojiInputView(mContext);
		inputView.setIsDialog(true);
		setContentView(inputView);
	}

	@Override
	public void initListeners() {
		inputView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the back key unconsumed after dismissing.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {

	}

	public void setOnSubmitListener(CommonEmojiInputView.OnSubmitListener onSubmitListener) {
		if (inputView != null) {
			inputView.setOnSubmitListener(onSubmitListener);
		}
	}

	public void setFullInput(boolean fullInput) {
		this.fullInput = fullInput;
	}

	@Override
	public void dismiss() {
		// The callback hears the current text and emoji state on every dismissal through this
		// method, not only after a submit.
		if (submitCallback != null) {
			submitCallback.onSubmit(getText(), getShowEmoji());
		}

		// The real close runs 100 ms later, after the keyboard is toggled off and
		// updateIconVisibility(false) is called; it is skipped when the context is a finishing
		// Activity, while a null context still closes.
		AppManager.mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					inputView.toggleSoftInput(false);
					inputView.updateIconVisibility(false);
					if (null == mContext || !((mContext instanceof Activity && ((Activity)mContext).isFinishing()) || (mContext instanceof FragmentActivity && ((FragmentActivity)mContext).isFinishing()))) {
						CommentInputDialog.super.dismiss();
					}

				} catch (Exception e) {
				}
			}
		}, 100);
	}
	public void onResume(){
		// Otherwise the keyboard is reopened 10 ms later.
		if(inputView!=null&&inputView.isEmojiShowing()){
			//切回后，防止隐藏键盘消失掉
			inputView.toggleSoftInput(false);
		}else{
			AppManager.mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					inputView.toggleSoftInput(true);
				}
			}, 10);
		}
	}
	
	@Override
	public void show() {
		// Example: fullInput false sets soft input visible, turns the keyboard on and calls
		// updateIconVisibility(false); true sets soft input hidden, turns the keyboard off and
		// passes true instead.
		if (fullInput) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		inputView.toggleSoftInput(!fullInput);
		inputView.updateIconVisibility(fullInput);
		super.show();
	}

	public void showWithText(String text) {
		if (inputView != null) {
			// Clearing the hint and the comment tag detaches the input from any earlier tag.
			inputView.setHint("");
			inputView.setText(text);
			inputView.setComment(null);
		}
		show();
	}

	public void showWithComment(String text, Object tag) {
		if (inputView != null) {
			inputView.setHint("");
			// Text is set here only when non-empty, but a Comment tag sets it again
			// unconditionally and replaces the hint with its at-name; any other tag is stored
			// without changing the hint.
			if (!TextUtils.isEmpty(text)) {
				inputView.setText(text);
			}
			if (null != tag && tag instanceof Comment) {
				Comment comment = (Comment) tag;
				inputView.setHint(comment.getAtName());
				inputView.setText(text);
			}
			inputView.setComment(tag);
		}
		show();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (inputView != null) {
			if (inputView.isEmojiShowing()) {
				inputView.toggleSoftInput(false);
			}
		}
	}

	public void setText(String text) {
		if (inputView != null) {
			inputView.setText(text);
		}
	}

	/**
	 * Returns an empty string when the input view has not been created.
	 */
	public String getText() {
		return inputView != null ? inputView.getText() : "";
	}

	public boolean getShowEmoji() {
		return inputView != null ? inputView.getShowEmoji() : false;
	}

	public void setIconLayoutVisibility(int visibility) {
		if (null != inputView) {
			inputView.setIconLayoutVisibility(visibility);
		}
	}
	public void setDefaultMaxNum(int defaultMaxNum) {
		if (inputView != null) {
			inputView.setDefaultMaxNum(defaultMaxNum);
		}
	}
	
	public void setShowNumTxt(boolean isShowNumTxt) {
		if (inputView != null) {
			inputView.setShowNumTxt(isShowNumTxt);
		}
	}

	public void setOnTextChangedListener(CommonEmojiInputView.OnTextChangedListener listener) {
		if (inputView != null) {
			inputView.setOnTextChangedListener(listener);
		}
	}

	public void setSubmitCallback(SubmitCallback callback) {
		this.submitCallback = callback;
	}

}
