/*
 * An EntCommFragment in index mode that requests data automatically only when its "showrefresh"
 * argument is true; without arguments it never does.
 */
package com.caltetia.yaya.module.recreation.fragment;

import android.os.Bundle;

import com.framework.common.utils.Logger;

public class IndexFragment extends EntCommFragment {

	private boolean showRefresh = true;

	@Override
	protected void readArguments() {
		autoRefresh = false;
		isIndexMode = true;
		Bundle bundle = getArguments();
		if (bundle != null) {
			showRefresh = bundle.getBoolean("showrefresh");
			autoRefresh = showRefresh;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		showRefresh = false;
		Logger.i(TAG, "---IndexFragment onDestroyView");
	}

}
