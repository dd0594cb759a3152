/*
 * Parses the list array of a JSON object into ConfessDetail beans, which are returned through
 * getShowMaps.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessDetail;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述:心语秀地图话题
 */
public class FanShowMapResponse extends BaseBean {

    private List<ConfessDetail> mShowMaps;

    @Override
    public void parse(JSONObject jobj) {

        // There is no null check on jobj, and each call replaces mShowMaps with a newly parsed
        // list.
        BeanListParser<ConfessDetail> builder = new BeanListParser<>();

        mShowMaps = builder.parseList(ConfessDetail.class, JsonUtils.getJSONArray("list", jobj));

    }

    public List<ConfessDetail> getShowMaps() {
        return mShowMaps;
    }
}
