package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.module.discover.activity.StarGameDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Games of the star game list, shown two per row: cover image and name; a tap opens the game's
 * detail.
 */
public class GameAdapter extends BaseListAdapter<StarGame> {

    public GameAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StarGame game = getItem(position);
        GameHolder gameHolder = (GameHolder) holder;
        if (!TextUtils.isEmpty(game.coverImageUrl)) {
            gameHolder.coverImage.setImageURI(Uri.parse(game.coverImageUrl));
        } else {
            gameHolder.coverImage.setImageURI((Uri) null);
        }
        gameHolder.nameText.setText(game.gameName);
        gameHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarGameDetailActivity.start(mContext, game);
            }
        });
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView coverImage;
        final TextView nameText;

        GameHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            coverImage = new SimpleDraweeView(context);
            coverImage.setAspectRatio(1.33f);
            layout.addView(coverImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            nameText = new TextView(context);
            nameText.setSingleLine();
            layout.addView(nameText);
        }
    }
}
