/*
 * Reads the related articles, the comment count and the share URL from one information page reply.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Related articles of an information page with its comment count and share URL.
 */
public class InfoRelatedResult extends BaseBean {

    public List<ContentBean> relatedList;
    public int commentCount;
    public String shareUrl;

    @Override
    public void parse(JSONObject jObj) {
        // On a null reply all three fields keep their previous values.
        if (jObj == null) {
            return;
        }
        relatedList = new BeanListParser<ContentBean>().parseArray(ContentBean.class, JsonUtils.getJSONArray("relatedList", jObj));
        // Count and URL are read through JsonUtils, not from the article list.
        commentCount = JsonUtils.getInt("commentCount", jObj);
        shareUrl = JsonUtils.getString("shareUrl", jObj);
    }
}
