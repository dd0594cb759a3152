/*
 * Parses one member's collected ids for a single collect type from a JSON object into memberId,
 * collectType and collectIds.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏 接受所有收藏的ID
 */
public class CollectAllID extends BaseBean {
    public long memberId;
    public int collectType;
    public List<Long> collectIds;

    @Override
    public void parse(JSONObject o) {
        if (o != null) {
            memberId = JsonUtils.getLong("memberId", o);
            collectType = JsonUtils.getInt("collectType", o);

            JSONArray arr = JsonUtils.getJSONArray("collectIds", o);
            // A fresh list is created even when the array is missing, so after parsing a non-null
            // object collectIds is never null.
            collectIds = new ArrayList<Long>();
            try {
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        Object item = arr.get(i);
                        // org.json returns small integers as Integer and larger ones as Long, so
                        // both are stored as Long; for [5, 5000000000] the list holds 5 and
                        // 5000000000. Other types, such as strings or doubles, are skipped.
                        if (item instanceof Integer) {
                            Integer sId = (Integer) item;
                            collectIds.add(new Long(sId));
                        } else if (item instanceof Long) {
                            Long lId = (Long) item;
                            collectIds.add(lId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
