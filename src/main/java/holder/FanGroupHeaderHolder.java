/*
 * Header row that shows a fixed layout. Binding does nothing beyond casting the item to Model, so
 * a non-Model item throws ClassCastException.
 */
package holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

public class FanGroupHeaderHolder extends BaseViewHolder {

    public FanGroupHeaderHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_fan_group_header, parent);
    }

    @Override
    public void bindItem(int position, Object t) {
        bindEmpty(position, (Model) t);
    }

    public void bindEmpty(int position, Model m) {
    }
}
