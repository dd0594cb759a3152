/*
 * Title bar with a left button, a tappable title area and a right text, inflated from
 * common_order_dynamic_title into this layout. Taps on those three parts go through one click
 * handler. That handler drops fast repeat clicks and reports left and right taps to a
 * TitleListener. Tapping the title area toggles a DynamicOrderPopup created on first use. When an
 * order is chosen there, the popup calls back into this view, which changes the title text to
 * match and then forwards the order to the TitleListener.
 */
package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import com.cytabex.yaya.support.R;

public class CommonOrderDynamicTitle extends RelativeLayout implements View.OnClickListener, DynamicOrderPopup.OrderSelectListener {

	private Context context;
	
	private TextView titleText;
	private ImageView arrowImage;
	private LinearLayout titleArea;
	
	private Button leftButton;
	private TextView rightText;
	
	private DynamicOrderPopup popup;
	
	private TitleListener titleListener;
	
	public interface TitleListener {
		void onLeftClick();
		void onRightClick();
		void onOrderSelected(int order);
	}
	
	public void setTitle(@StringRes int titleId) {
		titleText.setText(titleId);
	}
	
	public void setTitle(String title) {
		titleText.setText(title);
	}
	
	public void setListener(TitleListener listener) {
		this.titleListener = listener;
	}
	
	/**
	 * Empty or null text hides the right view; any other text shows it.
	 */
	public void setRightText(String text) {
		rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		rightText.setText(text);
	}
	
	/**
	 * Sets a background drawable and always shows the right view, even when its text is empty.
	 */
	public void setRightSrc(@DrawableRes int resId) {
		rightText.setBackgroundResource(resId);
		rightText.setVisibility(View.VISIBLE);
	}
	
	public void setShowRightArea(boolean show) {
		rightText.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void setShowTitleArea(boolean show) {
		titleArea.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public View getRightArea() {
		return rightText;
	}
	
	public View getTitleArea() {
		return titleArea;
	}
	
	public CommonOrderDynamicTitle(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public CommonOrderDynamicTitle(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews();
	}
	
	public CommonOrderDynamicTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * Inflating with attachToRoot set to true adds the layout's views to this layout, so the
	 * lookups below search this layout's own view tree.
	 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.common_order_dynamic_title, this, true);
		
		leftButton = (Button) view.findViewById(R.id.left_btn);
		leftButton.setOnClickListener(this);
		
		titleText = (TextView) view.findViewById(com.example.pay.R.id.title_txt);
		arrowImage = (ImageView) view.findViewById(R.id.down_arrow_img);
		
		titleArea = (LinearLayout) view.findViewById(R.id.title_area);
		titleArea.setOnClickListener(this);
		
		rightText = (TextView) view.findViewById(R.id.right_txt);
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickUtils.isFastClick rejects are dropped before any listener or the popup
		// is touched.
		if (ClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.left_btn:
				if (titleListener != null) {
					titleListener.onLeftClick();
				}
				break;
			case R.id.title_area:
				// The popup is built once and then reused, so its check marks keep the last
				// selection between openings.
				if (popup == null) {
					popup = new DynamicOrderPopup(context, new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									onPopupDismissed();
								}
							});
					popup.setOrderSelectListener(this);
				}
				// toggle shows the popup when it is hidden and dismisses it when it is shown;
				// showPopup runs after either case.
				popup.toggle(this);
				showPopup();
				break;
			case R.id.right_txt:
				if (titleListener != null) {
					titleListener.onRightClick();
				}
				break;
			default:
				break;
		}
	}
	
	public void onPopupDismissed() {
		
	}
	
	public void showPopup() {
		
	}
	
	@Override
	public void onOrderSelected(int order) {
		// An unknown order leaves the title text as it is, but it is still forwarded to the
		// listener.
		switch (order) {
			case DynamicOrderPopup.ORDER_NEWEST_REPLY:
				setTitle(R.string.newest_reply);
				break;
			case DynamicOrderPopup.ORDER_NEWEST_POST:
				setTitle(R.string.newest_post);
				break;
			case DynamicOrderPopup.ORDER_ONLAY_CREAM:
				setTitle(R.string.onlay_cream);
				break;
			default:
				break;
		}
		if (titleListener != null) {
			titleListener.onOrderSelected(order);
		}
	}

}
