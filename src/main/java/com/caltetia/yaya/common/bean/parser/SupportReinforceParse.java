/*
 * Parses a support album response. The detail object, voter lists and vote entries are each built
 * only when their key is present, with BeanListParser handling the arrays, while the share url and
 * title are always read.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.SupportDetail;
import com.caltetia.yaya.common.bean.SupportVote;
import com.caltetia.yaya.common.bean.SupportVotedUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专辑应援
 */
public class SupportReinforceParse {
    public SupportDetail reinforceDetail;
    public List<SupportVotedUser> reinforceUsers;
    public List<SupportVotedUser> reinforceUserIndex;
    public List<SupportVote> reinforceVotes;
    public String reinforceShareUrl;
    public String reinforceShareTitle;

    public void parse(JSONObject json) {
        if (json != null) {
            // 专辑应援对象
            if (json.has("reinforce")) {
                reinforceDetail = new SupportDetail();
                reinforceDetail.parse(JsonUtils.getJSONObject("reinforce", json));
            }

            // 应援用户
            if (json.has("reinforceUsers")) {
                BeanListParser<SupportVotedUser> parser = new BeanListParser<>();
                // Gets null if the array comes back null or any element fails to parse, as
                // BeanListParser returns.
                reinforceUsers = parser.parseArray(SupportVotedUser.class, JsonUtils.getJSONArray("reinforceUsers", json));
            }

            // 应援排行，只保留前三个
            if (json.has("reinforceUserIndex")) {
                BeanListParser<SupportVotedUser> parser = new BeanListParser<>();
                List<SupportVotedUser> temp = parser.parseArray(SupportVotedUser.class, JsonUtils.getJSONArray("reinforceUserIndex", json));

                // Keeps at most the first three ranked users. With five entries, items 0 to 2 are
                // copied into a new list, since subList alone is only a view of temp. Three or
                // fewer entries, or null, are stored as is.
                if (temp != null && temp.size() > 3) {
                    List<SupportVotedUser> demo = new ArrayList<>();
                    demo.addAll(temp.subList(0, 3));
                    reinforceUserIndex = demo;
                } else {
                    reinforceUserIndex = temp;
                }
            }

            // 应援投票
            if (json.has("reinforceVotes")) {
                BeanListParser<SupportVote> parser = new BeanListParser<>();

                reinforceVotes = parser.parseArray(SupportVote.class, JsonUtils.getJSONArray("reinforceVotes", json));
            }

            // Read without a has check, unlike the sections above.
            reinforceShareUrl = JsonUtils.getString("reinforceShareUrl", json);
            reinforceShareTitle = JsonUtils.getString("reinforceShareTitle", json);
        }
    }

}
