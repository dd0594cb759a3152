/*
 * Base response model adding a string return code and error message, plus numeric parsing of the
 * code.
 */
package com.cytabex.yaya.support.core.base;

import com.cytabex.yaya.http.okhttp.BaseHttpModel;
import com.framework.common.utils.Logger;

/**
 * 所用model基类
 *
 */
public class BaseModel extends BaseHttpModel {

	/** 返回代码 */
	public String retCode;
	
	/** 错误描述 */
	public String errMsg;
	
	/**
	 * 作为状态码，解析失败时返回0
	 */
	public int getRetCode() {
		// For example, "200" gives 200, while null or "ok" throws inside parseInt and is logged,
		// leaving 0.
		int code = 0;
		try {
			code = Integer.parseInt(retCode);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error (e);
		}
		return code;
	}
	    
}
