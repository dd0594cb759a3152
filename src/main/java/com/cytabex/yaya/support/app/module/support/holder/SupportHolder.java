/*
 * Renders one Support in a list and opens its detail page on tap. bindSupport binds the model and
 * sets a click listener that captures that Support. The label set through setUmsLabel is read at
 * tap time and passed to UmsAgent.a together with the id and status.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;
import com.wbtech.ums.UmsAgent;
import app.binding.SupportHolderBinding;
import app.page.PageFactory;

public class SupportHolder extends BaseViewHolder {

    /**
     * Optional label supplied by the owner of the holder. Null or empty is reported as an empty
     * string.
     */
    private String umsLabel;

    public SupportHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindSupport(position, (Model) data);
    }

    public void bindSupport(int position, Model data) {
        // Models that are not a Support are ignored, and no listener is set for them.
        if (data instanceof Support) {
            final Support support = (Support) data;
            ((SupportHolderBinding) binding).setSupport(support);
            ((SupportHolderBinding) binding).executePendingBindings();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Support.isCrownfunding on the type picks PageFactory's detail page instead
                    // of SupportDetailActivity, and both get the same id.
                    if (Support.isCrownfunding(support.getType())) {
                        PageFactory.newSupportDetailPage().with(mContext).id(support.getId()).start();
                    } else {
                        SupportDetailActivity.start(mContext, support.getId());
                    }
                    // The status becomes a string by concatenation with an empty string, so status
                    // 2 is passed as "2".
                    UmsAgent.a(mContext, "s_detail", getUmsLabel(), support.getId(), "", "" + support.getStatus());
                }
            });
        }
    }

    public void setUmsLabel(String umsLabel) {
        this.umsLabel = umsLabel;
    }

    public String getUmsLabel() {
        return TextUtils.isEmpty(umsLabel) ? "" : umsLabel;
    }

}
