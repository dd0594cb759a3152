/*
 * Binds the reinforce SupportDetail of a SupportDetail.Response, carried in the row's ViewType,
 * into the users-group row layout.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.SupportUsersGroupBinding;

public class UsersGroupHolder extends BaseViewHolder {

    public UsersGroupHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_crowdfunding_users_group, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindUsersGroup(position, (ViewType) data);
    }

    /**
     * Only a null payload is skipped, and there is no instanceof check, so the payload must be a
     * SupportDetail.Response. A null from getReinforce is bound as null.
     */
    public void bindUsersGroup(int position, ViewType<SupportDetail.Response> data) {
        if (data.getT() != null) {
            SupportDetail detail = data.getT().getReinforce();
            ((SupportUsersGroupBinding) binding).setDetail(detail);
            ((SupportUsersGroupBinding) binding).executePendingBindings();
        }
    }

}
