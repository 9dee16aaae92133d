/*
 * Decides whether a notification-permission reminder may be shown, using a sorted list of day
 * boundaries that splits the days since the first check into intervals. The boundaries come from a
 * JSON response through parseJson, or from a comma-joined cache through saveConfig and loadConfig.
 * canShow chains the checks in a fixed order: a valid config, not already shown today, day count
 * above zero, a matching interval from getMatchedIntervalIndex, and that interval not yet
 * recorded. All state is read and written through NoticeData.instance: first check time, last show
 * date, shown interval indexes and cached config. canShow itself records nothing, so the
 * once-per-day and once-per-interval limits hold only after recordShowTime and recordIntervalShown
 * are called for a display.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知权限提醒工具类
 * 
 * 展示逻辑：
 *   1、配置 notificationReminderDays 为激活天数数组，排序后作为区间边界；
 *   2、根据没有通知权限首次校验以来的天数匹配区间，每个区间只展示一次，每天最多展示一次。
 */
public class NotificationReminderUtil {
    /**
     * Used as the log tag by logInfo and as the prefix of every error log in this class.
     */
    public static final String TAG = "NotificationReminderUtil";
    
    /**
     * 从接口 JSON 数据中解析配置信息
     * 
     * @param json 接口返回的完整 JSON 数据
     * @return 解析后的配置信息，失败返回 null
     */
    public static NotifReminderConfig parseJson(JSONObject json) {
        // Any exception, such as a non-integer array element, drops the whole result to null
        // instead of returning a partial config.
        try {
            NotifReminderConfig config = new NotifReminderConfig();
            
            // A missing body or a missing or empty day array is not an error: the config is still
            // returned with its update time set, but ruleIds is never assigned here.
            JSONObject body = json.optJSONObject("body");
            if (body != null) {
                JSONArray daysArray = body.optJSONArray("notificationReminderDays");
                if (daysArray != null && daysArray.length() > 0) {
                    List<Integer> daysList = new ArrayList<>();
                    for (int i = 0; i < daysArray.length(); i++) {
                        // getInt throws on an element it cannot convert, which lands in the catch
                        // below.
                        daysList.add(daysArray.getInt(i));
                    }
                    // Sorting makes the boundaries ascending, which getMatchedIntervalIndex and
                    // the interval formatters rely on. Duplicates are kept, so [5, 3, 5] becomes
                    // [3, 5, 5].
                    Collections.sort(daysList);
                    
                    config.ruleIds = new int[daysList.size()];
                    for (int i = 0; i < daysList.size(); i++) {
                        config.ruleIds[i] = daysList.get(i);
                    }
                    
                    logInfo("解析配置成功，排序后的激活天数: " + daysList.toString());
                }
            }
            
            // The update time is the local parse time, not a value from the response; loadConfig
            // compares its calendar date with today.
            config.updateTime = System.currentTimeMillis();
            return config;
            
        } catch (Exception e) {
            // Failures are logged and turned into a null return, so callers must handle null.
            LOG.e(TAG + " parseJson error: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 获取当前日期字符串（格式：yyyy-MM-dd）
     * 
     * @return 当前日期字符串
     */
    public static String getTodayDate() {
        // Uses the device's default locale and time zone, so "today" follows the local calendar
        // day. hasShownToday, recordShowTime and loadConfig all compare strings built from this
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }
    
    /**
     * 检查今天是否已经展示过
     * 
     * @return true 表示今天已展示过，false 表示今天还未展示
     */
    public static boolean hasShownToday() {
        String lastShowDate = NoticeData.instance.getLastShowDate();
        String todayDate = getTodayDate();
        // Calling equals on today's string means a null or empty stored date simply yields false.
        return todayDate.equals(lastShowDate);
    }
    
    /**
     * 记录展示时间（记录今天的日期）
     */
    public static void recordShowTime() {
        String todayDate = getTodayDate();
        NoticeData.instance.setLastShowDate(todayDate);
    }
    
    /**
     * 检查某个区间是否已展示
     * 
     * @param intervalIndex 区间索引
     * @return true 表示已展示，false 表示未展示
     */
    public static boolean isIntervalShown(int intervalIndex) {
        // The stored string is re-parsed on every call; nothing is cached between calls.
        List<Integer> shownIntervals = getShownIntervalList();
        return shownIntervals.contains(intervalIndex);
    }
    
    /**
     * 记录某个区间已展示
     * 
     * @param intervalIndex 区间索引
     */
    public static void recordIntervalShown(int intervalIndex) {
        List<Integer> shownIntervals = getShownIntervalList();
        
        // Duplicates are skipped, so recording the same index twice writes storage only once.
        if (!shownIntervals.contains(intervalIndex)) {
            shownIntervals.add(intervalIndex);
            saveShownIntervals(shownIntervals);
            logInfo("记录区间" + intervalIndex + "已展示");
        }
    }
    
    /**
     * 获取已展示的区间列表
     * 
     * @return 已展示的区间索引列表（按保存顺序）
     */
    public static List<Integer> getShownIntervalList() {
        String shownStr = NoticeData.instance.getShownIntervals();
        
        List<Integer> intervalList = new ArrayList<>();
        // Nothing stored yet, including after resetAllData clears the string, gives an empty list.
        if (TextUtils.isEmpty(shownStr)) {
            return intervalList;
        }
        
        String[] daysArray = shownStr.split(",");
        for (String daysStr : daysArray) {
            // A malformed entry is logged and skipped while the remaining entries are still read;
            // for example "0,x,2" yields [0, 2].
            try {
                int day = Integer.parseInt(daysStr.trim());
                intervalList.add(day);
            } catch (NumberFormatException e) {
                LOG.e(TAG + " 解析已展示区间异常: " + e.getMessage());
            }
        }
        
        return intervalList;
    }
    
    /**
     * 保存已展示的区间列表
     * 
     * @param intervalList 已展示的区间列表
     */
    public static void saveShownIntervals(List<Integer> intervalList) {
        // Writes a comma-joined string with no spaces, such as "0,2", the form
        // getShownIntervalList splits back into a list.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < intervalList.size(); i++) {
            builder.append(intervalList.get(i));
            if (i < intervalList.size() - 1) {
                builder.append(",");
            }
        }
        NoticeData.instance.setShownIntervals(builder.toString());
        logInfo("保存已展示区间: " + builder.toString());
    }
    
    /**
     * 重置所有数据
     */
    public static void resetAllData() {
        // Clears every stored field, then records a new first check time, so the day count starts
        // again at 0 and canShow returns false for the rest of that day.
        logInfo("========== 重置所有数据 ==========");
        
        // 重置没有通知权限首次校验时间
        NoticeData.instance.setFirstInstallTime(0L);
        logInfo("✓ 清空没有通知权限首次校验时间");
        
        // 重置最后展示日期
        NoticeData.instance.setLastShowDate("");
        logInfo("✓ 清空最后展示日期");
        
        // 重置已展示区间
        NoticeData.instance.setShownIntervals("");
        logInfo("✓ 清空已展示区间");
        
        // 重置配置缓存
        NoticeData.instance.setConfigDays("");
        NoticeData.instance.setConfigUpdateTime(0L);
        logInfo("✓ 清空本地缓存配置");
        
        // 重置后重新记录没有通知权限首次校验时间
        long newInstallTime = System.currentTimeMillis();
        // Written after the zero above, so the final stored value is the current time rather than
        // 0.
        NoticeData.instance.setFirstInstallTime(newInstallTime);
        logInfo("✓ 重新记录没有通知权限首次校验时间: " + newInstallTime + " (" + formatTime(newInstallTime) + ")");
        
        logInfo("========== 重置完成 ==========");
    }
    
    /**
     * 格式化时间戳为可读字符串
     * 
     * @param timestamp 时间戳
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }
    
    /**
     * 格式化区间范围为人能看懂的形式
     * 
     * @param daysList 排序后的天数数组（从小到大）
     * @param index 区间索引
     * @return 格式化后的区间字符串，如 "[0, 1)" 或 "[15, +∞)"
     */
    public static String formatInterval(int[] daysList, int index) {
        // A null array or an out-of-range index gives an empty string instead of throwing.
        if (daysList == null || index < 0 || index >= daysList.length) {
            return "";
        }
        
        // Each interval runs from its own boundary up to, but not including, the next one. With
        // [-2, 5], index 0 gives "[-2, 5)" and index 1 gives "[5, +∞)".
        if (index < daysList.length - 1) {
            return "[" + daysList[index] + ", " + daysList[index + 1] + ")";
        } else {
            return "[" + daysList[index] + ", +∞)";
        }
    }
    
    /**
     * 计算安装天数（如果还没有记录首次校验时间，先记录）
     * 
     * @return 安装天数，从0开始计数
     */
    public static int calcInstallDays() {
        // 获取没有通知权限首次校验时间
        long firstInstallTime = getFirstInstallTime();
        
        // 如果首次安装时间为0，说明是全新安装，需要记录安装日期
        if (firstInstallTime == 0) {
            // Reading the day count therefore has a side effect: the first call with nothing
            // stored saves the current time, and later calls count from it.
            long currentTime = System.currentTimeMillis();
            NoticeData.instance.setFirstInstallTime(currentTime);
            firstInstallTime = currentTime;
            logInfo("首次启动，记录没有通知权限首次校验时间: " + currentTime + " (" + formatTime(currentTime) + ")");
        }
        
        // 计算安装天数（从0开始计数）
        // 计算逻辑：当前时间 - 首次安装时间 = 天数
        // 例如：
        // - 当天：当前时间 = 首次安装时间，差值=0，天数=0
        // - 第二天：当前时间 - 24小时 = 首次安装时间，差值=86400000ms，天数=1
        // - 第15天：差值=15*86400000ms，天数=15
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - firstInstallTime;
        // Integer division truncates, so this counts whole 24-hour periods and not calendar days.
        // After 36 hours the result is 1. If the clock moves back, the difference is negative and
        // truncates toward zero: minus 12 hours gives 0, minus 36 hours gives -1.
        int installDays = (int) (timeDiff / (24 * 60 * 60 * 1000));
        
        logInfo("计算安装天数: 当前时间=" + currentTime + ", 差值=" + timeDiff + "ms, 天数=" + installDays);
        
        return installDays;
    }
    
    /**
     * 获取用于展示的安装天数
     * 
     * @return 安装天数，从0开始计数
     */
    public static int getDisplayInstallDays() {
        // Delegates to calcInstallDays, so it can also store a first check time.
        return calcInstallDays();
    }
    
    /**
     * 获取没有通知权限首次校验时间
     * 
     * @return 首次安装时间戳，未记录返回 0
     */
    public static long getFirstInstallTime() {
        return NoticeData.instance.getFirstInstallTime();
    }
    
    /**
     * 获取包含的上报区间表达
     * 
     * @param daysList 排序后的天数数组（从小到大）
     * @param index 区间索引
     * @return 格式化后的区间字符串，如 "0/1" 或 "15/"
     */
    public static String getIntervalRangeSensor(int[] daysList, int index) {
        // Same range rules as formatInterval, but in slash form: with [-2, 5], index 0 gives
        // "-2/5" and the open last interval gives "5/".
        if (daysList == null || index < 0 || index >= daysList.length) {
            return "";
        }
        
        if (index < daysList.length - 1) {
            return daysList[index] + "/" + daysList[index + 1];
        } else {
            return daysList[index] + "/";
        }
    }
    
    
    /**
     * 输出详细的日志信息
     * 
     * @param message 日志消息
     */
    public static void logInfo(String message) {
        // Adds a fixed prefix and logs under this class's tag.
        LOG.D(TAG, "[NotifReminder] " + message);
    }
    
    /**
     * 调试日志
     * 
     * @param tag 标签
     * @param msg 日志消息
     */
    public static void logD(String tag, String msg) {
        // Unlike logInfo, the tag comes from the caller; only the message prefix is fixed.
        LOG.D(tag, "[NotifReminder] " + msg);  
    }
    
    /**
     * 错误日志
     * 
     * @param message 日志消息
     */
    public static void logError(String message) {
        // Logs through the error level with the class tag and the same prefix.
        LOG.e(TAG + " [NotifReminder] " + message);
    }
    
    /**
     * 从本地加载配置（不请求接口）
     * 
     * @param checkExpired 是否把非当天保存的配置当作过期（过期返回 null）
     * @return 本地缓存的配置，如果没有缓存则返回 null
     */
    public static NotifReminderConfig loadConfig(boolean checkExpired) {
        try {
            logInfo("尝试从本地加载配置...");
            
            // Both cached fields are read together; saveConfig writes them as a pair.
            String daysStr = NoticeData.instance.getConfigDays();
            long updateTime = NoticeData.instance.getConfigUpdateTime();
            
            // An empty day string or a zero time both count as no cache. resetAllData sets exactly
            // these values.
            if (TextUtils.isEmpty(daysStr)) {
                logInfo("本地配置不存在: daysStr为空");
                return null;
            }
            
            if (updateTime == 0) {
                logInfo("本地配置不存在: updateTime为0");
                return null;
            }
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The saved time is reduced to a local calendar date so it can be compared with
            // getTodayDate's string.
            String configDate = sdf.format(new Date(updateTime));
            String todayDate = getTodayDate();
            
            logInfo("配置更新日期: " + configDate + ", 当前日期: " + todayDate);
            
            // With checkExpired, the cache is valid only for the calendar day it was saved on. Any
            // day change forces a new fetch, even a few minutes after midnight.
            if (checkExpired && !todayDate.equals(configDate)) {
                logInfo("本地配置已过期: 配置日期=" + configDate + ", 当前日期=" + todayDate + " (已跨天)");
                return null;
            }
            
            logInfo("本地配置有效: 同一天内的配置，使用缓存");
            
            // A non-numeric entry makes parseInt throw, and the catch returns null for the whole
            // config; this is unlike getShownIntervalList, which skips bad entries.
            String[] daysArray = daysStr.split(",");
            int[] ruleIds = new int[daysArray.length];
            for (int i = 0; i < daysArray.length; i++) {
                // The order comes from the stored string, which is already sorted when the config
                // came from parseJson.
                ruleIds[i] = Integer.parseInt(daysArray[i].trim());
            }
            
            NotifReminderConfig config = new NotifReminderConfig();
            config.ruleIds = ruleIds;
            config.updateTime = updateTime;
            
            logInfo("本地配置加载成功: " + daysStr);
            return config;
            
        } catch (Exception e) {
            LOG.e(TAG + " loadConfig error: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 保存配置到本地
     * 
     * @param config 配置信息
     */
    public static void saveConfig(NotifReminderConfig config) {
        // A null config or a null ruleIds leaves the existing cache unchanged.
        if (config == null || config.ruleIds == null) {
            return;
        }
        
        try {
            StringBuilder builder = new StringBuilder();
            // Writes comma-separated values with no spaces, such as "-2,5", which loadConfig
            // splits and trims.
            for (int i = 0; i < config.ruleIds.length; i++) {
                builder.append(config.ruleIds[i]);
                if (i < config.ruleIds.length - 1) {
                    builder.append(",");
                }
            }
            
            NoticeData.instance.setConfigDays(builder.toString());
            // Stores the config's own update time, so a config parsed on an earlier day still
            // looks expired to loadConfig with checkExpired.
            NoticeData.instance.setConfigUpdateTime(config.updateTime);
            
        } catch (Exception e) {
            LOG.e(TAG + " saveConfig error: " + e.getMessage());
        }
    }
    
    /**
     * 获取当前应该展示的区间索引（区间制 + 区间只展示一次）
     * 
     * 策略说明：
     * 1、配置的 daysList: [-n, m, ...] 定义区间边界
     * 2、每个区间展示一次，区间内天数变化不重复展示
     * 3、例如：[-2, 5]
     * - 区间0: [-2, 5) 展示一次
     * - 区间1: [5, +∞) 展示一次
     * 
     * @param daysList 天数配置数组
     * @param installDays 当前安装天数
     * @return 区间索引，-1 表示不在任何区间或未到激活时间
     */
    public static int getMatchedIntervalIndex(int[] daysList, int installDays) {
        // Assumes daysList is sorted ascending, as parseJson produces it.
        if (daysList == null || daysList.length == 0) {
            return -1;
        }
        
        // 检查是否到达激活时间
        if (installDays < daysList[0]) {
            // Below the first boundary no interval applies. With [-2, 5], day -3 returns -1.
            return -1;
        }
        
        // 查找当前天数属于哪个区间
        for (int i = 0; i < daysList.length; i++) {
            // Worked with [-2, 5]: day 3 falls in [-2, 5) and returns 0, and day 7 falls in [5,
            // +∞) and returns 1. With a duplicate boundary such as [3, 3, 8], day 3 skips the
            // empty interval 0 and returns 1.
            if (i < daysList.length - 1) {
                // 区间 [daysList[i], daysList[i+1])
                if (installDays >= daysList[i] && installDays < daysList[i + 1]) {
                    return i;
                }
            } else {
                // 最后一个区间 [daysList[i], +∞)
                if (installDays >= daysList[i]) {
                    return i;
                }
            }
        }
        
        // With sorted bounds and installDays at or above the first bound, the loop above always
        // returns, so this is hit only for unsorted input.
        return -1;
    }
    
    /**
     * 检查是否可以展示通知权限提醒弹窗（区间策略）
     * 
     * 逻辑说明：
     * 1、首先检查今天是否已经展示过
     * 2、安装当天（第0天）不展示
     * 3、判断当前天数匹配哪个区间，检查该区间是否已展示过
     * 4、如果区间未展示过，则可以展示
     * 
     * @param reminder 配置信息
     * @return true 表示可以展示，false 表示不能展示
     */
    public static boolean canShow(NotifReminderConfig reminder) {
        logInfo("========== 开始判断是否可以展示通知权限提醒弹窗（区间策略） ==========");
        
        // The null and empty checks come first because the logging and matching below index
        // ruleIds directly.
        if (reminder == null) {
            logInfo("❌ 不能展示: reminder配置为null");
            return false;
        }
        
        if (reminder.ruleIds == null) {
            logInfo("❌ 不能展示: activeDays数组为null");
            return false;
        }
        
        if (reminder.ruleIds.length == 0) {
            logInfo("❌ 不能展示: activeDays数组为空");
            return false;
        }
        
        StringBuilder daysStr = new StringBuilder();
        for (int i = 0; i < reminder.ruleIds.length; i++) {
            daysStr.append(reminder.ruleIds[i]);
            if (i < reminder.ruleIds.length - 1) {
                daysStr.append(", ");
            }
        }
        logInfo("✓ 配置的激活天数: [" + daysStr.toString() + "]");
        
        // Only logs the interval table; it does not affect the decision.
        for (int i = 0; i < reminder.ruleIds.length; i++) {
            String intervalDesc = i < reminder.ruleIds.length - 1 
                ? "[" + reminder.ruleIds[i] + ", " + reminder.ruleIds[i + 1] + ")"
                : "[" + reminder.ruleIds[i] + ", +∞)";
            logInfo("  区间" + i + ": " + intervalDesc);
        }
        
        // The daily check comes before calcInstallDays, so a repeat call on the same day returns
        // without storing a first check time.
        if (hasShownToday()) {
            logInfo("❌ 不能展示: 今天已经展示过了 (最后展示日期: " 
                    + NoticeData.instance.getLastShowDate() + ")");
            return false;
        }
        logInfo("✓ 今天还未展示过");
        
        // This may store the first check time as a side effect, even when a later check rejects
        // the display.
        int installDays = calcInstallDays();
        long firstInstallTime = getFirstInstallTime();
        
        logInfo("✓ 没有通知权限首次校验时间: " + firstInstallTime + " (" + formatTime(firstInstallTime) + ")");
        logInfo("✓ 当前安装天数: " + installDays + " 天（从0开始计数）");
        
        // Day 0 is rejected even when a boundary is zero or negative. With [-2, 5], day 0 would
        // match interval 0 but still returns false here.
        if (installDays == 0) {
            logInfo("❌ 不能展示: 首次安装当天（第0天），系统已弹出权限申请弹窗");
            logInfo("========== 判断结束: 不能展示（首次安装当天） ==========");
            return false;
        }
        
        // Relies on ruleIds being sorted; an unsorted cached config could match wrongly or return
        // -1.
        int matchedIntervalIndex = getMatchedIntervalIndex(reminder.ruleIds, installDays);
        
        if (matchedIntervalIndex == -1) {
            logInfo("❌ 不能展示: 当前天数(" + installDays + ")未匹配任何区间（未到激活时间）");
            logInfo("========== 判断结束: 不能展示 ==========");
            return false;
        }
        
        String intervalDesc = formatInterval(reminder.ruleIds, matchedIntervalIndex);
        logInfo("✓ 当前天数(" + installDays + ")匹配区间" + matchedIntervalIndex + intervalDesc);
        
        // The stored indexes are positions in the current boundary array, so if the configured
        // boundaries change, an old index can point to a different interval.
        if (isIntervalShown(matchedIntervalIndex)) {
            List<Integer> shownList = getShownIntervalList();
            StringBuilder shownStr = new StringBuilder();
            for (int i = 0; i < shownList.size(); i++) {
                int idx = shownList.get(i);
                shownStr.append("区间" + idx + formatInterval(reminder.ruleIds, idx));
                if (i < shownList.size() - 1) {
                    shownStr.append(", ");
                }
            }
            logInfo("❌ 不能展示: 区间" + matchedIntervalIndex + intervalDesc + "已经展示过");
            logInfo("  已展示的区间: [" + shownStr.toString() + "]");
            logInfo("========== 判断结束: 不能展示（该区间已展示） ==========");
            return false;
        }
        
        logInfo("✅ 可以展示: 区间" + matchedIntervalIndex + intervalDesc + "尚未展示");
        logInfo("========== 判断结束: 可以展示 ==========");
        // Returns true without recording the display; the date and the interval index stay
        // unrecorded until recordShowTime and recordIntervalShown are called.
        return true;
    }

}
