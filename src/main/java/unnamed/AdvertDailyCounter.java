/*
 * Counts how many times adverts were shown today, per layout location and per catalog task, and
 * keeps the location counts across restarts. The shared instance from getInstance loads today's
 * counts from the "content_sp" preferences, or starts empty if the saved day is not today or
 * nothing parses. Each read or increase first calls resetDailyTimes, so counts start over when the
 * day changes. increase writes the location counts back on every tenth call; per-task counts live
 * only in the memory cache.
 */
package unnamed;

import com.huawei.reader.hrcontent.lightread.advert.model.bean.AdvertTimesBean;

/**
 * 广告每日展示次数计数器
 */
public class AdvertDailyCounter {
    public static final int MAX_TIMES_LIMIT = 100;

    public static final int CACHE_SIZE = 50;
    public static final int SAVE_INTERVAL = 10;

    public static final String DAILY_TIMES_KEY = "pps_advert_shown_daily_times";
    public static final String DAILY_TIMESTAMP_KEY = "pps_advert_shown_daily_timestamp";

    /**
     * Increases since the last write; reaching SAVE_INTERVAL triggers saveToSp and a reset to 0.
     */
    public int saveCounter;
    public AdvertTimesBean advertTimes;

    /**
     * Per-task catalog counts, capped at CACHE_SIZE entries; saveToSp does not write them, so they
     * start from zero after a restart.
     */
    public final MemoryCache<String, Integer> taskTimesCache = new MemoryCache<>(CACHE_SIZE);

    public AdvertDailyCounter() {
        long saveTime = SpUtils.getLong("content_sp", DAILY_TIMESTAMP_KEY, 0L);
        if (TimeUtils5.isToday(saveTime)) {
            advertTimes = GsonUtils.fromJson(
                    SpUtils.getString("content_sp", DAILY_TIMES_KEY, ""),
                    AdvertTimesBean.class
            );
        }
        // Null here when the saved timestamp was not today or the saved JSON did not parse.
        if (advertTimes == null) {
            resetDailyTimes();
        }
    }

    public static AdvertDailyCounter getInstance() {
        return InstanceHolder.get();
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once even
     * under concurrent calls.
     */
    public static class InstanceHolder {
        public static final AdvertDailyCounter INSTANCE = new AdvertDailyCounter();

        public static AdvertDailyCounter get() {
            return INSTANCE;
        }
    }

    private void resetDailyTimes() {
        // A bean stamped with an earlier day is replaced and the task counts are cleared, so
        // yesterday's totals never leak into today.
        if (advertTimes == null || !TimeUtils5.isToday(advertTimes.getSavedDayUTC())) {
            advertTimes = new AdvertTimesBean();
            advertTimes.setSavedDayUTC(TimeSyncUtils.getInstance().getCurrentUtcTime());
            taskTimesCache.clear();
        }
    }

    private void increaseShownTimes(ListDetailLayoutType layoutType) {
        resetDailyTimes();
        if (advertTimes != null && layoutType != null) {
            advertTimes.increase(layoutType);
        }
    }

    private boolean isCatalogLocation(ListDetailLayoutType layoutType) {
        return layoutType == ListDetailLayoutType.CATALOG_FULL_SCREEN
                || layoutType == ListDetailLayoutType.CATALOG_HALF_SCREEN
                || layoutType == ListDetailLayoutType.CATALOG_INFO_STREAM;
    }

    public int getTaskTimes(String taskId) {
        Integer times = taskTimesCache.get(taskId);
        return (times == null) ? 0 : times;
    }

    public int getTodayShownTimes(ListDetailLayoutType layoutType) {
        resetDailyTimes();
        return (advertTimes == null || layoutType == null)
                ? 0 : advertTimes.getShownTimeByLocation(layoutType);
    }

    public void increase(AdLocationInfo adLocation, String taskId) {
        if (adLocation == null) {
            return;
        }

        ListDetailLayoutType layoutType = adLocation.getAdLocationType();
        increaseShownTimes(layoutType);

        // Only the three catalog layouts also count per task; other locations update the daily
        // location totals only.
        if (isCatalogLocation(layoutType)) {
            Integer times = taskTimesCache.get(taskId);
            if (times == null) {
                times = 0;
            }
            taskTimesCache.put(taskId, times + 1);
        }

        // Example: nine increases leave saveCounter at 9; the tenth raises it to 10, writes, and
        // resets it to 0. A null adLocation returns earlier and is not counted here.
        saveCounter++;
        if (saveCounter >= SAVE_INTERVAL) {
            saveToSp();
            saveCounter = 0;
        }
    }

    /** 移除某个广告任务的计数 */
    public void removeTaskTimes(String taskId) {
        taskTimesCache.remove(taskId);
    }

    public void saveToSp() {
        // A bean from an earlier day is not written, so the saved timestamp always matches the day
        // of the saved counts.
        if (advertTimes != null && TimeUtils5.isToday(advertTimes.getSavedDayUTC())) {
            SpUtils.put("content_sp", DAILY_TIMESTAMP_KEY, advertTimes.getSavedDayUTC());
            SpUtils.put("content_sp", DAILY_TIMES_KEY, GsonUtils.toJson(advertTimes));
        }
    }
}
