/*
 * Binds the current user's rank row, pairing the MyRank from the row's ViewType with the user from
 * SessionManager.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.MyRankBinding;
import app.notify.SessionManager;

public class MyRankHolder extends BaseViewHolder {

    public MyRankHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_myrank, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindMyRank(position, (ViewType) data);
    }

    /**
     * A null rank leaves the row unbound. The user is read from SessionManager again on each bind
     * rather than kept in the holder.
     */
    public void bindMyRank(int position, ViewType<MyRank> viewType) {
        MyRank rank = viewType.getT();
        if (rank != null) {
            ((MyRankBinding) binding).setMyRank(rank);
            ((MyRankBinding) binding).setUser(SessionManager.getInstance().getCurrentUser());
            ((MyRankBinding) binding).executePendingBindings();
        }
    }

}
