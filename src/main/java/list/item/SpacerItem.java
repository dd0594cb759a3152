/*
 * Blank spacer row on a bare View. Its height is read from a dimension resource at construction
 * and applied on each bind, after the base bind.
 */
package list.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.common.adapter.ActionViewHolder;

/**
 * 空行
 */
public class SpacerItem extends ActionViewHolder {
    private int mHeight;

    @Override
    public void bindItem(Object model, int position) {

        bindSpacer((ViewTypeBean) model, position);
    }

    public SpacerItem(Context context) {
        super(context, new View(context));
        mHeight = (int) context.getResources().getDimension(R.dimen.star_fragment_edit_size);
    }

    public void bindSpacer(ViewTypeBean model, int position) {
        super.bindItem(model, position);
        applyHeight();
    }

    private void applyHeight() {

        // getHeight is the laid-out height and is 0 before the first layout, so the first bind
        // always sets the params.
        if (mRootView.getHeight() != mHeight) {

            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            // A bare View has no params until it is added to a parent, so default params are made
            // here.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = mHeight;
            mRootView.setLayoutParams(layoutParams);
        }
    }
}
