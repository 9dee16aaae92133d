/*
 * Parses, shifts, compares and formats date-time strings and timestamps, mostly in the compact
 * yyyyMMddHHmmss form. It converts between UTC and the device's default time zone, and between the
 * US locale and the display locale. Every SimpleDateFormat used here comes from
 * getDateFormatWithZone, which keeps one formatter per locale in a per-thread map and re-applies
 * the requested pattern and zone on each fetch. On one thread, two fetches with the same locale
 * return the same object, so each caller finishes parsing before fetching the next formatter.
 * Failures are logged and reported by a sentinel: empty string, null, 0, -1 or Long.MIN_VALUE,
 * depending on the method.
 */
package unnamed;

import com.huawei.hvi.ability.util.MathUtils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils2 {
  public static final int SECONDS_PER_MINUTE = 60;
  public static final int MILLIS_PER_SECOND = 1000;
  /**
   * 86,400,000 ms. The product is computed in int arithmetic, which holds it without overflow.
   */
  public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
  public static final long MILLIS_PER_MINUTE = 60 * 1000;
  public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
  public static final String TAG = "TimeUtils";

  public static final String DATE_COMPACT_FORMAT = "yyyyMMdd";
  public static final String DATE_DASH_FORMAT = "yyyy-MM-dd";
  public static final String DATE_DOT_FORMAT = "yyyy.MM.dd";
  public static final String DATE_TIME_DASH_FORMAT = "yyyy-MM-dd HH:mm:ss";
  public static final String DATE_TIME_SLASH_FORMAT = "yyyy/MM/dd HH:mm:ss";
  public static final String FULL_COMPACT_FORMAT = "yyyyMMddHHmmss";
  public static final String HOUR_MINUTE_FORMAT = "HH:mm";
  public static final String MINUTE_COMPACT_FORMAT = "yyyyMMddHHmm";
  public static final String MONTH_DAY_FORMAT = "M/d";
  public static final String TIME_COMPACT_FORMAT = "HHmmss";
  public static String timezone;
  /**
   * SimpleDateFormat holds mutable parse and format state, so each thread gets its own map,
   * created empty on the thread's first get().
   */
  public static ThreadLocal<HashMap<String, SimpleDateFormat>> FORMAT_CACHE =
      new ThreadLocal<HashMap<String, SimpleDateFormat>>() {
        private HashMap<String, SimpleDateFormat> createFormatMap() {
          HashMap<String, SimpleDateFormat> formatMap = new HashMap<>();
          return formatMap;
        }

        protected HashMap<String, SimpleDateFormat> initialValue() {
          return createFormatMap();
        }
      };

  static {
    // 初始化默认时区为手机的时区
    timezone = TimeZone.getDefault().getID();
  }

  /**
   * Parses sourceStr with the US-locale formatter in the default zone, shifts it by addCount
   * calendar days and formats it back with the same pattern. Empty input or a parse failure yields
   * "".
   */
  public static String addDay(String sourceStr, String format, int addCount) {
    if (!TextUtils.isEmpty(sourceStr) && !TextUtils.isEmpty(format)) {
      try {
        final SimpleDateFormat dateFormat = getDateFormatWithLocale(format, Locale.US);
        final Date sourceDate = dateFormat.parse(sourceStr);
        final Calendar sourceCalendar = Calendar.getInstance();
        sourceCalendar.setTime(sourceDate);
        // Calendar carries overflow into month and year, so "20240131" with "yyyyMMdd" and
        // addCount 1 gives "20240201". A negative addCount moves back.
        sourceCalendar.add(Calendar.DATE, addCount);
        return dateFormat.format(sourceCalendar.getTime());
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "parseDate get error! baseDate:" + sourceStr + " format:" + format);
        return "";
      }
    } else {
      AppLog2.w("TimeUtils", "addDay but input is empty!");
    }
    return "";
  }

  /**
   * Same flow as addDay but shifts by hours: "2024010123" with "yyyyMMddHH" and addCount 2 gives
   * "2024010201". Empty input or a parse failure yields "".
   */
  public static String addHour(String sourceStr, String format, int addCount) {
    if (!StringUtils4.isEmpty(sourceStr) && !StringUtils4.isEmpty(format)) {
      try {
        final SimpleDateFormat sdf = getDateFormatWithLocale(format, Locale.US);
        final Date sourceDate = sdf.parse(sourceStr);
        final Calendar sourceCalendar = Calendar.getInstance();
        sourceCalendar.setTime(sourceDate);
        sourceCalendar.add(Calendar.HOUR_OF_DAY, addCount);
        final String result = sdf.format(sourceCalendar.getTime());
        AppLog2.i("TimeUtils", "addHour end result:" + result);
        return result;
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "parseDate get error! baseDate:" + sourceStr + " format:" + format);
        return "";
      }
    } else {
      AppLog2.w("TimeUtils", "addHour but input is empty!");
    }
    return "";
  }

  /**
   * Re-renders timeStr from sourceFormat (parsed in the US locale) into destFormat in destLocale,
   * both in the default zone. Returns "" for empty input or a parse failure.
   */
  public static String convertTimeFormat(String timeStr, String sourceFormat, String destFormat, Locale destLocale) {
    if (!TextUtils.isEmpty(timeStr)) {
      SimpleDateFormat sourceFormatter = getDateFormatWithLocale(sourceFormat, Locale.US);
      try {
        Date sourceDate = sourceFormatter.parse(timeStr);
        // This fetch comes after the parse on purpose: when destLocale is US, it returns the same
        // cached object as sourceFormatter and replaces its pattern.
        SimpleDateFormat destFormatter = getDateFormatWithLocale(destFormat, destLocale);
        timeStr = destFormatter.format(sourceDate);
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "Parse " + timeStr + " error");
        return "";
      }
    } else {
      AppLog2.w("TimeUtils", "format2OtherTimeStyle: time is empty!");
      timeStr = "";
    }
    return timeStr;
  }

  public static SimpleDateFormat getDateFormat(String formatStr) {
    return getDateFormatWithLocale(formatStr, Locale.getDefault());
  }

  public static SimpleDateFormat getDateFormatWithLocale(String formatStr, Locale formatLocale) {
    return getDateFormatWithZone(formatStr, formatLocale, TimeZone.getDefault());
  }

  /**
   * A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss", a null locale to the default
   * locale, and a null zone to the default zone.
   */
  public static SimpleDateFormat getDateFormatWithZone(String formatStr, Locale formatLocale, TimeZone formatTimeZone) {
    SimpleDateFormat result = null;
    final String pattern = TextUtils.isEmpty(formatStr) ? "yyyy-MM-dd HH:mm:ss" : formatStr;
    Locale locale = formatLocale == null ? Locale.getDefault() : formatLocale;
    final TimeZone timeZone = formatTimeZone == null ? TimeZone.getDefault() : formatTimeZone;
    final HashMap<String, SimpleDateFormat> formatMap = FORMAT_CACHE.get();
    // one cached formatter per locale; the pattern is re-applied on every request
    final String key = locale.getCountry() + ',' + locale.getLanguage();
    result = formatMap.get(key);
    if (result != null) {
      // A hit is changed in place: any formatter handed out earlier for this locale on this thread
      // now carries the new pattern and zone. Callers must be done with the old one before
      // fetching again.
      if (!result.toPattern().equals(pattern)) {
        result.applyPattern(pattern);
      }
      // The zone is set on every hit because an earlier call may have left this instance on UTC.
      result.setTimeZone(timeZone);
      return result;
    }
    result = new SimpleDateFormat(pattern, locale);
    result.setTimeZone(timeZone);
    formatMap.put(key, result);
    return result;
  }

  /**
   * Parses timeStr in the US locale and renders it with Android's locale-aware numeric date, year
   * included. The time of day is added only when isShowTodayTime is true. Returns "" for empty
   * input or a parse failure.
   */
  public static String format2LocaleTime(String timeStr, String sourceFormat, boolean isShowTodayTime) {
    if (!TextUtils.isEmpty(timeStr)) {
      SimpleDateFormat sourceFormatter = getDateFormatWithLocale(sourceFormat, Locale.US);
      try {
        Date sourceDate = sourceFormatter.parse(timeStr);
        int flags =
            DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        if (isShowTodayTime) {
          // also show the time of day, in 24-hour form
          flags |= DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME;
        }
        timeStr = DateUtils.formatDateTime(AppContext2.getContext(), sourceDate.getTime(), flags);
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "Parse " + timeStr + " error");
        return "";
      }
    } else {
      AppLog2.w("TimeUtils", "format2LocaleTime: time is empty!");
      timeStr = "";
    }
    return timeStr;
  }

  public static String format2OtherTimeStyleByUS(String timeStr, String sourceFormat, String destFormat) {
    return convertTimeFormat(timeStr, sourceFormat, destFormat, Locale.US);
  }

  public static String format2OtherTimeStyleForShow(String timeStr, String sourceFormat, String destFormat) {
    return convertTimeFormat(timeStr, sourceFormat, destFormat, Locale.getDefault());
  }

  /**
   * 返回如下形式的字符串: HH:MM:SS
   */
  public static String formatDuration(long duration) {
    // Hours are not wrapped, e.g. 3,723,000 ms gives sec 3723, min 62, hour 1, then sec 3 and min
    // 2, so "01:02:03". Sub-second remainders are dropped.
    long sec = duration / MILLIS_PER_SECOND;
    long min = sec / SECONDS_PER_MINUTE;
    long hour = min / SECONDS_PER_MINUTE;
    sec = sec % SECONDS_PER_MINUTE;
    min = min % SECONDS_PER_MINUTE;
    return StringUtils4.formatByUSLocale("%02d:%02d:%02d", hour, min, sec);
  }

  /**
   * 返回如下形式的字符串: MM:SS
   */
  public static String formatDurationNoHour(long duration) {
    // Minutes are taken modulo 60, so whole hours vanish: 3,723,000 ms gives "02:03".
    long sec = duration / MILLIS_PER_SECOND;
    long min = sec / SECONDS_PER_MINUTE;
    sec = sec % SECONDS_PER_MINUTE;
    min = min % SECONDS_PER_MINUTE;
    return StringUtils4.formatByUSLocale("%02d:%02d", min, sec);
  }

  /**
   * Formats the epoch-millisecond timestamp in the default zone with US-locale symbols. A null
   * format is logged and returns null.
   */
  public static String formatTimeByUS(long timeStamp, String format) {
    if (format == null) {
      AppLog2.e("TimeUtils", "Invalid type,please check");
      return null;
    }
    return getDateFormatWithLocale(format, Locale.US).format(timeStamp);
  }

  public static String formatTimeForShow(long timeStamp, String format) {
    if (format == null) {
      AppLog2.e("TimeUtils", "Invalid type,please check");
      return null;
    }
    return getDateFormat(format).format(timeStamp);
  }

  /**
   * Renders the UTC wall-clock fields of timeStamp using the display locale's symbols. A null
   * format returns null.
   */
  public static String formatUTTimeForShow(long timeStamp, String format) {
    if (format == null) {
      AppLog2.e("TimeUtils", "Invalid type,please check");
      return null;
    }
    Date date = new Date(timeStamp);
    return getDateFormatWithZone(format, Locale.getDefault(), TimeZone.getTimeZone("UTC")).format(date.getTime());
  }

  public static String formatUTTimeForShow(String timeStamp, String format) {
    // The current time is passed as the fallback value for MathUtils.parseLong.
    return formatUTTimeForShow(MathUtils.parseLong(timeStamp, System.currentTimeMillis()), format);
  }

  /**
   * Converts the compact UTC string to compact local time, then to "yyyy/MM/dd HH:mm:ss" in the
   * display locale. If utcToLocal fails it returns null, which the converter treats as empty, so
   * the result is "".
   */
  public static String formatUtcTime(String utcTime) {
    if (TextUtils.isEmpty(utcTime)) {
      return "";
    }
    String formatTime = format2OtherTimeStyleForShow(utcToLocal(utcTime), FULL_COMPACT_FORMAT, DATE_TIME_SLASH_FORMAT);
    return formatTime;
  }

  /**
   * Current local time shifted by offsetYears, in yyyyMMddHHmmss. Calendar.add pins invalid days,
   * so Feb 29 plus one year becomes Feb 28.
   */
  public static String getCalendarTime(int offsetYears) {
    // get local current time
    final String formatStr = FULL_COMPACT_FORMAT;
    final SimpleDateFormat sdf = getDateFormatWithLocale(formatStr, Locale.US);
    final Calendar currentCalendar = Calendar.getInstance();
    final Date currentDate = new Date();
    currentCalendar.setTime(currentDate);
    currentCalendar.add(Calendar.YEAR, offsetYears);
    return sdf.format(currentCalendar.getTime());
  }

  public static String getCurrentTime(String format) {
    return getDateFormat(format).format(System.currentTimeMillis());
  }

  public static String getCurrentTimeByUS(String format) {
    return getDateFormatWithLocale(format, Locale.US).format(System.currentTimeMillis());
  }

  public static String getCurrentUtcTime() {
    final long currentTime = System.currentTimeMillis();
    // The cached default-locale formatter is left set to UTC until the next fetch resets its zone.
    return getDateFormatWithZone(FULL_COMPACT_FORMAT, Locale.getDefault(), TimeZone.getTimeZone("UTC")).format(currentTime);
  }

  /**
   * Returns the shared per-thread US formatter, subject to the in-place reuse rule above. A null
   * format returns null.
   */
  public static SimpleDateFormat getDateFormatByUS(String format) {
    if (format == null) {
      AppLog2.e("TimeUtils", "Invalid type,please check");
      return null;
    }
    return getDateFormatWithLocale(format, Locale.US);
  }

  /**
   * Today's date as yyyyMMdd in the default zone.
   */
  public static String getDayTime() {
    return formatTimeByUS(System.currentTimeMillis(), DATE_COMPACT_FORMAT);
  }

  /**
   * 以startTime为标准，获取与endTime相差的天数
   */
  public static long getDiffDays(String endTime, String startTime) {
    // Both strings must be yyyyMMddHHmmss in the default zone. Each is cut to local midnight, so
    // only calendar dates count: 20240310010000 vs 20240308230000 gives 2. Empty input or a parse
    // failure returns Long.MIN_VALUE.
    if (!StringUtils4.isEmpty(endTime) && !StringUtils4.isEmpty(startTime)) {
      final SimpleDateFormat sdf = getDateFormat(FULL_COMPACT_FORMAT);
      try {
        final Date endDate = sdf.parse(endTime);
        final Date startDate = sdf.parse(startTime);
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // Rounding instead of truncating keeps a whole-day count across days of 23 or 25 hours. A
        // 23-hour gap, for example, is 0.958 days, which rounds to 1.
        final long days = Math.round((double) (endCalendar.getTime().getTime() - startCalendar.getTime().getTime()) / MILLIS_PER_DAY);
        AppLog2.d("TimeUtils", "getDiffDays endTime:" + endTime + ",startTime:" + startTime);
        AppLog2.d("TimeUtils", "getDiffDays days:" + days);
        return days;
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "getDiffDays parse error ");
      }
    }
    return Long.MIN_VALUE;
  }

  /**
   * 以startTime为标准，获取与endTime相差的小时数
   */
  public static long getDiffHours(String endTime, String startTime) {
    // Minutes and smaller fields are cleared, so only the hour boundaries crossed count: end
    // 20240101103500 and start 20240101084000 become 10:00 and 08:00, giving 2. Empty input or a
    // parse failure returns Long.MIN_VALUE.
    if (!StringUtils4.isEmpty(endTime) && !StringUtils4.isEmpty(startTime)) {
      final SimpleDateFormat sdf = getDateFormat(FULL_COMPACT_FORMAT);
      try {
        final Date endDate = sdf.parse(endTime);
        final Date startDate = sdf.parse(startTime);
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // Division truncates toward zero. Both sides were cleared to whole hours, so the
        // difference is an exact multiple of an hour unless a zone offset change falls between
        // them.
        final long hours = (endCalendar.getTime().getTime() - startCalendar.getTime().getTime()) / MILLIS_PER_HOUR;
        AppLog2.d("TimeUtils", "getDiffDays endTime:" + endTime + ",startTime:" + startTime);
        AppLog2.d("TimeUtils", "getDiffDays days:" + hours);
        return hours;
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "getDiffDays parse error ");
      }
    }
    return Long.MIN_VALUE;
  }

  /**
   * 以startTime为标准，获取与endTime相差的分钟数
   */
  public static long getDiffMinutes(String endTime, String startTime) {
    // Seconds and milliseconds are cleared, so 10:05:59 and 10:04:01 give 1 minute. Empty input or
    // a parse failure returns Long.MIN_VALUE.
    if (!StringUtils4.isEmpty(endTime) && !StringUtils4.isEmpty(startTime)) {
      final SimpleDateFormat sdf = getDateFormat(FULL_COMPACT_FORMAT);
      try {
        final Date endDate = sdf.parse(endTime);
        final Date startDate = sdf.parse(startTime);
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        final long minutes = (endCalendar.getTime().getTime() - startCalendar.getTime().getTime()) / MILLIS_PER_MINUTE;
        AppLog2.d("TimeUtils", "getDiffDays endTime:" + endTime + ",startTime:" + startTime);
        AppLog2.d("TimeUtils", "getDiffDays days:" + minutes);
        return minutes;
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "getDiffDays parse error ");
      }
    }
    return Long.MIN_VALUE;
  }

  /**
   * 以startTime为标准，获取与endTime相差的月份数
   */
  public static long getDiffMonths(String endTime, String startTime) {
    if (!StringUtils4.isEmpty(endTime) && !StringUtils4.isEmpty(startTime)) {
      final SimpleDateFormat sdf = getDateFormat(FULL_COMPACT_FORMAT);
      try {
        final Date endDate = sdf.parse(endTime);
        final Date startDate = sdf.parse(startTime);
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        // Day 0 rolls back to the last day of the previous month. For example, end 20240315…
        // becomes Feb 29 and start 20240115… becomes Dec 31, which are two calendar months apart,
        // so the result is 2.
        endCalendar.set(Calendar.DAY_OF_MONTH, 0);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        startCalendar.set(Calendar.DAY_OF_MONTH, 0);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // Only YEAR and MONTH are read, so the hour and smaller fields cleared above do not change
        // the result. The value is negative when endTime falls in an earlier month.
        final long months = (endCalendar.get(Calendar.YEAR) * 12L + endCalendar.get(Calendar.MONTH))
            - (startCalendar.get(Calendar.YEAR) * 12L + startCalendar.get(Calendar.MONTH));
        AppLog2.d("TimeUtils", "getDiffDays endTime:" + endTime + ",startTime:" + startTime);
        AppLog2.d("TimeUtils", "getDiffDays days:" + months);
        return months;
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "getDiffDays parse error ");
      }
    }
    return Long.MIN_VALUE;
  }

  /**
   * 取指定时间的前一天
   *
   * @param timeStr 指定时间
   * @return 格式为：yyyy-MM-dd
   */
  public static String getSpecifiedDayBefore(String timeStr) {
    // timeStr is read as compact UTC, but the day is taken and shifted in the default zone and
    // printed in the default zone. Null or unparsable input gives "".
    if (null == timeStr) {
      return "";
    }

    final Calendar instance = Calendar.getInstance();
    Date tempDate = null;
    try {
      tempDate = getDateFormatWithZone(FULL_COMPACT_FORMAT, Locale.US, TimeZone.getTimeZone("UTC")).parse(timeStr);
    } catch (ParseException e) {
      AppLog2.e("TimeUtils", "getSpecifiedDayBefore parse error");
      return "";
    }
    instance.setTime(tempDate);
    final int day = instance.get(Calendar.DATE);
    // The calendar is lenient, so setting day 0 when the date is the 1st rolls to the last day of
    // the previous month, e.g. Mar 1 becomes Feb 29 in 2024.
    instance.set(Calendar.DATE, day - 1);

    final String specifiedDay = "yyyy-MM-dd";
    final SimpleDateFormat targetSdf = getDateFormatWithLocale(specifiedDay, Locale.US);
    final String targetTime = targetSdf.format(instance.getTime());
    return targetTime;
  }

  /**
   * get the specified hour after,nowTime add input hour parameter
   */
  public static String getSpecifiedHourAfter(int interval) {
    // An interval of 0 returns null instead of the current time. A negative interval moves
    // backwards.
    if (0 == interval) {
      return null;
    }
    final Calendar curCal = Calendar.getInstance();
    curCal.setTime(new Date(System.currentTimeMillis()));
    final int hour = curCal.get(Calendar.HOUR);
    // HOUR is the 12-hour field, but the lenient calendar carries overflow into AM/PM and the day:
    // at 11 PM, hour 11 plus 3 gives 14, which lands on 2 AM the next day.
    curCal.set(Calendar.HOUR, hour + interval);
    return getDateFormatWithLocale("yyyy/MM/dd HH:mm", Locale.US).format(curCal.getTime());
  }

  public static String getTimezone() {
    return timezone;
  }

  /**
   * Two instants count as the same day when their yyyyMMdd strings in the default zone match. Time
   * of day is ignored.
   */
  public static boolean isToday(long daketimeStamp) {
    boolean isToday = false;

    final String currentTime = getCurrentTimeByUS(DATE_COMPACT_FORMAT);
    final String compareTimeString = formatTimeByUS(daketimeStamp, DATE_COMPACT_FORMAT);
    AppLog2.i("TimeUtils", "check current time and hasshowtime is same day, currentTime is : " + currentTime
        + ", compareTimeString :" + compareTimeString);
    if (currentTime.equals(compareTimeString)) {
      isToday = true;
    }

    return isToday;
  }

  /**
   * 将时长格式化为 HH:MM:SS，并使用本地数字显示
   */
  public static String localTime(long timeStamp) {
    String result = null;

    // The argument is a duration in milliseconds, not an epoch time: it becomes "HH:mm:ss" and
    // then has its digits localized.
    result = formatDuration(timeStamp);
    result = localTime(result);

    return result;
  }

  public static String localTime(String utcTime) {
    if (null == utcTime) {
      AppLog2.e("TimeUtils", "Invalid time value,please check");
      return null;
    }
    String result = null;

    // Formatting 0 with the default locale's integer format yields that locale's zero digit. When
    // it is not ASCII '0', every ASCII digit is shifted by the same offset and other characters
    // pass through.
    NumberFormat formatter = NumberFormat.getIntegerInstance();
    formatter.setGroupingUsed(false);
    // the locale's digit for zero; ASCII digits are shifted onto the locale's digits
    char zeroDigit = formatter.format(0).charAt(0);
    if ('0' != zeroDigit) {
      // E.g. if the locale's zero is U+0660, the offset is 0x630 and '5' (0x35) becomes U+0665.
      // This relies on the locale's ten digits being contiguous code points.
      int zeroDigitValue = (int) zeroDigit - 0x30;
      int length = utcTime.length();
      StringBuilder sb = new StringBuilder(length);
      int i = 0;
      while (i < length) {
        char singleChar = utcTime.charAt(i);
        if (('0' <= singleChar) && (singleChar <= '9'))
          singleChar = (char) (singleChar + zeroDigitValue);
        sb.append(singleChar);
        i++;
      }
      result = sb.toString();
    } else {
      result = utcTime;
    }

    return result;
  }

  /**
   * Reads localTime as compact yyyyMMddHHmmss in the default zone and returns the same instant as
   * compact UTC. Empty or unparsable input gives null.
   */
  public static String localToUTC(String localTime) {
    if (StringUtils4.isEmpty(localTime)) {
      return null;
    }

    final SimpleDateFormat localSdf = getDateFormatWithLocale(FULL_COMPACT_FORMAT, Locale.US);
    Date localDate = null;
    try {
      localDate = localSdf.parse(localTime);
    } catch (ParseException e) {
      AppLog2.w("TimeUtils utcToLocal error", e.getMessage());
      localDate = null;
    }
    if (null == localDate) {
      return null;
    }
    // This is the same cached US object as localSdf, now switched to UTC, which is why the parse
    // above must already be done.
    final SimpleDateFormat utcSdf =
        getDateFormatWithZone(FULL_COMPACT_FORMAT, Locale.US, TimeZone.getTimeZone("UTC"));
    return utcSdf.format(localDate.getTime());
  }

  public static long parseLongTime(final String dateTimeString) {
    return parseLongTime(dateTimeString, FULL_COMPACT_FORMAT);
  }

  /**
   * get the long value by the datetime string
   *
   * @param dateTimeString
   * @param format
   */
  public static long parseLongTime(final String dateTimeString, final String format) {
    // Parsed in the default zone. Returns 0 when either argument is null, and -1 when the text
    // does not match the format.
    long ret = 0;
    if (dateTimeString != null && format != null) {
      final SimpleDateFormat sdf = getDateFormatWithLocale(format, Locale.US);
      try {
        ret = sdf.parse(dateTimeString).getTime();
      } catch (ParseException e) {
        AppLog2.d("TimeUtils", "parseLongTime error, time = " + dateTimeString + ", format = " + format);
        ret = -1;
      }
    }
    return ret;
  }

  /**
   * get the long value by the datetime string of
   * "yyyyMMddHHmmss"
   *
   * @param dateTimeString
   */
  public static long parseUTCTimeToLong(final String dateTimeString) {
    return parseUTCTimeToLong(dateTimeString, FULL_COMPACT_FORMAT);
  }

  /**
   * get the long value by the datetime string
   *
   * @param dateTimeString
   * @param dateTimeFormat
   */
  public static long parseUTCTimeToLong(final String dateTimeString, final String dateTimeFormat) {
    // Parsed as UTC. Returns 0 for empty arguments and -1 on a parse failure, so 0 is ambiguous
    // with the epoch itself.
    long ret = 0;
    if (!StringUtils4.isEmpty(dateTimeString)
        && !StringUtils4.isEmpty(dateTimeFormat)) {
      final SimpleDateFormat sdf = getDateFormatWithZone(dateTimeFormat, Locale.US, TimeZone.getTimeZone("UTC"));
      try {
        ret = sdf.parse(dateTimeString).getTime();
      } catch (ParseException e) {
        AppLog2.e("TimeUtils", "parseUTCTimeToLong error, time = " + dateTimeString + ", format = "
            + dateTimeFormat);
        ret = -1;
      }
    } else {
      AppLog2.w("TimeUtils", "parseUTCTimeToLong param error, time = " + dateTimeString + ", format = "
          + dateTimeFormat);
      ret = 0;
    }
    return ret;
  }

  /**
   * Every call first resets to the device zone. The argument replaces it only if it contains "GMT"
   * or equals an available zone ID; anything else, including empty input, leaves the device zone.
   */
  public static void setTimezone(String timezone) {
    TimeUtils2.timezone = TimeZone.getDefault().getID();

    if (TextUtils.isEmpty(timezone)) {
      return;
    }

    if (timezone.contains("GMT")) {
      TimeUtils2.timezone = timezone;
      return;
    }

    String[] tmepTimezones = TimeZone.getAvailableIDs();
    for (String tempTimezone : tmepTimezones) {
      if (timezone.equals(tempTimezone)) {
        TimeUtils2.timezone = timezone;
        return;
      }
    }
  }

  /**
   * Reads utcTime as compact UTC and returns the same instant as compact local time. Empty or
   * unparsable input gives null.
   */
  public static String utcToLocal(String utcTime) {
    if (StringUtils4.isEmpty(utcTime)) {
      return null;
    }

    final SimpleDateFormat utcSdf =
        getDateFormatWithZone(FULL_COMPACT_FORMAT, Locale.US, TimeZone.getTimeZone("UTC"));
    Date utcDate = null;
    try {
      utcDate = utcSdf.parse(utcTime);
    } catch (ParseException e) {
      AppLog2.w("TimeUtils utcToLocal error", e.getMessage());
      utcDate = null;
    }
    // Fetching this resets the shared US formatter from UTC to the default zone, so it must follow
    // the parse above.
    final SimpleDateFormat localSdf = getDateFormatWithLocale(FULL_COMPACT_FORMAT, Locale.US);
    if (null == utcDate) {
      return null;
    }
    return localSdf.format(utcDate.getTime());
  }

  /**
   * Date overload of formatTimeByUS: US symbols in the default zone, null for a null format.
   */
  public static String formatTimeByUS(Date date, String format)
  {
    if (format == null) {
      AppLog2.e("TimeUtils", "Invalid type,please check");
      return null;
    }
    return getDateFormatWithLocale(format, Locale.US).format(date);
  }

  /**
   * Formats in the display locale and default zone. A null format returns null.
   */
  public static String formatTimeForShow(Date date, String format)
  {
    if (format == null) {
      AppLog2.e("TimeUtils", "Invalid type,please check");
      return null;
    }
    return getDateFormat(format).format(date);
  }

  /**
   * Like the one-argument formatUtcTime but with a caller-chosen output pattern. Empty arguments,
   * or UTC input that fails to parse, yield "".
   */
  public static String formatUtcTime(String utcTime, String destFormat)
  {
    if ((StringUtils4.isEmpty(utcTime)) || (StringUtils4.isEmpty(destFormat))) {
      return "";
    }
    return format2OtherTimeStyleForShow(utcToLocal(utcTime), "yyyyMMddHHmmss", destFormat);
  }
}
