/*
 * Binds one supporter rank row, giving the layout both the SupportUserRank and a Holder object
 * that carries the row's position.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Holder;
import com.cytabex.yaya.support.app.model.SupportUserRank;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.SupportUserRankBinding;

public class UserRankHolder extends BaseViewHolder {

    /**
     * One Holder per view holder, created in the constructor and reused. Each bind only updates
     * its position.
     */
    private Holder holder;

    public UserRankHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_crowdfunding_user_rank, parent);
        holder = new Holder();
    }

    @Override
    public void bindItem(int position, Object data) {
        bindUserRank(position, (SupportUserRank) data);
    }

    public void bindUserRank(int position, SupportUserRank data) {
        // The position is set before setHolder, so the layout sees the new value when
        // executePendingBindings flushes.
        holder.setPosition(position);
        ((SupportUserRankBinding) binding).setHolder(holder);
        ((SupportUserRankBinding) binding).setRank(data);
        ((SupportUserRankBinding) binding).executePendingBindings();
    }

}
