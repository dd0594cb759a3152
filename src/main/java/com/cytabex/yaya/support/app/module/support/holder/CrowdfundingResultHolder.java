/*
 * Shows the outcome of a crowdfunding item and maps its status, result and pay mode to a status
 * string. bindResult stores the SupportDetail in the binding, and the hint text's click listener
 * later reads it back to open the support list page for that id. getStatusText is static, so it
 * needs no holder instance.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.SupportResultBinding;
import app.page.PageFactory;
import app.datetime.ResourceUtils;

public class CrowdfundingResultHolder extends BaseViewHolder {

    public CrowdfundingResultHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_crowdfunding_result, parent);
    }

    /**
     * Reads the detail from the binding at click time, so it follows the latest bind. Before any
     * bind, the tap does nothing.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((SupportResultBinding) binding).getSupportDetail() != null) {
                PageFactory.newSupportListPage().from(mContext).supportId(((SupportResultBinding) binding).getSupportDetail().getId()).start();
            }
        }
    };

    @Override
    public void bindItem(int position, Object data) {
        bindResult(position, (ViewType) data);
    }

    /**
     * Only a SupportDetail payload is bound. Any other Support value or null is ignored, and the
     * click listener is attached only when a detail is bound.
     */
    public void bindResult(int position, ViewType<Support> data) {
        if (data.getT() != null && data.getT() instanceof SupportDetail) {
            SupportDetail detail = (SupportDetail) data.getT();
            ((SupportResultBinding) binding).setSupportDetail(detail);
            ((SupportResultBinding) binding).executePendingBindings();
            ((SupportResultBinding) binding).resultHintText.setOnClickListener(detailClickListener);
        }
    }

    /**
     * Pay mode 2 wins over everything else. Otherwise status 2 picks an over text, with result 1
     * choosing the over-result variant, and any other status gives the active text. For example,
     * status 2, result 0 and pay mode 1 give support_crowd_over.
     */
    public static String getStatusText(int status, int result, int payMode) {
        int resId;
        if (payMode == 2) {
            resId = R.string.back_money;
        } else if (status == 2) {
            if (result == 1) {
                resId = R.string.support_crowd_over_result;
            } else {
                resId = R.string.support_crowd_over;
            }
        } else {
            resId = R.string.support_crowd_active;
        }
        return ResourceUtils.getString(resId);
    }

}
