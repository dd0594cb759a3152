/*
 * Lays out a user result row in code: a square head image, the nickname filling the middle, and a
 * check box labelled from a string resource. Each bind takes the User out of the ViewType, fills
 * the views, resets the box and attaches a check listener that captures this bind's row. A toggle
 * reports that row with the new state to the callback. A row whose payload is not a User leaves
 * the views as they were.
 */
package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A user found by the search: head image, nickname and a follow toggle passed to the callback.
 */
public class SearchUserHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

    private Callback callback;
    private SimpleDraweeView headView;
    private TextView nameView;
    private CheckBox attentionView;

    public SearchUserHolder(Context context, Callback callback) {
        super(context, new LinearLayout(context));
        this.callback = callback;
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);

        // The head image side is twice the dp_20 dimension, and it is used for both width and
        // height.
        int size = ResourceUtils.getDimensionPixels(R.dimen.dp_20) * 2;
        headView = new SimpleDraweeView(context);
        layout.addView(headView, new LinearLayout.LayoutParams(size, size));

        nameView = new TextView(context);
        nameView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the nickname all the space the image and check box leave.
        layout.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        attentionView = new CheckBox(context);
        attentionView.setText(R.string.attention);
        layout.addView(attentionView);
    }

    @Override
    public void bindItem(int pos, final ViewType item) {
        if (item == null || !(item.getT() instanceof User)) {
            // Returning early leaves the views and the listener from whatever was bound before in
            // place.
            return;
        }
        User user = (User) item.getT();
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
            headView.setImageURI(Uri.parse(user.getHeadUrl()));
        } else {
            // Clearing the image when the head URL is empty keeps a recycled row from showing the
            // previous user's picture.
            headView.setImageURI((Uri) null);
        }
        nameView.setText(user.getNickName());
        // Each bind starts unchecked, with the listener set afterwards so binding reports nothing.
        attentionView.setOnCheckedChangeListener(null);
        // The checked state is not read from the User, so every freshly bound user row shows
        // unchecked, including one whose box was ticked before it was rebound.
        attentionView.setChecked(false);
        attentionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (callback != null) {
                    // The row is passed rather than the User, so a receiver shared with star rows
                    // can use the row's view type to tell which kind was toggled.
                    callback.onAttentionChanged(item, isChecked);
                }
            }
        });
    }

    public interface Callback {
        /**
         * @param viewType the row, whose view type tells a user from a star
         */
        void onAttentionChanged(ViewType viewType, boolean likeIt);
    }
}
