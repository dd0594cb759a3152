package holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.wbtech.ums.UmsAgent;

import app.binding.FanGroupBinding;
import app.page.PageFactory;

/**
 * Shows a FanGroup row with a follow button, which can be hidden for the life of the holder.
 * Tapping the row opens the fan group page and logs a "f_detail" event. Stats strings are set on
 * the holder, and the setters must be called before binding for their values to appear.
 */
public class FanGroupHolder extends BaseViewHolder {

    /**
     * Fixed at construction; when true the follow button is hidden and never gets its check state
     * or group.
     */
    private boolean hideFollow;
    private String umsLabel;
    private String umsValue;

    public FanGroupHolder(Context context, ViewGroup parent, boolean hideFollow) {
        super(context, R.layout.holder_fan_group, parent);
        this.hideFollow = hideFollow;
    }

    @Override
    public void bindItem(int position, Object t) {
        bindFanGroup(position, (Model) t);
    }

    public void bindFanGroup(int position, Model m) {
        if (m instanceof FanGroup) {
            final FanGroup fg = (FanGroup) m;
            ((FanGroupBinding) binding).setFanGroup(fg);
            ((FanGroupBinding) binding).executePendingBindings();
            ((FanGroupBinding) binding).focusButton.setUmsLabel(getUmsLabel());
            if (hideFollow) {
                ((FanGroupBinding) binding).focusButton.setVisibility(View.GONE);
            } else {
                ((FanGroupBinding) binding).focusButton.setVisibility(View.VISIBLE);
                ((FanGroupBinding) binding).focusButton.setCheck(fg.isFocus());
                ((FanGroupBinding) binding).focusButton.setFanGroup(fg);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        PageFactory.newFanGroupPage().with(mContext).id(fg.getId()).name(fg.getFansClubName()).start();
                        // umsValue is passed as is and is null if setUmsValue was never called,
                        // unlike getUmsLabel, which turns null into an empty string.
                        UmsAgent.onEventWithLabel(mContext, "f_detail", getUmsValue(), fg.getId());
                    }
                }
            });
        }
    }

    public String getUmsLabel() {
        return TextUtils.isEmpty(umsLabel) ? "" : umsLabel;
    }

    public void setUmsLabel(String umsLabel) {
        this.umsLabel = umsLabel;
    }

    public void setUmsValue(String value) {
        this.umsValue = value;
    }
    public String getUmsValue() {
        return this.umsValue;
    }

}
