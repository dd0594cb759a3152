/*
 * Navigation title row filled from a TitleNavModle. bindNav sets the title, the icon and the
 * optional more label, collapses or expands the row and toggles the bottom line. It then applies
 * one of two styles chosen by viewStyle. Both styles change layout params or visibility directly,
 * and the plain style also changes the background; bindNav resets none of this, so a reused holder
 * keeps a style once it is applied.
 */
package list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.TitleNavModle;

/**
 * 导航行
 */
public class TitleNavItem extends BaseViewHolder2 {
	/** 图标 */
	private ImageView titleIcon;
	/** 具体标题 */
	private TextView titleText;
	/** 查看更多 */
	private TextView moreText;
	/** 上边距 */
	private View topSpaceView;
	/** 底线 */
	private View bottomLineView;

	public TitleNavItem(Context context, LayoutInflater inflater,
			ViewGroup parent) {
		super(R.layout.common_list_title_nav_layout, context, inflater, parent);
	}

	@Override
	public void initViews() {
		titleText = (TextView) mRootView.findViewById(com.example.pay.R.id.title_txt);
		moreText = (TextView) mRootView.findViewById(R.id.more_txt);
		titleIcon = (ImageView) mRootView.findViewById(R.id.title_icon);
		topSpaceView = mRootView.findViewById(R.id.top_space_view);
		bottomLineView = mRootView.findViewById(R.id.bottom_line_view);
	}

	@Override
	public void bindItem(Object object, int pos) {
		bindNav((TitleNavModle) object, pos);
	}

	public void bindNav(TitleNavModle nav, int pos) {
		setTitleText(nav.title);
		setTitleIconRes(nav.titleImg);
		setMoreText(nav.more);
		// 设置行布局显示隐藏
		setContentVisible(nav.isVisibility);
		// 设置底线显示隐藏
		setBottomLineVisibility(nav.isShowBottomLine ? View.VISIBLE
				: View.GONE);

		// 应用样式
		if (nav.viewStyle == 1) {
			// viewStyle 1 gives the bar style, 2 gives the plain style, and any other value leaves
			// the look unchanged.
			applyBarStyle();
		} else if (nav.viewStyle == 2) {
			// The plain style runs after the bottom line is set, so it hides the line even when
			// isShowBottomLine is true.
			applyPlainStyle();
		}
	}

	/** 带竖条的样式 */
	public void applyBarStyle() {
		// The cast requires the icon's params to be LinearLayout params. The bar is 4dp wide and
		// 22dp tall, with a 10dp right margin.
		LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) titleIcon
				.getLayoutParams();
		iconLayoutParams.width = ScreenUtil.dpToPx(mContext, 4.0F);
		iconLayoutParams.height = ScreenUtil.dpToPx(mContext, 22.0F);
		iconLayoutParams.setMargins(0, 0, ScreenUtil.dpToPx(mContext, 10.0F), 0);
		titleIcon.setLayoutParams(iconLayoutParams);
		// The drawable is set as the icon's background, not as its image source.
		setTitleIconRes(R.drawable.comment_vline);

	}

	/** 不带竖条的样式 */
	public void applyPlainStyle() {
		// 隐藏顶部空格
		setTopSpaceVisibility(View.GONE);
		// 隐藏底线
		setBottomLineVisibility(View.GONE);
		// 背景
		mRootView.setBackgroundColor(mContext.getResources().getColor(
				R.color.content_bg));
		// 隐藏图标
		titleIcon.setVisibility(View.GONE);
		// 修改高度
		titleText.getLayoutParams().height = mContext.getResources()
				.getDimensionPixelOffset(R.dimen.list_title_nav_height);
		// 设置内边距
		titleText.setPadding(
				mContext.getResources().getDimensionPixelOffset(
						R.dimen.dynamic_padding), 0, 0, 0);

	}

	public void setTitleIconRes(int resId) {
		titleIcon.setBackgroundResource(resId);
	}

	public void setTitleText(String title) {
		titleText.setText(StringUtils.toString(title));
	}

	public void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	public void setMoreVisibility(int v) {
		moreText.setVisibility(v);
	}

	public void setMoreText(String title) {
		// An empty label hides the more text instead of showing a blank one.
		if (StringUtils.isEmpty(title)) {
			setMoreVisibility(View.GONE);
		} else {
			moreText.setText(title);
			setMoreVisibility(View.VISIBLE);
		}
	}

	public void setMoreClickListener(View.OnClickListener listener) {
		moreText.setOnClickListener(listener);
	}

	public void setTopSpaceVisibility(int v) {
		topSpaceView.setVisibility(v);
	}

	public void setBottomLineVisibility(int v) {
		bottomLineView.setVisibility(v);
	}

	public void setContentVisible(boolean visible) {
		// -2 is WRAP_CONTENT; height 0 collapses the row while leaving it visible.
		mRootView.getLayoutParams().height = visible ? -2 : 0;
		mRootView.requestLayout();
	}

}
