/*
 * Models one support result, made of text and an image with its pixel size. The static helper
 * gives the aspect ratio used to size the image view.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class SupportResult extends Model {

	public static class Response extends ResponseList<SupportResult> {
	}

	/**
	 * Falls back to 16:9, about 1.778, if either side is zero or negative. 1080 by 1920 gives
	 * 0.5625.
	 */
	public static float getViewAspectRatio(int width, int height) {
		float ratio = (float) 16 / 9;// width / height
		if (width > 0 && height > 0) {
			ratio = (float) width / height;
		}
		return ratio;
	}

	private String text;
	private String img;
	private int width;
	private int height;

	@Bindable
	public String getText() {
		return text;
	}

	@Bindable
	public String getImg() {
		return img;
	}

	@Bindable
	public int getWidth() {
		return width;
	}

	@Bindable
	public int getHeight() {
		return height;
	}

}
