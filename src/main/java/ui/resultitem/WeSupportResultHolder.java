/*
 * Provides a holder for a support result row that inflates its layout. It routes generic bind
 * calls to a BaseBean-typed bindItem that subclasses fill in.
 */
package ui.resultitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.BaseBean;

public class WeSupportResultHolder extends BaseViewHolder2 {

    public WeSupportResultHolder(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        super(R.layout.wesupport_result_item, context, inflater, viewGroup);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindItem(Object data, int position) {
        BaseBean bean = (BaseBean) data;
        // The argument's static type is BaseBean, so this calls the BaseBean overload below rather
        // than recursing into this method.
        bindItem(bean, position);
    }

    public void bindItem(BaseBean theItem, int position) {

    }
}
