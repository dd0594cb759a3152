/*
 * Describes a navigation title row. Its constructors chain from simpler forms to fuller ones, each
 * adding a field. Visibility and the bottom line default to shown, and viewStyle defaults to
 * ViewStyle.NONE.
 */
package com.caltetia.yaya.common.bean;

/**
 * 导航标题实体
 */
public class TitleNavModle extends BaseBean {

	public int titleImg;
	public String title;
	public String more;
	public boolean isVisibility = true;
	/**提供router跳转**/
	public int type;
	/**是否显示底部分割线**/
	public boolean isShowBottomLine = true;

	/** 0 无状态 1：左侧图右边文字 2：纯文字无图 **/
	public int viewStyle = 0;

	public static class ViewStyle{
		public static final int NONE = 0;
		/** 左侧图右边文字 */
		public static final int VIEW_STYLE_ONE = 1;
		/** 纯文字无图 */
		public static final int VIEW_STYLE_TWO = 2;
	}


	public TitleNavModle(String title){
		this.title = title;
	}

	public TitleNavModle(String title,int viewStyle){
		this.title = title;
		this.viewStyle = viewStyle;
	}

	public TitleNavModle(String title,int type,boolean isVisibility){
		this.title = title;
		this.type = type;
		this.isVisibility = isVisibility;
	}

	/**
	 * viewStyle comes before type here, while the three-argument form that ends in a boolean takes
	 * type second.
	 */
	public TitleNavModle(String title, int viewStyle, int type) {
		this(title, viewStyle);
		this.type = type;
	}

	public TitleNavModle(String title,int titleImg,int type,boolean isVisibility){
		this(title, type, isVisibility);
		this.titleImg = titleImg;
	}

	public TitleNavModle(String title,int titleImg,String more,int type,boolean isVisibility){
		this(title, titleImg, type, isVisibility);
		this.more = more;
	}

	/**
	 * The fullest form: it runs the whole chain down to the title, type and visibility
	 * constructor, then sets the bottom-line flag.
	 */
	public TitleNavModle(String title,int titleImg,String more,int type,boolean isVisibility, boolean isShowBottomLine){
		this(title, titleImg, more, type, isVisibility);
		this.isShowBottomLine = isShowBottomLine;
	}
}
