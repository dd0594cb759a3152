/*
 * Parses and rewrites post content that mixes plain text with img tags. parseRichText splits the
 * content into text and ImageItem entries in document order, which RichTextEditor.setText uses to
 * rebuild its views. The other public methods pull image data out of the tags or replace the tags.
 * All of them find tags with the same non-greedy patterns and read src, width and height as the
 * quoted value that follows the attribute name.
 */
package com.caltetia.yaya.module.star.view.richeditor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.library.emoji.EmojiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextParser {

	/**
	 * The non-greedy match ends at the first '>', so each img tag is matched on its own even when
	 * several share a line.
	 */
	private static Pattern IMG_PATTERN = Pattern.compile("<img(.*?)>");
    private static Pattern WIDTH_PATTERN = Pattern.compile("width=\"(.*?)\"");
    private static Pattern HEIGHT_PATTERN = Pattern.compile("height=\"(.*?)\"");
    private static Pattern SRC_PATTERN = Pattern.compile("src=\"(.*?)\"");

	/**
	 * 解析富文本。<br>
	 * 图片tag格式为：
	 * <pre>
	 * <p><img src="http://wwww.	baidu.com" width="1242" height="2208"/></p>
	 * </pre>
	 * 这些标签可保留格式。
	 *
	 * @param context           上下文
	 * @param input             输入文本
	 * @param doEmojiReplace    是否用emoji字符样替换[8852]或[呵呵]
	 * @return                  解析后的富文本。如果输入为空，则返回null。
	 */
	 public static List<Object> parseRichText(Context context, String input, boolean doEmojiReplace) {
		 // Example: "hi\n<img src="a.png" width="10" height="20"/>bye" gives "hi", then an
		 // ImageItem for a.png sized 10 by 20, then "bye". Empty input returns null. An exception
		 // part way through returns the items collected so far.
		 List<Object> richTextItems = null;
	     if (!TextUtils.isEmpty(input)) {
	    	 richTextItems = new ArrayList<Object>();
	         try {
	             Matcher imgMatcher = IMG_PATTERN.matcher(input);
	             boolean find = false;
	             int startPosition = 0;
	             int endPosition = 0;
	             while(imgMatcher.find()) {
	                 String imageTag = imgMatcher.group();
	                 int requiredLength = imageTag.length();
	                 // The search starts at the end of the previous tag, so an earlier identical
	                 // tag is never found again.
	                 int startIndex = input.indexOf(imageTag, startPosition);
	                 endPosition = startIndex + requiredLength;

	                 String commonTxt = null;
	                 if(startIndex >= startPosition) {
	                     commonTxt = input.substring(startPosition, startIndex);
	                     // One newline before each tag is dropped, so a tag on its own line does
	                     // not leave an empty line in the text before it.
	                     commonTxt = trimTrailingNewline(commonTxt);
	                     if (doEmojiReplace) {
	                    	 commonTxt = EmojiHelper.replaceEmoji(context, commonTxt);
		            	 }
	                 }

	                 Matcher srcMatcher = SRC_PATTERN.matcher(imageTag);
	                 String srcUrl = null;
	                 if (srcMatcher.find()) {
	                     String srcStr = srcMatcher.group();
	                     srcStr = srcStr.trim();
	                     // Cutting the 4 characters of src= leaves the quoted value. extractQuoted
	                     // then takes the text inside the first pair of quotes, which also means
	                     // any leftover prefix, such as the "=" that remains after cutting 6
	                     // characters from height=, does no harm.
	                     srcUrl = srcStr.substring(4);
	                     srcUrl = extractQuoted(srcUrl);
	                 }
	                 srcUrl = StringUtils.toString(srcUrl);

	                 if (!TextUtils.isEmpty(commonTxt)) {
	                	 richTextItems.add(commonTxt);
	                 }

	                 Matcher widthMatcher = WIDTH_PATTERN.matcher(imageTag);
	                 int realWidth = 0;
	                 if (widthMatcher.find()) {
	                     String widthStr = widthMatcher.group();
	                     widthStr = widthStr.trim();
	                     widthStr = widthStr.substring(6);
	                     widthStr = extractQuoted(widthStr);
	                     realWidth = parseSize(widthStr);
	                 }

	                 Matcher heightMatcher = HEIGHT_PATTERN.matcher(imageTag);
	                 int realHeight = 0;
	                 if (heightMatcher.find()) {
	                     String heightStr = heightMatcher.group();
	                     heightStr = heightStr.trim();
	                     heightStr = heightStr.substring(6);
	                     heightStr = extractQuoted(heightStr);
	                     realHeight = parseSize(heightStr);
	                 }

	                 ImageItem item = new ImageItem(srcUrl, realWidth, realHeight);
	                 richTextItems.add(item);
	                 find = true;
	                 startPosition = endPosition;
	             }
	             // With no tags at all, the whole input becomes a single text item. Otherwise this
	             // takes the text after the last tag.
	             String commonTxt = find ? input.substring(endPosition, input.length()) : input;
	             commonTxt = trimTrailingNewline(commonTxt);
	             if (doEmojiReplace) {
					commonTxt = EmojiHelper.replaceEmoji(context, commonTxt);
				}
	             if(!TextUtils.isEmpty(commonTxt)) { 
	            	 richTextItems.add(commonTxt);
	             }
	         } catch (Exception e) {
	         }
	     } 
	     return richTextItems;
	 }
	 
	 
	 /**
	  * 解析图片列表，最多3张。
	  */
	 public static List<ImageItem> parseImages(String input) {
		 List<ImageItem> imageList = null;
		 if (!TextUtils.isEmpty(input)) {
			 imageList = new ArrayList<ImageItem>();
			 try {
				 Matcher imgMatcher = IMG_PATTERN.matcher(input);
				 while(imgMatcher.find()) {
					 String imageTag = imgMatcher.group();

					 Matcher srcMatcher = SRC_PATTERN.matcher(imageTag);
					 String srcUrl = null;
					 if (srcMatcher.find()) {
						 String srcStr = srcMatcher.group();
						 srcStr = srcStr.trim();
						 srcUrl = srcStr.substring(4);
						 srcUrl = extractQuoted(srcUrl);
					 }
					 srcUrl = StringUtils.toString(srcUrl);

					 Matcher widthMatcher = WIDTH_PATTERN.matcher(imageTag);
					 int realWidth = 0;
					 if (widthMatcher.find()) {
						 String widthStr = widthMatcher.group();
						 widthStr = widthStr.trim();
						 widthStr = widthStr.substring(6);
						 widthStr = extractQuoted(widthStr);
						 realWidth = parseSize(widthStr);
					 }

					 Matcher heightMatcher = HEIGHT_PATTERN.matcher(imageTag);
					 int realHeight = 0;
					 if (heightMatcher.find()) {
						 String heightStr = heightMatcher.group();
						 heightStr = heightStr.trim();
						 heightStr = heightStr.substring(6);
						 heightStr = extractQuoted(heightStr);
						 realHeight = parseSize(heightStr);
					 }

					 // Every tag is still parsed, but only the first three become items.
					 if (imageList != null && imageList.size() < 3) {
						 ImageItem item = new ImageItem(srcUrl, realWidth, realHeight);
						 imageList.add(item);
					 }
				 }

			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
		 return imageList;
	 }
	 
	 /**
	  * 把图片标签替换为占位文字
	  * @param srcHtml
	  * @return
	  */
	 public static String replaceImagesWithPlaceholder(final String srcHtml) {
		 String htmlStr = srcHtml;
		 if (!TextUtils.isEmpty(srcHtml)) {
			 Matcher imgMatcher = IMG_PATTERN.matcher(srcHtml);
			 while(imgMatcher.find()) {
				 String imageTag = imgMatcher.group();
				 // String.replace swaps every identical copy of the tag at once, so later matches
				 // of the same tag change nothing more.
				 htmlStr = htmlStr.replace(imageTag, YaYaApliction.getInstance().getString(R.string.replace_picture));
			 }
		 }
		 return htmlStr;
	 }

    /**
     * 提取图片url
     * @param srcHtml
     * @param imageList 返回的图片列表
     * @return
     */
    public static String extractImageUrls(final String srcHtml, ArrayList<String> imageList) {
        return extractImageUrlsUpTo(srcHtml, imageList, 3);
    }

	/**
	 * 提取不多于指定数量的图片url
	 * @param srcHtml
	 * @param imageList
	 * @param maxCount
	 * @return
	 */
	public static String extractImageUrlsUpTo(final String srcHtml, ArrayList<String> imageList, final int maxCount) {
		// Returns the HTML with all img tags removed, including tags without a src. At most
		// maxCount URLs are collected into imageList, in document order.
		String htmlStr = srcHtml;
		if (!TextUtils.isEmpty(srcHtml)) {
			Matcher imgMatcher = IMG_PATTERN.matcher(srcHtml);
			while(imgMatcher.find()) {
				String imageTag = imgMatcher.group();

				Matcher srcMatcher = SRC_PATTERN.matcher(imageTag);
				String srcUrl = null;
				if (srcMatcher.find()) {
					String srcStr = srcMatcher.group();
					srcStr = srcStr.trim();
					srcUrl = srcStr.substring(4);
					srcUrl = extractQuoted(srcUrl);
					srcUrl = StringUtils.toString(srcUrl);
					if (imageList != null && imageList.size() < maxCount) {
						imageList.add(srcUrl);
					}
				}
				htmlStr = htmlStr.replace(imageTag, "");
			}
		}
		return htmlStr;
	}
	 
	/**
	 * 去掉末尾的已换行符
	 * @param content
	 * @return
	 */
	public static String trimTrailingNewline(String content) {
		try {
			if (!TextUtils.isEmpty(content)) {
				// Only one trailing line break is removed. Example: "a\n\n" becomes "a\n".
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - "\r\n".length());
				} else if(content.endsWith("\n")){
					content = content.substring(0, content.length() - "\n".length());
				}
			}
		} catch (Exception e) {
		}
		return content;
	}


	 /**
	  * 提取双引号内的内容
	  */
	 @Nullable
	 private static String extractQuoted(String str) {
	     // Returns null when the string has no pair of quotes.
	     String content = null;
	     Pattern p = Pattern.compile("\"(.*?)\"");
	     Matcher m = p.matcher(str);
	     if (m.find()) {
	         content = m.group(1);
	     }
	     return content;
	 }

	 /**
	  * 解析图片大小，兼容带小数点的数值。
	  */
	 private static int parseSize(String size) {
		 int number = 0;
		 if (!TextUtils.isEmpty(size)) {
			 try {
				 // Decimal values are truncated toward zero, so "12.7" gives 12. Text that cannot
				 // be parsed gives 0.
				 if (size.contains(".")) {
					 number = (int) Double.parseDouble(size);
				 } else {
					 number = Integer.parseInt(size);
				 }
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
		 return number;
	 }
}
