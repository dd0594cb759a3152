/*
 * A GridView whose cells, apart from the header cell, can be long-pressed and dragged to a new
 * slot. Each ACTION_DOWN records the touch point and installs a long-click listener bound to it. A
 * long click copies the cell into a bitmap, shows it as a floating window through WindowManager
 * and hides the real cell. Moves then carry the floating image and animate the cells in between by
 * one slot; when the drop target's animation ends, the adapter swaps the two items. Up or cancel
 * removes the image and marks the adapter dropped, so the adapter must be a DragChannelAdapter.
 */
package com.caltetia.yaya.module.recreation.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;

public class DragGrid extends GridView {

	/**
	 * Touch point of the last ACTION_DOWN in grid coordinates; startX/startY give the finger's
	 * offset inside the grabbed cell.
	 */
	public int downX, downY;
	public int startX, startY;
	private int itemWidth;
	private int itemHeight;
	private View dragView = null;
	private ViewGroup dragItem = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;
	/**
	 * The row maths in the long-click handler and in shiftItems assume four columns.
	 */
	private int columnCount = 4;
	private Vibrator vibrator;
	/**
	 * Distance from the grabbed cell's top-left corner to the finger, subtracted from raw screen
	 * points so the grab point stays under the finger.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
	int rawOffsetX;
	int rawOffsetY;
	public int dragPosition;
	/**
	 * True from the start of any shift animation until the drop target's animation ends; new
	 * shifts are skipped meanwhile.
	 */
	private boolean isAnimating = false;
	private int lastRowItems;
	/**
	 * The floating image is drawn at 1.35 times the cell size, e.g. a 100x80 cell gives a 135x108
	 * window.
	 */
	private double dragScale = 1.35;
	private int rowCount;
	private int itemCount;
	/**
	 * Gap added to each one-cell shift, given here in dp and converted to pixels in init.
	 */
	private int shiftDistanceX = 12;
	private int shiftDistanceY = 18;
	/**
	 * toString of the drop target's animation, used to tell which ending animation completes a
	 * shift.
	 */
	private String animationTag;
	private int dropPosition;
	private int shiftIndex;
	private int topLimit;
	private int originPosition;
	/**
	 * Positions below headerCount (only position 0 with a value of 1) can neither be dragged nor
	 * become drop targets.
	 */
	private int headerCount=1;

	
	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DragGrid(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context) {
		// The floating drag view may not move above the status bar and title bar
		topLimit = context.getResources().getDimensionPixelSize(R.dimen.title_height) 
				+ ScreenUtil.getStatusBarHeight(context) 
				- ScreenUtil.dpToPx(context, 4.0F);
		// Used for a 50 ms buzz when a drag starts.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		shiftDistanceX = ScreenUtil.dpToPx(context, shiftDistanceX);
		shiftDistanceY = ScreenUtil.dpToPx(context, shiftDistanceY);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			downX  =(int) ev.getX();
			downY  =(int) ev.getY();
			startX = (int) ev.getX();
			startY = (int) ev.getY();
			// Reinstalled on every down so the long-click handler sees this touch's coordinates.
			setOnItemClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drag handling runs only while a floating image exists; otherwise the grid behaves
		// normally.
		if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
			// During a drag the base GridView receives each event here and again at the end of the
			// method.
			super.onTouchEvent(ev);
			int x=(int) ev.getX();
			int y=(int) ev.getY();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX =(int) ev.getX();
					startX = (int) ev.getX();
					downY =(int) ev.getY();
					startY = (int) ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					updateDragPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());
					if(isAnimating == false){
						shiftItems(x, y);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// The floating window is removed before the drop is resolved, which uses grid
					// coordinates.
					removeDragView();
					resolveDrop(x, y);
					// Lets parents intercept touches again once the drag ends.
					requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		
		return super.onTouchEvent(ev);
	}
	/**
	 * Clamps y at topLimit, e.g. topLimit 100, screenY 90 and touchOffsetY 20 give 70, so y
	 * becomes 100.
	 */
	private void updateDragPosition(int x, int y, int screenX, int screenY){
		if (dragView != null) {
			windowParams.x = screenX - touchOffsetX;
			int tY = screenY - touchOffsetY;
			windowParams.y = (tY < topLimit) ? topLimit : tY;
			windowManager.updateViewLayout(dragView, windowParams);
		}
	}
	
	/**
	 * Records the cell under the finger, then sets the adapter's dropped flag and refreshes it so
	 * the cells are rebound.
	 */
	private void resolveDrop(int x, int y) {
		dropPosition = pointToPosition(x, y);
		DragChannelAdapter adapter = (DragChannelAdapter)getAdapter();
		adapter.setDropped(true);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Installs a long-click listener that starts the drag, using the coordinates of the given down
	 * event.
	 */
	public void setOnItemClickListener(final MotionEvent ev) {
		// Copied to finals because the listener fires later, after the event has moved on.
		final int evX = (int) ev.getX();
		final int evY = (int) ev.getY();
		final float evRawX = ev.getRawX();
		final float evRawY = ev.getRawY();
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int x = evX;
				int y = evY;
				originPosition = position;
				dragPosition = position;
				
				// Header items cannot be dragged
				if (originPosition <= headerCount-1) {
					return false;
				}
				
				// getChildAt takes an index among visible children, hence the subtraction of the
				// first visible position.
				ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
				TextView textView = (TextView)item.findViewById(R.id.text_item);
				textView.setSelected(true);
				textView.setEnabled(false);
				itemHeight = item.getHeight();
				itemWidth = item.getWidth();
				itemCount = getCount();
				// Rows rounded up, e.g. 10 items over 4 columns give 2 full rows plus 2 leftover
				// items, so 3 rows.
				rowCount = itemCount / columnCount;
				lastRowItems = itemCount % columnCount;
				
				if (lastRowItems != 0) {
					rowCount += 1;
				}
				
				if (dragPosition == AdapterView.INVALID_POSITION) {
					return false;
				} else {
					touchOffsetX = startX - item.getLeft();
					touchOffsetY = startY - item.getTop();
					// Offset between screen and grid coordinates at the down point.
					rawOffsetX = (int) (evRawX - x);
					rawOffsetY = (int) (evRawY - y);
					dragItem = item;    
					// Destroying the old cache first makes the snapshot show the cell's current
					// selected and disabled look; createBitmap copies it so it outlives the cache.
					item.destroyDrawingCache();
					item.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
					vibrator.vibrate(50);
					startDrag(bm, (int) evRawX, (int) evRawY);
					
					// Clears the adapter's dropped flag before the real cell is hidden.
					clearDragMode();
					item.setVisibility(INVISIBLE);
					isAnimating = false;
					// Keeps parents from taking the move events that drive the drag.
					requestDisallowInterceptTouchEvent(true);
					return true;
				}
			}
		});
	}
	
	public void startDrag(Bitmap bm, int x, int y) {
		
		// Only one floating window exists at a time.
		removeDragView();
		
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - touchOffsetX;

		int tY = y - touchOffsetY;        
		windowParams.y = (tY < topLimit) ? topLimit : tY;
		windowParams.width = (int) (dragScale * bm.getWidth());
		windowParams.height = (int) (dragScale * bm.getHeight());
		// Not focusable and not touchable, so touches keep reaching the grid underneath.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		
		
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragView = iv;
		
	}
	
	private void removeDragView() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}
	
	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a MeasureSpec.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure all rows so the grid is not scrollable on its own
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	private void clearDragMode() {
		DragChannelAdapter adapter = (DragChannelAdapter)getAdapter();
		adapter.setDropped(false);
	}
	
	/**
	 * x and y are fractions of the view's own size; fillAfter keeps the item at its moved spot
	 * until it is rebound.
	 */
	public Animation createShiftAnimation(float x, float y){
		TranslateAnimation shiftAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, 
			Animation.RELATIVE_TO_SELF, x, 
			Animation.RELATIVE_TO_SELF, 0, 
			Animation.RELATIVE_TO_SELF, y);
		shiftAnimation.setFillAfter(true);
		shiftAnimation.setDuration(300); 
		return shiftAnimation;
	}
	
	public void shiftItems(int x, int y){
		int tempPosition = pointToPosition(x, y);

		// Ignores header cells, points outside any cell and the cell already being dragged.
		if (tempPosition > headerCount-1 && tempPosition != AdapterView.INVALID_POSITION && tempPosition != dragPosition) {
			dropPosition = tempPosition;
			int dragOffset = 0;  
			if (dragPosition != originPosition) {
				dragPosition = originPosition;
			}
			
			if (dragPosition != originPosition && dragPosition == dropPosition) {
				dragOffset = 0;
			} else {
				// Positive when moving forward, in which case the cells after the dragged one
				// shift back; negative shifts earlier cells forward.
				dragOffset = dropPosition - dragPosition;
			}
			
			if (dragOffset != 0) {
				int api = Math.abs(dragOffset);
				if (tempPosition != dragPosition) {
					ViewGroup dragItem = (ViewGroup) getChildAt(dragPosition);
					dragItem.setVisibility(INVISIBLE);
					
					// One cell plus the gap, as a fraction of the cell, e.g. a 12 px gap over a
					// 200 px cell gives 1.06.
					float x_vlaue = (float)shiftDistanceX / itemWidth + 1f;
					float y_vlaue = (float)shiftDistanceY / itemHeight + 1f;
					
					Log.d("x_vlaue", "x_vlaue = "+x_vlaue);
					
					// Shift every item between the drag and drop positions by one cell
					for (int i = 0; i < api; i++) {
						float alongX = 0;
						float alongY = 0;
						// For 5 to 9 with 4 columns: 6 and 7 share row 1 with 5 and move left; 8
						// starts a row (8 % 4 == 0) so it moves up and right three cells; 9 moves
						// left.
						if (dragOffset > 0) {
							shiftIndex = dragPosition+i+1;
							if ((dragPosition / columnCount) == (shiftIndex / columnCount)) {
								alongX = -x_vlaue;
								alongY = 0;
							} else {
								if (shiftIndex % columnCount == 0) {
									alongX = 3*x_vlaue;
									alongY = -y_vlaue;
								} else {
									alongX = -x_vlaue;
									alongY = 0;
								}
							}
						}else {
							// Backwards, a cell in the last column of an earlier row moves down a
							// row and three cells left to the first column; others move right.
							shiftIndex = dragPosition -i - 1;
							if ((dragPosition / columnCount) == (shiftIndex / columnCount)) {
								alongX = x_vlaue;
								alongY = 0;
							} else {
								if ((shiftIndex+1) % columnCount == 0) {
									alongX = -3*x_vlaue;
									alongY = y_vlaue;
								} else {
									alongX = x_vlaue;
									alongY = 0;
								}
							}
						}
						
						ViewGroup shiftItem = (ViewGroup) getChildAt(shiftIndex);
						Animation animation = createShiftAnimation(alongX, alongY);
						shiftItem.startAnimation(animation);
						// Only the drop target's animation is remembered, so only its end commits
						// the swap.
						if(shiftIndex == dropPosition){
							animationTag = animation.toString();
						}
						
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								isAnimating = true;
								
							}
							@Override
							public void onAnimationRepeat(Animation animation) { }
							@Override
							public void onAnimationEnd(Animation animation) {
								String aniTag = animation.toString();
								if(aniTag.equalsIgnoreCase(animationTag)){
									if(dropPosition != AdapterView.INVALID_POSITION){
										DragChannelAdapter adapter = (DragChannelAdapter)getAdapter();
										adapter.exchange(originPosition, dropPosition);
										originPosition = dropPosition;
										dragPosition = dropPosition;
									}
									isAnimating = false;
								}
							}
						});
					}
				}
			}
		}
	}
	
}
