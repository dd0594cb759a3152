/*
 * Parses a topic in three steps: the base fields through BaseBean, then its own fields, then an
 * optional "infoList" array of ContentBean items.
 */
package com.caltetia.yaya.common.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

public class InfoTopic extends BaseBean{

    public long id;
    public String title; // 专题标题
    public String introduction; // 专题介绍
    public int titleLayout; // 标题布局
    public String titleImage; // 专题图片
    public String shareUrl; // 分享链接
    public List<BaseBean> infoList; // 资讯内容

    @Override
    public void parse(JSONObject obj) {
        // Callers must pass a non-null object, because the has() call below dereferences obj.
        super.parse(obj);

        id = JsonUtils.getLong("id",obj);
        title = JsonUtils.getString("title",obj);
        introduction = JsonUtils.getString("introduction",obj);
        titleLayout = JsonUtils.getInt("titleLayout",obj);
        titleImage = JsonUtils.getString("titleImage",obj);
        shareUrl = JsonUtils.getString("shareUrl",obj);

        if (obj.has("infoList")) {
            // The ContentBean items are copied into a fresh List<BaseBean>, since a
            // List<ContentBean> cannot be assigned to that field; if the key is absent or parsing
            // yields null, infoList keeps its previous value.
            List<ContentBean> tempInfoList = new BeanListParser<ContentBean>().parseList(ContentBean.class, JsonUtils.getJSONArray("infoList",obj));
            if (tempInfoList != null) {
                infoList = new ArrayList<BaseBean>();
                infoList.addAll(tempInfoList);
            }
        }
    }
}
