/*
 * Keeps a cached splash advert configuration and the counters that decide whether a splash advert
 * may be shown. updateSplashAdInfo requests a new ad composition when the cache is missing, too
 * old, or made for another country or user. AdComPositionCallback handles the response or its
 * failure: it builds a SplashAdInfo, stores it as JSON under launch_sp and posts a completion or
 * failure event. The check methods read the cache through getSplashAdInfo, along with stored
 * timestamps and a per-day show counter that addDailyMaxCount advances and releaseDailyMaxCount
 * resets. Country code and user id are stored only as SHA-256 hashes and compared in that form.
 */
package unnamed;

import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetAdCompositionEvent;
import com.huawei.reader.http.response.GetAdCompositionResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class SplashAdHelper {
    private static final String TAG = "Launch_Splash_SplashAdCompositionHelper";
    /**
     * The callback is an inner-class instance, so responses write into this helper's splashAdInfo.
     */
    public AdCompositionRequest adCompositionRequester = new AdCompositionRequest(new AdComPositionCallback());
    public SplashAdInfo splashAdInfo;

    public class AdComPositionCallback implements InnerEventListener<GetAdCompositionEvent, GetAdCompositionResp> {
        public AdComPositionCallback() {
        }

        /**
         * On error this gets null: the hot interval and advert id then fall back to the config and
         * AdvertManager values, and dailyMaxCount is left as SplashAdInfo's own default.
         */
        private void cacheSplashAdInfo(GetAdCompositionResp getAdCompositionResp) {
            AppLog2.i(SplashAdHelper.TAG, "cacheSplashAdInfo");
            splashAdInfo = new SplashAdInfo();
            splashAdInfo.setUserId(getHashedUserId());
            splashAdInfo.setCacheTime(TimeSyncUtils.getInstance().getCurrentTime());
            String sha256Encrypt = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
            splashAdInfo.setCountryCode(sha256Encrypt);
            // The result is in milliseconds, as checkHotInterval compares it with a
            // System.currentTimeMillis difference. A positive response value counts in minutes, so
            // 5 becomes 300000; otherwise the configured force restart interval is used, with
            // 300000 passed to FloatUtils.parseInt as its fallback. The Math.max below keeps the
            // value at 60000, one minute, or more.
            int hotInterval = (getAdCompositionResp == null || getAdCompositionResp.getHotInterval() <= 0) ? FloatUtils.parseInt(ConfigManager.getInstance().getCustomConfig().getForceRestartInterval(), 300000) : getAdCompositionResp.getHotInterval() * 60000;
            splashAdInfo.setHotInterval(Math.max(hotInterval, 60000));
            if (getAdCompositionResp != null) {
                splashAdInfo.setDailyMaxCount(getAdCompositionResp.getDailyMaxCount());
            }
            // The first content item's external advert id is used when present. A missing
            // response, an empty content list, a null advert or an empty id falls back to
            // AdvertManager's advert id.
            if (getAdCompositionResp == null || !CollectionUtils.isNotEmpty(getAdCompositionResp.getContent()) || ((Content) getAdCompositionResp.getContent().get(0)).getAdvert() == null || !StringUtils4.isNotEmpty(((Content) getAdCompositionResp.getContent().get(0)).getAdvert().getExtAdId())) {
                AppLog2.w(SplashAdHelper.TAG, "cacheSplashAdInfo extAdId is null, need use beInfo AdvertId");
                splashAdInfo.setExtAdId(AdvertManager.getInstance().getAdvertId());
            } else {
                splashAdInfo.setExtAdId(((Content) getAdCompositionResp.getContent().get(0)).getAdvert().getExtAdId());
            }
            // Stored under the same launch_sp key that loadSplashAdInfo reads back.
            SpUtils.put("launch_sp", "splashAdInfo", JsonUtil2.toJson(splashAdInfo));
        }

        @Override
        public void onComplete(GetAdCompositionEvent getAdCompositionEvent, GetAdCompositionResp getAdCompositionResp) {
            AppLog2.i(SplashAdHelper.TAG, "AdComPositionCallback onComplete");
            cacheSplashAdInfo(getAdCompositionResp);
            // Posted after caching, so listeners of this event find the new info already in place.
            DefaultHolder.getInstance().getPublisher().post(new EventMessage("action_splash_ad_composition_complete"));
        }

        @Override
        public void onError(GetAdCompositionEvent getAdCompositionEvent, String errorCode, String errorMsg) {
            String TAG = SplashAdHelper.TAG;
            AppLog2.e(TAG, "AdComPositionCallback onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            cacheSplashAdInfo(null);
            DefaultHolder.getInstance().getPublisher().post(new EventMessage("action_splash_ad_composition_failed"));
        }
    }

    /**
     * INSTANCE is built when SingletonHolder is first used, and Java class initialization runs
     * that only once.
     */
    public static class SingletonHolder {
        public static final SplashAdHelper INSTANCE = new SplashAdHelper();

        public static SplashAdHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the literal Anonymous when checkAccountState fails, otherwise the SHA-256 hash of
     * the account uid; cached info holds the same form for comparison.
     */
    private String getHashedUserId() {
        if (!LoginManager3.getInstance().checkAccountState()) {
            return "Anonymous";
        }
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        return CryptoUtils.sha256Encrypt(hwUid);
    }

    /**
     * Starts a new counting day: stamps the current time as the show date and sets the count to 0.
     */
    private void releaseDailyMaxCount() {
        AppLog2.i(TAG, "releaseDailyMaxCount");
        SpUtils.put("launch_sp", "dailyPPSShowDate", TimeUtils5.getCurrentTime());
        SpUtils.put("launch_sp", "dailyPPSShowCount", 0);
    }

    private SplashAdInfo loadSplashAdInfo() {
        return JsonUtil2.fromJson(SpUtils.getString("launch_sp", "splashAdInfo", ""), SplashAdInfo.class);
    }

    public static SplashAdHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A show date from an earlier day resets the count first, so the first show of a new day
     * stores 1; after two shows today, the next call stores 3.
     */
    public void addDailyMaxCount() {
        if (!TimeUtils5.isToday(SpUtils.getLong("launch_sp", "dailyPPSShowDate"))) {
            releaseDailyMaxCount();
        }
        int showCount = SpUtils.getInt("launch_sp", "dailyPPSShowCount", 0) + 1;
        AppLog2.i(TAG, "addDailyMaxCount dailyPPSShowCount:" + showCount);
        SpUtils.put("launch_sp", "dailyPPSShowCount", showCount);
    }

    /**
     * True when the cache sets no daily cap (0), or when the stored date is not today, which also
     * resets the counter. Otherwise true only while today's count is below the cap: a cap of 3
     * with 3 shows gives false. Without valid cached info the result is false.
     */
    public boolean checkDailyMaxCount() {
        AppLog2.i(TAG, "checkDailyMaxCount");
        SplashAdInfo adInfo = getSplashAdInfo();
        String logMessage = "checkDailyMaxCount dailyMaxCount isShowPPS:";
        if (adInfo != null) {
            if (adInfo.getDailyMaxCount() == 0) {
                AppLog2.i(TAG, "checkDailyMaxCount dailyMaxCount is zero, always show pps");
                return true;
            } else if (!TimeUtils5.isToday(SpUtils.getLong("launch_sp", "dailyPPSShowDate"))) {
                releaseDailyMaxCount();
                AppLog2.i(TAG, "checkDailyMaxCount not today");
                return true;
            } else {
                boolean isShowPps = SpUtils.getInt("launch_sp", "dailyPPSShowCount", 0) < adInfo.getDailyMaxCount();
                StringBuilder sb = new StringBuilder();
                sb.append(logMessage);
                sb.append(isShowPps);
                AppLog2.i(TAG, sb.toString());
                return isShowPps;
            }
        }
        logMessage = "checkDailyMaxCount splashAdInfoCache is null";
        AppLog2.i(TAG, logMessage);
        return false;
    }

    /**
     * True once more than the hot interval has passed since last_show_pps_time. A missing time
     * reads as 0, which makes the difference the full current clock value, so the check passes.
     */
    public boolean checkHotInterval() {
        SplashAdInfo adInfo = getSplashAdInfo();
        if (adInfo == null) {
            AppLog2.i(TAG, "checkHotInterval splashAdInfoCache is null");
            return false;
        }
        long lastShowTime = SpUtils.getLong("launch_sp", "last_show_pps_time", 0);
        StringBuilder sb = new StringBuilder();
        sb.append("checkHotInterval: lastShowPPSTime = ");
        sb.append(lastShowTime);
        AppLog2.i(TAG, sb.toString());
        long timeDifference = System.currentTimeMillis() - lastShowTime;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("checkHotInterval:getHotInterval:");
        sb2.append(adInfo.getHotInterval());
        sb2.append(",currentTimeDifference:");
        sb2.append(timeDifference);
        AppLog2.i(TAG, sb2.toString());
        return timeDifference > adInfo.getHotInterval();
    }

    /**
     * Same test as checkHotInterval, measured from last_in_background_time instead.
     */
    public boolean checkInBackgroundTime() {
        SplashAdInfo adInfo = getSplashAdInfo();
        if (adInfo == null) {
            AppLog2.i(TAG, "checkInBackgroundTime splashAdInfoCache is null");
            return false;
        }
        long lastInBackgroundTime = SpUtils.getLong("launch_sp", "last_in_background_time", 0);
        StringBuilder sb = new StringBuilder();
        sb.append("checkInBackgroundTime: lastInBackgroundTime = ");
        sb.append(lastInBackgroundTime);
        AppLog2.i(TAG, sb.toString());
        long timeDifference = System.currentTimeMillis() - lastInBackgroundTime;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("checkInBackgroundTime:getHotInterval:");
        sb2.append(adInfo.getHotInterval());
        sb2.append(",currentTimeDifference:");
        sb2.append(timeDifference);
        AppLog2.i(TAG, sb2.toString());
        return timeDifference > adInfo.getHotInterval();
    }

    /**
     * Loads the stored info on first use, then returns it only if its hashed country and user
     * still match. On a mismatch the daily counter is reset and null is returned, while the field
     * keeps the loaded object.
     */
    public SplashAdInfo getSplashAdInfo() {
        AppLog2.i(TAG, "getSplashAdInfo");
        if (splashAdInfo == null) {
            splashAdInfo = loadSplashAdInfo();
        }
        if (splashAdInfo == null) {
            return splashAdInfo;
        }
        if (StringUtils4.isEqual(CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode()), splashAdInfo.getCountryCode())
                && StringUtils4.isEqual(getHashedUserId(), splashAdInfo.getUserId())) {
            return splashAdInfo;
        }
        AppLog2.i(TAG, "getSplashAdInfo country or userId is changed, releaseDailyMaxCount");
        releaseDailyMaxCount();
        return null;
    }

    public void updateSplashAdInfo() {
        boolean countryOrUserChanged = false;
        AppLog2.i(TAG, "updateSplashAdInfo");
        // If the field is empty this goes through getSplashAdInfo; a country or user mismatch
        // there returns null, which leaves the field null and forces a request below.
        if (splashAdInfo == null) {
            splashAdInfo = getSplashAdInfo();
        }
        boolean cacheExpired = true;
        if (splashAdInfo != null) {
            // The cache stays fresh while it is at most 3600000 old on the TimeSyncUtils clock
            // that also stamped cacheTime.
            if (TimeSyncUtils.getInstance().getCurrentTime() - splashAdInfo.getCacheTime() <= 3600000) {
                cacheExpired = false;
            }
            if (!StringUtils4.isEqual(CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode()), splashAdInfo.getCountryCode()) || !StringUtils4.isEqual(getHashedUserId(), splashAdInfo.getUserId())) {
                countryOrUserChanged = true;
            }
            if (countryOrUserChanged) {
                releaseDailyMaxCount();
            }
        }
        if (splashAdInfo == null || cacheExpired || countryOrUserChanged) {
            GetAdCompositionEvent getAdCompositionEvent = new GetAdCompositionEvent();
            getAdCompositionEvent.setCount(1);
            getAdCompositionEvent.setOffset(0);
            getAdCompositionEvent.setAdKeyWord(1);
            // Requests one item from offset 0, calling resetIsFirstResponse before each request.
            this.adCompositionRequester.resetIsFirstResponse();
            this.adCompositionRequester.getAdComposition(getAdCompositionEvent);
            return;
        }
        AppLog2.i(TAG, "updateSplashAdInfo no need updateSplashAdInfo");
    }
}
