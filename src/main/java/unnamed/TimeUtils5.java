/*
 * Static date and time helpers cover expiry checks, remaining-day counts, string format
 * conversion, duration text and region-dependent date formats. Most values for the current time
 * come from the TimeSyncUtils singleton, with getCurrentUtcTime used for expiry math and
 * getCurrentTime in a few places. The yyyyMMdd and yyyyMM checks instead read the device clock
 * through new Date(). The expiry helpers share calcValidTime, which turns a yyyyMMddHHmmss string
 * into the milliseconds left. Display helpers go through formatUtcDateTime or the TimeUtils2
 * formatters, and isOverseasLocale picks between the domestic and global patterns.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期间的换算、比较、有效性判断、格式化等
 */
public final class TimeUtils5 {
	/** 定义时间换算常量 */
	/** 1分钟换算的秒 */
	public static final int TIME_SECONDS_MIN = 60;
	/** 10分钟 */
	public static final int TIME_TEN_MINUTES = 10;
	/** 10秒 */
	public static final int TIME_TEN_SECONDS = 10;
	/** 定义秒的换算微妙单位 */
	public static final int TIME_MILLI_SECOND = 1000;
	/** 定义15 * 1000微妙 */
	public static final int TIME_MILLI_SECOND_15 = 15 * TIME_MILLI_SECOND;
	/** 1天的总秒数 */
	public static final int TIME_SECONDS_DAY = 24 * 60 * 60;
	/** 半天的总秒数 */
	public static final int TIME_SECONDS_HALF_DAY = TIME_SECONDS_DAY / 2;
	/** 1小时换算到毫秒值数 */
	public static final long TIME_MILLI_SECOND_ONE_HOUR = 1000 * 60 * 60;
	/** 1天换算到毫秒的毫秒值 */
	public static final long TIME_MILLI_SECOND_ONE_DAY = TIME_SECONDS_DAY * TIME_MILLI_SECOND;
	/** 3天时间 */
	public static final long TIME_MILLI_SECOND_THREE_DAY = TIME_MILLI_SECOND_ONE_DAY * 3;
	/**
	 * Longer spans are fixed multiples of a day: a week is 7 days, a month 30 days and a hundred
	 * years 36,500 days with no leap days. All are held as long, since the hundred-year product
	 * exceeds the int range.
	 */
	public static final long TIME_MILLI_SECOND_ONE_WEEK = TIME_MILLI_SECOND_ONE_DAY * 7;
	public static final long TIME_MILLI_SECOND_ONE_MONTH = TIME_MILLI_SECOND_ONE_DAY * 30;
	public static final long TIME_MILLI_SECOND_ONE_HUNDRED_YEAR = TIME_MILLI_SECOND_ONE_DAY * 365 * 100;
	public static final long TIME_MILLI_SECOND_ONE_MINUTE = 60;
	/** 10比较单位 */
	public static final int COMPARE_UNIT = 10;
	public static final String TIME_FORMAT_HH_MM_SS = "HH:mm:ss";
	public static final String TIME_FORMAT_HH_MM_SS_12HOUR = "hh:mm:ss";
	public static final String TIME_FORMAT_YMD_WITH_DISVISIBLE_LINE = "yyyy/MM/dd";
	public static final String TIME_FORMAT_DMY_WITH_DIVISIBLE_SLASH = "dd/MM/yyyy";
	public static final String TIME_FORMAT_DMY_WITH_DIVISIBLE_DOT = "dd.MM.yyyy";
	public static final String TIME_FORMAT_MDY_WITH_DIVISIBLE_LINE = "MM/dd/yyyy";
	public static final String TIME_FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static final String TIME_FORMAT_YYYYMMDD = "yyyyMMdd";
	public static final String TIME_FORMAT_YYYYMM = "yyyyMM";
	public static final String TIME_LANGUAGE_ZH = "zh";
	public static final String TIME_LANGUAGE_EN = "en";
	public static final String TIME_LANGUAGE_IT = "it";
	public static final String TIME_LANGUAGE_NB = "nb";
	public static final String TIME_LANGUAGE_ES = "es";
	public static final String TIME_LANGUAGE_FI = "fi";
	public static final String TIME_LANGUAGE_ET = "et";
	public static final String TIME_LANGUAGE_FR = "fr";
	public static final String TIME_LANGUAGE_TH = "th";
	public static final String TIME_LANGUAGE_MY = "my";
	public static final String TIME_LANGUAGE_CA = "ca";
	public static final String TIME_FORMAT_YMD_MINUTE_WITH_DISVISIBLE_LINE = "yyyy/MM/dd HH:mm";
	public static final String TIME_FORMAT_DMY_MINUTE_WITH_DIVISIBLE_SLASH = "dd/MM/yyyy HH:mm";
	public static final int TIME_SECONDS_FOR_FORMAT = 6;
	public static final String TIME_LANGUAGE_FORMATTER_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 转化utc时间格式字串
	 * 
	 * @param dateTime 日期时间
	 * @param dateFormat 格式
	 * @param flags DateUtils的格式化标志
	 * @return 转换结果
	 */
	public static String formatUtcDateTime(String dateTime, String dateFormat, int flags) {
		// Blank input returns an empty string without parsing; otherwise the string is parsed with
		// dateFormat into milliseconds and rendered by DateUtils with the caller's flags.
		String date = "";
		if (StringUtils4.isNotBlank(dateTime)) {
			long times = TimeUtils2.parseUTCTimeToLong(dateTime, dateFormat);
			date = DateUtils.formatDateTime(AppContext2.getContext(), times, flags);
		}
		return date;
	}

	/**
	 * 判断当前设备语言是否属于海外语种范围
	 */
	public static boolean isOverseasLocale() {
		// Only the language code is compared, ignoring case, against the ten listed codes; "zh"
		// and any other language count as domestic.
		String language = Locale.getDefault().getLanguage();
		return TIME_LANGUAGE_EN.equalsIgnoreCase(language) || TIME_LANGUAGE_IT.equalsIgnoreCase(language)
				|| TIME_LANGUAGE_NB.equalsIgnoreCase(language) || TIME_LANGUAGE_ES.equalsIgnoreCase(language)
				|| TIME_LANGUAGE_FI.equalsIgnoreCase(language) || TIME_LANGUAGE_ET.equalsIgnoreCase(language)
				|| TIME_LANGUAGE_FR.equalsIgnoreCase(language) || TIME_LANGUAGE_TH.equalsIgnoreCase(language)
				|| TIME_LANGUAGE_MY.equalsIgnoreCase(language) || TIME_LANGUAGE_CA.equalsIgnoreCase(language);
	}

	/**
	 * 根据UTC有效期参数计算剩余有效期，小于1天也会升级为1天返回
	 */
	public static int calcExpireTimeByDays(String validtime) {
		// Rounds the remaining milliseconds up to whole days: 1 ms left gives 1, exactly one day
		// gives 1, and one day plus 1 ms gives 2. A time that is expired or exactly at zero gives
		// 0.
		long validTime = calcValidTime(validtime);
		if (validTime > 0) {
			return (int) ((validTime + TIME_MILLI_SECOND_ONE_DAY - 1) / TIME_MILLI_SECOND_ONE_DAY);
		} else
			return 0;
	}

	/**
	 * 根据UTC有效期参数计算剩余有效期(毫秒)
	 */
	public static long calcValidTime(String expiretime) {
		// An empty expiry string leaves storageTime at 0, so the result is minus the current time
		// and every caller treats it as expired.
		long storageTime = 0;
		if (StringUtils4.isNotEmpty(expiretime)) {
			storageTime = TimeUtils2.parseLongTime(expiretime, TIME_FORMAT_YYYYMMDDHHMMSS);
		}
		return storageTime - TimeSyncUtils.getInstance().getCurrentUtcTime();
	}

	/**
	 * 计算给定时间距当前时间的天数
	 */
	public static long checkDateIsLessSevenDay(long valueTime) {
		// Counts whole days elapsed since valueTime, truncated, so 6.9 days ago gives 6; a future
		// time gives zero or a negative count.
		return (TimeSyncUtils.getInstance().getCurrentUtcTime() - valueTime) / TIME_MILLI_SECOND_ONE_DAY;
	}

	/**
	 * 比较前后两个日期的大小
	 */
	public static int compareDate(String firstDateStr, String secondDateStr, String formatStr) {
		// Each string is parsed on its own with the default locale. An unparseable date counts as
		// earlier than a parseable one, and two unparseable dates count as equal.
		Date firstDateObj = null;
		Date secondDateObj = null;
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		try {
			firstDateObj = sdf.parse(firstDateStr);
		} catch (ParseException e) {
		}

		try {
			secondDateObj = sdf.parse(secondDateStr);
		} catch (ParseException e) {
		}

		if (firstDateObj == null && secondDateObj == null)
			return 0;
		if (firstDateObj == null)
			return -1;
		if (secondDateObj == null)
			return 1;
		return firstDateObj.compareTo(secondDateObj);
	}

	/**
	 * 计算当前时间距VIP最大有效期的剩余天数，不足一天按一天计算，已过期返回0
	 */
	public static long compareVipValid2Max(long vipMaxValid) {
		// Rounds a positive gap up to whole days: 1.5 days left gives 1 plus 1 for the remainder,
		// which is 2, while exactly 2 days gives 2.
		long currentUTCTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
		long diffTime = vipMaxValid - currentUTCTime;
		long DiffDays = diffTime / TIME_MILLI_SECOND_ONE_DAY;
		long remainder = diffTime % TIME_MILLI_SECOND_ONE_DAY;
		if (DiffDays >= 0) {
			if (remainder != 0)
				return DiffDays + 1;
			else
				return DiffDays;
		} else {
			return 0;
		}
	}

	/**
	 * 转化一种时间格式的时间
	 * 
	 * @param time 预转化时间
	 * @param fromFormatter 原始格式
	 * @param toFormatter 目标格式
	 * @return 转化后的字符串
	 */
	public static String convertStrDate(String time, String fromFormatter, String toFormatter) {
		// Returns null for any empty argument, and also when parsing or formatting throws, after
		// logging it. Both formatters use Locale.US, so digits and month names do not follow the
		// device locale.
		if (StringUtils4.isEmpty(time) || StringUtils4.isEmpty(fromFormatter) || StringUtils4.isEmpty(toFormatter)) {
			return null;
		}
		String timeNow = null;
		try {
			Date date = new SimpleDateFormat(fromFormatter, Locale.US).parse(time);
			SimpleDateFormat sdf = new SimpleDateFormat(toFormatter, Locale.US);
			timeNow = sdf.format(date);
		} catch (Exception e) {
			AppLog2.error5("ReaderUtils_Base_HRTimeUtils", e);
		}
		return timeNow;
	}

	/**
	 * 格式化持续时间(如05\'30\")
	 */
	public static String formatDuration(long time) {
		// The input is in seconds, and zero or negative input prints as zero minutes and seconds.
		// Below ten minutes the minutes take one digit, so 330 gives 5'30", while 754 gives
		// 12'34". When LocaleUtils.isRTL() is true, the pattern starts with the seconds mark and
		// the seconds are passed first.
		long min = 0;
		long sec = 0;
		if (time > 0) {
			min = time / 60;
			sec = time % 60;
		}
		// 阿拉伯语烦人的规定了在RTL的环境下要用"\'MM\'SS这种格式
		String formatStr = null;
		if (time < TIME_TEN_MINUTES * TIME_SECONDS_MIN) {
			formatStr = LocaleUtils.isRTL() ? "\"%02d'%01d" : "%01d'%02d\"";
		} else {
			formatStr = LocaleUtils.isRTL() ? "\"%02d'%02d" : "%02d'%02d\"";
		}
		String result = LocaleUtils.isRTL() ? StringUtils4.formatForShow(formatStr, sec, min) : StringUtils4.formatForShow(
				formatStr, min, sec);
		return result;
	}

	public static String formatDurationWithHour(long time) {
		// The input is in milliseconds, and hours are not wrapped at 24: 3,725,000 gives 01:02:05
		// and 90,000,000 gives 25:00:00.
		long sec = time / 1000;
		long min = sec / 60;
		long hour = min / 60;
		sec = sec % 60;
		min = min % 60;
		return StringUtils4.formatForShow("%02d:%02d:%02d", hour, min, sec);
	}

	/**
	 * 格式化音频播放时间(如05:30)
	 */
	public static String formatPlayerDuration(long totalTime) {
		// The input is in seconds, and minutes are not folded into hours, so 3725 gives 62:05;
		// zero or negative input gives 00:00.
		long sec = 0;
		long min = 0;

		if (totalTime > 0) {
			min = totalTime / 60; // 分钟
			sec = totalTime % 60; // 秒
		}

		return StringUtils4.formatForShow("%02d:%02d", min, sec);
	}
	/*
	 * 根据地区切换时间格式(如域内时间格式为“yyyy-MM-dd”，而海外时间为"yyyy/MM/dd")
	 */
	public static String formatTimeByRegion(String strTime, String domesticFormat, String globalFormat) {
		// Both branches parse strTime the same way and differ only in the output pattern chosen by
		// isOverseasLocale.
		return isOverseasLocale() ? TimeUtils2.formatUtcTime(strTime, globalFormat) : TimeUtils2.formatUtcTime(strTime,
				domesticFormat);
	}

	/**
	 * 根据地区切换时间格式(如域内时间格式为“yyyy-MM-dd”，而海外时间为"yyyy/MM/dd")
	 */
	public static String formatTimeLongByRegion(long ltime, String domesticFormat, String globalFormat) {
		return isOverseasLocale() ? TimeUtils2.formatTimeForShow(ltime, globalFormat) : TimeUtils2.formatTimeForShow(
				ltime, domesticFormat);
	}

	/**
	 * 转化utc时间格式字串(yyyyMMddHHmmss格式)为年月日时分
	 */
	public static String formatUtcTimeMinute(String dateTime) {
		return formatUtcTimeMinute(dateTime, TIME_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 转化utc时间格式字串为年月
	 */
	public static String formatUtcTimeWithYM(String dateTime, String dateFormat) {
		// The flags show the year and date but drop the day of month, so only the year and month
		// appear.
		if (TextUtils.isEmpty(dateTime))
			return "";
		return formatUtcDateTime(dateTime, dateFormat, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_NO_MONTH_DAY);
	}

	/**
	 * 转化utc时间格式字串(yyyyMMddHHmmss格式)为年月日，精确到天
	 */
	public static String formatUtcTimeWithYMD(String dateTime) {
		if (TextUtils.isEmpty(dateTime))
			return "";
		return formatUtcTimeWithYMD(dateTime, TIME_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 根据当前时间计算限制时间：30天
	 */
	public static String generateExpireTime() {
		return TimeUtils2.formatTimeForShow(
				TimeSyncUtils.getInstance().getCurrentUtcTime() + TIME_MILLI_SECOND_ONE_MONTH,
				TIME_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 根据传图过来的有效期，分别于当前时间相加的30天比较，小的则是实际有效期
	 */
	public static String generateLimitExpireTime(String expiretime) {
		// Returns the earlier of the given expiry and 30 days from now, so the result never lies
		// more than one month ahead.
		long newExpire = TimeUtils2.parseLongTime(expiretime);
		newExpire = Math.min(newExpire, TimeSyncUtils.getInstance().getCurrentUtcTime() + TIME_MILLI_SECOND_ONE_MONTH);
		return TimeUtils2.formatTimeForShow(newExpire, TIME_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 根据当前时间计算探测时间：12小时
	 */
	public static String generateNetNoteTime() {
		return TimeUtils2.formatTimeForShow(TimeSyncUtils.getInstance().getCurrentUtcTime()
				+ (TIME_MILLI_SECOND_ONE_HOUR * 12), TIME_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 根据当前时间计算购买书籍限制时间：100年限定
	 */
	public static String generateOrderedExpireTime() {
		return TimeUtils2.formatTimeForShow(TimeSyncUtils.getInstance().getCurrentUtcTime()
				+ TIME_MILLI_SECOND_ONE_HUNDRED_YEAR, TIME_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 获取到服务器时间
	 */
	public static long getCurrentTime() {
		return TimeSyncUtils.getInstance().getCurrentTime();
	}

	/**
	 * 获取服务器时间字串
	 */
	public static String getCurrentTimeStr() {
		long time = TimeSyncUtils.getInstance().getCurrentTime();
		return String.valueOf(time);
	}

	/**
	 * 获得某年某月指定日(或最后一天)的yyyyMMdd字串
	 */
	public static String getDayOfMonth(int year, int month, int day, boolean isLastDay) {
		Calendar calendar = Calendar.getInstance();
		// The day of month is set to 1 before the year and month, so that today's day number
		// cannot push a shorter target month into the next one. The month argument is 1-based and
		// is shifted to Calendar's 0-based value; month 2 of a leap year with isLastDay gives day
		// 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);

		if (isLastDay) {
			int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, lastday);
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, day);
		}
		// Formats with Locale.US in the default time zone, producing yyyyMMdd.
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YYYYMMDD, Locale.US);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 判断两个时间中早的时间
	 */
	public static long getEarlyTime(String timeStr1, String timeStr2) {
		// An unparseable string keeps Long.MAX_VALUE, so the other time wins; if both fail,
		// Long.MAX_VALUE is returned.
		long time1 = Long.MAX_VALUE;
		long time2 = Long.MAX_VALUE;

		SimpleDateFormat formatter = new SimpleDateFormat(TIME_LANGUAGE_FORMATTER_YYYY_MM_DD_HH_MM_SS);
		try {
			Date date = formatter.parse(timeStr1);
			time1 = date.getTime();
		} catch (ParseException e) {
		}
		try {
			Date date = formatter.parse(timeStr2);
			time2 = date.getTime();
		} catch (ParseException e) {
		}
		return Math.min(time1, time2);
	}

	/**
	 * 获取到系统时间字串
	 */
	public static String getLocalSystemCurrentTimeStr() {
		long time = System.currentTimeMillis();
		return String.valueOf(time);
	}

	/**
	 * 获取一个月的天数
	 */
	public static int getSumDaysForData(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static String getTimeBetween(String begin, String end) {
		// Unparseable values fall back to 0. When end is before begin, an empty string is returned
		// instead of a negative difference.
		long beginTime = FloatUtils.parseLong(begin, 0L);
		long endTime = FloatUtils.parseLong(end, 0L);
		if (endTime >= beginTime) {
			return String.valueOf(endTime - beginTime);
		}

		return "";
	}

	public static String getTimeBetweenSeconds(String begin, String end) {
		long beginTime = FloatUtils.parseLong(begin, 0L);
		long endTime = FloatUtils.parseLong(end, 0L);
		if (endTime >= beginTime) {
			// Adding 500 rounds to the nearest second, so 1,499 ms gives 1 and 1,500 ms gives 2.
			return String.valueOf((endTime - beginTime + 500) / 1000);
		}

		return "";
	}

	/**
	 * 检测是否为当月 入参为yyyyMMdd格式字串
	 */
	public static boolean isCurrentMonthByLocalTime(String date) {
		// Compares the year and month of the given yyyyMMdd date with the device clock's current
		// month, both formatted as yyyyMM.
		long timeMili = TimeUtils2.parseLongTime(date, TIME_FORMAT_YYYYMMDD);
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YYYYMM, Locale.US);
		String currentTime = sdf.format(new Date());
		String dateTime = sdf.format(timeMili);
		return StringUtils4.isEqual(currentTime, dateTime);
	}

	/**
	 * 判断某个UTC时间字串(yyyyMMddHHmmss)的有效期是否在1个月(30天)内
	 */
	public static boolean isExpireInMonth(String validTime) {
		// True only when the expiry is still ahead and less than 30 days away; an already expired
		// value gives false.
		long storageTime = calcValidTime(validTime);
		return storageTime > 0 && storageTime < TIME_MILLI_SECOND_ONE_MONTH;
	}

	/**
	 * 检测用户设置时间是否已超过3天
	 * 
	 * @param time 设置的本地毫秒时间
	 */
	public static boolean isMoreThanThreeDays(String time) {
		// A missing, unparseable or non-positive time counts as more than three days ago. Exactly
		// three days elapsed still returns false, measured against getCurrentTime rather than the
		// UTC variant.
		long settingTime = FloatUtils.parseLong(time, 0L);
		if (settingTime <= 0) {
			AppLog2.error5("ReaderUtils_Base_HRTimeUtils", "isMoreThanThreeDays, start time is incorrect");
			// 时间值不对按已超过3天处理
			return true;
		}

		long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
		if (currentTime - settingTime <= TIME_MILLI_SECOND_THREE_DAY) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isNotExpire(String expiretime) {
		// True while at least one millisecond remains; an empty string always gives false.
		return calcValidTime(expiretime) > 0;
	}

	/**
	 * 判断某个UTC时间字串(yyyyMMddHHmmss)是否过期
	 */
	public static boolean isNotExpireUTC(String validTime) {
		return calcValidTime(validTime) > 0;
	}

	/**
	 * 通过毫秒判断是否为当天
	 */
	public static boolean isToday(long timeormis) {
		// A gap of more than a day rules out today at once. Otherwise both instants are split into
		// year, month and day in the default time zone and compared, so 23:59 and 00:01 the next
		// day are not the same day despite a two-minute gap.
		long currentTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
		long timeDiff = Math.abs(currentTime - timeormis);
		if (timeDiff > TIME_MILLI_SECOND_ONE_DAY)
			return false;
		boolean isToday = false;
		Time time = new Time();
		time.set(timeormis);
		int thenYear = time.year;
		int thenMonth = time.month;
		int thenMonthDay = time.monthDay;
		time.set(currentTime);
		isToday = (thenYear == time.year) && (thenMonth == time.month) && (thenMonthDay == time.monthDay);
		return isToday;
	}

	/**
	 * 检测是否为当天 入参为yyyyMMdd格式字串
	 */
	public static boolean isTodayByLocalTime(String date) {
		// This is a plain string comparison, so the argument must match the yyyyMMdd text of the
		// device clock exactly.
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YYYYMMDD, Locale.US);
		String currentTime = sdf.format(new Date());
		return StringUtils4.isEqual(date, currentTime);
	}

	public static String msTo24hours(long ms) {
		// Hours appear only when there is at least one, so 330,000 ms gives 05:30 and 3,725,000 ms
		// gives 01:02:05; minutes wrap at 60 only in the hour form.
		long second = ms / 1000;
		long minute = second / 60;
		second = second % 60;
		long hour = minute / 60;
		if (hour > 0) {
			minute = minute % 60;
			return StringUtils4.formatForShow("%02d:%02d:%02d", hour, minute, second);
		} else {
			return StringUtils4.formatForShow("%02d:%02d", minute, second);
		}
	}

	public static String timeStamp2Date(long timeStamp) {
		String time = "";
		// Uses the default locale and time zone and gives 14 digits in yyyyMMddHHmmss order.
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YYYYMMDDHHMMSS);
		time = sdf.format(new Date(timeStamp));
		return time;
	}

	/**
	 * 按给定格式解析utc时间字串并转化为年月日时分
	 */
	public static String formatUtcTimeMinute(String dateTime, String dateFormat) {
		if (TextUtils.isEmpty(dateTime))
			return "";
		// Adds the time of day to a numeric date that includes the year.
		return formatUtcDateTime(dateTime, dateFormat, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
	}

	/**
	 * 格式化utc时间格式字符串
	 *
	 * @param dateTime 时间串
	 * @param dateFormat 如yyyyMMddHHmm
	 *
	 * @return 1.所有格式精确到天
	 */
	public static String formatUtcTimeWithYMD(String dateTime, String dateFormat) {
		if (TextUtils.isEmpty(dateTime))
			return "";
		// A numeric date with the year and no time of day, so every input pattern is reduced to
		// the day.
		return formatUtcDateTime(dateTime, dateFormat, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_NUMERIC_DATE);
	}
	/**
	 * 比较两个日期的先后
	 *
	 * @return 如果date2的日期在date1后则true，反之false
	 */
	public static boolean compareDate(String date1, String date2) {
		// True when date1 parses to an earlier time than date2, or when date1 fails to parse and
		// date2 parses. Equal dates, or an unparseable date2, give false.
		int result = compareDate(date1, date2, TIME_FORMAT_YYYYMMDDHHMMSS);
		return result == -1;
	}
}
