/*
 * Keeps reader settings as string key/value pairs in storage named "reader_custom_config", reached
 * through the inherited SP methods and normally through the shared INSTANCE. setConfig and
 * getConfig send keys listed in SENSITIVE_CONFIG_KEYS to the safe* SP methods and all other keys
 * to the plain ones, and most typed getters wrap getConfig, treating only "1" as true or parsing
 * numbers with fallbacks. setConfigs writes a whole batch, then deletes stored keys found in
 * neither the batch nor CLOUD_CONFIG_KEYS, then logs the batch in debuggable builds. Several
 * accessors call the SP methods directly, so the sensitive-key routing does not apply to their
 * keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.huawei.reader.utils.base.CollectionUtils;
import com.torbedor.iReader.tools.LOG;

/**
 * 阅读个性化配置工具类
 *
 */
public final class ReaderCustomConfig extends SafeSpStorage implements AppConfigKeys {

    private static final String TAG = "Request_CustomConfig";

    public static final String KEY_BE_INFO_TIME = "key_get_be_info_time";

    public static final long BE_INFO_TIME_INTERVAL = 60L;

    public static final String VALUE_ZERO = "0";

    /**
     * The only three values getChildrenAds passes through; any other stored value is reported as
     * CHILDREN_ADS_ALL.
     */
    public static final String CHILDREN_ADS_OFF = "0";
    public static final String CHILDREN_ADS_ALL = "1";
    public static final String CHILDREN_ADS_TWO = "2";
    /**
     * Equals 300000; getForceRestartInterval returns it as the string "300000" when no interval is
     * stored.
     */
    public static final int DEFAULT_RESTART_INTERVAL = 5 * 60 * 1000;
    /**
     * Fallback for both exposed-percent getters when the stored value is missing, does not parse,
     * or falls outside 1..100.
     */
    public static final int DEFAULT_EXPOSED_PERCENT = 50;

    /**
     * Holds the same class lock as isSensitiveConfig, so the contains check and the add cannot
     * interleave with another call to either method. Empty keys and keys already listed are
     * ignored. From then on setConfig and getConfig use the safe path for the key; values already
     * stored for it are left where they are.
     */
    public static synchronized void addSensitiveConfig(String key) {
        if (StringUtils.isNotEmpty(key)
                && !SENSITIVE_CONFIG_KEYS.contains(key)) {
            LOG.d(TAG, "add sensitive config: " + key);
            SENSITIVE_CONFIG_KEYS.add(key);
        }
    }

    // 保存敏感的配置，比如密钥相关信息，需要加密保存到SP
    public static List<String> SENSITIVE_CONFIG_KEYS = new ArrayList<String>() {
        {
            // Runs in the anonymous subclass's instance initializer when the class is initialized;
            // TAG is a compile-time constant, so it can be used here.
            LOG.d(TAG, "add sensitive configs");
            add("drm_sharekey");
            add("drm_sharekeyiv");
            add("drm_sharekeyversion");
            add("drm_serverpubkey");
            add("bookDetailWhiteList");
            // country_code is also in CLOUD_CONFIG_KEYS, so it goes through the safe path and is
            // also never removed by deleteUnusedConfigs.
            add("country_code");
        }
    };

    // 删除多余配置项时始终保留的配置项
    public static List<String> CLOUD_CONFIG_KEYS = new ArrayList<String>() {
        {
            // Keys that deleteUnusedConfigs keeps even when a new batch omits them.
            add("request_config_brand_id");
            add("request_config_site_id");
            add("currency_flag");
            add("exchange_rate");
            add("currency_code");
            add("country_code");
            add("content_type");
            add("fractional_currency_rate");
            add("comment_enable");
            add("comment_need_nickname");
            add("lang_switch");
            add("switch_lang_item");
            // content is also written directly by setUnActivateTips and read by getCampAlias;
            // listing it here keeps that value across setConfigs calls.
            add("content");
        }
    };

    /**
     * Created eagerly during class initialization. The constructor is public, so other instances
     * can exist; each passes the same storage name, and setPetalReaderAppUrl always writes through
     * this one.
     */
    public static final ReaderCustomConfig INSTANCE = new ReaderCustomConfig();

    public ReaderCustomConfig() {
        super("reader_custom_config");
    }

    public static ReaderCustomConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 保存数据,并集云服务数据和本地配置数据,后续处理完后,再进行一次synchronize
     *
     * @param configs 需要保存的配置项
     */
    public void setConfigs(Map<String, String> configs) {
        // Step order matters: all values are written first, so every key of the batch is in
        // newConfig when deleteUnusedConfigs runs and survives it; only then are keys logged and
        // the sync step called.
        LOG.i(TAG, "saveConfigs start");

        // A null or empty batch returns before anything is deleted, so an empty server response
        // cannot wipe stored settings here, unlike calling deleteUnusedConfigs directly with an
        // empty map.
        if (CollectionUtils.isEmpty(configs)) {
            LOG.w(TAG, "configs is empty");
            return;
        }

        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key are skipped; values, including null ones, are passed on to
            // setConfig unchanged.
            if (StringUtils.isEmpty(key)) {
                continue;
            }

            setConfig(key, value);
        }

        LOG.i(TAG, "saveConfigs end");

        // 删除SP中多余的配置项
        deleteUnusedConfigs(configs);

        // debug模式下，打印配置项
        printSavedConfigs(configs.keySet());

        // 同步配置项到Request
        syncConfigsToRequest();
    }

    /**
     * 删除多余的配置项
     *
     * @param newConfig 最新获取的配置项
     */
    public void deleteUnusedConfigs(Map<String, String> newConfig) {
        // A null map returns at once, but a non-null empty map removes every stored key outside
        // CLOUD_CONFIG_KEYS. Example: stored keys {a, b, country_code} with newConfig {a} removes
        // only b, since a is in the batch and country_code is kept.
        LOG.i(TAG, "deleteUnusedConfigs begin");

        if (newConfig == null) {
            LOG.w(TAG, "deleteUnusedConfigs cloudConfigs is null, return");
            return;
        }

        Map<String, Object> all = getAllWithSp();
        if (CollectionUtils.isNotEmpty(all)) {
            Set<String> xSignKeys = all.keySet();
            for (String key : xSignKeys) {
                // 既不是保留的配置项，也不在最新获取的配置项中，删除
                if (!CLOUD_CONFIG_KEYS.contains(key) && !newConfig.containsKey(key)) {
                    LOG.d(TAG, "remove config: " + key);
                    removeWithSP(key);
                }
            }
        }

        LOG.i(TAG, "deleteUnusedConfigs finish");
    }

    /**
     * 打印所有保存的配置项
     *
     * @param keys 需要打印的key
     */
    private void printSavedConfigs(Set<String> keys) {
        // Logs only the keys of the current batch and only in debuggable builds; values are read
        // back through getConfig, so they show what was stored, with sensitive keys masked.
        if (!LOG.isDebuggable()) {
            return;
        }

        LOG.d(TAG, "printSavedConfigsWhenDebug");

        for (String key : keys) {
            // 敏感配置项不输出明文
            String config = isSensitiveConfig(key) ? "******" : getConfig(key);
            LOG.d(TAG, "config : " + key + " = " + config);
        }
    }

    /**
     * Only writes a log line; setConfigs calls it as its last step.
     */
    private void syncConfigsToRequest() {
        LOG.i(TAG, "syncConfigs2Request");
    }

    /**
     * 通用配置保存
     *
     * @param key   key
     * @param value value
     */
    public void setConfig(String key, String value) {
        // An empty key is logged and dropped; the value itself is not checked, so null or empty
        // values are handed to the SP methods.
        if (StringUtils.isEmpty(key)) {
            LOG.w(TAG, "setConfig failed, key is empty");
            return;
        }

        // Sensitivity is checked at every call, so a key added by addSensitiveConfig switches to
        // the safe path for later writes.
        if (isSensitiveConfig(key)) {
            safePutWithSP(key, value);
        } else {
            // 其他的，直接保存到SP即可
            putWithSP(key, value);
        }
    }

    /**
     * 通用配置获取
     *
     * @param key key
     * @return value
     */
    public String getConfig(String key) {
        // Returns null for an empty key. Otherwise it reads through the same path setConfig
        // chooses, so a key should be written and read through this pair; the accessors below that
        // call the SP methods directly skip this routing.
        if (StringUtils.isEmpty(key)) {
            LOG.w(TAG, "getConfig failed, key is empty");
            return null;
        }

        if (isSensitiveConfig(key)) {
            return safeGetStringWithSP(key);
        } else {
            return getStringWithSP(key);
        }
    }

    /**
     * Shares the class lock with addSensitiveConfig; other code touching the public list directly
     * does not take that lock.
     */
    public static synchronized boolean isSensitiveConfig(String key) {
        return SENSITIVE_CONFIG_KEYS.contains(key);
    }

    /**
     * 是否展示题头按钮
     *
     * @return true/false
     */
    public boolean getDisplayTitleBar() {
        LOG.i(TAG, "getDisplayTitleBar performed");
        // True only when the stored string equals "1"; "0", "true" or any other string gives
        // false. Most boolean getters below follow the same rule.
        return StringUtils.isEqual(getConfig("enable_show_title_bar_flg"), "1");
    }

    /**
     * 设置是否展示题头按钮
     *
     * @param enableShowTitleBar 0/1
     */
    public void setDisplayTitleBar(String enableShowTitleBar) {
        LOG.i(TAG, "setDisplayTitleBar performed");
        setConfig("enable_show_title_bar_flg", enableShowTitleBar);
    }

    /**
     * 获取是否自动重置当前阅读库
     *
     * @return true/false
     */
    public boolean getAutoResetReaderDB() {
        LOG.i(TAG, "getAutoResetReaderDB performed");
        return StringUtils.isEqual(getConfig("enable_auto_reset_reader_db_flg"), "1");
    }

    /**
     * 设置是否自动重置当前阅读库
     *
     * @param enableAutoResetReaderDBFlg 0/1
     */
    public void setAutoResetReaderDB(String enableAutoResetReaderDBFlg) {
        LOG.i(TAG, "AutoResetReaderDB");
        setConfig("enable_auto_reset_reader_db_flg", enableAutoResetReaderDBFlg);
    }

    /**
     * 获取TTS显示配置信息
     * 1：显示tts入口
     * 0：不显示TTS入口
     *
     * @return true/false
     */
    public boolean getDisplayTTS() {
        LOG.i(TAG, "getDisplayTTS performed");
        return StringUtils.isEqual(getConfig("enable_ml_tts_flg"), "1");
    }

    /**
     * 设置TTS显示配置信息
     * 1：显示tts入口
     * 0：不显示TTS入口
     *
     * @param enableMlTtsFlg 0/1
     */
    public void setDisplayTTS(String enableMlTtsFlg) {
        LOG.i(TAG, "setDisplayTTS performed");
        setConfig("enable_ml_tts_flg", enableMlTtsFlg);
    }

    /**
     * 获取图书鉴权频率
     */
    public String getBookAuthFrequency() {
        return getConfig("book_auth_frequency");
    }

    /**
     * 设置图书鉴权频率
     */
    public void setBookAuthFrequency(String bookAuthFrequency) {
        LOG.i(TAG, "setBookAuthFrequency performed");
        setConfig("book_auth_frequency", bookAuthFrequency);
    }

    /**
     * 是否在阅读器界面显示UUID 0/1
     */
    public boolean getDisplayUuid() {
        LOG.i(TAG, "getDisplayUuid performed");
        return StringUtils.isEqual(getConfig("display_uuid"), "1");
    }

    /**
     * 设置是否在阅读器界面显示UUID 0/1
     */
    public void setDisplayUuid(String enable) {
        LOG.i(TAG, "setDisplayUuid performed");
        setConfig("display_uuid", enable);
    }

    /**
     * 设置全量服务提示间隔
     */
    public void setFullServicePromptInterval(String fullServicePromptInterval) {
        LOG.i(TAG, "setFullServicePromptInterval performed");
        setConfig("full_service_prompt_interval", fullServicePromptInterval);
    }

    /**
     * 获取全量服务提示间隔
     */
    public String getFullServicePromptInterval() {
        LOG.i(TAG, "getFullServicePromptInterval performed");
        return getConfig("full_service_prompt_interval");
    }

    /**
     * 获取APK安装类型
     */
    public String getApkInstallType() {
        return getConfig("apk_install_type");
    }

    /**
     * 获取儿童版屏蔽等级
     */
    public String getClientRatingLevels() {
        return getConfig("config_reader_client_rating_levels");
    }

    /**
     * 获取儿童版屏蔽功能
     */
    public String getClientRatingControls() {
        return getConfig("config_reader_client_rating_controls");
    }

    /**
     * 获取儿童版屏蔽设备ID
     */
    public String getClientSkipDevice() {
        return getConfig("config_reader_client_skip_device_id");
    }

    /**
     * 获取默认分级年龄
     */
    public String getDefaultRatingAge() {
        return getConfig("conf_default_rating_age");
    }

    /**
     * 获取年龄分级声明地址
     */
    public String getStatementRatingUrl() {
        return getConfig("conf_url_statement_rating");
    }

    /**
     * 获取儿童隐私声明类型
     */
    public String getStatementPrivacyType() {
        return getConfig("conf_type_statement_privacy");
    }

    /**
     * 获取是否开启兒童版
     */
    public boolean getChildProtection() {
        // Reads the plain SP path directly with "1" as the default, so a missing value means child
        // protection is on; the setter below also writes with putWithSP.
        String mCurValue = getStringWithSP("child_protection", "1");
        return StringUtils.isEqual(mCurValue, "1");
    }

    /**
     * 设置是否开启儿童版
     */
    public void setChildProtection(String switchValue) {
        putWithSP("child_protection", switchValue);
    }

    /**
     * 获取no_prtsrc_category配置
     */
    public String getNoPrtsrcCategory() {
        return getConfig("no_prtsrc_category");
    }

    /**
     * 设置no_prtsrc_category配置
     */
    public void setNoPrtsrcCategory(String noPrtsrcCategory) {
        setConfig("no_prtsrc_category", noPrtsrcCategory);
    }

    /**
     * 设置儿童广告过滤
     */
    public void setChildrenAds(String childrenAdsFilter) {
        setConfig("children_ads", childrenAdsFilter);
    }

    /**
     * 获取儿童广告过滤
     */
    public String getChildrenAds() {
        // Example: a stored "2" is returned as is, while a stored "3" or a missing value returns
        // "1".
        String cloudConfig = getConfig("children_ads");
        if (StringUtils.isEqual(cloudConfig, CHILDREN_ADS_OFF)
                || StringUtils.isEqual(cloudConfig, CHILDREN_ADS_ALL)
                || StringUtils.isEqual(cloudConfig, CHILDREN_ADS_TWO)) {
            return cloudConfig;
        }
        return CHILDREN_ADS_ALL;
    }

    /**
     * 设置儿童阅读过滤
     */
    public void setChildContentFilter(String childContentFilter) {
        LOG.i(TAG, "setChildContentFilter performed");
        setConfig("child_content_filter", childContentFilter);
    }

    /**
     * 获取儿童阅读过滤
     */
    public boolean getChildContentFilter() {
        LOG.i(TAG, "getChildContentFilter performed");
        return StringUtils.isEqual(getConfig("child_content_filter"), "1");
    }

    /**
     * 设置阅读bottom广告
     */
    public void setReaderBottomAdDeque(String readerBottomAdDequeue) {
        LOG.i(TAG, "setReaderBottomAdDeque performed");
        setConfig("enable_pps_cache_on_reader_bottom", readerBottomAdDequeue);
    }

    /**
     * 获取阅读bottom广告
     */
    public String getReaderBottomAdDeque() {
        LOG.i(TAG, "getReaderBottomAdDeque performed");
        return getConfig("enable_pps_cache_on_reader_bottom");
    }

    /**
     * 设置上网弹框超过多少M
     */
    public void setNotWifiTipsWhenFileSize(String size) {
        setConfig("not_wifi_tips_when_file_size", size);
    }

    /**
     * 获取上网弹框超过多少M
     */
    public float getNotWifiTipsWhenFileSize() {
        // 1 is passed to FloatUtils.parseFloat as the fallback value for a missing or unusable
        // size.
        float defalt = 1;
        String size = getConfig("not_wifi_tips_when_file_size");
        return FloatUtils.parseFloat(size, defalt);
    }

    /**
     * 获取HA SDK上报间隔
     */
    public String getHAOnReportDuration() {
        return getConfig("hasdk_onreport_duration");
    }

    /**
     * 获取未激活提示是否生效
     */
    public int getUnActivateTipsIsEffective() {
        LOG.i(TAG, "getUnActivateTipsIsEffective performed");
        // Reads the int stored by setUnActivateTips through getIntWithSP with no explicit default.
        return getIntWithSP("unActivate_tips_is_effective");
    }

    /**
     * 获取活动别名
     */
    public String getCampAlias() {
        LOG.i(TAG, "getCampAlias method performed");
        // Reads the content key, which is in CLOUD_CONFIG_KEYS and so is kept by
        // deleteUnusedConfigs.
        return getStringWithSP("content");
    }

    /**
     * 设置未激活提示是否生效及活动别名
     */
    public void setUnActivateTips(int distribution, String urlInfo) {
        LOG.i(TAG, "setUnActivateTips, " + "isEffective = " + distribution
                + ", " + " campAlias = " + urlInfo);

        // Both values go to the plain SP path, bypassing setConfig; the flag is stored as an int
        // and read back with getIntWithSP.
        putWithSP("unActivate_tips_is_effective", distribution);
        putWithSP("content", urlInfo);
    }

    /**
     * 获取阅读商店app的urlScheme
     */
    public String getPetalReaderAppUrl() {
        LOG.i(TAG, "getPetalReaderAppUrl performed");
        // Reads the safe path directly even though this key is not in SENSITIVE_CONFIG_KEYS, so it
        // must be written through the matching safe put in the setter, not through setConfig.
        return safeGetStringWithSP("huaweibooks_app_url");
    }

    /**
     * 设置阅读商店app的urlScheme
     */
    public void setPetalReaderAppUrl(String url) {
        LOG.i(TAG, "setPetalReaderAppUrl performed");
        // Writes through getInstance() instead of this, so the value always goes to INSTANCE even
        // when called on another instance.
        getInstance().safePutWithSP("huaweibooks_app_url", url);
    }

    /**
     * 设置挽留弹窗是否生效及弹窗描述
     */
    public void setActivateRetainPop(int retainPopIsEffective, String popupDesc) {
        LOG.i(TAG, "setActivateRetainPop, " + "isEffective = "
                + retainPopIsEffective + ", " + " popupDesc = " + popupDesc);

        putWithSP("activate_retain_pop_is_effective", retainPopIsEffective);
        putWithSP("activate_retain_pop_popup_desc", popupDesc);
    }

    /**
     * 获取挽留弹窗是否生效
     */
    public int getRetainPopIsEffective() {
        LOG.i(TAG, "getRetainPopIsEffective performed");
        return getIntWithSP("activate_retain_pop_is_effective");
    }

    /**
     * 获取挽留弹窗描述
     *
     * @return String
     */
    public String getPopupDesc() {
        LOG.i(TAG, "getPopupDesc performed");
        return getStringWithSP("activate_retain_pop_popup_desc");
    }

    /**
     * 获取通知栏是否可以关闭
     */
    public boolean isNotificationCanClosed() {
        // Inverted test: a stored 0, or no value since the default is 0, means true; any non-zero
        // value, for example 1, means false.
        return getIntWithSP("is_notification_can_closed", 0) == 0;
    }

    /**
     * 获取是否展现通知栏 0:不展示,1:展示
     */
    public boolean isNotificationEffective() {
        // A non-zero stored int means true; a missing value defaults to 0 and gives false.
        return getIntWithSP("is_notification_effective", 0) != 0;
    }

    public void setNotificationCanClosed(int isNotificationCanClosed) {
        putWithSP("is_notification_can_closed", isNotificationCanClosed);
    }

    public void setNotificationEffective(int isNotificationEffective) {
        putWithSP("is_notification_effective", isNotificationEffective);
    }

    /**
     * 设置研究课题分组app列表
     */
    public void setUserGroupAppList(String appString) {
        LOG.i(TAG, "setUserGroupAppList");
        setConfig("user_group_app_list", appString);
    }

    /**
     * 获取研究课题分组app列表
     */
    public String getUserGroupAppList() {
        LOG.i(TAG, "getUserGroupAppList");
        return getConfig("user_group_app_list");
    }

    /**
     * Only the outer spaces are trimmed before splitting on commas. Example: " a,b " gives
     * ["a","b"], but "a, b" gives ["a"," b"], and "a,b," gives ["a","b"] because split drops
     * trailing empty strings. An empty value gives a new empty array.
     */
    public String[] getSensitiveArr() {
        String config = getUserGroupAppList();
        if (StringUtils.isEmpty(config)) {
            LOG.w(TAG, "getUserGroupAppList null or change error");
            return new String[]{};
        }

        return config.trim().split(",");
    }

    /**
     * 设置上报XMLY广告的spids
     *
     * @param XMLYSPIDConfig
     */
    public void setXMLYSPIDConfig(String XMLYSPIDConfig) {
        // Blank input is ignored, so the previously stored value stays in place.
        if (StringUtils.isNotBlank(XMLYSPIDConfig)) {
            setConfig("xmly_offline_report_spid", XMLYSPIDConfig);
        }
    }

    /**
     * 获取上报XMLY广告的spids
     */
    public List<String> getXMLYSPIDConfig() {
        // Returns a new mutable list each time. Example: "a,,b" gives ["a","","b"], while ","
        // splits to no elements and falls through to an empty list.
        String config = getConfig("xmly_offline_report_spid");
        if (StringUtils.isNotBlank(config)) {
            if (StringUtils.isNotBlank(config)) {
                String[] arr = config.split(",");
                ArrayList<String> alList = new ArrayList<String>(Arrays.asList(arr));
                if (CollectionUtils.isNotEmpty(alList)) {
                    return alList;
                }
            }
        }
        return new ArrayList<String>();
    }

    public String getConfMaintenanceAddress() {
        return getConfig("conf_maintenance_address");
    }

    public String getMaintenanceUrlType() {
        return getConfig("config_bi_maintenance_url_type");
    }

    public String getOperationUrlType() {
        return getConfig("config_bi_operation_url_type");
    }

    public String getConfigUrlWhiteList() {
        return getConfig("config_url_whitlist");
    }

    public String getConfigUrlBlackList() {
        return getConfig("config_url_blacklist");
    }

    public String getCampaignDomainWhiteList() {
        return getConfig("campaign_domain_white_list");
    }

    public String getCampaignDomainBlackList() {
        return getConfig("campaign_domain_black_list");
    }

    public String getCampaignUrlWhiteList() {
        return getConfig("campaign_url_white_list");
    }

    public String getTermsDomainWhiteList() {
        return getConfig("terms_domain_white_list");
    }

    public String getCustomerServiceHotline() {
        return getConfig("customer_service_hotline");
    }

    public String getMsisdnRegularExpression() {
        return getConfig("msisdn_regular_expression");
    }

    public String getCustomerCareAddress() {
        return getConfig("customer_care_address");
    }

    public String getCustomerCareHotLine() {
        return getConfig("customer_care_hot_line");
    }

    public String getForceRestartInterval() {
        // A blank or missing value gives String.valueOf(DEFAULT_RESTART_INTERVAL), which is
        // "300000"; a stored value is returned without parsing.
        String interval = getConfig("force_restart_interval");
        if (StringUtils.isNotBlank(interval)) {
            return interval;
        }
        return String.valueOf(DEFAULT_RESTART_INTERVAL);
    }

    public void setForceRestartInterval(String interval) {
        // Blank input is ignored, so getForceRestartInterval keeps returning the earlier value or
        // its default.
        if (StringUtils.isNotBlank(interval)) {
            setConfig("force_restart_interval", interval);
        }
    }

    public String getLogServerSeckey() {
        // Reads the plain path directly; this key is not in SENSITIVE_CONFIG_KEYS and has no
        // setter here.
        return getStringWithSP("faq_logserver_seckey");
    }

    public void setDrmShareKey(String drmShareKey) {
        // All four DRM keys are in SENSITIVE_CONFIG_KEYS, so these setters and the matching
        // getters go through the safe path via setConfig and getConfig.
        setConfig("drm_sharekey", drmShareKey);
    }

    public void setDrmShareKeyIv(String drmShareKeyIv) {
        setConfig("drm_sharekeyiv", drmShareKeyIv);
    }

    public void setDrmServerPubKey(String drmServerPubKey) {
        setConfig("drm_serverpubkey", drmServerPubKey);
    }

    public void setDrmShareKeyVersion(String drmShareKeyVersion) {
        setConfig("drm_sharekeyversion", drmShareKeyVersion);
    }

    public String getDrmShareKey() {
        return getConfig("drm_sharekey");
    }

    public String getDrmShareKeyIv() {
        return getConfig("drm_sharekeyiv");
    }

    public String getDrmServerPubKey() {
        return getConfig("drm_serverpubkey");
    }

    public String getDrmShareKeyVersion() {
        return getConfig("drm_sharekeyversion");
    }

    public void setMinExposedPercent(String exposedPercentage) {
        // Writes "min_Exposed_Percent", the mixed-case key getMinExposedPercent reads. Keys are
        // case-sensitive, and it is a different key from "min_pps_exposed_percent". Blank input is
        // ignored.
        if (StringUtils.isNotBlank(exposedPercentage)) {
            setConfig("min_Exposed_Percent", exposedPercentage);
        }
    }

    public void setMinExposedTime(String minExposedTime) {
        if (StringUtils.isNotBlank(minExposedTime)) {
            setConfig("min_exposed_time", minExposedTime);
        }
    }

    public int getMinPpsExposedPercent() {
        // The parsed value must lie in 1..100. Example: "80" gives 80, while "0", "150" or a
        // missing value give 50.
        String percent = getConfig("min_pps_exposed_percent");
        int parseInt = FloatUtils.parseInt(percent, DEFAULT_EXPOSED_PERCENT);
        if (parseInt > 0 && parseInt <= 100) {
            return parseInt;
        }
        return DEFAULT_EXPOSED_PERCENT;
    }

    public void setPpsMinExposedPercent(String exposedPercentage) {
        if (StringUtils.isNotBlank(exposedPercentage)) {
            setConfig("min_pps_exposed_percent", exposedPercentage);
        }
    }

    public long getMinPpsExposedTime() {
        // A blank value gives 500 without parsing; otherwise 500 is also the fallback passed to
        // FloatUtils.parseLong.
        String second = getConfig("min_pps_exposed_time");
        if (StringUtils.isNotBlank(second)) {
            return FloatUtils.parseLong(second, 500L);
        }
        return 500L;
    }

    public void setPpsMinExposedTime(String minExposedTime) {
        if (StringUtils.isNotBlank(minExposedTime)) {
            setConfig("min_pps_exposed_time", minExposedTime);
        }
    }

    /**
     * 是否开启推荐引擎
     *
     * @param enable "0"或"1"
     */
    public void setEnableRecomdFlag(String enable) {
        // Writes to the plain path directly, while isEnableRecomdFlag reads through getConfig.
        // Both use the same plain path only while this key is not in SENSITIVE_CONFIG_KEYS.
        putWithSP("request_config_recommend_enable_flag", enable);
    }

    public boolean isEnableRecomdFlag() {
        return StringUtils.isEqual(getConfig("request_config_recommend_enable_flag"), "1");
    }


    /**
     * 判断是否自动下载添加到书架的图书
     */
    public boolean isAddBookShelfAutoDownload() {
        // The bookshelf flag is the second character of auto_download_flg, and '0' means
        // auto-download. Example: "10" gives true here and false in isCloudBooksAutoDownload. A
        // null value or one shorter than two characters defaults to true.
        String autoDownloadFlg = getConfig("auto_download_flg");
        if (autoDownloadFlg == null || autoDownloadFlg.length() <= 1) {
            return true;
        }
        return '0' == autoDownloadFlg.charAt(1);
    }

    /**
     * 判断云书架图书是否自动下载
     */
    public boolean isCloudBooksAutoDownload() {
        // Uses the first character of the same value; a null or empty value defaults to true.
        String autoDownloadFlg = getConfig("auto_download_flg");
        if (autoDownloadFlg == null || autoDownloadFlg.length() <= 0) {
            return true;
        }
        return '0' == autoDownloadFlg.charAt(0);
    }

    /**
     * 设置自动下载标识
     *
     * @param autoCache
     */
    public void setAutoDownloadFlag(String autoCache) {
        LOG.i(TAG, "setAutoDownloadFlag");
        setConfig("auto_download_flg", autoCache);
    }

    /**
     * 设置是否支持VIP
     *
     * @param isSupport 1：支持，0：不支持
     */
    public void setIsSupportVip(String isSupport) {
        setConfig("vip_flag", isSupport);
    }

    public boolean getIsSupportVip() {
        return StringUtils.isEqual(getConfig("vip_flag"), "1");
    }

    public void setSupportShare(String isSupportShare) {
        setConfig("is_support_share", isSupportShare);
    }

    public boolean isSupportShare() {
        return StringUtils.isEqual(getConfig("is_support_share"), "1");
    }

    public void setSupportBookShare(String isSupportShare) {
        setConfig("is_support_share_detail", isSupportShare);
    }

    public boolean isSupportBookShare() {
        return StringUtils.isEqual(getConfig("is_support_share_detail"), "1");
    }

    public String getShareHostUrl() {
        return getConfig("share_host_url");
    }

    public int getVipMaxExpirationDays() {
        // A blank value gives 365 without parsing; 365 is also the fallback passed to
        // FloatUtils.parseInt.
        String config = getConfig("vip_max_expiration_days");
        if (StringUtils.isNotBlank(config)) {
            return FloatUtils.parseInt(config, 365);
        }
        return 365;
    }

    public void setSerialBatchPriceNum(String serialBatchPriceNum) {
        LOG.i(TAG, "setSerialBatchPriceNum performed");
        String batchNum = serialBatchPriceNum;
        // An empty value is replaced with "20" before storing, so the getter returns "20" after
        // such a call instead of an empty value.
        if (StringUtils.isEmpty(serialBatchPriceNum)) {
            LOG.i(TAG, "setSerialBatchPriceNum, use DEFAULT NUM. ");
            batchNum = "20";
        }
        setConfig("serial_batch_price_num", batchNum);
    }

    public String getSerialBatchPriceNum() {
        LOG.i(TAG, "getSerialBatchPriceNum performed");
        return getConfig("serial_batch_price_num");

    }

    public String getWebShareURL() {
        return getConfig("Web_Share_URL");
    }

    public boolean isSupportDynamicLayout() {
        // A non-zero stored int means true; a missing value defaults to 0 and gives false.
        return getIntWithSP("column_layout_define_priority", 0) != 0;
    }


    public boolean isSupportVoucher() {
        // Reads currency_flag, which is in CLOUD_CONFIG_KEYS and so is kept when a new batch omits
        // it.
        return StringUtils.isEqual(getConfig("currency_flag"), "1");
    }

    public boolean isQueryFromLegacy() {
        // Reads the plain path with default "1", so a missing value means true.
        return StringUtils.isEqual(getStringWithSP("request_config_query_consent_from_reader", "1"), "1");
    }

    public void setQueryFromLegacy(String queryFromLegacy) {
        putWithSP("request_config_query_consent_from_reader", queryFromLegacy);
    }

    public String getMinExposedPercent() {
        String percent = getConfig("min_Exposed_Percent");
        // Same 1..100 rule as getMinPpsExposedPercent, but it reads the mixed-case key and returns
        // the checked number as a string, for example "50" for a stored "0".
        int parseInt = FloatUtils.parseInt(percent, DEFAULT_EXPOSED_PERCENT);
        if (parseInt > 0 && parseInt <= 100) {
            return String.valueOf(parseInt);
        }
        return String.valueOf(DEFAULT_EXPOSED_PERCENT);
    }

    public String getMinExposedTime(boolean isForVideo) {
        // A stored value is returned as is, without parsing or range checks; with nothing stored
        // it returns "1000" for video and "3000" otherwise.
        String second = getConfig("min_exposed_time");
        if (StringUtils.isNotBlank(second)) {
            return second;
        }
        return isForVideo ? "1000" : "3000";
    }

    public void setRecommendMode(String mode) {
        // Uses the safe path directly, and getRecommendMode reads the same path; this key is not
        // in SENSITIVE_CONFIG_KEYS, so getConfig would read the plain path instead.
        safePutWithSP("request_config_recommend_mode", mode);
    }

    public String getRecommendMode() {
        return safeGetStringWithSP("request_config_recommend_mode");
    }

    public void putPushMsgInSp(String key, String value) {
        // Stores any caller-chosen key through the safe path. These keys are not in
        // CLOUD_CONFIG_KEYS, so deleteUnusedConfigs removes any of them that getAllWithSp reports
        // and a new batch lacks.
        safePutWithSP(key, value);
    }

    public String getPushMsgInSp(String key) {
        return safeGetStringWithSP(key);
    }
}
