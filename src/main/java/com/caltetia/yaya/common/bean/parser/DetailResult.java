package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessAward;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Detail of a confession activity: the activity ("confessDetail"), its awards ("awards"), the
 * share URL, whether the user is a fan header ("isFanheader") and whether writing is hidden
 * ("writeHidden", 1 hides it).
 */
public class DetailResult extends BaseBean {

    public ConfessDetail confessDetail;
    public List<ConfessAward> awards;
    public String shareUrl;
    public boolean isFanheader;
    public int writeHidden;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        JSONObject detailJson = JsonUtils.getJSONObject("confessDetail", jObj);
        if (detailJson != null) {
            confessDetail = new ConfessDetail();
            confessDetail.parse(detailJson);
        }
        awards = new BeanListParser<ConfessAward>().parseArray(ConfessAward.class, JsonUtils.getJSONArray("awards", jObj));
        shareUrl = JsonUtils.getString("shareUrl", jObj);
        isFanheader = JsonUtils.getBoolean("isFanheader", jObj);
        writeHidden = JsonUtils.getInt("writeHidden", jObj);
    }
}
