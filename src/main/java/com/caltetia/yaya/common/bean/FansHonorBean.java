/*
 * Marks the header row of a ranking list, carrying only the rank passed to the constructor.
 */
package com.caltetia.yaya.common.bean;

/**
 * *  排行榜头部
 * 
 * @ClassName: FansHonorBean
 */
public class FansHonorBean extends BaseBean {

	public int rank = 0;  //  排名
	
	public FansHonorBean(int rank) {
	    this.rank = rank;
    }
}
