/*
 * Keeps the app's ad rules in static fields and local storage, and answers timing questions about
 * when splash and warm-launch ads may show. The three server requests build a signed query string,
 * send it with CachedHttpRequest and handle the reply in a listener. Reward-ad replies go through
 * saveRewardAdConfig, which hands the write to the UI thread. There, limit types 21 to 24 go to
 * comma-separated id lists in updateFineAdConfig, and other types go to one int. The warm-ad reply
 * feeds updateAdConfig. The time checks compare the current time with the last shown, last failed
 * or ActivityBase times against an interval that is loaded lazily.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the timestamps, interval and reward type are one shared copy for the
 * whole process.
 */
public class AdManager {
    public static final String LOG_TAG = "ad_AdManager";

    public static final String WARM_AD_INTERVAL_KEY = "KEY_SP_WARM_AD_INTERVAL_TIME";  // Key，广告热启时间
    public static final String NO_CLK_AD_INTERVAL_KEY = "KEY_SP_NO_CLK_AD_INTERVAL_TIME";  //Key 激励解锁广告间隔天数
    /**
     * Seconds, so 300; it is used whenever a stored or server interval is zero or negative.
     */
    public static final int DEFAULT_WARM_INTERVAL = 5 * 60;  //默认广告热启时间 5分钟

    /**
     * Multiplied by MILLIS_PER_SECOND in isShowAdEnabled, this gives a 3000 ms window after a
     * failed show.
     */
    private static final int SPLASH_INTERVAL_TIME = 3; // unit = s  展示失败后的间隔时间
    public static final int MILLIS_PER_SECOND = 1000;


    /**
     * Milliseconds since the epoch, set by updateAdShowTime; while it is still 0,
     * isPushBackAdEnabled sees a delta of about the current time, so the interval counts as
     * elapsed.
     */
    public static long lastAdShowTime;       //上一次广告展示时间
    /**
     * Starts at 0, so isShowAdEnabled returns true until the first recorded failure.
     */
    public static long lastAdShowFailedTime; //展示失败时间

    /**
     * The value -1 means not loaded yet; isWarmAdIntervalElapsed then reads WARM_AD_INTERVAL_KEY
     * from storage on first use.
     */
    public static int warmAdIntervalSeconds = -1; // unit = s 广告热启时间
    /**
     * Each saveRewardAdConfig call overwrites this with its type, whatever the limit type,
     * including the 0 and -1 written on failed replies.
     */
    public static int rewardAdType = -1; //激励广告规则，只做广告的展示判断

    /**
     * While false, isWarmLaunchAdEnable returns false before any time check.
     */
    public static boolean isBookShelfHasResume = false; //书架是否已 resume：未 resume 时不展示热启动广告


    //设置热启动广告间隔时间
    public static int setWarmAdIntervalSeconds(int warmIntervalSeconds) {
        // Only the in-memory field changes; updateAdConfig also writes the value to storage. The
        // argument is returned unchanged.
        AdManager.warmAdIntervalSeconds = warmIntervalSeconds;
        return warmIntervalSeconds;
    }

    /**
     * @return 返回激励视频广告类型
     */
    public static int getRewardAdType() {
        return rewardAdType;
    }


    /**
     * @param rewardAdType 设置激励视频广告类型
     * @return 类型值
     */
    public static int setRewardAdType(int rewardAdType) {
        AdManager.rewardAdType = rewardAdType;
        return rewardAdType;
    }


    public static void saveFineAdConfig(int limitType, int id, int type) {
        updateFineAdConfig(limitType, id, type);
    }

    /**
     * With type 1 the id is appended to the stored list for the limit type's key; any other type
     * removes it. Unknown limit types use the same key as 22.
     */
    public static synchronized void updateFineAdConfig(int limitType, int id, int type) {
        String key = "book_ad_config_fine_announce";
        switch (limitType) {
            case 21:
                key = "book_ad_config_fine_bottom";
                break;
            case 22:
                key = "book_ad_config_fine_announce";
                break;
            case 23:
            case 24:
                key = "book_config_charge_try_reade_ad";
                break;
            default:
                break;
        }

        // Stored lists start with a comma, e.g. ",5,9", because each append adds "," before the
        // id.
        String result = SPHelperTemp.getInstance().getString(key, "");
        // With a comma appended, every stored entry lies between two commas, so an id matches
        // whole entries only.
        String padded = result + ",";
        String paddedId = "," + id + ",";
        if (type == 1) {
            // The write is skipped when the id is already stored as an entry.
            if (TextUtils.isEmpty(result) || !padded.contains(paddedId)) {
                // Because of the leading comma, split yields an empty first element, e.g. ",5,9"
                // gives three elements. That element counts in len and is the first one
                // copyOfRange drops.
                String[] split = result.split(",");
                int len = split.length;
                // Above 30 entries the oldest 10 are dropped before appending. For example, 31
                // entries keep 21, and with the new id that makes 22. The kept entries are joined
                // with ",", each following a comma.
                if (len > 30) {
                    String[] dst = Arrays.copyOfRange(split, 10, len);
                    result = "," + TextUtils.join(",", dst);
                }
                // Appending from "" gives ",5", and appending 9 then gives ",5,9", which keeps the
                // leading-comma format.
                result = result + "," + id;
                SPHelperTemp.getInstance().setString(key, result);
            }
        } else {
            if (!TextUtils.isEmpty(result) && padded.contains(paddedId)) {
                // This removes every entry equal to id in the stored string, not just one.
                result = padded.replace(paddedId, ",");
                // Removing 9 from ",5,9": padded ",5,9," becomes ",5," after the replace, and
                // cutting the trailing comma leaves ",5".
                result = result.substring(0, result.length() - 1);
                SPHelperTemp.getInstance().setString(key, result);
            }
        }
    }

    /**
     * @param bookId    书籍Id
     * @param limitType 广告控制类型
     * @description 更新激励广告控制参数
     */
    public static void getBookRewardAdConfig(final String bookId, final int limitType) {
        // With no network, the method returns without saving anything, so earlier stored values
        // stay in place.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        CachedHttpRequest mHttpRequest = new CachedHttpRequest();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bookId", bookId);
        paramMap.put("limitType",String.valueOf(limitType));
        paramMap.put("usr", Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(paramMap);
        final String url = URL.appendURLParam(URL.URL_BOOK_AD_CONFIG);
        // Timestamp and sign are read back from the map after addSignParam and written into the
        // URL by hand; the map itself is never passed to the request.
        final String usr = paramMap.get("usr");
        final String timestamp = paramMap.get("timestamp");
        final String sign = paramMap.get("sign");
        mHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
                // Only events 5 and 0 change state; any other event is ignored.
                if (event == 5) {
                    if (msg instanceof String) {
                        try {
                            JSONObject adJson = new JSONObject((String) msg);
                            int code = adJson.optInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = adJson.optJSONArray("body");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first body element is used, and its id and isShow
                                    // become the id and type saved for this limit type.
                                    JSONObject item = (JSONObject) jsonArray.get(0);
                                    if (item != null){
                                        saveRewardAdConfig(limitType,item.optInt("id"),item.optInt("isShow"));
                                    }
                                }
                            } else {
                                // A non-zero code saves type 0 and a parse failure saves -1. For
                                // limit type 22 both go down the removal branch of
                                // updateFineAdConfig, with id 0 or -1.
                                saveRewardAdConfig(limitType, 0,0);
                            }
                        } catch (JSONException e) {
                            saveRewardAdConfig(limitType, -1,-1);
                            LOG.e(e);
                        }
                    }
                } else if (event == 0) {
                    saveRewardAdConfig(limitType, -1,-1);
                }
            }
        });
        mHttpRequest.getUrlString(url
                + "&bookId=" + bookId
                + "&limitType=" + limitType
                + "&usr=" + usr
                + "&timestamp=" + timestamp
                + "&sign=" + sign);
    }

      /**
     * @param bookId      书籍Id
     * @param limitTypes  多个广告控制类型
     * @description 更新激励多个广告控制参数
     */
    public static void getBookRewardAdConfigCost(final String bookId, int... limitTypes) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        CachedHttpRequest mHttpRequest = new CachedHttpRequest();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bookId", bookId);
        StringBuilder sBuilder = new StringBuilder();
        // Types (21, 23) become "21,23", and no types give "".
        for (int index = 0; index < limitTypes.length; index++) {
            if (index > 0) {
                sBuilder.append(",");
            }
            sBuilder.append(limitTypes[index]);
        }
        paramMap.put("limitTypes", sBuilder.toString());
        paramMap.put("usr", Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(paramMap);
        final String url = URL.appendURLParam(URL.URL_BOOK_AD_CONFIG_COST);
        final String limitTypesStr = sBuilder.toString();
        final String usr = paramMap.get("usr");
        final String timestamp = paramMap.get("timestamp");
        final String sign = paramMap.get("sign");
        mHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
                if (event == 5) {
                    if (msg instanceof String) {
                        try {
                            JSONObject adJson = new JSONObject((String) msg);
                            int code = adJson.optInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = adJson.optJSONArray("body");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.optJSONObject(i);
                                        if (item != null){
                                            // The limit type comes from each reply item, not from
                                            // the request, and the book id is saved as the entry
                                            // id. bookId must therefore parse as an int; a
                                            // NumberFormatException is not caught by the
                                            // JSONException handler.
                                            saveRewardAdConfig(item.optInt("limitType"),Integer.parseInt(bookId),item.optInt("isShow"));
                                        }
                                    }
                                }
                            } else {
                                // The reply names no limit types here, so each requested one gets
                                // type 0 (or -1 below).
                                for (int limitId : limitTypes) {
                                    saveRewardAdConfig(limitId, 0,0);
                                }
                            }
                        } catch (JSONException e) {
                            for (int limitId : limitTypes) {
                                saveRewardAdConfig(limitId, -1,-1);
                            }
                            LOG.e(e);
                        }
                    }
                } else if (event == 0) {
                    for (int limitId : limitTypes) {
                        saveRewardAdConfig(limitId, -1,-1);
                    }
                }
            }
        });
        mHttpRequest.getUrlString(url
                + "&bookId=" + bookId
                + "&limitTypes=" + limitTypesStr
                + "&usr=" + Util.urlEncode(usr)
                + "&timestamp=" + timestamp
                + "&sign=" + sign);
    }


    //清除激励广告规则
    public static void clearRewardAdConfig() {
        // Only the general "book_ad_config" int is reset; the id lists written by
        // updateFineAdConfig remain.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPHelperTemp.getInstance().setInt("book_ad_config", 0);
            }
        });
    }

    /**
     * The lock covers only handing the Runnable to PluginRely.runOnUiThread; the stored writes
     * happen inside that Runnable.
     */
    public static synchronized void saveRewardAdConfig(int limitType, int id, int type) {
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRewardAdType(type);
                LOG.D(LOG_TAG, "saveRewardAdConfig limitType = " + limitType + "，type = " + type);
                // Types 21 to 24 use the id as a list entry; every other type stores just the type
                // under "book_ad_config" and ignores the id.
                switch (limitType) {
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        saveFineAdConfig(limitType,id, type);
                        break;
                    default:
                        SPHelperTemp.getInstance().setInt("book_ad_config", type);
                        break;
                }
            }
        });
    }



    /**
     * It receives false on a non-zero code, a parse failure or event 0. It is not called when the
     * network is down, when the body object is absent, or on other events.
     */
    public interface PublishCallback {
        void isPublish(boolean isPublish);
    }

    /**
     * @param bookIds  書籍ID
     * @param callback 回调接口
     * @description 查询书籍是否准许投放广告
     */
    public static void justIsPublish(String bookIds, final PublishCallback callback) {
        // This returns without calling the callback, so callers cannot rely on always getting an
        // answer.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        CachedHttpRequest mHttpRequest = new CachedHttpRequest();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bookIds", bookIds);
        AbstractAccountHandler.addSignParam(paramMap);
        String url = URL.appendURLParam(URL.URL_BOOK_IS_PUBLISH);
        final String timestamp = paramMap.get("timestamp");
        final String sign = paramMap.get("sign");
        final String whereBookIds = bookIds;
        mHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
                if (event == 5) {
                    if (msg instanceof String) {
                        try {
                            JSONObject adJson = new JSONObject((String) msg);
                            int code = adJson.optInt("code");
                            LOG.E("publish_book", "justIsPublish: " + adJson);
                            if (code == 0) {
                                JSONObject dataJson = adJson.optJSONObject("body");
                                if (dataJson != null) {
                                    // The whole bookIds string is the JSON key, and a missing key
                                    // gives false.
                                    boolean isResult = dataJson.optBoolean(whereBookIds);
                                    if (callback != null) {
                                        callback.isPublish(isResult);
                                    }

                                    // The cache holds entries like "12Y,34N", with no leading
                                    // comma, so one is added to both sides before matching whole
                                    // entries.
                                    String result = SPHelperTemp.getInstance().getString("book_ad_ispublish", "");
                                    if (TextUtils.isEmpty(result)) {
                                        result = whereBookIds + (isResult ? "Y" : "N");
                                    } else {
                                        // A book already cached with either flag keeps its old
                                        // flag; only books not yet cached are appended.
                                        if (!("," + result).contains("," + whereBookIds + "Y")
                                                && !("," + result).contains("," + whereBookIds + "N")) {
                                            result = result + "," + whereBookIds + (isResult ? "Y" : "N");
                                        }
                                    }
                                    // Once the last comma passes index 300, the first 50
                                    // characters are cut; this counts characters, not entries.
                                    if (result.lastIndexOf(",") > 300) {
                                        result = result.substring(50);
                                    }
                                    SPHelperTemp.getInstance().setString("book_ad_ispublish", result);

                                }
                            } else {
                                if (callback != null) {
                                    callback.isPublish(false);
                                }
                            }
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.isPublish(false);
                            }
                            LOG.e(e);
                        }
                    }
                } else if (event == 0) {
                    if (callback != null) {
                        callback.isPublish(false);
                    }
                }
            }
        });
        mHttpRequest.getUrlString(url
                + "&bookIds=" + whereBookIds
                + "&timestamp=" + timestamp
                + "&sign=" + sign);
    }

    /**
     * @param reason 开屏广告失败原因
     * @description 上报开屏广告拉取失败、消失未展现原因
     */
    public static void reportSplashExecuteStep(String reason) {
        // The page fields are fixed; only the reason changes, and it goes to Util.showEvent under
        // "fail_reason" in ext.
        EventMapData eMap = new EventMapData();
        eMap.page_type = "screen";
        eMap.page_name = "商业化开屏";
        eMap.cli_res_type = "screen_fail";
        HashMap<String, String> ext = new HashMap<>();
        ext.put("fail_reason", reason);
        eMap.ext = ext;
        Util.showEvent(eMap);
    }

    /**
     * @description 设置热启动广告间隔时间以及激励解锁广告间隔天数
     */
    public static void updateAdConfig(final int screenAdTime, final int intervalDays) {
        // The work runs in a Runnable on the UI thread, so warmAdIntervalSeconds changes only once
        // that Runnable has run.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tempTime = screenAdTime;
                // For example, screenAdTime 0 stores 300 both in memory and under
                // WARM_AD_INTERVAL_KEY; intervalDays is stored as given, even when zero or
                // negative.
                if (screenAdTime <= 0) {
                    tempTime = DEFAULT_WARM_INTERVAL;
                }
                LOG.E(LOG_TAG, "热启时间为：" + tempTime + " , 激励解锁广告间隔天数：" + intervalDays);
                setWarmAdIntervalSeconds(tempTime);
                SPHelperTemp.getInstance().setInt(WARM_AD_INTERVAL_KEY, tempTime);
                SPHelperTemp.getInstance().setInt(NO_CLK_AD_INTERVAL_KEY, intervalDays);
            }
        });
    }

    /**
     * Unlike the reward and publish requests, this one does not check the network first. Only a
     * code-0 reply with a body changes values; anything else leaves the previous interval.
     */
    public static void requetWarmAdConfig() {
        CachedHttpRequest mHttpRequest = new CachedHttpRequest();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("refresh", "1");
        AbstractAccountHandler.addSignParam(paramMap);
        String url = URL.appendURLParam(URL.URL_WARM_AD_CONFIG);
        final String timestamp = paramMap.get("timestamp");
        final String sign = paramMap.get("sign");
        mHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
                if (event == 5) {
                    if (msg instanceof String) {
                        try {
                            JSONObject adJson = new JSONObject((String) msg);
                            int code = adJson.optInt("code");
                            if (code == 0) {
                                JSONObject dataJson = adJson.optJSONObject("body");
                                if (dataJson != null) {
                                    // A missing "screenAdTime" reads as 0, which updateAdConfig
                                    // turns into the 300-second default.
                                    updateAdConfig(dataJson.optInt("screenAdTime"), dataJson.optInt("intervalDays"));
                                }
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        });
        mHttpRequest.getUrlString(url
                + "&refresh=1"
                + "&timestamp=" + timestamp
                + "&sign=" + sign);
    }


    /**
     * This is the reference point isPushBackAdEnabled measures from.
     */
    public synchronized static void updateAdShowTime() {
        lastAdShowTime = System.currentTimeMillis();
    }

    /**
     * This starts the 3-second block that isShowAdEnabled checks.
     */
    public synchronized static void updateAdShowFailedTime() {
        lastAdShowFailedTime = System.currentTimeMillis();
    }

    //距上次展示失败超过间隔时间才允许展示广告
    public static boolean isShowAdEnabled() {
        // For a failure at time t, showing is allowed again from t + 3000 ms, and exactly 3000 ms
        // already counts.
        long currentTime = System.currentTimeMillis();
        return ((currentTime - lastAdShowFailedTime) >= SPLASH_INTERVAL_TIME * MILLIS_PER_SECOND);
    }

    /**
     * The interval is resolved in order: stored value, then the default if it is not positive,
     * then the splash bean's hotStartTime when isHotSplashAvailable is true. With 300 seconds, the
     * delta must be at least 300000 ms; with hotStartTime 60, at least 60000 ms.
     */
    public static boolean isWarmAdIntervalElapsed(long timeDelta) {
        // 获取广告时间间隔
        if (warmAdIntervalSeconds == -1) {
            setWarmAdIntervalSeconds(SPHelperTemp.getInstance().getInt(WARM_AD_INTERVAL_KEY, AdManager.DEFAULT_WARM_INTERVAL));
        }
        // This also catches a stored 0 or a negative value that the lazy load above put in place.
        if (warmAdIntervalSeconds <= 0) {
            setWarmAdIntervalSeconds(DEFAULT_WARM_INTERVAL);
        }
        int adWarmIntervalTime = warmAdIntervalSeconds * MILLIS_PER_SECOND;
        SplashAdConfig bean = SplashAdUtils.getInstance().getSplashAdBean();
        if (bean.isHotSplashAvailable()) {
            adWarmIntervalTime = bean.hotStartTime * MILLIS_PER_SECOND;
        }
        LOG.E(LOG_TAG, "adWarmIntervalTime : " + adWarmIntervalTime);
        return timeDelta >= adWarmIntervalTime;
    }

    // 距上次广告展示是否已超过热启间隔
    public static boolean isPushBackAdEnabled() {
        // Math.abs makes a clock set back before lastAdShowTime count as a positive delta.
        long timeDelta = Math.abs(System.currentTimeMillis() - lastAdShowTime);
        LOG.E(LOG_TAG, "isPushBackAdEnabled : timeDelta : " + timeDelta);
        return AdManager.isWarmAdIntervalElapsed(timeDelta);
    }

    public static boolean isWarmLaunchAdEnable() {
        if (!isBookShelfHasResume) {
            LOG.E(LOG_TAG, "isWarmLaunchAdEnable  isBookShelfHasResume: " + isBookShelfHasResume);
            return false;
        }
        // When mCurrentTime is -1 the method returns false without measuring.
        if (ActivityBase.mCurrentTime == -1) {
            LOG.E(LOG_TAG, "isWarmLaunchAdEnable mCurrentTime : " + ActivityBase.mCurrentTime);
            return false;
        }
        // Here the delta runs from ActivityBase.mCurrentTime, not from the last ad shown, but the
        // same warm interval applies.
        long timeDelta = Math.abs(System.currentTimeMillis() - ActivityBase.mCurrentTime);
        LOG.E(LOG_TAG, "isWarmLaunchAdEnable : timeDelta : " + timeDelta);
        return AdManager.isWarmAdIntervalElapsed(timeDelta);
    }
}
