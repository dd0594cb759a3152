package com.cytabex.yaya.support.app.model;

public class ViewType<T> extends Model {

	private int viewType;

	private T t;

	public ViewType(int viewType, T t) {
		super();
		this.viewType = viewType;
		this.t = t;
	}

	/**
	 * Leaves t null, so getT returns null for this row.
	 */
	public ViewType(int viewType) {
		super();
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public T getT() {
		return t;
	}

}
