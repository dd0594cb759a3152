/*
 * Represents a tag option that is either built locally from a type, value and selection flag or
 * parsed from JSON, which also supplies id, name, code and tagType. TYPE_ALL (0) and TYPE_HOT (-1)
 * are fixed values for type.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 明星标签
 */
public class StarTag extends BaseBean implements Serializable {

    public static final int TYPE_ALL = 0; // 全部
    public static final int TYPE_HOT = -1; // 热门

    public int type;
    public String value;
    public String code;
    public long id;
    public String name;
    public boolean isSelected;
    public int tagType;

    public StarTag() {

    }

    public StarTag(int type, String value, boolean isSelected) {
        super();
        this.type = type;
        this.value = value;
        this.isSelected = isSelected;
    }

    @Override
    public void parse(JSONObject obj) {
        // isSelected is never read from JSON, so parsing keeps whatever selection a caller set.
        if (obj != null) {
            id = JsonUtils.getLong("id", obj);
            tagType = JsonUtils.getInt("tagType", obj);
            name = JsonUtils.getString("name", obj);
            code = JsonUtils.getString("code", obj);
            type = JsonUtils.getInt("type", obj);
            value = JsonUtils.getString("value", obj);
        }
    }
}
