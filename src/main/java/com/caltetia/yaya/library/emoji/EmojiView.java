/*
 * Shows one emoji set as pages of grids inside a ViewPager, with a row of dots that marks the
 * current page. The (context, editText) and (context, isYaya) constructors build their pages at
 * once. The plain constructors only inflate the layout and leave the pager empty until
 * setupEmojiPages or setupYayaPages is called. Emoji cells write into an edit text or delete from
 * it, while yaya cells are handed to the listener. After each setup, setPoinLayout rebuilds the
 * dots from the same list of page views.
 */
package com.caltetia.yaya.library.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends FrameLayout {

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Replaced by each setup call with the list from EmojiHelper; when that list is null, the
	 * pager keeps its previous adapter.
	 */
	private List<Emojicon> emojicons;

	private View rootView;
	private ViewPager viewPager;

	private LinearLayout pointLayout;
	
	/**
	 * When set, it takes precedence over editText: each emoji tap asks it for the target field,
	 * and yaya taps go only to it.
	 */
	private EmojiEditListener editListener ;
	
	private EmojiconEditText editText;
	
	public void setEditText(EmojiconEditText editText) {
		this.editText = editText;
	}

	public void setEmojiEditListener(EmojiEditListener editListener) {
		this.editListener = editListener;
	}

	/**
	 * getLastEditText names the field that emoji taps edit; onEmojiSelected receives yaya taps.
	 */
	public interface EmojiEditListener{
		public EmojiconEditText getLastEditText();
		public void onEmojiSelected(Emojicon emotion);
	}
	
	/**
	 * Pages are built up front and kept in the list; the pager only attaches and detaches them by
	 * position.
	 */
	class EmojiPagesAdapter extends PagerAdapter {

		ArrayList<View> views;

		public EmojiPagesAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of
			// keeping them.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// The same view is returned as the page key, so the identity check in isViewFromObject
			// matches it.
			return views.get(position);
		}
	}

	public EmojiView(Context context) {
		super(context);
		init(context, null);
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EmojiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		rootView = mInflater.inflate(R.layout.emojicon_layout, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.point_layout);
		addView(rootView);
	}

	public EmojiView(Context context, EmojiconEditText editText) {
		this(context);
		this.editText = editText;
		// This path gets a delete cell, since an edit text is given for it to act on.
		setupEmojiPages(true);
	}

	public EmojiView(Context context, boolean isYaya) {
		this(context);
		if (isYaya) {
			setupYayaPages();
		} else {
			// Emoji pages opened through this constructor get no delete cell.
			setupEmojiPages(false);
		}
	}

	/**
	 * Fills one page of 8 columns by 3 rows, which is 24 cells; with needDelBtn the last cell is
	 * the delete marker, so 23 emojis fit. For example, with 100 emojis and needDelBtn, start is 0
	 * and end is min(23, 100) = 23, and without the button end is 24; with 10 emojis, end is 10.
	 * Emojis past the end are not shown.
	 */
	public void setupEmojiPages(boolean needDelBtn) {
		emojicons = EmojiHelper.getEmojiList();

		if (emojicons != null) {
			int totalCount = emojicons.size();

			int colSum = 8;
			int colLine = 3;

			/** viewpage item 数量 **/
			int maxItemCount = colSum * colLine;

			/** viewpage 页数 **/
			int maxSizeCount = 1;
			ArrayList<View> views = new ArrayList<View>();

			for (int i = 0; i < maxSizeCount; i++) {
				int endIndex = Math.min((i + 1) * maxItemCount
						- (needDelBtn ? i + 1 : 0), totalCount);

				GridView gridView = (GridView) mInflater.inflate(
						R.layout.emojicon_grid, null);
				gridView.setNumColumns(colSum);

				int startIndex = i * maxItemCount - (needDelBtn ? i : 0);
				List<Emojicon> data = emojicons.subList(startIndex, endIndex);
				List<Emojicon> tempList = new ArrayList<Emojicon>();
				tempList.addAll(data);
				
				// last cell acts as the delete button
				if(needDelBtn){
					// A null emoji text marks the delete cell; EmojiconAdapter and the tap handler
					// below both test for it.
					tempList.add(new Emojicon(0, null));
				}

				final EmojiconAdapter emojiconAdapter = new EmojiconAdapter(
						mContext, tempList);
				gridView.setAdapter(emojiconAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						if(editListener != null){
							// Refreshing the target on every tap lets the grid follow whichever
							// field the listener reports; if it reports null, the tap is ignored.
							editText = editListener.getLastEditText();
						}
						if (editText != null) {
							Emojicon emojicon = (Emojicon) adapterView
									.getAdapter().getItem(position);

							if (emojicon.getEmojiText() == null) {
								KeyEvent event = new KeyEvent(0, 0, 0,
										KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
										KeyEvent.KEYCODE_ENDCALL);
								editText.dispatchKeyEvent(event);
							} else {
								int start = editText.getSelectionStart();
								Editable editable = editText.getEditableText();
								// Selection start is negative when the field has no selection;
								// that case and a cursor at or past the end append, and every
								// other case inserts at the cursor.
								if (start < 0 || start >= editable.length()) {
									editable.append(emojicon.getEmojiText());
								} else {
									editable.insert(start,
											emojicon.getEmojiText());
								}
							}
						}
					}
				});
				views.add(gridView);
			}

			EmojiPagesAdapter pagersAdapter = new EmojiPagesAdapter(views);
			viewPager.setAdapter(pagersAdapter);
			setPoinLayout(views);
		}
	}

	public void setupYayaPages() {
		emojicons = EmojiHelper.getYayaList();

		// The cast needs the pager's parent in emojicon_layout to be a RelativeLayout, and these
		// layout changes run even when the yaya list is null.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager
				.getLayoutParams();
		params.height = ScreenUtil.dpToPx(mContext, 180);
		int topPadding = ScreenUtil.dpToPx(mContext, 10);
		params.setMargins(0, topPadding, 0, 0);
		pointLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		if (emojicons != null) {
			int totalCount = emojicons.size();
			int colSum = 4;
			// Four columns by two rows give 8 items per page, and the page count is the ceiling of
			// total/8: 17 items give 2 + 1 = 3 pages, 16 give 2, and 0 give none.
			int maxSizeCount = totalCount % 8 == 0 ? totalCount / 8
					: totalCount / 8 + 1;
			ArrayList<View> views = new ArrayList<View>();

			int columnWidth = ScreenUtil.dpToPx(mContext, 70);
			for (int i = 0; i < maxSizeCount; i++) {
				// Page i covers [8i, min(8i+8, total)); with 17 items, the third page holds only
				// index 16.
				int endIndex = Math.min((i + 1) * ((colSum) * 2), emojicons.size());
				 
				GridView gridView = (GridView) mInflater.inflate(
						R.layout.emojicon_grid, null);
				gridView.setColumnWidth(columnWidth);
				gridView.setVerticalSpacing(topPadding);
				gridView.setNumColumns(colSum);

				int startIndex = i * (colSum * 2);
				List<Emojicon> data = emojicons.subList(startIndex, endIndex);
				List<Emojicon> tempList = new ArrayList<Emojicon>();
				tempList.addAll(data);

				final YayaEmojiAdapter emojicAdapter = new YayaEmojiAdapter(
						mContext, tempList);
				gridView.setAdapter(emojicAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Yaya taps insert nothing themselves; without a listener, a tap has no
						// effect.
						if (editListener != null) {
							Emojicon emojicon = (Emojicon) adapterView
									.getAdapter().getItem(position);
							
							editListener.onEmojiSelected(emojicon);
						}
					}
				});
				views.add(gridView);
			}

			EmojiPagesAdapter pagersAdapter = new EmojiPagesAdapter(views);
			viewPager.setAdapter(pagersAdapter);
			setPoinLayout(views);
		}
	}

	private void setPoinLayout(ArrayList<View> views) {
		// Old dots are cleared first so that a second setup call does not stack indicators.
		pointLayout.removeAllViews();

		if (views == null || views.isEmpty()) {
			return;
		}

		final int count = views.size();
		// A single page gets no dots and no page listener.
		if (count > 1) {
			ImageView imageView;
			for (int i = 0; i < count; i++) {
				imageView = new ImageView(mContext);
				// The index tag is how onPageSelected finds each dot again; line_bar2 marks the
				// current page and starts on dot 0.
				imageView.setTag(i);
				int roundSize = ScreenUtil.dpToPx(mContext, 4);
				int margin = ScreenUtil.dpToPx(mContext, 5);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(roundSize, roundSize);
				params.setMargins(margin, 0, margin, 0);
				imageView.setLayoutParams(params);
				imageView.setBackgroundResource(i == 0 ? R.drawable.line_bar2
						: R.drawable.line_bar1);
				pointLayout.addView(imageView);
			}
			// This replaces any page-change listener set on the pager before.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < count; i++) {
						ImageView ivTemp = (ImageView) pointLayout
								.findViewWithTag(i);
						if (ivTemp != null) {
							ivTemp.setBackgroundResource(position == i ? R.drawable.line_bar2
									: R.drawable.line_bar1);
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}
	
	@Override
	public View getRootView() {
		// Returns the inflated child rather than the top of the window's view hierarchy, so
		// getRootView called on this view yields the emoji layout.
		return rootView;
	}
	
	/**
	 * Shows each yaya item as an enlarged emoji with its value as a name label. Cells are inflated
	 * once and afterwards only rebound, with the holder kept in the view tag.
	 */
	public class YayaEmojiAdapter extends ArrayAdapter<Emojicon> {

		private boolean useSystemDefault = false;

		public YayaEmojiAdapter(Context context, List<Emojicon> data) {
			super(context, R.layout.emojicon_yaya_item, data);
			useSystemDefault = false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.emojicon_yaya_item, null);
				YayaViewHolder holder = new YayaViewHolder();
				holder.icon = (EmojiconTextView) convertView
						.findViewById(R.id.emojicon_icon);
				holder.icon.setUseSystemDefault(useSystemDefault);
				holder.icon.setBigEmojiEnable(true);
				holder.icon.setBigEmojiSize(0);
				holder.name = (TextView) convertView
						.findViewById(R.id.name_txt);
				
				convertView.setTag(holder);
			}
			Emojicon emojicon = getItem(position);
			YayaViewHolder holder = (YayaViewHolder) convertView.getTag();

			holder.icon.setText(emojicon.getEmojiText());
			holder.name.setText(StringUtils.toString(emojicon.getValue()));

			return convertView;
		}

		class YayaViewHolder {
			EmojiconTextView icon;
			TextView name;
		}
	}
}
