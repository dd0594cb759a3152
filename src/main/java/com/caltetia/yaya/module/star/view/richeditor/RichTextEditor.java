/*
 * Provides a scrolling rich-text editor built from a vertical LinearLayout whose children are
 * emoji edit texts and image layouts, kept in document order. focusedEdit marks where text and
 * images are inserted; focus changes, new edit texts and merges all update it. Inserting an image
 * splits the focused text at the cursor and places the image between the two halves. A backspace
 * at the start of an edit text removes the image above it or merges it into the text above.
 * Serialising walks the children top to bottom to build HTML with img tags, and a text watcher
 * caps the combined length of all edit texts.
 */
package com.caltetia.yaya.module.star.view.richeditor;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.library.emoji.EmojiHelper;
import com.caltetia.yaya.library.emoji.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "NewApi", "InflateParams" })
public class RichTextEditor extends ScrollView implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {

	private static final int horizontalPaddingDp = 10;
	private static final int verticalPaddingDp = 8;
	
	// This is the insertion target for insertText, insertImage, setText and the length limit.
	// onFocusChange, addEditText and handleBackspace keep it up to date.
	private EmojiconEditText focusedEdit;
	// This is the top edit text created by the constructor; updateHint clears or restores its
	// hint.
	private EmojiconEditText firstEdit;
	private LinearLayout container;//容器
	
	private LayoutInflater inflater;
	private OnClickListener removeClickListener;//移除view
	// Each edit text and image layout gets the next integer from this counter as its plain tag.
	private int viewTagSeq = 1;
	private int editPadding = 0;
	private LayoutTransition layoutTransition;//变换的动画
	// removeChildView records the position of the removed child here; mergeAdjacentEdits later
	// reads it to find the two neighbours left next to each other.
	private int removedIndex = 0;//移除的索引
	private OnTouchListener editTouchListener;//触摸监听
	
	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.WHITE);
		initLayoutTransition();
		addView(container, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// The 20dp bottom padding leaves empty space below the last child.
		container.setPadding(0, 0, 0, dp2px(20));
		removeClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button sits directly inside the image RelativeLayout, so its parent is
				// the whole image item that gets removed.
				RelativeLayout parentView = (RelativeLayout) v.getParent();
				removeChildView(parentView);
			}
		};

		LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		editPadding = dp2px(horizontalPaddingDp);
		// This local variable shadows the field of the same name; the field is assigned from it a
		// few lines below.
		EmojiconEditText firstEdit = createEditText(getResources().getString(
				R.string.publish_posts_hint), dp2px(verticalPaddingDp));

		container.addView(firstEdit, firstEditParam);
		focusedEdit = firstEdit;
		this.firstEdit = firstEdit;
	}
	
	
	/**
	 * 更新提示语
	 */
	private void updateHint() {
		if (this.firstEdit != null) {
			List<String> imageList = getSelectImageList();
			if (imageList != null && !imageList.isEmpty()) {
				firstEdit.setHint("");
			} else {
				firstEdit.setHint(R.string.publish_posts_hint);
			}
		}
	}

	// Caps the combined length of all edit texts, as counted by getInputString in onTextChanged.
	// It defaults to 5 until setMaxTxtSize changes it.
	private int maxTextLength = 5;
	
	/**
	 * 获取焦点edittext
	 * @return
	 */
	public EmojiconEditText getLastFocusEdit() {
		return focusedEdit;
	}
	
	/**
	 * 触摸事件
	 * @param listener
	 */
	public void setEditTouchListener(OnTouchListener listener) {
		editTouchListener = listener;
	}

	/**
	 * 删除键事件
	 * 当光标位于edittext开头时，删除或合并上一个view需要特殊处理
	 * @param editTxt
	 */
	private void handleBackspace(EditText editTxt) {
		// Acts only when the caret is at position 0. For the first child, index - 1 is -1 and
		// getChildAt returns null, so nothing happens.
		if (editTxt.getSelectionStart() == 0) {
			int index = container.indexOfChild(editTxt);
			View lastView = container.getChildAt(index - 1);
			if (lastView != null) {
				if (lastView instanceof RelativeLayout) {
					removeChildView(lastView);
				} else if (lastView instanceof EmojiconEditText) {
					String text = editTxt.getText().toString();
					EmojiconEditText lastTxt = (EmojiconEditText) lastView;
					String lastString = lastTxt.getText().toString();
					// The layout animation is switched off so that the edit text disappears at
					// once and the merge is not delayed by a running transition.
					container.setLayoutTransition(null);
					container.removeView(editTxt);
					container.setLayoutTransition(layoutTransition);
					// Example: the previous edit text holds "ab" and the current one "cd". The
					// result is "abcd", with the caret placed at 2, where the two texts join.
					lastTxt.setText((lastString + text));
					lastTxt.requestFocus();
					lastTxt.setSelection(lastString.length(), lastString.length());
					focusedEdit = lastTxt;
				}
			}
		}
	}
	
	/**
	 * 移除图片
	 * @param view
	 */
	private void removeChildView(View view) {
		// A removal is ignored while a layout animation runs, so a second removal cannot land
		// during one in progress.
		if (!layoutTransition.isRunning()) {
			removedIndex = container.indexOfChild(view);
			container.removeView(view);
			updateHint();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focusedEdit = (EmojiconEditText) v;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The backspace is handled on ACTION_DOWN only. Returning false lets the edit text still
		// process the key normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				handleBackspace((EditText) v);
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The outside listener only observes the touch; returning false leaves the edit text's own
		// touch handling in place.
		if (editTouchListener != null) {
			editTouchListener.onTouch(v, event);
		}
		return false;
	}

	/**
	 * 创建新的edit item
	 * @param hintStr 提示语
	 * @param paddingTop 距离顶端padding
	 * @return
	 */
	private EmojiconEditText createEditText(String hintStr, int paddingTop) {
		// Every edit text in the container comes from here, so all of them report keys, touches,
		// focus and text changes to this editor.
		EmojiconEditText editText = (EmojiconEditText) inflater.inflate(R.layout.edit_item, null);
		editText.setBigEmojiEnable(true);
		editText.setOnKeyListener(this);
		editText.setOnTouchListener(this);
		editText.setTag(viewTagSeq++);
		editText.setPadding(editPadding, paddingTop, editPadding, 0);
		editText.setHint(hintStr);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);
		return editText;
	}

	/**
	 * 创建图片layout
	 * @return
	 */
	private RelativeLayout createImageLayout() {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.edit_imageview, null);
		layout.setTag(viewTagSeq++);
		View closeView = layout.findViewById(R.id.image_close);
		// The close button is hidden, but it still has the listener that would remove its parent
		// image.
		closeView.setVisibility(GONE);
		closeView.setTag(layout.getTag());
		closeView.setOnClickListener(removeClickListener);
		return layout;
	}

	/**
	 * 向edittext中插入一段文字
	 * @param text
	 */
	public void insertText(String text) {
		// Example: the caret follows "abc" and text is "hi". The preceding text does not end with
		// a newline, so "\nhi\n" is inserted, which puts the inserted text on its own line. When
		// the caret is at the end, the text is appended instead.
		if (focusedEdit == null || TextUtils.isEmpty(text)) {
			return;
		}
		String oldText = focusedEdit.getText().toString();
		int selectPosition = focusedEdit.getSelectionStart();
		Editable editable = focusedEdit.getEditableText();
		String append = text + "\n";
		String precedingText = oldText.substring(0, selectPosition);
		if(precedingText != null && !precedingText.endsWith("\n")) {
			append = "\n" + append;
		}
		if (selectPosition >= 0 && selectPosition < editable.length()) {
			editable.insert(selectPosition, append);
		} else {
			editable.append(append);
		}
	}

	/**
	 * 向edittext中插入一张图片
	 * @param imagePath
	 */
	public void insertImage(String imagePath) {
		// Example: the focused text is "ab|cd" at child index i. The focused edit keeps "ab", a
		// new edit holding "cd" is added at i+1 and becomes focusedEdit, and the image is then
		// added at i+1, so it lands between the two texts. With no non-blank text before the
		// caret, the image goes at i instead, above the focused edit.
		String oldText = focusedEdit.getText().toString();
		int selectionStart = focusedEdit.getSelectionStart();
		String substring = oldText.substring(0, selectionStart).trim();
		int focusEditIndex = container.indexOfChild(focusedEdit);
		if (oldText.length() != 0 && substring.length() != 0) {
			focusedEdit.setText(substring);
			String substring2 = oldText.substring(selectionStart).trim();
			// A trailing edit text is created when the focused edit is the last child, so there is
			// always a text box after the image, or when text follows the caret. Otherwise the
			// image goes straight before the next child.
			if ((container.getChildCount() - 1) == focusEditIndex || substring2.length() > 0) {
				addEditText(focusEditIndex + 1, substring2);
			}
			//新增图片
			insertImageItem(focusEditIndex + 1, imagePath, true);
		} else {
			insertImageItem(focusEditIndex, imagePath, true);
		}
		focusedEdit.requestFocus();
		// The caret is clamped to the length of the edit that is now focused, which may be the
		// newly added one.
		int cursor = Math.min(substring.length(), focusedEdit.length());
		focusedEdit.setSelection(cursor, cursor);
		scrollToBottomDelayed(500);
		hideKeyboard();
	}
	
	
	/**
	 * 向edittext中插入多张图片
	 * @param imagePathList
	 */
	public void insertImages(List<String> imagePathList) {
		if (imagePathList == null || imagePathList.isEmpty()) {
			return;
		}
		
		String oldText = focusedEdit.getText().toString();
		int selectionStart = focusedEdit.getSelectionStart();
		String substring = oldText.substring(0, selectionStart).trim();
		int focusEditIndex = container.indexOfChild(focusedEdit);
		if (oldText.length() != 0 && substring.length() != 0) {
			focusedEdit.setText(substring);
			String substring2 = oldText.substring(selectionStart).trim();
			if ((container.getChildCount() - 1) == focusEditIndex || substring2.length() > 0) {
				addEditText(focusEditIndex + 1, substring2);
			}
			//新增图片
			int imageListLength = imagePathList.size();
			for (int index = 0; index < imageListLength; index++) {
				String imagePath = imagePathList.get(index);
				// Only the last image is added asynchronously, 200ms later, at an index computed
				// now. The earlier images are added at once at consecutive indexes after the split
				// point.
				insertImageItem(focusEditIndex + 1 + index, imagePath, index == (imageListLength - 1));
			}
		} else {
			int imageListLength = imagePathList.size();
			for (int index = 0; index < imageListLength; index++) {
				String imagePath = imagePathList.get(index);
				insertImageItem(focusEditIndex + index, imagePath, index == (imageListLength -1));
			}
		}
		focusedEdit.requestFocus();
		int cursor = Math.min(substring.length(), focusedEdit.length());
		focusedEdit.setSelection(cursor, cursor);
		scrollToBottomDelayed(500);
		hideKeyboard();
	}
	
	/**
	 * 移动到最底部
	 * @param millis
	 */
	private void scrollToBottomDelayed(int millis) {
		container.postDelayed(new Runnable() {
			@Override
			public void run() {
				fullScroll(ScrollView.FOCUS_DOWN);
			}
		} , millis);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from focusedEdit, so this fails if that field is null.
		imm.hideSoftInputFromWindow(focusedEdit.getWindowToken(), 0);
	}

	/**
	 * 添加图片之后的文字框
	 * @param index
	 * @param editStr
	 */
	private void addEditText(int index, String editStr) {
		EmojiconEditText editText2 = createEditText("", dp2px(verticalPaddingDp));
		editText2.setText(editStr);
		focusedEdit = editText2;
		// The new edit text appears without animation; the shared transition is restored
		// immediately afterwards.
		container.setLayoutTransition(null);
		container.addView(editText2, index);
		container.setLayoutTransition(layoutTransition);
	}

	/**
	 * 添加图片
	 * @param async
	 * @param layout
	 * @param index
	 */
	private void addImageView(boolean async, final RelativeLayout layout, final int index) {
		if (async) {
			// The insertion index is captured when this is posted and used 200ms later. Children
			// added or removed in between shift where the image lands.
			container.postDelayed(new Runnable() {
				@Override
				public void run() {
					container.addView(layout, index);
					updateHint();
				}
			}, 200);
		} else {
			container.addView(layout, index);
			updateHint();
		}
	}

	/**
	 * 新增一张图片
	 * @param index
	 * @param path
	 * @param async
	 */
	private void insertImageItem(int index, String path, boolean async) {
		if(FileNameUtils.isValidPath(path)) {
			RelativeLayout imageLayout = createImageLayout();
			// The path is stored under tag_image_url; buildHtmlContent and getSelectImageList
			// later read it to recognise image items.
			imageLayout.setTag(R.id.tag_image_url, path);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.edit_imageView);
			addImageView(async, imageLayout, index);
		}
	}

	/**
	 * 按比例计算图片大小
	 * @param filePath
	 * @param width
	 * @return
	 */
	private Bitmap decodeSampledBitmap(String filePath, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image bounds so the sample size can be chosen before
		// pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int outWidth = options.outWidth;
		int inSampleSize = 1;
		if (outWidth > width) {
			// Example: outWidth 1000 and width 300 give 1000 / 300 + 1 = 4. BitmapFactory rounds
			// this down to a power of two, so 4 is kept and the image decodes about 250 pixels
			// wide.
			inSampleSize = (outWidth / width) + 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 初始化transition动画
	 */
	private void initLayoutTransition() {
		layoutTransition = new LayoutTransition();
		container.setLayoutTransition(layoutTransition);
		layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
			@Override
			public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
			}
			
			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
				if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
				}
			}
		});
		layoutTransition.setDuration(300);
	}

	/**
	 * 合并两个edittext
	 */
	private void mergeAdjacentEdits() {
		// Called after a removal: the child before removedIndex and the child that slid into
		// removedIndex are the former neighbours of the removed view.
		View lastView = container.getChildAt(removedIndex - 1);
		View nextView = container.getChildAt(removedIndex);
		if (lastView != null && lastView instanceof EditText
				&& nextView != null && nextView instanceof EditText) {
			Log.d("SamTest", "合并EditText");
			EditText lastEdit = (EditText) lastView;
			EditText nextEdit = (EditText) nextView;
			String lastEditStr = lastEdit.getText().toString();
			String nextEditStr = nextEdit.getText().toString();
			String mergeText = lastEditStr;
			if (nextEditStr.length() > 0) {
				// Example: "ab" and "cd" become "ab\ncd" with the caret at 2. If the lower text is
				// empty, no newline is added.
				mergeText = lastEditStr + "\n" + nextEditStr;
			}
			container.setLayoutTransition(null);
			container.removeView(nextEdit);
			lastEdit.setText(mergeText);
			lastEdit.requestFocus();
			lastEdit.setSelection(lastEditStr.length(), lastEditStr.length());
			container.setLayoutTransition(layoutTransition);
		}
	}

	/**
	 * dp和像素转换
	 * @param dp
	 * @return
	 */
	public int dp2px(float dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. Example: with density 3.0, 8dp gives 8 * 3 + 0.5 = 24.5,
		// which truncates to 24.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 设置edit最大输入量
	 * @param maxTxtSize
	 */
	public void setMaxTxtSize(int maxTxtSize) {
		maxTextLength = maxTxtSize;
	}

	/**
	 * 用tag中的图片路径生成内容字符串
	 * @return
	 */
	public String getHtmlContentFromTags() {
		return buildHtmlContent(null, null, true);
	}

	/**
	 * 用指定的图片url生成内容字符串
	 * @param imgPathList 图片url
	 * @param sizeList 图片宽高
	 * @return
	 */
	public String getHtmlContentWithSizes(List<String> imgPathList, List<String> sizeList) {
		return buildHtmlContent(imgPathList, sizeList, false);
	}
	
	/**
	 * 生成图片字符串
	 * @param imgPathList
	 * @param sizeList
	 * @param fromTag
	 * @return
	 */
	public String buildHtmlContent(List<String> imgPathList, List<String> sizeList, boolean fromTag) {
		// Text and images are joined in child order with no separator. Each image becomes an img
		// tag, and the result is then passed through toHtml.
		StringBuilder stringBuilder = new StringBuilder();
		int childCount = container.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View view = container.getChildAt(index);
			if (view instanceof EditText) {
				String str = ((EditText) view).getText().toString();
				if (!TextUtils.isEmpty(str)) {
					stringBuilder.append(str);
				}
			} else if (view instanceof RelativeLayout) {
				Object tag = view.getTag(R.id.tag_image_url);
				if (tag != null) {
					String imgUrl = "";
					if (fromTag) {
						imgUrl = tag.toString();
					} else if (imgPathList != null && !imgPathList.isEmpty()) {
						// When fromTag is false, each image consumes the head of imgPathList, so
						// the caller's list shrinks as images are matched in order. When the list
						// runs out, imgUrl stays empty.
						imgUrl = imgPathList.get(0);
						imgPathList.remove(0);
					}
					String realWidth = "0";
					String realHeight = "0";
					if (sizeList != null && !sizeList.isEmpty()) {
						String sizeStr = sizeList.get(0);
						// Sizes are taken from sizeList in the same order and consumed one per
						// image. Example: "640x480" gives width 640 and height 480. Any other
						// format leaves both at "0".
						String[] split = sizeStr.split("x");
						if (split.length == 2) {
							realWidth = split[0];
							realHeight = split[1];
						}
						sizeList.remove(0);
					}
					// An image with no URL adds no tag, but it has already consumed its entry in
					// sizeList.
					if (!TextUtils.isEmpty(imgUrl)) {
						stringBuilder.append(String.format("<img src=\"%s\" width=\"%s\" height=\"%s\"/>", imgUrl, realWidth, realHeight));
					}
				}
			}
		}
		return toHtml(stringBuilder.toString());
	}
	
	/**
	 * 把内容转化为 html
	 * @param content
	 * @return
	 */
	public String toHtml(String content) {
		String html = content;
		if (!TextUtils.isEmpty(html)) {
			html = StringUtils.convertToHtml(html);
			html = removeNewlinesAroundEmoji(html);
		}
		return html;
	}

	/**
	 * 获取edit输入的字符串
	 * @return
	 */
	public String getInputString(){
		// Returns the texts of all edit texts joined with nothing between them. onTextChanged uses
		// its length as the total count checked against the limit.
		StringBuilder stringBuilder = new StringBuilder();
		int childCount = container.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View view = container.getChildAt(index);
			if (view instanceof EditText) {
				String str = ((EditText) view).getText().toString();
				if (!TextUtils.isEmpty(str)) {
					stringBuilder.append(str);
				}
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * 获取Edittext中所有图片的url
	 */
	public List<String> getSelectImageList(){
		// Returns the stored path of each image item, top to bottom. An empty list means no
		// images, which updateHint relies on.
		List<String> imageList = new ArrayList<String>();
		int childCount = container.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View view = container.getChildAt(index);
			if (view instanceof RelativeLayout) {
				Object tag = view.getTag(R.id.tag_image_url);
				if (tag != null) {
					imageList.add(tag.toString());
				}
			}
		}
		return imageList;
	}

	/**
	 * 去掉表情字符前后的换行符
	 * @param content
	 */
	public String removeNewlinesAroundEmoji(String content) {
		try {
			// Each bracketed token such as "[smile]" loses one newline directly after it and one
			// directly before it, at every occurrence. Example: "a\n[smile]\nb" becomes
			// "a[smile]b". The matcher scans the original string while the replacements build on
			// the updated one.
			Matcher findMatcher = Pattern.compile("\\[(.*?)\\]").matcher(content);
			while (findMatcher.find()) {
				String emojiStr = findMatcher.group();
				String replaceStr = content.replace(emojiStr + "\n", emojiStr);
				replaceStr = replaceStr.replace("\n" + emojiStr, emojiStr);
				content = replaceStr;
			}
		} catch (Exception e) {
		}
		return content;
	}
	
	/**
	 * 加载富文本内容
	 * @param content
	 */
	public void setText(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		
		// Each text item is written into focusedEdit, replacing what it held. Each image item adds
		// edit texts and images in the order they were parsed, synchronously.
		List<Object> richTextList = RichTextParser.parseRichText(getContext(), content, false);
		if (richTextList != null && !richTextList.isEmpty()) {
			int size = richTextList.size();
			Object content2 = null;
			for (int index = 0; index < size; index ++) {
				content2 = richTextList.get(index);
				if (content2 instanceof String) {
					focusedEdit.setText(content2.toString());
				} else if (content2 instanceof ImageItem) {
					String imagePath = ((ImageItem) content2).imageUrl;
					String oldText = focusedEdit.getText().toString();
					int focusEditIndex = container.indexOfChild(focusedEdit);
					// If the focused edit is empty, the image goes at that edit's index, pushing
					// it down, and the edit stays focused. So content that starts with an image
					// yields the image followed by an empty edit text.
					if (oldText.length() == 0) {
						//新增图片
						insertImageItem(focusEditIndex, imagePath, false);
					} else {
						// In this branch oldText is non-empty, so the condition always holds. A
						// new empty edit is added after the focused one and becomes focusedEdit,
						// and the image is inserted between them. Example: "ab", image, "cd"
						// becomes edit "ab", the image, then edit "cd".
						if ((container.getChildCount() - 1) == focusEditIndex || oldText.length() > 0) {
							addEditText(focusEditIndex + 1, "");
						}
						//新增图片
						insertImageItem(focusEditIndex + 1, imagePath, false);
					}
				}
			}
			EditText currentEditText = getLastFocusEdit();
			if (currentEditText != null) {
				currentEditText.requestFocus();
				currentEditText.setSelection(currentEditText.getText().length());
			}
			scrollToBottomDelayed(200);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Only insertions are checked. The text is deleted from focusedEdit's content, so this
			// assumes the change happened in the focused edit.
			if (count > 0) {
				Editable editable = focusedEdit.getText();
				String realText = getInputString();
				int realLength = realText.length();
				if (realLength > maxTextLength) {
					int beyondLength = realLength - maxTextLength;
					// Example: the limit is 5, 3 characters already exist, and "abcd" is pasted.
					// The total is 7, so 2 characters are over, which is fewer than the 4
					// inserted; "cd" is deleted and "ab" stays. An emoji-only insertion is removed
					// whole instead of being cut in half, and if the overflow covers the whole
					// insertion, all of it is removed.
					if (beyondLength < count) {
						String beyondStr = s.subSequence(start, start + count).toString();
						if (EmojiHelper.isEmojiOnly(getContext(), beyondStr)) {
							editable.delete(start, start + count);
						} else {
							editable.delete((count - beyondLength) + start, start + count);
						}
					} else {
						editable.delete(start, start + count);
					}
				}
				String oldString = focusedEdit.getText().toString();
				// Object replacement characters are stripped. setText re-enters this watcher with
				// the cleaned text, and when the text is already clean no further change happens.
				String replaceString = removeObjectChars(oldString);
				if (!oldString.equals(replaceString)) {
					focusedEdit.setText(replaceString);
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	public static String removeObjectChars(String content) {
		try {
			if (content != null) {
				// U+FFFC is the Unicode object replacement character. Every occurrence is removed,
				// and null is returned unchanged.
				content = content.replaceAll("\uFFFC", "");
			}
		} catch (Exception e) {
		}
		return content;
	}
	
}
