/*
 * Parses Star beans from whichever array the JSON object carries, starList or list, and offers the
 * result with an emptiness check.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Star;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：关注的星（2）
 */
public class FocusedStarNResponse extends BaseBean {
    private List<Star> mStars;

    @Override
    public void parse(JSONObject jobj) {
        BeanListParser<Star> parser = new BeanListParser<>();
        if (null == jobj) return;
        // starList takes precedence. has() is true even when the key's value is JSON null, so a
        // null starList still blocks the list fallback.
        if (jobj.has("starList"))
            mStars = parser.parseList(Star.class, JsonUtils.getJSONArray("starList", jobj));
        else if (jobj.has("list"))
            mStars = parser.parseList(Star.class, JsonUtils.getJSONArray("list", jobj));

    }

    public List<Star> getStars() {
        return mStars;
    }

    public boolean isStarEmpty() {
        return mStars == null || mStars.isEmpty();
    }
}
