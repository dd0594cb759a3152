/*
 * Keeps static, process-wide memory of the last comment, reply, topic and game post text, so
 * repeated posts can be rejected, plus a duplicate counter and timestamps for rate limiting.
 * isRepeatComment is the one stateful check: it compares against lastComment, stamps
 * lastCheckTime, and either counts the repeat inside a one-hour window or remembers the new text.
 * checkSendLimit and isIntervalElapsed only read that state. All equality checks go through
 * normalizeText, and the other isRepeat methods compare without storing anything.
 */
package com.caltetia.yaya.module.common.comment;

import android.text.TextUtils;

import com.framework.common.utils.StringUtils;
import app.datetime.DateUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;

import app.common.ToastUtil;

/**
 * 评论防刷辅助类
 */
public class CommentSpamGuard {

	/** 评论的时间间隔为20秒防止刷评论 **/
	private static final long time = 1000 * 20;

	/**
	 * Compares content with lastComment through isSameText, so empty input also counts as a repeat
	 * and is counted below.
	 */
	public static boolean isRepeatComment(String content) {

		boolean result = isSameText(CommentSpamGuard.lastComment, content);

		// Stamped on every call, repeat or not, so isIntervalElapsed measures from the most recent
		// check.
		lastCheckTime = DateUtils.getTimeMillis();

		if (result) {
			// 重复评论
			if (windowStartTime > 0 && lastCheckTime - windowStartTime < 60l * 60 * 1000) {
				// 同一个时段
				duplicateCount++;
			} else {
				// Opens a new one-hour window. The first repeat sets the count to 1, and each
				// repeat within 60 minutes of the window start adds 1. A repeat 61 minutes after
				// the start resets the count to 1.
				windowStartTime = lastCheckTime;
				duplicateCount = 1;
			}
		} else {
			// Only new text replaces lastComment; duplicateCount is left as it is.
			CommentSpamGuard.lastComment = content;
		}

		return result;
	}

	public static boolean checkSendLimit() {

		// Trips once the counter passes 5, that is on the sixth repeat counted in one window, and
		// shows the limit tip for 3000 ms.
		if (duplicateCount > 5) {
			ToastUtil.show(YaYaApliction.getInstance().getString(R.string.send_comment_upper_limit_tip),
					3000);
			return true;
		}

		return false;
	}

	public static boolean isRepeatReply(String content) {
		return isSameText(CommentSpamGuard.lastReply, content);
	}

	public static boolean isRepeatTopic(String content) {
		return isSameText(CommentSpamGuard.lastTopic, content);
	}

	public static boolean isRepeatGamePost(String content) {
		return isSameText(CommentSpamGuard.lastGamePost, content);
	}

	public static boolean isSameAsLastComment(String content) {
		return isSameText(CommentSpamGuard.lastComment, content);
	}

	// 内容为空时也视为相同
	public static boolean isSameText(String pre, String now) {
		boolean result = false;
		try {
			now = normalizeText(now);
			// Both sides are normalized before comparing. A null pre never matches non-empty text,
			// and any exception yields false.
			if (TextUtils.isEmpty(now) || pre != null && now.equals(normalizeText(pre))) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String normalizeText(String content) {
		String origin = "";
		if (content != null) {
			origin = StringUtils.filterText(content);
		}
		// Texts longer than five characters lose their first and last character: filtered "hello
		// world" becomes "ello worl", while "hello" is kept whole.
		if (origin.length() > 5) {
			origin = origin.substring(1, origin.length() - 1);
		}
		return origin;
	}

	/**
	 * True once at least 20 seconds have passed since lastCheckTime; while lastCheckTime is still
	 * 0 this is true.
	 */
	public static boolean isIntervalElapsed() {
		return DateUtils.getTimeMillis() - lastCheckTime >= time;
	}

	public static boolean isSimilar(String source, String last) {
		boolean result = false;
		try {
			last = StringUtils.filterText(last);
			source = StringUtils.filterText(source);
			if (TextUtils.isEmpty(last) || TextUtils.isEmpty(source)) {
				return result;
			}
			String bigtxt;
			String smalltxt;
			if (last.length() > source.length()) {
				bigtxt = last;
				smalltxt = source;
			} else {
				bigtxt = source;
				smalltxt = last;
			}
			// Length gate: the shorter text must be at least 90% as long as the longer one. For
			// example, 9 of 10 passes and 8 of 10 fails.
			double similarity = smalltxt.length() * 1.0 / bigtxt.length();
			if (similarity < 0.9) {
				return result;
			}
			int matchCount = 0;
			// Counts characters of the shorter text that occur anywhere in the longer one.
			// "abcdefghi" against "abcdefghij" gives 9/10 = 0.9, which is similar.
			for (char c : smalltxt.toCharArray()) {
				int index = bigtxt.indexOf(c);
				if (index >= 0) {
					matchCount = matchCount + 1;
				}
			}
			similarity = matchCount * 1.0 / bigtxt.length();
			if (similarity >= 0.9) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 最近一次检查评论的时间 **/
	public static long lastCheckTime;

	/**
	 * Last text per kind, null until assigned; nothing in this class assigns the last three.
	 */
	public static String lastComment;
	public static String lastReply;
	public static String lastTopic;
	public static String lastGamePost;
	/** 相同的评论出现的次数 **/
	public static int duplicateCount;
	/** 相同的评论，开始统计的时间点 **/
	public static long windowStartTime;
}
