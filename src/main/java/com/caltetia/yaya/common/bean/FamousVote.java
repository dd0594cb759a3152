/*
 * Records one hall-of-fame vote parsed from JSON: the base class reads its part first, then each
 * key is copied into the field of the same name.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 名人堂投票
 */
public class FamousVote extends BaseBean {

    public long id;

    public long episodeId;

    public long famousId;

    public long memberId;

    public String nickName = "";

    public long createTime;

    public String activeCode = "";

    public long rewardId;

    public String rewardUrl = "";

    @Override
    public void parse(JSONObject json) {
        super.parse(json);

        // famousId is a long here but an int in Famous, so copying a value from one bean to the
        // other needs a cast.
        id = JsonUtils.getLong("id", json);
        episodeId = JsonUtils.getLong("episodeId", json);
        famousId = JsonUtils.getLong("famousId", json);
        memberId = JsonUtils.getLong("memberId", json);
        nickName = JsonUtils.getString("nickName", json);
        createTime = JsonUtils.getLong("createTime", json);
        activeCode = JsonUtils.getString("activeCode", json);
        rewardId = JsonUtils.getLong("rewardId", json);
        rewardUrl = JsonUtils.getString("rewardUrl", json);

    }
}
