/*
 * RecyclerView holder base that keeps a data binding and the owning context, with subclasses
 * filling the row in bindItem. Its helpers act on the context only when it is an Activity or a
 * PanelView.
 */
package com.cytabex.yaya.support.core.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.listener.PanelView;

public abstract class BaseViewHolder<T, B extends ViewDataBinding> extends
		RecyclerView.ViewHolder {
	protected B binding;
	protected Context mContext;
	
	public BaseViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
	}

	public BaseViewHolder(Context context, ViewDataBinding binding) {
		this(context, binding.getRoot());
		// Unchecked cast: the caller must pass a binding of type B, or later typed use of binding
		// fails with ClassCastException.
		this.binding = (B) binding;
	}

	public BaseViewHolder(Context context, int resLayout, ViewGroup parent) {
		// Inflates against the parent for layout params but does not attach; RecyclerView adds the
		// view itself.
		this(context, DataBindingUtil.inflate(LayoutInflater.from(context), resLayout, parent, false));
	}

	public abstract void bindItem(int pos, T item);
	
	protected boolean finishActivity() {
		// Returns true only when finish() was called, that is when the context is an Activity.
		boolean finished = false;
		if (mContext != null && mContext instanceof Activity) {
			((Activity) mContext).finish();
			finished = true;
		}
		
		return finished;
	}
	
	public void showToast(String msg) {
		if (mContext != null && mContext instanceof PanelView) {
			((PanelView) mContext).showLoading(msg);
		}
	}
	
	/**
	 * Implemented by the screen hosting the holders, for the cancel action of a row.
	 */
	public interface Callback {
		void onCancelClick();
	}

	public void dismissLoading() {
		if (mContext != null && mContext instanceof PanelView) {
			((PanelView) mContext).onHide();
		}
	}
}
