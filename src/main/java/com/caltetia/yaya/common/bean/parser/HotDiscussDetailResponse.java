/*
 * Parses a discussion page: topic info from bbsHot, ordinary posts from hotPostList and pinned
 * posts from topHotPostList. getAllPosts returns the pinned posts first, then the ordinary ones;
 * getPosts returns only the ordinary ones. Both build a new BaseBean list on each call.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.HotDiscuss;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotDiscussDetailResponse extends BaseBean {
    public List<Dynamic> dynamicList;
    public HotDiscuss.HotDiscussInfo hotDiscussInfo;
    //置顶的BBS动态
    public List<Dynamic> topHotPostList;

    public HotDiscussDetailResponse() {
    }

    @Override
    public void parse(JSONObject jObj) {
        // One try covers all three steps, so a failure in an earlier step skips the later ones and
        // leaves their fields unset.
        try {

            BeanListParser<Dynamic> parser = new BeanListParser<>();
            // Both lists pass 6 as the first extra argument, but the second differs (5 here, 8 for
            // topHotPostList); keep each pair with its own list when editing.
            dynamicList = parser.parseList(Dynamic.class, JsonUtils.getJSONArray("hotPostList", jObj), 6, 5);

            hotDiscussInfo = new HotDiscuss.HotDiscussInfo();
            hotDiscussInfo.parse(JsonUtils.getJSONObject("bbsHot", jObj));

            topHotPostList = parser.parseList(Dynamic.class, JsonUtils.getJSONArray("topHotPostList", jObj), 6, 8);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getTopSize() {
        return topHotPostList == null ? 0 : topHotPostList.size();
    }

    public int getNormalSize() {
        return dynamicList == null ? 0 : dynamicList.size();
    }

    //所有的BBS话题
    public List<com.caltetia.yaya.common.bean.BaseBean> getAllPosts() {
        // The list is new on each call, so adding to or removing from it does not change the
        // parsed fields.
        List<com.caltetia.yaya.common.bean.BaseBean> bs = new ArrayList<>();
        if (getTopSize() > 0)
            bs.addAll(topHotPostList);
        if (getNormalSize() > 0)
            bs.addAll(dynamicList);
        return bs;
    }

    //普通BBS动态
    public List<com.caltetia.yaya.common.bean.BaseBean> getPosts() {
        List<com.caltetia.yaya.common.bean.BaseBean> bs = new ArrayList<>();
        if (getNormalSize() > 0)
            bs.addAll(dynamicList);
        return bs;
    }
}
