package com.caltetia.yaya.module.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.discover.activity.InteractSolnoVanPageActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 明星风采的明星格子：头像、名字和动态数。A tap opens the star's page.
 */
public class StarAdapter extends BaseRecyclerAdapter<Star> {

    public StarAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarHolder(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Star star = getItem(position);
        StarHolder starHolder = (StarHolder) holder;
        if (star == null) {
            return;
        }
        if (!TextUtils.isEmpty(star.portrait)) {
            starHolder.portraitImage.setImageURI(Uri.parse(star.portrait));
        }
        starHolder.nameText.setText(TextUtils.isEmpty(star.starName) ? star.realName : star.starName);
        starHolder.countText.setText(star.starDynamicCount + "条动态");
        starHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    InteractSolnoVanPageActivity.start((Activity) mContext, star);
                }
            }
        });
    }

    static class StarHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView portraitImage;
        final TextView nameText;
        final TextView countText;

        StarHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setBackgroundColor(Color.WHITE);
            int padding = (int) (8 * density);
            layout.setPadding(padding, padding, padding, padding);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            portraitImage = new SimpleDraweeView(context);
            layout.addView(portraitImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (150 * density)));
            nameText = new TextView(context);
            nameText.setTextColor(Color.BLACK);
            layout.addView(nameText);
            countText = new TextView(context);
            countText.setTextColor(Color.GRAY);
            layout.addView(countText);
        }
    }
}
