package com.caltetia.share.util;

import android.text.TextUtils;

import com.framework.common.utils.ClickUtils;

import java.io.Serializable;

/**
 * 缩略图尺寸配置
 */
public class ThumbOption implements Serializable {
	/** 模式 */
	public int model;
	/** 宽度 */
	public int width;
	/** 高度 */
	public int height;

	/**
	 * 构造
	 * @param model
	 * @param length
	 */
	public ThumbOption(int model, int length) {
		super();
		this.model = model;
		// Width and height both take length, so the option is always square; new ThumbOption(1,
		// 400) gives 400 by 400.
		this.width = length;
		this.height = length;
	}
	
	/**
	 * 是否为GIF缩略图的URL
	 * @param thumbUrl
	 * @return
	 */
	public static boolean isGifUrl(String thumbUrl) {
		return !TextUtils.isEmpty(thumbUrl) && thumbUrl.contains("?gifUrl=");
	}
	
	/**
	 * 获取GIF对应的原图
	 * @param thumbUrl
	 * @return
	 */
	public static String getGifUrl(String thumbUrl) {
		String result = null;
		try {
			// split takes a regex, hence the escaped "?". "a.jpg?gifUrl=b.gif" gives ["a.jpg",
			// "b.gif"] and returns "b.gif"; a repeated marker, or nothing after it, gives a length
			// other than 2 and returns the input.
			String[] array = thumbUrl.split("\\?gifUrl=");
			if (array.length == 2) {
				result = array[1];
			}
		} catch (Exception e) {
		}
		if (result != null) {
			return result;
		} else {
			// A null thumbUrl throws inside the try, is swallowed, and null comes back.
			return thumbUrl;
		}
	}

	/**
	 * 获取ThumbUrl
	 * @param fullImageUrl
	 * @return
	 */
	public String getThumbImageUrl(String fullImageUrl) {
		return ClickUtils.getThumbUrl(fullImageUrl, width, height); // 根据尺寸生成缩略图链接
	}
	
	/**
	 * 获取动态的ThumbUrl
	 * @param fullImageUrl
	 * @return
	 */
	public static String getDynamicThumbUrl(String fullImageUrl) {
		return ClickUtils.getDynamicThumbUrl(fullImageUrl, 400);
	}
	
	/**
	 * 获取缩略图配置
	 * @return
	 */
	public static ThumbOption getDynamicThumbOption() {
		// Keeps the 400 that getDynamicThumbUrl passes.
		return new ThumbOption(1, 400);
	}
	
}
