/*
 * Holds the home page's list of self-media authors and keeps the cached copy in step with
 * subscription changes. Both parse methods fill list from the "list" array and turn an empty
 * result into null, so the other methods treat null and empty alike. refreshTalent and loginOut
 * change subscribeId in place and, when something changed, write printString's JSON to the cache
 * manager in the same "list" shape that parse reads.
 */
package com.caltetia.yaya.common.bean;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppManager;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

/**
 * * 自媒体人（talent）集合
 * 
 * 
 */
public class HomeTalentResponse extends BaseBean {

	/** 自媒体人集合 */
	public List<HomeMediaTalent> list;

	@Override
	public void parse(JSONObject json) {
		// A missing "list" key keeps the previous list instead of clearing it.
		if (json == null || !json.has("list")) {
			return;
		}
		list = new BeanListParser<HomeMediaTalent>().parseList(HomeMediaTalent.class, JsonUtils.getJsonArray("list", json));
		if (list != null && list.size() == 0) {
			list = null;
		}
	}

	/** * 解析并移除已订阅的自媒体人 */
	public void parseRemoveHasSub(JSONObject json) {
		if (json == null || !json.has("list")) {
			return;
		}

		list = new BeanListParser<HomeMediaTalent>().parseList(HomeMediaTalent.class, JsonUtils.getJsonArray("list", json));
		// 移除已订阅
		if(list != null && list.size() > 0) {
			// Removes through the iterator so the list can shrink during the walk without a
			// ConcurrentModificationException.
			ListIterator<HomeMediaTalent> listIte = list.listIterator();
			while(listIte.hasNext()) {
				HomeMediaTalent homeMediaTalent = listIte.next();
				if(homeMediaTalent.subscribeId == 1) {
					listIte.remove();
				}
			}
			if(list.size() == 0) {
				list = null;
			}
		}
	
	}
	/**
	 * Authors (id 5, mediaUserId 12, subscribed) and (7, 20, not subscribed) give
	 * "5_12_1_7_20_0_"; equal strings mean the same authors in the same order with the same
	 * states.
	 */
	public String toCompareString() {
		if(list == null || list.size() == 0) {
			return "";
		} else {
		
			StringBuffer sb = new StringBuffer("");
			for(int i = 0 ; i < list.size();i++) {
				HomeMediaTalent hmtBean = list.get(i);
				sb.append(hmtBean.id + "_").append(hmtBean.mediaUserId + "_").append(hmtBean.subscribeId + "_");
			}
			return sb.toString();
		}
	}
	/**
	 * Updates only the first author whose mediaUserId equals userid, then stops; the cache is
	 * rewritten only if such an author was found.
	 */
	public void refreshTalent(long userid,boolean isSub) {
		if(list == null || list.isEmpty()) {
			return;
		}
		boolean isChanged = false;
		for(int i = 0 ; i < list.size() ; i++) {
			HomeMediaTalent talent = list.get(i);
			if(talent.mediaUserId == userid){
				talent.subscribeId = isSub ? 1 : 0;
				isChanged = true;
				break;
			} 
		}
		if(isChanged) {
			AppManager.getInstance().getCacheManager().setHomeTalent(printString());
		}
	}
	/**
	 * Clears every subscription and returns true when at least one was set, in which case the
	 * cache is rewritten.
	 */
	public boolean loginOut() {
		if(list == null || list.isEmpty()) {
			return false;
		}
		boolean isChanged = false;
		for(int i = 0 ; i < list.size() ; i++) {
			HomeMediaTalent talent = list.get(i);
			if(talent.subscribeId == 1) {
				talent.subscribeId = 0;
				isChanged = true;
			} 
		}
		if(isChanged) {
			AppManager.getInstance().getCacheManager().setHomeTalent(printString());
		}
		return isChanged;
	}
	/**
	 * Returns an empty string for a null or empty list, and also when building the JSON throws.
	 */
	public String printString() {
		if(list == null || list.size() == 0) {
			return "";
		} else {
			try {
				JSONObject json = new JSONObject();
				JSONArray array = new JSONArray();
				for (int i = 0 ; i < list.size();i++) {
					array.put(list.get(i).getJsonObject());
				}
				json.put("list", array);
				return json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return "";
	}
	
}
