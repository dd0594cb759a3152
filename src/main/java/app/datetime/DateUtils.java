/*
 * Static helpers that turn epoch-millisecond timestamps into display strings and back, using
 * SimpleDateFormat objects built per call or, for three of them, cached lazily in static fields.
 * Relative-time methods read the clock, compare it with the given instant and pick a branch by
 * elapsed milliseconds and by Calendar fields such as YEAR and DAY_OF_WEEK in the default time
 * zone. Duration methods split a millisecond count into days, hours, minutes and seconds by
 * repeated division and remainder, folding days into the hour count. Most parsing methods catch
 * the exception, print it and return a fallback such as zero, false or an empty string.
 */
package app.datetime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date util class focused on common operations like conversions to and from strings,
 * durations and relative times.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {


  public static DateFormat shortDateFormat;
  public static DateFormat longDateFormat;
  /**
   * Created on first use by getSymbolDateFormat and then reused by every later formatRelativeDay
   * call.
   */
  private static DateFormat symbolDateFormat;

  public static final long SECOND_IN_MILLIS = 1000L;
  public static final long MINUTE_IN_MILLIS = 60000L;
  public static final long HOUR_IN_MILLIS = 3600000L;
  public static final long DAY_IN_MILLIS = 86400000L;
  /**
   * Fixed 30-day month: 30 × 86,400,000 = 2,592,000,000 ms, computed with long operands so the
   * product does not overflow int.
   */
  public static final long MONTH_IN_MILLIS = 30L * 24L * 60L * 60L * 1000L; // 30 day
  private static final long DAY_MILLIS = 86400000L;

  /**
   * Mutable copies of the day, hour and minute lengths; formatTimeAgo divides by these rather than
   * the constants, so assigning them changes its output.
   */
  public static long dayMillis = DAY_MILLIS;
  public static long hourMillis = 3600000L;
  public static long minuteMillis = 60000L;

  public static final String DATE_TIME_SECOND_ALT_PATTERN = "";
  public static final String DATE_PATTERN = "yyyy-MM-dd";
  public static final String DATE_TIME_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
  public static final String DATE_TIME_MINUTE_ALT_PATTERN = "";
  public static final String DATE_TIME_SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";

  public static final String YEAR_PATTERN = "yyyy";
  public static final String YEAR_ALT_PATTERN = "";
  public static final String YEAR_MONTH_ALT_PATTERN = "";
  public static final String YEAR_MONTH_DAY_ALT_PATTERN = "";
  public static final String MONTH_DAY_ALT_PATTERN = "";
  public static final String YEAR_MONTH_PATTERN = "yyyyMM";
  public static final String MONTH_PATTERN = "MM";
  public static final String DAY_PATTERN = "dd";
  public static final String DAY_ALT_PATTERN = "";
  public static final String TIME_ALT_PATTERN = "";
  public static final String CHINESE_DATE_TIME_PATTERN = "yyyy年MM月dd日 HH:mm";
  public static final String CHINESE_DATE_TIME_ALT_PATTERN = "";
  public static final String CHINESE_DATE_ALT_PATTERN = "";
  public static final String CHINESE_MONTH_DAY_ALT_PATTERN = "";

  /**
   * Indexed by Calendar.DAY_OF_WEEK minus one, so slot 0 is Sunday and slot 6 is Saturday; the
   * array reference is final but its elements can still be reassigned.
   */
  public static final String[] WEEK_DAY_NAMES_SHORT = new String[]{"", "", "", "", "",
      "", ""};
  public static final String[] WEEK_DAY_NAMES_LONG = new String[]{"", "", "", "", "",
      "", ""};

  /**
   * Lazy caches filled by getDateFormat and getDateTimeFormat and shared by all formatRelativeDay
   * calls.
   */
  private static DateFormat defaultDateFormat;
  private static DateFormat defaultDateTimeFormat;


  /**
   * The default RFC HTTP date format.
   */
  // Sun, 06 Nov 1994 08:49:37 GMT
  public static SimpleDateFormat RFC_HTTP_DATE_FORMAT = new SimpleDateFormat(
      "EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);


  /**
   * Get the current date in milliseconds.
   */
  public static long getTimeMillis() {
    return System.currentTimeMillis();
  }


  /**
   * Get formated date string for the specified date in milliseconds.
   *
   * @param specifiedTime Date in milliseconds.
   * @param onlyToday Return an empty string if the date is not today.
   * @return Formatted date time string.
   */
  public static String formatTimeIfToday(long specifiedTime, boolean onlyToday) {
    String formattedTimeStr = "";
    // Zero is treated as no time and yields an empty string before any clock comparison.
    if (specifiedTime == 0) {
      return formattedTimeStr;
    }

    // When onlyToday is false the day check is skipped and any non-zero time goes to
    // formatSmartTime, which itself returns empty for negative times.
    if (onlyToday && !isToday(specifiedTime)) {
      return formattedTimeStr;
    }

    return formatSmartTime(specifiedTime);
  }


  public static String formatDateOrEmpty(long time) {
    // Zero means unset, so it returns empty instead of formatting the epoch instant.
    if (time == 0) {
      return "";
    }
    Date passDate = new Date(time);
    return new SimpleDateFormat("").format(passDate);
  }

  /**
   * Determine is a date is today.
   *
   * @param specifiedTime Date in milliseconds.
   * @return True if date is today.
   */
  public static boolean isToday(long specifiedTime) {
    // Compares both instants as yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01 on
    // consecutive days differ though two minutes apart, and any instant on today's calendar date
    // matches, including one later today.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String specifiedDate = df.format(new Date(specifiedTime));
    String nowDate = df.format(new Date(getTimeMillis()));
    return specifiedDate.compareTo(nowDate) == 0 ? true : false;
  }

  /**
   * Get getSmartTime string that formated by the specified date and time or period.
   *
   * @param specifiedTime Date in milliseconds.
   * @return Formatted getSmartTime string.
   */
  public static String formatSmartTime(long specifiedTime) {
    // Passing null makes same-year times use the format built inside formatSmartTimeWithFormat.
    return DateUtils
        .formatSmartTimeWithFormat(specifiedTime, null);
  }

  /**
   * Get formatted string that formated by time or period with the
   * specified format.
   *
   * @param specifiedTime date in milliseconds.
   * @param timeFormat SimpleDateFormat.
   * @return Has formatted string time.
   */
  public static String formatSmartTimeWithFormat(long specifiedTime,
      SimpleDateFormat timeFormat) {
    String formattedTime = "";
    int second = 1000;
    int minute = 60 * second;
    int hour = 60 * minute;

    // Zero and negative times return empty.
    if (specifiedTime <= 0) {
      return formattedTime;
    }

    // Positive means the time is in the past; a future time gives a negative offset whose quotient
    // is below 60, so it always lands in the first branch.
    long timeOffset = getTimeMillis() - specifiedTime;

    // Under 60 seconds of age, e.g. 45,000 ms.
    if (timeOffset / second < 60) {
      int seconds = (int) (timeOffset % minute / second);
      formattedTime = "";
    } else if (timeOffset / minute < 60 && timeOffset / minute > 0) {
      formattedTime = (int) (timeOffset % hour / minute) + "";
    } else if (timeOffset / hour < 24 && timeOffset / hour > 0) {
      formattedTime = (int) (timeOffset / hour) + "";
    } else if (isSameYearAsNow(specifiedTime)) {
      if (timeFormat != null) {
        formattedTime = timeFormat.format(new Date(specifiedTime));
      } else {
        timeFormat = new SimpleDateFormat("");
        formattedTime = timeFormat.format(new Date(specifiedTime));
      }
    } else {
      timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      formattedTime = timeFormat.format(new Date(specifiedTime));
    }

    return formattedTime;
  }


  /**
   * Get formated date string for the specified date in milliseconds.
   *
   * @param specifiedTime date in milliseconds.
   * @return Formatted date time string.
   */
  public static String formatDateTimeShort(long specifiedTime) {
    // Same year-based choice as the last two branches of formatSmartTimeWithFormat, with no
    // relative minute or hour branches and no check for zero.
    return isSameYearAsNow(specifiedTime) ? new SimpleDateFormat("").format(new Date(specifiedTime)) : new SimpleDateFormat("yyyy-MM-dd HH:mm")
        .format(new Date(specifiedTime));
  }

  public static String formatDateMinute(long specifiedTime) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(specifiedTime));
  }

  /**
   * Determine if the specified time's year is same as now.
   *
   * @param specifiedTime date in milliseconds
   * @return Return true if time's year is same as now.
   */
  private static boolean isSameYearAsNow(long specifiedTime) {
    // Both years come from Calendar in the default time zone, so an instant near New Year can fall
    // in a different year locally than in UTC.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(specifiedTime);
    return (calendar.get(Calendar.YEAR) - getCurrentYear()) == 0;
  }

  /**
   * Get the current year.
   *
   * @return Current year.
   */
  public static int getCurrentYear() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(getTimeMillis());
    return calendar.get(Calendar.YEAR);
  }

  /**
   * 把毫秒数转换成日期格式.
   *
   * @param milliSecond 毫秒数
   * @return 日期对象
   */
  public static Date toDate(long milliSecond) {
    return new Date(milliSecond);
  }

  /**
   * Timezone offset.
   * Only the TimeZone's offset and the daylight offset at tTime are considered.
   *
   * @param tTime the timeStamp in long.
   * @return Time after remove TimeZone Offset.
   */
  public static long removeTimeZoneOffset(long tTime) {
    // Shifts the instant back by the zone offset plus the DST offset in effect at tTime, so
    // formatting the result in the default zone shows the wall-clock digits tTime has in UTC.
    // Example in a UTC+8 zone without DST: 28,800,000 ms is subtracted.
    Calendar sysCalendar = Calendar.getInstance();
    sysCalendar.setTimeInMillis(tTime);
    int curTimeZoneOffset = (sysCalendar.get(Calendar.ZONE_OFFSET) + sysCalendar
        .get(Calendar.DST_OFFSET));
    sysCalendar.add(Calendar.MILLISECOND, -curTimeZoneOffset);
    return sysCalendar.getTime().getTime();
  }

  /** 获得解析后日期的星期名. */
  public static String getWeekDayName(SimpleDateFormat sdf, String dayTime) {
    String weekdayName = "";
    Calendar cal = Calendar.getInstance();
    Date date;
    try {
      // Parses with the caller's format object; a parse failure is printed and the empty default
      // returned. DAY_OF_WEEK runs 1 (Sunday) to 7, so minus one stays within the seven-slot
      // array.
      date = sdf.parse(dayTime);
      cal.setTime(date);
      int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
      weekdayName = WEEK_DAY_NAMES_SHORT[dayOfWeek - 1];
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return weekdayName;
  }

  /**
   * Builds a relative label for a past timestamp from the whole days elapsed and from the weekdays
   * of now and then.
   */
  public static String formatTimeAgo(long timestamp, Context context) {
    String ret = "";
    try {
      Calendar cal = Calendar.getInstance();
      long time2 = DateUtils.getTimeMillis();
      cal.setTimeInMillis(time2);
      int day2 = cal.get(Calendar.DAY_OF_WEEK);
      long timestamp2 = timestamp;
      cal.setTimeInMillis(timestamp2);
      timestamp2 = cal.getTimeInMillis();
      int day1 = cal.get(Calendar.DAY_OF_WEEK);
      // Future timestamps return the empty initial value.
      if (time2 < timestamp2) {
        return ret;
      }
      long offsetMillis = time2 - timestamp2;
      // The division is on longs, so result already holds whole days before widening to double;
      // e.g. 30 hours gives 1.0.
      double result = Math.abs(offsetMillis / DAY_IN_MILLIS);
      // Under 24 hours on the same weekday counts as today: the value is whole hours, or whole
      // minutes when under an hour, with a floor of 1; e.g. 30 seconds gives m = 0, so 1 is used.
      if (result < 1 && day2 == day1) {
        long h = (offsetMillis % dayMillis) / hourMillis;
        long m = (offsetMillis % dayMillis) % hourMillis / minuteMillis;
        ret = (h > 0) ? h + "" : (m > 0 ? m : 1) + "";
      } else {
        // Whole days 0 or 1 with weekdays one apart counts as yesterday; 6 covers the
        // Sunday/Saturday wrap (1 versus 7). Three hours across midnight also lands here, since
        // result is 0 but the weekdays differ.
        if (result < 2    // 昨天
            && (Math.abs(day2 - day1) == 1 || Math.abs(day2 - day1) == 6)) {
          ret = "";
        } else {  // 其它
          // Otherwise whole elapsed days, truncated; e.g. 50 hours gives 2.
          ret = (offsetMillis / dayMillis) + "";
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * Chooses among the three cached formats by how far the timestamp lies from now and by weekday,
   * reading now from Calendar.getInstance rather than getTimeMillis.
   */
  public static String formatRelativeDay(long timestamp, Context context) {
    String ret = "";
    try {
      Date date = new Date(timestamp);
      Calendar cal = Calendar.getInstance();
      // cal still holds the current time here, so day2 and timestamp2 must be captured before cal
      // is moved to the target date.
      int day2 = cal.get(Calendar.DAY_OF_WEEK);
      long timestamp2 = cal.getTimeInMillis();
      cal.setTime(date);
      long timestamp1 = cal.getTimeInMillis();
      int day1 = cal.get(Calendar.DAY_OF_WEEK);
      if (timestamp2 >= timestamp1) {
        long offsetMillis = timestamp2 - timestamp1;
        double result = Math.abs(offsetMillis / DAY_IN_MILLIS);
        // Same today and yesterday tests as formatTimeAgo; both use the cached date format.
        if (result < 1 && day2 == day1) {  // 今天
          ret = getDateFormat().format(date);
        } else if (result < 2          // 昨天
            && (Math.abs(day2 - day1) == 1 || Math.abs(day2 - day1) == 6)) {
          ret = "" + getDateFormat().format(date);
        } else if (result < 7 && day2 != day1) {  // 本周
          ret = getDateTimeFormat().format(date);
        } else {  // 其它
          ret = getSymbolDateFormat().format(date);
        }
      } else {
        // Future timestamps: within 24 hours on the same weekday use the date format, anything
        // further uses the symbol format.
        long offsetMillis = timestamp1 - timestamp2;

        if (offsetMillis < DAY_IN_MILLIS && day2 == day1) {
          ret = "" + getDateFormat().format(date);
        } else {
          ret = getSymbolDateFormat().format(date);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Built on the first call; synchronized so concurrent first calls create a single instance. The
   * symbols come from the default locale at that moment and do not follow later locale changes.
   */
  private static synchronized DateFormat getSymbolDateFormat() {
    if (symbolDateFormat == null) {
      DateFormatSymbols dfs = new DateFormatSymbols();
      symbolDateFormat = new SimpleDateFormat("", dfs);
    }
    return symbolDateFormat;
  }

  /**
   * Created once and reused, like getSymbolDateFormat.
   */
  private static synchronized DateFormat getDateFormat() {
    if (defaultDateFormat == null) {
      defaultDateFormat = new SimpleDateFormat("");
    }
    return defaultDateFormat;
  }

  private static synchronized DateFormat getDateTimeFormat() {
    if (defaultDateTimeFormat == null) {
      defaultDateTimeFormat = new SimpleDateFormat("");
    }
    return defaultDateTimeFormat;

  }

  /**
   * Formats the date with the default pattern.
   * @param milliSeconds date in milliseconds.
   * @return Default date string.
   */
  public static String formatDefaultDate(long milliSeconds) {
    return new SimpleDateFormat("").format(new Date(milliSeconds));
  }

  public static String formatWithPattern(long milliSeconds, String datePattern) {
    // A new format per call in the default locale; an invalid pattern makes the SimpleDateFormat
    // constructor throw IllegalArgumentException.
    return new SimpleDateFormat(datePattern).format(new Date(milliSeconds));
  }

  /**
   * Formats the date with the given format, which the caller may keep and reuse.
   */
  public static String format(long milliSeconds, SimpleDateFormat format) {
    // The caller's format object is used as it is, including its time zone and locale.
    return format.format(new Date(milliSeconds));
  }

  /**
   * Determine if the time lies within the last day (24 hours) up to now.
   *
   * @param milliSeconds date in milliseconds.
   * @return True if less than a day has passed since then.
   */
  public static boolean isRecent(long milliSeconds) {
    long offset = getTimeMillis() - milliSeconds;
    // True for offsets from 0 up to 86,399,999 ms; exactly one day, and any future time with a
    // negative offset, return false.
    return offset >= 0 && offset < DAY_IN_MILLIS;
  }


  /**
   * 根据月、日获取星座
   */
  public static String getConstellation(int month, int day) {
    // Ranges are tested in order from month 3, each joining the end of one month to the start of
    // the next. Day values are only checked against these cut-offs, so month 3 day 40 matches the
    // first branch, and months outside 1 to 12 fall through to the final return.
    if ((month == 3 && day >= 21) || (month == 4 && day <= 20)) {
      return "";
    }
    else if ((month == 4 && day >= 21) || (month == 5 && day <= 21)) {
      return "";
    }
    else if ((month == 5 && day >= 22) || (month == 6 && day <= 21)) {
      return "";
    }
    else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
      return "";
    }
    else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
      return "";
    }
    else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
      return "";
    }
    else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
      return "";
    }
    else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
      return "";
    }
    else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
      return "";
    }
    else if ((month == 12 && day >= 22) && (month == 12 && day <= 31)
        || (month == 1 && day >= 1) && (month == 1 && day <= 20)) {
      return "";
    }
    else if ((month == 1 && day >= 21) || (month == 2 && day <= 19)) {
      return "";
    }
    else if ((month == 2 && day >= 20) || (month == 3 && day <= 20)) {
      return "";
    }
    return "";
  }



  /**
   * 获得与参照时间之间的毫秒差(绝对值)
   */
  public static long getMillisDifference(String smallTimeStr, String smallTimeStrPattern) {
    // The absolute difference is returned; a ParseException from either parse is printed and
    // yields 0, the same value as two equal times.
    long result = 0;
    try {
      Date smallTimeDate = new SimpleDateFormat(smallTimeStrPattern).parse(smallTimeStr);
      Date largeTimeDate = new SimpleDateFormat(DATE_TIME_MINUTE_PATTERN)
          .parse("");
      // Takes whichever subtraction is positive; equal times reach the second arm and give 0.
      result = smallTimeDate.getTime() - largeTimeDate.getTime() > 0 ?
          smallTimeDate.getTime() - largeTimeDate.getTime() :
          largeTimeDate.getTime() - smallTimeDate.getTime();
      return result;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 展示日期、星期和时间
   */
  public static String formatDateAndWeek(long milliSeconds) {
    SimpleDateFormat simpleDate = new SimpleDateFormat("");
    SimpleDateFormat simpleTime = new SimpleDateFormat("");
    Date date = toDate(milliSeconds);
    String week = getWeekDayShort(milliSeconds);
    // Joins the date part, a comma and the short weekday, then a CR-LF line break before the time
    // part.
    return simpleDate.format(date) + "," + week + "\r\n" + simpleTime.format(date);
  }

  public static String getWeekDayShort(long date) {
    String[] weekdayNames = {"", "", "", "",
        "", "", ""};

    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date(date));
    // DAY_OF_WEEK is 1 to 7, so minus one gives 0 to 6; the clamp only guards against a value
    // below 1.
    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
    dayOfWeek = dayOfWeek >= 0 ? dayOfWeek : 0;
    return weekdayNames[dayOfWeek];
  }

  /** 获得星期名. */
  public static String getWeekDayLong(long dayTime) {
    String weekdayName = "";
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(dayTime);
    // Same index rule as getWeekDayShort, but reading WEEK_DAY_NAMES_LONG.
    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
    dayOfWeek = dayOfWeek < 0 ? 0 : dayOfWeek;
    weekdayName = weekdayName + WEEK_DAY_NAMES_LONG[dayOfWeek];
    return weekdayName;
  }

  /**
   * get age by dateStr
   * current time minus dataStr
   */
  public static int getAge(String dateStr) {
    // Null or empty input returns 22 at once, and a failure in the try block also leaves 22.
    int age = 22;
    if (dateStr == null || "".equals(dateStr)) {
      return age;
    }
    if ("".equals(dateStr)) {
      return 22;
    } else {
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
      long days = 0;
      try {
        // Today is formatted and reparsed through yyyy-MM-dd so it drops to midnight; whole days
        // minus one are divided by 365.25 and formatted with two decimals. Example: 7,305 days
        // becomes 7,304, and 7,304 / 365.25 ≈ 19.997 formats as 20.00, so the age is 20.
        days = (sdf.parse(sdf.format(new Date(getTimeMillis()))).getTime() - sdf
            .parse(dateStr).getTime()) / DAY_IN_MILLIS - 1;
        DecimalFormat df = new DecimalFormat("#.00");
        String ageStr = df.format(days / 365.25f);
        String[] array = ageStr.split("\\.");
        // '#' prints no leading zero, so a quotient between 0 and 1 formats as ".xx" with an empty
        // integer part and gets 22; a leading minus is replaced by 0, so "-1.50" becomes "01" and
        // gives 1.
        if (array[0].replace("-", "0").length() < 1) {
          age = 22;
        } else {
          age = Integer.parseInt(array[0].replace("-", "0"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return age;
  }

  /**
   * format time to "HH:mm:ss" format.
   */
  public static String formatDuration(long millisLeft) {
    // Negative input clamps to zero, giving 00:00:00; milliseconds below a second are dropped.
    if (millisLeft < 0) {
      millisLeft = 0;
    }

    // Days fold into the hour field, so hours can exceed 24 and take three digits; e.g. 90,061,000
    // ms is 1 day 1 h 1 min 1 s and gives 25:01:01.
    long Days = millisLeft / DAY_IN_MILLIS;
    long Hours = millisLeft % DAY_IN_MILLIS / HOUR_IN_MILLIS;
    long Minutes = millisLeft % DAY_IN_MILLIS % HOUR_IN_MILLIS / MINUTE_IN_MILLIS;
    long Seconds = millisLeft % DAY_IN_MILLIS % HOUR_IN_MILLIS % MINUTE_IN_MILLIS / SECOND_IN_MILLIS;

    long totalHours = Hours + Days * 24;

    String HH = (totalHours) > 9 ? totalHours + "" : "0" + totalHours;
    String mm = (Minutes > 9 ? Minutes + "" : "0" + Minutes);
    String ss = (Seconds > 9 ? Seconds + "" : "0" + Seconds);
    return HH + ":" + mm + ":" + ss;
  }

  /**
   * Format duration part.
   */
  public static String formatDurationParts(long millisLeft, boolean carry,
      boolean showHours, boolean showMins, boolean showSeconds) {
    if (millisLeft < 0) {
      millisLeft = 0;
    }

    long Days = millisLeft / DAY_IN_MILLIS;
    long Hours = millisLeft % DAY_IN_MILLIS / HOUR_IN_MILLIS;
    long Minutes = millisLeft % DAY_IN_MILLIS % HOUR_IN_MILLIS / MINUTE_IN_MILLIS;
    long Seconds = millisLeft % DAY_IN_MILLIS % HOUR_IN_MILLIS % MINUTE_IN_MILLIS / SECOND_IN_MILLIS;

    long totalHours = Hours + Days * 24;

    String HH = (totalHours) > 9 ? totalHours + "" : "0" + totalHours;
    String mm = (Minutes > 9 ? Minutes + "" : "0" + Minutes);
    String ss = (Seconds > 9 ? Seconds + "" : "0" + Seconds);

    String result = "";

    // With carry each shown field is the bare number with no padding or colon; without it fields
    // are padded and hours and minutes get a trailing colon. Example: 3,725,000 ms gives 01:02:05,
    // or 125 with carry. Hiding hours does not move them into minutes, so minutes alone gives 02:.
    if (showHours) {
      result = result + (carry ? totalHours + "" : HH + ":");
    }

    if (showMins) {
      result = result + (carry ? Minutes + "" : mm + ":");
    }

    if (showSeconds) {
      result = result + (carry ? Seconds + "" : ss);
    }
    return result;
  }

  /** Format duration */
  public static String formatDurationBetween(long startMillis, long endMillis) {
    // An end before the start clamps to 00:00:00 through formatDuration.
    return formatDuration(endMillis - startMillis);
  }

  public static String formatDurationWithSeconds(long durationTimeInMills) {
    return formatDurationWithOrWithoutSeconds(durationTimeInMills, true);
  }


  public static String formatDurationWithOrWithoutSeconds(long durationTimeInMills,
      boolean withSeconds) {
    if (durationTimeInMills < 0) {
      durationTimeInMills = 0;
    }

    long Days = durationTimeInMills / DAY_IN_MILLIS;
    long Hours = durationTimeInMills % DAY_IN_MILLIS / HOUR_IN_MILLIS;
    long Minutes = durationTimeInMills % DAY_IN_MILLIS % HOUR_IN_MILLIS / MINUTE_IN_MILLIS;
    long Seconds = durationTimeInMills % DAY_IN_MILLIS % HOUR_IN_MILLIS % MINUTE_IN_MILLIS / SECOND_IN_MILLIS;

    long totalHours = Hours + Days * 24;

    // Each field contributes only when non-zero, with days folded into hours as in formatDuration;
    // seconds are appended only when withSeconds is true.
    String HH = totalHours > 0 ? totalHours + "" : "";
    String mm = Minutes > 0 ? Minutes + "" : "";
    String ss = Seconds > 0 ? (Seconds + "") : "";

    String result = "";
    result += HH;
    result += mm;

    if (withSeconds) {
      result += ss;
    }
    return result;
  }

  /**
   * 获得剩余日期,大的日期减去小的日期
   */
  public static String formatTimeLeft(long smallDate, long largeDate) {
    // A largeDate before smallDate clamps to zero; fields are built as in
    // formatDurationWithOrWithoutSeconds with seconds always included.
    long millisLeft = largeDate - smallDate;

    if (millisLeft < 0) {
      millisLeft = 0;
    }
    long Days = millisLeft / DAY_IN_MILLIS;
    long Hours = millisLeft % DAY_IN_MILLIS / HOUR_IN_MILLIS;
    long Minutes = millisLeft % DAY_IN_MILLIS % HOUR_IN_MILLIS / MINUTE_IN_MILLIS;
    long Seconds = millisLeft % DAY_IN_MILLIS % HOUR_IN_MILLIS % MINUTE_IN_MILLIS / SECOND_IN_MILLIS;
    long totalHours = Hours + Days * 24;

    String HH = totalHours > 0 ? totalHours + "" : "";
    String mm = Minutes > 0 ? Minutes + "" : "";
    String ss = Seconds > 0 ? Seconds + "" : "";

    String result = "";
    result += HH;
    result += mm;
    result += ss;
    return result;
  }

  public static String convertDateFormat(String date, String oldFormatStr, String newFormatStr) {
    // TextUtils.isEmpty covers both null and the empty string.
    if (TextUtils.isEmpty(date)) {
      return "";
    }

    String ret = "";
    // Any exception, from a bad pattern or an unparsable date, is printed and the empty default
    // returned.
    try {
      SimpleDateFormat oldSdf = new SimpleDateFormat(oldFormatStr);
      Date oldDate = oldSdf.parse(date);
      ret = formatDate(oldDate, newFormatStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static String formatTimeWithPattern(long originTimeMillis, String formatPattern) {
    // Zero maps to empty rather than the epoch instant.
    return originTimeMillis == 0 ? "" : formatDate(
        DateUtils.toDate(originTimeMillis), formatPattern);
  }

  public static String formatDate(Date date, String newFormatStr) {
    SimpleDateFormat newSdf = new SimpleDateFormat(newFormatStr);
    return newSdf.format(date);
  }

  public static String formatCurrentDate(String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    return sdf.format(new Date(getTimeMillis()));
  }

  /**
   * Convert milliseconds to seconds with one decimal place.
   */
  public static float toSecondsFloat(long millis) {
    float ret = 0;
    try {
      BigDecimal milliDecimal = new BigDecimal(Long.toString(millis));
      // Exact decimal division rounded half up to one place before converting, e.g. 1,250 gives
      // 1.3 and 1,249 gives 1.2.
      BigDecimal secondsDecimal = milliDecimal.divide(new BigDecimal("1000"), 1, BigDecimal.ROUND_HALF_UP);
      ret = secondsDecimal.floatValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Convert to seconds.
   */
  public static int toSecondsInt(long millis) {
    int ret = 0;
    try {
      BigDecimal milliDecimal = new BigDecimal(Long.toString(millis));
      // ROUND_CEILING rounds toward positive infinity, so a partial second counts as a whole one:
      // 1,001 gives 2, 1,000 gives 1 and -1,500 gives -1.
      BigDecimal secondsDecimal = milliDecimal.divide(new BigDecimal("1000"), 0, BigDecimal.ROUND_CEILING);
      ret = secondsDecimal.intValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Parse HTTP date string to milli-secs.
   */
  public static synchronized long parseRfcDate(String dateStr) {
    // Synchronized because it sets the zone on and parses with the shared static format;
    // unparsable input is printed and gives 0.
    long dataLong = 0;
    try {
      DateUtils.RFC_HTTP_DATE_FORMAT.setTimeZone(TimeZone
          .getTimeZone("GMT"));
      dataLong = DateUtils.RFC_HTTP_DATE_FORMAT.parse(dateStr)
          .getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return dataLong;
  }

  /**
   * Format date string with week day.
   */

  public static String formatDateWithWeekday(String dateString) {
    String ret = "";
    // The input is parsed as yyyy-MM-dd twice, once for the date text and once for the weekday; if
    // the first parse fails the empty default is returned.
    SimpleDateFormat dateFormat1 = new SimpleDateFormat(DATE_PATTERN);
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("");
    Calendar cal = Calendar.getInstance();
    Date date;
    try {
      ret = dateFormat2.format(dateFormat1.parse(dateString));
      date = dateFormat1.parse(dateString);
      cal.setTime(date);
      int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
      ret = ret + " " + WEEK_DAY_NAMES_LONG[dayOfWeek - 1];
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Determine whether two times are in the same year and month.
   */
  public static boolean isSameYearMonth(long size, long maxTimeDate) {
    Calendar sizeTime = Calendar.getInstance();
    sizeTime.setTimeInMillis(size);
    Calendar maxTime = Calendar.getInstance();
    maxTime.setTimeInMillis(maxTimeDate);
    // YEAR and MONTH are read in the default time zone, so two instants minutes apart across a
    // local month boundary compare as different.
    boolean isSameYear = sizeTime.get(Calendar.YEAR) == maxTime.get(Calendar.YEAR);
    if (isSameYear) {
      if (sizeTime.get(Calendar.MONTH) == maxTime.get(Calendar.MONTH)) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Format the month in format.
   */
  public static String formatMonth(long size) {
    // MM gives a two-digit month, 01 to 12, in the default time zone.
    SimpleDateFormat simpleMonth = new SimpleDateFormat(MONTH_PATTERN);
    Date sizeData = toDate(size);
    return simpleMonth.format(sizeData);
  }

  /**
   * Format the day in format.
   */
  public static String formatDay(long size) {
    SimpleDateFormat simpleMonth = new SimpleDateFormat(DAY_PATTERN);
    Date sizeData = toDate(size);
    return simpleMonth.format(sizeData);
  }

  public static String formatDefaultString(long milliSeconds) {
    return new SimpleDateFormat("").format(new Date(milliSeconds));
  }

  /**
   * Determine data is in defined yearMonth
   *
   * @param time date in milliseconds.
   * @param yearMonth year and month in "yyyyMM" format.
   * */
  public static boolean isInYearMonth(long time, String yearMonth) {
    boolean isSame = true;
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    Calendar finalCal = Calendar.getInstance();
    try {
      // Parsing yyyyMM gives midnight on the first of that month; SimpleDateFormat is lenient by
      // default, so a month of 13 rolls into the next year instead of failing. A parse failure
      // returns false.
      Date realDate = new SimpleDateFormat(YEAR_MONTH_PATTERN).parse(yearMonth);
      finalCal.setTimeInMillis(realDate.getTime());
      isSame = cal.get(Calendar.YEAR) == finalCal.get(Calendar.YEAR) ? true : false;
      if (isSame) {
        isSame = cal.get(Calendar.MONTH) == finalCal.get(Calendar.MONTH) ? true : false;
      }
    } catch (ParseException e) {
      e.printStackTrace();
      return false;
    }
    return isSame;
  }

  /**
   * Format a number of seconds as "mm:ss", or "HH:mm:ss" when there are hours.
   *
   * @param secondValue time in seconds
   * @return timeString after format
   */
  public static String formatSecondsToClock(Long secondValue) {
    String strHour;
    String strSecond;

    // Unboxing with intValue means a null argument throws NullPointerException and values outside
    // int range are narrowed.
    int secondsValue = secondValue.intValue();
    int minValue = 0;
    int hourValue = 0;
    // Example: 3,725 s becomes 62 min 5 s, then 1 h 2 min, giving 01:02:05; 125 s gives 02:05 with
    // no hour part, and hours are not capped at 24.
    if (secondsValue >= 60) {
      minValue = secondsValue / 60;
      secondsValue = secondsValue % 60;
    }
    if (minValue >= 60) {
      hourValue = minValue / 60;
      minValue = minValue % 60;
    }
    strHour = hourValue > 0 ? DateUtils.padTwoDigitsInt(hourValue) + ":" : "";
    strSecond = DateUtils.padTwoDigitsInt(minValue) + ":" + DateUtils.padTwoDigitsInt(secondsValue);
    return strHour + strSecond;
  }

  /**
   * Transfer int value to String, for example, the value is 9, then get the String value is 09,
   */
  private static String padTwoDigitsInt(int date) {
    // Pads only values below 10; 100 and above print in full.
    return (date < 10) ? "0" + date : date + "";
  }

  public static Date parseDate(String datestring, String pattern) {
    Date date;
    try {
      // Unlike most parsers here, failure returns the current time instead of zero or empty, and
      // only the exception message is printed.
      date = new SimpleDateFormat(pattern).parse(datestring);
    } catch (ParseException e) {
      System.out.println(e.getMessage());
      date = new Date();
    }
    return date;
  }
}
