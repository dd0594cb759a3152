/*
 * Shows the top three supporters of an item and links to its full ranking. bindTop takes a
 * SupportDetail.Response from the row's ViewType and keeps its reinforce detail in a field for the
 * click listener. It binds the first three users of the reinforce user index into fixed slots.
 * Tapping the more text opens the support rank page for the kept detail's id.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.SupportUser;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.SupportTopBinding;
import app.page.PageFactory;

import java.util.List;

public class TopHolder extends BaseViewHolder {

    public TopHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_top, parent);
    }

    /**
     * Set on each successful bind and read by topClickListener. Until the first bind it is null,
     * which makes the tap do nothing.
     */
    private SupportDetail supportDetail;

    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tap is ignored unless mContext is an Activity and a detail has been bound.
            if (mContext instanceof Activity && supportDetail != null) {
                PageFactory.newSupportRankPage().from(mContext).supportId(supportDetail.getId()).start();
            }
        }
    };

    @Override
    public void bindItem(int position, Object data) {
        bindTop(position, (ViewType) data);
    }

    public void bindTop(int position, ViewType<SupportDetail.Response> viewType) {
        // A null or non-Response payload leaves both the kept detail and the slots as they were
        // after the last bind.
        if (viewType.getT() != null && viewType.getT() instanceof SupportDetail.Response) {
            SupportDetail.Response response = viewType.getT();
            supportDetail = response.getReinforce();
            List<SupportUser> users = response.getReinforceUserIndex();
            // Fills at most the first three slots, and a null list counts as zero. Slots at or
            // beyond the count are cleared by this bind.
            int count = users == null ? 0 : users.size();
            ((SupportTopBinding) binding).setFirstUser(count > 0 ? users.get(0) : null);
            ((SupportTopBinding) binding).setSecondUser(count > 1 ? users.get(1) : null);
            ((SupportTopBinding) binding).setThirdUser(count > 2 ? users.get(2) : null);
            ((SupportTopBinding) binding).executePendingBindings();
            ((SupportTopBinding) binding).txtMore.setOnClickListener(topClickListener);
        }
    }

}
