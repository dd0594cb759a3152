/*
 * Provides a list header holder with a publish entry: an icon and a title inside a clickable
 * layout. It is hidden by collapsing its layout height to zero, and isCollapsed checks that same
 * height.
 */
package list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.module.common.ViewTypeBean;

public class PublishHolder extends BaseViewHolder2 {
    private View publishLayout;
    private ImageView leftIcon;
    private TextView titleText;

    public PublishHolder(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        super(R.layout.common_publish_layout, context, inflater, viewGroup);
    }

    @Override
    public void initViews() {
        publishLayout = mRootView.findViewById(R.id.publish_layout);
        leftIcon = (ImageView) mRootView.findViewById(R.id.left_icon);
        titleText = (TextView) mRootView.findViewById(com.example.pay.R.id.title_txt);
    }

    @Override
    public void bindItem(Object data, int position) {
        // Throws ClassCastException if the list passes anything but a ViewTypeBean.
        ViewTypeBean video = (ViewTypeBean) data;
        bindViewType(video, position);
    }

    /**
     * Empty hook; subclasses override this to fill the views from the bean.
     */
    public void bindViewType(ViewTypeBean leagueInfo, int position) {
    }

    public void setVisibility(int visibility) {
        // Precondition: the root view must already carry layout params, since lp is dereferenced
        // directly.
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        // Only the height changes; the view's visibility flag is left as is, so GONE and INVISIBLE
        // both collapse it to 0.
        lp.height = visibility == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mRootView.requestLayout();
    }

    public boolean isCollapsed() {
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        return lp.height == 0;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        publishLayout.setOnClickListener(listener);
    }

    public void setText(int id) {
        titleText.setText(id);
    }
}
