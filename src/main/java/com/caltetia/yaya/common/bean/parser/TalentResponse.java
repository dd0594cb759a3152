/*
 * Parses ranking replies into a User list from "membersList" plus prompt, year and month. parse
 * and parseExtra both read the list first and then call parseCommon. They differ only in the third
 * argument given to the list parser: parse passes isNeedReturnPosition(), which ActivesRank
 * overrides to true, while parseExtra passes the caller's obj.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.User;

import java.util.List;

import org.json.JSONObject;

/**
 * 各种月榜的返回值
 * @see com.caltetia.yaya.common.bean.User
 */
public class TalentResponse extends BaseBean {
    /**成员列表*/
    public List<User> membersList;
    /**描述*/
    public String prompt;
    /**年*/
    public int year;
    /**月*/
    public int month;

    @Override
    public void parse(JSONObject jData) {
        try {
			membersList = new BeanListParser<User>().parseList(User.class,
					JsonUtils.getJsonArray("membersList", jData),
					isNeedReturnPosition());
            // parseCommon runs after the list, so an exception while reading the list leaves
            // prompt, year and month unset.
            parseCommon(jData);
        } catch (Exception e) {
			e.printStackTrace();
		}
    } 

    @Override
    public void parseExtra(JSONObject jData, Object obj) {
        try {
			membersList = new BeanListParser<User>().parseList(User.class,
					JsonUtils.getJsonArray("membersList", jData), obj);
            parseCommon(jData);
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Shared by both parse paths so the scalar fields are read the same way in each.
     */
    private void parseCommon(JSONObject jData) {
        this.prompt = JsonUtils.getString("prompt", jData);
        this.year = JsonUtils.getInt("year", jData);
        this.month = JsonUtils.getInt("month", jData);
    }

    /**
     * 得到成员个数
     */
    public int getMemberSize() {
        return  membersList == null ? 0 : membersList.size();
    }
    
    /**
     * 是否需要返回位置的属性
     * @return true:需要，false:不需要
     */
    protected boolean isNeedReturnPosition() {
    	// Subclasses override this to change what parse passes to the list parser. parseExtra
    	// ignores it.
    	return false;
    }
    
    /**
     * 需要返回位置的榜单应答
     */
    public static class ActivesRank extends TalentResponse {

		@Override
		protected boolean isNeedReturnPosition() {
			return true;
		}
    }
}
