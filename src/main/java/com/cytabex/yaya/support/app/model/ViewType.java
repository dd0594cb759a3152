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

	/**
	 * A row that carries one int argument besides its data, such as the drawable of a group
	 * header.
	 */
	public static class WithArgs<T> extends ViewType<T> {

		private int arg;

		public WithArgs(int viewType, int arg, T t) {
			super(viewType, t);
			this.arg = arg;
		}

		public int getArg() {
			return arg;
		}
	}

}
