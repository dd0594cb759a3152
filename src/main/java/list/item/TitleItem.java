/*
 * Section title row. bindTitle runs the base bind, shows the bottom line and sets the title when
 * the bean is a ViewTypeBean carrying a String. The setters let callers change the title, the more
 * label, the line and the row's visibility.
 */
package list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.ActionViewHolder;

/**
 * 分割区标题
 */
public class TitleItem extends ActionViewHolder {
	/** 标题 */
	public TextView titleView;
	/** 更多 */
	public TextView moreText;
	/** 底部分隔线 */
	public View bottomLine;

	@Override
	public void bindItem(Object model, int position) {
		bindTitle((BaseBean) model, position);
	}

	public TitleItem(Context context, LayoutInflater inflater, ViewGroup parent) {
		super(R.layout.common_left_red_title, context, inflater, parent);
	}

	@Override
	public void initViews() {
		titleView = (TextView) mRootView.findViewById(R.id.title);
		moreText = (TextView) mRootView.findViewById(R.id.more);
		bottomLine = mRootView.findViewById(R.id.bottom_line);
	}

	public void bindTitle(BaseBean model, int position) {
		super.bindItem(model, position);
		// The line is shown again on each bind, so a line hidden for an earlier item does not
		// carry over.
		setBottomLineVisibility(View.VISIBLE);
		if (model instanceof ViewTypeBean) {
			ViewTypeBean typeModel = (ViewTypeBean) model;
			if (typeModel.data != null) {
				// Other data types leave the text from the previous bind on the reused view.
				if (typeModel.data instanceof String) {
					String title = (String) typeModel.data;
					titleView.setText(title);
				}
			}
		}
	}

	public void setBottomLineVisibility(int v) {
		bottomLine.setVisibility(v);
	}

	public void setTitleTxt(String title) {
		titleView.setText(StringUtils.toString(title));
	}

	public void setMoreVisibility(int v) {
		moreText.setVisibility(v);
	}

	public void setVisibility(int v) {
		mRootView.setVisibility(v);
	}
}
