/*
 * Models one title row of a community list: the text, a type and an int titleImg, with flags for
 * visibility, the grey spacers above and below, a show-more marker and an expand state. Every
 * constructor with more arguments chains to the three-argument one, so any field it does not set
 * keeps its default: visible, both spacers shown, expand state 0, and the extend and more flags
 * false.
 */
package com.caltetia.yaya.common.bean;

/**
 * 　圈子我的关注tab标题TitleModle
 */
public class CommunityTitleModle extends BaseBean {
	public String title;
	public int type;
	public int titleImg;
	//标题是否可视，为true为显示 false 不显示
	public boolean isVisibility = true;
	//张开和收起标题点击事件 0为展开，1为收起
	public static final int TYPE_EXPAND = 0; 
	public static final int TYPE_PACKUP = 1; 
	/**
	 * Starts at 0, the same value as TYPE_EXPAND; setExpandState accepts any int, though only
	 * TYPE_EXPAND and TYPE_PACKUP are defined here.
	 */
	private int expandState = 0 ; 
	private boolean isShowExtend; //是否展开
	private boolean isShowMore;   //是否显示更多
	public boolean isShowTopSpace = true; //是否显示顶部灰色空白矩形
	public boolean isShowBottomSpace = true; //是否显示底部灰色空白矩形
	
	/**
	 * Leaves type and titleImg at 0 and keeps every default flag.
	 */
	public CommunityTitleModle(String title) {
		this.title = title;
	}
	
	public CommunityTitleModle(String title, int type, boolean isVisibility) {
		this.title = title;
		this.type = type;
		this.isVisibility = isVisibility;
	}

	public CommunityTitleModle(String title, int titleImg, int type, boolean isVisibility) {
		this(title, type, isVisibility);
		this.titleImg = titleImg;
	}
	
	public CommunityTitleModle(String title, int titleImg, int type, boolean isVisibility ,boolean isShowTopSpace) {
		this(title, type, isVisibility);
		this.titleImg = titleImg;
		this.isShowTopSpace = isShowTopSpace;
	}
	
	public CommunityTitleModle(String title, int titleImg, int type, boolean isVisibility ,
			boolean isShowTopSpace , boolean isShowMore ) {
		this(title, type, isVisibility);
		this.titleImg = titleImg;
		this.isShowTopSpace = isShowTopSpace;
		this.isShowMore = isShowMore;
	}
	
	public CommunityTitleModle(String title, int titleImg, int type, 
			boolean isVisibility ,boolean isShowTopSpace , boolean isShowMore, boolean isShowBottomSpace) {
		this(title, type, isVisibility);
		this.titleImg = titleImg;
		this.isShowTopSpace = isShowTopSpace;
		this.isShowMore = isShowMore;
		this.isShowBottomSpace = isShowBottomSpace;
	}
	
	/**
	 * Chains through the four-argument constructor, so both spacer flags stay true and isShowMore
	 * stays false.
	 */
	public CommunityTitleModle(String title, int titleImg, int type, boolean isVisibility ,int expandState , boolean isShowExtend) {
		this(title, titleImg, type, isVisibility);
		this.expandState = expandState;
		this.isShowExtend = isShowExtend;
	}
	
	public boolean isShowExtend() {
		return isShowExtend;
	}
	public void setShowExtend(boolean isShowExtend) {
		this.isShowExtend = isShowExtend;
	}

	public int getExpandState() {
		return expandState;
	}

	public void setExpandState(int expandState) {
		this.expandState = expandState;
	}
	
	public boolean isShowMore() {
		return isShowMore;
	}

	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	public void setShowBottomSpace(boolean isShowBottomSpace) {
		this.isShowBottomSpace = isShowBottomSpace;
	}
}
