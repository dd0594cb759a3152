/*
 * Base for paged list responses, where the item list may arrive under "list" or under any of the
 * alternate keys.
 */
package com.cytabex.yaya.support.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ResponseList<T> extends Model {

	@SerializedName(value = "list", alternate = {"dynamicsList", "msgList", "messageList", "memberList",
			"reinforceUser", "reinforceBill"})
	private List<T> mTs;

	public List<T> getTs() {
		return mTs;
	}

	/**
	 * A null list and an empty list both count as empty.
	 */
	public boolean isEmpty() {
		return mTs == null || mTs.isEmpty();
	}

	/**
	 * Returns 0 instead of failing when the list is null.
	 */
	public int size() {
		return isEmpty() ? 0 : mTs.size();
	}

}
