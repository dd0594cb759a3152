/*
 * Holds the fields shared by charity items, filled from JSON by parse, and serves as the base that
 * WelfareDetail extends with its own fields. Amounts are floats, while star and item IDs are
 * longs.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 公益信息共有字段
 */
public class WelfareBean extends BaseBean implements Serializable {
    public long id; //公益活动ID
    public String starName; //公益活动明星名称
    public long startIndex; //公益明星索引
    public long starId; //公益明星ID
    public String publicTitle; //公益活动标题
    public float pubilcTargetMoney; //目标金额
    public float hasCollect; //筹款金额
    public int publicStatus; // 公益的状态
    public String interactImageUrl; //公益活动封面图片
    public int relay; //中转状态
    public String starImage; // 明星头像Url


    public WelfareBean() {

    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) return;

        // The id key is read through getInt and widened into the long field.
        id = JsonUtils.getInt("id", jsonObject);
        starName = JsonUtils.getString("starName", jsonObject);
        startIndex = JsonUtils.getLong("startIndex", jsonObject);
        starId = JsonUtils.getLong("starId", jsonObject);

        publicTitle = JsonUtils.getString("publicTitle", jsonObject);
        // The JSON key keeps the spelling pubilcTargetMoney, matching the field; renaming either
        // one breaks the mapping.
        pubilcTargetMoney = JsonUtils.getFloat("pubilcTargetMoney", jsonObject);

        hasCollect = JsonUtils.getFloat("hasCollect", jsonObject);
        interactImageUrl = JsonUtils.getString("interactImageUrl", jsonObject);
        relay = JsonUtils.getInt("relay", jsonObject);
        starImage = JsonUtils.getString("starImage", jsonObject);
        publicStatus = JsonUtils.getInt("publicStatus", jsonObject);
    }

    //公益分享类型
    public int getShareType() {
        // Returns a fixed 11 whatever the fields hold; WelfareDetail inherits it unchanged.
        return 11;
    }
}
