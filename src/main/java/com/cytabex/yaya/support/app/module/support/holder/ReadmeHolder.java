/*
 * Binds the SupportDetail carried by the row's ViewType into the readme row layout.
 */
package com.cytabex.yaya.support.app.module.support.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import app.binding.ReadmeBinding;

public class ReadmeHolder extends BaseViewHolder{

    public ReadmeHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_support_readme, parent);
    }

    @Override
    public void bindItem(int position, Object data) {
        bindReadme(position,(ViewType) data);
    }

    /**
     * Takes a raw ViewType, so the instanceof check is what guards the cast. A null or
     * non-SupportDetail payload leaves the previous binding in place.
     */
    public void bindReadme(int position, ViewType data) {
        if (data.getT() != null && data.getT() instanceof SupportDetail) {
            SupportDetail detail = (SupportDetail) data.getT();
            ((ReadmeBinding) binding).setSupportDetail(detail);
            ((ReadmeBinding) binding).executePendingBindings();
        }
    }
}
