/*
 * Applies a backend info response to app-wide state held outside this class: the request SDK's
 * common config, the custom config store, shared preferences and the server clock. handleConfigure
 * syncs the server time first, optionally prunes configs on a full refresh, then passes each
 * usable operation parameter to ConfigDispatcher. updateAppInfo runs BeInfo through the private
 * helpers in a fixed order: request fields, currency and country, language choice, then operation
 * popups and notices. The handler keeps no fields of its own, so what it writes stays until the
 * next call overwrites it.
 */
package unnamed;

import com.huawei.reader.http.bean.ActivateRetainPop;
import com.huawei.reader.http.bean.AppGroupInfo4Client;
import com.huawei.reader.http.bean.BeInfo;
import com.huawei.reader.http.bean.OperParameter;
import com.huawei.reader.http.bean.OperationConfig;
import com.huawei.reader.http.bean.UnActivateTips;
import com.huawei.reader.http.event.GetBeInfoEvent;
import com.huawei.reader.http.response.GetBeInfoResp;

import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class BeInfoHandler {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which the JVM
     * does once and thread-safely.
     */
    public static class InstanceHolder {
        public static final BeInfoHandler INSTANCE = new BeInfoHandler();

        public static BeInfoHandler getInstance() {
            return INSTANCE;
        }
    }

    public static BeInfoHandler getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Copies identity and feature flags from beInfo into shared config; beInfo must be non-null.
     */
    private void applyBeInfo(BeInfo beInfo) {
        // When neither isAliVersion nor isListenSDK holds, a blank beId is replaced by the fixed
        // fallback; otherwise a blank beId leaves the previous value in place.
        if (!DeviceUtils.isAliVersion() && !DeviceUtils.isListenSDK()) {
            HrRequestSdk.getCommonRequestConfig().setBeId(StringUtils.isNotBlank(beInfo.getBeId()) ? beInfo.getBeId() : "99999999");
        } else if (StringUtils.isNotBlank(beInfo.getBeId())) {
            HrRequestSdk.getCommonRequestConfig().setBeId(beInfo.getBeId());
        }
        // A blank beType keeps the old value rather than clearing it.
        if (StringUtils.isNotBlank(beInfo.getBeType())) {
            HrRequestSdk.getCommonRequestConfig().setBeType(beInfo.getBeType());
        }
        ConfigManager.getInstance().getCustomConfig().setConfig("request_config_brand_id", beInfo.getBrandId());
        ConfigManager.getInstance().getCustomConfig().setConfig("request_config_site_id", beInfo.getSiteId());
        ConfigManager.getInstance().getCustomConfig().setConfig("currency_flag", beInfo.getCurrencyFlag());
        ConfigManager.getInstance().getCustomConfig().setConfig("exchange_rate", beInfo.getExchangeRate());
        ConfigManager.getInstance().getCustomConfig().setConfig("comment_enable", beInfo.getCommentFlag());
        ConfigManager.getInstance().getCustomConfig().setConfig("comment_need_nickname", beInfo.getNicknameFlag());
        ConfigManager.getInstance().getCustomConfig().setConfig("honour_contactor", beInfo.getHonourContactor());
        ConfigManager.getInstance().getCustomConfig().setConfig("huawei_contactor", beInfo.getHuaweiContactor());
        ConfigManager.getInstance().getCustomConfig().setIsSupportVip(beInfo.getVipFlag());
        ConfigManager.getInstance().getCustomConfig().setConfig("lang_switch", beInfo.getLangSwitch());
    }

    /**
     * Picks one language from the holder and saves its alias and short name to preferences; the
     * caller must pass a non-empty list, or get(0) fails.
     */
    private void chooseLanguage(LanguageItemsHolder languageItemsHolder) {
        String str2LowerCase = StringUtils.str2LowerCase(LocaleUtils.getI18N());
        String string = SpUtils.getString("user_sp", "current_language_key");
        LanguageInfo languageInfo = null;
        // A language-code match overrides an earlier default pick, while isDefault is only taken
        // if nothing matched yet. Example: items A (default, "en-us") and B ("zh-cn"), locale
        // "zh-cn", no saved alias: A is picked as default, then B replaces it, so B is saved.
        for (LanguageInfo languageInfo2 : languageItemsHolder.getLanguageItems()) {
            // A previously chosen language wins over any other match
            if (StringUtils.isEqual(languageInfo2.getItemAlias(), string)) {
                languageInfo = languageInfo2;
                break;
            }
            // Later code matches replace earlier ones, so the last item whose comma-separated
            // codes contain the lower-cased locale wins.
            if (StringUtils3.isContainKey(StringUtils.str2LowerCase(languageInfo2.getLangCodes()), str2LowerCase, ",")) {
                languageInfo = languageInfo2;
            }
            if (languageInfo == null && 1 == languageInfo2.getIsDefault()) {
                languageInfo = languageInfo2;
            }
        }
        // No saved alias, code match or default: the first item is used.
        if (languageInfo == null) {
            languageInfo = languageItemsHolder.getLanguageItems().get(0);
        }
        SpUtils.put("user_sp", "current_language_key", languageInfo.getItemAlias());
        SpUtils.put("user_sp", "language_display_short_name", languageInfo.getDisplayShortName());
    }

    /**
     * A null config, or a missing popup or tips part, resets that setting to not effective (0)
     * with no text.
     */
    private void applyOperationConfig(OperationConfig operationConfig) {
        if (operationConfig != null) {
            ActivateRetainPop activateRetainPop = operationConfig.getActivateRetainPop();
            if (activateRetainPop == null) {
                ReaderCustomConfig.getInstance().setActivateRetainPop(0, null);
            } else {
                ReaderCustomConfig.getInstance().setActivateRetainPop(activateRetainPop.getIsEffective(), activateRetainPop.getPopupDesc());
            }
            UnActivateTips unActivateTips = operationConfig.getUnActivateTips();
            if (unActivateTips == null) {
                ReaderCustomConfig.getInstance().setUnActivateTips(0, null);
                return;
            } else {
                ReaderCustomConfig.getInstance().setUnActivateTips(unActivateTips.getIsEffective(), unActivateTips.getCampAlias());
                return;
            }
        }
        ReaderCustomConfig.getInstance().setActivateRetainPop(0, null);
        ReaderCustomConfig.getInstance().setUnActivateTips(0, null);
    }

    /**
     * With a null event no sync happens at all.
     */
    private void syncServerTime(GetBeInfoEvent getBeInfoEvent, GetBeInfoResp getBeInfoResp) {
        if (getBeInfoEvent == null) {
            return;
        }
        // For data source 1001 the stored license timestamp is decrypted, read as a long (0 if
        // unparsable) and formatted as yyyyMMddHHmmss; the clock is then set to whichever of the
        // response time and that license time is later, the license time winning on a tie.
        if (getBeInfoEvent.getDataFrom() != 1001) {
            ServerTimeManager.getInstance().syncTime(getBeInfoResp.getTimestamp());
            return;
        }
        String timestamp = getBeInfoResp.getTimestamp();
        String formatUTTimeForShow = TimeUtils3.formatUTTimeForShow(NumberUtils.parseLong(SecureKeyUtils.gcmCompactDecrypt(SpUtils.getString("utils_sp", "license_timestamp"), SecureKeyUtils.getAesKey()), 0L), "yyyyMMddHHmmss");
        if (TimeUtils3.parseLongTime(timestamp) - TimeUtils3.parseLongTime(formatUTTimeForShow) <= 0) {
            timestamp = formatUTTimeForShow;
        }
        ServerTimeManager.getInstance().syncTime(timestamp);
    }

    /**
     * Writes the country code to config, the request SDK and analytics; a missing or blank code
     * clears the first two but leaves analytics as it was.
     */
    private void applyCountryInfo(BeInfo beInfo) {
        if (beInfo.getCountryInfo() != null && StringUtils.isNotBlank(beInfo.getCountryInfo().getCountryCode())) {
            String countryCode = beInfo.getCountryInfo().getCountryCode();
            ConfigManager.getInstance().getCustomConfig().setConfig("country_code", countryCode);
            HrRequestSdk.getCommonRequestConfig().setCountryCode(countryCode);
            AnalysisApi.updateCountryCode(countryCode);
            // CountryManager is asked to check for a change only while its own code is still "-1".
            if ("-1".equals(CountryManager.getInstance().getCountryCode())) {
                CountryManager.getInstance().checkCountryIsChange(beInfo.getCountryInfo().getCountryCode());
            }
        } else {
            ConfigManager.getInstance().getCustomConfig().setConfig("country_code", "");
            HrRequestSdk.getCommonRequestConfig().setCountryCode("");
        }
        // The fractional currency rate is cleared when absent, unlike currency_code in
        // updateAppInfo.
        if (beInfo.getCountryInfo() != null && StringUtils.isNotBlank(beInfo.getCountryInfo().getFractionalCurrencyRate())) {
            ConfigManager.getInstance().getCustomConfig().setConfig("fractional_currency_rate", beInfo.getCountryInfo().getFractionalCurrencyRate());
        } else {
            ConfigManager.getInstance().getCustomConfig().setConfig("fractional_currency_rate", "");
        }
    }

    /**
     * isFullRefresh requests a full refresh: the white list is reset and custom configs absent
     * from allParameters are pruned. Time sync happens first either way.
     */
    public void handleConfigure(GetBeInfoEvent getBeInfoEvent, GetBeInfoResp getBeInfoResp, boolean isFullRefresh) {
        if (getBeInfoResp == null) {
            Logger.e("ReaderCommon_BeInfoHandler", "handleConfigure resp is null");
            return;
        }
        syncServerTime(getBeInfoEvent, getBeInfoResp);
        if (isFullRefresh) {
            WhiteListManager.initDefault();
            Map<String, String> allParameters = getBeInfoResp.getAllParameters();
            ConfigManager.getInstance().getCustomConfig().deleteUnusedConfigs(allParameters);
        }
        // Operation parameters that are null or have a blank key or value are skipped; the rest
        // are dispatched in list order.
        if (CollectionUtils.isNotEmpty(getBeInfoResp.getOperParameters())) {
            for (OperParameter operParameter : getBeInfoResp.getOperParameters()) {
                if (operParameter != null && StringUtils.isNotBlank(operParameter.getKey()) && StringUtils.isNotBlank(operParameter.getValue())) {
                    ConfigDispatcher.handle(operParameter);
                }
            }
        }
    }

    /**
     * Resets both bookshelf classify tip flags to not closed, so each tip can show again.
     */
    public void initBookShelfClassifyBookTipsShow() {
        SpUtils.put("bookshelf_sp", "bookshelf_key_purchase_classify_tips_closed", false);
        SpUtils.put("bookshelf_sp", "bookshelf_key_download_classify_tips_closed", false);
    }

    /**
     * With a valid group id, both a combined id_accountType_hasOwnBookLibrary code and the bare id
     * are stored.
     */
    public void updateAppGroupInfo(AppGroupInfo4Client appGroupInfo4Client) {
        if (appGroupInfo4Client != null && StringUtils.isNotBlank(appGroupInfo4Client.getAppGroupId())) {
            ConfigManager.getInstance().getCustomConfig().setConfig("app_group_info_code", appGroupInfo4Client.getAppGroupId() + "_" + appGroupInfo4Client.getAccountType() + "_" + appGroupInfo4Client.getHasOwnBookLibrary());
            ConfigManager.getInstance().getCustomConfig().setConfig("app_group_id_code", appGroupInfo4Client.getAppGroupId());
            return;
        }
        ConfigManager.getInstance().getCustomConfig().setConfig("app_group_info_code", "_" + ((String) null) + "_" + ((String) null));
        ConfigManager.getInstance().getCustomConfig().setConfig("app_group_id_code", "");
    }

    public void updateAppInfo(BeInfo beInfo) {
        applyBeInfo(beInfo);
        // currency_code is only written when present; a missing code keeps the previous value.
        if (beInfo.getCountryInfo() != null && StringUtils.isNotBlank(beInfo.getCountryInfo().getCurrencyCode())) {
            ConfigManager.getInstance().getCustomConfig().setConfig("currency_code", beInfo.getCountryInfo().getCurrencyCode());
        }
        applyCountryInfo(beInfo);
        List<LanguageInfo> switchLangItems = beInfo.getSwitchLangItems();
        // With no switchable languages the saved language choice is removed, and switch_lang_item
        // keeps its old value.
        if (CollectionUtils.isNotEmpty(switchLangItems)) {
            LanguageItemsHolder languageItemsHolder = new LanguageItemsHolder();
            languageItemsHolder.setLanguageItems(switchLangItems);
            chooseLanguage(languageItemsHolder);
            ConfigManager.getInstance().getCustomConfig().setConfig("switch_lang_item", JsonUtils.toJson(languageItemsHolder));
        } else {
            SpUtils.remove("user_sp", "current_language_key");
        }
        OperationConfig operationConfigs = beInfo.getOperationConfigs();
        applyOperationConfig(operationConfigs);
        // Notice flags are set only when noticeInfoTips exists; otherwise earlier values remain.
        if (operationConfigs != null && operationConfigs.getNoticeInfoTips() != null) {
            ConfigManager.getInstance().getCustomConfig().setNotificationEffective(operationConfigs.getNoticeInfoTips().getIsEffective());
            ConfigManager.getInstance().getCustomConfig().setNotificationCanClosed(operationConfigs.getNoticeInfoTips().getCanClose());
        }
    }

    /**
     * Copies the session id, its version and time into the common request config used by later
     * requests.
     */
    public void updateSidInfo(GetBeInfoResp getBeInfoResp) {
        if (getBeInfoResp == null) {
            Logger.e("ReaderCommon_BeInfoHandler", "updateSidInfo resp is null");
            return;
        }
        HrRequestSdk.getCommonRequestConfig().setSid(getBeInfoResp.getSid());
        HrRequestSdk.getCommonRequestConfig().setSidVer(getBeInfoResp.getSidVer());
        HrRequestSdk.getCommonRequestConfig().setSidTime(getBeInfoResp.getSidTime());
    }

    public BeInfoHandler() {
    }
}
