package com.cytabex.yaya.support.core.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List holder over a data-bound layout: inflates the layout into the parent (not attached) and
 * keeps the binding and its root for the subclass, which binds each item in bindData.
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

	protected Context mContext;
	protected ViewDataBinding mBinding;
	protected View mRootView;

	public BaseHolder(Context context, ViewDataBinding binding) {
		super(binding.getRoot());
		mContext = context;
		mBinding = binding;
		mRootView = binding.getRoot();
	}

	public BaseHolder(Context context, int resLayout, ViewGroup parent) {
		this(context, DataBindingUtil.inflate(LayoutInflater.from(context), resLayout, parent, false));
	}

	public abstract void bindData(int position, Object data);
}
