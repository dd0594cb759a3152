/*
 * Shows a crowdfunding item's progress. The SupportDetail inside the row's ViewType is bound to
 * the layout, then the progress view is moved smoothly to the value Support.getProgress computes
 * from the current and target counts.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.SupportProgressBinding;

public class CrowdfundingProgressHolder extends BaseViewHolder {

    public CrowdfundingProgressHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_crowdfunding_progress, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindProgress(position, (ViewType) data);
    }

    /**
     * Skips binding when the payload is null or not a SupportDetail, which leaves a recycled row's
     * earlier data in place. getProgress is called with false as its third argument, after the
     * bindings are flushed.
     */
    public void bindProgress(int position, ViewType<SupportDetail> data) {
        if (data.getT() != null && data.getT() instanceof SupportDetail) {
            SupportDetail detail = data.getT();
            ((SupportProgressBinding) binding).setSupportDetail(detail);
            ((SupportProgressBinding) binding).executePendingBindings();
            ((SupportProgressBinding) binding).progressView.setProgressSmooth(
                    Support.getProgress(detail.getCurrentCount(), detail.getTargetCount(), false)
            );
        }
    }

}
