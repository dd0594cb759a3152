/*
 * Holds one image parsed from rich text: its URL, width and height, and a GIF URL when ThumbOption
 * recognises the image URL as a GIF. hasGifUrl reports whether that derived URL is non-empty.
 */
package com.caltetia.yaya.module.star.view.richeditor;

import android.text.TextUtils;

import com.caltetia.yaya.common.bean.ThumbOption;

public class ImageItem {
	
	/** 图片URL。 */
	public String imageUrl;
	/** 图片宽度 */
	public int width;
	/** 图片高度 */
	public int height;
	/** gif地址，非gif图片时为空 */
	public String gifUrl;
	
	public ImageItem(String imageUrl, int width, int height) {
		this.imageUrl = imageUrl;
		this.width = width;
		this.height = height;
		// For a URL that is not recognised as a GIF, gifUrl stays null, so hasGifUrl returns
		// false.
		if (ThumbOption.isGifUrl(imageUrl)) {
			this.gifUrl = ThumbOption.getGifUrl(imageUrl);
		}
	}
	
	/**
	 * @return 是否有gif图片
	 */
	public boolean hasGifUrl() {
		return !TextUtils.isEmpty(gifUrl);
	}

}
