/*
 * Shows fan rank entries kept in its own list and binds each row to the shared simple item layout,
 * with a title background picked by rank. Every bind checks through isOwn whether a row belongs to
 * the signed-in user, and only such a row shows the award and can open the claim page. setData
 * fills the list without redrawing it, so the caller notifies afterwards.
 */
package com.caltetia.yaya.module.star.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.FansRankBean;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import app.AppManager;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly fan rank of a star: rank, portrait, nickname and score. The logged-in user's own row
 * with an unclaimed award opens the claim page (award type 1) on tap; updateStar marks it claimed
 * when the claim page reports back.
 */
public class FansRankAdapter extends RecyclerView.Adapter<FansRankAdapter.RankHolder> {

    private final Context mContext;
    /** kind of rank list asked for by the caller (1: month history) */
    private final int mType;
    private final List<FansRankBean> mData = new ArrayList<FansRankBean>();
    /**
     * Address of the claim page. While it is null or empty, a tap on the own row opens nothing.
     */
    private String mRegAddressUrl;

    public FansRankAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    public void setData(List<FansRankBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void setRegAddressUrl(String url) {
        mRegAddressUrl = url;
    }

    /**
     * Marks the entry whose praise id is the given award id as claimed.
     */
    public void updateStar(long id) {
        // Only the first entry with that praise id is marked, and the list is redrawn only when an
        // entry matched.
        for (FansRankBean bean : mData) {
            if (bean.praiseId == id) {
                bean.isAward = 1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_star_simple_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        final FansRankBean bean = mData.get(position);
        holder.title.setText(bean.rankNum + "  " + bean.fanNickName);
        holder.title.setBackgroundDrawable(FansRankBean.getRankBgDrawable(bean.rankNum));
        // Computed at bind time and captured by the click listener below. isAward, by contrast, is
        // read again at tap time, so a claim marked by updateStar stops further taps at once.
        final boolean own = isOwn(bean);
        String content = String.valueOf(bean.totalIndex);
        if (own && !TextUtils.isEmpty(bean.praiseName)) {
            // Example: score 120 on the own row with a praise name gives "120  name  " plus the
            // accepted or accept text, chosen by isAward. Other rows show the score alone.
            content += "  " + bean.praiseName + "  " + mContext.getString(bean.isAward != 0 ? R.string.award_accepted : R.string.award_accept);
        }
        holder.content.setText(content);
        ImageLoader.loadImage(holder.icon, bean.fanPortrait);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (own && bean.isAward == 0 && !TextUtils.isEmpty(mRegAddressUrl) && mContext instanceof Activity) {
                    // The context must be an Activity to start the claim page.
                    InteractWebActivity.startAcceptAward((Activity) mContext, mRegAddressUrl, bean.praiseId, 1);
                }
            }
        });
    }

    private boolean isOwn(FansRankBean bean) {
        LoginUser user = AppManager.getInstance().getUserManager().getLoginUser();
        // A missing or logged-out user owns no row. Otherwise the user id must equal the entry's
        // userId.
        return user != null && user.isLogin && user.id == bean.userId;
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;

        RankHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
}
