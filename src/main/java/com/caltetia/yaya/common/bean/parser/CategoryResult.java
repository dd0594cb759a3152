/*
 * Fills the channel list from one reply object by passing the "channels" array to BeanListParser.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ChannelItem;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Channel list of the category tabs (recreation and video): the "channels" array.
 */
public class CategoryResult extends BaseBean {

    /**
     * Stays null until parse runs on a non-null object.
     */
    public List<ChannelItem> channels;

    @Override
    public void parse(JSONObject jObj) {
        // A null reply returns at once and leaves channels as it was.
        if (jObj == null) {
            return;
        }
        channels = new BeanListParser<ChannelItem>().parseArray(ChannelItem.class, JsonUtils.getJSONArray("channels", jObj));
    }
}
