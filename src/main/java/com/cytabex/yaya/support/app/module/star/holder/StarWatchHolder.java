/*
 * Lays out a ranking row in code: an optional rank number, a square portrait, the name filling the
 * middle, and the score at the end. Each bind fills the views from one StarWatch. The rank shows
 * only when the item is the MyDestiny subtype. A tap launches SolnoVanActivityBuilder from the
 * holder's context with the star's id, real name and portrait.
 */
package com.cytabex.yaya.support.app.module.star.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.StarWatch;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivityBuilder;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One star of the watch ranking: the rank (for the user's own destiny entry), portrait, name and
 * watch score. A tap opens the star's page.
 */
public class StarWatchHolder extends BaseViewHolder<StarWatch, android.databinding.ViewDataBinding> {

    private HolderListener listener;
    private TextView rankView;
    private SimpleDraweeView portraitView;
    private TextView nameView;
    private TextView scoreView;

    public StarWatchHolder(Context context, HolderListener listener) {
        super(context, new LinearLayout(context));
        this.listener = listener;
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        layout.setPadding(padding, padding, padding, padding);

        rankView = new TextView(context);
        // Padding only on the right separates the rank from the portrait, and the rank keeps its
        // natural width.
        rankView.setPadding(0, 0, padding, 0);
        layout.addView(rankView);

        // The portrait side is twice the dp_20 dimension, and it is used for both width and
        // height.
        int size = ResourceUtils.getDimensionPixels(R.dimen.dp_20) * 2;
        portraitView = new SimpleDraweeView(context);
        layout.addView(portraitView, new LinearLayout.LayoutParams(size, size));

        nameView = new TextView(context);
        nameView.setPadding(padding, 0, padding, 0);
        layout.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        scoreView = new TextView(context);
        layout.addView(scoreView);
    }

    @Override
    public void bindItem(int pos, final StarWatch item) {
        if (item == null) {
            return;
        }
        // Only MyDestiny carries a rank. Other rows set it to GONE, so a recycled row drops an old
        // rank and its space, and the portrait moves to the left edge.
        if (item instanceof StarWatch.MyDestiny) {
            rankView.setVisibility(View.VISIBLE);
            rankView.setText(String.valueOf(((StarWatch.MyDestiny) item).getRank()));
        } else {
            rankView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPortrait())) {
            portraitView.setImageURI(Uri.parse(item.getPortrait()));
        } else {
            // Clearing the image when the portrait is empty keeps a recycled row from showing the
            // previous star's picture.
            portraitView.setImageURI((Uri) null);
        }
        nameView.setText(item.getRealName());
        // The score is shown as its plain String.valueOf text, without any formatting.
        scoreView.setText(String.valueOf(item.getScore()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final item is captured per bind, so the launch always uses the id, name and
                // portrait of the row that was tapped.
                new SolnoVanActivityBuilder().with(mContext).id(item.getStarId()).name(item.getRealName())
                        .portrait(item.getPortrait()).start();
            }
        });
    }

    /**
     * The list hosting the rows.
     */
    public interface HolderListener {
        /**
         * Which list the rows are shown in: 1 for the watch ranking.
         */
        int getViewType();
    }
}
