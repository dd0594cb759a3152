/*
 * Bundles a ranked list of FansRankBean entries with an int array held as date. The constructor
 * leaves starId at zero.
 */
package com.caltetia.yaya.common.bean;

import java.util.List;

/**
 * 明星首页粉丝贡献榜
 */
public class SolnoVanFunRank extends BaseBean {

    public List<FansRankBean> fansRankBeanList;
    public long starId;
    public int[] date;

    public SolnoVanFunRank(List<FansRankBean> fansRankBeanList, int[] date) {
        this.fansRankBeanList = fansRankBeanList;
        this.date = date;
    }
}
