/*
 * Binds a single SupportUser into the crowdfunding user-support row layout.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportUser;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.SupportUserBinding;

public class UserSupportHolder extends BaseViewHolder {

    public UserSupportHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_crowdfunding_user_support, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindUserSupport(position, (SupportUser) data);
    }

    /**
     * There is no null check, so a null user goes to the binding as is, and executePendingBindings
     * applies it at once.
     */
    public void bindUserSupport(int position, SupportUser user) {
        ((SupportUserBinding) binding).setUser(user);
        ((SupportUserBinding) binding).executePendingBindings();
    }

}
