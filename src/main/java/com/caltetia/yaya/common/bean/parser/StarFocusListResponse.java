/*
 * Parses the followed-star page. Paging numbers, first/last flags and the Star list are all read
 * from the nested "focusStarPage" object. getStars returns the list as parsed, and isStarEmpty
 * counts null as empty.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的明星列表
 * @see com.caltetia.yaya.common.bean.Star
 */
public class StarFocusListResponse extends BaseBean {
	
    private List<Star> mStars;
    
    public long totalCount; 
   
    public long pageSize; 
   
    public long pageNo; 
   
    public long pageCount; 
   
    public long totalPage;
    
    public boolean firstPage; 
    
    public boolean lastPage;
   
    public long nextPage; 
    
    public long prePage;


    @Override
    public void parse(JSONObject jData) {
        try {
			// jData is replaced by the nested object, so every read below uses it. getLong and
			// getBoolean throw a JSONException on a missing or mistyped key, which ends parsing
			// there. For example, a missing "firstPage" leaves the remaining fields and mStars
			// unset.
			jData = jData.getJSONObject("focusStarPage");
			
			totalCount = jData.getLong("totalCount");
			pageSize = jData.getLong("pageSize");
			pageNo = jData.getLong("pageNo");
			pageCount = jData.getLong("pageCount");
			totalPage = jData.getLong("totalPage");
			firstPage = jData.getBoolean("firstPage");
			lastPage = jData.getBoolean("lastPage");
			nextPage = jData.getLong("nextPage");
			prePage = jData.getLong("prePage");

	        BeanListParser<Star> mParser = new BeanListParser<>();
	        // "list" is optional. Without it mStars keeps its prior value, null on a new object.
	        if (jData != null && jData.has("list")) {
	            mStars = mParser.parseList(Star.class, JsonUtils.getJsonArray("list", jData));
	        }
        } catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * 返回明星列表
     * @return List
     */
    public List<Star> getStars() {
        return this.mStars;
    }

    
    /**
     * 是否为空
     * @return boolean
     */
    public boolean isStarEmpty() {
        return this.mStars == null || this.mStars.isEmpty();
    }
}
