/*
 * Comment input bar made of an emoji-capable edit text, a send button, an optional
 * remaining-characters counter, and a keyboard/emoji toggle pair above an emoji panel.
 * Construction inflates the layout, and initViews wires every listener, so all setters assume
 * those child views exist. In dialog mode (setIsDialog(true)) the view itself switches between the
 * soft keyboard and the emoji panel. Otherwise, taps on the edit text and the toggle buttons are
 * only reported through OnInputClickListener for the host to handle. Send trims and checks the
 * text, then hands it with the opaque comment object to OnSubmitListener; the field is not cleared
 * here.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppManager;
import app.common.CountFormatter;

import com.framework.common.base.IBaseActivity;
import com.framework.common.base.IBaseFragmentActivity;
import com.cytabex.util.InputUtil;
import com.cytabex.util.ToastUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.library.emoji.EmojiMoreViewLayout;
import com.caltetia.yaya.library.emoji.EmojiView;
import com.caltetia.yaya.library.emoji.Emojicon;
import com.caltetia.yaya.library.emoji.EmojiconEditText;

public class CommonEmojiInputView extends LinearLayout implements View.OnClickListener, EmojiView.EmojiEditListener {
	private InputMethodManager inputMethodManager;
    private EmojiconEditText contentEditText;
    private Button sendButton;
    private ImageButton keyboardButton;
    private ImageButton emoticonButton;

    private TextView numText;

    private Context mContext;

	/**
	 * Upper bound on input length, enforced by an InputFilter.LengthFilter; change it through
	 * setDefaultMaxNum so the filter and the counter use the same value.
	 */
	public int maxNum = 100;

	private boolean isDialog = false;

	private EmojiMoreViewLayout emojiLayout;

	/**
	 * Opaque object set by setComment and handed back unchanged with every submit, so the host can
	 * associate the submitted text with it.
	 */
	private Object comment;

	private boolean showNumTxt = false;

	private OnSubmitListener submitListener;

	private View iconLayout;

	private OnInputClickListener inputClickListener;
	private OnTextChangedListener textChangedListener;
	
	public CommonEmojiInputView(Context context) {
		this(context,null);
		mContext = context;
	}
	public CommonEmojiInputView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		mContext = context;
	}
	/**
	 * Inflating common_input_layout into this layout must come before initViews, since initViews
	 * looks up every child by id.
	 */
	public CommonEmojiInputView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs);
		mContext = context;
      	inflate(context, R.layout.common_input_layout, this);
      	initViews();
	}

	public void initViews(){
		contentEditText = (EmojiconEditText) findViewById(R.id.content_et);
		// Must follow the edit text lookup: setDefaultMaxNum ignores calls while contentEditText
		// is null, so the default 100-character filter would be lost.
		setDefaultMaxNum(maxNum);
		numText = (TextView) findViewById(R.id.num_txt);
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_btn);
        keyboardButton.setOnClickListener(this);
        
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_btn);
        emoticonButton.setOnClickListener(this);
        
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        
        iconLayout = findViewById(R.id.km_layout);
        
		emojiLayout = (EmojiMoreViewLayout) findViewById(R.id.emoji_layout);
		// 设置emoji表情的输出位置
		emojiLayout.setEmojiEditListener(this);
		//仅显示emoji
		emojiLayout.showEmojiOnly();
		inputMethodManager = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts on ACTION_UP only. Outside dialog mode the tap is reported as a keyboard request
		// (onInputClick(false)); in dialog mode the emoji panel is hidden and the emoticon button
		// shown. Returning false lets the edit text still handle the touch itself.
		contentEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					if (!isDialog){
						if (inputClickListener != null){
							inputClickListener.onInputClick(false);
						}
					}else{
						updateIconVisibility(false);
					}
				}
				return false;
			}
		});
		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (textChangedListener != null){
					textChangedListener.onTextChanged(s,start,before,count);
				}
				// Send is enabled only while the text is non-empty; the counter shows maxNum minus
				// the current length, e.g. 100 − 30 characters shows 70.
				sendButton.setEnabled(!StringUtils.isEmpty(s.toString()));
				if (showNumTxt){
					numText.setText(String.valueOf((maxNum - s.length())));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Sets the starting state for any text already present; later changes come through the
		// watcher above. The emoji panel starts hidden.
		sendButton.setEnabled(!StringUtils.isEmpty(contentEditText.getText().toString()));
		updateIconVisibility(false);
	}

	//是否是对话框模式(即无表情按钮时，键盘弹出的时候输入框还需要联动，只能触摸事件特殊处理了)
	public void setIsDialog(boolean isDialog) {
		this.isDialog = isDialog;
		// The edit text can take focus only in dialog mode; outside it, taps still reach the touch
		// listener, which passes them to OnInputClickListener.
		contentEditText.setFocusable(isDialog);
		contentEditText.setFocusableInTouchMode(isDialog);
		contentEditText.requestLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.keyboard_btn:
				if (isDialog){
					toggleSoftInput(true);
					updateIconVisibility(false);
				}else{
					if (inputClickListener != null){
						inputClickListener.onInputClick(false);
					}
				}
				break;
            case R.id.emoticon_btn:
				if (isDialog) {
					// In dialog mode the keyboard is hidden first and the toggles are swapped at
					// once, but the emoji panel is made visible only 50 ms later on the main
					// handler.
					toggleSoftInput(false);
					keyboardButton.setVisibility(VISIBLE);
					emoticonButton.setVisibility(GONE);
					emojiLayout.setVisibility(View.GONE);
					AppManager.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							emojiLayout.setVisibility(View.VISIBLE);
							emojiLayout.requestLayout();
						}
					},50);
				}else{
					if (inputClickListener != null){
						inputClickListener.onInputClick(true);
					}
				}
                break;
            case R.id.send_btn://提交评论
                // The text is trimmed before the checks, so whitespace-only input counts as empty
                // and shows input_please. Text rejected by CountFormatter.isLegal shows
                // sensor_char. Otherwise the CountFormatter.filter result is submitted with the
                // comment object, and nothing is sent when no listener is set.
                String content = contentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                	showToastResource(R.string.input_please);
                    break;
                }
                if (!CountFormatter.isLegal(content)){
					showToastResource(R.string.sensor_char);
                    break;
                }
                content = CountFormatter.filter(content);
				if (submitListener != null){
					submitListener.onSubmit(content, comment);
				}
                break;
			default:
                break;
    	}
	}

	/**
	 * Calls made before the edit text exists are ignored entirely, including the maxNum field; the
	 * new filter array replaces every filter previously set on the edit text.
	 */
	public void setDefaultMaxNum(int maxNum) {
		if (contentEditText != null){
			this.maxNum = maxNum;
			InputFilter[] filters = {new InputFilter.LengthFilter(maxNum)};
			contentEditText.setFilters(filters);
		}
	}

	public void setShowNumTxt(boolean showNumTxt) {
		this.showNumTxt = showNumTxt;
		if (numText != null){
			// Refreshes the counter immediately, so it is correct before the next edit; visibility
			// follows the flag alone.
			numText.setText(String.valueOf((maxNum - contentEditText.getText().length())));
			numText.setVisibility(showNumTxt ? View.VISIBLE : View.GONE);
		}
	}

	public void setIconLayoutVisibility(int visibility){
		if (iconLayout != null){
			iconLayout.setVisibility(visibility);
		}
	}
	
	public void showToastResource(int resId) {
		if (mContext != null){
			showToast(mContext.getResources().getString(resId));
		}
	}
	
	public void showToast(String message) {
		if (mContext != null){
			// The two base activity types show it themselves; on any other screen (the support
			// app's bases are neither) it shows as the same short toast.
			if (mContext instanceof IBaseActivity){
				((IBaseActivity)mContext).showToast(message);
			}else if (mContext instanceof IBaseFragmentActivity){
				((IBaseFragmentActivity)mContext).showToast(message);
			}else {
				ToastUtil.showShortToast(mContext, message);
			}
		}
	}
	/**
	 * 切换软键盘显示状态
	 * @param authToShow 显示状态
	 */
	public void toggleSoftInput(boolean authToShow) {
		// Showing first makes the edit text focusable and focused, because showSoftInput acts on
		// the focused view. Hiding uses both the window-token call and InputUtil.hideKeyboard on
		// the context.
		if (authToShow) {
			contentEditText.setFocusable(true);
			contentEditText.requestFocus();
			//键盘
			inputMethodManager.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
		} else {
			//表情
			inputMethodManager.hideSoftInputFromWindow(contentEditText.getApplicationWindowToken(), 0); // 强制隐藏键盘
			InputUtil.hideKeyboard(mContext);
		}
	}

	/**
	 * Passing true shows the emoji panel with the keyboard button; false hides the panel and shows
	 * the emoticon button. After each call exactly one of the two buttons is visible.
	 */
	public void updateIconVisibility(boolean showBoard){
		keyboardButton.setVisibility(showBoard ? VISIBLE : GONE);
		emoticonButton.setVisibility(showBoard ? GONE : VISIBLE);
		emojiLayout.setVisibility(showBoard ? VISIBLE : GONE);
	}

	/**
	 * Non-empty text puts the cursor at its end; null or empty text clears the field.
	 */
	public void setText(CharSequence text){
		if (!TextUtils.isEmpty(text)){
			contentEditText.setText(text);
			contentEditText.setSelection(text.length());
		}else{
			contentEditText.setText("");
		}
	}
	public String getText(){
		// Returns the trimmed text, or an empty string if the edit text was never found.
		return contentEditText != null ? contentEditText.getText().toString().trim() : "";
	}

	public boolean getShowEmoji(){
		// Same visibility check as isEmojiShowing.
		return emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE;
	}


	public void setComment(Object comment){
		this.comment = comment;
	}
	/**
	 * A null or empty title falls back to the hint_comment string.
	 */
	public void setHint(String title){
		if (!StringUtils.isEmpty(title)){
			contentEditText.setHint(title);
		}else{
			contentEditText.setHint(R.string.hint_comment);
		}
	}

	  /**
     * 表情是否在显示
     */
    public boolean isEmojiShowing() {
        return emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE;
    }
    
    @Override
    public void setOnKeyListener(OnKeyListener l) {
    	// Redirects key listeners to the edit text, so they see keys typed into it rather than
    	// events on this layout.
    	contentEditText.setOnKeyListener(l);
    }

    /**
     * 设置监听对象
     * @param s
     */
    public void setOnSubmitListener(OnSubmitListener s){
    	submitListener = s;
    }
    
    @Override
	public EmojiconEditText getLastEditText() {
		// The emoji panel writes into the view returned here, since initViews registered this
		// object through setEmojiEditListener.
		return contentEditText;
	}

	@Override
	public void onEmojiSelected(Emojicon emoji) {
	}
	
	//监听输入框事件
	public void setOnInputClickListener(OnInputClickListener inputClickListener){
		this.inputClickListener = inputClickListener;
	}

	public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}


	public interface OnInputClickListener{
		/**
		 * Called only outside dialog mode: isShowEmoji is true for the emoticon button, and false
		 * for the keyboard button or a tap on the edit text.
		 */
		void onInputClick(boolean isShowEmoji);
	}

	public interface OnSubmitListener {
		/**
		 * object is whatever setComment last received, possibly null.
		 */
		void onSubmit(String text, Object object);
	}

	public interface OnTextChangedListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}
}
