/*
 * Shared argument key strings, so senders and readers use identical keys.
 */
package com.caltetia.yaya.module.recreation.fragment;

public class SortFragmentArgs {
	public static final String ARG_CATEGORY_ID = "c_id";
	public static final String ARG_SHOW_REFRESH = "showrefresh";
}
