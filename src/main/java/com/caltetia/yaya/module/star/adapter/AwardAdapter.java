/*
 * Lists the awards of a confess activity in a ListView. Each row uses the shared simple item
 * layout, showing the winner's portrait, the nickname, and the prize with its claim state. setData
 * copies the given list into the adapter's own list, and updateReward marks one award as claimed
 * in place. A tap opens the claim web page only for an award that is still unclaimed and has a
 * claim address, and only when the adapter was built with an Activity context.
 */
package com.caltetia.yaya.module.star.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.ConfessAward;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Awards of a confess activity: winner, prize and whether it was claimed. An unclaimed award with
 * a claim address opens the claim page (award type 2, show-map reward) on tap.
 */
public class AwardAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The adapter's own list of awards. setData clears and refills it, so later changes to the
     * caller's list do not show here.
     */
    private final List<ConfessAward> mAwards = new ArrayList<ConfessAward>();

    public AwardAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ConfessAward> awards) {
        mAwards.clear();
        if (awards != null) {
            mAwards.addAll(awards);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the award with this id as claimed.
     */
    public void updateReward(long awardId) {
        for (ConfessAward award : mAwards) {
            if (award.id == awardId) {
                // Any nonzero state counts as claimed, so setting 1 makes the row read as claimed.
                // The loop stops at the first matching id.
                award.userPraiseState = 1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return mAwards.size();
    }

    @Override
    public ConfessAward getItem(int position) {
        return mAwards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The award id serves as the row id.
        return mAwards.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_star_simple_item, parent, false);
        }
        final ConfessAward award = mAwards.get(position);
        ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.icon), award.portrait);
        ((TextView) convertView.findViewById(R.id.title)).setText(award.nickName);
        final boolean claimed = award.userPraiseState != 0;
        // With a prize name, the content reads the name, two spaces and the state; without one, it
        // shows the state alone.
        String state = mContext.getString(claimed ? R.string.award_accepted : R.string.award_accept);
        ((TextView) convertView.findViewById(R.id.content)).setText(
                TextUtils.isEmpty(award.praiseName) ? state : award.praiseName + "  " + state);
        // The listener is set on every bind, so a recycled row acts on the award it now shows.
        // claimed is fixed at bind time; after updateReward, the notify rebinds the row and a tap
        // no longer opens the page.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!claimed && !TextUtils.isEmpty(award.toRegaddressUrl) && mContext instanceof Activity) {
                    InteractWebActivity.startAcceptAward((Activity) mContext, award.toRegaddressUrl, award.id, 2);
                }
            }
        });
        return convertView;
    }
}
