package com.caltetia.yaya.common.base;

import android.content.Context;

/**
 * Data-binding dialog: after the binding is created its layout variables are set in
 * bindVariables.
 */
public abstract class BaseBindingDialog extends BaseDialog {

    public BaseBindingDialog(Context context) {
        super(context);
    }

    public BaseBindingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initViews() {
        bindVariables();
    }

    protected abstract void bindVariables();
}
