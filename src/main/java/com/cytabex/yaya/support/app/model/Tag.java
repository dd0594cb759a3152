/*
 * Holds a tags string that defaults to empty, not null.
 */
package com.cytabex.yaya.support.app.model;

public class Tag extends Model {

	private String tags = "";

	public String getTags() {
		return tags;
	}

}
