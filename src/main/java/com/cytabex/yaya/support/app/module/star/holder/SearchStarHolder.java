/*
 * Lays out a star result row in code: a square portrait, the name filling the middle, and a check
 * box labelled from a string resource. Each bind takes the Star out of the ViewType, fills the
 * views, and creates new click and check listeners that capture this bind's star and row. Name
 * taps report the Star, while toggles report the whole ViewType with the new state. A row whose
 * payload is not a Star leaves the views as they were.
 */
package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A star found by the search: portrait, name and a guard toggle. Tapping the name and toggling
 * are passed to the callback.
 */
public class SearchStarHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

    private Callback callback;
    private SimpleDraweeView portraitView;
    private TextView nameView;
    private CheckBox attentionView;

    public SearchStarHolder(Context context, Callback callback) {
        super(context, new LinearLayout(context));
        this.callback = callback;
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);

        // The portrait side is twice the dp_20 dimension, and it is used for both width and
        // height.
        int size = ResourceUtils.getDimensionPixels(R.dimen.dp_20) * 2;
        portraitView = new SimpleDraweeView(context);
        layout.addView(portraitView, new LinearLayout.LayoutParams(size, size));

        nameView = new TextView(context);
        nameView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the name all the space the portrait and check box leave.
        layout.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        attentionView = new CheckBox(context);
        attentionView.setText(R.string.focus_star);
        layout.addView(attentionView);
    }

    @Override
    public void bindItem(int pos, final ViewType item) {
        if (item == null || !(item.getT() instanceof Star)) {
            // Returning early leaves the views and listeners from whatever was bound before in
            // place.
            return;
        }
        final Star star = (Star) item.getT();
        if (!TextUtils.isEmpty(star.getPortrait())) {
            portraitView.setImageURI(Uri.parse(star.getPortrait()));
        } else {
            // Clearing the image when the portrait is empty keeps a recycled row from showing the
            // previous star's picture.
            portraitView.setImageURI((Uri) null);
        }
        nameView.setText(star.getStarName());
        // A new listener is made on each bind, so a tap reports the star now shown rather than one
        // from an earlier bind.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onStarClick(star);
                }
            }
        });
        // The listener is set after the state so that binding does not report a change.
        attentionView.setOnCheckedChangeListener(null);
        // Clearing the listener first keeps setChecked from firing the listener left by this
        // recycled row's previous bind, which would report the older row's item.
        attentionView.setChecked(star.isFocus());
        attentionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (callback != null) {
                    // The new state is reported as soon as the box changes. The holder does not
                    // write it back into the Star, so isFocus keeps its bound value until the data
                    // changes.
                    callback.onAttentionChanged(item, isChecked);
                }
            }
        });
    }

    public interface Callback {
        void onStarClick(Star star);

        /**
         * @param viewType the row, whose view type tells a star from a user
         */
        void onAttentionChanged(ViewType viewType, boolean likeIt);
    }
}
