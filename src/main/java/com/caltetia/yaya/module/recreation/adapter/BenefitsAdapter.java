/*
 * Shows a list of Interact beans as rows with an image above a title, and opens each one's
 * interact web page on tap. onCreateViewHolder builds the row in code with the image as child 0
 * and the title as child 1, and onBindViewHolder reads the children by those indexes. A tap stores
 * the row's position in currentIndex before starting the page, so when the page returns a result
 * the caller can find the bean through getCurrentIndex and getDataList.
 */
package com.caltetia.yaya.module.recreation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import app.image.ImageLoader;

import java.util.List;

/**
 * Rows of a welfare benefits list: image and title of each activity. A tap opens the activity page
 * for a result and remembers the row, so the caller can update it from the result.
 */
public class BenefitsAdapter extends BaseListAdapter<BaseBean> {

    /** Row of the page opened last. */
    private int currentIndex;

    public BenefitsAdapter(Context context) {
        super(context);
    }

    /**
     * Stays 0 until the first tap, then keeps the position of the last tapped row.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the adapter's own items list, not a copy, so edits made through it change what the
     * adapter binds.
     */
    public List<BaseBean> getDataList() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp converted to pixels and truncated; at density 2.0 each side gets 24 px.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        image.setAspectRatio(2.0f);
        row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mContext);
        title.setTextColor(Color.BLACK);
        title.setMaxLines(2);
        row.addView(title);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Every item must be an Interact, or this cast throws ClassCastException.
        final Interact interact = (Interact) items.get(position);
        ImageLoader.loadImage((SimpleDraweeView) row.getChildAt(0), interact.smallImageUrl);
        ((TextView) row.getChildAt(1)).setText(interact.title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = position;
                // Only an Activity can start a page for a result; any other context opens the page
                // without one, though currentIndex is still set.
                if (mContext instanceof Activity) {
                    InteractWebActivity.startInteractForResult((Activity) mContext, interact);
                } else {
                    InteractWebActivity.startInteract(mContext, interact);
                }
            }
        });
    }
}
