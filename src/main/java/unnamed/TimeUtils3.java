/*
 * Converts between date-time strings, epoch milliseconds and display strings in the device zone or
 * in UTC, and computes day, hour, minute and month gaps between compact yyyyMMddHHmmss timestamps.
 * Every method that needs a formatter gets it from getCachedDateFormat, except formatUtcTime(long,
 * String), which builds its own. The cache keeps one SimpleDateFormat per thread and locale and
 * rewrites that object's pattern and time zone on each request. A method that parses with one
 * setting and then formats with another must therefore finish parsing before it fetches the second
 * formatter. Failures are logged through AppLog and reported as an empty string, null, 0, -1 or
 * Long.MIN_VALUE, depending on the method.
 */
package unnamed;

import android.content.Context;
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

public final class TimeUtils3 {

    /**
     * Patterns for SimpleDateFormat. The compact yyyyMMddHHmmss form is the one the UTC/local
     * converters, the getDiff methods and parseLongTime(String) expect.
     */
    public static final String slashDateTimePattern = "yyyy/MM/dd HH:mm:ss";

    public static final String dashDateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public static final String dotDatePattern = "yyyy.MM.dd";

    public static final String monthDayPattern = "M/d";

    public static final String hourMinutePattern = "HH:mm";

    public static final String compactDateTimePattern = "yyyyMMddHHmmss";

    public static final String compactDateHourMinutePattern = "yyyyMMddHHmm";

    public static final String compactDatePattern = "yyyyMMdd";

    public static final String dashDatePattern = "yyyy-MM-dd";

    public static final String compactTimePattern = "HHmmss";

    public static final String logTag = "TimeUtils";

    public static final int secondsPerMinute = 60;

    public static final int millisPerSecond = 1000;

    /**
     * 86,400,000 ms. The product is computed in int before widening to long, which is safe because
     * it stays well below Integer.MAX_VALUE.
     */
    public static final long millisPerDay = 24 * 60 * 60
            * millisPerSecond;

    public static final long millisPerMinute = secondsPerMinute
            * millisPerSecond;

    /**
     * 3,600,000 ms. getDiffHours divides the gap between the two times by this value.
     */
    public static final long millisPerHour = 60 * millisPerMinute;

    /**
     * Mutable process-wide zone id, taken from the default zone when the class loads and changed
     * only through setTimezone.
     */
    public static String timezoneId = TimeZone.getDefault().getID();

    /**
     * Parses with a US-locale formatter and formats with destLocal. When destLocal maps to the
     * same cache key as Locale.US, both formatters are the same object. The parse therefore
     * completes before the destination formatter is fetched, because that fetch rewrites the
     * pattern. Empty input or a parse failure yields an empty string.
     */
    public static String convertTimeStyle(String time, String srcFormat, String destFormat, Locale destLocal) {
        if (TextUtils.isEmpty(time)) {
            AppLog.w(logTag, "format2OtherTimeStyle: time is empty!");
            return "";
        }
        SimpleDateFormat srcFormatter1 = getDateFormat(srcFormat, Locale.US);
        SimpleDateFormat destFormatter1;
        Date date;
        try {
            date = srcFormatter1.parse(time);
            destFormatter1 = getDateFormat(destFormat, destLocal);
            return destFormatter1.format(date);
        } catch (ParseException e) {
            AppLog.e(logTag, "Parse " + time + " error");
            return "";
        }
    }

    /**
     * Parses baseDate, shifts it by addDays calendar days in the default zone and formats it back
     * with the same pattern, so the output keeps the input layout. Calendar.add carries across
     * month and year ends: "20240228" with yyyyMMdd and 2 gives "20240301". A negative count moves
     * back. Returns an empty string when either argument is empty or parsing fails.
     */
    public static String addDay(String baseDate, String format,
            int addDays) {
        if (!TextUtils.isEmpty(baseDate) && !TextUtils.isEmpty(format)) {
            Date date = null;
            SimpleDateFormat formatter1 = null;

            try {
                formatter1 = getDateFormat(format, Locale.US);
                date = formatter1.parse(baseDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DATE, addDays);
                return formatter1.format(calendar.getTime());
            } catch (ParseException e) {
                AppLog.e(logTag, "parseDate get error! baseDate:" + baseDate + " format:"
                        + format);
                return "";
            }
        } else {
            AppLog.w(logTag, "addDay but input is empty!");
            return "";
        }
    }

    /**
     * Works like addDay but adds to HOUR_OF_DAY, so the date rolls over as well: "2024-01-01
     * 23:30:00" with 2 gives "2024-01-02 01:30:00". The result is also logged at info level.
     */
    public static String addHour(String baseDate, String format, int addHours) {
        if (!StringUtils.isEmpty(baseDate) && !StringUtils.isEmpty(format)) {
            Date date = null;
            SimpleDateFormat formatter1 = null;

            try {
                formatter1 = getDateFormat(format, Locale.US);
                date = formatter1.parse(baseDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.HOUR_OF_DAY, addHours);
                String result = formatter1.format(calendar.getTime());
                AppLog.i(logTag, "addHour end result:" + result);
                return result;
            } catch (ParseException e) {
                AppLog.e(logTag, "parseDate get error! baseDate:" + baseDate + " format:"
                        + format);
                return "";
            }
        } else {
            AppLog.w(logTag, "addHour but input is empty!");
            return "";
        }
    }

    /**
     * Returns the formatter in the device's default locale and zone. The ForShow methods format
     * with it, and the getDiff methods parse with it.
     */
    public static SimpleDateFormat getDateFormatForShow(String format) {
        return getDateFormat(format, Locale.getDefault());
    }

    /**
     * Returns the shared cached instance for this locale in the JVM default zone. A later call on
     * the same thread for the same locale changes this object.
     */
    public static SimpleDateFormat getDateFormat(String format, Locale locale) {
        return getCachedDateFormat(format, locale, TimeZone.getDefault());
    }

    // One formatter per thread and locale; pattern and time zone are reset on every call.
    public static SimpleDateFormat getCachedDateFormat(String format, Locale locale, TimeZone timeZone) {
        // An empty pattern falls back to the yyyy-MM-dd HH:mm:ss layout, and a null locale or zone
        // falls back to the defaults.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }

        HashMap<String, SimpleDateFormat> cachedFormats = dateFormatCache.get();
        // The key is the country followed by the language, e.g. "US,en" for Locale.US. Locales
        // that differ only in variant or script share one entry, which keeps the locale it was
        // first created with.
        String cacheKey = locale.getCountry() + "," + locale.getLanguage();
        SimpleDateFormat cachedFormat = cachedFormats.get(cacheKey);
        if (cachedFormat != null) {
            // applyPattern re-parses the pattern, so it runs only when the pattern differs. The
            // zone is always reset because the previous caller may have switched it to UTC.
            if (!cachedFormat.toPattern().equals(format)) {
                cachedFormat.applyPattern(format);
            }
            cachedFormat.setTimeZone(timeZone);
        } else {
            cachedFormat = new SimpleDateFormat(format, locale);
            cachedFormat.setTimeZone(timeZone);
            cachedFormats.put(cacheKey, cachedFormat);
        }

        return cachedFormat;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own map, created lazily by
     * initialValue on the thread's first get.
     */
    public static ThreadLocal<HashMap<String, SimpleDateFormat>> dateFormatCache
            = new ThreadLocal<HashMap<String, SimpleDateFormat>>() {
        @Override
        public HashMap<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Parses time in the given pattern with a US locale. Android's DateUtils then renders a
     * numeric date with year in the device's locale conventions, adding a 24-hour time when
     * showTime is true. Empty input or a parse failure yields an empty string.
     */
    public static String format2LocaleTime(String time, String format, boolean showTime) {
        if (TextUtils.isEmpty(time)) {
            AppLog.w(logTag, "format2LocaleTime: time is empty!");
            return "";
        }
        SimpleDateFormat formatter = getDateFormat(format, Locale.US);
        Date date;
        try {
            date = formatter.parse(time);
            Context context = AppContextHolder.getContext();
            int flag = showTime
                    ? (DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME)
                    : (DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            return DateUtils.formatDateTime(context, date.getTime(), flag);
        } catch (ParseException e) {
            AppLog.e(logTag, "Parse " + time + " error");
            return "";
        }
    }

    public static String format2OtherTimeStyleByUS(String time, String srcFormat, String destFormat) {
        return convertTimeStyle(time, srcFormat, destFormat, Locale.US);
    }

    public static String format2OtherTimeStyleForShow(String time, String srcFormat, String destFormat) {
        return convertTimeStyle(time, srcFormat, destFormat, Locale.getDefault());
    }

    /**
     * Splits milliseconds with truncating division: 3,725,000 ms is 3725 s and 62 min, so 1 h 2
     * min 5 s, printed as "01:02:05". Hours are not wrapped at 24, so 100 hours prints
     * "100:00:00". Digits are ASCII; localTime(long) swaps them for the locale's digits.
     */
    public static String formatDuration(long duration) {
        long second = duration / millisPerSecond;
        long minutes = second / secondsPerMinute;
        long hours = minutes / 60;
        long splitSecond = second % secondsPerMinute;
        long splitMinutes = minutes % 60;
        return StringUtils.formatByUSLocale("%02d:%02d:%02d", hours, splitMinutes, splitSecond);
    }

    /**
     * Uses the same split but drops whole hours, so 3,725,000 ms gives "02:05" and anything an
     * hour or longer wraps.
     */
    public static String formatDurationNoHour(long duration) {
        long second = duration / millisPerSecond;
        long minutes = second / secondsPerMinute;
        long splitSecond = second % secondsPerMinute;
        long splitMinutes = minutes % 60;
        return StringUtils.formatByUSLocale("%02d:%02d", splitMinutes, splitSecond);
    }

    /**
     * Formats epoch milliseconds in the default zone with the US locale; DateFormat.format(Object)
     * accepts the boxed long. A null pattern is logged and yields null.
     */
    public static String formatTimeByUS(long time, String format) {
        if (format == null) {
            AppLog.e(logTag, "Invalid type,please check");
            return null;
        }
        SimpleDateFormat sdf = getDateFormat(format, Locale.US);
        return sdf.format(time);
    }

    /**
     * Same as formatTimeByUS but with the default locale, so month names and digits follow the
     * device.
     */
    public static String formatTimeForShow(long time, String format) {
        if (format == null) {
            AppLog.e(logTag, "Invalid type,please check");
            return null;
        }
        SimpleDateFormat sdf = getDateFormatForShow(format);
        return sdf.format(time);
    }

    /**
     * Reads the string as epoch milliseconds through NumberUtils.parseLong, passing the current
     * time as its second argument, then formats that instant as UTC.
     */
    public static String formatUTTimeForShow(String time, String format) {
        return formatUTTimeForShow(NumberUtils.parseLong(time,
                System.currentTimeMillis()), format);
    }

    /**
     * Converts a compact UTC timestamp to the local zone, then reformats it with slashes. In a
     * UTC+8 zone, "20240101000000" becomes "2024/01/01 08:00:00". If utcToLocal returns null,
     * convertTimeStyle sees an empty time and returns an empty string.
     */
    public static String formatUtcTime(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        return format2OtherTimeStyleForShow(utcToLocal(utcTime),
                TimeUtils3.compactDateTimePattern, slashDateTimePattern);
    }

    /**
     * Returns the current local time shifted by addyear years as a compact timestamp. Calendar.add
     * clamps a February 29 start to February 28 when the target year is not a leap year.
     */
    public static String getCalendarTime(int addyear) {
        SimpleDateFormat formatter = getDateFormat("yyyyMMddHHmmss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, addyear);
        return formatter.format(calendar.getTime());
    }

    public static String getCurrentTime(String timeFormat) {
        return getDateFormatForShow(timeFormat).format(System.currentTimeMillis());
    }

    public static String getCurrentTimeByUS(String timeFormat) {
        return getDateFormat(timeFormat, Locale.US).format(System.currentTimeMillis());
    }

    /**
     * Uses an explicit UTC zone, so the result does not depend on the device zone.
     */
    public static String getCurrentUtcTime() {
        long now = System.currentTimeMillis();
        return getCachedDateFormat(compactDateTimePattern, Locale
                .getDefault(), TimeZone.getTimeZone("UTC")).format(now);
    }

    /**
     * A null pattern is logged and yields null instead of reaching the cache, which would
     * substitute its default layout.
     */
    public static SimpleDateFormat getDateFormatByUS(String timeFormat) {
        if (timeFormat == null) {
            AppLog.e(logTag, "Invalid type,please check");
            return null;
        }

        return getDateFormat(timeFormat, Locale.US);
    }

    /**
     * Returns today's date as yyyyMMdd in the default zone.
     */
    public static String getDayTime() {
        return formatTimeByUS(System.currentTimeMillis(), compactDatePattern);
    }

    /**
     * Both strings must be compact timestamps, parsed in the default zone. Long.MIN_VALUE marks
     * empty input or a parse failure and is a value no real difference reaches. Example: end
     * 20240310000500 and start 20240308235959 truncate to the midnights of March 10 and March 8,
     * giving 2 days although only about 24 hours passed.
     */
    public static long getDiffDays(String endTime, String startTime) {
        if (StringUtils.isEmpty(endTime) || StringUtils.isEmpty(startTime)) {
            return Long.MIN_VALUE;
        }

        SimpleDateFormat formatter = getDateFormatForShow(compactDateTimePattern);

        try {
            Date endDate = formatter.parse(endTime);
            Date startDate = formatter.parse(startTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);

            Date endTimeDate = endCalendar.getTime();
            Date startTimeDate = startCalendar.getTime();

            // Both dates are cut to local midnight, so only calendar days count. Division is
            // rounded to absorb daylight saving shifts, and the result is negative when end is
            // before start.
            long timeSubtract = endTimeDate.getTime() - startTimeDate.getTime();
            long days = Math.round((double) timeSubtract / millisPerDay);
            AppLog.d(logTag, "getDiffDays endTime:" + endTime + ",startTime:"
                    + startTime);
            AppLog.d(logTag, "getDiffDays days:" + days);

            return days;
        } catch (ParseException e) {
            AppLog.e(logTag, "getDiffDays parse error ");
            return Long.MIN_VALUE;
        }
    }

    /**
     * Cuts both times to the start of their hour, then divides the millisecond gap with
     * truncation. End 20240101103059 and start 20240101085900 become 10:00 and 08:00, giving 2
     * although 1 h 31 min passed. There is no rounding here, so a span across a daylight saving
     * change counts elapsed hours, not wall-clock hours. Empty input or a parse failure returns
     * Long.MIN_VALUE.
     */
    public static long getDiffHours(String endTime, String startTime) {
        if (StringUtils.isEmpty(endTime) || StringUtils.isEmpty(startTime)) {
            return Long.MIN_VALUE;
        }

        SimpleDateFormat formatter = getDateFormatForShow(compactDateTimePattern);

        try {
            Date endDate = formatter.parse(endTime);
            Date startDate = formatter.parse(startTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);

            Date endTimeDate = endCalendar.getTime();
            Date startTimeDate = startCalendar.getTime();

            long timeSubtract = endTimeDate.getTime() - startTimeDate.getTime();
            long hours = timeSubtract / millisPerHour;
            AppLog.d(logTag, "getDiffDays endTime:" + endTime + ",startTime:"
                    + startTime);
            AppLog.d(logTag, "getDiffDays days:" + hours);

            return hours;
        } catch (ParseException e) {
            AppLog.e(logTag, "getDiffDays parse error ");
            return Long.MIN_VALUE;
        }
    }

    /**
     * Drops seconds before subtracting, so end 20240101120559 and start 20240101120401 become
     * 12:05 and 12:04, giving 1. Long.MIN_VALUE marks empty input or a parse failure.
     */
    public static long getDiffMinutes(String endTime, String startTime) {
        if (StringUtils.isEmpty(endTime) || StringUtils.isEmpty(startTime)) {
            return Long.MIN_VALUE;
        }

        SimpleDateFormat formatter = getDateFormatForShow(compactDateTimePattern);

        try {
            Date endDate = formatter.parse(endTime);
            Date startDate = formatter.parse(startTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);

            Date endTimeDate = endCalendar.getTime();
            Date startTimeDate = startCalendar.getTime();

            long timeSubtract = endTimeDate.getTime() - startTimeDate.getTime();
            long minutes = timeSubtract / millisPerMinute;
            AppLog.d(logTag, "getDiffDays endTime:" + endTime + ",startTime:"
                    + startTime);
            AppLog.d(logTag, "getDiffDays days:" + minutes);

            return minutes;
        } catch (ParseException e) {
            AppLog.e(logTag, "getDiffDays parse error ");
            return Long.MIN_VALUE;
        }
    }

    /**
     * Counts calendar months between two compact timestamps, ignoring the day of month.
     * Long.MIN_VALUE marks empty input or a parse failure.
     */
    public static long getDiffMonths(String endTime, String startTime) {
        if (StringUtils.isEmpty(endTime) || StringUtils.isEmpty(startTime)) {
            return Long.MIN_VALUE;
        }

        SimpleDateFormat formatter = getDateFormatForShow(compactDateTimePattern);

        try {
            Date endDate = formatter.parse(endTime);
            Date startDate = formatter.parse(startTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            // Day 0 moves each date to the last day of the previous month under the default
            // lenient calendar. The result is the calendar month count between them, e.g.
            // 20240115… to 20240315… becomes Dec 31 to Feb 29, result 2.
            endCalendar.set(Calendar.DAY_OF_MONTH, 0);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            startCalendar.set(Calendar.DAY_OF_MONTH, 0);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);

            // Calendar.MONTH is zero-based, which cancels out in the subtraction. Start 20230615…
            // and end 20240105… become May 31, 2023 and Dec 31, 2023, so the result is 0 * 12 + 11
            // - 4 = 7.
            long months = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12L
                    + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
            AppLog.d(logTag, "getDiffDays endTime:" + endTime + ",startTime:"
                    + startTime);
            AppLog.d(logTag, "getDiffDays days:" + months);

            return months;
        } catch (ParseException e) {
            AppLog.e(logTag, "getDiffDays parse error ");
            return Long.MIN_VALUE;
        }
    }

    /**
     * Parses a compact timestamp as UTC, steps back one day in the default zone and returns the
     * result as yyyy-MM-dd. Setting DATE to day - 1 relies on lenient rollover: day 1 becomes 0,
     * the last day of the previous month. In a UTC+8 zone, "20240301000000" is 08:00 on March 1
     * locally, so the result is "2024-02-29". Null or unparsable input gives an empty string.
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        if (specifiedDay == null) {
            return "";
        }

        String dayBefore = "";
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            SimpleDateFormat formatter = getCachedDateFormat(TimeUtils3.compactDateTimePattern, Locale
                    .US, TimeZone.getTimeZone("UTC"));
            date = formatter.parse(specifiedDay);
        } catch (ParseException e) {
            AppLog.e(logTag, "getSpecifiedDayBefore parse error");
            return "";
        }

        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day - 1);
        // This fetch returns the same cached US object used for the parse, with its zone reset
        // from UTC to the default. That is why the parse has to be finished before this point.
        SimpleDateFormat formatter = getDateFormat(TimeUtils3.dashDatePattern, Locale.US);
        dayBefore = formatter.format(calendar.getTime());
        return dayBefore;
    }

    /**
     * Returns null for 0. Otherwise adds after to the 12-hour HOUR field of the current local time
     * and formats the result as yyyy/MM/dd HH:mm. The lenient calendar carries overflow into AM/PM
     * and later days: 10:15 AM with 3 becomes 13:15, and 9:00 PM with 5 becomes 02:00 the next
     * day. A negative value moves back the same way.
     */
    public static String getSpecifiedHourAfter(int after) {
        String afterHour = null;
        if (after == 0) {
            return afterHour;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int hour = calendar.get(Calendar.HOUR);
        calendar.set(Calendar.HOUR, hour + after);
        SimpleDateFormat formatter = getDateFormat("yyyy/MM/dd HH:mm", Locale.US);

        afterHour = formatter.format(calendar.getTime());
        return afterHour;
    }

    /**
     * Returns the id stored by setTimezone. The formatters in this class use the JVM default zone
     * or UTC, not this id.
     */
    public static String getTimezone() {
        return timezoneId;
    }

    /**
     * Compares the yyyyMMdd strings of now and of compareTime, both in the default zone. The
     * result means the same local calendar date, not within 24 hours.
     */
    public static boolean isToday(long compareTime) {
        String currentTimeString = getCurrentTimeByUS(TimeUtils3.compactDatePattern);
        String compareTimeString = formatTimeByUS(compareTime, TimeUtils3.compactDatePattern);
        AppLog.i(logTag, "check current time and hasshowtime is same day, currentTime is : " +
                currentTimeString + ", compareTimeString :" + compareTimeString);
        if (currentTimeString.equals(compareTimeString)) {
            return true;
        }

        return false;
    }

    /**
     * Formats a millisecond duration as HH:mm:ss, then swaps in the locale's digits.
     */
    public static String localTime(long time) {
        String timeString = formatDuration(time);
        return localTime(timeString);
    }

    /**
     * Inverse of utcToLocal: reads a compact timestamp in the default zone and writes it in UTC.
     * In a UTC+8 zone, "20240101080000" becomes "20240101000000". Empty or unparsable input yields
     * null.
     */
    public static String localToUTC(String dateStr) {
        if (StringUtils.isEmpty(dateStr)) {
            return null;
        }

        SimpleDateFormat formatter = getDateFormat(TimeUtils3.compactDateTimePattern, Locale.US);
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            AppLog.w("TimeUtils utcToLocal error", e.getMessage());
        }

        if (date == null) {
            return null;
        }

        // This is the same cached US object as above, now switched to UTC. The parsed Date is
        // already held, so the switch does not affect it.
        SimpleDateFormat utcFormat = getCachedDateFormat(TimeUtils3.compactDateTimePattern, Locale
                .US, TimeZone.getTimeZone("UTC"));
        return utcFormat.format(date.getTime());
    }

    /**
     * Converts a compact timestamp in the default zone to epoch milliseconds; the two-argument
     * form defines the 0 and -1 results.
     */
    public static long parseLongTime(String timeValue) {
        return parseLongTime(timeValue, TimeUtils3.compactDateTimePattern);
    }

    /**
     * Reads a compact timestamp as UTC, e.g. "19700101000100" gives 60,000.
     */
    public static long parseUTCTimeToLong(String timeValue) {
        return parseUTCTimeToLong(timeValue, TimeUtils3.compactDateTimePattern);
    }

    /**
     * Stores an id only if it is usable. Empty input falls back to the current default zone. Any
     * id containing "GMT" is stored as given, without a check. Any other id must exactly match an
     * entry of TimeZone.getAvailableIDs, or the default is stored instead.
     */
    public static void setTimezone(String timezoneId) {
        if (TextUtils.isEmpty(timezoneId)) {
            TimeUtils3.timezoneId = TimeZone.getDefault().getID();
        } else {
            if (timezoneId.contains("GMT")) {
                TimeUtils3.timezoneId = timezoneId;
            } else {
                String[] availableIDs = TimeZone.getAvailableIDs();
                boolean hasId = false;
                for (String id : availableIDs) {
                    if (timezoneId.equals(id)) {
                        TimeUtils3.timezoneId = timezoneId;
                        hasId = true;
                        break;
                    }
                }

                if (!hasId) {
                    TimeUtils3.timezoneId = TimeZone.getDefault().getID();
                }
            }
        }
    }

    /**
     * Reads a compact timestamp as UTC and writes it as a compact timestamp in the default zone.
     * In a UTC+8 zone, "20240101000000" becomes "20240101080000". Empty input or a logged parse
     * failure yields null.
     */
    public static String utcToLocal(String dateStr) {
        if (StringUtils.isEmpty(dateStr)) {
            return null;
        }

        SimpleDateFormat utcFormat = getCachedDateFormat(TimeUtils3.compactDateTimePattern, Locale
                .US, TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = utcFormat.parse(dateStr);
        } catch (ParseException e) {
            AppLog.w("TimeUtils utcToLocal error", e.getMessage());
        }

        // Returns the same cached US object as utcFormat, with its zone reset to the default, so
        // this fetch must come after the parse.
        SimpleDateFormat formatter = getDateFormat(TimeUtils3.compactDateTimePattern, Locale.US);

        if (date == null) {
            return null;
        }

        return formatter.format(date.getTime());
    }

    /**
     * Returns 0 when either argument is null and -1 when parsing fails. Parsing uses the default
     * zone and the US locale.
     */
    public static long parseLongTime(String timeValue, String pattern) {
        if (timeValue == null || pattern == null) {
            return 0;
        }

        SimpleDateFormat formatter = getDateFormat(pattern, Locale.US);
        try {
            return formatter.parse(timeValue).getTime();
        } catch (ParseException e) {
            AppLog.d(logTag, "parseLongTime error, time = " + timeValue
                    + ", format = " + pattern);
            return -1;
        }
    }

    /**
     * Returns 0 for empty arguments and -1 on a parse failure.
     */
    public static long parseUTCTimeToLong(String timeValue, String format) {
        if (StringUtils.isEmpty(timeValue) || StringUtils.isEmpty(format)) {
            AppLog.w(logTag, "parseUTCTimeToLong param error, time = " + timeValue
                    + ", format = " + format);
            return 0;
        }

        SimpleDateFormat formatter = getCachedDateFormat(format, Locale.US, TimeZone.getTimeZone("UTC"));
        try {
            return formatter.parse(timeValue).getTime();
        } catch (ParseException e) {
            AppLog.e(logTag, "parseUTCTimeToLong error, time = " + timeValue
                    + ", format = " + format);
            return -1;
        }
    }

    /**
     * Formats epoch milliseconds as UTC wall time, with month names and digits from the default
     * locale. A null pattern yields null.
     */
    public static String formatUTTimeForShow(long timestamp, String timeFormat) {
        if (timeFormat == null) {
            AppLog.e(logTag, "Invalid type,please check");
            return null;
        }

        Date currentDate = new Date(timestamp);
        SimpleDateFormat sdf = getCachedDateFormat(timeFormat, Locale
                .getDefault(), TimeZone.getTimeZone("UTC"));
        return sdf.format(currentDate.getTime());
    }

    // Replaces ASCII digits with the digits of the default locale's number format.
    public static String localTime(String time) {
        if (time == null) {
            AppLog.e(logTag, "Invalid time value,please check");
            return null;
        }

        // Grouping is turned off so that formatting 0 gives a single character, the locale's zero
        // digit. An ASCII zero means the string needs no change.
        NumberFormat useFormat = NumberFormat.getIntegerInstance();
        useFormat.setGroupingUsed(false);
        String zeroString = useFormat.format(0);
        char zeroChar = zeroString.charAt(0);
        if (zeroChar == 0x0030) {
            return time;
        }

        // Each ASCII digit is moved by the offset between the locale's zero and '0', assuming the
        // locale's digits run in sequence as Unicode decimal digits do. With zero U+0660 the
        // offset is 0x0630, so '5' becomes U+0665. Characters such as ':' pass through unchanged.
        int nDistance = (int) zeroChar - 0x0030;
        int len = time.length();
        StringBuilder localTimeBuilder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char charCell = time.charAt(i);
            if (charCell >= 0x0030 && charCell <= 0x0039) {
                charCell += nDistance;
            }

            localTimeBuilder.append(charCell);
        }

        return localTimeBuilder.toString();
    }

    /**
     * Date-object form of formatTimeByUS: US locale and default zone. A null pattern yields null.
     */
    public static String formatTimeByUS(java.util.Date time, String timeFormat) {
        if (timeFormat == null) {
            AppLog.e(logTag, "Invalid type,please check");
            return null;
        }
        SimpleDateFormat sdf = getDateFormat(timeFormat, Locale.US);
        return sdf.format(time);
    }

    /**
     * Date-object form of formatTimeForShow: default locale and zone. A null pattern yields null.
     */
    public static String formatTimeForShow(java.util.Date time, String timeFormat) {
        if (timeFormat == null) {
            AppLog.e(logTag, "Invalid type,please check");
            return null;
        }

        SimpleDateFormat sdf = getDateFormatForShow(timeFormat);
        return sdf.format(time);
    }

    /**
     * Formats a time in milliseconds as a UTC calendar time (not the local zone).
     */
    public static String formatUtcTime(long timeMillis, String formatStr) {
        // Builds a fresh formatter instead of using the cached one, so this call leaves the
        // per-thread cache untouched. An empty pattern yields an empty string.
        if (StringUtils.isEmpty(formatStr)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.US);
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return sdf.format(new java.util.Date(timeMillis));
    }

    /**
     * Same as formatUtcTime(String) but with a caller-chosen output pattern. Empty arguments or a
     * failed UTC conversion give an empty string.
     */
    public static String formatUtcTime(String utcTime, String formatStr) {
        if (StringUtils.isEmpty(utcTime) || StringUtils.isEmpty(formatStr)) {
            return "";
        }
        return format2OtherTimeStyleForShow(utcToLocal(utcTime),
                TimeUtils3.compactDateTimePattern, formatStr);
    }
}
