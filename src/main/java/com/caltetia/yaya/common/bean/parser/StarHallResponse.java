/*
 * Parses the star hall reply into a StarTag list from "typeList" and a Star list from "starList".
 * The getters return each list as parsed, possibly null, and the two empty checks count null as
 * empty.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.StarTag;

import java.util.List;

import org.json.JSONObject;

/**
 * 明星堂
 * @see StarTag
 * @see Star
 */
public class StarHallResponse extends BaseBean {
    /**明星标签列表*/
    private List<StarTag> mStarTags;
    /**明星列表*/
    private List<Star> mStars;

    @Override
    public void parse(JSONObject jData) {
        // 明星标签列表
        BeanListParser<StarTag> mParser = new BeanListParser<>();
        // Each list is read only when jData is non-null and has its key. The two lists are
        // independent, so one can be filled while the other stays null on a new object.
        if (jData != null && jData.has("typeList")) {
            mStarTags = mParser.parseList(StarTag.class, JsonUtils.getJsonArray("typeList", jData));
        }
        
        // 明星列表
        BeanListParser<Star> mParser2 = new BeanListParser<>();
        // A separate parser is created because the element type differs from the tag list.
        if (jData != null && jData.has("starList")) {
            mStars = mParser2.parseList(Star.class, 
            		JsonUtils.getJsonArray("starList", jData));
        }
    }

    /**
     * 获取明星标签列表
     * @return List
     */
    public List<StarTag> getStarTags() {
        return this.mStarTags;
    }

    
    /**
     * 明星标签列表是否为空
     * @return boolean
     */
    public boolean isStarTagEmpty() {
        return this.mStarTags == null || this.mStarTags.isEmpty();
    }
    
    
    /**
     * 获取明星列表
     * @return List
     */
    public List<Star> getStars() {
        return this.mStars;
    }

    
    /**
     * 明星列表是否为空
     * @return boolean
     */
    public boolean isStarEmpty() {
        return this.mStars == null || this.mStars.isEmpty();
    }
}
