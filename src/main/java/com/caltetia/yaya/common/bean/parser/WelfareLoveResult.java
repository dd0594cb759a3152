/*
 * Parses a welfare's love ranking from one reply into three parts: the current user as a bean, and
 * the reward and honour lists through BeanListParser.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.RewardBean;
import com.caltetia.yaya.common.bean.WelfareHonorBean;
import com.caltetia.yaya.common.bean.WelfareLoveUser;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Love ranking of a welfare: the current user ("loveUser"), the rewards ("rewardList") and the honours ("honorList").
 */
public class WelfareLoveResult extends BaseBean {

    public WelfareLoveUser loveUser;
    public List<RewardBean> rewardList;
    public List<WelfareHonorBean> honorList;

    @Override
    public void parse(JSONObject jObj) {
        // A null reply leaves all three fields as they were.
        if (jObj == null) {
            return;
        }
        JSONObject loveUserJson = JsonUtils.getJSONObject("loveUser", jObj);
        // loveUser is created and parsed only when the "loveUser" object is present. Otherwise it
        // keeps its old value, null on a new bean.
        if (loveUserJson != null) {
            loveUser = new WelfareLoveUser();
            loveUser.parse(loveUserJson);
        }
        // The two arrays are parsed independently, each with its own bean class.
        rewardList = new BeanListParser<RewardBean>().parseArray(RewardBean.class, JsonUtils.getJSONArray("rewardList", jObj));
        honorList = new BeanListParser<WelfareHonorBean>().parseArray(WelfareHonorBean.class, JsonUtils.getJSONArray("honorList", jObj));
    }
}
