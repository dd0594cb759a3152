/*
 * Drop-down popup listing three sort orders: newest reply, newest post and onlay cream, each a row
 * with a check mark. The owner opens or closes it with toggle and receives the choice through
 * OrderSelectListener. A tap on a row dismisses the popup, moves the check mark to that row and
 * delivers the order a little later on the main handler.
 */
package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.framework.common.utils.IImageUtil;
import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import app.AppManager;

/**
 * 帖子首页排序popup
 */
public class DynamicOrderPopup extends PopupWindow implements View.OnClickListener {

	private View popupView;
	
	private OrderSelectListener listener;
	
	/**
	 * Order codes passed to OrderSelectListener; CommonOrderDynamicTitle switches on these same
	 * values.
	 */
	public static final int ORDER_NEWEST_REPLY = 0;
	public static final int ORDER_NEWEST_POST = 1;
	public static final int ORDER_ONLAY_CREAM = 2;
	
	private ImageView replyCheckImg;
	private ImageView postCheckImg;
	private ImageView creamCheckImg;
	
	public void setOrderSelectListener(OrderSelectListener l) {
		this.listener = l;
	}
	
	/**
	 * The window is fully configured here: a focusable popup 180 dp wide, as tall as its content,
	 * that also accepts touches outside its bounds.
	 */
	public DynamicOrderPopup(Context context, final OnDismissListener dismissL) {
		super(context);
		
		setOnDismissListener(dismissL);
		
		popupView = LayoutInflater.from(context).inflate(R.layout.common_order_dynamic_dialog, null);
		
		popupView.findViewById(R.id.newest_reply_layout).setOnClickListener(this);
		popupView.findViewById(R.id.newest_post_layout).setOnClickListener(this);
		popupView.findViewById(R.id.onlay_cream_layout).setOnClickListener(this);
		
		replyCheckImg = (ImageView) popupView.findViewById(R.id.replay_check_img);
		postCheckImg = (ImageView) popupView.findViewById(R.id.post_check_img);
		creamCheckImg = (ImageView) popupView.findViewById(R.id.cream_check_img);
		
		setContentView(popupView);

		setWidth(ScreenUtil.dpToPx(context, 180f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		
		IImageUtil.loadBackground(context, R.drawable.bg_order_dynamic, (LinearLayout) popupView.findViewById(R.id.layout));
		
		// Returning false means the interceptor consumes nothing, so touches go on to the popup's
		// normal handling.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		setBackgroundDrawable(new BitmapDrawable());
		
		setAnimationStyle(R.style.OrderDynamicPopup);
	}
	
	/**
	 * The horizontal offset is half the screen width minus 90 dp, which is half the popup's 180 dp
	 * width. E.g. on a 1080 px wide screen at density 3, 540 - 270 = 270 px. A popup dropped from
	 * an anchor at the screen's left edge then spans 270 to 810 px and sits centred. The -15 px
	 * offset moves it up.
	 */
	public void toggle(View anchor) {
		if(!isShowing()) {
			showAsDropDown(anchor, ScreenUtil.getScreenWidth(YaYaApliction.getInstance()) / 2 - ScreenUtil.dpToPx(YaYaApliction.getInstance(), 90f), -15);
		} else {
			dismiss();
		}
    }
	
	@Override
	public void onClick(View view) {
		// The popup is dismissed on any click, but check marks change and an order is delivered
		// only when a listener is set.
		dismiss();
		if (listener != null) {
			switch (view.getId()) {
				case R.id.newest_reply_layout:
					replyCheckImg.setVisibility(View.VISIBLE);
					postCheckImg.setVisibility(View.GONE);
					creamCheckImg.setVisibility(View.GONE);
					// The order reaches the listener 300 ms after the click, on the main handler,
					// while the dismissal is already under way.
					AppManager.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onOrderSelected(ORDER_NEWEST_REPLY);
						}
					}, 300);
					break;
				case R.id.newest_post_layout:
					replyCheckImg.setVisibility(View.GONE);
					postCheckImg.setVisibility(View.VISIBLE);
					creamCheckImg.setVisibility(View.GONE);
					AppManager.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onOrderSelected(ORDER_NEWEST_POST);
						}
					}, 300);
					break;
				case R.id.onlay_cream_layout:
					replyCheckImg.setVisibility(View.GONE);
					postCheckImg.setVisibility(View.GONE);
					creamCheckImg.setVisibility(View.VISIBLE);
					AppManager.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onOrderSelected(ORDER_ONLAY_CREAM);
						}
					}, 300);
					break;
				default:
					break;
			}
		}
	}
	
	public interface OrderSelectListener {
		void onOrderSelected(int order);
	}
	
}
