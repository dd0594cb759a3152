/*
 * Represents a schedule date label such as today, this week or next week. parse reads the label
 * name and date range from JSON and derives type by matching the exact Chinese label text.
 * initDefaultToDayData fills a today label locally, without JSON. getShowDate formats the stored
 * dates for display, again choosing the format by the label text.
 */
package com.caltetia.yaya.common.bean;

import app.datetime.DateUtils;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.ToStringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 赛程日期标签、选择日，选择周
 */
public class InteractDateLabel extends BaseBean implements Serializable {

	private static final long serialVersionUID = 4721959585397590080L;

	/** 标签有 */
	public static final int TAG_HAS = 1;
	/** 无标签无日期(界面多余的) */
	public static final int TAG_NONE = 0;

	/**
	 * Label type codes set by parse and initDefaultToDayData; 4 covers every label that is not
	 * matched.
	 */
	public static int TYPE_TODAY = 1;
	public static int TYPE_THISWEEK = 2;
	public static int TYPE_NEXTWEEK = 3;
	public static int TYPE_NEXTWEEK_AFTER = 4;

	/** 标签名称，如"今天" **/
	public String labelName;
	/** 开始日期 yyyy-MM-dd */
	public String startDate;
	/** 结束日期 yyyy-MM-dd */
	public String endDate;
	/** 是不是模拟数据 */
	public boolean isMakeData;
	/** 标签有 */
	public int tag = TAG_HAS;

	/** 标签类型：今天，本周，下周，之后 */
	public int type = TYPE_NEXTWEEK_AFTER;

	public InteractDateLabel() {
	}

	public InteractDateLabel(int tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return ToStringUtils.toString(this);
	}

	@Override
	public void parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			labelName = JsonUtils.getString("labelName", jsonObject);

			startDate = JsonUtils.getString("startDate",
					jsonObject);
			endDate = JsonUtils.getString("endDate",
					jsonObject);

			// The type comes only from the exact label text; any other name, or a null name, falls
			// through to TYPE_NEXTWEEK_AFTER.
			if ("今天".equals(labelName)) {
				type = TYPE_TODAY;
			} else if ("本周".equals(labelName)) {
				type = TYPE_THISWEEK;
			} else if ("下周".equals(labelName)) {
				type = TYPE_NEXTWEEK;
			} else {
				type = TYPE_NEXTWEEK_AFTER;
			}
		}
	}

	/** 初始化今天的标签与日期 **/
	public void initDefaultToDayData() {
		tag = TAG_HAS;
		labelName = "今天";
		// Start and end are both set to the current date, so the range covers a single day.
		startDate = DateUtils.formatCurrentDate("yyyy-MM-dd");
		endDate = startDate;

		type = TYPE_TODAY;

		// Marks the label as generated locally rather than parsed from JSON.
		isMakeData = true;
	}

	/** 界面上显示的日期 **/
	public String getShowDate() {
		// Today shows a single MM.dd date. This week and next week show the start and end dates
		// joined by a hyphen, as MM.dd-MM.dd. Any other label, including later ranges, shows an
		// empty string.
		if ("今天".equals(labelName)) {
			return DateUtils.convertDateFormat(startDate, "yyyy-MM-dd",
					"MM.dd");
		} else if("本周".equals(labelName) || "下周".equals(labelName)){
			return DateUtils.convertDateFormat(startDate, "yyyy-MM-dd",
					"MM.dd")
					+ "-"
					+ DateUtils.convertDateFormat(endDate, "yyyy-MM-dd",
					"MM.dd");
		}
		return "";
	}
}
