/*
 * Binds a SupportResult into the crowdfunding pay-result row layout through data binding.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportResult;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.CrowdfundingPayResultBinding;

public class CrowdfundingPayResultHolder extends BaseViewHolder {

    public CrowdfundingPayResultHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_crowdfunding_pay_result, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        // Any type other than SupportResult throws ClassCastException here, while a null passes
        // the cast and is bound as null.
        bindPayResult(position, (SupportResult) data);
    }

    /**
     * executePendingBindings applies the result at once instead of on the next frame, so the row
     * is correct before it is measured.
     */
    public void bindPayResult(int position, SupportResult data) {
        ((CrowdfundingPayResultBinding) binding).setResult(data);
        ((CrowdfundingPayResultBinding) binding).executePendingBindings();
    }

}
