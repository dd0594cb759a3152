/*
 * Models a banner with an image and a target link, typed as interactive (1) or support (2).
 * Response parses the starBanners array into the inherited datas list.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import org.json.JSONObject;

public class SupportAndActivity extends BaseBean {
    public long id;
    public String imageUrl;

    /*
    * 类型
            1互动页面
            2周边页面（支持）
    * */
    public int type;
    public String detailUrl; //跳转链接

    @Override
    public void parse(JSONObject json) {
        this.id = JsonUtils.getLong("id", json);
        this.imageUrl = JsonUtils.getString("imageUrl", json);
        this.type = JsonUtils.getInt("type", json);
        this.detailUrl = JsonUtils.getString("detailUrl",json);

    }

    /**
     * Only type 2 counts as support and only type 1 as interactive. Any other value, such as 0,
     * makes both checks return false.
     */
    public boolean isSupport(){
        return type == 2;
    }

    public boolean isInteract(){
        return type == 1;
    }

    public static class Response extends ResponseTs<SupportAndActivity>{
        @Override
        public void parse(JSONObject json) {
            // Response.parse does not call super.parse, so only datas is filled.
            BeanListParser<SupportAndActivity> beanListParser = new BeanListParser<>();
            datas = beanListParser.parseList(SupportAndActivity.class,JsonUtils.getJSONArray("starBanners",json));
        }
    }
}
