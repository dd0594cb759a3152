/*
 * Carries a push notification's title, content and a Data payload. Data keeps every id and type as
 * a string defaulting to "0", or to "" for visitUrl. Its getters convert to numbers on demand.
 */
package com.cytabex.yaya.support.app.model;

import com.jaltato.log.AppLog;

public class PushMessage extends Model {

	private String title;
	private String content;
	private Data data;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data extends Model {

		private String modelId = "0";
		private String bussinessId = "0";
		private String dynamicId = "0";
		private String type = "0";
		private String reinforceType = "0";
		private String visitUrl = "";

		/**
		 * A value that fails to parse is logged and read as 0. For example, "abc" or null both
		 * give 0. The same rule holds for the getters below.
		 */
		public long getModelId() {
			try {
				return Long.parseLong(modelId);
			} catch (Exception e) {
				AppLog.e(e);
				return 0;
			}
		}

		public long getBussinessId() {
			try {
				return Long.parseLong(bussinessId);
			} catch (Exception e) {
				AppLog.e(e);
				return 0;
			}
		}

		public long getDynamicId() {
			try {
				return Long.parseLong(dynamicId);
			} catch (Exception e) {
				AppLog.e(e);
				return 0;
			}
		}

		/**
		 * Integer parsing also falls back to 0 on overflow, so "3000000000" reads as 0.
		 */
		public int getType() {
			try {
				return Integer.parseInt(type);
			} catch (Exception e) {
				AppLog.e(e);
				return 0;
			}
		}

		public int getReinforceType() {
			try {
				return Integer.parseInt(reinforceType);
			} catch (Exception e) {
				AppLog.e(e);
				return 0;
			}
		}

		public String getVisitUrl() {
			return visitUrl;
		}

	}

}
