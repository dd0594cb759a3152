/*
 * Represents a channel tab with an id and a name, parsed from JSON and written back to JSON by
 * changeListToJsonString, so only id and name survive that round trip. It also compares two
 * channel lists by id to find the channels that are gone from the newer list.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.ToStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目实体类
 */
public class ChannelItem extends BaseBean implements Serializable {

    private static final long serialVersionUID = -6465237897027410019L;
    public static final String TAG = ChannelItem.class.getSimpleName();

    /**
     * Boxed, so checkAddorDelete unboxes it to long, and a null id there throws
     * NullPointerException.
     */
    public Long id;
    public String name = "";
    public boolean isLive = false;
    public boolean isRecommend = false;

    private static final String RECOMMEND = "推荐";

    public ChannelItem() {

    }

    public ChannelItem(long id, String name, boolean isLive) {
        super();
        this.id = id;
        this.name = name;
        this.isLive = isLive;
    }

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            name = JsonUtils.getString("name", obj);

            // Calling equals on the constant avoids a NullPointerException when name is null; only
            // an exact match marks the channel as recommended.
            if (RECOMMEND.equals(name)) {
                isRecommend = true;
            } else {
                isRecommend = false;
            }
        }
    }

    @Override
	public String toString() {
    	return ToStringUtils.toString(this);
    }

    public String getPageTitle() {
        if (name != null) {
            return name;
        } else {
            return "";
        }
    }

    /**
     * Returns, in lastList order, each item whose id appears nowhere in curList, using a nested
     * scan of lastList.size() times curList.size() comparisons. For example, ids [1,2,3] against
     * [2,3,4] give only the item with id 1. Neither list may be null.
     */
    public static List<ChannelItem> checkAddorDelete(List<ChannelItem> lastList, List<ChannelItem> curList) {
        List<ChannelItem> orderChannel = new ArrayList<ChannelItem>();
        boolean hasSame = false;
        for (int i = 0; i < (lastList.size()); i++) {
            hasSame = false;
            long id1 = lastList.get(i).id;
            for (int j = 0; j < curList.size(); j++) {
                long id2 = curList.get(j).id;
                if (id1 == id2) {
                    hasSame = true;
                    break;
                }
            }
            if (!hasSame) {
                orderChannel.add(lastList.get(i));
            }
        }
        return orderChannel;
    }

    /**
     * 把list转化为json
     */
    public static String changeListToJsonString(List<ChannelItem> list) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list yields "[]"; if an exception occurs mid-loop it is printed, and the
        // elements added so far are still returned.
        if (list != null && list.size() > 0) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    ChannelItem info = list.get(i);
                    JSONObject attrObj = new JSONObject();
                    attrObj.put("id", info.id);
                    attrObj.put("name", info.name);
                    jsonArray.put(attrObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

}
