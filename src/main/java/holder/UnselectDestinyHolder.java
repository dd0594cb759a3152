package holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

import app.binding.UnselectDestinyBinding;
import app.page.PageFactory;

/**
 * Placeholder row that ignores its model and makes its background icon and select text open the
 * fan group detail page.
 */
public class UnselectDestinyHolder extends BaseViewHolder {

    /**
     * A single listener is created per holder and shared by both views, so rebinding only
     * reattaches it and does not allocate new listeners.
     */
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The page is started with the from value set to 1.
            PageFactory.newFanGroupDetailPage().from(mContext).setFrom(1).start();
        }
    };

    public UnselectDestinyHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_unselect_destiny, parent);
    }

    @Override
    public void bindItem(int position, Object t) {
        bindUnselect(position, (Model) t);
    }

    /**
     * The model is never read, but bindItem still casts it to Model first.
     */
    public void bindUnselect(int position, Model m) {
        ((UnselectDestinyBinding) binding).bgIcon.setOnClickListener(openListener);
        ((UnselectDestinyBinding) binding).selectText.setOnClickListener(openListener);
    }
}
