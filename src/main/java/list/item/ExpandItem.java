/*
 * Expand/collapse row: bindExpand reads the bean's type and sets the label and the arrow from it.
 */
package list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.module.common.ViewTypeBean;

/**
 * 展开/收起行
 */
public class ExpandItem extends BaseViewHolder2 {
    public static final int TYPE_EXPAND = 0;
    public static final int TYPE_PACKUP = 1;
    private ImageView arrowIcon;
    private TextView titleText;

    @Override
    public void bindItem(Object object, int pos) {
        bindExpand((ViewTypeBean) object, pos);
    }

    public ExpandItem(Context context, LayoutInflater inflater,
                      ViewGroup parent) {
        super(R.layout.common_expand, context, inflater, parent);
    }

    @Override
    public void initViews() {
        titleText = (TextView) mRootView.findViewById(R.id.expand_txt);
        arrowIcon = (ImageView) mRootView.findViewById(R.id.expand_icon);
    }

    public void bindExpand(ViewTypeBean model, int pos) {

        // Only TYPE_EXPAND (0) shows the expand label with a down arrow. TYPE_PACKUP and any other
        // value show the collapse label with an up arrow.
        boolean isExpand = model.type == TYPE_EXPAND;
        titleText.setText(mContext.getString(isExpand ? R.string.expand : R.string.packup));
        arrowIcon.setImageResource(isExpand ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
    }

}
