/*
 * Keeps domain, URL and JS API white and black lists in four shared static maps, each keyed by a
 * config name and holding a list of strings. initDefault fills them from DefaultConfigLoader's
 * default config, and the set methods later replace single entries with semicolon-separated
 * values. The JS API array getters all go through resolveJsApiWhiteList. That method tries a list
 * set for the specific API key, then the general js_api_white_list entry, and then the local
 * defaults kept in localWhiteListMap. Getters that read a map directly return null until
 * initDefault or a setter has stored the key.
 */
package com.huawei.reader.common.whitelist;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.UrlUtils;
import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.config.DefaultConfigLoader;
import com.huawei.reader.utils.base.HRStringUtils;
import com.huawei.reader.utils.system.BuildTypeConfig;
import com.huawei.secure.android.common.webview.UriUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so every caller in the process shares the same maps.
 */
public class BlackWhiteListMgr {
    public static final String ASSETS_WHITE_LIST = "assets_white_list";
    public static final String BOOK_DETAIL_WHITE_LIST = "book_detail_white_list";
    /**
     * Holds domain black lists. initDefault fills it and setBlackList replaces it per key. The
     * capacity of 3 is only an initial sizing hint.
     */
    public static final ConcurrentHashMap<String, List<String>> blackListMap = new ConcurrentHashMap<>(3);
    /**
     * Shared by the domain, URL, book detail and JS API white lists. setWhiteList and
     * setJSWhiteConfig both write here, and a key present here makes putMethodWhiteList skip that
     * key.
     */
    public static final ConcurrentHashMap<String, List<String>> whiteListMap = new ConcurrentHashMap<>(3);
    /**
     * Read only under ASSETS_WHITE_LIST by getAssetsWhiteList, though setAssetsWhiteList accepts
     * any key.
     */
    public static final ConcurrentHashMap<String, List<String>> assetsWhiteListMap = new ConcurrentHashMap<>(3);
    /**
     * Holds the default JS API lists taken from the config; resolveJsApiWhiteList uses them only
     * as its last fallback.
     */
    public static final ConcurrentHashMap<String, List<String>> localWhiteListMap = new ConcurrentHashMap<>(3);

    /**
     * Registers the locally configured list for a JS API key, unless a white list for that key is already present.
     */
    public static void putMethodWhiteList(List<DefaultConfig.Config> configs, List<String> localWhiteList, String key) {
        // Returns without touching any map when an argument fails the check, so a null config list
        // leaves the key with no local defaults.
        if (configs == null || localWhiteList == null || StringUtils.isEmpty(key)) {
            Logger.e("ReaderCommon_BlackWhiteListMgr", "putMethodWhiteListToWhiteMap params error");
            return;
        }
        // A key already in whiteListMap, for example from setJSWhiteConfig before init, leaves
        // localWhiteListMap unchanged for that key.
        if (!hasWhiteList(key)) {
            // The list is registered before it is filled. The map holds localWhiteList itself, so entries
            // appended on the next line are visible through the map.
            localWhiteListMap.put(key, localWhiteList);
            localWhiteList.addAll(splitConfigToList(configs, key));
        }
    }

    /**
     * Every array getter has this shape. resolveJsApiWhiteList never returns null, so the array is
     * sized to the resolved list and toArray fills it exactly.
     */
    public static String[] addLogWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_addlog");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    /**
     * True even when the stored list is empty, since only the presence of the key is checked.
     */
    public static boolean hasWhiteList(String key) {
        return whiteListMap.containsKey(key);
    }

    public static String[] getAddBookShelfWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_addbookshelf");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static List<String> getAssetsWhiteList() {
        // Returns the stored list itself rather than a copy, or null before initAssetsWhiteList or
        // setAssetsWhiteList has stored this key.
        return assetsWhiteListMap.get(ASSETS_WHITE_LIST);
    }

    public static List<String> getBookDetailWhiteList() {
        return whiteListMap.get(BOOK_DETAIL_WHITE_LIST);
    }

    /**
     * Like the other direct getters, this returns the live list held by the map, or null before
     * initDefault or setBlackList has run for the key.
     */
    public static List<String> getCampaignBlackDomains() {
        return blackListMap.get("campaign_domain_black_list");
    }

    public static List<String> getCampaignWhiteDomains() {
        return whiteListMap.get("campaign_domain_white_list");
    }

    public static List<String> getCampaignWhiteUrlList() {
        return whiteListMap.get("campaign_url_white_list");
    }

    public static String[] getGetParamsWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getparams");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getIsOnBookShelfWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_isonbookshelf");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    /**
     * Returns a new array on each call. It holds the same 22 keys that initJsApiWhiteList
     * registers, in a different order.
     */
    public static String[] getJSConfigKeys() {
        return new String[]{"js_api_white_list", "js_api_white_list_addbookshelf", "js_api_white_list_getparams", "js_api_white_list_isonbookshelf", "js_api_white_list_onevent", "js_api_white_list_purchase", "js_api_white_list_showdetail", "js_api_white_list_showplayer", "js_api_white_list_showtab", "js_api_white_list_showtoast", "js_api_white_list_addlog", "js_api_white_list_getnightmode", "js_api_white_list_getUUID", "js_api_white_list_openpagebyid", "js_api_white_list_signin", "js_api_white_list_signinchanged", "js_api_white_list_play", "js_api_white_list_pause", "js_api_white_list_resume", "js_api_white_list_stop", "js_api_white_list_getplaystatus", "js_api_white_list_screen_orientation"};
    }

    public static List<String> getJSWhiteConfig(String key) {
        // An absent key gives a new, empty, modifiable list. A present key gives a read-only view
        // of the stored list: entries appended to that list show through, but a later put that
        // replaces the entry does not.
        return whiteListMap.get(key) == null ? new ArrayList() : Collections.unmodifiableList(whiteListMap.get(key));
    }

    public static List<String> getLocalWhiteConfig(String key) {
        // Same contract as getJSWhiteConfig, applied to the local defaults.
        return localWhiteListMap.get(key) == null ? new ArrayList() : Collections.unmodifiableList(localWhiteListMap.get(key));
    }

    public static String[] getNightModeWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getnightmode");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getOnEventWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_onevent");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getOpenPageByIdWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_openpagebyid");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPauseWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_pause");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPlayStatusWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getplaystatus");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPlayWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_play");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getPurchaseWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_purchase");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getResumeWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_resume");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getScreenOrientationWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_screen_orientation");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowDetailWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showdetail");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowPlayerWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showplayer");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowTabWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showtab");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getShowToastWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_showtoast");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getSignInChangedWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_signinchanged");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getSignInWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_signin");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static String[] getStopWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_stop");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    public static List<String> getTermsBlackList() {
        return blackListMap.get("terms_domain_black_list");
    }

    public static List<String> getTermsWhiteList() {
        return whiteListMap.get("terms_domain_white_list");
    }

    public static String[] getUUIDWhiteList() {
        List<String> resolveJsApiWhiteList = resolveJsApiWhiteList("js_api_white_list_getUUID");
        return resolveJsApiWhiteList.toArray(new String[CollectionUtils.getListSize(resolveJsApiWhiteList)]);
    }

    /**
     * Replaces any earlier entries for the five domain and URL keys, including values set through
     * setWhiteList or setBlackList, because each put installs a new list.
     */
    public static void initDefault() {
        List<DefaultConfig.Config> blackWhiteList = DefaultConfigLoader.getDefaultConfig().getBlackWhiteList();
        List<String> campaignDomainWhiteList = new ArrayList<>(3);
        whiteListMap.put("campaign_domain_white_list", campaignDomainWhiteList);
        campaignDomainWhiteList.addAll(splitConfigToList(blackWhiteList, "campaign_domain_white_list"));
        // Debug builds append the debug domain entries after the regular ones, so the campaign
        // domain list holds both sets in that order.
        if (BuildTypeConfig.getInstance().isDebug()) {
            campaignDomainWhiteList.addAll(splitConfigToList(blackWhiteList, "debug_campaign_domain_white_list"));
        }
        List<String> campaignUrlWhiteList = new ArrayList<>(3);
        whiteListMap.put("campaign_url_white_list", campaignUrlWhiteList);
        campaignUrlWhiteList.addAll(splitConfigToList(blackWhiteList, "campaign_url_white_list"));
        List<String> termsDomainWhiteList = new ArrayList<>(3);
        whiteListMap.put("terms_domain_white_list", termsDomainWhiteList);
        termsDomainWhiteList.addAll(splitConfigToList(blackWhiteList, "terms_domain_white_list"));
        List<String> campaignDomainBlackList = new ArrayList<>(3);
        blackListMap.put("campaign_domain_black_list", campaignDomainBlackList);
        campaignDomainBlackList.addAll(splitConfigToList(blackWhiteList, "campaign_domain_black_list"));
        List<String> termsDomainBlackList = new ArrayList<>(3);
        blackListMap.put("terms_domain_black_list", termsDomainBlackList);
        termsDomainBlackList.addAll(splitConfigToList(blackWhiteList, "terms_domain_black_list"));
        // None of the keys stored above is a JS API key, so none of them causes putMethodWhiteList
        // to skip a key when initJsApiWhiteList runs last.
        initAssetsWhiteList();
        initBookDetailWhiteList();
        initJsApiWhiteList();
    }

    public static boolean isUrlHostInWebWhiteList(String url) {
        // Only URLs that pass UrlUtils.isHttpsUrl are checked against hosts; any other URL is
        // rejected before the list is read.
        if (!UrlUtils.isHttpsUrl(url)) {
            return false;
        }
        // Requires initDefault, or setWhiteList for campaign_domain_white_list, to have run first.
        // getCampaignWhiteDomains returns null until then, and toArray would throw a
        // NullPointerException.
        return UriUtil.isUrlHostInWhitelist(url, getCampaignWhiteDomains().toArray(new String[0]));
    }

    public static void setAssetsWhiteList(String key, String value) {
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            // Arrays.asList gives a fixed-size list backed by the split array. String.split drops
            // trailing empty strings, so "a;b;" yields [a, b]. A value of ";;" yields an empty
            // array, which fails the isNotEmpty check and leaves the map untouched.
            List asList = Arrays.asList(value.split(";"));
            if (CollectionUtils.isNotEmpty(asList)) {
                assetsWhiteListMap.put(key, asList);
            }
        }
    }

    /**
     * Parses the value the same way as setAssetsWhiteList. The stored fixed-size list replaces any
     * list that initDefault installed for the key.
     */
    public static void setBlackList(String key, String value) {
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            List asList = Arrays.asList(value.split(";"));
            if (CollectionUtils.isNotEmpty(asList)) {
                blackListMap.put(key, asList);
            }
        }
    }

    public static void setJSWhiteConfig(String key, String value) {
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            // Copies the split result into an ArrayList, so unlike the black list and assets
            // setters the stored list can grow. Any non-empty value stored here makes this key's
            // own list win in resolveJsApiWhiteList and makes later putMethodWhiteList calls skip
            // the key.
            ArrayList arrayList = new ArrayList(Arrays.asList(value.split(";")));
            if (CollectionUtils.isNotEmpty(arrayList)) {
                whiteListMap.put(key, arrayList);
            }
        }
    }

    /**
     * Identical to setJSWhiteConfig and writes the same whiteListMap, so domain keys and JS API
     * keys share one namespace.
     */
    public static void setWhiteList(String key, String value) {
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            ArrayList arrayList = new ArrayList(Arrays.asList(value.split(";")));
            if (CollectionUtils.isNotEmpty(arrayList)) {
                whiteListMap.put(key, arrayList);
            }
        }
    }

    public static List<String> splitConfigToList(List<DefaultConfig.Config> configs, String key) {
        // Looks up the value stored under key in configs and splits it on semicolons. The
        // put-then-fill callers append whatever this returns to their already registered list.
        return HRStringUtils.splitToList(DefaultConfig.getValueFromConfigs(configs, key), ";");
    }

    public static void initAssetsWhiteList() {
        // Installs a new list, replacing any list stored earlier under this key through
        // setAssetsWhiteList.
        List<DefaultConfig.Config> assetsWhiteList = DefaultConfigLoader.getDefaultConfig().getAssetsWhiteList();
        List<String> arrayList = new ArrayList<>(3);
        assetsWhiteListMap.put(ASSETS_WHITE_LIST, arrayList);
        arrayList.addAll(splitConfigToList(assetsWhiteList, ASSETS_WHITE_LIST));
    }

    public static void initBookDetailWhiteList() {
        // Reads the book detail config but stores the result in whiteListMap, not
        // assetsWhiteListMap.
        List<DefaultConfig.Config> bookDetailWhiteList = DefaultConfigLoader.getDefaultConfig().getBookDetailWhiteList();
        List<String> arrayList = new ArrayList<>(3);
        whiteListMap.put(BOOK_DETAIL_WHITE_LIST, arrayList);
        arrayList.addAll(splitConfigToList(bookDetailWhiteList, BOOK_DETAIL_WHITE_LIST));
    }

    public static void initJsApiWhiteList() {
        // Each key gets its own new list, so no two keys share entries in localWhiteListMap.
        List<DefaultConfig.Config> jsApiWhiteList = DefaultConfigLoader.getDefaultConfig().getJsApiWhiteList();
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getparams");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_onevent");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showtoast");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_purchase");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_screen_orientation");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_isonbookshelf");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_addbookshelf");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showdetail");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showplayer");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getUUID");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getnightmode");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_addlog");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_showtab");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_openpagebyid");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_signin");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_signinchanged");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_play");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_pause");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_resume");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_stop");
        putMethodWhiteList(jsApiWhiteList, new ArrayList(3), "js_api_white_list_getplaystatus");
    }

    /**
     * Returns the white list for the given key, falling back to the general JS API list and then to the local defaults.
     */
    public static List<String> resolveJsApiWhiteList(String key) {
        // Example: with js_api_white_list_play absent and js_api_white_list set to "a.com;b.com",
        // this check sees an empty list and the next returns [a.com, b.com]. The local play
        // defaults are never consulted.
        List<String> jSWhiteConfig = getJSWhiteConfig(key);
        if (CollectionUtils.isNotEmpty(jSWhiteConfig)) {
            return jSWhiteConfig;
        }
        List<String> generalWhiteConfig = getJSWhiteConfig("js_api_white_list");
        if (CollectionUtils.isNotEmpty(generalWhiteConfig)) {
            return generalWhiteConfig;
        }
        // Reached only when both whiteListMap lookups are empty or absent. Yields an empty list if
        // no local defaults were registered for the key.
        return getLocalWhiteConfig(key);
    }
}
