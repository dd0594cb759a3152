package holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

import app.binding.FanGroupHomeHeaderBinding;

/**
 * Header for a fan group home page that binds a FanGroup to the layout and to its follow button.
 */
public class FanGroupHomeHeaderHolder extends BaseViewHolder {

    /**
     * The stats label is set once here, because the binding already exists after super and the
     * label does not change between binds.
     */
    public FanGroupHomeHeaderHolder(Context context, ViewGroup parent, String umsLabel) {
        super(context, R.layout.holder_fangroup_home_header, parent);
        ((FanGroupHomeHeaderBinding) binding).focusButton.setUmsLabel(umsLabel);
    }

    @Override
    public void bindItem(int position, Object t) {
        // The item is cast straight to FanGroup, so any other item type throws ClassCastException.
        bindGroup(position, (FanGroup) t);
    }

    public void bindGroup(int position, FanGroup fanGroup) {
        ((FanGroupHomeHeaderBinding) binding).focusButton.setFanGroup(fanGroup);
        ((FanGroupHomeHeaderBinding) binding).setFanGroup(fanGroup);
        ((FanGroupHomeHeaderBinding) binding).executePendingBindings();
    }

}
