/*
 * Parses the hot search words from the reply's "list" array.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.SearchHotBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hot search words: the "list" array of SearchHotBean.
 */
public class SearchHotResult extends BaseBean {

    /**
     * Starts as an empty list, so a bean that is never parsed still gives callers a list.
     */
    public List<SearchHotBean> list = new ArrayList<>();

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        List<SearchHotBean> parsed = new BeanListParser<SearchHotBean>()
                .parseArray(SearchHotBean.class, JsonUtils.getJSONArray("list", jObj));
        // Replaces the list only when parsing gave a result. Otherwise the empty or earlier list
        // stays.
        if (parsed != null) {
            list = parsed;
        }
    }
}
