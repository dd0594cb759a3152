/*
 * Parses a post's replies from replyList and its detail text from the nested fanPosts object.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.PostsReply;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述: 帖子回复列表
 */
public class PostsResponse extends BaseBean {

    public List<PostsReply> mReplyList;
    public String detailContent;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null)
            return;
        // Each part is set only when its key exists, so either field can remain null.
        if (jObj.has("replyList")) {
            BeanListParser<PostsReply> parser = new BeanListParser<>();
            mReplyList = parser.parseList(PostsReply.class, JsonUtils.getJSONArray("replyList", jObj));
        }
        if (jObj.has("fanPosts")) {
            // detailContent is read from inside fanPosts, not from the top level.
            this.detailContent = JsonUtils.getString("detailContent", JsonUtils.getJSONObject("fanPosts", jObj));
        }
    }
}
