/*
 * Holds one collect record. parse reads the record fields, and parser also creates the collected
 * object of type T and fills it from the nested 'collectObj' object.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 收藏BEAN
 */
public class CollectBean<T extends BaseBean> extends BaseBean {
    public long memberId;
    public int collectType;
    public long collectId;
    public long collectTime;
    public long startIndex;
    public T collectObj;

    @Override
    public void parse(JSONObject o) {
        memberId = JsonUtils.getLong("memberId", o);
        collectType = JsonUtils.getInt("collectType", o);
        collectId = JsonUtils.getLong("collectId", o);
        collectTime = JsonUtils.getLong("collectTime", o);
        startIndex = JsonUtils.getLong("startIndex", o);
    }

    public void parser(JSONObject jsonObject, Class<T> mClass) {
        parse(jsonObject);
        try {
            // newInstance needs an accessible no-argument constructor on mClass; if creation
            // fails, the trace is printed and collectObj is left as it was.
            collectObj = mClass.newInstance();
            collectObj.parse(JsonUtils.getJSONObject("collectObj", jsonObject));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
