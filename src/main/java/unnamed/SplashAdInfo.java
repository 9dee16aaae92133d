package unnamed;

/**
 * The splash ad settings that SplashAdHelper caches as JSON (launch_sp/splashAdInfo): for whom and
 * where they were fetched (hashed user id and country code) and when, the hot start interval and
 * daily cap of the splash, and the ad slot id.
 */
public class SplashAdInfo {
    private String userId;

    private String countryCode;

    private long cacheTime;

    private int hotInterval;

    private int dailyMaxCount;

    private String extAdId;

    /**
     * The hashed id of the user the settings were fetched for.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The hashed country code the settings were fetched for.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * When the settings were fetched, in milliseconds.
     */
    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * Least time in the background, in milliseconds, before a return shows the splash again.
     */
    public int getHotInterval() {
        return hotInterval;
    }

    public void setHotInterval(int hotInterval) {
        this.hotInterval = hotInterval;
    }

    /**
     * How often the splash ad may show a day.
     */
    public int getDailyMaxCount() {
        return dailyMaxCount;
    }

    public void setDailyMaxCount(int dailyMaxCount) {
        this.dailyMaxCount = dailyMaxCount;
    }

    public String getExtAdId() {
        return extAdId;
    }

    public void setExtAdId(String extAdId) {
        this.extAdId = extAdId;
    }
}
