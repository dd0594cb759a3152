/*
 * Describes the thumbnail size and mode for image URLs. Static helpers detect and extract a GIF
 * link embedded after "?gifUrl=", and build dynamic thumbnails at width 400 through ClickUtils.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.ClickUtils;

import java.io.Serializable;

public class ThumbOption implements Serializable {

	public int width;
	public int height;
	public int model;

	public ThumbOption(int model,int width){
		this.model = model;
		this.width = width;
		// Height copies width, so every option built by this constructor is square.
		this.height = width;
	}

	public static boolean isGifUrl(String url){
		if(TextUtils.isEmpty(url) || !url.contains("?gifUrl=")){
			return false;
		}
		return true;
	}

	public static String getGifUrl(String url){
		String temUrl = null;
		try{
			// "a?gifUrl=b" splits into two parts and yields "b". With no marker, or more than one,
			// the original url is returned. A null url comes back as null, because the exception
			// is swallowed.
			String[] tem = url.split("\\?gifUrl=");
			if(tem.length == 2){
				temUrl = tem[1];
			}
		}catch (Exception e){

		}
		return temUrl == null? url:temUrl;
	}

	/**
	 * 根据设置的宽高返回图片地址
	 */
	public String getThumbImageUrl(String url){
		return ClickUtils.getThumbUrl(url, width, height);
	}

	/**
	 * 获取动态缩略图地址
	 */
	public static String getDynamicThumbUrl(String url){
		return ClickUtils.getDynamicThumbUrl(url, 400);
	}

	public static ThumbOption getDynamicThumbOption(){
		// Uses width 400, the same width getDynamicThumbUrl passes.
		return new ThumbOption(1, 400);
	}
}
