/*
 * Adds a single, lazily created loading dialog to activities, with helpers that show it with empty
 * text, a "requesting" message or any string, and that hide it.
 */
package com.cytabex.yaya.support.core.base;

import com.cytabex.yaya.support.R;
import app.ui.loading.LoadingDialog;

/**
 * 带有加载对话框的Activity基类
 *
 */
public abstract class BaseLoadingDialogActivity extends BaseActivity{

	protected LoadingDialog loadingDialog;
	
	protected void showLoading(){
		showLoadingTips(false);
	}
	
	protected void showLoadingTips(boolean hasTips) {
		if (hasTips) 
			showLoadingRes(R.string.requesting);
		else
			showLoadingText("");
	}

	protected void showLoadingRes(int resId) {
		showLoadingText(getString(resId));
	}

	protected void showLoadingText(String tips) {
		// The dialog is created on first use and then reused, so repeated calls only update the
		// message.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(tips);
		// If the dialog is already visible, it is not shown again; only its text changes.
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}
	
	protected void hideLoading() {
		// Calling hide before any show does nothing.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
		
}
