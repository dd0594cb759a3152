/*
 * Builds one list of rows from bean items plus an optional last row for the signed-in user, and
 * binds every row to the same simple item layout. Callers fill the items with the insert and add
 * methods, while setFanReward, updateRewardState and updateUserInfo supply the extra data that the
 * top-fan and user rows read at bind time. Each of these methods redraws the whole list with
 * notifyDataSetChanged. A ViewTypeBean item carries its own view type and wraps its data, and any
 * other item is drawn as a plain fan row.
 */
package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.FansRankBean;
import com.caltetia.yaya.common.bean.IronsInfo;
import com.caltetia.yaya.common.bean.RewardBean;
import com.caltetia.yaya.common.bean.parser.FansUserInfoReward;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.star.activity.HistoryRankActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fan ranking of a star: the top fan with the rewards on offer (type 1862270988), this month's
 * ranked fans, a row opening past rankings (type 1862270991) and, last, the logged-in user's own
 * rank when known.
 */
public class FanRankAdapter extends RecyclerView.Adapter<FanRankAdapter.RankHolder> {

    /**
     * The two large values are row types that ViewTypeBean items carry. The small ones are given
     * here: TYPE_FAN to any other item and TYPE_USER to the position after the items.
     */
    private static final int TYPE_TOP_FAN = 1862270988;
    private static final int TYPE_MORE_MONTH = 1862270991;
    private static final int TYPE_FAN = 1;
    private static final int TYPE_USER = 2;

    private final Context mContext;
    private final List<BaseBean> items = new ArrayList<BaseBean>();
    private FansUserInfoReward fanReward;
    /** reward id -> state its button was changed to */
    private final Map<Long, Integer> rewardStates = new HashMap<Long, Integer>();
    private IronsInfo.IronsUserInfo userInfo;
    private int userRank;
    private int userScore;

    public FanRankAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows this adapter in the given list.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /**
     * Nulling userInfo drops the user row. userRank and userScore keep their values, but nothing
     * reads them until updateUserInfo sets them again.
     */
    public void clear() {
        items.clear();
        fanReward = null;
        rewardStates.clear();
        userInfo = null;
        notifyDataSetChanged();
    }

    public void insertItem(int index, BaseBean item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void addItem(BaseBean item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void insertItems(int index, List<BaseBean> list) {
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    public void setFanReward(FansUserInfoReward reward) {
        fanReward = reward;
        notifyDataSetChanged();
    }

    /**
     * Records the state the button of a reward (by reward or praise id) changed to; 0 is given.
     */
    public void updateRewardState(int state, long rewardId) {
        // One map holds both reward ids and praise ids, so the top-fan row checks both keys. A
        // later call for the same id replaces the earlier state.
        rewardStates.put(rewardId, state);
        notifyDataSetChanged();
    }

    /**
     * The logged-in user's row. A rank or score of 0 takes the one in the info.
     */
    public void updateUserInfo(int rank, int score, IronsInfo.IronsUserInfo info) {
        // info must not be null, because the user row exists only while userInfo is set and its
        // portrait is read at bind time. Example: rank 0 with info.rand 7 shows 7, while rank 3
        // keeps 3 whatever the info holds.
        userInfo = info;
        userRank = rank > 0 ? rank : info.rand;
        userScore = score > 0 ? score : info.monthTotalScore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (userInfo != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) return TYPE_USER;
        BaseBean item = items.get(position);
        return item instanceof ViewTypeBean ? ((ViewTypeBean) item).type : TYPE_FAN;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type shares one layout, so a recycled holder may last have shown any other kind of
        // row. The bind steps below reset the click listener and the icon visibility for that
        // reason.
        return new RankHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_star_simple_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        // Cleared first so that a holder that was once a past-rankings row stops opening history
        // after it is reused.
        holder.itemView.setOnClickListener(null);
        int type = getItemViewType(position);
        if (type == TYPE_USER) {
            // When neither the caller nor the info gave a rank above 0, the title shows the
            // nickname without a rank prefix.
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.icon, userInfo.portrait);
            // the info names no one (its name is never parsed): the row is the signed-in user's
            holder.title.setText((userRank > 0 ? userRank + "  " : "") + app.AppManager.getInstance().getUserManager().getLoginUser().nickName);
            holder.content.setText(mContext.getString(R.string.you_has_score, String.valueOf(userScore)));
            return;
        }
        BaseBean item = items.get(position);
        // Wrapped items are unwrapped, so a fan bean serves both the typed rows and the plain
        // rows. Any other data leaves fan null.
        Object data = item instanceof ViewTypeBean ? ((ViewTypeBean) item).data : item;
        final FansRankBean fan = data instanceof FansRankBean ? (FansRankBean) data : null;
        if (type == TYPE_MORE_MONTH) {
            holder.icon.setVisibility(View.GONE);
            holder.title.setText(R.string.history_rank_list);
            holder.content.setText(null);
            // Without a fan bean, the past-rankings row shows its title but taps do nothing, since
            // the star id comes from that bean.
            if (fan != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HistoryRankActivity.start(mContext, fan.starId);
                    }
                });
            }
            return;
        }
        if (fan == null) return;
        holder.icon.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(holder.icon, fan.fanPortrait);
        // The top fan is labelled 1 whatever its rankNum. Other rows show their own rank, e.g.
        // rankNum 4 gives "4  name".
        holder.title.setText((type == TYPE_TOP_FAN ? 1 : fan.rankNum) + "  " + fan.fanNickName);
        StringBuilder content = new StringBuilder(String.valueOf(fan.totalIndex));
        if (type == TYPE_TOP_FAN && fanReward != null && fanReward.fanPraiseList != null) {
            for (RewardBean reward : fanReward.fanPraiseList) {
                content.append('\n').append(reward.praiseName);
                // The reward id is tried first and the praise id second. Example:
                // updateRewardState(0, 42) marks a reward whose praiseId is 42 even when its id
                // differs. Any state other than 0 adds nothing.
                Integer state = rewardStates.get(reward.id);
                if (state == null) state = rewardStates.get(reward.praiseId);
                if (state != null && state == 0) {
                    content.append("  ").append(mContext.getString(R.string.award_accepted));
                }
            }
        }
        holder.content.setText(content);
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
