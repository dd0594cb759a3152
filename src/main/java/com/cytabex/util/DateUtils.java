package com.cytabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the diary screens. Months are counted from 1, and a day is keyed by the text
 * "yyyy-MM-dd".
 */
public class DateUtils {
    private static final String DATE_KEY_PATTERN = "yyyy-MM-dd";
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static long now() {
        return System.currentTimeMillis();
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    public static int getMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * {year, month, day} of the given time.
     */
    public static int[] getYearMonthDay(long millis) {
        Calendar calendar = calendar(millis);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * {year, month, day} of today.
     */
    public static int[] getToday() {
        return getYearMonthDay(now());
    }

    /**
     * Day of the week, 1 for Monday up to 7 for Sunday.
     */
    public static int getDayOfWeek(long millis) {
        int day = calendar(millis).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * The time of day as "HH:mm".
     */
    public static String getTimeOfDay(long millis) {
        return format(millis, "HH:mm");
    }

    /**
     * The day key "yyyy-MM-dd" of the given time.
     */
    public static String formatDate(long millis) {
        return format(millis, DATE_KEY_PATTERN);
    }

    public static String formatDate(int year, int month, int day) {
        return formatDate(calendar(year, month, day).getTimeInMillis());
    }

    public static String formatDateKey(long millis) {
        return formatDate(millis);
    }

    public static String toDateKey(int year, int month, int day) {
        return formatDate(year, month, day);
    }

    /**
     * The day key of the given day; same as toDateKey.
     */
    public static String getDate(int year, int month, int day) {
        return formatDate(year, month, day);
    }

    /**
     * The day key of the given time; same as formatDate.
     */
    public static String parse(long millis) {
        return formatDate(millis);
    }

    /**
     * Parses a day key; an unreadable text gives the current time.
     */
    public static Date parseDate(String dateKey) {
        try {
            return new SimpleDateFormat(DATE_KEY_PATTERN, Locale.getDefault()).parse(dateKey);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /**
     * Title of a diary day, such as "2016年5月8日 星期日".
     */
    public static String formatTitle(long millis) {
        Calendar calendar = calendar(millis);
        return format(millis, "yyyy年M月d日") + " " + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatWeekday(int year, int month, int day) {
        return WEEKDAYS[calendar(year, month, day).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Day of the month, two digits.
     */
    public static String formatDay(long millis) {
        return format(millis, "dd");
    }

    /**
     * Date and time to the minute, "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }
}
