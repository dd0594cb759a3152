/*
 * Turns one comment page reply into a list of Comment beans parsed through BeanListParser.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Comment;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * One page of comments: the "list" array.
 */
public class CommentListResult extends BaseBean {

    public List<Comment> list;

    @Override
    public void parse(JSONObject jObj) {
        // A null reply returns early and leaves list as it was, null when the bean is new.
        if (jObj == null) {
            return;
        }
        list = new BeanListParser<Comment>().parseArray(Comment.class, JsonUtils.getJSONArray("list", jObj));
    }
}
