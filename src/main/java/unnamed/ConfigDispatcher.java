/*
 * Routes each received configuration parameter, a key with a string value, to the component that
 * owns it. The static handle walks the ConfigKey constants in declaration order and asks each
 * whether it accepts the key. Only the first match applies the value; keys that no constant
 * accepts are saved as generic entries in ConfigManager's custom config. Handlers write into
 * several separate stores: WhiteListManager lists, ConfigManager's custom config,
 * ReaderCustomConfig, the config_sp preference file, the request SDK's partner config, SchemeUtils
 * and TxtBreakHyphenationUtils. Adding a key means adding a constant whose accept matches it,
 * placed with its priority in mind.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.http.bean.OperParameter;

import java.util.Arrays;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 网络配置分发
 *
 */
public class ConfigDispatcher {

    /**
     * 配置信息-key
     */
    public enum ConfigKey {
        /**
         * Declaration order here is dispatch priority, because handle tries values() front to back
         * and stops at the first accept that returns true, so moving a constant can change which
         * handler receives a key. Matching never uses the constant names, only the string inside
         * each accept, and several of those strings differ from their constant's name.
         */
        CAMPAIGN_DOMAIN_BLACK_LIST { // 大版位黑名单
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "campaign_domain_black_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // The received key is passed along with the value, so one WhiteListManager setter
                // can serve several named lists; the other list constants below follow the same
                // pattern.
                WhiteListManager.setBlackList(operParameter.getKey(), operParameter.getValue());
            }
        },
        CAMPAIGN_DOMAIN_WHITE_LIST { // 大版位白名单
            @Override
            public boolean accept(String key) {
                // Two keys share this constant, and each is forwarded under its own name, so
                // setWhiteList receives the actual key for both the campaign and the terms list.
                return StringUtils4.isEqual(key, "campaign_domain_white_list")
                        || StringUtils4.isEqual(key, "terms_domain_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                WhiteListManager.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        CAMPAIGN_URL_WHITE_LIST { //广告白名单
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "campaign_url_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                WhiteListManager.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        QINGTING_SERVER_ADDRESS { // 轻听核心域名下发
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "qingting_server_address");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                String qingtingDomain = operParameter.getValue();
                // Blank values are skipped so the current server address stays in place; the key
                // still counts as handled, so it is not saved through the generic setConfig path
                // either.
                if (StringUtils4.isNotBlank(qingtingDomain)) {
                    HrRequestSdk.getPartnerRequestConfig().setUrlQingtingServer(qingtingDomain);
                }
            }
        },
        TEST_CAMPAIGN_DOMAIN_WHITE_LIST { // 测试白名单
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "test_campaign_domain_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                boolean isDebug = AdvertManager.getInstance().isDebug();
                // Outside debug mode the value is discarded: accept already returned true, so
                // dispatch neither applies it here nor falls back to setConfig.
                if (isDebug) {
                    WhiteListManager.setWhiteList(operParameter.getKey(), operParameter.getValue());
                }
            }
        },
        BOOK_DETAIL_WHITE_LIST { // 书籍详情页的网页白名单
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "book_detail_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                WhiteListManager.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        /**
         * The assets list goes through setAssetsWhiteList, a separate setter from the setWhiteList
         * used by the other white lists.
         */
        ASSETS_WHITE_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "assets_white_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                WhiteListManager.setAssetsWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        XMLY_OFFLINE_REPORT_SPID { // 喜马拉雅线下上报
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "xmly_offline_report_spid");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setXMLYSPIDConfig(operParameter.getValue());
            }
        },
        PUSH_COLD_START_OPEN_SPLASH {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "push_cold_start_open_splash");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // Boolean.parseBoolean yields true only for the text true in any letter case: TRUE
                // gives true, while 1, yes, an empty string or null give false. A malformed value
                // therefore stores false rather than leaving the old flag in place. The flag is
                // kept in the config_sp preferences under the same name as the key.
                SpUtils.put("config_sp", "push_cold_start_open_splash",
                        Boolean.parseBoolean(operParameter.getValue()));
            }
        },
        PUSH_WARM_START_OPEN_SPLASH {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "push_warm_start_open_splash");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // Same parsing rule as the cold-start flag above, stored in the same preference
                // file.
                SpUtils.put("config_sp", "push_warm_start_open_splash",
                        Boolean.parseBoolean(operParameter.getValue()));
            }
        },
        MIN_EXPOSED_PARCENT {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "min_Exposed_Percent");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // This and the following ConfigManager setters receive the value unparsed, as
                // text; nothing here checks its format or range.
                ConfigManager.getInstance().getCustomConfig().setMinExposedPercent(
                        operParameter.getValue());
            }
        },
        MIN_EXPOSED_TIME {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "min_exposed_time");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setMinExposedTime(operParameter.getValue());
            }
        },
        MIN_PPS_EXPOSED_PERCENT {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "min_pps_exposed_percent");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setPpsMinExposedPercent(operParameter.getValue());
            }
        },
        MIN_PPS_EXPOSED_TIME {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "min_pps_exposed_time");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setPpsMinExposedTime(operParameter.getValue());
            }
        },
        FORCE_RESTART_INTERVAL {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "force_restart_interval");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setForceRestartInterval(operParameter.getValue());
            }
        },
        JS_CONFIG_KEYS { // 可从H5设置的key
            @Override
            public boolean accept(String key) {
                // The allowed key list is fetched again on every accept call, so a changed list
                // affects the next dispatched key. Because this constant sits mid-list, a key that
                // an earlier constant accepts never reaches it. The constants after it receive a
                // key only when that key is not in this list.
                String[] keyArray = WhiteListManager.getJSConfigKeys();
                List<String> keyList = Arrays.asList(keyArray);
                // An empty key array makes accept return false, so dispatch moves on to the later
                // constants.
                return CollectionUtils.isNotEmpty(keyList) && keyList.contains(key);
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                String config = operParameter.getValue();
                // Blank values are dropped without any fallback to setConfig, since the key was
                // already accepted.
                if (StringUtils4.isNotBlank(config)) {
                    WhiteListManager.setJSWhiteConfig(operParameter.getKey(), config);
                }
            }
        },
        DRM_SHAREKEY { //drm 密钥
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "drm_sharekey");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // Each of the four DRM values arrives under its own key and is stored on its own,
                // as received, so none of these handlers depends on the others having run first.
                ConfigManager.getInstance().getCustomConfig().setDrmShareKey(
                        operParameter.getValue());
            }
        },
        DRM_SHAREKEYIV { //drm IV
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "drm_sharekeyiv");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setDrmShareKeyIv(
                        operParameter.getValue());
            }
        },
        DRM_SHAREKEYVERSION { // drm version
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "drm_sharekeyversion");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setDrmShareKeyVersion(
                        operParameter.getValue());
            }
        },
        DRM_SERVERPUBKEY { //drm public key
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "drm_serverpubkey");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setDrmServerPubKey(
                        operParameter.getValue());
            }
        },
        MIN_EXPOSED_PERCENT {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "min_Exposed_Percent");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setMinExposedPercent(
                        operParameter.getValue());
            }
        },
        NO_PRTSRC_CATEGORY {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "no_prtsrc_category");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setNoPrtsrcCategory(operParameter.getValue());
            }
        },
        NOT_WIFI_TIPS_WHEN_FILE_SIZE {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "not_wifi_tips_when_file_size");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setNotWifiTipsWhenFileSize(operParameter.getValue());
            }
        },
        CHILDREN_ADS {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "children_ads");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setChildrenAds(operParameter.getValue());
            }
        },
        IS_SUPPORT_SHARE {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "is_support_share");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setSupportShare(operParameter.getValue());
            }
        },
        IS_SUPPORT_SHARE_DETAIL {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "is_support_share_detail");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setSupportBookShare(operParameter.getValue());
            }
        },
        IS_ENABLE_RECMD_FLG {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "is_enable_recmd_flg");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setEnableRecomdFlag(operParameter.getValue());
            }
        },
        QUERY_CONSENT_FROM_READER {
            @Override
            public boolean accept(String key) {
                // The matched key text differs from the constant name; only this string decides
                // dispatch.
                return StringUtils4.isEqual(key, "query_consent_from_legacyapi");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setQueryFromLegacy(operParameter.getValue());
            }
        },
        DEEPLINK_WHITE_ACCESS_LIST { // H5 deeplink verify
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "deeplink_white_access_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // The deeplink value is handed to SchemeUtils as one whole string rather than
                // stored in a config object.
                SchemeUtils.setWhiteSchemeKey(operParameter.getValue());
            }
        },
        CHILD_PROTECTION {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "child_protection");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ConfigManager.getInstance().getCustomConfig().setChildProtection(operParameter.getValue());
            }
        },
        TXT_BREAK_HYPHENATION_SETTING {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "txt_break_hyphenation_setting");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // The hyphenation setting is handed to the TxtBreakHyphenationUtils singleton as
                // raw text.
                TxtBreakHyphenationUtils.getInstance().setTxtBreakHyphenation(operParameter.getValue());
            }
        },
        USER_PETAL_READER_APP_URL {
            @Override
            public boolean accept(String key) {
                // The matched key text differs from the constant name; the string here is what
                // dispatch uses.
                return StringUtils4.isEqual(key, "huaweibooks_app_url");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                // From here on, handlers write to the ReaderCustomConfig singleton rather than
                // ConfigManager's custom config, so code reading these settings must look there.
                ReaderCustomConfig.getInstance().setPetalReaderAppUrl(operParameter.getValue());
            }
        },
        BOOK_AUTH_FREQUENCY {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "book_auth_frequency");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setBookAuthFrequency(operParameter.getValue());
            }
        },
        ENABLE_PPS_CACHE_ON_READER_BOTTOM {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "enable_pps_cache_on_reader_bottom");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setReaderBottomAdDeque(operParameter.getValue());
            }
        },
        FULL_SERVICE_VIW_SHOW_INTERVAL {
            @Override
            public boolean accept(String key) {
                // Again the key text, full_service_prompt_interval, differs from the constant
                // name.
                return StringUtils4.isEqual(key, "full_service_prompt_interval");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setFullServicePromptInterval(operParameter.getValue());
            }
        },
        CHILD_CONTENT_FILTER {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "child_content_filter");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setChildContentFilter(operParameter.getValue());
            }
        },
        DISPLAY_UUID {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "display_uuid");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setDisplayUuid(operParameter.getValue());
            }
        },
        ENABLE_ML_TTS_FLG {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "enable_ml_tts_flg");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setDisplayTTS(operParameter.getValue());
            }
        },
        SERIAL_BATCH_PRICE_NUM {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "serial_batch_price_num");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setSerialBatchPriceNum(operParameter.getValue());
            }
        },
        ENABLE_SHOW_TITLE_BAR_FLG {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "enable_show_title_bar_flg");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setDisplayTitleBar(operParameter.getValue());
            }
        },
        USER_GROUP_APP_LIST {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "user_group_app_list");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setUserGroupAppList(operParameter.getValue());
            }
        },
        AUTO_DOWNLOAD_FLG {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "auto_download_flg");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setAutoDownloadFlag(operParameter.getValue());
            }
        },
        ENABLE_AUTO_RESET_READER_DB_FLG {
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "enable_auto_reset_reader_db_flg");
            }

            @Override
            public void handle(@NonNull OperParameter operParameter) {
                ReaderCustomConfig.getInstance().setAutoResetReaderDB(operParameter.getValue());
            }
        },
        COMPLAINT_PLATFORM_WHITE_LIST { // 举报投诉平台白名单
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "complaint_platform_white_list");
            }

            @Override
            public void handle(OperParameter operParameter) {
                // The complaint platform lists share the same WhiteListManager setters as the
                // campaign lists, with the received key forwarded each time.
                WhiteListManager.setWhiteList(operParameter.getKey(), operParameter.getValue());
            }
        },
        COMPLAINT_PLATFORM_BLACK_LIST { // 举报投诉平台黑名单
            @Override
            public boolean accept(String key) {
                return StringUtils4.isEqual(key, "complaint_platform_black_list");
            }

            @Override
            public void handle(OperParameter operParameter) {
                WhiteListManager.setBlackList(operParameter.getKey(), operParameter.getValue());
            }
        };

        /**
         * Returns true when this constant owns the given key. It is called on every earlier
         * constant for each dispatched key, so it should stay cheap, and only the first true is
         * acted on.
         */
        public abstract boolean accept(String key);

        /**
         * Applies the value; dispatch calls it only after accept returned true for the same
         * parameter, and only on the first constant that accepted.
         */
        public abstract void handle(@NonNull OperParameter operParameter);
    }

    /**
     * Example: key push_cold_start_open_splash with value TRUE is accepted by
     * PUSH_COLD_START_OPEN_SPLASH, which stores true, and the loop stops. An unrecognised key such
     * as some_new_flag matches no constant and is saved through setConfig with its raw value. All
     * of this runs synchronously on the caller's thread.
     */
    public static void handle(@NonNull OperParameter operParameter) {
        boolean isHandled = false;
        // values() returns a new array in declaration order on each call, so the scan order is
        // fixed by the enum source.
        ConfigKey[] configKeys = ConfigKey.values();
        for (ConfigKey configKey : configKeys) {
            if (configKey.accept(operParameter.getKey())) {
                configKey.handle(operParameter);
                isHandled = true;
                // Stopping at the first match means any later constant whose accept would also
                // match never runs for that key.
                break;
            }
        }
        // Only keys that no constant accepted reach this point; accepted keys whose handler
        // ignored the value are not stored here.
        if (!isHandled) { // 存储配置信息
            ConfigManager.getInstance().getCustomConfig().setConfig(
                    operParameter.getKey(), operParameter.getValue());
        }
    }
}
