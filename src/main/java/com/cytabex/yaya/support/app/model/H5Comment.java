package com.cytabex.yaya.support.app.model;

import com.framework.common.utils.JsonUtil;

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
        // A null object returns early, leaving every field as it was.
        if (json == null) {
            return;
        }

        modelId = JsonUtil.getInt("modelId", json);
        categoryId = JsonUtil.getInt("categoryId", json);
        bussinessId = JsonUtil.getInt("bussinessId", json);
        episodeId = JsonUtil.getInt("episodeId", json);
        commentId = JsonUtil.getLong("commentId", json);
        // The JSON key is "toNickName", with a capital N, which differs from the field's spelling.
        toNickname = JsonUtil.getString("toNickName", json);
        toUserId = JsonUtil.getLong("toUserId", json);
        // These flags arrive as integers. Only 1 counts as true, so 0, 2 or a missing key all give
        // false.
        showInput = JsonUtil.getInt("showInput", json) == 1;
        countLimit = JsonUtil.getInt("countLimit", json);

        // commentEnable is read from the "commentStatus" key, and shareEnable from "share".
        commentEnable = JsonUtil.getInt("commentStatus", json) == 1;
        shareEnable = JsonUtil.getInt("share", json) == 1;
    }
}
