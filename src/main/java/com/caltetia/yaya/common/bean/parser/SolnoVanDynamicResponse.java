/*
 * Parses the star home-page reply into a promoted game, a top post, an addressDynamic post with
 * its count, a post list, a fan post list, a merged StarV3 list and the last post id. parse fills
 * the public fields from one JSONObject. The getters then flatten them for display: getAll puts
 * the game first and then the result of getNonGameDynamic, which orders the top post, the
 * addressDynamic post and the post list. The StarV3 helpers treat a null list the same as an empty
 * one.
 */
package com.caltetia.yaya.common.bean.parser;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星首页数据
 */
public class SolnoVanDynamicResponse extends BaseBean {
    /**推广的游戏信息*/
    public MobileGame mobileGame;
    
    /**热门帖子*/
    public Dynamic topDynamic;
    
    /**帖子列表*/
    public List<BaseBean> dynamicList;
    
    /**关注明星的帖子*/
    public List<Dynamic> fanDynamicList;
    
    /**最后一条帖子ID*/
    public long lastDynamicId;
    
    /**快报*/
    public Dynamic addressDynamic;
    
    /**快报数量*/
    public int addressNum;
    
    /**明星的动态合并列表*/
    public List<Dynamic.StarV3> starDynamicMerges;

    /**
     * With a null jData nothing is assigned and every field keeps its prior value. Any exception
     * ends parsing at the step that threw, and the error is only printed. For example, a
     * "topDynamic" value that is not an object makes getJSONObject throw a JSONException, so no
     * key after it is read.
     */
    @Override
    public void parse(JSONObject jData) {
   	 if (jData != null) {
   		try {
	        // top 热门贴
	        if (!jData.isNull("topDynamic")) {
	            topDynamic = new Dynamic();
	            // The top post is parsed through parseExtra with the extra value 5, and only this
	            // post gets isTop set to true.
	            topDynamic.parseExtra(jData.getJSONObject("topDynamic"), 0, Integer.valueOf(5));
	            if (topDynamic != null) {
	                topDynamic.isTop = true;
	            }
	        }
	        
	        // 帖子列表
	        BeanListParser<Dynamic> mParser = new BeanListParser<>();
	        List<Dynamic> mList = mParser.parseList(Dynamic.class, 
	        		JsonUtils.getJsonArray("dynamicList", jData), Integer.valueOf(5));
	        // The parsed List<Dynamic> is copied into a List<BaseBean> because Java generics do
	        // not allow assigning one to the other. dynamicList stays null when nothing was
	        // parsed, and getNonGameDynamic treats that case like an empty list. fanDynamicList,
	        // read next with the value 6, is stored as returned.
	        if (mList != null && !mList.isEmpty()) {
	        	this.dynamicList = new ArrayList<>();
	        	this.dynamicList.addAll(mList);
	        }
	        
	        // 帖子列表（用户关注明星的）
	        this.fanDynamicList = mParser.parseList(Dynamic.class, 
	        		JsonUtils.getJsonArray("fanDynamicList", jData), 6);
	        
	        // 推广的游戏
	        if (!jData.isNull("mobileGame")) {
	            // The game is built only when the key holds a non-null value; otherwise mobileGame
	            // keeps its prior value, so getAll leaves it out on a new object.
	            this.mobileGame = new MobileGame();
	            this.mobileGame.parse(JsonUtils.getJsonObject("mobileGame", jData));
	        }
	        
	        // addressDynamic
	        if (!jData.isNull("addressDynamic")) {
	            this.addressDynamic = new Dynamic();
	            this.addressDynamic.parse(JsonUtils.getJsonObject("addressDynamic", jData));
	        }
	        
	        this.addressNum = JsonUtils.getInt("addressNum", jData);
	        this.lastDynamicId = JsonUtils.getLong("lastDynamicId", jData);
	        
	        // Unlike the Dynamic lists, the StarV3 list is parsed without an extra argument.
	        this.starDynamicMerges = new BeanListParser<Dynamic.StarV3>().parseList(Dynamic.StarV3.class, 
	        		JsonUtils.getJsonArray("starDynamicMerges", jData));
   		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        }
    }

    /**
     * 返回所有首页数据，不用区分有无
     */
    public List<BaseBean> getAll() {
        // The result is never null. For example, with mobileGame, topDynamic, no addressDynamic
        // and three posts, it is [game, top, post1, post2, post3].
        List<BaseBean> allDatas = new ArrayList<BaseBean>();
        if (getGameDynamic() != null) {
            allDatas.add(mobileGame);
        }
        List<BaseBean> beans = getNonGameDynamic();
        if (beans != null && !beans.isEmpty()) {
             allDatas.addAll(beans);
        }
        return allDatas;
    }

    /**
     * 获取游戏推广帖
     */
    public MobileGame getGameDynamic() {
        return this.mobileGame;
    }

    /**
     * 获得去掉游戏推广帖的帖子列表
     * @return List
     */
    public List<BaseBean> getNonGameDynamic() {
        // Builds a new list on each call: topDynamic, then addressDynamic, then dynamicList.
        // fanDynamicList and mobileGame are never included, and the result is empty rather than
        // null when all three are absent.
        List<BaseBean> mList = new ArrayList<BaseBean>();
        if (topDynamic != null) {
            mList.add(topDynamic);
        }
        if (addressDynamic != null) {
            mList.add(addressDynamic);
        }
        if (dynamicList != null && !dynamicList.isEmpty()) {
            mList.addAll(dynamicList);
        }
        return mList;
    }
    
    /**
     * StarV3的动态合并列表是否为空
     * @return是否为空
     */
    public boolean isStarDynamicMergeEmpty() {
    	// A null list counts as empty, so starDynamicMergeSize can report 0 without a null check
    	// by the caller.
    	return this.starDynamicMerges == null || this.starDynamicMerges.isEmpty();
    }
    
    /**
     * StarV3的动态合并列表大小
     * @return大小
     */
    public int starDynamicMergeSize() {
    	return isStarDynamicMergeEmpty() ? 0 : this.starDynamicMerges.size();
    }
    
    /**
     * 推广的游戏
     *
     */
    public static class MobileGame extends BaseBean {
        /**
         * The image URLs arrive as one string in "endorsementImageUrl" and are split in parse; the
         * other three fields are read straight from their keys.
         */
        public String endorsementDetail;
        public List<String> endorsementImageUrlList;
        public String gameName;
        public long id;

        @Override
        public void parse(JSONObject o) {
            this.endorsementDetail = JsonUtils.getString("endorsementDetail", o);
            this.gameName = JsonUtils.getString("gameName", o);

            this.id = JsonUtils.getLong("id", o);
            String iamgeUrl = JsonUtils.getString("endorsementImageUrl", o);
            if (!TextUtils.isEmpty(iamgeUrl)) {
                // Splits on commas: "a.jpg,b.jpg" gives ["a.jpg","b.jpg"], and trailing empty
                // parts are dropped by String.split. Arrays.asList returns a fixed-size list, so
                // add or remove on it throws. An empty or missing string leaves the list at its
                // prior value, null on a new object.
                endorsementImageUrlList = Arrays.asList(iamgeUrl.split(","));
            }
        }
        
        /**
         * 获得第一张图片
         */
        public String getFirstImage() {
        	// Returns "" instead of null when there is no image list or it is empty.
        	return (endorsementImageUrlList != null && !endorsementImageUrlList.isEmpty()) ? endorsementImageUrlList.get(0)
        			: "";
        }
    }

   
}
