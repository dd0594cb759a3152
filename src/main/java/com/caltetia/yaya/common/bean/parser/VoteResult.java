package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Result of a vote: "data" tells whether the vote earned a reward (rewardId 0 means none) and
 * where to claim it.
 */
public class VoteResult extends BaseBean {

    public Data data = new Data();

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        JSONObject dataJson = JsonUtils.getJSONObject("data", jObj);
        data.parse(dataJson != null ? dataJson : jObj);
    }

    public static class Data extends BaseBean {
        public long rewardId;
        public String rewardUrl;

        @Override
        public void parse(JSONObject jObj) {
            rewardId = JsonUtils.getLong("rewardId", jObj);
            rewardUrl = JsonUtils.getString("rewardUrl", jObj);
        }
    }
}
