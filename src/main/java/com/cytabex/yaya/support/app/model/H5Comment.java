/*
 * Holds comment settings filled from a JSON object by parse, with public fields for direct access.
 * Flags arrive as integers, and only the value 1 counts as true.
 */
package com.cytabex.yaya.support.app.model;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class H5Comment extends Model {

    public int modelId;
    public int categoryId;
    public int bussinessId;
    public int episodeId;
    public long commentId;
    public String toNickname;
    public long toUserId;
    public boolean showInput;
    public boolean isFirstShowEmoji;
    public int countLimit;
    public boolean commentEnable;
    public boolean shareEnable;

    public void parse(JSONObject json) {
        // A null object returns at once and leaves every field at its previous value.
        if (json == null) {
            return;
        }

        modelId = JsonUtils.getInt("modelId", json);
        categoryId = JsonUtils.getInt("categoryId", json);
        bussinessId = JsonUtils.getInt("bussinessId", json);
        episodeId = JsonUtils.getInt("episodeId", json);
        commentId = JsonUtils.getLong("commentId", json);
        // The JSON key is toNickName with a capital N, unlike the field name.
        toNickname = JsonUtils.getString("toNickName", json);
        toUserId = JsonUtils.getLong("toUserId", json);
        // Any value other than 1, such as 0 or 2, gives false.
        showInput = JsonUtils.getInt("showInput", json) == 1;
        countLimit = JsonUtils.getInt("countLimit", json);

        // The keys differ from the field names: commentEnable reads commentStatus and shareEnable
        // reads share.
        commentEnable = JsonUtils.getInt("commentStatus", json) == 1;
        shareEnable = JsonUtils.getInt("share", json) == 1;
    }
}
