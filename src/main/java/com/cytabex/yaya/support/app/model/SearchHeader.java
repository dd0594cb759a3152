/*
 * Holds a search header's title and its hint text. The hint can be set when the header is
 * constructed.
 */
package com.cytabex.yaya.support.app.model;

public class SearchHeader extends Model {

	private String title;
	private String hintTxt;
	
	public SearchHeader() {
		super();
	}

	/**
	 * The title stays null until setTitle is called.
	 */
	public SearchHeader(String hintTxt) {
		super();
		this.hintTxt = hintTxt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHintTxt() {
		return hintTxt;
	}

	public void setHintTxt(String hintTxt) {
		this.hintTxt = hintTxt;
	}

}
