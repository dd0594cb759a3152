/*
 * Base for the app's beans. The parse and parseExtra overloads are empty hooks that subclasses
 * override, so calling an overload a subclass does not override does nothing.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.app.model.Model;

import org.json.JSONObject;

public class BaseBean extends Model {
	//是否显示底部的分隔线
	public boolean 	showBottomLine = true;
	
	public void parse(JSONObject jsonObject,int position) {
		
	}
	
	public void parse(JSONObject jsonObject) {
		
	}

    public void parse(JSONObject jsonObject, int index, int position) {
		
	}
	
	public void parseExtra(JSONObject extraJsonObject, Object extra)  {
		
	}
	
	public void parseExtra(JSONObject extraJsonObject, int position, Object extra)  {
		
	}

    /**
     * <p>一定要做try catch处理</p>
     */
	@Override
	public void notifyPropertyChanged(int fieldId) {
		// Any exception from the binding notification is printed and logged instead of reaching
		// the caller.
		try {
			super.notifyPropertyChanged(fieldId);
		} catch(Exception e) {
			e.printStackTrace();
            Logger.exception(e);
		}
	}
}
