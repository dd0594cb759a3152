/*
 * Static in-memory lists of praised articles, comments, post replies and videos, plus read info
 * items, queried by linear contains checks. loadPraiseCache rebuilds each list from a
 * comma-separated string in app preferences, clearing it first, so lookups reflect preferences
 * only after it runs. Comment ids stay strings; every other list holds longs.
 */
package com.caltetia.yaya.module.common;

import android.text.TextUtils;

import app.AppManager;

import java.util.ArrayList;
import java.util.List;

import com.caltetia.yaya.logic.manager.AppPreferences;

public class PraiseCache {

	public static List<Long> praiseIds = new ArrayList<Long>();
	public static List<String> commentPraiseIds = new ArrayList<String>();
	public static List<Long> readInfoIds = new ArrayList<Long>();
	
	//帖子评论点赞
	public static List<Long> postsReplyPraiseIds = new ArrayList<Long>();
	
	public static List<Long> videoPraiseIds = new ArrayList<Long>();


	
	public static boolean isInfoRead(long id) {
		// The long is boxed to Long, so it matches stored Long values by value.
		return readInfoIds.contains(id);
	}

	public static boolean isPraised(long articleId) {
		return praiseIds.contains(articleId);
	}

	public static boolean isCommentPraised(String commentId) {
		return commentPraiseIds.contains(commentId);
	}

	public static boolean isPostsReplyPraised(long replyId) {
		return postsReplyPraiseIds.contains(replyId);
	}

	public static boolean isVideoPraised(long videoId) {
		return videoPraiseIds.contains(videoId);
	}

	
	public static void loadPraiseCache() {
		praiseIds.clear();
		AppPreferences preferences = AppManager.getInstance().getCacheManager().getPrefs();
		// A missing key yields an empty string and leaves the list empty.
		String praisedStr = preferences.getString("ALL_PRAISE", "");

		if (!TextUtils.isEmpty(praisedStr)) {
			// Example: "12,,34," splits to "12", "", "34" because split drops trailing empties,
			// and the empty segment is skipped, giving [12, 34].
			String[] split = praisedStr.split(",");
			for (int i = 0; i < split.length; i++) {
				String str = split[i];
				// A non-numeric segment throws NumberFormatException out of the method, leaving
				// this list partly filled and the lists after it with their old contents.
				if (!TextUtils.isEmpty(str))
					praiseIds.add(Long.parseLong(str));
			}
		}

		commentPraiseIds.clear();
		String commentStr = preferences.getString("ALL_COMMENT_PRAISE", "");
		if (!TextUtils.isEmpty(commentStr)) {
			String[] split = commentStr.split(",");
			for (int i = 0; i < split.length; i++) {
				String str = split[i];
				if (!TextUtils.isEmpty(str)) {
					commentPraiseIds.add(str);
				}
			}
		}

		postsReplyPraiseIds.clear();
		String prStr = preferences.getString("ALL_POSTS_REPLY_PRAISE", "");
		if (!TextUtils.isEmpty(prStr)) {
			String[] split = prStr.split(",");
			for (int i = 0; i < split.length; i++) {
				String str = split[i];
				if (!TextUtils.isEmpty(str)) {
					postsReplyPraiseIds.add(Long.parseLong(str));
				}
			}
		}

		readInfoIds.clear();
		String infoReadStr = preferences.getString("ALL_INFO_READ", "");
		if (!TextUtils.isEmpty(infoReadStr)) {
			String[] split = infoReadStr.split(",");
			for (int i = 0; i < split.length; i++) {
				String str = split[i];
				if (!TextUtils.isEmpty(str)) {
					readInfoIds.add(Long.parseLong(str));
				}
			}
		}

		videoPraiseIds.clear();
		String videoPraiseStr = preferences.getString("KEY_ALL_VIDEO_PRAISE", "");

		if (!TextUtils.isEmpty(videoPraiseStr)) {
			String[] split = videoPraiseStr.split(",");
			for (int i = 0; i < split.length; i++) {
				String str = split[i];
				if (!TextUtils.isEmpty(str))
					videoPraiseIds.add(Long.parseLong(str));
			}
		}

	}

}
