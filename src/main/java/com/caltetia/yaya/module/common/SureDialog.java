/*
 * Confirm and cancel dialog whose layout is filled through data binding. The constructor resolves
 * the message resource into an observable field and, when no cancel listener is given, supplies
 * one that only dismisses. bindVariables hands both listeners and the message to the binding and
 * runs executePendingBindings so they apply at once.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.cytabex.yaya.support.R;

import app.binding.DialogSureBinding;

import com.caltetia.yaya.common.base.BaseBindingDialog;

/**
 *
 * 包括确定和取消按钮的dialog
 */
public class SureDialog extends BaseBindingDialog {

    private ObservableField<String> messageText = new ObservableField<>();

    private View.OnClickListener confirmListener;

    private View.OnClickListener cancelListener;

    /**
     * Nothing here dismisses the dialog around the confirm listener; closing on confirm is left to
     * that listener.
     */
    public SureDialog(Context context, @StringRes int messageId, @NonNull View.OnClickListener aConfirmListener, @Nullable View.OnClickListener aCancelListener) {
        super(context);

        messageText.set(getString(messageId));
        confirmListener = aConfirmListener;
        if(null == aCancelListener) {
            cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SureDialog.this.dismiss();
                }
            };
        } else {
            cancelListener = aCancelListener;
        }
    }

    @Override
    protected ViewDataBinding createBinding() {

        View view = inflater.inflate(R.layout.dialog_sure, null);
        DialogSureBinding dialogSureBinding = DataBindingUtil.bind(view);
        return dialogSureBinding;
    }

    @Override
    protected void bindVariables() {
        // 布局变量 id：确定、取消、提示文字
        binding.setVariable(45, confirmListener);
        binding.setVariable(4, cancelListener);
        binding.setVariable(85, messageText);
        binding.executePendingBindings();
    }
}
