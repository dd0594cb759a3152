/*
 * Ad row with a picture, a label and a close button, built on the ad_item_pic_close layout.
 * initViews sizes the picture from the screen width, and showAd makes the row visible and wires
 * the close button. A tap on close collapses the row and then tells the CloseListener.
 */
package ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;

/**
 * 带关闭按钮的广告图位
 *
 */
public class AdCloseItem extends AdItem {
	private ImageView picView;
	private TextView titleView;
	private ImageButton closeButton;
	private CloseListener closeListener;

	public void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}

	public interface CloseListener {
		public void onClose();
	}

	public AdCloseItem(Context context, LayoutInflater inflater,
					   ViewGroup parent) {
		super(R.layout.ad_item_pic_close, context, inflater, parent);
	}

	private int height;

	@Override
	public void initViews() {
		super.initViews();
		picView = (ImageView) mRootView.findViewById(R.id.ad_img);
		closeButton = (ImageButton) mRootView.findViewById(R.id.ad_close_btn);
		titleView = (TextView) mRootView.findViewById(R.id.ad_txt);

		// 根据屏幕宽度适配图片高度
		height = (int) (((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dpToPx(
				mContext, 24.0F)) / 8.0));
		// The height is one eighth of the screen width minus 24dp. On a 1080px screen where 24dp
		// is 72px, that is (1080 - 72) / 8 = 126px.
		ViewGroup.LayoutParams params = picView.getLayoutParams();
		params.height = height;

	}

	@Override
	public void bindItem(Object object, int pos) {
		showAd((Ad) object, pos);
	}

	@Override
	public void showAd(Ad ad, int pos) {
		// super.showAd binds the click and records the exposure. The row is then made visible
		// again, because an earlier close on this reused holder may have collapsed it.
		super.showAd(ad, pos);
		// 展示广告
		setVisibility(View.VISIBLE);
		// 配置填充数据
		titleView.setVisibility(ad.isAd ? View.VISIBLE : View.GONE);

		// A new listener is set on every bind, so only the one for the last-bound ad is active.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The row collapses first and only then notifies; closeListener may be null.
				hide();
				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		});

	}

	public void recordShow(Ad ad) {
		bindItem(ad);
		ad.showStatis();
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** 控制广告行的显示隐藏 */
	public void setVisibility(int visibility) {
		mRootView.setVisibility(visibility);
		// -2 is WRAP_CONTENT. GONE together with height 0 keeps the collapsed row from taking
		// space, and requestLayout applies the changed params.
		mRootView.getLayoutParams().height = visibility == View.VISIBLE ? -2 : 0;
		mRootView.requestLayout();
	}

	public void setBottomPadding(boolean hasBottomLine) {
		int topPadding = mContext
				.getResources().getDimensionPixelSize(R.dimen.ad_close_pic_space_h);
		int rightAndLeftPadding = mContext.getResources().getDimensionPixelSize(
				R.dimen.ad_close_pic_space_v);

		// Top padding is always applied. Bottom padding matches it only when a bottom line is
		// shown, and the sides use a separate dimension.
		int bottomPadding = hasBottomLine ? topPadding : 0;
		mRootView.setPadding(rightAndLeftPadding, topPadding, rightAndLeftPadding, bottomPadding);
	}

}
