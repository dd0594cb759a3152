/*
 * Hosts a ViewPager of emoji pages beside two tab buttons and a delete button, all taken from an
 * inflated layout. showEmojiOnly or showEmojiAndYaya fills the pager with one or two titled pages.
 * Each page is built when the pager asks for it, as an EmojiView that receives the listener held
 * here. Swiping or tapping a tab changes the page, and the page-selected callback recolors the tab
 * buttons. The listener has to be set before pages are created, because each page copies it at
 * creation time.
 */
package com.caltetia.yaya.library.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.framework.common.base.IBasePagerAdapter;
import com.cytabex.yaya.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情布局
 */
public class EmojiMoreViewLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Shared with every page and queried by the delete button; while it is null, the delete button
	 * does nothing.
	 */
	private EmojiView.EmojiEditListener editListener;
	private Context context;
	private ImageButton iconButton;
	private ImageButton yayaButton;
	private ImageButton delButton;
	private ViewPager viewPager;

	public void setEmojiEditListener(EmojiView.EmojiEditListener editListener) {
		this.editListener = editListener;
	}

	public EmojiMoreViewLayout(Context context) {
		super(context);
		init(context, null);
	}

	public EmojiMoreViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EmojiMoreViewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		inflate(context, R.layout.emoji_more_view_layout, this);

		viewPager = (ViewPager)findViewById(R.id.emoji_viewpager);
		// With at most two pages, a limit of three keeps every page attached, so swiping never
		// rebuilds an EmojiView.
		viewPager.setOffscreenPageLimit(3);

		iconButton = (ImageButton)findViewById(R.id.emoji_icon_btn);
		yayaButton = (ImageButton)findViewById(R.id.emoji_yaya_btn);
		delButton = (ImageButton)findViewById(R.id.emoji_del_btn);

		iconButton.setOnClickListener(this);
		yayaButton.setOnClickListener(this);
		delButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Tab clicks go through setCurrentItem, which reports a page change here too, so
				// swipes and taps share one highlighting path.
				setTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/** 只展示emoji表情，去掉yaya表情 **/
	public void showEmojiOnly() {
		if (viewPager != null) {
			// With a single page the tab buttons have nothing to switch between; the delete button
			// stays visible.
			iconButton.setVisibility(View.GONE);
			yayaButton.setVisibility(View.GONE);

			List<String> pageTitles = new ArrayList<String>();
			pageTitles.add("emoji");
			EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(context);
			pagerAdapter.setData(pageTitles);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	public void showEmojiAndYaya() {
		if (viewPager != null) {
			List<String> pageTitles = new ArrayList<String>();
			// Order matters: index 0 is the emoji page and index 1 the yaya page, matching the
			// indices used in onClick and setTab.
			pageTitles.add("emoji");
			pageTitles.add("yaya");

			EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(context);
			pagerAdapter.setData(pageTitles);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	class EmojiPagerAdapter extends IBasePagerAdapter<String> {

		public EmojiPagerAdapter(Context context) {
			super(context);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String pageTitle = mList.get(position);
			// Only the title "yaya" gives yaya pages; any other title gives an emoji grid without
			// its own delete cell, and this layout's delete button does that job instead.
			EmojiView emojiLayout = new EmojiView(mContext, "yaya".equals(pageTitle));
			emojiLayout.setEmojiEditListener(editListener);
			((ViewPager)container).addView(emojiLayout, 0);
			return emojiLayout;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emoji_icon_btn:
			viewPager.setCurrentItem(0);
			break;
		case R.id.emoji_yaya_btn:
			viewPager.setCurrentItem(1);
			break;
		case R.id.emoji_del_btn:
			EmojiconEditText mEditText = null;
			if (editListener != null) {
				mEditText = editListener.getLastEditText();
			}

			if (mEditText != null) {
				// A single key-down DEL event makes the edit text act as if backspace were
				// pressed.
				KeyEvent event = new KeyEvent(0, 0, 0,
						KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
						KeyEvent.KEYCODE_ENDCALL);
				mEditText.dispatchKeyEvent(event);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Page 0 highlights the emoji button and any other index highlights the yaya button, while the
	 * other button goes transparent; for example, page 1 gives the yaya button content_bg.
	 */
	private void setTab(int pageIndex) {
		int emojiBgResId = R.color.transparent;
		int yayaBgResId = R.color.transparent;

		if (pageIndex == 0) {
			emojiBgResId = R.color.content_bg;
		} else {
			yayaBgResId = R.color.content_bg;
		}

		iconButton.setBackgroundColor(getResources().getColor(emojiBgResId));
		yayaButton.setBackgroundColor(getResources().getColor(yayaBgResId));
	}

}
