/*
 * Shows WeSupport beans as rows with a cover, a title and a progress count, each opening the
 * support detail on tap. SupportHolder builds its row in code and binds one bean at a time.
 * updateSupportState edits a bean in place after the user joins and redraws only that row.
 */
package com.caltetia.yaya.module.recreation.adapter;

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
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;

import app.image.ImageLoader;

import java.util.List;

/**
 * Rows of the support list: cover, title and the progress of the support. A tap opens the
 * support detail.
 */
public class SupportListAdapter extends BaseListAdapter<BaseBean> {

    public SupportListAdapter(Context context) {
        super(context);
    }

    public void addItems(List<BaseBean> list) {
        appendItems(list);
    }

    /**
     * Marks the support as joined by the user and adds the score just given to its count.
     */
    public void updateSupportState(long id, int count) {
        // Only the first support with that id changes, and an id not in the list changes nothing;
        // currentCount 40 with count 5 gives 45, shown as "45/100" when targetCount is 100.
        for (int i = 0; i < items.size(); i++) {
            BaseBean bean = items.get(i);
            if (bean instanceof WeSupport && ((WeSupport) bean).id == id) {
                WeSupport support = (WeSupport) bean;
                support.isParticipant = 1;
                support.currentCount += count;
                // Redraws only row i rather than the whole list.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportHolder(mContext);
    }

    /**
     * Every item must be a WeSupport, or the cast in the body throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SupportHolder) holder).bind((WeSupport) items.get(position));
    }

    /**
     * Static, so it keeps no adapter reference and takes the context as an argument; the click
     * uses the tapped view's context instead.
     */
    static class SupportHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView coverImage;
        final TextView titleText;
        final TextView countText;

        SupportHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp truncated to pixels; at density 2.0 each side gets 24 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            coverImage = new SimpleDraweeView(context);
            // Height is half the width: a cover 720 px wide is 360 px high.
            coverImage.setAspectRatio(2.0f);
            row.addView(coverImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            titleText = new TextView(context);
            titleText.setTextColor(Color.BLACK);
            titleText.setMaxLines(2);
            row.addView(titleText);
            countText = new TextView(context);
            countText.setTextColor(Color.GRAY);
            row.addView(countText);
        }

        void bind(final WeSupport support) {
            ImageLoader.loadImage(coverImage, support.listImageUrl);
            titleText.setText(support.title);
            // A target of 0 or less shows only the current count, "40" rather than "40/0"; a
            // target of 100 reads "40/100".
            countText.setText(support.targetCount > 0
                    ? support.currentCount + "/" + support.targetCount
                    : String.valueOf(support.currentCount));
            // A new listener is set on each bind and captures this row's support, so a recycled
            // row opens the bean it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportDetailActivity.start(v.getContext(), support.id);
                }
            });
        }
    }
}
