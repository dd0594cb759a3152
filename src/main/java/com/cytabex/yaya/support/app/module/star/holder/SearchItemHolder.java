/*
 * Builds a horizontal header row in code, with the title filling the width and the hint at its
 * end, and fills it from a ViewType whose payload is either a SearchHeader or any other object. On
 * each bind the callback is asked whether search mode is on, which decides if the hint shows, and
 * the callback also receives hint clicks. A null callback hides the hint and makes its clicks do
 * nothing.
 */
package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

/**
 * Title row of a group of search results. In search mode its hint text opens the search dialog
 * through the callback.
 */
public class SearchItemHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

    private Callback callback;
    private TextView titleView;
    private TextView hintView;

    public SearchItemHolder(Context context, Callback callback) {
        super(context, new LinearLayout(context));
        this.callback = callback;
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The same padding, taken from a dimension resource, goes on all four sides.
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        // Width 0 with weight 1 lets the title take all the space the hint leaves, which pushes
        // the hint to the right edge.
        layout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        hintView = new TextView(context);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShowDialogClick();
                }
            }
        });
        layout.addView(hintView);
    }

    @Override
    public void bindItem(int pos, ViewType item) {
        // A null row is handled like a null payload and falls into the plain branch, which shows
        // an empty title.
        Object t = item == null ? null : item.getT();
        if (t instanceof SearchHeader) {
            titleView.setText(((SearchHeader) t).getTitle());
            hintView.setText(((SearchHeader) t).getHintTxt());
        } else {
            // Any other payload shows its toString as the title, and the hint is cleared so that a
            // recycled row keeps no hint from its previous bind.
            titleView.setText(t == null ? "" : t.toString());
            hintView.setText("");
        }
        // Visibility is worked out again on every bind, so a change of search mode shows once the
        // rows are bound again.
        hintView.setVisibility(callback != null && callback.isSearchMode() ? View.VISIBLE : View.GONE);
    }

    public interface Callback {
        boolean isSearchMode();

        void onShowDialogClick();
    }
}
