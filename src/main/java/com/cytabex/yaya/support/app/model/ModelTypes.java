package com.cytabex.yaya.support.app.model;

/**
 * View类型常量。
 */
public class ModelTypes {

	/** 无数据 */
	public static final int TYPE_NONE = 0;
	/** 第一种数据 */
	public static final int TYPE_FIRST = 1;
	/** 第二种数据 */
	public static final int TYPE_SECOND = 2;
	/** 第三种数据 */
	public static final int TYPE_THIRD = 3;

}
