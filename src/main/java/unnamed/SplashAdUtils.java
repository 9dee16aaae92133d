/*
 * Builds and caches the splash-ad configuration, and reports splash ad request, exposure and click
 * events to SensorsTracker. getSplashAdBean parses the config once and keeps it until resetBean or
 * setTestMode clears it. Test mode with a non-empty test config takes the place of the locally
 * stored ad JSON. The three tracking methods share buildTrackParams for their common fields and
 * return early when tracking is disabled.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.AdSPHelper;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdUtils {

    public static final String SPLASH_TAG = "ad_splash";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SplashAdUtils instance;
    /**
     * Cached parse result; null means the next getSplashAdBean rebuilds it.
     */
    public SplashAdConfig splashAdBean;
    /**
     * testMode and testConfig are static, so they apply to the singleton whenever it is created.
     */
    public static boolean testMode = false;
    public static String testConfig;

    public static SplashAdUtils getInstance() {
        if (instance == null) {
            synchronized (SplashAdUtils.class) {
                if (instance == null) {
                    instance = new SplashAdUtils();
                }
            }
        }
        return instance;
    }

    public static String getTestConfig() {
        return testConfig;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void resetTestMode() {
        LOG.E(SPLASH_TAG, "SplashAdUtils.resetTestMode() - 重置测试模式");
        setTestMode(false, null);
    }

    /**
     * Clears the cached config only when the singleton exists; if it does not, the new mode is
     * picked up on the first load anyway.
     */
    public static void setTestMode(boolean isTest, String config) {
        LOG.E(SPLASH_TAG, "SplashAdUtils.setTestMode() - 设置测试模式: " + isTest);
        testMode = isTest;
        testConfig = config;
        // 重置缓存的配置,下次获取时重新根据新的测试模式状态获取
        if (instance != null) {
            instance.splashAdBean = null;
        }
    }

    public SplashAdConfig getSplashAdBean() {
        if (splashAdBean == null) {
            String splashAdBeanStr;
            // 测试模式优先级高于本地配置
            if (testMode && !TextUtils.isEmpty(testConfig)) {
                LOG.E(SPLASH_TAG, "SplashAdUtils # getSplashAdBean() - 使用测试配置");
                splashAdBeanStr = testConfig;
            } else {
                String localConfig = AdSPHelper.getInstance().getString("SCREEN", "");
                LOG.E(SPLASH_TAG, "SplashAdUtils # getSplashAdBean() - 从本地获取配置: " + localConfig);
                if (TextUtils.isEmpty(localConfig)) {
                    splashAdBeanStr = "";
                } else {
                    // Walks body, rule and the SCREEN array and keeps the first entry as a string;
                    // e.g. {"body":{"rule":{"SCREEN":["a","b"]}}} yields "a". Any missing level,
                    // an empty array or malformed JSON leaves an empty string.
                    try {
                        JSONObject allAds = new JSONObject(localConfig);
                        JSONObject body = allAds.optJSONObject("body");
                        if (body == null || body.optJSONObject("rule") == null) {
                            splashAdBeanStr = "";
                        } else {
                            JSONObject rule = body.optJSONObject("rule");
                            if (rule == null || rule.optJSONArray("SCREEN") == null) {
                                splashAdBeanStr = "";
                            } else {
                                JSONArray screenArray = rule.optJSONArray("SCREEN");
                                if (screenArray == null || screenArray.length() <= 0) {
                                    splashAdBeanStr = "";
                                } else {
                                    splashAdBeanStr = screenArray.getString(0);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LOG.e(SPLASH_TAG, e);
                        splashAdBeanStr = "";
                    }
                }
            }
            // Whatever string was chosen, including an empty one, goes to
            // SplashAdConfig.parseJson, and the result is cached.
            splashAdBean = SplashAdConfig.parseJson(splashAdBeanStr);
        }
        LOG.E(SPLASH_TAG, "SplashAdUtils # SplashAdBean : " + splashAdBean.toString());
        return splashAdBean;
    }

    /**
     * Forces the next getSplashAdBean to re-read the configuration.
     */
    public void resetBean() {
        LOG.E(SPLASH_TAG, "SplashAdUtils.resetBean() - 清空开屏广告配置缓存");
        splashAdBean = null;
    }

    // 埋点方法

    public void splashExpose(JSONObject ext, String adId, String adPosId, long exposeTime) {
        // With tracking off, no parameters are built at all.
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject sensorsTrackParams = buildTrackParams(ext, adId, adPosId);
            // Adds a fixed point id and the exposure time to the shared fields.
            sensorsTrackParams.put("pointId", "989");
            sensorsTrackParams.put("expose_duration", exposeTime);
            SensorsTracker.trackEvent("get_OpeningAdvert", sensorsTrackParams);
        } catch (JSONException jSONException) {
            LOG.e(SPLASH_TAG, jSONException);
        }
    }

    /**
     * Sends a click event; the button type set here replaces the default none from
     * buildTrackParams, and empty button or media types become none.
     */
    public void splashClick(JSONObject ext, String adId, String adPosId, JSONArray clkHttpTrackUrl, String buttonType, String mediaType) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject sensorsTrackParams = buildTrackParams(ext, adId, adPosId);
            sensorsTrackParams.put("pointId", "800");
            sensorsTrackParams.put("contents", clkHttpTrackUrl);
            sensorsTrackParams.put("ad_button_type", valueOrNone(buttonType));
            sensorsTrackParams.put("ad_material_type", valueOrNone(mediaType));
            SensorsTracker.trackEvent("click_OpeningAdvert", sensorsTrackParams);
        } catch (JSONException jSONException) {
            LOG.e(SPLASH_TAG, jSONException);
        }
    }

    public void splashRequest(JSONObject ext, String adId, String adPosId, String status, long requestTimeGap, String mediaType) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        // Requests without a real ad position id, either empty or the literal none, are not
        // reported.
        if (!TextUtils.isEmpty(adPosId) && !"none".equals(adPosId)) {
            try {
                JSONObject sensorsTrackParams = buildTrackParams(ext, adId, adPosId);
                sensorsTrackParams.put("pointId", "979");
                sensorsTrackParams.put("ad_request_result", valueOrNone(status));
                sensorsTrackParams.put("request_duration", requestTimeGap);
                sensorsTrackParams.put("ad_material_type", valueOrNone(mediaType));
                SensorsTracker.trackEvent("dev_Ad_Request", sensorsTrackParams);
            } catch (JSONException jSONException) {
                LOG.e(SPLASH_TAG, jSONException);
            }
        }
    }

    /**
     * Fills every shared field with a fixed value or none, then overrides the three from_page
     * fields from ext when it is given; a missing or empty entry in ext still ends up as none.
     */
    private JSONObject buildTrackParams(JSONObject ext, String adId, String adPosId) throws JSONException {
        JSONObject sensorsTrackParams = new JSONObject();
        sensorsTrackParams.put("block", "none");
        sensorsTrackParams.put("position", "none");
        sensorsTrackParams.put("ad_source", "pps");
        sensorsTrackParams.put("ad_type", "sdk-sdk");
        sensorsTrackParams.put("ad_pos", "SCREEN");
        sensorsTrackParams.put("ad_id", valueOrNone(adId));
        sensorsTrackParams.put("ad_pos_id", valueOrNone(adPosId));
        sensorsTrackParams.put("button", "none");
        sensorsTrackParams.put("ad_button_type", "none");
        sensorsTrackParams.put("page", "开屏广告");
        sensorsTrackParams.put("page_type", "launch_ad");
        sensorsTrackParams.put("page_key", "none");
        sensorsTrackParams.put("from_page_key", "none");
        sensorsTrackParams.put("from_page_type", "none");
        sensorsTrackParams.put("from_page", "none");
        if (ext != null) {
            String fromPage = ext.optString("from_page", "");
            String fromPageType = ext.optString("from_page_type", "");
            String fromPageKey = ext.optString("from_page_key", "");
            sensorsTrackParams.put("from_page", valueOrNone(fromPage));
            sensorsTrackParams.put("from_page_type", valueOrNone(fromPageType));
            sensorsTrackParams.put("from_page_key", valueOrNone(fromPageKey));
        }
        sensorsTrackParams.put("keepPageInfo", true);
        return sensorsTrackParams;
    }

    /**
     * 为空时返回"none"的辅助方法
     */
    private String valueOrNone(String value) {
        // Maps null or empty to none, so no tracked field is left blank.
        return TextUtils.isEmpty(value) ? "none" : value;
    }

    /**
     * True when the stored switch is 1 or has never been stored, since 1 is the default; any other
     * value gives false.
     */
    public boolean useDefaultSplashId() {
        return AdSPHelper.getInstance().getInt("hw_screen_ad_switch", 1) == 1;
    }

    /**
     * Same as setTestMode with a null config, so the stored config stays in use until a test
     * config is set.
     */
    public static void setTestMode(boolean isTest) {
        setTestMode(isTest, null);
    }
}
