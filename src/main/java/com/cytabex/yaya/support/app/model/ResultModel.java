package com.cytabex.yaya.support.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 结果模型
 */
public class ResultModel extends Model {

	private boolean isSuccess;
	/**
	 * Reads "prompt", or "message" when the response uses that key instead.
	 */
	@SerializedName(value = "prompt", alternate = "message")
	private String prompt;

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getPrompt() {
		return prompt;
	}

	/**
	 * Result of a patched watch sign-in, with the watch score it earned.
	 */
	public static class AddStarSign extends ResultModel {

		private int watchedScore;

		public int getWatchedScore() {
			return watchedScore;
		}
	}

}
