/*
 * Integer codes for a list's loading state, numbered 1 to 26 with each value distinct.
 * STATUS_LEGACY_2, 3, 6 and 9 are deprecated.
 */
package app.weibo.list;

/**
 * 保存列表的状态
 */
public class ListStatus{
	public static final int STATUS_REFRESH=1;
	@Deprecated
	public static final int STATUS_LEGACY_2=2;
	@Deprecated
	public static final int STATUS_LEGACY_3=3;
	public static final int STATUS_LOADING=4;
	public static final int STATUS_LOADED=5;
	@Deprecated
	public static final int STATUS_LEGACY_6=6;
	public static final int STATUS_NO_MORE=7;
	/**
	 * The only error code; it sits between the loaded-state and numbered codes.
	 */
	public static final int ERROR=8;
	@Deprecated
	public static final int STATUS_LEGACY_9=9;
	public static final int STATUS_10=10;
	public static final int STATUS_11=11;
	public static final int STATUS_12=12;
	public static final int STATUS_13 = 13;
	public static final int STATUS_14 = 14;
	public static final int STATUS_15 = 15;
	public static final int STATUS_16 = 16;
	/**
	 * Codes 10 to 26 are otherwise named only by their number.
	 */
	public static final int STATUS_EMPTY_HINT = 17;
	public static final int STATUS_18 = 18;
	public static final int STATUS_19 = 19;
	public static final int STATUS_20 = 20;
	public static final int STATUS_21 = 21;
	public static final int STATUS_22 = 22;
	public static final int STATUS_23 = 23;
	public static final int STATUS_24 = 24;
	public static final int STATUS_25 = 25;
	public static final int STATUS_26 = 26;
}
