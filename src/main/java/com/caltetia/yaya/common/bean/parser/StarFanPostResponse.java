/*
 * Parses a star's fan-post page into four Dynamic lists, read from "topList", "creamList",
 * "normalList" and "list", plus a hasNextPage value. The accessors expose these lists either raw
 * or merged. getAllFanPosts joins top, cream and normal in that order, and getNonTopBeans drops
 * the top part. The "list" posts are kept apart as mStationPosts, and isNoMoreData reads the page
 * value.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 明星粉帖列表
 */
public class StarFanPostResponse extends BaseBean {
    /** top帖子列表 */
    private List<Dynamic> mTopList;
    /** 精华帖子列表*/
    private List<Dynamic> mCreamList;
    /** 普通帖子列表*/
    private List<Dynamic> mNormalList;
    /** 站点帖子列表 */
    private List<BaseBean> mStationPosts;
    /**是否还有下一页*/
    public int hasNextPage;

    @Override
    public void parse(JSONObject jData) {
        // The inherited parse runs on the same object before any list is read.
        super.parse(jData);
        // Top 帖子
        BeanListParser<Dynamic> beanListParser = new BeanListParser<>();
        // One parser instance serves all four arrays. Each call passes 6 followed by a second
        // value that differs per list: 2, 6, 7 and 5.
        mTopList = beanListParser.parseList(Dynamic.class, JsonUtils.getJsonArray("topList", jData), 
                	6, 2);
        // 精华 帖子
        mCreamList = beanListParser.parseList(Dynamic.class, JsonUtils.getJsonArray("creamList", jData), 
        		6, 6);
        // 普通 帖子
        mNormalList = beanListParser.parseList(Dynamic.class, JsonUtils.getJsonArray("normalList", jData), 
        		6, 7);
        // 所有 帖子
		List<Dynamic> mList = beanListParser.parseList(Dynamic.class, JsonUtils.getJsonArray("list", jData), 
				6, 5);
		// mStationPosts stays null, not empty, when nothing parsed. getStationPosts can then
		// return null while getStationPostSize returns 0.
		if (mList != null && !mList.isEmpty()) {
			this.mStationPosts = new ArrayList<>();
			this.mStationPosts.addAll(mList);
		}
         // isNoMoreData counts only the value 2 as the last page; any other number, including 0,
         // means more pages.
         hasNextPage = JsonUtils.getInt("hasNextPage", jData);
    }

    /**
     * 获取粉帖Top列表
     * @return List
     */
    public List<Dynamic> getTopList() {
        return this.mTopList;
    }

    /**
     * 获取粉帖Top列表
     * @return List
     */
    public List<BaseBean> getTopBeans() {
        // Returns null for a null or empty top list, unlike getAllFanPosts, which returns an empty
        // list.
        int size = this.getTopSize();
        if (size > 0) {
            // Copying into a BaseBean[] and wrapping it with Arrays.asList turns the List<Dynamic>
            // into a List<BaseBean>. The resulting list has a fixed size.
            return Arrays.asList(getTopList().toArray(new BaseBean[size]));
        }
        return null;
    }

    /**
     * 获取Top列表的数量
     * @return int
     */
    public int getTopSize() {
        return this.mTopList == null ? 0 : this.mTopList.size();
    }
    
    /**
     * 获取精华粉帖列表
     * @return List
     */
    public List<Dynamic> getCreamList() {
        return this.mCreamList;
    }

    /**
     * 获取精华粉帖列表数量
     * @return int
     */
    public int getCreamSize() {
        return this.mCreamList == null ? 0 : this.mCreamList.size();
    }

    
    /**
     * 获取普通粉帖列表
     * @return List
     */
    public List<Dynamic> getNormalList() {
        return this.mNormalList;
    }

    /**
     * 获取普通粉帖列表数量
     * @return int
     */
    public int getNormalSize() {
        return this.mNormalList == null ? 0 : this.mNormalList.size();
    }
    
    /**
     * 获取粉帖合并的列表
     * @return List
     */
    public List<BaseBean> getAllFanPosts() {
        // Builds a new list on each call. For example, 1 top, 2 cream and 0 normal posts give 3
        // items, top first.
        List<BaseBean> mAllPosts = new ArrayList<BaseBean>();
        if (getTopSize() > 0) {
            mAllPosts.addAll(mTopList);
        }
        if (getCreamSize() > 0) {
            mAllPosts.addAll(mCreamList);
        }
        if (getNormalSize() > 0) {
            mAllPosts.addAll(mNormalList);
        }
        return mAllPosts;
    }

    /**
     * 获得除去Top部分的粉帖列表
     */
    public List<BaseBean> getNonTopBeans() {
        // Same as getAllFanPosts without the top posts: cream first, then normal.
        List<BaseBean> posts = new ArrayList<BaseBean>();
        if (getCreamSize() > 0) {
            posts.addAll(mCreamList);
        }
        if (getNormalSize() > 0) {
            posts.addAll(mNormalList);
        }
        return posts;
    }
    
    /**
     * 获得站点帖子
     */
    public List<BaseBean> getStationPosts() {
        return mStationPosts;
    }
    
    /**
     * 获得站点帖子数量
     */
    public int getStationPostSize() {
    	return mStationPosts == null ? 0 : mStationPosts.size();
    }
    
    /**
     * 是否没有下一页了
     * @return true:没有下一页了; false:还有下一页
     */
    public boolean isNoMoreData() {
       return 2 == hasNextPage; 
    }
}
