/*
 * Builds a splash-ad configuration from a JSON string and answers questions about it. parseJson
 * fills the start and end times and the open_ad settings under custom. From the priority array it
 * takes a long and a short placement ID for each of two sources: entries whose type matches
 * PPS_AD_TYPE, or whose source matches HW_AD_SOURCE. It then turns each pair of pri numbers into
 * longPriority and shortPriority, each 1 or 2. Parse errors are logged and the partly filled
 * object is still returned, so callers rely on isValid. The other methods only read these fields,
 * e.g. getSplashAdType picks the short type whenever a short ID exists.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告配置类
 * 
 * 功能说明：
 * 1. 负责开屏广告的所有配置信息管理
 * 2. 支持长开屏和短开屏两种广告类型配置
 * 3. 支持多平台广告源配置（PPS、华为）
 * 4. 包含广告时间、优先级、交互方式等配置
 * 5. 提供广告类型判断和配置验证功能
 */
public class SplashAdConfig {

    /** 日志标签 */
    public static final String TAG = "SplashAdBean";
    /** 广告源 - 华为广告 */
    public static final String HW_AD_SOURCE = "HWAD";
    /** 广告类型 - PPS广告 */
    public static final String PPS_AD_TYPE = "bood_ad";
    /** 跳转触发类型 - 摇一摇 */
    public static final String SHAKING_TYPE = "shaking";
    /** 跳转触发类型 - 热区 */
    public static final String HOT_DISTRICT_TYPE = "hot_district";
    /** 跳转触发类型 - 摇一摇+热区 */
    public static final String SHAKING_HOT_DISTRICT_TYPE = "shaking_hot_district";
    /** 跳转触发类型 - 上滑 */
    public static final String SCROLL_UP_TYPE = "scroll_up";
    /** 跳转触发类型 - 上滑+热区 */
    public static final String SCROLL_UP_HOT_DISTRICT_TYPE = "scroll_up_hot_district";

    
    /** 广告下线时间 */
    public String endTime;
    /** 华为广告短开屏ID */
    public String shortZySplashId;
    /** 摇一摇灵敏度（1-慢，2-中，3-快） */
    public int shakingSensitivity;
    /** 广告超时时间 */
    public long timeout;
    /** 热启动时间 */
    public int hotStartTime;
    /** CTR开关（0-关闭，1-开启） */
    public int ctrSwitch;
    /** 广告上线时间 */
    public String startTime;
    /** PPS广告短开屏ID */
    public String shortPpsSplashId;
    /** 跳转触发类型（点击、摇一摇、上滑等） */
    public String jumpTriggerType;
    /** 倒计时时间 */
    public int countDownTime;
    /** 长开屏广告优先级（1-PPS优先，2-华为优先） */
    public int longPriority = 1;
    /** 短开屏广告优先级（1-PPS优先，2-华为优先） */
    public int shortPriority = 1;
    /** PPS广告长开屏ID */
    public String ppsSplashId;
    /** 华为广告长开屏ID */
    public String zySplashId;

    /**
     * 解析广告配置
     * 
     * 功能说明：
     * 1. 解析广告的通用配置信息（上下线时间、自定义配置）
     * 2. 解析自定义配置中的开屏广告参数
     * 3. 解析优先级配置，区分长短开屏
     * 4. 根据优先级设置广告源权重
     * 
     * 必填字段：
     * - custom：下发广告的自定义配置信息json串
     * - priority：下发广告的优先级数组
     * 
     * @param json JSON格式的广告配置数据
     * @return SplashAdConfig 解析后的广告配置对象
     */
    public static SplashAdConfig parseJson(String json) {
        // A new object comes back even for null, empty or unparsable input. It then holds the
        // defaults: both priorities 1, all IDs null, and isValid false.
        SplashAdConfig adBean = new SplashAdConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Any JSONException from here on jumps to the catch and keeps the fields already
                // set. For example, a valid custom with no priority key keeps the times and
                // open_ad values but no IDs.
                JSONObject object = new JSONObject(json);
                // optString turns missing times into empty strings rather than null.
                adBean.startTime = object.optString("startTime");
                adBean.endTime = object.optString("endTime");
                
                // 解析自定义配置
                JSONObject customObject = object.getJSONObject("custom");
                // getJSONObject throws JSONException when "custom" is missing or is not an object.
                // Parsing then stops before the priority array is read. A missing "open_ad" only
                // skips the settings below.
                JSONObject openAdObject;
                if (customObject != null && (openAdObject = customObject.optJSONObject("open_ad")) != null) {
                    
                    // 倒计时固定为5
                    adBean.countDownTime = 5;
                    // Defaults to empty inside open_ad and stays null without it; in both cases
                    // every can* check returns false.
                    adBean.jumpTriggerType = openAdObject.optString("jump_trigger_type", "");
                    // The default 2 maps to NORMAL in getShakeSpeed; without open_ad the field
                    // stays 0, which maps to SLOW.
                    adBean.shakingSensitivity = openAdObject.optInt("shaking_sensitivity", 2);
                    // The 1500 default applies only when open_ad exists without a timeout key;
                    // without open_ad the timeout stays 0.
                    adBean.timeout = openAdObject.optLong("timeout", 1500L);
                    // Any positive value makes isHotSplashAvailable true; the default 0 disables
                    // it.
                    adBean.hotStartTime = openAdObject.optInt("hot_start_time", 0);
                    // getCtrOpen treats only exactly 1 as on.
                    adBean.ctrSwitch = openAdObject.optInt("ctr_switch", 0);
                }
                
                // 解析优先级配置
                JSONArray priorityArray = object.getJSONArray("priority");
                // An empty array leaves all IDs null and both priorities at 1.
                if (priorityArray != null && priorityArray.length() > 0) {
                    // 长开屏优先级
                    int ppsLongPriority = 0;
                    // Zero means no entry of that kind was seen, or its pri was 0; only positive
                    // values are compared below.
                    int zyLongPriority = 0;
                    // 短开屏优先级
                    int ppsShortPriority = 0;
                    int zyShortPriority = 0;
                    
                    // Entries are read in order, so a later entry of the same source and length
                    // overwrites the earlier ID and pri.
                    for (int i = 0; i < priorityArray.length(); i++) {
                        // A non-object element throws, which skips the rest of the array and both
                        // priority decisions; IDs already set remain.
                        JSONObject priorityObject = priorityArray.getJSONObject(i);
                        if (priorityObject != null) {
                            String appId = priorityObject.optString("appId");//PPS的广告id 或者 华为的广告id
                            String appIdType = priorityObject.optString("appIdType");
                            String appIdSource = priorityObject.optString("appIdSource");
                            // Only exactly 1 counts as short; any other value, including a missing
                            // key, is treated as long.
                            int dualScreen = priorityObject.optInt("dualScreen", 0); // 1短开屏 0长开屏
                            int pri = priorityObject.optInt("pri", 0);
                            
                            // The type test runs before the source test, so an entry with the PPS
                            // type and the HWAD source counts as PPS. Entries matching neither are
                            // logged but ignored.
                            LOG.E(TAG, "SplashAdBean.parseJson() - 解析广告位: appId=" + appId + ", appIdType=" + appIdType + 
                                    ", appIdSource=" + appIdSource + ", dualScreen=" + dualScreen + ", pri=" + pri);
                            
                            // 根据广告类型分别设置广告ID和优先级
                            if (PPS_AD_TYPE.equalsIgnoreCase(appIdType)) {
                                // PPS广告
                                if (dualScreen == 1) {
                                    // 短开屏广告
                                    adBean.shortPpsSplashId = appId;
                                    ppsShortPriority = pri;
                                    LOG.E(TAG, "SplashAdBean.parseJson() - 设置短开屏PPS广告ID: " + appId + ", 优先级: " + pri);
                                } else {
                                    // 长开屏广告
                                    adBean.ppsSplashId = appId;
                                    ppsLongPriority = pri;
                                    LOG.E(TAG, "SplashAdBean.parseJson() - 设置长开屏PPS广告ID: " + appId + ", 优先级: " + pri);
                                }
                            } else if (HW_AD_SOURCE.equalsIgnoreCase(appIdSource)) {
                                // 华为广告
                                if (dualScreen == 1) {
                                    // 短开屏广告
                                    adBean.shortZySplashId = appId;
                                    zyShortPriority = pri;
                                    LOG.E(TAG, "SplashAdBean.parseJson() - 设置短开屏ZY广告ID: " + appId + ", 优先级: " + pri);
                                } else {
                                    // 长开屏广告
                                    adBean.zySplashId = appId;
                                    zyLongPriority = pri;
                                    LOG.E(TAG, "SplashAdBean.parseJson() - 设置长开屏ZY广告ID: " + appId + ", 优先级: " + pri);
                                }
                            }
                        }
                    }
                    
                    // 根据优先级设置广告源权重
                    if (ppsLongPriority > 0 && zyLongPriority > 0) {
                        // 长开屏：两者都有效，优先级数字小的优先
                        if (ppsLongPriority < zyLongPriority) {
                            // Example: PPS pri 1 and ZY pri 3 give longPriority 1; swapping them
                            // gives 2.
                            adBean.longPriority = 1; // PPS优先级更高（数字更小）
                        } else if (ppsLongPriority > zyLongPriority) {
                            adBean.longPriority = 2; // 华为优先级更高（数字更小）
                        } else {
                            adBean.longPriority = 1; // 默认PPS优先
                        }
                        // Logged only when both values are positive. With a single positive pri,
                        // that source wins silently. With none, the field keeps 1, so a ZY-only
                        // entry with pri 0 still leaves longPriority 1.
                        LOG.E(TAG, "SplashAdBean.parseJson() - 长开屏优先级设置: PPS=" + ppsLongPriority + 
                                ", ZY=" + zyLongPriority + ", 最终优先级=" + adBean.longPriority);
                    } else if (ppsLongPriority > 0) {
                        // 只有PPS有效
                        adBean.longPriority = 1;
                    } else if (zyLongPriority > 0) {
                        // 只有华为有效
                        adBean.longPriority = 2;
                    }
                    
                    // 短开屏：两者都有效，优先级数字小的优先
                    if (ppsShortPriority > 0 && zyShortPriority > 0) {
                        if (ppsShortPriority < zyShortPriority) {
                            // The short pair is decided independently of the long one, so long can
                            // choose PPS while short chooses ZY.
                            adBean.shortPriority = 1; // PPS优先级更高（数字更小）
                        } else if (ppsShortPriority > zyShortPriority) {
                            adBean.shortPriority = 2; // 华为优先级更高（数字更小）
                        } else {
                            adBean.shortPriority = 1; // 默认PPS优先
                        }
                        LOG.E(TAG, "SplashAdBean.parseJson() - 短开屏优先级设置: PPS=" + ppsShortPriority + 
                                ", ZY=" + zyShortPriority + ", 最终优先级=" + adBean.shortPriority);
                    } else if (ppsShortPriority > 0) {
                        // 只有PPS有效
                        adBean.shortPriority = 1;
                    } else if (zyShortPriority > 0) {
                        // 只有华为有效
                        adBean.shortPriority = 2;
                    }
                }
            } catch (JSONException e) {
                // Only the message is logged; the partly filled object is still returned.
                LOG.D(TAG, e.getMessage());
            }
        }
        return adBean;
    }

    /**
     * 判断配置是否有效
     * 
     * @return true-有效，false-无效
     */
    public boolean isValid() {
        // True when any of the four IDs is non-empty; times and priorities are not checked.
        return hasLongSplashConfig() || hasShortSplashConfig();
    }

    /**
     * 判断广告是否支持点击
     * 
     * @return true-支持点击，false-不支持
     */
    public boolean canAdClick() {
        // Only the three trigger types that include the hot district allow clicks. A null or empty
        // jumpTriggerType gives false, since equalsIgnoreCase returns false for null.
        return HOT_DISTRICT_TYPE.equalsIgnoreCase(jumpTriggerType)
                || SHAKING_HOT_DISTRICT_TYPE.equalsIgnoreCase(jumpTriggerType)
                || SCROLL_UP_HOT_DISTRICT_TYPE.equalsIgnoreCase(jumpTriggerType);
    }

    /**
     * 判断广告是否支持上滑
     * 
     * @return true-支持上滑，false-不支持
     */
    public boolean canAdSlide() {
        // True for scroll_up alone or combined with the hot district; matching ignores case.
        return SCROLL_UP_TYPE.equalsIgnoreCase(jumpTriggerType)
                || SCROLL_UP_HOT_DISTRICT_TYPE.equalsIgnoreCase(jumpTriggerType);
    }

    /**
     * 判断广告是否支持摇一摇
     * 
     * @return true-支持摇一摇，false-不支持
     */
    public boolean canAdShake() {
        // True for shaking alone or combined with the hot district; matching ignores case.
        return SHAKING_TYPE.equalsIgnoreCase(jumpTriggerType)
                || SHAKING_HOT_DISTRICT_TYPE.equalsIgnoreCase(jumpTriggerType);
    }

    /**
     * 判断是否存在长开屏配置
     * 
     * @return true-存在长开屏，false-不存在
     */
    public boolean hasLongSplashConfig() {
        // Either long source is enough; empty IDs, as optString yields for a missing appId, count
        // as absent.
        return !TextUtils.isEmpty(ppsSplashId) || !TextUtils.isEmpty(zySplashId);
    }

    /**
     * 判断是否存在短开屏配置
     * 
     * @return true-存在短开屏，false-不存在
     */
    public boolean hasShortSplashConfig() {
        return !TextUtils.isEmpty(shortPpsSplashId) || !TextUtils.isEmpty(shortZySplashId);
    }

    /**
     * 判断是否支持热启动开屏广告
     * 
     * @return true-支持，false-不支持
     */
    public boolean isHotSplashAvailable() {
        // Stays 0, and so false, when open_ad was missing or had no hot_start_time.
        return hotStartTime > 0;
    }

    /**
     * 判断长开屏华为广告ID是否为空
     * 
     * @return true-ID为空，false-ID不为空
     */
    public boolean isNull2ZySplashId() {
        // Checks only the long ZY ID; the short one is not considered.
        return TextUtils.isEmpty(zySplashId);
    }

    /**
     * 获取开屏类型：有短开屏配置时为短开屏，否则为长开屏
     * 
     * @return SplashType 开屏类型
     */
    public SplashType getSplashAdType() {
        // Short wins whenever any short ID exists, even if long IDs exist too; a config with no
        // IDs also reports LONG_SPLASH.
        if (hasShortSplashConfig()) {
            return SplashType.SHORT_SPLASH;
        } else {
            return SplashType.LONG_SPLASH;
        }
    }

    /**
     * 获取摇一摇速度
     * 
     * @return Speed 摇一摇速度类型
     */
    public Speed getShakeSpeed() {
        Speed shakeSpeed;
        // Examples: 0 or negative gives SLOW, 2 gives NORMAL, and 3 or any larger value gives
        // FAST.
        if (shakingSensitivity <= 1) {
            shakeSpeed = Speed.SLOW;
        } else if (shakingSensitivity >= 3) {
            shakeSpeed = Speed.FAST;
        } else {
            shakeSpeed = Speed.NORMAL;
        }

        return shakeSpeed;
    }

    /**
     * 根据开屏类型获取对应的PPS广告ID
     * 
     * @param splashType 开屏类型（长开屏/短开屏）
     * @return String PPS广告ID
     */
    public String getPpsSplashId(SplashType splashType) {
        // Any other value, including null, returns the long ID.
        if (splashType == SplashType.SHORT_SPLASH) {
            return shortPpsSplashId;
        }
        return ppsSplashId;
    }

    /**
     * 根据开屏类型获取对应的华为广告ID
     * 
     * @param splashType 开屏类型（长开屏/短开屏）
     * @return String 华为广告ID
     */
    public String getZySplashId(SplashType splashType) {
        // Any other value, including null, returns the long ZY ID.
        if (splashType == SplashType.SHORT_SPLASH) {
            return shortZySplashId;
        }
        return zySplashId;
    }

    /**
     * 获取CTR开关状态
     * 
     * @return true-CTR开启，false-CTR关闭
     */
    public boolean getCtrOpen() {
        // Only exactly 1 counts, so a value of 2 returns false.
        return ctrSwitch == 1;
    }

    @Override
    public String toString() {
        // Only longPriority is printed under priority; shortPriority is left out.
        return "SplashAdBean{" + "startTime='" + startTime + '\'' + ", endTime='" + endTime + '\''
                + ", priority=" + longPriority + ", ppsSplashId='" + ppsSplashId + '\'' + ", zySplashId='" + zySplashId
                + '\'' + ", shortPpsSplashId='" + shortPpsSplashId + '\'' + ", shortZySplashId='" + shortZySplashId
                + '\'' + ", count_down_time=" + countDownTime + ", jump_trigger_type='" + jumpTriggerType + '\''
                + ", shaking_sensitivity=" + shakingSensitivity + ", timeout=" + timeout
                + ", hot_start_time=" + hotStartTime + ", ctr_switch=" + ctrSwitch + '}';
    }

}
