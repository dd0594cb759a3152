/*
 * Footer row whose "view more" button opens the fan group list activity and logs the "f_list"
 * event.
 */
package holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroupFooter;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.module.fangroup.activity.FanGroupListActivity;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.wbtech.ums.UmsAgent;

import app.binding.FanGroupFooterBinding;

public class FanGroupFooterHolder extends BaseViewHolder {

    public FanGroupFooterHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_fan_group_footer, parent);
    }

    @Override
    public void bindItem(int position, Object t) {
        bindFooter(position, (Model) t);
    }

    public void bindFooter(int position, Model m) {
        // The click listener is attached only when the model is a FanGroupFooter; otherwise the
        // button keeps any listener from an earlier bind.
        if (m instanceof FanGroupFooter) {
            ((FanGroupFooterBinding) binding).viewMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FanGroupListActivity.start(mContext);
                    UmsAgent.onEvent(mContext, "f_list");
                }
            });
        }
    }
}
