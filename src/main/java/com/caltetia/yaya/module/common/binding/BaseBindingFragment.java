package com.caltetia.yaya.module.common.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.BaseFragment;

/**
 * Views come from getLayoutId() through data binding; the legacy setContentLayout hook is a no-op,
 * and a subclass sets its bound views up in initViews.
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding> extends BaseFragment {

	protected B binding;

	@Deprecated
	@Override
	public void setContentLayout() {

	}

	@Deprecated
	@Override
	public void initViews() {

	}

	@Override
	public void loadData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
		// initViews and loadData run after binding is assigned but before the root view is returned.
		this.initViews();
		this.loadData();
		return this.binding.getRoot();
	}

	protected abstract @LayoutRes
	int getLayoutId();
}
