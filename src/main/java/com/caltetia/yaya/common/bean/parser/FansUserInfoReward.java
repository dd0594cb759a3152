/*
 * Holds one fan's profile and score breakdown (several index values, rand and a growth link) plus
 * a list of RewardBean entries, all filled by parse from one JSON object.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.RewardBean;

import java.util.List;

import org.json.JSONObject;

public class FansUserInfoReward extends BaseBean {
    public long fandId;
    public String nickName;
    public String portrait;
    public int pullRingIndex;
    public int dynamicIndex;
    public int giftIndex;
    public int totalIndex;
    public int rand;
    public List<RewardBean> fanPraiseList;
    public String fanGrowUpMethodUrl;

    public FansUserInfoReward() {
    }

    @Override
    public void parse(JSONObject jobj) {
        if (jobj == null)
            return;

        // Fields are assigned in this order. If a read throws, the fields before it keep their new
        // values and the rest keep their old ones; the exception is only printed.
        try {
            this.fandId = JsonUtils.getLong("fandId", jobj);
            this.nickName = JsonUtils.getString("nickName", jobj);
            this.portrait = JsonUtils.getString("portrait", jobj);
            this.pullRingIndex = JsonUtils.getInt("pullRingIndex", jobj);
            this.dynamicIndex = JsonUtils.getInt("dynamicIndex", jobj);
            this.giftIndex = JsonUtils.getInt("giftIndex", jobj);
            this.totalIndex = JsonUtils.getInt("totalIndex", jobj);
            this.rand = JsonUtils.getInt("rand", jobj);
            this.fanGrowUpMethodUrl = JsonUtils.getString("fanGrowUpMethodUrl", jobj);

            // fanPraiseList is replaced only when the key is present and non-null; otherwise any
            // earlier list remains.
            if (!jobj.isNull("fanPraiseList")) {
                BeanListParser<RewardBean> builder = new BeanListParser<>();
                this.fanPraiseList = builder.parseList(RewardBean.class, JsonUtils.getJSONArray("fanPraiseList", jobj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
