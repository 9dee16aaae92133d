/*
 * Keeps named string lists for allow and deny checks in three static ConcurrentHashMaps:
 * whiteListMap for domain, URL and per-JS-API allow lists, blackListMap for deny lists, and
 * assetsListMap for asset lists. initDefault fills most entries from DefaultConfigLoader2's config
 * by splitting ';'-separated values. The set methods replace one entry from a raw ';'-joined
 * string. JS API getters try a method-specific key, fall back to "js_api_white_list", and
 * otherwise return an empty array. Plain list getters return the stored list itself, or null for a
 * key that was never filled.
 */
package unnamed;

import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.http.bean.DefaultConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.reader.utils.base.CollectionUtils;

public class WhiteListManager {
    public static final String BOOK_DETAIL_WHITE_LIST_KEY = "book_detail_white_list";

    public static final String ASSETS_WHITE_LIST_KEY = "assets_white_list";

    /**
     * Values here are mutable ArrayLists when filled by initDefault, but fixed-size Arrays.asList
     * lists when replaced by setBlackList. The map is concurrent, but the lists inside it are not
     * synchronized.
     */
    public static final ConcurrentHashMap<String, List<String>> blackListMap = new ConcurrentHashMap<String, List<String>>(
            3);

    /**
     * Holds both the domain and URL lists and the per-JS-API lists, keyed by name.
     * initBookDetailWhiteList also stores its list here, under BOOK_DETAIL_WHITE_LIST_KEY.
     */
    public static final ConcurrentHashMap<String, List<String>> whiteListMap = new ConcurrentHashMap<String, List<String>>(
            3);

    /**
     * Filled by initAssetsWhiteList under ASSETS_WHITE_LIST_KEY, and by setAssetsWhiteList under
     * any key.
     */
    public static final ConcurrentHashMap<String, List<String>> assetsListMap = new ConcurrentHashMap<String, List<String>>(
            3);

    /**
     * Twenty-six keys. The screen orientation and update push switch status keys used by their
     * getters are not in this array.
     */
    public static final String[] sJSConfigKeys = {
            "js_api_white_list", "js_api_white_list_addbookshelf",
            "js_api_white_list_getparams", "js_api_white_list_isonbookshelf",
            "js_api_white_list_onevent", "js_api_white_list_purchase",
            "js_api_white_list_showdetail", "js_api_white_list_showplayer",
            "js_api_white_list_showtab", "js_api_white_list_showtoast",
            "js_api_white_list_addlog", "js_api_white_list_getnightmode",
            "js_api_white_list_getUUID", "js_api_white_list_openpagebyid",
            "js_api_white_list_signin", "js_api_white_list_signinchanged",
            "js_api_white_list_sharecontent",
            "js_api_white_list_getrisktoken",
            "js_api_white_list_campaignlogin", "js_api_white_list_play",
            "js_api_white_list_pause", "js_api_white_list_resume",
            "js_api_white_list_stop", "js_api_white_list_getplaystatus",
            "js_api_white_list_getuseraddress",
            "js_api_white_list_complainAddInfo"
    };

    /**
     * Every JS API getter follows this shape: resolve the list with fallback, then copy it into an
     * array sized by CollectionUtils.getListSize. The list is never null here, because
     * getJSWhiteListOrDefault returns a list on every path.
     */
    public static String[] addLogWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_addlog");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static List<String> splitConfigValue(List<DefaultConfig.Config> configs, String key) {
        // Shared by the init methods; each config key's value is a single ';'-separated string.
        String valueStr = DefaultConfig.getValueFromConfigs(configs, key);
        return StringUtils3.splitToList(valueStr, ";");
    }

    public static void initAssetsWhiteList() {
        List<DefaultConfig.Config> assets = DefaultConfigLoader2.getDefaultConfig().getAssetsWhiteList();
        List<String> strings = new ArrayList<>(3);
        // The list is registered in the map before it is filled. addAll then fills that same
        // object, which getAssetsWhiteList later returns.
        assetsListMap.put(ASSETS_WHITE_LIST_KEY, strings);
        strings.addAll(splitConfigValue(assets, ASSETS_WHITE_LIST_KEY));
    }

    public static void initBookDetailWhiteList() {
        // Same register-then-fill order as initAssetsWhiteList, but the list goes into
        // whiteListMap.
        List<DefaultConfig.Config> bookDetail = DefaultConfigLoader2.getDefaultConfig().getBookDetailWhiteList();
        List<String> strings = new ArrayList<>(3);
        whiteListMap.put(BOOK_DETAIL_WHITE_LIST_KEY, strings);
        strings.addAll(splitConfigValue(bookDetail, BOOK_DETAIL_WHITE_LIST_KEY));
    }

    /**
     * Addbookshelf接口白名单
     *
     * @return String[]
     */
    public static String[] getAddBookShelfWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_addbookshelf");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static List<String> getAssetsWhiteList() {
        // Returns null until initAssetsWhiteList, initDefault or setAssetsWhiteList has stored
        // this key. Callers get the live list, not a copy.
        return assetsListMap.get(ASSETS_WHITE_LIST_KEY);
    }

    public static List<String> getBookDetailWhiteList() {
        return whiteListMap.get(BOOK_DETAIL_WHITE_LIST_KEY);
    }

    public static List<String> getCampaignBlackDomains() {
        // Filled by initDefault; before that it is null unless setBlackList has stored this key.
        return blackListMap.get("campaign_domain_black_list");
    }

    /**
     * getCampaignLogin接口白名单
     *
     * @return String[]
     */
    public static String[] getCampaignLoginWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_campaignlogin");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static List<String> getCampaignWhiteDomains() {
        return whiteListMap.get("campaign_domain_white_list");
    }

    public static List<String> getCampaignWhiteUrlList() {
        return whiteListMap.get("campaign_url_white_list");
    }

    /**
     * complainAddInfo接口白名单
     *
     * @return String[]
     */
    public static String[] getComplaintJSWhiteList() {
        // This method key keeps mixed case, and map lookup is case-sensitive, so setJSWhiteConfig
        // must use exactly this spelling.
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_complainAddInfo");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static List<String> getComplaintPlatformBlackList() {
        // initDefault never fills this key. Only setBlackList with "complaint_platform_black_list"
        // does, so otherwise the result stays null.
        return blackListMap.get("complaint_platform_black_list");
    }

    public static List<String> getComplaintPlatformWhiteList() {
        // Likewise, this key is filled only through setWhiteList or setJSWhiteConfig, never by
        // initDefault.
        return whiteListMap.get("complaint_platform_white_list");
    }

    /**
     * Getparams接口白名单
     *
     * @return String[]
     */
    public static String[] getGetParamsWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_getparams");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * Isonbookshelf接口白名单
     */
    public static String[] getIsOnBookShelfWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_isonbookshelf");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static String[] getJSConfigKeys() {
        // Returns the shared array itself, so a caller that changes it affects every later call.
        return sJSConfigKeys;
    }

    public static List<String> getJSWhiteConfig(String key) {
        // A missing key gives a fresh empty list. A present key gives a read-only view of the
        // stored list: callers can read it but not modify it, and the view follows later in-place
        // changes to that list.
        if (whiteListMap.get(key) == null) {
            return new ArrayList<String>();
        }
        return Collections.unmodifiableList(whiteListMap.get(key));
    }

    public static List<String> getJSWhiteListOrDefault(String methodKey) {
        // Example: if "js_api_white_list_play" is absent or empty and "js_api_white_list" holds
        // ["a.com", "b.com"], getPlayWhiteList returns those two. A present but empty method list
        // counts as missing, so it never blocks the fallback.
        List<String> whiteList = getJSWhiteConfig(methodKey);
        if (CollectionUtils.isNotEmpty(whiteList)) {
            return whiteList;
        }

        whiteList = getJSWhiteConfig("js_api_white_list");
        if (CollectionUtils.isNotEmpty(whiteList)) {
            return whiteList;
        }

        // Both lookups came up empty: a warning is logged, and callers end up with a zero-length
        // array.
        AppLog2.warn3("ReaderCommon_BlackWhiteListMgr", "cannot find whitelist by methodKey");
        return new ArrayList<String>();
    }

    /**
     * Getnightmode接口白名单
     */
    public static String[] getNightModeWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_getnightmode");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static String[] getOnEventWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_onevent");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * Openpagebyid接口白名单
     *
     * @return String[]
     */
    public static String[] getOpenPageByIdWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_openpagebyid");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * pause接口白名单
     */
    public static String[] getPauseWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_pause");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * getPlayStatus白名单
     */
    public static String[] getPlayStatusWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_getplaystatus");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * play接口白名单
     */
    public static String[] getPlayWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_play");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * Purchase接口白名单
     *
     * @return String[]
     */
    public static String[] getPurchaseWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_purchase");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static String[] getResumeWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_resume");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * Getrisktoken接口白名单
     */
    public static String[] getRiskTokenWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_getrisktoken");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static String[] getScreenOrientationWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_screen_orientation");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * Sharecontent接口白名单
     */
    public static String[] getShareContentWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_sharecontent");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * showDetail接口白名单
     */
    public static String[] getShowDetailWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_showdetail");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * showPlayer接口白名单
     */
    public static String[] getShowPlayerWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_showplayer");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * showTab接口白名单
     */
    public static String[] getShowTabWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_showtab");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * showToast接口白名单
     *
     * @return String[]
     */
    public static String[] getShowToastWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_showtoast");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * SignInChanged接口白名单
     *
     * @return String[]
     */
    public static String[] getSignInChangedWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_signinchanged");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * SignIn接口白名单
     *
     * @return String[]
     */
    public static String[] getSignInWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_signin");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static String[] getStopWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_stop");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static List<String> getTermsBlackList() {
        return blackListMap.get("terms_domain_black_list");
    }

    /**
     * 用户协议的跳转域名白名单
     *
     * @return 白名单列表
     */
    public static List<String> getTermsWhiteList() {
        return whiteListMap.get("terms_domain_white_list");
    }

    /**
     * GetUUID接口白名单
     *
     * @return String[]
     */
    public static String[] getUUIDWhiteList() {
        // Like the complainAddInfo key, this one keeps upper-case letters, which must match
        // exactly.
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_getUUID");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }


    /**
     * 更新消息接受权限白名单
     */
    public static String[] getUpdatePushSwitchStatusWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_updatepushswitchstatus");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    /**
     * GetUserAddress接口白名单
     *
     * @return String[]
     */
    public static String[] getUserAddressWhiteList() {
        List<String> list = getJSWhiteListOrDefault("js_api_white_list_getuseraddress");
        return list.toArray(new String[CollectionUtils.getListSize(list)]);
    }

    public static void initDefault() {
        // Each block creates a list, registers it and then fills it, so calling this again
        // replaces every entry with new lists rather than appending. In debug mode, the debug
        // campaign domains are added only to the campaign domain white list. The method ends by
        // rebuilding the assets and book detail lists.
        List<DefaultConfig.Config> blackWhitelist = DefaultConfigLoader2.getDefaultConfig().getBlackWhiteList();
        List<String> list = new ArrayList<>(3);
        whiteListMap.put("campaign_domain_white_list", list);
        list.addAll(splitConfigValue(blackWhitelist, "campaign_domain_white_list"));
        if (AdvertManager.getInstance().isDebug()) {
            list.addAll(splitConfigValue(blackWhitelist, "debug_campaign_domain_white_list"));
        }

        list = new ArrayList<>(3);
        whiteListMap.put("campaign_url_white_list", list);
        list.addAll(splitConfigValue(blackWhitelist, "campaign_url_white_list"));

        list = new ArrayList<>(3);
        whiteListMap.put("terms_domain_white_list", list);
        list.addAll(splitConfigValue(blackWhitelist, "terms_domain_white_list"));

        list = new ArrayList<>(3);
        blackListMap.put("campaign_domain_black_list", list);
        list.addAll(splitConfigValue(blackWhitelist, "campaign_domain_black_list"));

        list = new ArrayList<>(3);
        blackListMap.put("terms_domain_black_list", list);
        list.addAll(splitConfigValue(blackWhitelist, "terms_domain_black_list"));

        initAssetsWhiteList();
        initBookDetailWhiteList();
    }

    /**
     * 判断链接地址是否在白名单中
     *
     * @param url 链接地址
     * @return 在白名单中返回true
     */
    public static boolean isUrlHostInWebWhiteList(String url) {
        // A URL that is not HTTPS is refused before any host comparison.
        if (!UrlUtils.isHttpsUrl(url)) {
            return false;
        }

        List<String> whiteList = getCampaignWhiteDomains();
        // The host is compared against the campaign domain white list, which initDefault or
        // setWhiteList fills.
        return UrlWhitelistUtil.isUrlHostInWhitelist(url, whiteList.toArray(new String[0]));
    }

    public static void setAssetsWhiteList(String key, String value) {
        // Both key and value must be non-blank, or nothing changes. The split result replaces the
        // entry whole, as a fixed-size Arrays.asList list.
        if (StringUtils4.isNotBlank(key) && StringUtils4.isNotBlank(value)) {
            List<String> assets = Arrays.asList(value.split(";"));
            // String.split drops trailing empty strings, so a value of ";" splits to zero elements
            // and the existing entry is kept.
            if (CollectionUtils.isNotEmpty(assets)) {
                assetsListMap.put(key, assets);
            }
        }
    }

    public static void setBlackList(String key, String value) {
        if (StringUtils4.isNotBlank(key) && StringUtils4.isNotBlank(value)) {
            // Same rules as setAssetsWhiteList; the stored list is fixed-size.
            List<String> black = Arrays.asList(value.split(";"));
            if (CollectionUtils.isNotEmpty(black)) {
                blackListMap.put(key, black);
            }
        }
    }

    public static void setJSWhiteConfig(String key, String value) {
        if (StringUtils4.isNotBlank(key) && StringUtils4.isNotBlank(value)) {
            // The entries are copied into an ArrayList, so unlike the black-list and assets
            // setters, the stored list is resizable. This writes the same map as setWhiteList, so
            // JS API keys and domain keys share one namespace.
            List<String> white = new ArrayList<>(Arrays.asList(value.split(";")));
            if (CollectionUtils.isNotEmpty(white)) {
                whiteListMap.put(key, white);
            }
        }
    }

    public static void setWhiteList(String key, String value) {
        if (StringUtils4.isNotBlank(key) && StringUtils4.isNotBlank(value)) {
            // Same effect as setJSWhiteConfig. For example, key "terms_domain_white_list" with
            // value "a.com;b.com" replaces that entry with ["a.com", "b.com"].
            List<String> white = new ArrayList<>(Arrays.asList(value.split(";")));
            if (CollectionUtils.isNotEmpty(white)) {
                whiteListMap.put(key, white);
            }
        }
    }
}
