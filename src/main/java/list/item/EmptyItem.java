/*
 * Placeholder row backed by a bare View; binding casts the item to BaseBean and draws nothing.
 */
package list.item;

import android.content.Context;
import android.view.View;

import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;

/**
 * 空行，填充占位使用
 *
 */
public class EmptyItem extends BaseViewHolder2 {

	public EmptyItem(Context context) {
		super(context, new View(context));
	}

	@Override
	public void initViews() {

	}

	@Override
	public void bindItem(Object object, int pos) {
		// Items that are not a BaseBean fail this cast with a ClassCastException.
		bindEmpty((BaseBean) object, pos);
	}

	public void bindEmpty(BaseBean object, int pos) {
		// 空类型的行不绑定数据，填充至屏幕空缺处

	}
}
